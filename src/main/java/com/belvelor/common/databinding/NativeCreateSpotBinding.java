/*
 * Wraps the native_create_spot layout and exposes only its ScrollView root, because bind looks up
 * no child views. inflate builds the tree and hands it to bind, which checks for null and casts.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class NativeCreateSpotBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private NativeCreateSpotBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCreateSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCreateSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching waits for addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.native_create_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCreateSpotBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ScrollView.
    return new NativeCreateSpotBinding((ScrollView) rootView);
  }
}
