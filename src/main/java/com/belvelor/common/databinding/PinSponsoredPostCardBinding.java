/*
 * Binds one inflated sponsored post card layout, giving typed access to its seven child views, the
 * root, and a second field that also holds the root. The inflate overloads create the view tree
 * from the layout resource and delegate to bind. bind resolves every child by ID, stopping at the
 * first one that is absent, and then passes all references to the private constructor. Callers use
 * the final fields afterwards and do no lookups of their own.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * Created only through bind, since the constructor is private.
 */
public final class PinSponsoredPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtonContainer;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final ExpandableTextView expandableSponsoredDesc;

  @NonNull
  public final NoScrollTextView expandableText;

  /**
   * Refers to the same view as rootView; bind takes it from the root by a cast, not by an ID
   * search.
   */
  @NonNull
  public final ConstraintLayout pinSponsoredPostCard;

  @NonNull
  public final RelativeLayout postImageContainer;

  @NonNull
  public final SCTextView sponsoredDescription;

  @NonNull
  public final SCTextView sponsoredTitle;

  private PinSponsoredPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull SCTextView expandCollapse,
      @NonNull ExpandableTextView expandableSponsoredDesc,
      @NonNull NoScrollTextView expandableText,
      @NonNull ConstraintLayout pinSponsoredPostCard,
      @NonNull RelativeLayout postImageContainer, @NonNull SCTextView sponsoredDescription,
      @NonNull SCTextView sponsoredTitle) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.expandCollapse = expandCollapse;
    this.expandableSponsoredDesc = expandableSponsoredDesc;
    this.expandableText = expandableText;
    this.pinSponsoredPostCard = pinSponsoredPostCard;
    this.postImageContainer = postImageContainer;
    this.sponsoredDescription = sponsoredDescription;
    this.sponsoredTitle = sponsoredTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless form: the root is neither attached nor given layout params by a container.
   */
  @NonNull
  public static PinSponsoredPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinSponsoredPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate hand back the card root itself, while a
    // non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.pin_sponsored_post_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinSponsoredPostCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so the exception names the earliest missing view in this
    // order. If both action_button_container and sponsored_title are absent, for example, the
    // message names action_button_container, because that lookup runs first.
    missingId: {
      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_sponsored_desc;
      ExpandableTextView expandableSponsoredDesc = ViewBindings.findChildViewById(rootView, id);
      if (expandableSponsoredDesc == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by a cast. A root of
      // another type throws ClassCastException here.
      ConstraintLayout pinSponsoredPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.sponsored_description;
      SCTextView sponsoredDescription = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredDescription == null) {
        break missingId;
      }

      id = R.id.sponsored_title;
      SCTextView sponsoredTitle = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredTitle == null) {
        break missingId;
      }

      // Reached only when all seven child lookups found a view.
      return new PinSponsoredPostCardBinding((ConstraintLayout) rootView, actionButtonContainer,
          expandCollapse, expandableSponsoredDesc, expandableText, pinSponsoredPostCard,
          postImageContainer, sponsoredDescription, sponsoredTitle);
    }
    // Converts the failing ID to its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
