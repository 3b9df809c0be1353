/*
 * Binds a small layout whose ConstraintLayout root contains a single ImageButton. The inflate
 * overloads create the view, and bind looks up the button by id and fails with its resource name
 * if it is absent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class LayoutSearchButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton searchButton;

  private LayoutSearchButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton searchButton) {
    this.rootView = rootView;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_button, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null. The view is
      // added after inflation so that inflate can use parent for layout params without attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      id = R.id.search_button;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type fails this cast.
      return new LayoutSearchButtonBinding((ConstraintLayout) rootView, searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
