/*
 * Binds the password-reset success layout, whose ConstraintLayout root is the only view exposed,
 * both through getRoot() and through the rootLayout field. inflate builds the layout and passes
 * the root to bind. bind rejects null and casts the root once for each of the two references.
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

public final class HybridUsernamePasswordResetSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  private HybridUsernamePasswordResetSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HybridUsernamePasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HybridUsernamePasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned; it is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.hybrid_username_password_reset_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HybridUsernamePasswordResetSuccessBinding bind(@NonNull View rootView) {
    // Annotations do not stop a null argument at runtime, so the check is explicit and names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootLayout and rootView end up as the same object; a root that is not a ConstraintLayout
    // fails here with ClassCastException.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;

    return new HybridUsernamePasswordResetSuccessBinding((ConstraintLayout) rootView, rootLayout);
  }
}
