/*
 * Holds typed references to the views of the feed tab layout: a RelativeLayout root, a view pager
 * and a tab layout. The inflate overloads build the view tree and pass it to bind. bind looks up
 * each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find.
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

public final class FeedTabLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GarrivikViewPager pager;

  @NonNull
  public final SCTabLayout tabsLayout;

  private FeedTabLayoutBinding(@NonNull RelativeLayout rootView, @NonNull GarrivikViewPager pager,
      @NonNull SCTabLayout tabsLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabsLayout = tabsLayout;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps it from
    // attaching the view. Attaching happens below only on request, and a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.feed_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the missing view in the
    // error message, e.g. tabs_layout when the pager is found but the tab layout is not.
    missingId: {
      id = R.id.pager;
      GarrivikViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs_layout;
      SCTabLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      return new FeedTabLayoutBinding((RelativeLayout) rootView, pager, tabsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
