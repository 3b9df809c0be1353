/*
 * Binds the fragment_pin_post_list layout to its ConstraintLayout root and one required
 * RecyclerView. inflate produces the view without attaching it through the inflater, and bind
 * finds the RecyclerView by id or throws with that id's resource name.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class FragmentPinPostListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView pinPostRecyclerView;

  private FragmentPinPostListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pinPostRecyclerView) {
    this.rootView = rootView;
    this.pinPostRecyclerView = pinPostRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinPostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; when attachToParent is
    // true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_pin_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinPostListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.pin_post_recycler_view;
      // Null here means no view beneath rootView has pin_post_recycler_view, which leads to the
      // error after the block.
      RecyclerView pinPostRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pinPostRecyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentPinPostListBinding((ConstraintLayout) rootView, pinPostRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
