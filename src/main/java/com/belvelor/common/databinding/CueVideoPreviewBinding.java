/*
 * Binds the cue_video_preview layout, a RelativeLayout root with two ImageViews that are stored as
 * final fields once bind has found both. inflate creates the views and hands the root to bind, so
 * both entry points apply the same checks.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class CueVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRemoveVideo;

  @NonNull
  public final ImageView videoPreview;

  private CueVideoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRemoveVideo, @NonNull ImageView videoPreview) {
    this.rootView = rootView;
    this.ivRemoveVideo = ivRemoveVideo;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CueVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CueVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the new root. Passing parent still gives the
    // root layout params of the parent's type.
    View root = inflater.inflate(R.layout.cue_video_preview, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CueVideoPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Two lookups in order. If both views are absent, the message names iv_remove_Video, because
    // videoPreview is never searched.
    missingId: {
      id = R.id.iv_remove_Video;
      ImageView ivRemoveVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveVideo == null) {
        break missingId;
      }

      id = R.id.videoPreview;
      ImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Both views were found. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new CueVideoPreviewBinding((RelativeLayout) rootView, ivRemoveVideo, videoPreview);
    }
    // getResourceName gives the full package:id/entry form of whichever id was being searched when
    // the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
