/*
 * Wraps the native_onboarding_fragment layout and exposes only its ScrollView root; bind does no
 * child lookups. Inflating and binding are separate steps, so a tree inflated elsewhere can be
 * wrapped through bind alone.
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

public final class NativeOnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private NativeOnboardingFragmentBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the inflated root, not the parent LayoutInflater
    // returns when attaching; with attach true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.native_onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeOnboardingFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a ScrollView.
    return new NativeOnboardingFragmentBinding((ScrollView) rootView);
  }
}
