/*
 * Binds the fragment_views layout: a FrameLayout root holding a RecyclerView, a RelativeLayout and
 * an SCTextView, each exposed as a public final field. inflate builds the view tree and passes its
 * root to bind. bind looks up the three children by id in a fixed order and builds the instance
 * only when all are found; otherwise it throws NullPointerException naming the first absent id.
 * Fields are set once in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding for the fragment_views.xml layout file.
 */
public final class FragmentViewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView likeViewCount;

  @NonNull
  public final RelativeLayout rlNoInteractions;

  @NonNull
  public final SCTextView tvNoInteractions;

  private FragmentViewsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView likeViewCount, @NonNull RelativeLayout rlNoInteractions,
      @NonNull SCTextView tvNoInteractions) {
    this.rootView = rootView;
    this.likeViewCount = likeViewCount;
    this.rlNoInteractions = rlNoInteractions;
    this.tvNoInteractions = tvNoInteractions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; attaching happens below, after inflation
    // completes.
    View root = inflater.inflate(R.layout.fragment_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still holds the id that
      // was not found.
      id = R.id.likeViewCount;
      RecyclerView likeViewCount = ViewBindings.findChildViewById(rootView, id);
      if (likeViewCount == null) {
        break missingId;
      }

      id = R.id.rl_no_interactions;
      RelativeLayout rlNoInteractions = ViewBindings.findChildViewById(rootView, id);
      if (rlNoInteractions == null) {
        break missingId;
      }

      id = R.id.tv_no_interactions;
      SCTextView tvNoInteractions = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInteractions == null) {
        break missingId;
      }

      // The root cast happens only after all children are found; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new FragmentViewsBinding((FrameLayout) rootView, likeViewCount, rlNoInteractions,
          tvNoInteractions);
    }
    // Reached only via break. For example, if likeViewCount is found but rl_no_interactions is
    // not, id is R.id.rl_no_interactions and the message ends with its full resource name, of the
    // form package:id/rl_no_interactions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
