/*
 * Binds the fragment_reset_pin layout, whose only bound view is its ConstraintLayout root. The
 * inflate overloads create that root and pass it to bind. bind checks it for null and stores the
 * same object as both rootView and parentLayout.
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

public final class FragmentResetPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  private FragmentResetPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reset_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPinBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below unnoticed, so this check makes bind fail at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    ConstraintLayout parentLayout = (ConstraintLayout) rootView;

    return new FragmentResetPinBinding((ConstraintLayout) rootView, parentLayout);
  }
}
