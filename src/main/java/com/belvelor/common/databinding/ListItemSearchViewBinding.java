/*
 * Binds list_item_search_view, a ConstraintLayout with one required SCTextView exposed as tvHint.
 * inflate builds the tree and defers to bind, which either finds tv_hint or throws a
 * NullPointerException carrying the resource name of that id.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ListItemSearchViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvHint;

  private ListItemSearchViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvHint) {
    this.rootView = rootView;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at this point; addView below attaches the view and
    // needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the lookup, so the error path after the block reports tv_hint when it
    // is absent.
    missingId: {
      id = R.id.tv_hint;
      SCTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Casting only after the lookup means a wrong root type surfaces as ClassCastException
      // rather than as a missing-view error.
      return new ListItemSearchViewBinding((ConstraintLayout) rootView, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
