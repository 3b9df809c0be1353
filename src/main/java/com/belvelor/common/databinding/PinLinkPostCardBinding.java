/*
 * Binds the pin link post card layout, exposing its text, link title and description, a
 * card-wrapped image container, and the video thumbnail, play button and thumbnail-not-found
 * views. inflate creates the tree and delegates to bind, which resolves each required child by id
 * in field order and throws on the first absent one. A returned binding therefore holds ten
 * non-null public view fields, one of which is the root, which rootView also references.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class PinLinkPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView feedTextView;

  @NonNull
  public final SCTextView linkDescription;

  @NonNull
  public final SCTextView linkTitle;

  @NonNull
  public final ConstraintLayout pinLinkPostCard;

  /**
   * Unlike the RelativeLayout of the same name in the other pin cards here, this layout's
   * post_image_container is bound as a ConstraintLayout, so code shared across cards cannot assume
   * one container type.
   */
  @NonNull
  public final ConstraintLayout postImageContainer;

  @NonNull
  public final CardView recognitionCardImageContainer;

  @NonNull
  public final SCTextView thumbnailNotFound;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final RelativeLayout videoPlayContainer;

  @NonNull
  public final ImageView videoThumbnailImage;

  /**
   * Private, so bind is the only way to construct an instance.
   */
  private PinLinkPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView feedTextView, @NonNull SCTextView linkDescription,
      @NonNull SCTextView linkTitle, @NonNull ConstraintLayout pinLinkPostCard,
      @NonNull ConstraintLayout postImageContainer,
      @NonNull CardView recognitionCardImageContainer, @NonNull SCTextView thumbnailNotFound,
      @NonNull ImageView videoPlayButton, @NonNull RelativeLayout videoPlayContainer,
      @NonNull ImageView videoThumbnailImage) {
    this.rootView = rootView;
    this.feedTextView = feedTextView;
    this.linkDescription = linkDescription;
    this.linkTitle = linkTitle;
    this.pinLinkPostCard = pinLinkPostCard;
    this.postImageContainer = postImageContainer;
    this.recognitionCardImageContainer = recognitionCardImageContainer;
    this.thumbnailNotFound = thumbnailNotFound;
    this.videoPlayButton = videoPlayButton;
    this.videoPlayContainer = videoPlayContainer;
    this.videoThumbnailImage = videoThumbnailImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinLinkPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinLinkPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens separately so bind gets the card
    // root, and attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.pin_link_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinLinkPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so whichever check breaks out leaves the id of the first
    // missing view. Nine ids are searched in all.
    missingId: {
      id = R.id.feed_text_view;
      SCTextView feedTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedTextView == null) {
        break missingId;
      }

      id = R.id.link_description;
      SCTextView linkDescription = ViewBindings.findChildViewById(rootView, id);
      if (linkDescription == null) {
        break missingId;
      }

      id = R.id.link_title;
      SCTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // The card field is the root cast to ConstraintLayout rather than a lookup, so it throws
      // ClassCastException if the layout root is another type.
      ConstraintLayout pinLinkPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      ConstraintLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.recognition_card_image_container;
      CardView recognitionCardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (recognitionCardImageContainer == null) {
        break missingId;
      }

      id = R.id.thumbnail_not_found;
      SCTextView thumbnailNotFound = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailNotFound == null) {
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

      // Only reached when all nine lookups succeeded, so the constructor never receives null.
      return new PinLinkPostCardBinding((ConstraintLayout) rootView, feedTextView, linkDescription,
          linkTitle, pinLinkPostCard, postImageContainer, recognitionCardImageContainer,
          thumbnailNotFound, videoPlayButton, videoPlayContainer, videoThumbnailImage);
    }
    // getResourceName renders the missing id as its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
