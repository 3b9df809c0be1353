/*
 * Binds layout_dialog_noti_settings to typed fields: a logo image, a skip check box, and title and
 * message text views under a ConstraintLayout root. Both inflate overloads inflate the layout and
 * pass the root to bind. Callers can also use bind directly on a view inflated elsewhere. bind
 * resolves each child by id, in a fixed order, and builds an immutable holder. If any child is
 * absent, construction stops with an exception that names that id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutDialogNotiSettingsBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot(); the public fields are views found beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertLogo;

  @NonNull
  public final AppCompatCheckBox skip;

  @NonNull
  public final SCTextView tvAlertMessage;

  @NonNull
  public final SCTextView tvAlertTitle;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private LayoutDialogNotiSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertLogo, @NonNull AppCompatCheckBox skip,
      @NonNull SCTextView tvAlertMessage, @NonNull SCTextView tvAlertTitle) {
    this.rootView = rootView;
    this.alertLogo = alertLogo;
    this.skip = skip;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogNotiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogNotiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only supplies layout params, and the
    // view is added below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_noti_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogNotiSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in field order, and the first null breaks out with id still set to that
    // lookup. If both skip and tv_alert_title are absent, the message names skip.
    missingId: {
      id = R.id.alert_logo;
      ImageView alertLogo = ViewBindings.findChildViewById(rootView, id);
      if (alertLogo == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatCheckBox skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutDialogNotiSettingsBinding((ConstraintLayout) rootView, alertLogo, skip,
          tvAlertMessage, tvAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
