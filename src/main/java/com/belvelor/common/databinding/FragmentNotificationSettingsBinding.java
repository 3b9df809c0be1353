/*
 * Binds the fragment_notification_settings layout: a ConstraintLayout root with a RecyclerView,
 * ProgressBar, MaterialButton, LoadingButton, ConstraintLayout Group, SCTextView and a plain View.
 * inflate produces the view detached and bind resolves the seven children in declaration order,
 * stopping at the first absent id and throwing with its resource name. The binding is created only
 * once every child is found, so all its final public fields are non-null for as long as it exists.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView notificationSettingsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final LoadingButton saveButton;

  /**
   * A ConstraintLayout helper view; it is bound like the others and must be present in the layout.
   */
  @NonNull
  public final Group settingFetchFailedGroup;

  @NonNull
  public final SCTextView settingsFetchFailedTextView;

  /**
   * Typed as plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View viewBackground;

  private FragmentNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView notificationSettingsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton retryButton, @NonNull LoadingButton saveButton,
      @NonNull Group settingFetchFailedGroup, @NonNull SCTextView settingsFetchFailedTextView,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.notificationSettingsRecyclerView = notificationSettingsRecyclerView;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.saveButton = saveButton;
    this.settingFetchFailedGroup = settingFetchFailedGroup;
    this.settingsFetchFailedTextView = settingsFetchFailedTextView;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching inside the inflater, so root is the layout's own top view that bind expects.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.notification_settings_recycler_view;
      // The result is cast to the declared type at assignment; a matching id on a view of another
      // type throws ClassCastException rather than reaching the missing-id error.
      RecyclerView notificationSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      LoadingButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.setting_fetch_failed_group;
      Group settingFetchFailedGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingFetchFailedGroup == null) {
        break missingId;
      }

      id = R.id.settings_fetch_failed_text_view;
      SCTextView settingsFetchFailedTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsFetchFailedTextView == null) {
        break missingId;
      }

      id = R.id.view_background;
      // Last lookup: if only view_background is absent, id holds view_background when the block
      // breaks, so the message ends in id/view_background.
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      return new FragmentNotificationSettingsBinding((ConstraintLayout) rootView,
          notificationSettingsRecyclerView, progressBar, retryButton, saveButton,
          settingFetchFailedGroup, settingsFetchFailedTextView, viewBackground);
    }
    // Turns the stored id into a full resource name for the message; if these resources do not
    // know the id, getResourceName itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
