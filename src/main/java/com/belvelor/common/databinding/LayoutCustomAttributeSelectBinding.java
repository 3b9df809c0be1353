/*
 * Binds layout_custom_attribute_select, a FrameLayout root holding a single MaterialSpinner;
 * inflate creates the tree, and bind finds the spinner by id or throws a NullPointerException
 * naming it.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.MaterialSpinner;
import com.belvelor.common.R;

public final class LayoutCustomAttributeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialSpinner msInput;

  private LayoutCustomAttributeSelectBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialSpinner msInput) {
    this.rootView = rootView;
    this.msInput = msInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomAttributeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent here only when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static LayoutCustomAttributeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_attribute_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomAttributeSelectBinding bind(@NonNull View rootView) {
    // With only one required child, the check and the throw sit inline instead of in a labeled
    // block.
    int id = R.id.ms_input;
    MaterialSpinner msInput = ViewBindings.findChildViewById(rootView, id);
    if (msInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws a ClassCastException after the spinner
    // has already been found.
    return new LayoutCustomAttributeSelectBinding((FrameLayout) rootView, msInput);
  }
}
