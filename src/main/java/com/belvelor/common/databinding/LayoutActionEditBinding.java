/*
 * Binds the layout_action_edit layout, whose whole content is one TextView root. There are no
 * child fields, so bind only checks for null and casts. getRoot is the only way to reach the view.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class LayoutActionEditBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutActionEditBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_action_edit, parent, false);
    if (attachToParent) {
      // The inflate overload with attachToParent true needs a non-null parent here, or addView
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionEditBinding bind(@NonNull View rootView) {
    // A null rootView throws a NullPointerException with the message "rootView"; a non-TextView
    // root throws ClassCastException on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutActionEditBinding((TextView) rootView);
  }
}
