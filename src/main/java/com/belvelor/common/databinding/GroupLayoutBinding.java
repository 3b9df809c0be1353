/*
 * Wraps the group_layout view tree, a RelativeLayout holding a loader chip, a pager and a tab
 * strip, and exposes them as typed fields. inflate builds the tree and passes its root to bind.
 * bind looks up the three children by id in order and throws a NullPointerException naming the
 * first one it cannot find.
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

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.GarrivikViewPager;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.belvelor.common.R;

public final class GroupLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chip loaderChip;

  @NonNull
  public final GarrivikViewPager pager;

  @NonNull
  public final SCTabLayout tabs;

  private GroupLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Chip loaderChip,
      @NonNull GarrivikViewPager pager, @NonNull SCTabLayout tabs) {
    this.rootView = rootView;
    this.loaderChip = loaderChip;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here to the exception, so the constructor runs only with all three
    // views found.
    missingId: {
      id = R.id.loader_chip;
      Chip loaderChip = ViewBindings.findChildViewById(rootView, id);
      if (loaderChip == null) {
        break missingId;
      }

      id = R.id.pager;
      GarrivikViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      SCTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast without a check, so a root other than a RelativeLayout throws a
      // ClassCastException.
      return new GroupLayoutBinding((RelativeLayout) rootView, loaderChip, pager, tabs);
    }
    // id still holds the failed lookup, so a missing tabs view is reported by its resource name,
    // not its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
