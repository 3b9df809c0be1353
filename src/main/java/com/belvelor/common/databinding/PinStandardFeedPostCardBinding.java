/*
 * Binds one inflated standard feed post card layout, giving typed fields for its six child views
 * and the root. The inflate overloads build the view tree from the layout resource and delegate to
 * bind. bind resolves each child by ID in a fixed order; the first one missing ends the search
 * with an exception, and otherwise all references go to the private constructor. The root appears
 * twice, as rootView and as pinStandardFeedPostCard.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Reachable only through bind, since the constructor is private.
 */
public final class PinStandardFeedPostCardBinding implements ViewBinding {
  /**
   * Exposed via getRoot with the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout feedTextContainer;

  @NonNull
  public final ExpandableTextView feedTextView;

  /**
   * The same object as rootView; bind fills it from the root by a cast, not from an ID search.
   */
  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  @NonNull
  public final RelativeLayout postImageContainer;

  /**
   * A plain TextView, unlike the custom text view types used for the other text fields here.
   */
  @NonNull
  public final TextView tvPinPostImageCount;

  private PinStandardFeedPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout feedTextContainer, @NonNull ExpandableTextView feedTextView,
      @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull RelativeLayout postImageContainer, @NonNull TextView tvPinPostImageCount) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.feedTextContainer = feedTextContainer;
    this.feedTextView = feedTextView;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.postImageContainer = postImageContainer;
    this.tvPinPostImageCount = tvPinPostImageCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root ends up unattached and without container layout params.
   */
  @NonNull
  public static PinStandardFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinStandardFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the card root, not the parent, while a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.pin_standard_feed_post_card, parent, false);
    // attachToParent set to true needs a non-null parent; addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinStandardFeedPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every search, a break leaves it holding the first absent ID in
    // this order. If feed_text_view and tv_pin_post_image_count are both missing, the message
    // names feed_text_view.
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

      id = R.id.feed_text_container;
      RelativeLayout feedTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedTextContainer == null) {
        break missingId;
      }

      id = R.id.feed_text_view;
      ExpandableTextView feedTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedTextView == null) {
        break missingId;
      }

      // findChildViewById looks only among descendants, so the root is cast directly. A root that
      // is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.tv_pin_post_image_count;
      TextView tvPinPostImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPinPostImageCount == null) {
        break missingId;
      }

      // Reached only after all six child lookups returned a view.
      return new PinStandardFeedPostCardBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, feedTextContainer, feedTextView, pinStandardFeedPostCard,
          postImageContainer, tvPinPostImageCount);
    }
    // Resolves the failing ID to its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
