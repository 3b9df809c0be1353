/*
 * Wraps the view_pin_menu layout, whose root is a RelativeLayout, and keeps a direct reference to
 * its app_pin ImageView. Both inflate overloads end in bind, which looks the image up once and
 * either returns a filled binding or throws an exception that names the missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ViewPinMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appPin;

  private ViewPinMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appPin) {
    this.rootView = rootView;
    this.appPin = appPin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false so that inflate returns the layout root and not the parent, and the root is then
    // added by hand. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pin_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinMenuBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_pin;
      ImageView appPin = ViewBindings.findChildViewById(rootView, id);
      if (appPin == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type throws ClassCastException
      // even when app_pin is found.
      return new ViewPinMenuBinding((RelativeLayout) rootView, appPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
