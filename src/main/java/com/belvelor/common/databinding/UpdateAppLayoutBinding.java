/*
 * Binds the update_app_layout layout, a RelativeLayout root with a single required SCImageView
 * child, update_app. bind throws NullPointerException naming update_app when that child is absent,
 * so updateApp is non-null on any instance. The inflate overloads inflate detached and end in
 * bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCImageView;
import com.belvelor.common.R;

public final class UpdateAppLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child view; found by id, not the root.
   */
  @NonNull
  public final SCImageView updateApp;

  private UpdateAppLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SCImageView updateApp) {
    this.rootView = rootView;
    this.updateApp = updateApp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView attaches; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.update_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // There is one lookup, so any break reports update_app.
    missingId: {
      id = R.id.update_app;
      SCImageView updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      // Cast after the lookup; a root that is not a RelativeLayout throws ClassCastException.
      return new UpdateAppLayoutBinding((RelativeLayout) rootView, updateApp);
    }
    // The id is mapped to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
