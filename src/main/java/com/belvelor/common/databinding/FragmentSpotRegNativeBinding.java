/*
 * Wraps the fragment_spot_reg_native layout, whose root is a NestedScrollView, and binds no child
 * views by ID. Inflation goes through bind, which only checks the root and casts it.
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

public final class FragmentSpotRegNativeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentSpotRegNativeBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotRegNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotRegNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. Attaching is done by hand when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_spot_reg_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotRegNativeBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check. A null root fails here with the message
    // rootView, and a root of another type fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSpotRegNativeBinding((NestedScrollView) rootView);
  }
}
