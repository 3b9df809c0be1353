/*
 * Gives typed access to the multiple_app layout, whose LinearLayout root also serves as
 * selectMicroapp. Both inflate overloads end in bind. bind requires microapp_icon and
 * microapp_name; if one is missing it throws a NullPointerException carrying that view's resource
 * name.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class MultipleAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView microappIcon;

  @NonNull
  public final SCTextView microappName;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout selectMicroapp;

  private MultipleAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView microappIcon,
      @NonNull SCTextView microappName, @NonNull LinearLayout selectMicroapp) {
    this.rootView = rootView;
    this.microappIcon = microappIcon;
    this.microappName = microappName;
    this.selectMicroapp = selectMicroapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only shapes layout parameters at this step; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.multiple_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so when the icon and the name are both missing the message names
      // microapp_icon.
      id = R.id.microapp_icon;
      ImageView microappIcon = ViewBindings.findChildViewById(rootView, id);
      if (microappIcon == null) {
        break missingId;
      }

      id = R.id.microapp_name;
      SCTextView microappName = ViewBindings.findChildViewById(rootView, id);
      if (microappName == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout selectMicroapp = (LinearLayout) rootView;

      return new MultipleAppBinding((LinearLayout) rootView, microappIcon, microappName,
          selectMicroapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
