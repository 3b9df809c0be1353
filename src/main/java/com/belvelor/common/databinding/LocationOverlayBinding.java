/*
 * Binds the location_overlay layout to typed fields: an image, a heading, a subheading and a
 * settings button, all under a relative-layout root. inflate builds the view tree and passes it to
 * bind. bind finds each child by id and throws with the first missing id's resource name. The root
 * is exposed twice, through getRoot() and as locationLayout.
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

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LocationOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnLocationSettings;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final SCTextView tvHeading;

  @NonNull
  public final SCTextView tvSubheading;

  private LocationOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnLocationSettings, @NonNull ImageView iv,
      @NonNull RelativeLayout locationLayout, @NonNull SCTextView tvHeading,
      @NonNull SCTextView tvSubheading) {
    this.rootView = rootView;
    this.btnLocationSettings = btnLocationSettings;
    this.iv = iv;
    this.locationLayout = locationLayout;
    this.tvHeading = tvHeading;
    this.tvSubheading = tvSubheading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the explicit addView that follows needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.location_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationOverlayBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btnLocationSettings;
      MaterialButton btnLocationSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationSettings == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the button and image were found; if either of those is
      // missing, the missing-view error comes first.
      RelativeLayout locationLayout = (RelativeLayout) rootView;

      id = R.id.tvHeading;
      SCTextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvSubheading;
      SCTextView tvSubheading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubheading == null) {
        break missingId;
      }

      return new LocationOverlayBinding((RelativeLayout) rootView, btnLocationSettings, iv,
          locationLayout, tvHeading, tvSubheading);
    }
    // For example, with tvSubheading absent, id still holds R.id.tvSubheading from its step, and
    // the thrown message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
