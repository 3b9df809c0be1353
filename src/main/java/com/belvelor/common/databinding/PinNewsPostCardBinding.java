/*
 * Binds the pin news post card layout, giving typed access to its content text and image. inflate
 * builds the view tree and passes the root to bind, which requires both children and throws
 * otherwise.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class PinNewsPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView newsContent;

  @NonNull
  public final ImageView newsImage;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pinSponsoredPostCard;

  private PinNewsPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView newsContent, @NonNull ImageView newsImage,
      @NonNull ConstraintLayout pinSponsoredPostCard) {
    this.rootView = rootView;
    this.newsContent = newsContent;
    this.newsImage = newsImage;
    this.pinSponsoredPostCard = pinSponsoredPostCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinNewsPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinNewsPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so the inflated card rather
    // than the parent reaches bind. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.pin_news_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinNewsPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Checks news_content, then news_image. When either is missing, id names it for the message
    // thrown after the block.
    missingId: {
      id = R.id.news_content;
      SCTextView newsContent = ViewBindings.findChildViewById(rootView, id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_image;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot trigger the missing-view break, only a
      // ClassCastException on a root that is not a ConstraintLayout.
      ConstraintLayout pinSponsoredPostCard = (ConstraintLayout) rootView;

      return new PinNewsPostCardBinding((ConstraintLayout) rootView, newsContent, newsImage,
          pinSponsoredPostCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
