/*
 * Binds the fragment_web_app_scroll layout: a CoordinatorLayout root with a FloatingActionButton,
 * a SwipeRefreshLayout and a RecyclerView. inflate creates the tree and passes its root to bind.
 * bind finds the three children in order and returns an instance only when all exist; otherwise it
 * throws NullPointerException with the first absent id. Each field is fixed at construction, and
 * the instance holds no other state.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvelor.common.R;

/**
 * A view binding for the fragment_web_app_scroll.xml layout file.
 */
public final class FragmentWebAppScrollBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final SwipeRefreshLayout swipeRoot;

  @NonNull
  public final RecyclerView webAppGridView;

  private FragmentWebAppScrollBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull SwipeRefreshLayout swipeRoot,
      @NonNull RecyclerView webAppGridView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.swipeRoot = swipeRoot;
    this.webAppGridView = webAppGridView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebAppScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebAppScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root, because attachment is deferred to the addView below.
    View root = inflater.inflate(R.layout.fragment_web_app_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebAppScrollBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.action_button;
      // This is the Material FloatingActionButton class, unlike the MovableFloatingActionButton
      // bound to the same action_button id in FragmentWebAppBinding; a view of another class fails
      // this cast.
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.swipe_root;
      SwipeRefreshLayout swipeRoot = ViewBindings.findChildViewById(rootView, id);
      if (swipeRoot == null) {
        break missingId;
      }

      id = R.id.web_app_grid_view;
      RecyclerView webAppGridView = ViewBindings.findChildViewById(rootView, id);
      if (webAppGridView == null) {
        break missingId;
      }

      // For example, if action_button and swipe_root are found but web_app_grid_view is not,
      // control never reaches here and the thrown message names web_app_grid_view. A root that is
      // not a CoordinatorLayout throws ClassCastException at this cast.
      return new FragmentWebAppScrollBinding((CoordinatorLayout) rootView, actionButton, swipeRoot,
          webAppGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
