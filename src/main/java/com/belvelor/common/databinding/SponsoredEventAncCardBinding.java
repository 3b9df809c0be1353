/*
 * Binds the views of the sponsored_event_anc_card layout to typed fields so callers reach them
 * without their own lookups. Either inflate overload turns the layout resource into a view tree
 * and hands its root to bind. bind searches the tree for each required id in a fixed order and
 * builds an instance only once every one is found. A missing id ends the search at that point and
 * surfaces as a NullPointerException carrying the id's resource name. The root must be a
 * RelativeLayout; it is stored as rootView, returned by getRoot and also exposed as txtFeed.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * The constructor is private and called only from bind, after all lookups succeed, so every public
 * field of a returned instance points at a view inside the root and none is null.
 */
public final class SponsoredEventAncCardBinding implements ViewBinding {
  /**
   * Same object as the public txtFeed field; kept private and handed out through getRoot as the
   * ViewBinding contract requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView actionButton;

  @NonNull
  public final LinearLayout actionButtonContainer;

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
  public final NoScrollTextView detailExpandableText;

  @NonNull
  public final SCTextView eventDate;

  @NonNull
  public final ExpandableTextView eventDesc;

  @NonNull
  public final SCTextView eventLocation;

  @NonNull
  public final DetailTextView eventTitle;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final View seprator;

  @NonNull
  public final RelativeLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final SCTextView sponExpandCollapse;

  @NonNull
  public final NoScrollTextView sponExpandableText;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Not searched for: bind assigns the root view itself here, so txtFeed and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  @NonNull
  public final RelativeLayout videoItemContainer;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  /**
   * Only stores what bind already resolved and checks nothing, so the non-null promise on each
   * field depends on bind being its sole caller.
   */
  private SponsoredEventAncCardBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView actionButton, @NonNull LinearLayout actionButtonContainer,
      @NonNull View appHeaderSeparator, @NonNull SCTextView appName,
      @NonNull RelativeLayout appNameContainer, @NonNull RelativeLayout appNameLayout,
      @NonNull SCTextView appPostTime, @NonNull NoScrollTextView detailExpandableText,
      @NonNull SCTextView eventDate, @NonNull ExpandableTextView eventDesc,
      @NonNull SCTextView eventLocation, @NonNull DetailTextView eventTitle,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout gameCard, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView ivAttachment, @NonNull LinearLayout postDocumentContainer,
      @NonNull ImageView postImage1, @NonNull View seprator, @NonNull RelativeLayout showMoreDoc,
      @NonNull SCTextView showMoreDocText, @NonNull SCTextView sponExpandCollapse,
      @NonNull NoScrollTextView sponExpandableText, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull TextView tvVideoDuration,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost,
      @NonNull RelativeLayout videoItemContainer, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonContainer = actionButtonContainer;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.detailExpandableText = detailExpandableText;
    this.eventDate = eventDate;
    this.eventDesc = eventDesc;
    this.eventLocation = eventLocation;
    this.eventTitle = eventTitle;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gameCard = gameCard;
    this.imageContainer = imageContainer;
    this.ivAttachment = ivAttachment;
    this.postDocumentContainer = postDocumentContainer;
    this.postImage1 = postImage1;
    this.seprator = seprator;
    this.showMoreDoc = showMoreDoc;
    this.showMoreDocText = showMoreDocText;
    this.sponExpandCollapse = sponExpandCollapse;
    this.sponExpandableText = sponExpandableText;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.tvVideoDuration = tvVideoDuration;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
    this.videoItemContainer = videoItemContainer;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout passed to bind; after inflate it is detached unless
    // attachToParent was true.
    return rootView;
  }

  /**
   * Same as passing a null parent and no attachment: layout_ attributes on the layout's root are
   * then not turned into LayoutParams, and the caller must add the root to a container itself.
   */
  @NonNull
  public static SponsoredEventAncCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredEventAncCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a given parent only supplies LayoutParams for the root,
    // and attaching happens separately below, so inflate returns the card's root and bind never
    // receives the parent instead.
    View root = inflater.inflate(R.layout.sponsored_event_anc_card, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when attachToParent is true the binding's root is already
    // a child of parent.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only the root's children and their descendants, child
   * by child, and returns the first match. With duplicate ids the earliest child subtree wins, and
   * the root's own id is never matched; a root that is not a ViewGroup makes every lookup return
   * null.
   */
  @NonNull
  public static SponsoredEventAncCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block is one exit for every failed lookup: break skips the constructor call and
    // falls through to the error path, with id still holding the value that failed.
    missingId: {
      // Lookup order decides which id is reported when several are missing. A layout lacking both
      // event_date and sub_head fails at event_date, as it is checked first, and a root that is
      // not a ViewGroup fails right here at action_button.
      id = R.id.action_button;
      // The lookup's generic return type is taken from this variable, so a view with this id but
      // of another class throws ClassCastException at the assignment instead of taking the
      // missing-view path.
      SCTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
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

      id = R.id.detail_expandable_text;
      NoScrollTextView detailExpandableText = ViewBindings.findChildViewById(rootView, id);
      if (detailExpandableText == null) {
        break missingId;
      }

      id = R.id.event_date;
      SCTextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_desc;
      ExpandableTextView eventDesc = ViewBindings.findChildViewById(rootView, id);
      if (eventDesc == null) {
        break missingId;
      }

      id = R.id.event_location;
      SCTextView eventLocation = ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_title;
      DetailTextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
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

      id = R.id.game_card;
      RelativeLayout gameCard = ViewBindings.findChildViewById(rootView, id);
      if (gameCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.post_document_container;
      LinearLayout postDocumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (postDocumentContainer == null) {
        break missingId;
      }

      // Resource name post_image_1 maps to the field postImage1; the error message uses the
      // resource name, not the field name.
      id = R.id.post_image_1;
      ImageView postImage1 = ViewBindings.findChildViewById(rootView, id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.seprator;
      View seprator = ViewBindings.findChildViewById(rootView, id);
      if (seprator == null) {
        break missingId;
      }

      id = R.id.show_more_doc;
      RelativeLayout showMoreDoc = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDoc == null) {
        break missingId;
      }

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDocText == null) {
        break missingId;
      }

      id = R.id.spon_expand_collapse;
      SCTextView sponExpandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (sponExpandCollapse == null) {
        break missingId;
      }

      id = R.id.spon_expandable_text;
      NoScrollTextView sponExpandableText = ViewBindings.findChildViewById(rootView, id);
      if (sponExpandableText == null) {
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

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // The root itself becomes txtFeed, with no lookup and no change to id. If the root is not a
      // RelativeLayout this cast throws ClassCastException, which is reached only after every
      // earlier lookup has succeeded.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      // Lookups resume after the cast, so a root of the wrong class is reported before a missing
      // txt_feed_post, video_item_container or video_overlay_post_image_1.
      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      id = R.id.video_item_container;
      RelativeLayout videoItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemContainer == null) {
        break missingId;
      }

      id = R.id.video_overlay_post_image_1;
      ImageView videoOverlayPostImage1 = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // Reached only when no break was taken; the root is cast again for the private rootView
      // field, yielding the same object as txtFeed.
      return new SponsoredEventAncCardBinding((RelativeLayout) rootView, actionButton,
          actionButtonContainer, appHeaderSeparator, appName, appNameContainer, appNameLayout,
          appPostTime, detailExpandableText, eventDate, eventDesc, eventLocation, eventTitle,
          expandCollapse, expandableText, gameCard, imageContainer, ivAttachment,
          postDocumentContainer, postImage1, seprator, showMoreDoc, showMoreDocText,
          sponExpandCollapse, sponExpandableText, subHead, subHeadRl, tvVideoDuration, txtFeed,
          txtFeedPost, videoItemContainer, videoOverlayPostImage1);
    }
    // id holds the value from the lookup that failed; getResourceName turns it into a
    // package:type/entry string, such as one ending in id/event_date, which the message below
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view becomes an exception naming it, so callers never receive a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
