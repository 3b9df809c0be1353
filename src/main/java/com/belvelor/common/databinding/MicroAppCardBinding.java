/*
 * Binds the micro_app_card layout: an icon, a name, a description and a pin image, plus a base
 * constraint layout, under a relative-layout root. inflate builds the tree and delegates to bind.
 * bind resolves five children by id in order and throws with the first missing id's resource name.
 * cardRootLayout is not searched for; it is the root view itself.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class MicroAppCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView appDesc;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final ConstraintLayout baseLayout;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout cardRootLayout;

  @NonNull
  public final ImageView microAppPin;

  private MicroAppCardBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView appDesc,
      @NonNull ImageView appIcon, @NonNull SCTextView appName,
      @NonNull ConstraintLayout baseLayout, @NonNull RelativeLayout cardRootLayout,
      @NonNull ImageView microAppPin) {
    this.rootView = rootView;
    this.appDesc = appDesc;
    this.appIcon = appIcon;
    this.appName = appName;
    this.baseLayout = baseLayout;
    this.cardRootLayout = cardRootLayout;
    this.microAppPin = microAppPin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; the root is added explicitly below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.micro_app_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppCardBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.app_desc;
      SCTextView appDesc = ViewBindings.findChildViewById(rootView, id);
      if (appDesc == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.base_layout;
      ConstraintLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      // This cast runs after four lookups and before the pin lookup. A root that is not a
      // RelativeLayout therefore throws ClassCastException only once the first four children
      // exist. If the pin is also missing, the cast error still comes first.
      RelativeLayout cardRootLayout = (RelativeLayout) rootView;

      id = R.id.micro_app_pin;
      ImageView microAppPin = ViewBindings.findChildViewById(rootView, id);
      if (microAppPin == null) {
        break missingId;
      }

      return new MicroAppCardBinding((RelativeLayout) rootView, appDesc, appIcon, appName,
          baseLayout, cardRootLayout, microAppPin);
    }
    // For example, if micro_app_pin is absent, id still holds R.id.micro_app_pin and the exception
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
