/*
 * Binds the fragment_native_invite_user_option layout, whose ConstraintLayout root is exposed
 * twice: through getRoot and through the public parentLayout field. Inflating goes through bind,
 * which performs no child lookups.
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

public final class FragmentNativeInviteUserOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns both from one view.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  private FragmentNativeInviteUserOptionBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentNativeInviteUserOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeInviteUserOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, gives layout params only; attaching is deferred to the check below so it
    // happens once.
    View root = inflater.inflate(R.layout.fragment_native_invite_user_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeInviteUserOptionBinding bind(@NonNull View rootView) {
    // Runtime guard, since @NonNull is not enforced; a null root throws here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout parentLayout = (ConstraintLayout) rootView;

    return new FragmentNativeInviteUserOptionBinding((ConstraintLayout) rootView, parentLayout);
  }
}
