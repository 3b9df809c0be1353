/*
 * Binds the native_on_boarding_header layout, whose ConstraintLayout root is exposed both through
 * getRoot and through the header field. Both inflate overloads pass the new tree to bind, which
 * rejects null and casts the root. bind does no child lookups, so it never raises a missing-view
 * error.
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

public final class NativeOnBoardingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout header;

  private NativeOnBoardingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeOnBoardingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeOnBoardingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView below is called on it.
    View root = inflater.inflate(R.layout.native_on_boarding_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeOnBoardingHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts give the same object, and a root that is not a ConstraintLayout fails at this
    // first one.
    ConstraintLayout header = (ConstraintLayout) rootView;

    return new NativeOnBoardingHeaderBinding((ConstraintLayout) rootView, header);
  }
}
