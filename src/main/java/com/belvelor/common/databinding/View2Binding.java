/*
 * Wraps the view_2 layout. inflate() builds the view tree and passes it to bind(), which finds the
 * one required child, circle, and keeps typed references to it and to the root. The root also
 * serves as channelViewContainer. If circle is absent, bind() throws a NullPointerException naming
 * it, so no partial binding is ever returned.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class View2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the same cast root as rootView, not from an id lookup, so both fields hold one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout channelViewContainer;

  @NonNull
  public final LinearLayout circle;

  private View2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout channelViewContainer, @NonNull LinearLayout circle) {
    this.rootView = rootView;
    this.channelViewContainer = channelViewContainer;
    this.circle = circle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static View2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static View2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Adding the view by hand below keeps the return
    // value the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static View2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before circle is
      // searched.
      RelativeLayout channelViewContainer = (RelativeLayout) rootView;

      id = R.id.circle;
      LinearLayout circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      return new View2Binding((RelativeLayout) rootView, channelViewContainer, circle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
