/*
 * Binds the fragment_reg_verification_wso2 layout, exposing only its ScrollView root. The inflate
 * overloads create that root and pass it to bind, which checks it and wraps it with no child
 * lookups.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class FragmentRegVerificationWso2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds only the root, so callers reach any children through getRoot.
   */
  private FragmentRegVerificationWso2Binding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegVerificationWso2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegVerificationWso2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reg_verification_wso2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegVerificationWso2Binding bind(@NonNull View rootView) {
    // A null root would pass the cast below unnoticed, so this check makes bind fail at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException.
    return new FragmentRegVerificationWso2Binding((ScrollView) rootView);
  }
}
