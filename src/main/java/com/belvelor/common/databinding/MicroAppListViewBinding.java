/*
 * Binds the micro_app_list_view layout: a card holding icon, name, description and count texts, a
 * menu selector image and a base constraint layout. inflate builds the tree and passes it to bind.
 * bind finds six children by id in a fixed order and throws with the first missing id's resource
 * name, so a returned binding never holds null. It mirrors MicroAppCardViewBinding field for field
 * and differs in the layout it inflates and its CardView root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class MicroAppListViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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
   * Private, so only bind can build an instance, and only after all six lookups have succeeded.
   */
  private MicroAppListViewBinding(@NonNull CardView rootView, @NonNull SCTextView appCount,
      @NonNull SCTextView appDesc, @NonNull ImageView appIcon, @NonNull SCTextView appName,
      @NonNull ConstraintLayout baseLayout, @NonNull ImageView menuSelector) {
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
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters only; if attachToParent is true, the explicit addView below
    // needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.micro_app_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppListViewBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.app_count;
      // Each generic lookup takes its type from the assignment, so an id bound to a view of
      // another type throws ClassCastException here rather than taking the break.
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

      // The CardView cast comes only after all lookups, so a missing child is reported even for a
      // root of another type.
      return new MicroAppListViewBinding((CardView) rootView, appCount, appDesc, appIcon, appName,
          baseLayout, menuSelector);
    }
    // For example, if base_layout is absent, id still holds R.id.base_layout, the four views
    // before it are dropped, and menu_selector is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
