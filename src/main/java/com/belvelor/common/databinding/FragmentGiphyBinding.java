/*
 * Binds the fragment_giphy layout, whose root is itself a GiphyGridView, so bind does no child
 * lookup: it null-checks and casts the root. That one view is returned by getRoot and also exposed
 * as giphyGridView.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.giphy.sdk.ui.views.GiphyGridView;
import com.belvelor.common.R;

public final class FragmentGiphyBinding implements ViewBinding {
  @NonNull
  private final GiphyGridView rootView;

  @NonNull
  public final GiphyGridView giphyGridView;

  private FragmentGiphyBinding(@NonNull GiphyGridView rootView,
      @NonNull GiphyGridView giphyGridView) {
    this.rootView = rootView;
    this.giphyGridView = giphyGridView;
  }

  @Override
  @NonNull
  public GiphyGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiphyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiphyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_giphy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiphyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here. The same cast object fills both
    // fields, so giphyGridView and getRoot() are one view.
    GiphyGridView giphyGridView = (GiphyGridView) rootView;

    return new FragmentGiphyBinding((GiphyGridView) rootView, giphyGridView);
  }
}
