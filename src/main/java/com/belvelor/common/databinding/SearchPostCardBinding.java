/*
 * Turns the search_post_card layout into typed references to its seventeen named child views plus
 * the ConstraintLayout root. Both inflate overloads end in bind. bind looks up each id in a fixed
 * order and passes the views to the private constructor only after all of them are found, so every
 * instance holds every view. If a lookup fails, bind stops at that view and throws a
 * NullPointerException naming its resource id. The fields are final and set once, so callers read
 * them directly after inflating or binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SearchPostCardBinding implements ViewBinding {
  /**
   * Filled by casting the view passed to bind, and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View appNameSeparator;

  /**
   * The three Group fields are ConstraintLayout helpers: setting a Group's visibility applies it
   * to every view the Group references in the layout, so one call shows or hides a whole set of
   * views.
   */
  @NonNull
  public final Group grpAppName;

  @NonNull
  public final Group grpImage;

  @NonNull
  public final Group grpUserInfo;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RoundedCornerImageView ivPostImage;

  @NonNull
  public final ShapeableImageView ivUserProfile;

  @NonNull
  public final SCTextView tvAppName;

  @NonNull
  public final SCTextView tvGroupName;

  @NonNull
  public final SCTextView tvImageCount;

  @NonNull
  public final SCTextView tvTextContent;

  @NonNull
  public final SCTextView tvTimeDiff;

  @NonNull
  public final SCTextView tvUserDesignation;

  @NonNull
  public final SCTextView tvUserInitial;

  @NonNull
  public final SCTextView tvUserName;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewSeparatorDot;

  /**
   * Private, so instances come only from bind, which passes each view only after its null check.
   */
  private SearchPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View appNameSeparator, @NonNull Group grpAppName, @NonNull Group grpImage,
      @NonNull Group grpUserInfo, @NonNull ImageView ivPlay,
      @NonNull RoundedCornerImageView ivPostImage, @NonNull ShapeableImageView ivUserProfile,
      @NonNull SCTextView tvAppName, @NonNull SCTextView tvGroupName,
      @NonNull SCTextView tvImageCount, @NonNull SCTextView tvTextContent,
      @NonNull SCTextView tvTimeDiff, @NonNull SCTextView tvUserDesignation,
      @NonNull SCTextView tvUserInitial, @NonNull SCTextView tvUserName, @NonNull View viewBg,
      @NonNull View viewSeparatorDot) {
    this.rootView = rootView;
    this.appNameSeparator = appNameSeparator;
    this.grpAppName = grpAppName;
    this.grpImage = grpImage;
    this.grpUserInfo = grpUserInfo;
    this.ivPlay = ivPlay;
    this.ivPostImage = ivPostImage;
    this.ivUserProfile = ivUserProfile;
    this.tvAppName = tvAppName;
    this.tvGroupName = tvGroupName;
    this.tvImageCount = tvImageCount;
    this.tvTextContent = tvTextContent;
    this.tvTimeDiff = tvTimeDiff;
    this.tvUserDesignation = tvUserDesignation;
    this.tvUserInitial = tvUserInitial;
    this.tvUserName = tvUserName;
    this.viewBg = viewBg;
    this.viewSeparatorDot = viewSeparatorDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere; the caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static SearchPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view; the add, if requested, happens on the next lines instead.
    View root = inflater.inflate(R.layout.search_post_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing id in the order below, so when several views are missing only the
   * earliest one in this sequence is reported. The root must also be a ConstraintLayout, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static SearchPostCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still set to the view that was not found. For example, if tv_group_name is
    // absent, the eight earlier lookups succeed, id equals R.id.tv_group_name, and the message
    // ends with that entry's full resource name.
    missingId: {
      id = R.id.app_name_separator;
      View appNameSeparator = ViewBindings.findChildViewById(rootView, id);
      if (appNameSeparator == null) {
        break missingId;
      }

      id = R.id.grp_app_name;
      Group grpAppName = ViewBindings.findChildViewById(rootView, id);
      if (grpAppName == null) {
        break missingId;
      }

      id = R.id.grp_image;
      Group grpImage = ViewBindings.findChildViewById(rootView, id);
      if (grpImage == null) {
        break missingId;
      }

      id = R.id.grp_user_info;
      Group grpUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (grpUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_post_image;
      RoundedCornerImageView ivPostImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPostImage == null) {
        break missingId;
      }

      id = R.id.iv_user_profile;
      ShapeableImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      SCTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      SCTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      SCTextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_text_content;
      SCTextView tvTextContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTextContent == null) {
        break missingId;
      }

      id = R.id.tv_time_diff;
      SCTextView tvTimeDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDiff == null) {
        break missingId;
      }

      id = R.id.tv_user_designation;
      SCTextView tvUserDesignation = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDesignation == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_separator_dot;
      View viewSeparatorDot = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorDot == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views.
      return new SearchPostCardBinding((ConstraintLayout) rootView, appNameSeparator, grpAppName,
          grpImage, grpUserInfo, ivPlay, ivPostImage, ivUserProfile, tvAppName, tvGroupName,
          tvImageCount, tvTextContent, tvTimeDiff, tvUserDesignation, tvUserInitial, tvUserName,
          viewBg, viewSeparatorDot);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message;
    // it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
