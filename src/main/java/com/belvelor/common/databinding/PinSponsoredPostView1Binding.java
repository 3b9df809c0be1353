/*
 * Binds one inflated sponsored post layout whose root is a RelativeLayout, exposing its six child
 * views as typed fields. Both inflate overloads create the tree from the layout resource and
 * finish in bind. bind finds each child by ID in a fixed order and throws on the first one
 * missing; otherwise it builds the binding. Unlike the card bindings beside it, no field other
 * than rootView holds the root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Obtained only from bind or inflate, because the constructor is private.
 */
public final class PinSponsoredPostView1Binding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  private PinSponsoredPostView1Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull FrameLayout imageContainer, @NonNull ImageView postImage1,
      @NonNull ExpandableTextView selfieContestText, @NonNull SCTextView selfieContestTitle) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left unattached and gets no container layout params.
   */
  @NonNull
  public static PinSponsoredPostView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinSponsoredPostView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the returned view is the layout root rather than the parent; a
    // supplied parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.pin_sponsored_post_view_1, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinSponsoredPostView1Binding bind(@NonNull View rootView) {
    int id;
    // id records each ID before its lookup, so on a break it names the first child that was not
    // found, in the order below.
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

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = ViewBindings.findChildViewById(rootView, id);
      if (postImage1 == null) {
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

      // The root is cast, not looked up; a root that is not a RelativeLayout throws
      // ClassCastException here, after all six children were found.
      return new PinSponsoredPostView1Binding((RelativeLayout) rootView, expandCollapse,
          expandableText, imageContainer, postImage1, selfieContestText, selfieContestTitle);
    }
    // Maps the missing ID to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
