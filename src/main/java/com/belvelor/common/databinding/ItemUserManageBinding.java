/*
 * Binds the item_user_manage layout, whose only exposed view is its ConstraintLayout root. bind
 * performs no child lookups, so it cannot fail for a missing id. It throws only for a null view or
 * a root of another type.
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

public final class ItemUserManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; it is exposed publicly, while rootView is reachable
   * only through getRoot.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  private ItemUserManageBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemUserManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_manage, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserManageBinding bind(@NonNull View rootView) {
    // Guards against a null rootView despite the annotation. Such a call fails with a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is taken by cast, not by lookup, since a child lookup does not examine the root
    // view itself.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;

    return new ItemUserManageBinding((ConstraintLayout) rootView, clRoot);
  }
}
