/*
 * Binds the fragment_complete_profile layout, with a ConstraintLayout root, to nine typed child
 * references. Callers inflate it through one of the inflate overloads or pass an inflated root to
 * bind. bind looks up the children in declaration order and stops at the first absent one with a
 * NullPointerException naming it; otherwise it builds the holder through the private constructor.
 * Fields are final and assigned once, so the holder keeps the same views for its lifetime.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.CustomAttributeView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentCompleteProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnSave;

  @NonNull
  public final MaterialButton btnUpdatePhoto;

  @NonNull
  public final ShapeableImageView ivProfilePic;

  @NonNull
  public final CustomAttributeView llAttributeContainer;

  @NonNull
  public final SCTextInputEditText tietName;

  @NonNull
  public final SCTextInputLayout tilName;

  @NonNull
  public final SCTextView tvInitialName;

  /**
   * Typed as plain View, so only the ID matters; a view of any class carrying that ID satisfies
   * the lookup.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewOffsetHelper;

  /**
   * Private: only bind creates instances, after every argument has been checked for null.
   */
  private FragmentCompleteProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnSave, @NonNull MaterialButton btnUpdatePhoto,
      @NonNull ShapeableImageView ivProfilePic,
      @NonNull CustomAttributeView llAttributeContainer,
      @NonNull SCTextInputEditText tietName, @NonNull SCTextInputLayout tilName,
      @NonNull SCTextView tvInitialName, @NonNull View viewBackground,
      @NonNull View viewOffsetHelper) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnUpdatePhoto = btnUpdatePhoto;
    this.ivProfilePic = ivProfilePic;
    this.llAttributeContainer = llAttributeContainer;
    this.tietName = tietName;
    this.tilName = tilName;
    this.tvInitialName = tvInitialName;
    this.viewBackground = viewBackground;
    this.viewOffsetHelper = viewOffsetHelper;
  }

  /**
   * Returns ConstraintLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root, but the inflater never
    // attaches it. addView does that only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteProfileBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still identifies the view that came back
    // null.
    int id;
    missingId: {
      id = R.id.btn_save;
      LoadingButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_update_photo;
      MaterialButton btnUpdatePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePhoto == null) {
        break missingId;
      }

      id = R.id.iv_profile_pic;
      ShapeableImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ll_attribute_container;
      CustomAttributeView llAttributeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAttributeContainer == null) {
        break missingId;
      }

      // tiet_name and til_name are each searched from the root; findChildViewById covers all
      // descendants, so their nesting within each other does not affect the lookup.
      id = R.id.tiet_name;
      SCTextInputEditText tietName = ViewBindings.findChildViewById(rootView, id);
      if (tietName == null) {
        break missingId;
      }

      id = R.id.til_name;
      SCTextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.tv_initial_name;
      SCTextView tvInitialName = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialName == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_offset_helper;
      View viewOffsetHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewOffsetHelper == null) {
        break missingId;
      }

      // The root cast runs after all nine lookups, so a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new FragmentCompleteProfileBinding((ConstraintLayout) rootView, btnSave,
          btnUpdatePhoto, ivProfilePic, llAttributeContainer, tietName, tilName, tvInitialName,
          viewBackground, viewOffsetHelper);
    }
    // For example, if only view_offset_helper were absent, the first eight checks pass, and the
    // message ends in id/view_offset_helper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
