/*
 * Binds the fragment_enter_password layout, whose root must be a ConstraintLayout and which
 * exposes no child views, so binding is only a null check and a cast. Both inflate methods end in
 * bind, and getRoot returns the very view bind received.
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

public final class FragmentEnterPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentEnterPasswordBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here and attaching is done separately, so the call
    // returns the new root. attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.fragment_enter_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPasswordBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentEnterPasswordBinding((ConstraintLayout) rootView);
  }
}
