/*
 * Wraps the fragment_signin_email_or_mobile_native layout, whose root is a ScrollView, without
 * binding any child views. Both inflate overloads go through bind, which only checks the root and
 * casts it.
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

public final class FragmentSigninEmailOrMobileNativeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentSigninEmailOrMobileNativeBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSigninEmailOrMobileNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninEmailOrMobileNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true, the root is added to
    // parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_signin_email_or_mobile_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigninEmailOrMobileNativeBinding bind(@NonNull View rootView) {
    // This check stands in for child lookups; a null root fails here with the message rootView
    // instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSigninEmailOrMobileNativeBinding((ScrollView) rootView);
  }
}
