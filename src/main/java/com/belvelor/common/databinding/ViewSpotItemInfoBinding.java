/*
 * Wraps the view_spot_item_info layout: a LinearLayout root with a category icon, a security icon
 * and three text views for a channel name, an online count and an alert count, all public final
 * fields. Both inflate overloads inflate the tree and pass it to bind. bind finds the five
 * children one by one and either builds the binding with all of them or throws, naming the first
 * missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewSpotItemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  /**
   * The three SCTextView fields are only typed and stored here; what they display is set by the
   * code that uses the binding.
   */
  @NonNull
  public final SCTextView channelName;

  @NonNull
  public final SCTextView onlineCount;

  @NonNull
  public final ImageView securityIcon;

  @NonNull
  public final SCTextView spotAlertCount;

  private ViewSpotItemInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryIcon,
      @NonNull SCTextView channelName, @NonNull SCTextView onlineCount,
      @NonNull ImageView securityIcon, @NonNull SCTextView spotAlertCount) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.channelName = channelName;
    this.onlineCount = onlineCount;
    this.securityIcon = securityIcon;
    this.spotAlertCount = spotAlertCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done by hand so the returned view is the
    // layout root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_spot_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotItemInfoBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // The order is category icon, channel name, online count, security icon, alert count, and the
    // first null ends the search. For example, if online_count and spot_alert_count are both
    // missing, the first two lookups succeed and id stops at R.id.online_count, so only
    // online_count is reported and spot_alert_count is never looked up.
    missingId: {
      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.channel_name;
      SCTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.online_count;
      SCTextView onlineCount = ViewBindings.findChildViewById(rootView, id);
      if (onlineCount == null) {
        break missingId;
      }

      id = R.id.security_icon;
      ImageView securityIcon = ViewBindings.findChildViewById(rootView, id);
      if (securityIcon == null) {
        break missingId;
      }

      id = R.id.spot_alert_count;
      SCTextView spotAlertCount = ViewBindings.findChildViewById(rootView, id);
      if (spotAlertCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException here, after all
      // five lookups have passed.
      return new ViewSpotItemInfoBinding((LinearLayout) rootView, categoryIcon, channelName,
          onlineCount, securityIcon, spotAlertCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
