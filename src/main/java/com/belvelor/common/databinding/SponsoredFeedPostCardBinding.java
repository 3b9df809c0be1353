/*
 * Gives typed access to the views of the sponsored_feed_post_card layout. Either inflate overload
 * builds the view tree and passes its root to bind, which resolves each required id beneath the
 * root in a fixed order and only then calls the private constructor. The first id that cannot be
 * found ends binding with a NullPointerException naming that id, so a returned instance never
 * holds a null field. The root, which must be a RelativeLayout, doubles as txtFeed and is what
 * getRoot returns.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredFeedPostCardBinding implements ViewBinding {
  /**
   * Held privately for getRoot; bind fills it with the same cast root it stores in txtFeed.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final View seprator;

  @NonNull
  public final RelativeLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * Assigned from the root rather than found by id, so it is identical to getRoot().
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Private, so instances come only from bind once every lookup has returned a view.
   */
  private SponsoredFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull View appHeaderSeparator,
      @NonNull SCTextView appName, @NonNull RelativeLayout appNameContainer,
      @NonNull RelativeLayout appNameLayout, @NonNull SCTextView appPostTime,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout gameCard, @NonNull ImageView ivAttachment,
      @NonNull LinearLayout postDocumentContainer, @NonNull View seprator,
      @NonNull RelativeLayout showMoreDoc, @NonNull SCTextView showMoreDocText,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gameCard = gameCard;
    this.ivAttachment = ivAttachment;
    this.postDocumentContainer = postDocumentContainer;
    this.seprator = seprator;
    this.showMoreDoc = showMoreDoc;
    this.showMoreDocText = showMoreDocText;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, leaving the returned root detached and
   * without LayoutParams from any container.
   */
  @NonNull
  public static SponsoredFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachToRoot stays false so the inflated root,
    // not the parent, is what bind gets.
    View root = inflater.inflate(R.layout.sponsored_feed_post_card, parent, false);
    // Attaching is done here by hand, which requires parent to be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose children contain the listed ids. The search covers the root's
   * descendants only and takes the first match per id, and the root must be a RelativeLayout.
   */
  @NonNull
  public static SponsoredFeedPostCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this block to the throw below, with id left at the value
    // that was being searched for.
    missingId: {
      // Ids are checked in this order, so when action_button_container and seprator are both
      // absent the message names action_button_container.
      id = R.id.action_button_container;
      // The generic result is cast to the declared type at assignment, so a view of another class
      // under this id throws ClassCastException rather than being reported as missing.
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

      // Cast of the root, not a lookup; id is untouched. A root that is a ViewGroup but not a
      // RelativeLayout fails here with ClassCastException before txt_feed_post is checked.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // Reached only when no break occurred, so every argument is non-null.
      return new SponsoredFeedPostCardBinding((RelativeLayout) rootView, actionButtonContainer,
          appHeaderSeparator, appName, appNameContainer, appNameLayout, appPostTime, expandCollapse,
          expandableText, gameCard, ivAttachment, postDocumentContainer, seprator, showMoreDoc,
          showMoreDocText, subHead, subHeadRl, txtFeed, txtFeedPost);
    }
    // Converts the failed id to its package:id/name form, e.g. one ending in id/game_card when
    // game_card was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, such as show_more_doc_text, not the Java field name
    // showMoreDocText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
