/*
 * Binds the username_password_reset_success layout, which exposes no child views; besides the
 * root, its only field is rootLayout, the same ConstraintLayout. bind therefore does no id lookups
 * and cannot report a missing view. It only checks rootView for null and casts it.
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

public final class UsernamePasswordResetSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private UsernamePasswordResetSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernamePasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsernamePasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and addView attaches; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.username_password_reset_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsernamePasswordResetSuccessBinding bind(@NonNull View rootView) {
    // Stands in for the missing-view path. Without it, casting null would succeed and the binding
    // would hold null in both fields despite their annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;

    return new UsernamePasswordResetSuccessBinding((ConstraintLayout) rootView, rootLayout);
  }
}
