/*
 * Binds the card_sticky_posts layout to typed view references. inflate builds the hierarchy and
 * passes its root to bind, which requires six child views by id and returns a binding whose fields
 * are fixed from then on. The root ConstraintLayout is returned by getRoot and also stored as
 * stickyPostsContainer. A missing child stops binding with a NullPointerException naming that
 * child's resource id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CardStickyPostsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView pinCountTextView;

  @NonNull
  public final MaterialButton pinExpand;

  @NonNull
  public final SCImageView pinImageView;

  @NonNull
  public final SCTextView pinTextView;

  /**
   * Same object as the root returned by getRoot; bind casts the root into this field rather than
   * searching for an id.
   */
  @NonNull
  public final ConstraintLayout stickyPostsContainer;

  @NonNull
  public final RecyclerView stickyPostsListRecyclerView;

  @NonNull
  public final ProgressBar stickyPostsProgressBar;

  private CardStickyPostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView pinCountTextView, @NonNull MaterialButton pinExpand,
      @NonNull SCImageView pinImageView, @NonNull SCTextView pinTextView,
      @NonNull ConstraintLayout stickyPostsContainer,
      @NonNull RecyclerView stickyPostsListRecyclerView,
      @NonNull ProgressBar stickyPostsProgressBar) {
    this.rootView = rootView;
    this.pinCountTextView = pinCountTextView;
    this.pinExpand = pinExpand;
    this.pinImageView = pinImageView;
    this.pinTextView = pinTextView;
    this.stickyPostsContainer = stickyPostsContainer;
    this.stickyPostsListRecyclerView = stickyPostsListRecyclerView;
    this.stickyPostsProgressBar = stickyPostsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardStickyPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStickyPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation; attaching is done separately
    // afterwards, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.card_sticky_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardStickyPostsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each search so that, on break, it names the view that failed. The order
    // below decides which id is reported when several views are missing.
    missingId: {
      id = R.id.pin_count_text_view;
      SCTextView pinCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (pinCountTextView == null) {
        break missingId;
      }

      id = R.id.pin_expand;
      MaterialButton pinExpand = ViewBindings.findChildViewById(rootView, id);
      if (pinExpand == null) {
        break missingId;
      }

      id = R.id.pin_image_view;
      SCImageView pinImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinImageView == null) {
        break missingId;
      }

      // The id name is used exactly as declared in the layout, mixed case included. Renaming it
      // there changes the R.id field this line refers to.
      id = R.id.pin_text_View;
      SCTextView pinTextView = ViewBindings.findChildViewById(rootView, id);
      if (pinTextView == null) {
        break missingId;
      }

      // Assigned between the lookups with no null check, because the root is the parameter itself.
      // A root of another type throws ClassCastException here, before the recycler and progress
      // bar lookups run.
      ConstraintLayout stickyPostsContainer = (ConstraintLayout) rootView;

      id = R.id.sticky_posts_list_recycler_view;
      RecyclerView stickyPostsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stickyPostsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.sticky_posts_progress_bar;
      ProgressBar stickyPostsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stickyPostsProgressBar == null) {
        break missingId;
      }

      return new CardStickyPostsBinding((ConstraintLayout) rootView, pinCountTextView, pinExpand,
          pinImageView, pinTextView, stickyPostsContainer, stickyPostsListRecyclerView,
          stickyPostsProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
