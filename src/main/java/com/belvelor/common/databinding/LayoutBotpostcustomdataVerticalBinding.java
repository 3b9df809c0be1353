/*
 * Binds layout_botpostcustomdata_vertical, whose LinearLayout root holds an edit text, a
 * LinearLayout, a MaterialSpinner, an SCTextInputLayout and two SCTextViews. inflate creates the
 * tree and hands it to bind, which searches six ids in a fixed order and builds the binding only
 * when all are found. The first missing id stops the search and is named in a
 * NullPointerException. Every field is final, so a binding stays tied to one view tree.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.MaterialSpinner;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutBotpostcustomdataVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextInputEditText etBotpostcustomInput;

  @NonNull
  public final LinearLayout llBotpostKeyvalue;

  @NonNull
  public final MaterialSpinner spinner;

  /**
   * Typed as SCTextInputLayout and found by R.id.tv_botpostcustom_input; etBotpostcustomInput is a
   * separate lookup, not read from this layout.
   */
  @NonNull
  public final SCTextInputLayout tvBotpostcustomInput;

  @NonNull
  public final SCTextView tvBotpostcustomKey;

  @NonNull
  public final SCTextView tvBotpostcustomValue;

  private LayoutBotpostcustomdataVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextInputEditText etBotpostcustomInput, @NonNull LinearLayout llBotpostKeyvalue,
      @NonNull MaterialSpinner spinner, @NonNull SCTextInputLayout tvBotpostcustomInput,
      @NonNull SCTextView tvBotpostcustomKey, @NonNull SCTextView tvBotpostcustomValue) {
    this.rootView = rootView;
    this.etBotpostcustomInput = etBotpostcustomInput;
    this.llBotpostKeyvalue = llBotpostKeyvalue;
    this.spinner = spinner;
    this.tvBotpostcustomInput = tvBotpostcustomInput;
    this.tvBotpostcustomKey = tvBotpostcustomKey;
    this.tvBotpostcustomValue = tvBotpostcustomValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostcustomdataVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the root still gets layout params suited to parent, then
   * calls parent.addView only when attachToParent is true; true with a null parent throws a
   * NullPointerException.
   */
  @NonNull
  public static LayoutBotpostcustomdataVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostcustomdata_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostcustomdataVerticalBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // The lookup order decides the message: if spinner and tv_botpostcustom_key are both missing,
    // the break at spinner comes first and tv_botpostcustom_key is never searched.
    missingId: {
      id = R.id.et_botpostcustom_input;
      SCTextInputEditText etBotpostcustomInput = ViewBindings.findChildViewById(rootView, id);
      if (etBotpostcustomInput == null) {
        break missingId;
      }
      id = R.id.ll_botpost_keyvalue;
      LinearLayout llBotpostKeyvalue = ViewBindings.findChildViewById(rootView, id);
      if (llBotpostKeyvalue == null) {
        break missingId;
      }
      id = R.id.spinner;
      MaterialSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      id = R.id.tv_botpostcustom_input;
      SCTextInputLayout tvBotpostcustomInput = ViewBindings.findChildViewById(rootView, id);
      if (tvBotpostcustomInput == null) {
        break missingId;
      }
      id = R.id.tv_botpostcustom_key;
      SCTextView tvBotpostcustomKey = ViewBindings.findChildViewById(rootView, id);
      if (tvBotpostcustomKey == null) {
        break missingId;
      }
      id = R.id.tv_botpostcustom_value;
      SCTextView tvBotpostcustomValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBotpostcustomValue == null) {
        break missingId;
      }

      // Reached only when all six lookups are non-null; the cast throws a ClassCastException if
      // the root is not a LinearLayout.
      return new LayoutBotpostcustomdataVerticalBinding((LinearLayout) rootView,
          etBotpostcustomInput, llBotpostKeyvalue, spinner, tvBotpostcustomInput, tvBotpostcustomKey,
          tvBotpostcustomValue);
    }
    // id still holds the value assigned just before the failed lookup, which is why each step sets
    // id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
