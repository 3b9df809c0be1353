/*
 * Wraps the feed_comment_view layout, exposing just its LinearLayout root; no child views are
 * looked up.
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

public final class FeedCommentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FeedCommentViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params derived from parent,
    // yet returns the inflated root for bind. Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.feed_comment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCommentViewBinding bind(@NonNull View rootView) {
    // A null root is reported with the message rootView before the cast, and the cast itself
    // throws for any root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FeedCommentViewBinding((LinearLayout) rootView);
  }
}
