/*
 * Binds the five required child views of the sponsored_post_view_0 layout, whose root must be a
 * RelativeLayout, to final public fields. The inflate overloads build the tree from that layout
 * and pass its root to bind. bind looks up action_button, expand_collapse, expandable_text,
 * selfie_contest_text and selfie_contest_title in that order. It builds the binding only if every
 * one is found; otherwise it throws, naming the first ID that is absent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredPostView0Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView actionButton;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  /**
   * Private, so every instance comes from bind and has all five fields non-null. Three parameters
   * share the SCTextView type, so their order must match the call in bind exactly.
   */
  private SponsoredPostView0Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView actionButton, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull ExpandableTextView selfieContestText,
      @NonNull SCTextView selfieContestTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView0Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML attributes until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView does that below. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sponsored_post_view_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView0Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Example: a layout lacking only selfie_contest_title passes the first four checks and reaches
    // the last one with id set to R.id.selfie_contest_title, which is the name the exception
    // reports.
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

      // Only reached when all five lookups succeed. The cast throws ClassCastException if the root
      // is another view type.
      return new SponsoredPostView0Binding((RelativeLayout) rootView, actionButton, expandCollapse,
          expandableText, selfieContestText, selfieContestTitle);
    }
    // The full package:type/entry name from getResourceName goes into the exception message
    // instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
