/*
 * Binds a layout whose root is a NestedScrollView and holds that root twice: as rootView for
 * getRoot() and as the public nestedRoot. No child views are searched, so bind can fail only on a
 * null root or a root of the wrong type.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class FragmentChangePasswordHybridBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView nestedRoot;

  private FragmentChangePasswordHybridBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView nestedRoot) {
    this.rootView = rootView;
    this.nestedRoot = nestedRoot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordHybridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordHybridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the root, not parent, is returned; attaching it to parent then
    // needs attachToParent true and a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_password_hybrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordHybridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // nestedRoot is the root itself, not a child found by ID, so any change made through
    // nestedRoot is a change to the view getRoot() returns.
    NestedScrollView nestedRoot = (NestedScrollView) rootView;

    return new FragmentChangePasswordHybridBinding((NestedScrollView) rootView, nestedRoot);
  }
}
