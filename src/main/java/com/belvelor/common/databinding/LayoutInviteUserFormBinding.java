/*
 * Wraps layout_invite_user_form, binding only its ConstraintLayout root, with no child fields.
 * inflate creates the view and passes it to bind. bind rejects a null root and casts it, so
 * callers must locate any form widgets under getRoot() themselves.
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

public final class LayoutInviteUserFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutInviteUserFormBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInviteUserFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInviteUserFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. A true attachToParent adds the view below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_invite_user_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInviteUserFormBinding bind(@NonNull View rootView) {
    // Nothing else here would fail on null, because casting null succeeds, so the explicit check
    // keeps getRoot() non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutInviteUserFormBinding((ConstraintLayout) rootView);
  }
}
