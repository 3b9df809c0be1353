/*
 * Wraps the comment_progress_card layout, whose root is a ConstraintLayout, in a holder of its
 * eight child views. Both inflate variants go through bind, which resolves each child before it
 * calls the private constructor, so every public field stays non-null for the life of the holder.
 * progressBarLayout and uploadFailedLayout are ConstraintLayout Group helpers: bind looks them up
 * like any other child, and each one sets the visibility of the views it references.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CommentProgressCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Group progressBarLayout;

  @NonNull
  public final SCTextView tvTapToRetry;

  @NonNull
  public final SCTextView tvUploadFailed;

  @NonNull
  public final SCTextView tvUploadStatus;

  @NonNull
  public final Group uploadFailedLayout;

  /**
   * Called only from bind, once every lookup has succeeded.
   */
  private CommentProgressCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivError, @NonNull ImageView ivRemove, @NonNull ProgressBar progressBar,
      @NonNull Group progressBarLayout, @NonNull SCTextView tvTapToRetry,
      @NonNull SCTextView tvUploadFailed, @NonNull SCTextView tvUploadStatus,
      @NonNull Group uploadFailedLayout) {
    this.rootView = rootView;
    this.ivError = ivError;
    this.ivRemove = ivRemove;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.tvTapToRetry = tvTapToRetry;
    this.tvUploadFailed = tvUploadFailed;
    this.tvUploadStatus = tvUploadStatus;
    this.uploadFailedLayout = uploadFailedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the inflater drops the
    // layout_ attributes on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the returned view is the card root
    // and not parent.
    View root = inflater.inflate(R.layout.comment_progress_card, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in declaration order, and the first id that is absent ends the search and
   * becomes the error. A root that is not a ConstraintLayout passes the lookups and then fails the
   * cast with ClassCastException.
   */
  @NonNull
  public static CommentProgressCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      // A Group has an id of its own in the hierarchy, so findChildViewById resolves it like the
      // other views.
      Group progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_tap_to_retry;
      SCTextView tvTapToRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvTapToRetry == null) {
        break missingId;
      }

      id = R.id.tv_upload_failed;
      SCTextView tvUploadFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadFailed == null) {
        break missingId;
      }

      id = R.id.tv_upload_status;
      SCTextView tvUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadStatus == null) {
        break missingId;
      }

      id = R.id.upload_failed_layout;
      Group uploadFailedLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadFailedLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null.
      return new CommentProgressCardBinding((ConstraintLayout) rootView, ivError, ivRemove,
          progressBar, progressBarLayout, tvTapToRetry, tvUploadFailed, tvUploadStatus,
          uploadFailedLayout);
    }
    // Example: a layout without tv_upload_status leaves id at R.id.tv_upload_status, and the
    // NullPointerException message ends with that id's package:id/tv_upload_status name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
