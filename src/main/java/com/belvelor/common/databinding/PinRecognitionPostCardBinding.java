/*
 * Binds one inflated recognition post card layout and exposes its nine child views as typed
 * fields, along with the root. The inflate overloads build the view tree from the layout resource
 * and pass it to bind. bind looks up each child by ID in a fixed order, and either builds the
 * binding or throws on the first ID it cannot find. The instance holds only final references, so
 * callers read views straight from the fields with no further lookups.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Instances come only from bind, because the constructor is private, and both inflate overloads
 * end in a call to bind.
 */
public final class PinRecognitionPostCardBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the return type to ConstraintLayout.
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
   * Holds the same object as rootView, because bind fills both from the one root view rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  @NonNull
  public final ConstraintLayout recognitionCardContainer;

  @NonNull
  public final CardView recognitionCardImageContainer;

  @NonNull
  public final ImageView recognitionCardImageView;

  @NonNull
  public final SCTextView recognitionSenderName;

  @NonNull
  public final SCTextView recognitionTitle;

  private PinRecognitionPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout feedTextContainer, @NonNull ExpandableTextView feedTextView,
      @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull ConstraintLayout recognitionCardContainer,
      @NonNull CardView recognitionCardImageContainer, @NonNull ImageView recognitionCardImageView,
      @NonNull SCTextView recognitionSenderName, @NonNull SCTextView recognitionTitle) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.feedTextContainer = feedTextContainer;
    this.feedTextView = feedTextView;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.recognitionCardContainer = recognitionCardContainer;
    this.recognitionCardImageContainer = recognitionCardImageContainer;
    this.recognitionCardImageView = recognitionCardImageView;
    this.recognitionSenderName = recognitionSenderName;
    this.recognitionTitle = recognitionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the card root gets no layout params from a container and is
   * attached to nothing.
   */
  @NonNull
  public static PinRecognitionPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinRecognitionPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the card root itself rather than the
    // parent; a given parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.pin_recognition_post_card, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinRecognitionPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. Breaking out of this block therefore
    // leaves id set to the first missing view in the order listed here.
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

      // The root is cast instead of searched for, because findChildViewById looks only among the
      // root's descendants. A root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.recognition_card_container;
      ConstraintLayout recognitionCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (recognitionCardContainer == null) {
        break missingId;
      }

      id = R.id.recognition_card_image_container;
      CardView recognitionCardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (recognitionCardImageContainer == null) {
        break missingId;
      }

      id = R.id.recognition_card_image_view;
      ImageView recognitionCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (recognitionCardImageView == null) {
        break missingId;
      }

      id = R.id.recognition_sender_name;
      SCTextView recognitionSenderName = ViewBindings.findChildViewById(rootView, id);
      if (recognitionSenderName == null) {
        break missingId;
      }

      id = R.id.recognition_title;
      SCTextView recognitionTitle = ViewBindings.findChildViewById(rootView, id);
      if (recognitionTitle == null) {
        break missingId;
      }

      // Reached only when all nine child lookups succeed.
      return new PinRecognitionPostCardBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, feedTextContainer, feedTextView, pinStandardFeedPostCard,
          recognitionCardContainer, recognitionCardImageContainer, recognitionCardImageView,
          recognitionSenderName, recognitionTitle);
    }
    // Turns the numeric ID into its resource name of the form package:id/entry. If only the title
    // view is absent, for example, the message ends in id/recognition_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
