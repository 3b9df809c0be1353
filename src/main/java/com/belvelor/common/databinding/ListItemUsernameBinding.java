/*
 * Binds list_item_username, a ConstraintLayout with a single required SCTextView held as
 * tvUsername. inflate produces the tree and calls bind, which resolves tv_username once or throws
 * a NullPointerException naming that id, so later code reads the field instead of searching again.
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

public final class ListItemUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvUsername;

  private ListItemUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvUsername) {
    this.rootView = rootView;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attachToRoot stays false; addView below performs the
    // attach and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUsernameBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before the search, a failed lookup leaves R.id.tv_username for the message
    // built after the block.
    missingId: {
      id = R.id.tv_username;
      SCTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a ConstraintLayout raises ClassCastException
      // here even though tv_username was found.
      return new ListItemUsernameBinding((ConstraintLayout) rootView, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
