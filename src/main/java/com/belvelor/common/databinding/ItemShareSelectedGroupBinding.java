/*
 * Wraps a view tree built from the item_share_selected_group layout in an object that holds typed
 * references to its ConstraintLayout root and its single ProfileView. Both inflate overloads build
 * the tree and hand it to bind, which is also the entry point for a tree the caller already holds,
 * so every instance passes through the same lookup.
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

import com.garrivik.milestone.views.ProfileView;
import com.belvelor.common.R;

public final class ItemShareSelectedGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProfileView pvSelected;

  private ItemShareSelectedGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileView pvSelected) {
    this.rootView = rootView;
    this.pvSelected = pvSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareSelectedGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareSelectedGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the parent is used only to create layout params. Attaching happens
    // below through addView, so a call with attachToParent true needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_share_selected_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareSelectedGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to the view that was missing. The
    // code after the block uses that id to name the view in its error.
    missingId: {
      id = R.id.pv_selected;
      ProfileView pvSelected = ViewBindings.findChildViewById(rootView, id);
      if (pvSelected == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than a missing-view error.
      return new ItemShareSelectedGroupBinding((ConstraintLayout) rootView, pvSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
