/*
 * Binds the view_10 layout, which exposes no child views, so the binding holds only its
 * RelativeLayout root. inflate builds the tree and defers to bind, which only checks for null and
 * casts.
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

public final class View10Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private View10Binding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static View10Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static View10Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static View10Binding bind(@NonNull View rootView) {
    // No lookup touches rootView here, and casting null succeeds in Java, so without this check a
    // binding with a null root could be created.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than RelativeLayout throws ClassCastException here.
    return new View10Binding((RelativeLayout) rootView);
  }
}
