/*
 * Wraps the video_overlay layout so callers reach its views through typed fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required child in a fixed order and throws with the resource name of the
 * first id it cannot find. When every view is found, it stores them all in final fields. The root
 * RelativeLayout is held twice: privately for getRoot and publicly as videoOverlayLayout1.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class VideoOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bgGradient;

  @NonNull
  public final SCTextView thumbnailUrlNotFound;

  @NonNull
  public final SCTextView tvVideoDuration;

  /**
   * Same object as rootView, because bind takes it from the root cast rather than from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  private VideoOverlayBinding(@NonNull RelativeLayout rootView, @NonNull View bgGradient,
      @NonNull SCTextView thumbnailUrlNotFound, @NonNull SCTextView tvVideoDuration,
      @NonNull RelativeLayout videoOverlayLayout1, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.thumbnailUrlNotFound = thumbnailUrlNotFound;
    this.tvVideoDuration = tvVideoDuration;
    this.videoOverlayLayout1 = videoOverlayLayout1;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still letting the parent
    // supply layout params; attaching is done below, so one path serves both cases.
    View root = inflater.inflate(R.layout.video_overlay, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly and a null
    // parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the failed lookup and drops through to the
    // throw; reaching the return skips that code.
    missingId: {
      View bgGradient = ViewBindings.findChildViewById(rootView, id = R.id.bg_gradient);
      if (bgGradient == null) {
        break missingId;
      }

      SCTextView thumbnailUrlNotFound = ViewBindings.findChildViewById(rootView, id = R.id.thumbnail_url_not_found);
      if (thumbnailUrlNotFound == null) {
        break missingId;
      }

      SCTextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id = R.id.tv_video_duration);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The root is the overlay layout, so no lookup or id update is needed. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout videoOverlayLayout1 = (RelativeLayout) rootView;

      ImageView videoOverlayPostImage1 = ViewBindings.findChildViewById(rootView, id = R.id.video_overlay_post_image_1);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      return new VideoOverlayBinding((RelativeLayout) rootView, bgGradient, thumbnailUrlNotFound,
          tvVideoDuration, videoOverlayLayout1, videoOverlayPostImage1);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view that is missing instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
