/*
 * Binds the fragment_web_update layout: a LinearLayout root with fourteen required children. These
 * include an androidx Toolbar with an ImageView and title text, update texts with MaterialButtons
 * and skip texts in normal and failure variants, a progress container with progress text, and
 * tvAllSocketStatus. inflate builds the tree and hands its root to bind, the only caller of the
 * private constructor. bind resolves the children one by one in a fixed order and throws
 * NullPointerException naming the first absent id, so every instance has all fourteen fields
 * non-null.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding for the fragment_web_update.xml layout file.
 */
public final class FragmentWebUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appUpdateButtonContainer;

  /**
   * Despite the Text suffix, this field is a MaterialButton; the lookup in bind casts to that
   * type.
   */
  @NonNull
  public final MaterialButton appUpdateDownloadText;

  @NonNull
  public final LinearLayout appUpdateFailureButtonContainer;

  @NonNull
  public final MaterialButton appUpdateFailureDownloadText;

  @NonNull
  public final SCTextView appUpdateFailureSkipText;

  @NonNull
  public final SCTextView appUpdateFailureText;

  @NonNull
  public final LinearLayout appUpdateProgressBarContainer;

  @NonNull
  public final SCTextView appUpdateSkipText;

  @NonNull
  public final SCTextView appUpdateText;

  @NonNull
  public final Toolbar appUpdateToolbar;

  @NonNull
  public final SCTextView progressText;

  @NonNull
  public final ImageView toolbarBackPress;

  @NonNull
  public final SCTextView toolbarTitle;

  @NonNull
  public final SCTextView tvAllSocketStatus;

  private FragmentWebUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appUpdateButtonContainer,
      @NonNull MaterialButton appUpdateDownloadText,
      @NonNull LinearLayout appUpdateFailureButtonContainer,
      @NonNull MaterialButton appUpdateFailureDownloadText,
      @NonNull SCTextView appUpdateFailureSkipText, @NonNull SCTextView appUpdateFailureText,
      @NonNull LinearLayout appUpdateProgressBarContainer,
      @NonNull SCTextView appUpdateSkipText, @NonNull SCTextView appUpdateText,
      @NonNull Toolbar appUpdateToolbar, @NonNull SCTextView progressText,
      @NonNull ImageView toolbarBackPress, @NonNull SCTextView toolbarTitle,
      @NonNull SCTextView tvAllSocketStatus) {
    this.rootView = rootView;
    this.appUpdateButtonContainer = appUpdateButtonContainer;
    this.appUpdateDownloadText = appUpdateDownloadText;
    this.appUpdateFailureButtonContainer = appUpdateFailureButtonContainer;
    this.appUpdateFailureDownloadText = appUpdateFailureDownloadText;
    this.appUpdateFailureSkipText = appUpdateFailureSkipText;
    this.appUpdateFailureText = appUpdateFailureText;
    this.appUpdateProgressBarContainer = appUpdateProgressBarContainer;
    this.appUpdateSkipText = appUpdateSkipText;
    this.appUpdateText = appUpdateText;
    this.appUpdateToolbar = appUpdateToolbar;
    this.progressText = progressText;
    this.toolbarBackPress = toolbarBackPress;
    this.toolbarTitle = toolbarTitle;
    this.tvAllSocketStatus = tvAllSocketStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root keeps no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, so the returned view is this layout's LinearLayout root and not parent;
    // attachToParent is honoured by the addView below.
    View root = inflater.inflate(R.layout.fragment_web_update, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups follow this order. When several children are missing, only the first in the
      // sequence is reported; for example, app_update_button_container is reported ahead of
      // tv_all_socketStatus.
      id = R.id.app_update_button_container;
      LinearLayout appUpdateButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateButtonContainer == null) {
        break missingId;
      }

      id = R.id.app_update_download_text;
      MaterialButton appUpdateDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateDownloadText == null) {
        break missingId;
      }

      id = R.id.app_update_failure_button_container;
      LinearLayout appUpdateFailureButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateFailureButtonContainer == null) {
        break missingId;
      }

      id = R.id.app_update_failure_download_text;
      MaterialButton appUpdateFailureDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateFailureDownloadText == null) {
        break missingId;
      }

      id = R.id.app_update_failure_skip_text;
      SCTextView appUpdateFailureSkipText = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateFailureSkipText == null) {
        break missingId;
      }

      id = R.id.app_update_failure_text;
      SCTextView appUpdateFailureText = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateFailureText == null) {
        break missingId;
      }

      id = R.id.app_update_progress_bar_container;
      LinearLayout appUpdateProgressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.app_update_skip_text;
      SCTextView appUpdateSkipText = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateSkipText == null) {
        break missingId;
      }

      id = R.id.app_update_text;
      SCTextView appUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateText == null) {
        break missingId;
      }

      id = R.id.app_update_toolbar;
      // The type is androidx.appcompat's Toolbar; a platform android.widget.Toolbar with this id
      // would fail the cast with ClassCastException.
      Toolbar appUpdateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateToolbar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      SCTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.toolbar_back_press;
      ImageView toolbarBackPress = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackPress == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      SCTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_all_socketStatus;
      // This is the last lookup; once it succeeds no break can occur, and the block returns.
      SCTextView tvAllSocketStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSocketStatus == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after all fourteen checks, so a wrongly typed root
      // surfaces only once every child is present.
      return new FragmentWebUpdateBinding((LinearLayout) rootView, appUpdateButtonContainer,
          appUpdateDownloadText, appUpdateFailureButtonContainer, appUpdateFailureDownloadText,
          appUpdateFailureSkipText, appUpdateFailureText, appUpdateProgressBarContainer,
          appUpdateSkipText, appUpdateText, appUpdateToolbar, progressText, toolbarBackPress,
          toolbarTitle, tvAllSocketStatus);
    }
    // id still holds the last value assigned before the break. For example, if progress_text is
    // the first absent child, id is R.id.progress_text and the message ends in :id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
