/*
 * Binds the link_feed_post_card layout, a RelativeLayout root holding text, image, tooltip and
 * overlay views, to fifteen typed fields. inflate builds the tree and delegates to bind, which
 * looks up fourteen children by id in a fixed order and stops at the first absent one with a
 * NullPointerException naming that id. txtFeed is the root view itself, so it needs no lookup.
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * single tree it was built from.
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

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

public final class LinkFeedPostCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance that txtFeed exposes.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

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
   * Aliases rootView, because bind casts the root instead of finding a child by id.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  private LinkFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout,
      @NonNull SCTextView embedlyText, @NonNull SCTextView embedlyTitle,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView postImage1,
      @NonNull RelativeLayout postImageContainer, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull SCTextView thumbnailUrlNotFound,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost,
      @NonNull RelativeLayout videoOverlayLayout1, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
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
  public static LinkFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no parent-derived layout params until the
    // caller places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows the parent's layout params; the view is
    // added by addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.link_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkFeedPostCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for fourteen nested ifs: each lookup sets id first, so a break
    // leaves id on the failing view. For example, if sub_head is absent, the eight lookups before
    // it succeed, id becomes R.id.sub_head, and the exception names that resource.
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      ToolTipRelativeLayout activityMainTooltipframelayout = ViewBindings.findChildViewById(rootView, id);
      if (activityMainTooltipframelayout == null) {
        break missingId;
      }

      id = R.id.embedly_text;
      SCTextView embedlyText = ViewBindings.findChildViewById(rootView, id);
      if (embedlyText == null) {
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

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.sub_head;
      ExpandableTextView subHead = ViewBindings.findChildViewById(rootView, id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.sub_head_rl;
      RelativeLayout subHeadRl = ViewBindings.findChildViewById(rootView, id);
      if (subHeadRl == null) {
        break missingId;
      }

      id = R.id.thumbnail_url_not_found;
      SCTextView thumbnailUrlNotFound = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailUrlNotFound == null) {
        break missingId;
      }

      // This cast leaves id untouched, so a later missing view is still reported by its own id; a
      // root that is not a RelativeLayout fails here with ClassCastException instead.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      id = R.id.video_overlay_layout1;
      RelativeLayout videoOverlayLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayLayout1 == null) {
        break missingId;
      }

      id = R.id.video_overlay_post_image_1;
      ImageView videoOverlayPostImage1 = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as txtFeed, both the same
      // RelativeLayout.
      return new LinkFeedPostCardBinding((RelativeLayout) rootView,
          activityMainTooltipframelayout, embedlyText, embedlyTitle, expandCollapse, expandableText,
          imageContainer, postImage1, postImageContainer, subHead, subHeadRl, thumbnailUrlNotFound,
          txtFeed, txtFeedPost, videoOverlayLayout1, videoOverlayPostImage1);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
