/*
 * Binds the fragment_spot_home layout, whose RelativeLayout root holds a GarrivikViewPager. bind
 * takes the root itself as the coordinator field and looks up only the pager by ID. As a result,
 * getRoot and coordinator expose the same object.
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
import com.belvelor.common.R;

public final class FragmentSpotHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coordinator;

  @NonNull
  public final GarrivikViewPager viewpager;

  private FragmentSpotHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coordinator, @NonNull GarrivikViewPager viewpager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spot_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the single lookup; the block is left early only when the pager is missing.
    int id;
    missingId: {
      // The root layout doubles as the coordinator view.
      RelativeLayout coordinator = (RelativeLayout) rootView;
      id = R.id.viewpager;
      GarrivikViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast twice to the same type, so getRoot() and coordinator are one object. A
      // root that is not a RelativeLayout has already failed at the first cast.
      return new FragmentSpotHomeBinding((RelativeLayout) rootView, coordinator, viewpager);
    }
    // Only a missing viewpager reaches this point, so the message always ends in id/viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
