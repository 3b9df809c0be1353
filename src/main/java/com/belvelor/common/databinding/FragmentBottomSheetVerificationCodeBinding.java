/*
 * Wraps a layout that exposes no child views: the binding holds only its ConstraintLayout root,
 * reached through getRoot(). Both inflate overloads end in bind, which only null-checks and casts
 * the root.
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

public final class FragmentBottomSheetVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentBottomSheetVerificationCodeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null; inflating with attachToRoot false makes
    // the call return this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetVerificationCodeBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit null check is the only validation; the cast below
    // throws ClassCastException if the root is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentBottomSheetVerificationCodeBinding((ConstraintLayout) rootView);
  }
}
