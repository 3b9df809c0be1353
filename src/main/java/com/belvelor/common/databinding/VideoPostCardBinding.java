/*
 * Binds the video_post_card layout to typed fields for its tooltip layout, embed title and text,
 * expandable sub-heading, post image, video overlay and duration views. The inflate overloads only
 * build the tree and hand its root to bind. bind runs sixteen child lookups in a fixed order and
 * stops at the first id that is absent, reporting that id by resource name. The root
 * RelativeLayout is also exposed as txtFeed. A nested RelativeLayout found by id fills
 * videoOverlayLayout1.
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
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

public final class VideoPostCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

  @NonNull
  public final View bgGradient;

  @NonNull
  public final SCTextView embedlyText;

  @NonNull
  public final SCTextView embedlyTitle;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final RelativeLayout postImageContainer;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  @NonNull
  public final SCTextView thumbnailUrlNotFound;

  /**
   * Typed as a plain TextView, so any TextView subclass carrying this id satisfies the lookup.
   */
  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Same object as rootView; it comes from the root cast, not a lookup.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Unlike txtFeed, this is a descendant found by id, so the layout must contain a RelativeLayout
   * with that id beneath the root.
   */
  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  private VideoPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout, @NonNull View bgGradient,
      @NonNull SCTextView embedlyText, @NonNull SCTextView embedlyTitle,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView postImage1,
      @NonNull RelativeLayout postImageContainer, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull SCTextView thumbnailUrlNotFound,
      @NonNull TextView tvVideoDuration, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost, @NonNull RelativeLayout videoOverlayLayout1,
      @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.bgGradient = bgGradient;
    this.embedlyText = embedlyText;
    this.embedlyTitle = embedlyTitle;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.postImageContainer = postImageContainer;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.thumbnailUrlNotFound = thumbnailUrlNotFound;
    this.tvVideoDuration = tvVideoDuration;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
    this.videoOverlayLayout1 = videoOverlayLayout1;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A true attachToParent adds the view below
    // instead, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.video_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPostCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported. For example, if both embedly_text and sub_head
    // are absent, the throw names embedly_text, because the block is left before sub_head is
    // tried.
    missingId: {
      // The lookup searches beneath rootView. A view of the wrong class under a matching id fails
      // at the assignment with ClassCastException, not with the missing-view exception.
      ToolTipRelativeLayout activityMainTooltipframelayout = ViewBindings.findChildViewById(rootView, id = R.id.activity_main_tooltipframelayout);
      if (activityMainTooltipframelayout == null) {
        break missingId;
      }

      View bgGradient = ViewBindings.findChildViewById(rootView, id = R.id.bg_gradient);
      if (bgGradient == null) {
        break missingId;
      }

      SCTextView embedlyText = ViewBindings.findChildViewById(rootView, id = R.id.embedly_text);
      if (embedlyText == null) {
        break missingId;
      }

      SCTextView embedlyTitle = ViewBindings.findChildViewById(rootView, id = R.id.embedly_title);
      if (embedlyTitle == null) {
        break missingId;
      }

      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id = R.id.expand_collapse);
      if (expandCollapse == null) {
        break missingId;
      }

      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id = R.id.expandable_text);
      if (expandableText == null) {
        break missingId;
      }

      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id = R.id.image_container);
      if (imageContainer == null) {
        break missingId;
      }

      ImageView postImage1 = ViewBindings.findChildViewById(rootView, id = R.id.post_image_1);
      if (postImage1 == null) {
        break missingId;
      }

      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id = R.id.post_image_container);
      if (postImageContainer == null) {
        break missingId;
      }

      ExpandableTextView subHead = ViewBindings.findChildViewById(rootView, id = R.id.sub_head);
      if (subHead == null) {
        break missingId;
      }

      RelativeLayout subHeadRl = ViewBindings.findChildViewById(rootView, id = R.id.sub_head_rl);
      if (subHeadRl == null) {
        break missingId;
      }

      SCTextView thumbnailUrlNotFound = ViewBindings.findChildViewById(rootView, id = R.id.thumbnail_url_not_found);
      if (thumbnailUrlNotFound == null) {
        break missingId;
      }

      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id = R.id.tv_video_duration);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The card root doubles as txtFeed, so it needs no null check. It must be a RelativeLayout,
      // or this cast throws.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id = R.id.txt_feed_post);
      if (txtFeedPost == null) {
        break missingId;
      }

      RelativeLayout videoOverlayLayout1 = ViewBindings.findChildViewById(rootView, id = R.id.video_overlay_layout1);
      if (videoOverlayLayout1 == null) {
        break missingId;
      }

      ImageView videoOverlayPostImage1 = ViewBindings.findChildViewById(rootView, id = R.id.video_overlay_post_image_1);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several share a type, so
      // a swap between two RelativeLayouts or two SCTextViews would still compile but bind the
      // wrong view.
      return new VideoPostCardBinding((RelativeLayout) rootView, activityMainTooltipframelayout,
          bgGradient, embedlyText, embedlyTitle, expandCollapse, expandableText, imageContainer,
          postImage1, postImageContainer, subHead, subHeadRl, thumbnailUrlNotFound, tvVideoDuration,
          txtFeed, txtFeedPost, videoOverlayLayout1, videoOverlayPostImage1);
    }
    // Reached only through a break, so id is always the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
