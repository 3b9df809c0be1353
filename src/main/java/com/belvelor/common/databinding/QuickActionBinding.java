/*
 * Binds the quick action layout: a RelativeLayout holding a search edit field, a ProgressBar, an
 * ImageView, a text view and a RecyclerView. inflate builds R.layout.quick_action and passes its
 * root to bind. bind resolves each child by id and builds the binding only when all are present;
 * otherwise it throws with the first missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class QuickActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar circleProgressBar;

  @NonNull
  public final SCEditText etSearchAction;

  @NonNull
  public final ImageView ivDown;

  /**
   * Same object as the root view. bind fills it by cast, not by id lookup.
   */
  @NonNull
  public final RelativeLayout rlMainLayout;

  @NonNull
  public final RelativeLayout rlSearchText;

  @NonNull
  public final RecyclerView rvQuickActions;

  @NonNull
  public final SCTextView tvQuickAction;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private QuickActionBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar circleProgressBar, @NonNull SCEditText etSearchAction,
      @NonNull ImageView ivDown, @NonNull RelativeLayout rlMainLayout,
      @NonNull RelativeLayout rlSearchText, @NonNull RecyclerView rvQuickActions,
      @NonNull SCTextView tvQuickAction) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.etSearchAction = etSearchAction;
    this.ivDown = ivDown;
    this.rlMainLayout = rlMainLayout;
    this.rlSearchText = rlSearchText;
    this.rvQuickActions = rvQuickActions;
    this.tvQuickAction = tvQuickAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the layout itself and not parent. parent
    // still decides which kind of LayoutParams the root gets.
    View root = inflater.inflate(R.layout.quick_action, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickActionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id before searching, so breaking out leaves id set to the first
    // missing view in this order. The lines after the block turn that id into the error message.
    missingId: {
      id = R.id.circle_progressBar;
      ProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.et_search_action;
      SCEditText etSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (etSearchAction == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      // findChildViewById looks only beneath rootView, so the root is taken by casting it. A root
      // that is not a RelativeLayout throws a ClassCastException here.
      RelativeLayout rlMainLayout = (RelativeLayout) rootView;

      id = R.id.rl_search_text;
      RelativeLayout rlSearchText = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchText == null) {
        break missingId;
      }

      id = R.id.rv_quick_actions;
      RecyclerView rvQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickActions == null) {
        break missingId;
      }

      id = R.id.tv_quickAction;
      SCTextView tvQuickAction = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickAction == null) {
        break missingId;
      }

      return new QuickActionBinding((RelativeLayout) rootView, circleProgressBar, etSearchAction,
          ivDown, rlMainLayout, rlSearchText, rvQuickActions, tvQuickAction);
    }
    // Builds the message from the resource name of the failed id; for example, it ends in
    // :id/rv_quick_actions when the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
