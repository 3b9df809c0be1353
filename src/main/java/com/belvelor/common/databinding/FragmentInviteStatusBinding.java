/*
 * Binds the fragment_invite_status layout, exposing only its ConstraintLayout root through
 * getRoot, with no child fields. inflate creates the tree and passes it to bind, which rejects
 * null and casts the root.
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

public final class FragmentInviteStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentInviteStatusBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params for the root; addView does the attaching so that bind
    // sees the root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invite_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteStatusBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
    return new FragmentInviteStatusBinding((ConstraintLayout) rootView);
  }
}
