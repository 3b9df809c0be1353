/*
 * Binds the update_app_dialog layout, a FrameLayout root containing an overlay RelativeLayout and
 * three SCTextViews. bind searches for root_over_lay, update_message, update_title and update_view
 * in that order and throws, naming the first absent one, so a returned binding carries all four.
 * Both inflate overloads inflate detached and then delegate to bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class UpdateAppDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by id under the root, distinct from rootView.
   */
  @NonNull
  public final RelativeLayout rootOverLay;

  @NonNull
  public final SCTextView updateMessage;

  @NonNull
  public final SCTextView updateTitle;

  @NonNull
  public final SCTextView updateView;

  private UpdateAppDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rootOverLay, @NonNull SCTextView updateMessage,
      @NonNull SCTextView updateTitle, @NonNull SCTextView updateView) {
    this.rootView = rootView;
    this.rootOverLay = rootOverLay;
    this.updateMessage = updateMessage;
    this.updateTitle = updateTitle;
    this.updateView = updateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach: the root has no container layout params and is left for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when requested, so addView below attaches exactly once;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.update_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so when several views are missing only the first in search
    // order is reported.
    missingId: {
      id = R.id.root_over_lay;
      RelativeLayout rootOverLay = ViewBindings.findChildViewById(rootView, id);
      if (rootOverLay == null) {
        break missingId;
      }

      id = R.id.update_message;
      SCTextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      id = R.id.update_title;
      SCTextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.update_view;
      SCTextView updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups pass; a root of another type
      // throws ClassCastException here.
      return new UpdateAppDialogBinding((FrameLayout) rootView, rootOverLay, updateMessage,
          updateTitle, updateView);
    }
    // Converts the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
