/*
 * Gives typed access to the 17 required child views of the fragment_spot_logo_setting layout,
 * whose root is a ScrollView. The inner ConstraintLayout is one of those children, not the root.
 * The inflate overloads pass the inflated root to bind, which looks up each child by ID in field
 * order. bind then either builds the binding or throws a NullPointerException naming the first ID
 * it did not find. All references are final and fixed at construction, so the binding stays tied
 * to one inflated tree.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentSpotLogoSettingBinding implements ViewBinding {
  /**
   * The ScrollView root; clRootLayout is found as a descendant of it, so the two are never the
   * same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView addCoverView;

  @NonNull
  public final ImageView addLogoView;

  /**
   * A ConstraintLayout looked up by ID inside the ScrollView, unlike getRoot(), which returns the
   * ScrollView itself.
   */
  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final SCTextView coverHintText;

  @NonNull
  public final SCTextView coverImageHintText;

  @NonNull
  public final ImageView editCoverIcon;

  @NonNull
  public final ImageView editLogoIcon;

  /**
   * Like guidelineStart and guidelineTop, an invisible constraint anchor that is bound like any
   * other child.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView icAddCover;

  @NonNull
  public final ImageView icAddLogo;

  @NonNull
  public final SCTextView logoHintText;

  @NonNull
  public final SCTextView logoImageHintText;

  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final SCTextView uploadCoverImageHintText;

  @NonNull
  public final SCTextView uploadLogoHintText;

  /**
   * Private; bind calls it only after all 17 lookups have returned non-null, passing them in the
   * same order as the parameters.
   */
  private FragmentSpotLogoSettingBinding(@NonNull ScrollView rootView,
      @NonNull ImageView addCoverView, @NonNull ImageView addLogoView,
      @NonNull ConstraintLayout clRootLayout, @NonNull SCTextView coverHintText,
      @NonNull SCTextView coverImageHintText, @NonNull ImageView editCoverIcon,
      @NonNull ImageView editLogoIcon, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView icAddCover, @NonNull ImageView icAddLogo, @NonNull SCTextView logoHintText,
      @NonNull SCTextView logoImageHintText, @NonNull LoadingButton saveButton,
      @NonNull SCTextView uploadCoverImageHintText, @NonNull SCTextView uploadLogoHintText) {
    this.rootView = rootView;
    this.addCoverView = addCoverView;
    this.addLogoView = addLogoView;
    this.clRootLayout = clRootLayout;
    this.coverHintText = coverHintText;
    this.coverImageHintText = coverImageHintText;
    this.editCoverIcon = editCoverIcon;
    this.editLogoIcon = editLogoIcon;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.icAddCover = icAddCover;
    this.icAddLogo = icAddLogo;
    this.logoHintText = logoHintText;
    this.logoImageHintText = logoImageHintText;
    this.saveButton = saveButton;
    this.uploadCoverImageHintText = uploadCoverImageHintText;
    this.uploadLogoHintText = uploadLogoHintText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotLogoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotLogoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches there. The addView below does
    // that when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_spot_logo_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields, and each null ends the block. If both guideline_top
   * and save_button are missing, for example, only guideline_top is named.
   */
  @NonNull
  public static FragmentSpotLogoSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.add_cover_view;
      ImageView addCoverView = ViewBindings.findChildViewById(rootView, id);
      if (addCoverView == null) {
        break missingId;
      }

      id = R.id.add_logo_view;
      ImageView addLogoView = ViewBindings.findChildViewById(rootView, id);
      if (addLogoView == null) {
        break missingId;
      }

      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.cover_hint_text;
      SCTextView coverHintText = ViewBindings.findChildViewById(rootView, id);
      if (coverHintText == null) {
        break missingId;
      }

      id = R.id.cover_image_hint_text;
      SCTextView coverImageHintText = ViewBindings.findChildViewById(rootView, id);
      if (coverImageHintText == null) {
        break missingId;
      }

      id = R.id.edit_cover_icon;
      ImageView editCoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (editCoverIcon == null) {
        break missingId;
      }

      id = R.id.edit_logo_icon;
      ImageView editLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLogoIcon == null) {
        break missingId;
      }

      // Guideline IDs are looked up like ordinary children, so removing a guideline from the
      // layout breaks bind even if no code reads the field.
      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.ic_add_cover;
      ImageView icAddCover = ViewBindings.findChildViewById(rootView, id);
      if (icAddCover == null) {
        break missingId;
      }

      id = R.id.ic_add_logo;
      ImageView icAddLogo = ViewBindings.findChildViewById(rootView, id);
      if (icAddLogo == null) {
        break missingId;
      }

      id = R.id.logo_hint_text;
      SCTextView logoHintText = ViewBindings.findChildViewById(rootView, id);
      if (logoHintText == null) {
        break missingId;
      }

      id = R.id.logo_image_hint_text;
      SCTextView logoImageHintText = ViewBindings.findChildViewById(rootView, id);
      if (logoImageHintText == null) {
        break missingId;
      }

      // save_button must resolve to a LoadingButton. findChildViewById is generic, so a different
      // view type with this ID throws ClassCastException at this assignment rather than returning
      // null.
      id = R.id.save_button;
      LoadingButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.upload_cover_image_hint_text;
      SCTextView uploadCoverImageHintText = ViewBindings.findChildViewById(rootView, id);
      if (uploadCoverImageHintText == null) {
        break missingId;
      }

      id = R.id.upload_logo_hint_text;
      SCTextView uploadLogoHintText = ViewBindings.findChildViewById(rootView, id);
      if (uploadLogoHintText == null) {
        break missingId;
      }

      // The cast needs a ScrollView root; any other root type throws ClassCastException after all
      // the lookups have succeeded.
      return new FragmentSpotLogoSettingBinding((ScrollView) rootView, addCoverView, addLogoView,
          clRootLayout, coverHintText, coverImageHintText, editCoverIcon, editLogoIcon, guidelineEnd,
          guidelineStart, guidelineTop, icAddCover, icAddLogo, logoHintText, logoImageHintText,
          saveButton, uploadCoverImageHintText, uploadLogoHintText);
    }
    // Reached only through a break; a missing save_button, for example, yields a message ending in
    // id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
