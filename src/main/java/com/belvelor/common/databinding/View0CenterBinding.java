/*
 * Binds the view_0_center layout to its RelativeLayout root, also published as
 * channelViewContainer, and to a required LinearLayout child. The inflate overloads create the
 * tree and call bind. bind fails with a named-id exception if the child cannot be found beneath
 * the root.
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

public final class View0CenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout channelViewContainer;

  @NonNull
  public final LinearLayout circle;

  private View0CenterBinding(@NonNull RelativeLayout rootView,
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
  public static View0CenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static View0CenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachment happens below only when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_0_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static View0CenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Taken straight from the root cast, so it is always the same object as rootView.
      RelativeLayout channelViewContainer = (RelativeLayout) rootView;

      // The single child lookup; a null result jumps to the throw with id already set to this
      // view's id.
      LinearLayout circle = ViewBindings.findChildViewById(rootView, id = R.id.circle);
      if (circle == null) {
        break missingId;
      }

      return new View0CenterBinding((RelativeLayout) rootView, channelViewContainer, circle);
    }
    // Only the circle id can reach this point, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
