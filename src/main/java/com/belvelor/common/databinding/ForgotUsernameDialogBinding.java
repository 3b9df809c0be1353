/*
 * Wraps the forgot-username dialog layout, whose root is a ConstraintLayout. It exposes no child
 * views, so bind performs no lookups and only checks and casts the root.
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

public final class ForgotUsernameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ForgotUsernameDialogBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotUsernameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotUsernameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. The view is added below only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.forgot_username_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotUsernameDialogBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView. Without this check, casting null
    // succeeds and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ForgotUsernameDialogBinding((ConstraintLayout) rootView);
  }
}
