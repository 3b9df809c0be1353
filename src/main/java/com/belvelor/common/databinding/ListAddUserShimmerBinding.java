/*
 * Binds the list_add_user_shimmer layout, a ConstraintLayout with three required child views held
 * as plain View fields. inflate builds the tree and calls bind, which checks thumbnail, view1 and
 * view2 in that order and throws on the first one missing. Otherwise the binding keeps the root
 * and the three views for the caller.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ListAddUserShimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so any view type under this id satisfies bind, and callers need a cast for
   * widget-specific methods.
   */
  @NonNull
  public final View thumbnail;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private ListAddUserShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View thumbnail,
      @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAddUserShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAddUserShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching happens through addView below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_add_user_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAddUserShimmerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the id of the view that was not found.
    missingId: {
      id = R.id.thumbnail;
      View thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all three ids were found.
      return new ListAddUserShimmerBinding((ConstraintLayout) rootView, thumbnail, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
