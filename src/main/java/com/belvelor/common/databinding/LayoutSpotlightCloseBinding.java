/*
 * Binds a layout whose root is itself a MaterialButton, so there are no child lookups. btnCancel
 * and getRoot() are the same button, and bind only checks for null and casts.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

public final class LayoutSpotlightCloseBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton btnCancel;

  private LayoutSpotlightCloseBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton btnCancel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpotlightCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpotlightCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spotlight_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpotlightCloseBinding bind(@NonNull View rootView) {
    // The explicit null check is needed because no id lookup comes before it to fail; the message
    // is the argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a MaterialButton, which is the only
    // failure left after the null check.
    MaterialButton btnCancel = (MaterialButton) rootView;

    return new LayoutSpotlightCloseBinding((MaterialButton) rootView, btnCancel);
  }
}
