/*
 * Wraps the feed_base_container layout, a single FrameLayout that serves both as the binding's
 * root and as its flContainer field.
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

public final class FeedBaseContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one argument.
   */
  @NonNull
  public final FrameLayout flContainer;

  private FeedBaseContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBaseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root comes back; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.feed_base_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBaseContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens because the root is the container, so any FrameLayout passes and any
    // other type throws ClassCastException.
    FrameLayout flContainer = (FrameLayout) rootView;

    return new FeedBaseContainerBinding((FrameLayout) rootView, flContainer);
  }
}
