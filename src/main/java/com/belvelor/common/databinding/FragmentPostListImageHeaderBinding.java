/*
 * Binds the fragment_post_list_image_header layout, whose only bound view is its RecyclerView
 * root. The inflate overloads build that root and hand it to bind, which needs no child lookups.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class FragmentPostListImageHeaderBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final RecyclerView microApps;

  private FragmentPostListImageHeaderBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView microApps) {
    this.rootView = rootView;
    this.microApps = microApps;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_list_image_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListImageHeaderBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts silently, so failing here keeps the
    // instance's views non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    RecyclerView microApps = (RecyclerView) rootView;

    return new FragmentPostListImageHeaderBinding((RecyclerView) rootView, microApps);
  }
}
