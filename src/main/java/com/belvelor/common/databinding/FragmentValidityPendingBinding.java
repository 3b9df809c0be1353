/*
 * Wraps the fragment_validity_pending layout, whose root is a ConstraintLayout, in a typed holder.
 * Both inflate overloads inflate the layout and pass the root to bind, which is the only path to
 * the private constructor. The one exposed view, bgApprovalPending, is that same root object, so
 * it and getRoot() return one instance.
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

/**
 * A view binding for the fragment_validity_pending.xml layout file.
 */
public final class FragmentValidityPendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgApprovalPending;

  private FragmentValidityPendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgApprovalPending) {
    this.rootView = rootView;
    this.bgApprovalPending = bgApprovalPending;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValidityPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValidityPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent only supplies layout parameters; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_validity_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidityPendingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here: the root view itself is reused as bgApprovalPending, and a
    // root that is not a ConstraintLayout throws ClassCastException.
    ConstraintLayout bgApprovalPending = (ConstraintLayout) rootView;
    return new FragmentValidityPendingBinding((ConstraintLayout) rootView, bgApprovalPending);
  }
}
