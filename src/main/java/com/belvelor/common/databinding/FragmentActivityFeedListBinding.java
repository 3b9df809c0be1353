/*
 * Binds the activity feed list screen: a ConstraintLayout root with a RecyclerView for feeds, a
 * swipe-refresh container, a progress card and an included new-update button. bind resolves four
 * ids in order. For the included button it finds the plain view and wraps it in its own
 * NewUpdateButtonBinding, so callers reach the button's children through that nested object. A
 * missing id stops the lookup and throws a NullPointerException with that id's resource name.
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

import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.belvelor.common.R;

public final class FragmentActivityFeedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView feedsRecyclerView;

  /**
   * Nested binding for the included layout, created from the view found under new_update_button;
   * it is not a view itself.
   */
  @NonNull
  public final NewUpdateButtonBinding newUpdateButton;

  @NonNull
  public final ProgressCardView progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentActivityFeedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView feedsRecyclerView, @NonNull NewUpdateButtonBinding newUpdateButton,
      @NonNull ProgressCardView progressBar, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.feedsRecyclerView = feedsRecyclerView;
    this.newUpdateButton = newUpdateButton;
    this.progressBar = progressBar;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityFeedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityFeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activity_feed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityFeedListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feeds_recycler_view;
      RecyclerView feedsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (feedsRecyclerView == null) {
        break missingId;
      }

      id = R.id.new_update_button;
      // Looked up as a plain View because its children are bound by the nested binding, not here.
      View newUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (newUpdateButton == null) {
        break missingId;
      }
      // This runs only after the null check, so a missing include is reported under
      // new_update_button's name. No exception thrown inside the nested bind is caught here.
      NewUpdateButtonBinding binding_newUpdateButton = NewUpdateButtonBinding.bind(newUpdateButton);

      id = R.id.progress_bar;
      ProgressCardView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new FragmentActivityFeedListBinding((ConstraintLayout) rootView, feedsRecyclerView,
          binding_newUpdateButton, progressBar, swipeContainer);
    }
    // Resolves the id left by the last attempted lookup, e.g. progress_bar if the first two
    // lookups succeeded and the third failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
