/*
 * Wraps the root of the fragment_spot_reg_wso2 layout, a NestedScrollView with no referenced
 * children, so the binding exposes only that root. Both inflate overloads end in bind, which
 * rejects null and then casts the view it receives.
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

public final class FragmentSpotRegWso2Binding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentSpotRegWso2Binding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotRegWso2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotRegWso2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, and a given parent only supplies layout params.
    // Attaching is done below with addView, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_spot_reg_wso2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotRegWso2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSpotRegWso2Binding((NestedScrollView) rootView);
  }
}
