/*
 * Binds the fragment_native_forgot_pin layout by keeping its ScrollView root and nothing else. The
 * inflate overloads inflate the layout detached and pass the result to bind, which only
 * null-checks and casts it.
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

public final class FragmentNativeForgotPinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentNativeForgotPinBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeForgotPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching even when parent is given; the branch below
    // attaches instead.
    View root = inflater.inflate(R.layout.fragment_native_forgot_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeForgotPinBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollView raises ClassCastException.
    return new FragmentNativeForgotPinBinding((ScrollView) rootView);
  }
}
