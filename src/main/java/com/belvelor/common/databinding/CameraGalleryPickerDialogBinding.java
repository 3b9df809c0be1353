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

/**
 * A view binding utility class for the camera gallery picker dialog.
 */
public final class CameraGalleryPickerDialogBinding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The UI component representing the root LinearLayout item.
   */
  @NonNull
  public final LinearLayout rootLl;

  /**
   * The UI component representing the select camera item.
   */
  @NonNull
  public final SCTextView selectCamera;

  /**
   * The UI component representing the select gallery item.
   */
  @NonNull
  public final SCTextView selectGallery;

  /**
   * The constructor of this class.
   */
  private CameraGalleryPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLl, @NonNull SCTextView selectCamera,
      @NonNull SCTextView selectGallery) {
    // rootLl and rootView are the same LinearLayout, both set from the one view passed to bind.
    this.rootView = rootView;
    this.rootLl = rootLl;
    this.selectCamera = selectCamera;
    this.selectGallery = selectGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a CameraGalleryPickerDialogBinding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An CameraGalleryPickerDialogBinding instance.
   */
  @NonNull
  public static CameraGalleryPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a CameraGalleryPickerDialogBinding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return A CameraGalleryPickerDialogBinding instance.
   */
  @NonNull
  public static CameraGalleryPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so the returned root is the
    // inflated layout.
    View root = inflater.inflate(R.layout.camera_gallery_picker_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding CameraGalleryPickerDialogBinding instance.
   *
   * @param rootView The root View to bind.
   * @return A CameraGalleryPickerDialogBinding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static CameraGalleryPickerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // rootLl is the root view itself, so it needs no lookup and can never be reported missing. A
      // root that is not a LinearLayout throws ClassCastException here, before id is set.
      LinearLayout rootLl = (LinearLayout) rootView;

      // select_camera is checked before select_gallery, so if both are missing only select_camera
      // is named.
      id = R.id.select_camera;
      SCTextView selectCamera = ViewBindings.findChildViewById(rootView, id);
      if (selectCamera == null) {
        break missingId;
      }

      id = R.id.select_gallery;
      SCTextView selectGallery = ViewBindings.findChildViewById(rootView, id);
      if (selectGallery == null) {
        break missingId;
      }

      return new CameraGalleryPickerDialogBinding((LinearLayout) rootView, rootLl, selectCamera,
          selectGallery);
    }
    // Reached only after a break, and every break follows an id assignment, so id is always set
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
