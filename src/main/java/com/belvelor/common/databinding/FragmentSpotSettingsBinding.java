/*
 * Binds the fragment_spot_settings layout, whose root is a ScrollView also exposed as
 * topViewOverlay. inflate creates the view tree and hands it to bind, which checks for null and
 * casts.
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

public final class FragmentSpotSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Refers to the same ScrollView instance as rootView, because bind assigns the root to both
   * fields.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  private FragmentSpotSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView topViewOverlay) {
    this.rootView = rootView;
    this.topViewOverlay = topViewOverlay;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spot_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotSettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is taken as the overlay without a child lookup, so no missing-id check
    // applies here. A root that is not a ScrollView throws ClassCastException at this cast.
    ScrollView topViewOverlay = (ScrollView) rootView;

    return new FragmentSpotSettingsBinding((ScrollView) rootView, topViewOverlay);
  }
}
