/*
 * Binds the fragment_notification_title layout: a ConstraintLayout root with a required
 * AppCompatCheckBox and SCTextView. inflate creates the tree detached, then bind looks up the
 * checkbox first and the name text second, building the binding only if both exist. A missing
 * child throws with its resource name, and the checkbox is reported when both are absent since it
 * is checked first.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentNotificationTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox notificationSettingsCheckbox;

  @NonNull
  public final SCTextView notificationSettingsName;

  private FragmentNotificationTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox notificationSettingsCheckbox,
      @NonNull SCTextView notificationSettingsName) {
    this.rootView = rootView;
    this.notificationSettingsCheckbox = notificationSettingsCheckbox;
    this.notificationSettingsName = notificationSettingsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root, which bind then casts; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_notification_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.notification_settings_checkbox;
      // A view with this id that is not an AppCompatCheckBox fails with ClassCastException, not
      // with the missing-view error.
      AppCompatCheckBox notificationSettingsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsCheckbox == null) {
        break missingId;
      }

      // Overwriting id marks progress: if the name view is missing, the error reports
      // notification_settings_name rather than the checkbox id.
      id = R.id.notification_settings_name;
      SCTextView notificationSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsName == null) {
        break missingId;
      }

      return new FragmentNotificationTitleBinding((ConstraintLayout) rootView,
          notificationSettingsCheckbox, notificationSettingsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
