/*
 * Binds layout_dialog, a ConstraintLayout root holding a RadioGroup plus title and message
 * SCTextViews. Both inflate overloads end in bind, which looks up the three children by id and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final SCTextView tvAlertMessage;

  @NonNull
  public final SCTextView tvAlertTitle;

  private LayoutDialogBinding(@NonNull ConstraintLayout rootView, @NonNull RadioGroup rgOptions,
      @NonNull SCTextView tvAlertMessage, @NonNull SCTextView tvAlertTitle) {
    this.rootView = rootView;
    this.rgOptions = rgOptions;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the root comes back detached, with its own layout attributes
   * unresolved.
   */
  @NonNull
  public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // Lookups run in the order rg_options, tv_alert_message, tv_alert_title. A break leaves id at
    // the one that failed, so a layout lacking only the title reports tv_alert_title.
    missingId: {
      id = R.id.rg_options;
      RadioGroup rgOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgOptions == null) {
        break missingId;
      }
      id = R.id.tv_alert_message;
      SCTextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }
      id = R.id.tv_alert_title;
      SCTextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw a
      // ClassCastException once all the children are found.
      return new LayoutDialogBinding((ConstraintLayout) rootView, rgOptions, tvAlertMessage,
          tvAlertTitle);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
