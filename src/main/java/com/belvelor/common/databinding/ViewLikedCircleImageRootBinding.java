/*
 * Wraps the view_liked_circle_image_root layout, a FrameLayout root with no child fields.
 * ViewLikedTwoBinding and ViewLikedThreeBinding use its bind on the view found under image_0,
 * while their other images use the cropped-root binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class ViewLikedCircleImageRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewLikedCircleImageRootBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedCircleImageRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedCircleImageRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.view_liked_circle_image_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedCircleImageRootBinding bind(@NonNull View rootView) {
    // bind does no ID lookups, so this null check and the FrameLayout cast are its only checks.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLikedCircleImageRootBinding((FrameLayout) rootView);
  }
}
