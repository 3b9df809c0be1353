/*
 * Wraps the view_default_banner layout, whose root is a BannerView from the nonet library and
 * which exposes no child fields. Both inflate methods pass the inflated root to bind, which only
 * checks it for null and casts it.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.keiferstone.nonet.BannerView;
import com.belvelor.common.R;

public final class ViewDefaultBannerBinding implements ViewBinding {
  @NonNull
  private final BannerView rootView;

  private ViewDefaultBannerBinding(@NonNull BannerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDefaultBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDefaultBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching happens below when requested. A
    // true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.view_default_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDefaultBannerBinding bind(@NonNull View rootView) {
    // With no child lookups, the only failures are a null root, reported here, and a root of
    // another type, which fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewDefaultBannerBinding((BannerView) rootView);
  }
}
