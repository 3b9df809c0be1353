/*
 * Binds a layout whose root is a NestedScrollView and which has no children looked up by ID. bind
 * casts the root once and stores it in both rootView and nestedRoot, so the two fields refer to
 * the same object.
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

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView nestedRoot;

  private FragmentChangePasswordBinding(@NonNull NestedScrollView rootView,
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
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached through addView just when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search here: nestedRoot is the root itself, so getRoot() and nestedRoot return the
    // same view, and a root that is not a NestedScrollView fails with ClassCastException on this
    // cast.
    NestedScrollView nestedRoot = (NestedScrollView) rootView;

    return new FragmentChangePasswordBinding((NestedScrollView) rootView, nestedRoot);
  }
}
