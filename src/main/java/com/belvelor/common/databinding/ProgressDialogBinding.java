/*
 * Wraps the progress_dialog layout, whose LinearLayout root is exposed both through getRoot and as
 * progressRoot. inflate passes the inflated root to bind, which needs no id lookups because its
 * only view is the root itself.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progressRoot;

  private ProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressRoot) {
    this.rootView = rootView;
    this.progressRoot = progressRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only missing-view case, so it is checked here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progressRoot is the root itself, so it is the same object getRoot returns. A root of another
    // type throws ClassCastException here.
    LinearLayout progressRoot = (LinearLayout) rootView;

    return new ProgressDialogBinding((LinearLayout) rootView, progressRoot);
  }
}
