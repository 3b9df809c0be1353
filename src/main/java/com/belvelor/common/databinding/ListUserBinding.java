/*
 * Holds typed references to the views of the list_user layout, whose root is a card. Callers get
 * an instance either from inflate, which builds the layout and then delegates to bind, or from
 * bind directly on an already inflated view. bind resolves each required child id below the root.
 * On the first id it cannot find, it throws with that id's resource name instead of returning a
 * partial binding. Every field is final and set once by the private constructor.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public final class ListUserBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvD;

  @NonNull
  public final FrameLayout flMemberPhoto1;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final SCTextView individualName1;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivThreeDot;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvAdminLabel;

  @NonNull
  public final SCTextView userName3;

  @NonNull
  public final ShapeableImageView userPhoto1;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private ListUserBinding(@NonNull CardView rootView, @NonNull CardView cvD,
      @NonNull FrameLayout flMemberPhoto1, @NonNull Guideline guidelineEnd,
      @NonNull SCTextView individualName1, @NonNull ImageView ivChat,
      @NonNull ImageView ivThreeDot, @NonNull ImageView ivVideo, @NonNull ImageView onlineStatus,
      @NonNull ConstraintLayout topRl, @NonNull SCTextView tvAdminLabel,
      @NonNull SCTextView userName3, @NonNull ShapeableImageView userPhoto1) {
    this.rootView = rootView;
    this.cvD = cvD;
    this.flMemberPhoto1 = flMemberPhoto1;
    this.guidelineEnd = guidelineEnd;
    this.individualName1 = individualName1;
    this.ivChat = ivChat;
    this.ivThreeDot = ivThreeDot;
    this.ivVideo = ivVideo;
    this.onlineStatus = onlineStatus;
    this.topRl = topRl;
    this.tvAdminLabel = tvAdminLabel;
    this.userName3 = userName3;
    this.userPhoto1 = userPhoto1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException rather than the missing-view error.
      CardView cvD = (CardView) rootView;

      // Each step stores the id before searching so that, after a break, id still names the view
      // that was not found.
      id = R.id.fl_member_photo1;
      FrameLayout flMemberPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (flMemberPhoto1 == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.individual_name1;
      SCTextView individualName1 = ViewBindings.findChildViewById(rootView, id);
      if (individualName1 == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_three_dot;
      ImageView ivThreeDot = ViewBindings.findChildViewById(rootView, id);
      if (ivThreeDot == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.online_status;
      ImageView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.top_rl;
      ConstraintLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.tv_admin_label;
      SCTextView tvAdminLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminLabel == null) {
        break missingId;
      }

      id = R.id.user_name3;
      SCTextView userName3 = ViewBindings.findChildViewById(rootView, id);
      if (userName3 == null) {
        break missingId;
      }

      id = R.id.user_photo1;
      ShapeableImageView userPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto1 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; rootView is passed twice, once as the root
      // and once as cvD.
      return new ListUserBinding((CardView) rootView, cvD, flMemberPhoto1, guidelineEnd,
          individualName1, ivChat, ivThreeDot, ivVideo, onlineStatus, topRl, tvAdminLabel,
          userName3, userPhoto1);
    }
    // For example, if tv_admin_label is absent, id still holds R.id.tv_admin_label and the message
    // ends with that id's full resource name; the eight views found before it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
