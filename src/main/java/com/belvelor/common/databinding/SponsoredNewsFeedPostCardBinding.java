/*
 * Gives typed access to the sponsored_news_feed_post_card layout's two SCTextViews, two ImageViews
 * and RelativeLayout containers. inflate builds the tree and passes its root to bind, which
 * resolves each id under the root in order and constructs the binding only when all are present.
 * Otherwise bind throws a NullPointerException naming the first missing id. The RelativeLayout
 * root is both getRoot's result and txtFeed.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredNewsFeedPostCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final ImageView ivNewsBackground;

  @NonNull
  public final RelativeLayout newsheader;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final SCTextView tvNewsContent;

  @NonNull
  public final SCTextView tvNewsHeadline;

  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Private; bind is its only caller and passes only views it has found, so no field is null.
   */
  private SponsoredNewsFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout gameCard, @NonNull ImageView ivNewsBackground,
      @NonNull RelativeLayout newsheader, @NonNull ImageView overlayImage,
      @NonNull SCTextView tvNewsContent, @NonNull SCTextView tvNewsHeadline,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.gameCard = gameCard;
    this.ivNewsBackground = ivNewsBackground;
    this.newsheader = newsheader;
    this.overlayImage = overlayImage;
    this.tvNewsContent = tvNewsContent;
    this.tvNewsHeadline = tvNewsHeadline;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredNewsFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredNewsFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card's root, not the parent, is returned and bound. parent only
    // shapes the root's LayoutParams, and must be non-null when attachToParent is true because of
    // the addView below.
    View root = inflater.inflate(R.layout.sponsored_news_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Matches ids only among the root's descendants, first match per id, and requires the root to be
   * a RelativeLayout.
   */
  @NonNull
  public static SponsoredNewsFeedPostCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.game_card;
      RelativeLayout gameCard = ViewBindings.findChildViewById(rootView, id);
      if (gameCard == null) {
        break missingId;
      }

      // This layout's ids mix naming styles, so messages show the resource names as written, such
      // as ivNewsBackground beside game_card.
      id = R.id.ivNewsBackground;
      ImageView ivNewsBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivNewsBackground == null) {
        break missingId;
      }

      id = R.id.newsheader;
      RelativeLayout newsheader = ViewBindings.findChildViewById(rootView, id);
      if (newsheader == null) {
        break missingId;
      }

      id = R.id.overlayImage;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.tvNewsContent;
      SCTextView tvNewsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsContent == null) {
        break missingId;
      }

      id = R.id.tvNewsHeadline;
      SCTextView tvNewsHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsHeadline == null) {
        break missingId;
      }

      // The root is cast into txtFeed without a lookup or a change to id. A root that is a
      // ViewGroup but not a RelativeLayout throws ClassCastException here, after the six earlier
      // lookups succeed.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      return new SponsoredNewsFeedPostCardBinding((RelativeLayout) rootView, gameCard,
          ivNewsBackground, newsheader, overlayImage, tvNewsContent, tvNewsHeadline, txtFeed,
          txtFeedPost);
    }
    // id still holds the failed lookup's value, so a layout missing tvNewsContent and
    // txt_feed_post is reported as missing tvNewsContent, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
