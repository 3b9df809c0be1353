/*
 * Binds the pin_post_image_view layout: a post image, a video duration text and a play button
 * inside a FrameLayout root. inflate creates the tree and passes it to bind. bind fetches the
 * three children in order and throws, naming the first missing id, if any lookup returns null.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

/**
 * The root here is a FrameLayout, not a ConstraintLayout, and getRoot returns that narrower type.
 */
public final class PinPostImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final ImageView videoPlayButton;

  private PinPostImageViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView postImage,
      @NonNull TextView tvVideoDuration, @NonNull ImageView videoPlayButton) {
    this.rootView = rootView;
    this.postImage = postImage;
    this.tvVideoDuration = tvVideoDuration;
    this.videoPlayButton = videoPlayButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes layout params during inflation; attachment happens on the next
    // line, and only when requested with a non-null parent.
    View root = inflater.inflate(R.layout.pin_post_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostImageViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // Each lookup overwrites id first. If tv_video_duration is missing, the break leaves id at
    // R.id.tv_video_duration and video_play_button is never searched.
    missingId: {
      id = R.id.post_image;
      ImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.video_play_button;
      ImageView videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      // Runs only after all three children are found; a root of any other type fails this
      // FrameLayout cast.
      return new PinPostImageViewBinding((FrameLayout) rootView, postImage, tvVideoDuration,
          videoPlayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
