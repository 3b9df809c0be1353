/*
 * Gives typed access to the fragment_likes_views_info layout, a RelativeLayout root holding a
 * GarrivikViewPager and an SCTabLayout. inflate and bind produce an instance only when both ids
 * resolve; otherwise bind throws naming the missing one.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.GarrivikViewPager;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.belvelor.common.R;

public final class FragmentLikesViewsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GarrivikViewPager pager;

  @NonNull
  public final SCTabLayout tabLayout;

  private FragmentLikesViewsInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull GarrivikViewPager pager, @NonNull SCTabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikesViewsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikesViewsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_likes_views_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikesViewsInfoBinding bind(@NonNull View rootView) {
    int id;
    // pager is looked up before tab_layout, so when both are absent the message names pager.
    missingId: {
      id = R.id.pager;
      GarrivikViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SCTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout root is not a
      // RelativeLayout.
      return new FragmentLikesViewsInfoBinding((RelativeLayout) rootView, pager, tabLayout);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
