/*
 * Wraps the views of the micro_apps layout so callers reach them through typed fields instead of
 * repeated lookups. Both inflate overloads end in bind, and a tree inflated elsewhere can go to
 * bind directly. bind checks that each required child exists before it builds the instance, and
 * the final fields keep the views found at that moment.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class MicroAppsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView microAppName;

  @NonNull
  public final ShapeableImageView microImage;

  @NonNull
  public final RelativeLayout microImageContainer;

  /**
   * Refers to the same RelativeLayout object as rootView, because bind stores the root in both
   * fields.
   */
  @NonNull
  public final RelativeLayout microImageLayout;

  private MicroAppsBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView microAppName,
      @NonNull ShapeableImageView microImage, @NonNull RelativeLayout microImageContainer,
      @NonNull RelativeLayout microImageLayout) {
    this.rootView = rootView;
    this.microAppName = microAppName;
    this.microImage = microImage;
    this.microImageContainer = microImageContainer;
    this.microImageLayout = microImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root takes no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static MicroAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so bind gets the inflated root in every case; parent
    // must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.micro_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first, so if micro_image is absent the exception names micro_image
      // rather than microAppName.
      id = R.id.microAppName;
      SCTextView microAppName = ViewBindings.findChildViewById(rootView, id);
      if (microAppName == null) {
        break missingId;
      }

      id = R.id.micro_image;
      ShapeableImageView microImage = ViewBindings.findChildViewById(rootView, id);
      if (microImage == null) {
        break missingId;
      }

      id = R.id.micro_image_container;
      RelativeLayout microImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (microImageContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout microImageLayout = (RelativeLayout) rootView;

      return new MicroAppsBinding((RelativeLayout) rootView, microAppName, microImage,
          microImageContainer, microImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
