/*
 * Binds the fragment_chat_tab layout, a RelativeLayout root holding a tab layout and a view pager,
 * into a holder with final, non-null fields. inflate resolves layout params against an optional
 * parent, attaches only on request, and hands the root to bind. bind looks up both children and
 * throws on the first one missing.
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

public final class FragmentChatTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTabLayout tabLayout;

  @NonNull
  public final GarrivikViewPager viewPager;

  private FragmentChatTabBinding(@NonNull RelativeLayout rootView, @NonNull SCTabLayout tabLayout,
      @NonNull GarrivikViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout root rather than the parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatTabBinding bind(@NonNull View rootView) {
    // Keeps the ID under check so the throw names the missing child. tab_layout is checked before
    // view_pager, so if both are absent only tab_layout is reported.
    int id;
    missingId: {
      id = R.id.tab_layout;
      SCTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      GarrivikViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast happens only after both children were found; a root of another type then fails
      // here with ClassCastException.
      return new FragmentChatTabBinding((RelativeLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
