/*
 * Binds one inflated video post card layout, exposing its ten child views and the root as typed
 * fields. The inflate overloads create the tree from the layout resource and pass it to bind. bind
 * looks up each child by ID in a fixed order, beginning with the gradient view, and throws on the
 * first ID it cannot resolve. Once built, the binding holds only final references.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Built only by bind, because the constructor is private.
 */
public final class PinVideoPostCardBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View bgGradient;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout feedTextContainer;

  @NonNull
  public final ExpandableTextView feedTextView;

  /**
   * Holds the root itself, the same object as rootView, because bind assigns it by a cast rather
   * than an ID lookup.
   */
  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  /**
   * Typed as ConstraintLayout here, while the other card bindings type a field of the same name as
   * RelativeLayout; each binding follows its own layout.
   */
  @NonNull
  public final ConstraintLayout postImageContainer;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final RelativeLayout videoPlayContainer;

  @NonNull
  public final ImageView videoThumbnailImage;

  private PinVideoPostCardBinding(@NonNull ConstraintLayout rootView, @NonNull View bgGradient,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout feedTextContainer, @NonNull ExpandableTextView feedTextView,
      @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull ConstraintLayout postImageContainer, @NonNull TextView tvVideoDuration,
      @NonNull ImageView videoPlayButton, @NonNull RelativeLayout videoPlayContainer,
      @NonNull ImageView videoThumbnailImage) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.feedTextContainer = feedTextContainer;
    this.feedTextView = feedTextView;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.postImageContainer = postImageContainer;
    this.tvVideoDuration = tvVideoDuration;
    this.videoPlayButton = videoPlayButton;
    this.videoPlayContainer = videoPlayContainer;
    this.videoThumbnailImage = videoThumbnailImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root is not attached and receives no container layout params.
   */
  @NonNull
  public static PinVideoPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinVideoPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so the card root is what inflate returns; a given parent
    // still provides the root's layout params.
    View root = inflater.inflate(R.layout.pin_video_post_card, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinVideoPostCardBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so breaking out leaves it at the first missing view. With
    // only video_thumbnail_image absent, all nine earlier lookups succeed and id ends as that last
    // ID.
    missingId: {
      id = R.id.bg_gradient;
      View bgGradient = ViewBindings.findChildViewById(rootView, id);
      if (bgGradient == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.feed_text_container;
      RelativeLayout feedTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedTextContainer == null) {
        break missingId;
      }

      id = R.id.feed_text_view;
      ExpandableTextView feedTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedTextView == null) {
        break missingId;
      }

      // findChildViewById does not match the root, so the root is taken by a cast. A root that is
      // not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      ConstraintLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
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

      id = R.id.video_play_container;
      RelativeLayout videoPlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayContainer == null) {
        break missingId;
      }

      id = R.id.video_thumbnail_image;
      ImageView videoThumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailImage == null) {
        break missingId;
      }

      // Reached only when all ten children were found; the root is cast again to fill rootView.
      return new PinVideoPostCardBinding((ConstraintLayout) rootView, bgGradient, expandCollapse,
          expandableText, feedTextContainer, feedTextView, pinStandardFeedPostCard,
          postImageContainer, tvVideoDuration, videoPlayButton, videoPlayContainer,
          videoThumbnailImage);
    }
    // Converts the missing ID into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
