/*
 * Binds the fragment_post_list2 layout, whose root is a SwipeRefreshLayout, to typed fields so
 * callers skip repeated view lookups. Both inflate overloads create the root view and pass it to
 * bind. bind looks up the ConstraintLayout and RecyclerView children by ID and throws if either is
 * absent, then passes them to the private constructor. The root fills both getRoot and
 * swipeContainer.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class FragmentPostList2Binding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView postListRecylerView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentPostList2Binding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView postListRecylerView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.container = container;
    this.postListRecylerView = postListRecylerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is left
    // to the step below; if attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_post_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostList2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view. For example, if container is found but post_list_recyler_view is not, the
    // exception names post_list_recyler_view.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.post_list_recyler_view;
      RecyclerView postListRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (postListRecylerView == null) {
        break missingId;
      }

      // The root itself is the swipe container; a root that is not a SwipeRefreshLayout fails here
      // with ClassCastException.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentPostList2Binding((SwipeRefreshLayout) rootView, container,
          postListRecylerView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
