/*
 * Binds the sharing_different_media_alert_dialog layout to its message text view and radio group
 * under a RelativeLayout root. As with the sibling bindings, inflate delegates to bind. bind
 * verifies both views before building the instance and otherwise throws, naming the absent id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SharingDifferentMediaAlertDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView alertMessage;

  /**
   * Selection state lives in the RadioGroup itself; the binding only holds the reference and does
   * not track which button is checked.
   */
  @NonNull
  public final RadioGroup radioGroup;

  private SharingDifferentMediaAlertDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView alertMessage, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingDifferentMediaAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingDifferentMediaAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sharing_different_media_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingDifferentMediaAlertDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // alert_message is checked before radio_group, so if both are missing the message names
    // alert_message.
    missingId: {
      id = R.id.alert_message;
      SCTextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SharingDifferentMediaAlertDialogBinding((RelativeLayout) rootView, alertMessage,
          radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
