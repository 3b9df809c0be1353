/*
 * Binds the views of the promoted feed post card layout to typed fields, so callers can reach them
 * without doing their own lookups. A caller gets an instance in one of two ways: from inflate,
 * which builds R.layout.promoted_feed_post_card and hands the new tree to bind, or by calling bind
 * directly on a tree it already has. bind resolves twenty child views by id, plus the root itself.
 * It builds the object only when every one is found, and otherwise throws with the name of the
 * first missing id. The instance holds no state beyond these final view references.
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

/**
 * Immutable after construction: each field is final and set once in the private constructor, so
 * bind is the only way to produce an instance.
 */
public final class PromotedFeedPostCardBinding implements ViewBinding {
  /**
   * The outermost RelativeLayout of the card. getRoot returns it, and txtFeed refers to the same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

  @NonNull
  public final View appHeaderSeparator;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final RelativeLayout appNameContainer;

  @NonNull
  public final RelativeLayout appNameLayout;

  @NonNull
  public final SCTextView appPostTime;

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
  public final View seprator;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  @NonNull
  public final SCTextView thumbnailUrlNotFound;

  /**
   * Not found by id lookup: bind fills this by casting the root view, so it is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found and is non-null.
   */
  private PromotedFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout,
      @NonNull View appHeaderSeparator, @NonNull SCTextView appName,
      @NonNull RelativeLayout appNameContainer, @NonNull RelativeLayout appNameLayout,
      @NonNull SCTextView appPostTime, @NonNull SCTextView embedlyText,
      @NonNull SCTextView embedlyTitle, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView postImage1, @NonNull RelativeLayout postImageContainer,
      @NonNull View seprator, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull SCTextView thumbnailUrlNotFound,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost,
      @NonNull RelativeLayout videoOverlayLayout1, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.embedlyText = embedlyText;
    this.embedlyTitle = embedlyTitle;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.postImageContainer = postImageContainer;
    this.seprator = seprator;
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

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the root's layout_ attributes
   * are not turned into LayoutParams for any container, and the caller must add the card somewhere
   * itself.
   */
  @NonNull
  public static PromotedFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotedFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still passing false lets the inflater build LayoutParams suited to that
    // parent without attaching. Attachment is done by hand below, so bind always receives the
    // card's own root rather than the parent.
    View root = inflater.inflate(R.layout.promoted_feed_post_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and returns a binding only when all are present.
   * rootView must be the card's RelativeLayout, because it is cast to that type for both rootView
   * and txtFeed.
   */
  @NonNull
  public static PromotedFeedPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in the shared variable and breaks out of this block when the
    // result is null. On exit, id therefore names the first view in this order that was not found,
    // and the code after the block reports it. Once one view is missing, later ids are never
    // checked.
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      ToolTipRelativeLayout activityMainTooltipframelayout = ViewBindings.findChildViewById(rootView, id);
      if (activityMainTooltipframelayout == null) {
        break missingId;
      }

      id = R.id.app_header_separator;
      View appHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (appHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_name_container;
      RelativeLayout appNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (appNameContainer == null) {
        break missingId;
      }

      id = R.id.app_name_layout;
      RelativeLayout appNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (appNameLayout == null) {
        break missingId;
      }

      id = R.id.app_post_time;
      SCTextView appPostTime = ViewBindings.findChildViewById(rootView, id);
      if (appPostTime == null) {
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

      id = R.id.seprator;
      View seprator = ViewBindings.findChildViewById(rootView, id);
      if (seprator == null) {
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

      // The root is taken by cast rather than by findChildViewById, which searches only beneath
      // rootView and so would not find the root itself.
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

      // Reached only when all twenty lookups succeeded. rootView and txtFeed are both given the
      // same view here.
      return new PromotedFeedPostCardBinding((RelativeLayout) rootView,
          activityMainTooltipframelayout, appHeaderSeparator, appName, appNameContainer,
          appNameLayout, appPostTime, embedlyText, embedlyTitle, expandCollapse, expandableText,
          imageContainer, postImage1, postImageContainer, seprator, subHead, subHeadRl,
          thumbnailUrlNotFound, txtFeed, txtFeedPost, videoOverlayLayout1, videoOverlayPostImage1);
    }
    // getResourceName gives the full package:type/entry name; for example, a card lacking app_name
    // produces a message ending in :id/app_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
