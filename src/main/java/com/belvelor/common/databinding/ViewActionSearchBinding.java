/*
 * Binds the view_action_search layout, whose root is a RelativeLayout. inflate() creates the tree
 * and passes it to bind(). bind() resolves five required children by id in a fixed order and
 * builds the binding only after every lookup succeeds. The first child not found stops the search,
 * and its resource name is reported in a NullPointerException.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewActionSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dummyView;

  @NonNull
  public final LinearLayout microappContainer;

  @NonNull
  public final SCTextView multipleApp;

  @NonNull
  public final RelativeLayout multipleappContainer;

  @NonNull
  public final RecyclerView rvSearchAction;

  private ViewActionSearchBinding(@NonNull RelativeLayout rootView, @NonNull View dummyView,
      @NonNull LinearLayout microappContainer, @NonNull SCTextView multipleApp,
      @NonNull RelativeLayout multipleappContainer, @NonNull RecyclerView rvSearchAction) {
    this.rootView = rootView;
    this.dummyView = dummyView;
    this.microappContainer = microappContainer;
    this.multipleApp = multipleApp;
    this.multipleappContainer = multipleappContainer;
    this.rvSearchAction = rvSearchAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching through addView afterwards keeps the
    // result the inflated root, which bind() expects.
    View root = inflater.inflate(R.layout.view_action_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Each id is stored just before its lookup, so on a break it names the child that failed.
      // For example, if dummyView is found but microapp_container is not, id holds
      // R.id.microapp_container and the three later lookups never run.
      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.microapp_container;
      LinearLayout microappContainer = ViewBindings.findChildViewById(rootView, id);
      if (microappContainer == null) {
        break missingId;
      }

      id = R.id.multiple_app;
      SCTextView multipleApp = ViewBindings.findChildViewById(rootView, id);
      if (multipleApp == null) {
        break missingId;
      }

      id = R.id.multipleapp_container;
      RelativeLayout multipleappContainer = ViewBindings.findChildViewById(rootView, id);
      if (multipleappContainer == null) {
        break missingId;
      }

      id = R.id.rv_search_action;
      RecyclerView rvSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchAction == null) {
        break missingId;
      }

      // The root is cast only after all five lookups. A root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-id error.
      return new ViewActionSearchBinding((RelativeLayout) rootView, dummyView, microappContainer,
          multipleApp, multipleappContainer, rvSearchAction);
    }
    // Turns the numeric id back into its package:type/entry name so the message shows which child
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
