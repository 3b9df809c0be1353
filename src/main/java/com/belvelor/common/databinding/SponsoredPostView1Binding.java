/*
 * Maps the sponsored_post_view_1 layout to typed fields. These cover the selfie_contest title and
 * text views, the expand/collapse views, an image container with one post image, a video overlay
 * image and a video duration label. The inflate overloads create the tree and pass its root to
 * bind. bind checks eight child IDs in a fixed order and calls the private constructor only once
 * all eight are found. A missing ID ends binding with an exception that names it, so every
 * existing instance has all fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredPostView1Binding implements ViewBinding {
  /**
   * Private and returned only through getRoot. Its type is fixed by the RelativeLayout cast in
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  /**
   * Declared as a plain TextView rather than SCTextView. The lookup in bind assigns its result to
   * that type, so code using this field sees only TextView members.
   */
  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  /**
   * Private, and only bind calls it. The two ImageView parameters are adjacent in type but not in
   * position, so their order must match the call in bind, or postImage1 and videoOverlayPostImage1
   * would swap.
   */
  private SponsoredPostView1Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView postImage1,
      @NonNull ExpandableTextView selfieContestText, @NonNull SCTextView selfieContestTitle,
      @NonNull TextView tvVideoDuration, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
    this.tvVideoDuration = tvVideoDuration;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView, not by the inflater, and requires a non-null parent when
    // attachToParent is true. bind then runs on the already-attached root.
    View root = inflater.inflate(R.layout.sponsored_post_view_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView1Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // id is set before each lookup, so after a break it holds the missing ID. For example, if
    // post_image_1 is absent, the first three lookups succeed, id is R.id.post_image_1 at the
    // break, and the last four lookups never run.
    missingId: {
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

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = ViewBindings.findChildViewById(rootView, id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.selfie_contest_text;
      ExpandableTextView selfieContestText = ViewBindings.findChildViewById(rootView, id);
      if (selfieContestText == null) {
        break missingId;
      }

      id = R.id.selfie_contest_title;
      SCTextView selfieContestTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieContestTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.video_overlay_post_image_1;
      ImageView videoOverlayPostImage1 = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The RelativeLayout cast fails with
      // ClassCastException if the root is another view type.
      return new SponsoredPostView1Binding((RelativeLayout) rootView, expandCollapse, expandableText,
          imageContainer, postImage1, selfieContestText, selfieContestTitle, tvVideoDuration,
          videoOverlayPostImage1);
    }
    // Converts the int ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and both inflate
    // overloads true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
