/*
 * Holds typed references to the views of the sponsored_recognition_feed_card layout. The inflate
 * overloads build the tree from that layout, optionally add it to a parent, and pass the root to
 * bind. bind looks up eighteen child ids in a fixed order and treats the root itself as the
 * txt_feed view. It either builds the immutable holder or throws, naming the first id not found.
 * Because the root is cast to RelativeLayout and passed twice, rootView and txtFeed end up as the
 * same object.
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
import com.belvelor.common.R;

public final class SponsoredRecognitionFeedCardBinding implements ViewBinding {
  /**
   * Same object as txtFeed. It is kept private and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final RelativeLayout imageLayout;

  @NonNull
  public final ImageView ivRecoCard;

  @NonNull
  public final RelativeLayout recoCard;

  @NonNull
  public final RelativeLayout recoCardTooltip;

  @NonNull
  public final SCTextView recoContent;

  @NonNull
  public final SCTextView recogivenby;

  @NonNull
  public final View seprator;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * Not found by id: bind fills it with the root view, so it always equals getRoot() and can never
   * be reported missing.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  private SponsoredRecognitionFeedCardBinding(@NonNull RelativeLayout rootView,
      @NonNull View appHeaderSeparator, @NonNull SCTextView appName,
      @NonNull RelativeLayout appNameContainer, @NonNull RelativeLayout appNameLayout,
      @NonNull SCTextView appPostTime, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout gameCard,
      @NonNull RelativeLayout imageLayout, @NonNull ImageView ivRecoCard,
      @NonNull RelativeLayout recoCard, @NonNull RelativeLayout recoCardTooltip,
      @NonNull SCTextView recoContent, @NonNull SCTextView recogivenby, @NonNull View seprator,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    // Only bind calls this private constructor, after every looked-up view has passed its null
    // check.
    this.rootView = rootView;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gameCard = gameCard;
    this.imageLayout = imageLayout;
    this.ivRecoCard = ivRecoCard;
    this.recoCard = recoCard;
    this.recoCardTooltip = recoCardTooltip;
    this.recoContent = recoContent;
    this.recogivenby = recogivenby;
    this.seprator = seprator;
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

  @NonNull
  public static SponsoredRecognitionFeedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root gets no layout params built from its XML attributes.
    // The caller is left to add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredRecognitionFeedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the card's own root; the
    // parent, if given, only shapes its layout params. addView then attaches it, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sponsored_recognition_feed_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredRecognitionFeedCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any break leaves this labeled block for the throw below, with id set to the lookup that just
    // failed. The order of these lookups decides which id is named when several are absent.
    missingId: {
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

      id = R.id.imageLayout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.ivRecoCard;
      ImageView ivRecoCard = ViewBindings.findChildViewById(rootView, id);
      if (ivRecoCard == null) {
        break missingId;
      }

      id = R.id.reco_card;
      RelativeLayout recoCard = ViewBindings.findChildViewById(rootView, id);
      if (recoCard == null) {
        break missingId;
      }

      id = R.id.reco_card_tooltip;
      RelativeLayout recoCardTooltip = ViewBindings.findChildViewById(rootView, id);
      if (recoCardTooltip == null) {
        break missingId;
      }

      id = R.id.recoContent;
      SCTextView recoContent = ViewBindings.findChildViewById(rootView, id);
      if (recoContent == null) {
        break missingId;
      }

      id = R.id.recogivenby;
      SCTextView recogivenby = ViewBindings.findChildViewById(rootView, id);
      if (recogivenby == null) {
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

      // No id is assigned here because nothing is looked up: the root itself is the txt_feed view.
      // The cast throws ClassCastException for a root of another type, before the txt_feed_post
      // lookup runs.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as txtFeed, so both fields hold the
      // same view.
      return new SponsoredRecognitionFeedCardBinding((RelativeLayout) rootView, appHeaderSeparator,
          appName, appNameContainer, appNameLayout, appPostTime, expandCollapse, expandableText,
          gameCard, imageLayout, ivRecoCard, recoCard, recoCardTooltip, recoContent, recogivenby,
          seprator, subHead, subHeadRl, txtFeed, txtFeedPost);
    }
    // getResourceName gives the package:type/entry form of id. For example, if only sub_head_rl is
    // absent, the sixteen lookups before it succeed, id ends at R.id.sub_head_rl, and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
