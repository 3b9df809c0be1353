/*
 * Binds layout_custom_attribute_text, whose RelativeLayout root holds an SCTextInputLayout, an
 * SCTextInputEditText and an ImageView. inflate creates the tree, and bind resolves the three
 * views by id, throwing a NullPointerException that names the first id not found. The final fields
 * then give direct typed access for the life of the binding.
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

import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.belvelor.common.R;

public final class LayoutCustomAttributeTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextInputEditText etInput;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final SCTextInputLayout tilInput;

  private LayoutCustomAttributeTextBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextInputEditText etInput, @NonNull ImageView ivClear,
      @NonNull SCTextInputLayout tilInput) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivClear = ivClear;
    this.tilInput = tilInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomAttributeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only for layout params, then adds the root to parent when attachToParent
   * is true; a null parent in that case fails at addView.
   */
  @NonNull
  public static LayoutCustomAttributeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_attribute_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomAttributeTextBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The lookup order is et_input, iv_clear, til_input. If only til_input is absent, the first
    // two succeed, id ends at R.id.til_input, and that name appears in the exception.
    missingId: {
      id = R.id.et_input;
      SCTextInputEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }
      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }
      id = R.id.til_input;
      SCTextInputLayout tilInput = ViewBindings.findChildViewById(rootView, id);
      if (tilInput == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after every lookup passes; any other root type throws
      // a ClassCastException here.
      return new LayoutCustomAttributeTextBinding((RelativeLayout) rootView, etInput, ivClear,
          tilInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
