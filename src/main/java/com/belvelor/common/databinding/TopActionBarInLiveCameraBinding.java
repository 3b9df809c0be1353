/*
 * Binds the top action bar in live camera layout: a RelativeLayout root with close, flash and
 * gallery image views and a text view. Both inflate overloads lead to bind, which finds those four
 * children by id in order and throws a NullPointerException naming the first one missing. The root
 * also fills topActionBar.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * A view binding class for the top_action_bar_in_live_camera layout file.
 */
public final class TopActionBarInLiveCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final ImageView galleryButton;

  /**
   * Same object as rootView; taken from the cast root, not looked up.
   */
  @NonNull
  public final RelativeLayout topActionBar;

  @NonNull
  public final SCTextView tvJoin;

  private TopActionBarInLiveCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView flashButton,
      @NonNull ImageView galleryButton, @NonNull RelativeLayout topActionBar,
      @NonNull SCTextView tvJoin) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.flashButton = flashButton;
    this.galleryButton = galleryButton;
    this.topActionBar = topActionBar;
    this.tvJoin = tvJoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopActionBarInLiveCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopActionBarInLiveCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root without attaching it.
    View root = inflater.inflate(R.layout.top_action_bar_in_live_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopActionBarInLiveCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Breaking out skips the return and leaves id on the failed lookup. For instance, finding
    // close_button and flash_button but not gallery_button throws with the gallery_button resource
    // name.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      ImageView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      // There is no lookup here, so id still names gallery_button; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout topActionBar = (RelativeLayout) rootView;

      id = R.id.tv_join;
      SCTextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      return new TopActionBarInLiveCameraBinding((RelativeLayout) rootView, closeButton,
          flashButton, galleryButton, topActionBar, tvJoin);
    }
    // Reached only through break; turns id into a full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
