/*
 * Wraps the view_liked_circle_image_cropped_root layout, a bare FrameLayout with no child fields.
 * ViewLikedTwoBinding and ViewLikedThreeBinding call its bind on views found inside their own
 * layouts, so bind works on any FrameLayout, not only one inflated here.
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

public final class ViewLikedCircleImageCroppedRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewLikedCircleImageCroppedRootBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedCircleImageCroppedRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedCircleImageCroppedRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_liked_circle_image_cropped_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedCircleImageCroppedRootBinding bind(@NonNull View rootView) {
    // A null root is reported with the message rootView. A root that is not a FrameLayout throws
    // ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLikedCircleImageCroppedRootBinding((FrameLayout) rootView);
  }
}
