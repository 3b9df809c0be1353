/*
 * Wraps layout_invite_user_add, whose only bound view is its FrameLayout root, and exposes no
 * child fields. inflate creates the view and bind checks the root for null and casts it, so any
 * content under the root must be found by the caller.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class LayoutInviteUserAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutInviteUserAddBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInviteUserAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInviteUserAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the addView below requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_invite_user_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInviteUserAddBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root would otherwise pass the cast and yield a
    // binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutInviteUserAddBinding((FrameLayout) rootView);
  }
}
