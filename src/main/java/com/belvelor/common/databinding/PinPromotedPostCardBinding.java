/*
 * Binds the pin_promoted_post_card layout: title and description texts, an expandable description
 * with its text and expand/collapse control, a feed text, an image container, a not-found text,
 * and video thumbnail and play views. inflate creates the tree and bind resolves each child in
 * order. bind either returns a complete binding or throws with the resource name of the first
 * missing id. The root ConstraintLayout is exposed both by getRoot and as pinPromotedPostCard.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * All fields are final and set once in the private constructor, so bind and inflate are the only
 * ways to obtain an instance.
 */
public final class PinPromotedPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView embedlyDescription;

  @NonNull
  public final SCTextView embedlyTitle;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final ExpandableTextView expandViewDescription;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final SCTextView feedTextView;

  /**
   * Refers to the root view itself, assigned by a cast in bind rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout pinPromotedPostCard;

  @NonNull
  public final ConstraintLayout postImageContainer;

  @NonNull
  public final SCTextView thumbnailNotFound;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final RelativeLayout videoPlayContainer;

  @NonNull
  public final ImageView videoThumbnailImage;

  /**
   * Stores every argument unchanged. bind passes the root both as rootView and as
   * pinPromotedPostCard, so the two fields always refer to one object.
   */
  private PinPromotedPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView embedlyDescription, @NonNull SCTextView embedlyTitle,
      @NonNull SCTextView expandCollapse, @NonNull ExpandableTextView expandViewDescription,
      @NonNull NoScrollTextView expandableText, @NonNull SCTextView feedTextView,
      @NonNull ConstraintLayout pinPromotedPostCard, @NonNull ConstraintLayout postImageContainer,
      @NonNull SCTextView thumbnailNotFound, @NonNull ImageView videoPlayButton,
      @NonNull RelativeLayout videoPlayContainer, @NonNull ImageView videoThumbnailImage) {
    this.rootView = rootView;
    this.embedlyDescription = embedlyDescription;
    this.embedlyTitle = embedlyTitle;
    this.expandCollapse = expandCollapse;
    this.expandViewDescription = expandViewDescription;
    this.expandableText = expandableText;
    this.feedTextView = feedTextView;
    this.pinPromotedPostCard = pinPromotedPostCard;
    this.postImageContainer = postImageContainer;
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
  public static PinPromotedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root has no parent until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPromotedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached; when attachToParent is true, the root is added to parent
    // here, and parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.pin_promoted_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPromotedPostCardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // Views are checked in field order, with id updated before each check. A layout missing
    // expandable_text, for example, exits after four successful lookups with id equal to
    // R.id.expandable_text.
    missingId: {
      id = R.id.embedly_description;
      SCTextView embedlyDescription = ViewBindings.findChildViewById(rootView, id);
      if (embedlyDescription == null) {
        break missingId;
      }

      id = R.id.embedly_title;
      SCTextView embedlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (embedlyTitle == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expand_view_description;
      ExpandableTextView expandViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (expandViewDescription == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.feed_text_view;
      SCTextView feedTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedTextView == null) {
        break missingId;
      }

      // The root becomes the card container with no lookup. Because this comes after the first six
      // checks, any of those views being absent is reported before a wrong root type raises
      // ClassCastException.
      ConstraintLayout pinPromotedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      ConstraintLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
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

      // Reached only when all eleven lookups succeed; the root is cast again here for rootView.
      return new PinPromotedPostCardBinding((ConstraintLayout) rootView, embedlyDescription,
          embedlyTitle, expandCollapse, expandViewDescription, expandableText, feedTextView,
          pinPromotedPostCard, postImageContainer, thumbnailNotFound, videoPlayButton,
          videoPlayContainer, videoThumbnailImage);
    }
    // id still holds the failed lookup, and getResourceName turns it into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
