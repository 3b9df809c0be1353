/*
 * Wraps the native_registration_set_password_fragment layout and exposes only its ScrollView root,
 * since bind checks for no children. The one-argument inflate passes a null parent and no
 * attachment to the three-argument form, which then calls bind.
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

public final class NativeRegistrationSetPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private NativeRegistrationSetPasswordFragmentBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeRegistrationSetPasswordFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeRegistrationSetPasswordFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the inflated root rather than the parent LayoutInflater
    // would return when attaching; addView below covers the attach case.
    View root = inflater.inflate(R.layout.native_registration_set_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeRegistrationSetPasswordFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollView throws ClassCastException.
    return new NativeRegistrationSetPasswordFragmentBinding((ScrollView) rootView);
  }
}
