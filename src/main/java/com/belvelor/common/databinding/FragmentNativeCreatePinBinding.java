/*
 * Binds the fragment_native_create_pin layout by its root only. It exposes no child views, so bind
 * just checks for null and casts the root to ScrollView, and children must be reached through
 * getRoot.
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

public final class FragmentNativeCreatePinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentNativeCreatePinBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout's own root. Attaching
    // when attachToParent is true then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_native_create_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeCreatePinBinding bind(@NonNull View rootView) {
    // These two steps are the only checks: a null root throws NullPointerException("rootView"),
    // and a root that is not a ScrollView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentNativeCreatePinBinding((ScrollView) rootView);
  }
}
