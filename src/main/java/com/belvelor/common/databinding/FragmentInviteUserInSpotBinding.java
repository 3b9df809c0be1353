/*
 * Binds the fragment_invite_user_in_spot layout, exposing its ConstraintLayout root both through
 * getRoot and as clRoot. No child lookups are made, so bind fails only on a null or wrongly typed
 * root. inflate creates the tree and hands it to bind.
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

public final class FragmentInviteUserInSpotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  private FragmentInviteUserInSpotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot) {
    this.rootView = rootView;
    this.clRoot = clRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteUserInSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteUserInSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params; addView attaches it so that bind receives the
    // root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invite_user_in_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteUserInSpotBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so null is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clRoot is the same object as the root, not a child view; both fields refer to one view.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;

    return new FragmentInviteUserInSpotBinding((ConstraintLayout) rootView, clRoot);
  }
}
