/*
 * Binds the pin_post_header_view layout to typed fields: texts for names and the time stamp,
 * guidelines, top and bottom containers, a report image, a badge container and a profile image.
 * inflate creates the view tree and hands its root to bind. bind checks each required child in
 * order and builds the binding only when all are present; otherwise it throws with the resource
 * name of the first missing id. The root ConstraintLayout serves both as getRoot and as
 * pinPostHeaderContainer.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Every field is final and assigned once in the private constructor, so a binding can only be
 * created through bind or inflate.
 */
public final class PinPostHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final View bottomView;

  @NonNull
  public final SCTextView feedGroupName;

  @NonNull
  public final SCTextView feedName;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout headerBottomContainer;

  @NonNull
  public final RelativeLayout headerTopContainer;

  /**
   * This is the root view itself; bind assigns it by casting, with no child lookup.
   */
  @NonNull
  public final ConstraintLayout pinPostHeaderContainer;

  @NonNull
  public final ImageView report;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final View simpleDotSeparator;

  @NonNull
  public final SCTextView timeStamp;

  @NonNull
  public final FrameLayout userBadgeContainer;

  @NonNull
  public final ShapeableImageView userProfileImage;

  /**
   * Arguments are stored as given. Because the constructor is private, bind is its only caller in
   * this class, and bind passes the root twice: as rootView and as pinPostHeaderContainer.
   */
  private PinPostHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView appName, @NonNull View bottomView, @NonNull SCTextView feedGroupName,
      @NonNull SCTextView feedName, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineMid, @NonNull Guideline guidelineStart,
      @NonNull LinearLayout headerBottomContainer, @NonNull RelativeLayout headerTopContainer,
      @NonNull ConstraintLayout pinPostHeaderContainer, @NonNull ImageView report,
      @NonNull SCTextView senderName, @NonNull View simpleDotSeparator,
      @NonNull SCTextView timeStamp, @NonNull FrameLayout userBadgeContainer,
      @NonNull ShapeableImageView userProfileImage) {
    this.rootView = rootView;
    this.appName = appName;
    this.bottomView = bottomView;
    this.feedGroupName = feedGroupName;
    this.feedName = feedName;
    this.guidelineBottom = guidelineBottom;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.headerBottomContainer = headerBottomContainer;
    this.headerTopContainer = headerTopContainer;
    this.pinPostHeaderContainer = pinPostHeaderContainer;
    this.report = report;
    this.senderName = senderName;
    this.simpleDotSeparator = simpleDotSeparator;
    this.timeStamp = timeStamp;
    this.userBadgeContainer = userBadgeContainer;
    this.userProfileImage = userProfileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added by hand afterwards, so bind always
    // receives the inflated root itself. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.pin_post_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostHeaderViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // Lookups follow the order of the field list, and id is overwritten before each one, so a
    // break leaves id at the first missing view. If bottom_view is absent, for instance, id equals
    // R.id.bottom_view and app_name is the only view already found.
    missingId: {
      id = R.id.app_name;
      SCTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.feed_group_name;
      SCTextView feedGroupName = ViewBindings.findChildViewById(rootView, id);
      if (feedGroupName == null) {
        break missingId;
      }

      id = R.id.feed_name;
      SCTextView feedName = ViewBindings.findChildViewById(rootView, id);
      if (feedName == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMid == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.header_bottom_container;
      LinearLayout headerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomContainer == null) {
        break missingId;
      }

      id = R.id.header_top_container;
      RelativeLayout headerTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerTopContainer == null) {
        break missingId;
      }

      // The cast sits between the header_top_container and report lookups. A missing view among
      // the first nine lookups is therefore reported before a root that is not a ConstraintLayout
      // raises ClassCastException.
      ConstraintLayout pinPostHeaderContainer = (ConstraintLayout) rootView;

      id = R.id.report;
      ImageView report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.sender_name;
      SCTextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.simple_dot_separator;
      View simpleDotSeparator = ViewBindings.findChildViewById(rootView, id);
      if (simpleDotSeparator == null) {
        break missingId;
      }

      id = R.id.time_stamp;
      SCTextView timeStamp = ViewBindings.findChildViewById(rootView, id);
      if (timeStamp == null) {
        break missingId;
      }

      id = R.id.user_badge_container;
      FrameLayout userBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (userBadgeContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      ShapeableImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already cast for
      // pinPostHeaderContainer.
      return new PinPostHeaderViewBinding((ConstraintLayout) rootView, appName, bottomView,
          feedGroupName, feedName, guidelineBottom, guidelineMid, guidelineStart,
          headerBottomContainer, headerTopContainer, pinPostHeaderContainer, report, senderName,
          simpleDotSeparator, timeStamp, userBadgeContainer, userProfileImage);
    }
    // Reached only by a break, so id is always one that findChildViewById failed to find. The
    // message carries the package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
