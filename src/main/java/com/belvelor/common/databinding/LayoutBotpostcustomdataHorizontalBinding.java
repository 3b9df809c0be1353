/*
 * Binds layout_botpostcustomdata_horizontal, a LinearLayout holding a key SCTextView and a value
 * SCTextView. Both inflate overloads create the tree and call bind, which finds the two text views
 * by id and throws a NullPointerException naming the first one missing.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutBotpostcustomdataHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvBotpostcustomhKey;

  @NonNull
  public final SCTextView tvBotpostcustomhValue;

  private LayoutBotpostcustomdataHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvBotpostcustomhKey, @NonNull SCTextView tvBotpostcustomhValue) {
    this.rootView = rootView;
    this.tvBotpostcustomhKey = tvBotpostcustomhKey;
    this.tvBotpostcustomhValue = tvBotpostcustomhValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach; the root's layout attributes then have
   * no parent to apply to.
   */
  @NonNull
  public static LayoutBotpostcustomdataHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBotpostcustomdataHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostcustomdata_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostcustomdataHorizontalBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The key is looked up before the value, so when both are missing the message names
    // tv_botpostcustomh_key.
    missingId: {
      id = R.id.tv_botpostcustomh_key;
      SCTextView tvBotpostcustomhKey = ViewBindings.findChildViewById(rootView, id);
      if (tvBotpostcustomhKey == null) {
        break missingId;
      }
      id = R.id.tv_botpostcustomh_value;
      SCTextView tvBotpostcustomhValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBotpostcustomhValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups pass; any other root type
      // throws a ClassCastException.
      return new LayoutBotpostcustomdataHorizontalBinding((LinearLayout) rootView,
          tvBotpostcustomhKey, tvBotpostcustomhValue);
    }
    // Converts the failed id into its resource name so the message shows the entry rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
