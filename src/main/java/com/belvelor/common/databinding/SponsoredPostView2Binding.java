/*
 * Binds the sponsored_post_view_2 layout to typed fields: an action_button, the selfie_contest
 * title and text views, the expand/collapse views, and an image_container holding two post images.
 * The inflate overloads build the tree and pass its root to bind. bind checks eight child IDs in a
 * fixed order and constructs the binding only when all of them are found. If any ID is absent,
 * bind throws an exception naming the first missing one, so no instance ever has a null field.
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

public final class SponsoredPostView2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView actionButton;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView postImage1;

  /**
   * post_image_2 is required just like post_image_1. A layout that carries only one image fails
   * bind at this lookup.
   */
  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  /**
   * Private, so bind is its only caller. postImage1 and postImage2 share a type, as do the
   * SCTextView parameters, so swapping arguments would compile but bind the wrong views.
   */
  private SponsoredPostView2Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView actionButton, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2,
      @NonNull ExpandableTextView selfieContestText, @NonNull SCTextView selfieContestTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for LayoutParams. Attachment happens through addView, which
    // needs a non-null parent whenever attachToParent is true, and bind runs after it.
    View root = inflater.inflate(R.layout.sponsored_post_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // id changes before each lookup so a break leaves it naming the absent view. Example: if
    // post_image_2 is missing, five lookups succeed, id becomes R.id.post_image_2, and that check
    // breaks out before selfie_contest_text is tried.
    missingId: {
      id = R.id.action_button;
      SCTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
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

      id = R.id.post_image_2;
      ImageView postImage2 = ViewBindings.findChildViewById(rootView, id);
      if (postImage2 == null) {
        break missingId;
      }

      id = R.id.selfie_contest_text;
      ExpandableTextView selfieContestText = ViewBindings.findChildViewById(rootView, id);
      if (selfieContestText == null) {
        break missingId;
      }

      id = R.id.selfie_contest_title;
      SCTextView selfieContestTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfieContestTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new SponsoredPostView2Binding((RelativeLayout) rootView, actionButton, expandCollapse,
          expandableText, imageContainer, postImage1, postImage2, selfieContestText,
          selfieContestTitle);
    }
    // The readable package:type/entry name from getResourceName is what the thrown message
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
