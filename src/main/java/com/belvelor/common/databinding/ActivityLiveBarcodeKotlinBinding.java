/*
 * Holds typed references to the views of the activity_live_barcode_kotlin layout, so callers can
 * reach them without repeated ID lookups. Both inflate overloads build the view tree and pass it
 * to bind. bind finds each required child below a ScrollView root, wraps the four included
 * sub-layouts in their own binding objects, and hands everything to the private constructor. A
 * missing child stops bind with a NullPointerException that names that child's resource, so a
 * returned instance always has every field filled. getRoot returns the ScrollView that callers
 * attach to a window or a parent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.scanner.camera.CameraSourcePreview;
import com.belvelor.common.R;

public final class ActivityLiveBarcodeKotlinBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Chip bottomImagePromptChip;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  /**
   * This field holds a binding object for an included sub-layout rather than a raw View; the same
   * holds for layoutBarcodeReader, spotDiscoveryCodeLayout and topActionBarInLiveCamera.
   */
  @NonNull
  public final CameraPreviewOverlayKotlinBinding cameraPreviewOverlayKotlin;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final LayoutBarcodeReaderBinding layoutBarcodeReader;

  @NonNull
  public final ProgressBar loadingScan;

  @NonNull
  public final FrameLayout scannerBottomContainer;

  @NonNull
  public final LayoutSpotDiscoveryCodeBinding spotDiscoveryCodeLayout;

  @NonNull
  public final TopActionBarInLiveCameraBinding topActionBarInLiveCamera;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument
   * before calling this.
   */
  private ActivityLiveBarcodeKotlinBinding(@NonNull ScrollView rootView,
      @NonNull Chip bottomImagePromptChip, @NonNull CameraSourcePreview cameraPreview,
      @NonNull CameraPreviewOverlayKotlinBinding cameraPreviewOverlayKotlin,
      @NonNull LinearLayout imageContainer, @NonNull ImageView imagePreview,
      @NonNull LayoutBarcodeReaderBinding layoutBarcodeReader, @NonNull ProgressBar loadingScan,
      @NonNull FrameLayout scannerBottomContainer,
      @NonNull LayoutSpotDiscoveryCodeBinding spotDiscoveryCodeLayout,
      @NonNull TopActionBarInLiveCameraBinding topActionBarInLiveCamera) {
    this.rootView = rootView;
    this.bottomImagePromptChip = bottomImagePromptChip;
    this.cameraPreview = cameraPreview;
    this.cameraPreviewOverlayKotlin = cameraPreviewOverlayKotlin;
    this.imageContainer = imageContainer;
    this.imagePreview = imagePreview;
    this.layoutBarcodeReader = layoutBarcodeReader;
    this.loadingScan = loadingScan;
    this.scannerBottomContainer = scannerBottomContainer;
    this.spotDiscoveryCodeLayout = spotDiscoveryCodeLayout;
    this.topActionBarInLiveCamera = topActionBarInLiveCamera;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_live_barcode_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any break leaves this block with id holding the ID whose lookup just failed; reaching the
    // return means every lookup succeeded. Example: if the chip is found but camera_preview is
    // not, id equals R.id.camera_preview when control drops to the throw.
    missingId: {
      id = R.id.bottom_image_prompt_chip;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      Chip bottomImagePromptChip = ViewBindings.findChildViewById(rootView, id);
      if (bottomImagePromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      CameraSourcePreview cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_preview_overlay_kotlin;
      // Include tags are looked up as plain Views and then wrapped by the nested binding's bind
      // right after the null check, before the next lookup runs.
      View cameraPreviewOverlayKotlin = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewOverlayKotlin == null) {
        break missingId;
      }
      CameraPreviewOverlayKotlinBinding binding_cameraPreviewOverlayKotlin = CameraPreviewOverlayKotlinBinding.bind(cameraPreviewOverlayKotlin);

      id = R.id.image_container;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layout_barcode_reader;
      View layoutBarcodeReader = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcodeReader == null) {
        break missingId;
      }
      LayoutBarcodeReaderBinding binding_layoutBarcodeReader = LayoutBarcodeReaderBinding.bind(layoutBarcodeReader);

      id = R.id.loading_scan;
      ProgressBar loadingScan = ViewBindings.findChildViewById(rootView, id);
      if (loadingScan == null) {
        break missingId;
      }

      id = R.id.scanner_bottom_container;
      FrameLayout scannerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (scannerBottomContainer == null) {
        break missingId;
      }

      id = R.id.spot_discovery_code_layout;
      View spotDiscoveryCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (spotDiscoveryCodeLayout == null) {
        break missingId;
      }
      LayoutSpotDiscoveryCodeBinding binding_spotDiscoveryCodeLayout = LayoutSpotDiscoveryCodeBinding.bind(spotDiscoveryCodeLayout);

      id = R.id.top_action_bar_in_live_camera;
      View topActionBarInLiveCamera = ViewBindings.findChildViewById(rootView, id);
      if (topActionBarInLiveCamera == null) {
        break missingId;
      }
      TopActionBarInLiveCameraBinding binding_topActionBarInLiveCamera = TopActionBarInLiveCameraBinding.bind(topActionBarInLiveCamera);

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new ActivityLiveBarcodeKotlinBinding((ScrollView) rootView, bottomImagePromptChip,
          cameraPreview, binding_cameraPreviewOverlayKotlin, imageContainer, imagePreview,
          binding_layoutBarcodeReader, loadingScan, scannerBottomContainer,
          binding_spotDiscoveryCodeLayout, binding_topActionBarInLiveCamera);
    }
    // getResourceName turns the integer ID into its full resource name, so the message points to
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
