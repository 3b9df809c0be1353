/*
 * Binds the micro_app_card_view layout: icon, name, description and count texts, a menu selector
 * image and a base layout, under a constraint-layout root. inflate creates the tree and delegates
 * to bind. bind looks up six ids in order and either returns a binding with every field set or
 * throws naming the first absent id. Apart from its root type and layout, it has the same fields
 * and lookup order as MicroAppListViewBinding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class MicroAppCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView appCount;

  @NonNull
  public final SCTextView appDesc;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ImageView menuSelector;

  /**
   * Private, so instances come only from bind after all six lookups have returned a view.
   */
  private MicroAppCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView appCount, @NonNull SCTextView appDesc, @NonNull ImageView appIcon,
      @NonNull SCTextView appName, @NonNull ConstraintLayout baseLayout,
      @NonNull ImageView menuSelector) {
    this.rootView = rootView;
    this.appCount = appCount;
    this.appDesc = appDesc;
    this.appIcon = appIcon;
    this.appName = appName;
    this.baseLayout = baseLayout;
    this.menuSelector = menuSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters; the root is added by hand below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.micro_app_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppCardViewBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      // app_count is looked up first, so whenever it is missing the error names it, whatever else
      // is also absent.
      id = R.id.app_count;
      SCTextView appCount = ViewBindings.findChildViewById(rootView, id);
      if (appCount == null) {
        break missingId;
      }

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

      id = R.id.menu_selector;
      ImageView menuSelector = ViewBindings.findChildViewById(rootView, id);
      if (menuSelector == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a missing child is reported even when the root
      // is not a ConstraintLayout.
      return new MicroAppCardViewBinding((ConstraintLayout) rootView, appCount, appDesc, appIcon,
          appName, baseLayout, menuSelector);
    }
    // For example, with menu_selector absent, id still holds R.id.menu_selector, the five views
    // found before it are discarded, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
