/*
 * Binds the camera preview overlay layout to typed view references. inflate runs the layout
 * through a LayoutInflater, optionally adds it to a parent, and hands the root to bind. bind looks
 * up six required child views by id and fails with the name of the first one that is missing. The
 * root FrameLayout is exposed both through getRoot and as flJoinASpot, so the two are the same
 * view. Every field is final and set once, and a binding can only be created through the static
 * factories.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.scanner.camera.GraphicOverlay;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CameraPreviewOverlayKotlinBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; it must be a FrameLayout or the casts in
   * bind throw ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chip bottomPromptChip;

  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  /**
   * Not looked up by id: bind assigns the root view itself here, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout flJoinASpot;

  @NonNull
  public final ImageView integratedCloseButton;

  @NonNull
  public final ConstraintLayout integratedScannerToolbar;

  @NonNull
  public final SCTextView integratedTvJoin;

  @NonNull
  public final SCTextView integratedTvJoinSubtitle;

  private CameraPreviewOverlayKotlinBinding(@NonNull FrameLayout rootView,
      @NonNull Chip bottomPromptChip, @NonNull GraphicOverlay cameraPreviewGraphicOverlay,
      @NonNull FrameLayout flJoinASpot, @NonNull ImageView integratedCloseButton,
      @NonNull ConstraintLayout integratedScannerToolbar, @NonNull SCTextView integratedTvJoin,
      @NonNull SCTextView integratedTvJoinSubtitle) {
    this.rootView = rootView;
    this.bottomPromptChip = bottomPromptChip;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.flJoinASpot = flJoinASpot;
    this.integratedCloseButton = integratedCloseButton;
    this.integratedScannerToolbar = integratedScannerToolbar;
    this.integratedTvJoin = integratedTvJoin;
    this.integratedTvJoinSubtitle = integratedTvJoinSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without attaching the view. The add happens below only when attachToParent is true, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.camera_preview_overlay_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // was not found. The lookups run in a fixed order, so only the first missing view is reported
    // even if several are absent.
    missingId: {
      id = R.id.bottom_prompt_chip;
      Chip bottomPromptChip = ViewBindings.findChildViewById(rootView, id);
      if (bottomPromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      FrameLayout flJoinASpot = (FrameLayout) rootView;

      id = R.id.integrated_close_button;
      ImageView integratedCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (integratedCloseButton == null) {
        break missingId;
      }

      id = R.id.integrated_scanner_toolbar;
      ConstraintLayout integratedScannerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (integratedScannerToolbar == null) {
        break missingId;
      }

      id = R.id.integrated_tv_join;
      SCTextView integratedTvJoin = ViewBindings.findChildViewById(rootView, id);
      if (integratedTvJoin == null) {
        break missingId;
      }

      id = R.id.integrated_tv_join_subtitle;
      SCTextView integratedTvJoinSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (integratedTvJoinSubtitle == null) {
        break missingId;
      }

      return new CameraPreviewOverlayKotlinBinding((FrameLayout) rootView, bottomPromptChip,
          cameraPreviewGraphicOverlay, flJoinASpot, integratedCloseButton, integratedScannerToolbar,
          integratedTvJoin, integratedTvJoinSubtitle);
    }
    // Example: if bottom_prompt_chip is found but camera_preview_graphic_overlay is not, id still
    // holds R.id.camera_preview_graphic_overlay, and its full resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
