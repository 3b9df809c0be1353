/*
 * Wraps one inflated group_member_view layout, whose root is a CardView, exposing its text views,
 * image views, layouts and Guideline as final fields. inflate builds the tree from
 * R.layout.group_member_view and passes it to bind, which can also wrap a tree the caller already
 * holds. bind resolves each child id under the root in a fixed order and either returns a binding
 * with every field set or throws naming the first id it could not find.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupMemberViewBinding implements ViewBinding {
  /**
   * Same object as cv, because bind casts the root once for cv and again for this field.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout adminActionLayout;

  @NonNull
  public final SCTextView adminText;

  /**
   * Not looked up by id; bind fills it with the root view itself.
   */
  @NonNull
  public final CardView cv;

  @NonNull
  public final FrameLayout flMemberPhoto;

  /**
   * A ConstraintLayout Guideline is a view in the hierarchy, so bind finds it by id like the other
   * children.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final ImageView threeDotIcon;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView userEmailOrMobile;

  @NonNull
  public final SCTextView userName;

  @NonNull
  public final ShapeableImageView userPhoto;

  /**
   * Private, so instances come only from bind, after every argument has been found; it only stores
   * the references.
   */
  private GroupMemberViewBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout adminActionLayout, @NonNull SCTextView adminText,
      @NonNull CardView cv, @NonNull FrameLayout flMemberPhoto, @NonNull Guideline guideline,
      @NonNull SCTextView individualName, @NonNull ImageView onlineStatus,
      @NonNull ImageView threeDotIcon, @NonNull ConstraintLayout topRl,
      @NonNull SCTextView userEmailOrMobile, @NonNull SCTextView userName,
      @NonNull ShapeableImageView userPhoto) {
    this.rootView = rootView;
    this.adminActionLayout = adminActionLayout;
    this.adminText = adminText;
    this.cv = cv;
    this.flMemberPhoto = flMemberPhoto;
    this.guideline = guideline;
    this.individualName = individualName;
    this.onlineStatus = onlineStatus;
    this.threeDotIcon = threeDotIcon;
    this.topRl = topRl;
    this.userEmailOrMobile = userEmailOrMobile;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false); the root is built without a parent and is left
   * unattached.
   */
  @NonNull
  public static GroupMemberViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree and binds it; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static GroupMemberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned View is the CardView root rather than parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.group_member_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out with id still holding the id just tried, which the error path
    // after the block reports.
    missingId: {
      id = R.id.admin_action_layout;
      RelativeLayout adminActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminActionLayout == null) {
        break missingId;
      }

      id = R.id.admin_text;
      SCTextView adminText = ViewBindings.findChildViewById(rootView, id);
      if (adminText == null) {
        break missingId;
      }

      // This cast runs before the later lookups, so a root that is not a CardView throws
      // ClassCastException even if a later child such as user_photo is also missing.
      CardView cv = (CardView) rootView;

      id = R.id.fl_member_photo;
      FrameLayout flMemberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flMemberPhoto == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The generic result is cast to Guideline, so a view of another class under this id fails
      // with ClassCastException rather than the missing-id error.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = ViewBindings.findChildViewById(rootView, id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.online_status;
      ImageView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.three_dot_icon;
      ImageView threeDotIcon = ViewBindings.findChildViewById(rootView, id);
      if (threeDotIcon == null) {
        break missingId;
      }

      id = R.id.top_rl;
      ConstraintLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.user_email_or_mobile;
      SCTextView userEmailOrMobile = ViewBindings.findChildViewById(rootView, id);
      if (userEmailOrMobile == null) {
        break missingId;
      }

      id = R.id.user_name;
      SCTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ShapeableImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // The root is cast to CardView again for the rootView field; it succeeds here because the
      // same cast already passed for cv.
      return new GroupMemberViewBinding((CardView) rootView, adminActionLayout, adminText, cv,
          flMemberPhoto, guideline, individualName, onlineStatus, threeDotIcon, topRl,
          userEmailOrMobile, userName, userPhoto);
    }
    // Only the first missing id in lookup order is named; for example, if both admin_text and
    // user_name are absent, the message names admin_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
