/*
 * View binding for a forgot-username layout whose root is a ConstraintLayout, which is the only
 * view it keeps. inflate builds the view and passes it to bind. bind rejects null and casts to
 * ConstraintLayout, so a root of any other type throws ClassCastException.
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

public final class Wso2FragmentForgotUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private Wso2FragmentForgotUsernameBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Wso2FragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Wso2FragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent for layout params only; the explicit addView below does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wso2_fragment_forgot_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Wso2FragmentForgotUsernameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Annotations do not stop a null argument at runtime, so this check fails fast with the
      // parameter name.
      throw new NullPointerException("rootView");
    }

    return new Wso2FragmentForgotUsernameBinding((ConstraintLayout) rootView);
  }
}
