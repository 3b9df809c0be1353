/*
 * Binds the uploading_feed_overlay layout, a RelativeLayout root holding a cancel ImageView, a
 * CircularProgressIndicator, an overlay FrameLayout and a retry ImageView. bind searches for these
 * four by id in that order and throws, naming the first absent one. It then casts the root, which
 * doubles as rlOverlay. The inflate overloads inflate detached, optionally attach, and delegate to
 * bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.belvelor.common.R;

public final class UploadingFeedOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelProgress;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  /**
   * A separate child found by id, despite its name, not the binding's root.
   */
  @NonNull
  public final FrameLayout overlayRootview;

  @NonNull
  public final ImageView retryUpload;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlOverlay;

  private UploadingFeedOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelProgress, @NonNull CircularProgressIndicator circularProgress,
      @NonNull FrameLayout overlayRootview, @NonNull ImageView retryUpload,
      @NonNull RelativeLayout rlOverlay) {
    this.rootView = rootView;
    this.cancelProgress = cancelProgress;
    this.circularProgress = circularProgress;
    this.overlayRootview = overlayRootview;
    this.retryUpload = retryUpload;
    this.rlOverlay = rlOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingFeedOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingFeedOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that addView below is the only attachment; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.uploading_feed_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingFeedOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup sets id first, so the thrown message names exactly the view whose search
    // failed.
    missingId: {
      id = R.id.cancel_progress;
      ImageView cancelProgress = ViewBindings.findChildViewById(rootView, id);
      if (cancelProgress == null) {
        break missingId;
      }

      id = R.id.circular_progress;
      // Assigning to CircularProgressIndicator casts the found view, so a view of another class
      // with this id throws ClassCastException instead of a missing-view error.
      CircularProgressIndicator circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.overlay_rootview;
      FrameLayout overlayRootview = ViewBindings.findChildViewById(rootView, id);
      if (overlayRootview == null) {
        break missingId;
      }

      id = R.id.retry_upload;
      ImageView retryUpload = ViewBindings.findChildViewById(rootView, id);
      if (retryUpload == null) {
        break missingId;
      }

      // The root cast comes after all four lookups; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rlOverlay = (RelativeLayout) rootView;

      // Reached only when all four lookups succeeded.
      return new UploadingFeedOverlayBinding((RelativeLayout) rootView, cancelProgress,
          circularProgress, overlayRootview, retryUpload, rlOverlay);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
