/*
 * Binds the video_progess_card layout, a ConstraintLayout, to typed fields: status and retry
 * labels, a cancel icon, two progress bars, an attachment count, a guideline and a video icon
 * inside its container. inflate builds the tree and defers to bind. bind requires every listed
 * child, including the guideline, and names the first id it cannot find. Besides being inflated
 * directly, this binding is applied by VideoProgressCardChatBinding to a subtree that is already
 * inflated. That means bind must work on any view whose root is this ConstraintLayout, not only on
 * one this class inflated.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class VideoProgessCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView PostStatus;

  @NonNull
  public final AppCompatImageView cancelVideo;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar imageDownloadProgressBar;

  @NonNull
  public final ProgressBar progressVideo;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout rlContainer;

  @NonNull
  public final SCTextView tapRetry;

  @NonNull
  public final SCTextView tvAttachmentCount;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final ConstraintLayout videoIconContainer;

  private VideoProgessCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView PostStatus, @NonNull AppCompatImageView cancelVideo,
      @NonNull Guideline guideline, @NonNull ProgressBar imageDownloadProgressBar,
      @NonNull ProgressBar progressVideo, @NonNull ConstraintLayout rlContainer,
      @NonNull SCTextView tapRetry, @NonNull SCTextView tvAttachmentCount,
      @NonNull ImageView videoIcon, @NonNull ConstraintLayout videoIconContainer) {
    this.rootView = rootView;
    this.PostStatus = PostStatus;
    this.cancelVideo = cancelVideo;
    this.guideline = guideline;
    this.imageDownloadProgressBar = imageDownloadProgressBar;
    this.progressVideo = progressVideo;
    this.rlContainer = rlContainer;
    this.tapRetry = tapRetry;
    this.tvAttachmentCount = tvAttachmentCount;
    this.videoIcon = videoIcon;
    this.videoIconContainer = videoIconContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoProgessCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoProgessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built unattached and then added only when asked, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.video_progess_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoProgessCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, leaving id on the missing view for the throw
    // below; a complete set returns from inside.
    missingId: {
      // PostStatus is tried first. With several views missing, only the earliest in this sequence
      // is reported.
      SCTextView PostStatus = ViewBindings.findChildViewById(rootView, id = R.id.PostStatus);
      if (PostStatus == null) {
        break missingId;
      }

      AppCompatImageView cancelVideo = ViewBindings.findChildViewById(rootView, id = R.id.cancel_video);
      if (cancelVideo == null) {
        break missingId;
      }

      // The Guideline is a required view here too, so a layout without it fails binding even
      // though it draws nothing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id = R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      ProgressBar imageDownloadProgressBar = ViewBindings.findChildViewById(rootView, id = R.id.image_download_progress_bar);
      if (imageDownloadProgressBar == null) {
        break missingId;
      }

      ProgressBar progressVideo = ViewBindings.findChildViewById(rootView, id = R.id.progressVideo);
      if (progressVideo == null) {
        break missingId;
      }

      // No lookup for the container: the root is used directly. A root of another class throws
      // ClassCastException, which matters when a parent binding hands in a nested view.
      ConstraintLayout rlContainer = (ConstraintLayout) rootView;

      SCTextView tapRetry = ViewBindings.findChildViewById(rootView, id = R.id.tap_retry);
      if (tapRetry == null) {
        break missingId;
      }

      SCTextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id = R.id.tv_attachment_count);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id = R.id.video_icon);
      if (videoIcon == null) {
        break missingId;
      }

      ConstraintLayout videoIconContainer = ViewBindings.findChildViewById(rootView, id = R.id.video_icon_container);
      if (videoIconContainer == null) {
        break missingId;
      }

      // rootView and rlContainer are passed as the same object, once for getRoot and once as the
      // public field.
      return new VideoProgessCardBinding((ConstraintLayout) rootView, PostStatus, cancelVideo,
          guideline, imageDownloadProgressBar, progressVideo, rlContainer, tapRetry,
          tvAttachmentCount, videoIcon, videoIconContainer);
    }
    // Converts the numeric id into its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
