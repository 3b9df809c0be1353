/*
 * Binds the fragment_group_post_list2 layout, whose root is a FrameLayout, to six typed child view
 * fields. inflate creates the tree and delegates to bind. bind looks up each child by ID in
 * alphabetical order and either builds the instance or throws, naming the first missing ID. Every
 * field is assigned once in the private constructor and is never null.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.belvelor.common.R;

public final class FragmentGroupPostList2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout groupCreationLayout;

  /**
   * Typed as a project view class, so the layout must declare that class or a subclass under
   * group_creation_successful_layout; otherwise the implicit cast in the lookup fails.
   */
  @NonNull
  public final GroupCreationSuccessfulLayout groupCreationSuccessfulLayout;

  @NonNull
  public final RecyclerView postListRecylerView;

  @NonNull
  public final ProgressCardView progressBar;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Only reached from bind, after all six lookups have succeeded.
   */
  private FragmentGroupPostList2Binding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout groupCreationLayout,
      @NonNull GroupCreationSuccessfulLayout groupCreationSuccessfulLayout,
      @NonNull RecyclerView postListRecylerView, @NonNull ProgressCardView progressBar,
      @NonNull RelativeLayout progressBarLayout, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.groupCreationLayout = groupCreationLayout;
    this.groupCreationSuccessfulLayout = groupCreationSuccessfulLayout;
    this.postListRecylerView = postListRecylerView;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupPostList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupPostList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the FrameLayout root. Attachment is left to addView so
    // that bind receives the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_group_post_list2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupPostList2Binding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each break exits with id holding the lookup that returned null. A successful pass returns
    // inside the block, so the lines after it handle only failure.
    missingId: {
      id = R.id.group_creation_layout;
      RelativeLayout groupCreationLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupCreationLayout == null) {
        break missingId;
      }

      id = R.id.group_creation_successful_layout;
      GroupCreationSuccessfulLayout groupCreationSuccessfulLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupCreationSuccessfulLayout == null) {
        break missingId;
      }

      id = R.id.post_list_recyler_view;
      RecyclerView postListRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (postListRecylerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressCardView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree's top view is not a FrameLayout.
      return new FragmentGroupPostList2Binding((FrameLayout) rootView, groupCreationLayout,
          groupCreationSuccessfulLayout, postListRecylerView, progressBar, progressBarLayout,
          swipeContainer);
    }
    // Converts the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
