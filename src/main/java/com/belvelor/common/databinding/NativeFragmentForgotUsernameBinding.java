/*
 * Wraps the native_fragment_forgot_username layout with only its ConstraintLayout root, since bind
 * checks for no children. Both inflate overloads lead to bind, so the same null check and cast
 * apply whether the tree was inflated here or elsewhere.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class NativeFragmentForgotUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NativeFragmentForgotUsernameBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeFragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeFragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout parameters from it without
    // joining it; joining happens below only when asked.
    View root = inflater.inflate(R.layout.native_fragment_forgot_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeFragmentForgotUsernameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with ClassCastException.
    return new NativeFragmentForgotUsernameBinding((ConstraintLayout) rootView);
  }
}
