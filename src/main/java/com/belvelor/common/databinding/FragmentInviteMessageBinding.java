/*
 * Binds the fragment_invite_message layout, exposing only its NestedScrollView root through
 * getRoot, with no child fields. inflate builds the tree and passes it to bind, which rejects null
 * and casts the root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class FragmentInviteMessageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentInviteMessageBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params for the root; addView does the attaching so that bind
    // sees the root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invite_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteMessageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the top view to be a NestedScrollView; any other type throws
    // ClassCastException.
    return new FragmentInviteMessageBinding((NestedScrollView) rootView);
  }
}
