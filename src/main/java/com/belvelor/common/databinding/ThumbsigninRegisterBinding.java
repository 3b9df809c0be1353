/*
 * Binds the thumbsignin register layout, whose RelativeLayout root is its only view. bind checks
 * for null, then stores that root as both rootView and rrTopLayout; because it does no child
 * lookups, it has no missing-id error.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

/**
 * A view binding class for the thumbsignin_register layout file.
 */
public final class ThumbsigninRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rrTopLayout;

  private ThumbsigninRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rrTopLayout) {
    this.rootView = rootView;
    this.rrTopLayout = rrTopLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbsigninRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbsigninRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbsignin_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbsigninRegisterBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, since casting null does
    // not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; the cast throws ClassCastException if the root is some other type.
    RelativeLayout rrTopLayout = (RelativeLayout) rootView;

    return new ThumbsigninRegisterBinding((RelativeLayout) rootView, rrTopLayout);
  }
}
