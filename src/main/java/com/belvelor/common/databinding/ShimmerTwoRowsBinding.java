/*
 * Binds the shimmer_two_rows layout, which exposes no named child views, so the binding holds only
 * its LinearLayout root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class ShimmerTwoRowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShimmerTwoRowsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerTwoRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerTwoRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_two_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerTwoRowsBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only validation, and its exception
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view must be a LinearLayout, or the cast throws ClassCastException.
    return new ShimmerTwoRowsBinding((LinearLayout) rootView);
  }
}
