package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding utility class for the app menu selector.
 */
public final class AppMenuSelectorBinding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The UI component representing the attach media item.
   */
  @NonNull
  public final SCTextView attachMedia;

  /**
   * The UI component representing the cancel selector item.
   */
  @NonNull
  public final SCTextView cancelSelector;

  /**
   * The UI component representing the divider profile item.
   */
  @NonNull
  public final View dividerProfile;

  /**
   * The UI component representing the app info item.
   */
  @NonNull
  public final SCTextView tvAppInfo;

  /**
   * The UI component representing the notif item.
   */
  @NonNull
  public final SCTextView tvNotif;

  /**
   * The UI component representing the quick access item.
   */
  @NonNull
  public final SCTextView tvQuickAccess;

  /**
   * The constructor of this class.
   */
  private AppMenuSelectorBinding(@NonNull LinearLayout rootView, @NonNull SCTextView attachMedia,
      @NonNull SCTextView cancelSelector, @NonNull View dividerProfile,
      @NonNull SCTextView tvAppInfo, @NonNull SCTextView tvNotif,
      @NonNull SCTextView tvQuickAccess) {
    // Private constructor: only bind creates instances, and it does so only after every lookup
    // returned non-null, so no public view field is ever null.
    this.rootView = rootView;
    this.attachMedia = attachMedia;
    this.cancelSelector = cancelSelector;
    this.dividerProfile = dividerProfile;
    this.tvAppInfo = tvAppInfo;
    this.tvNotif = tvNotif;
    this.tvQuickAccess = tvQuickAccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an AppMenuSelectorBinding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An AppMenuSelectorBinding instance.
   */
  @NonNull
  public static AppMenuSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an AppMenuSelectorBinding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return An AppMenuSelectorBinding instance.
   */
  @NonNull
  public static AppMenuSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated from it. attachToRoot
    // stays false so that inflate returns the layout root rather than the parent, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.app_menu_selector, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding AppMenuSelectorBinding instance.
   *
   * @param rootView The root View to bind.
   * @return An AppMenuSelectorBinding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static AppMenuSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding that
    // lookup's id. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.attach_media;
      SCTextView attachMedia = ViewBindings.findChildViewById(rootView, id);
      if (attachMedia == null) {
        break missingId;
      }

      id = R.id.cancel_selector;
      SCTextView cancelSelector = ViewBindings.findChildViewById(rootView, id);
      if (cancelSelector == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.tv_app_info;
      SCTextView tvAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInfo == null) {
        break missingId;
      }

      id = R.id.tv_notif;
      SCTextView tvNotif = ViewBindings.findChildViewById(rootView, id);
      if (tvNotif == null) {
        break missingId;
      }

      id = R.id.tv_quick_access;
      SCTextView tvQuickAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickAccess == null) {
        break missingId;
      }

      return new AppMenuSelectorBinding((LinearLayout) rootView, attachMedia, cancelSelector,
          dividerProfile, tvAppInfo, tvNotif, tvQuickAccess);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
