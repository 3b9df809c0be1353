/*
 * Binds the fragment_invite_contact layout, whose only exposed view is its ConstraintLayout root,
 * published both through getRoot and as clInviteUserList. No child lookups are made, so bind
 * cannot fail on a missing ID, only on a null or wrongly typed root.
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

public final class FragmentInviteContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInviteUserList;

  private FragmentInviteContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInviteUserList) {
    this.rootView = rootView;
    this.clInviteUserList = clInviteUserList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView so that bind gets the root, not the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invite_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteContactBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null argument is rejected here explicitly, with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clInviteUserList is the same object as the root, not a child; both fields refer to one view.
    ConstraintLayout clInviteUserList = (ConstraintLayout) rootView;

    return new FragmentInviteContactBinding((ConstraintLayout) rootView, clInviteUserList);
  }
}
