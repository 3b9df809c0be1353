/*
 * Binds the map_location layout: a map view, a title header, a title, an address text, an
 * address-detail container and a share button of the project's own loading-button type. inflate
 * creates the views and delegates to bind. bind searches below the root for six ids in a fixed
 * order and throws, naming the first one absent, rather than returning a partial binding. The map
 * view is only referenced here; nothing in this class drives its lifecycle.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class MapLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressDetail;

  @NonNull
  public final SCTextView locationAddress;

  @NonNull
  public final SCTextView locationTitle;

  @NonNull
  public final SCTextView locationTitleHeader;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LoadingButton shareLocationButton;

  private MapLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressDetail, @NonNull SCTextView locationAddress,
      @NonNull SCTextView locationTitle, @NonNull SCTextView locationTitleHeader,
      @NonNull MapView mapView, @NonNull LoadingButton shareLocationButton) {
    this.rootView = rootView;
    this.addressDetail = addressDetail;
    this.locationAddress = locationAddress;
    this.locationTitle = locationTitle;
    this.locationTitleHeader = locationTitleHeader;
    this.mapView = mapView;
    this.shareLocationButton = shareLocationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only lends layout parameters, and the explicit addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLocationBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.address_detail;
      ConstraintLayout addressDetail = ViewBindings.findChildViewById(rootView, id);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.location_address;
      SCTextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.location_title;
      SCTextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.location_title_header;
      SCTextView locationTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (locationTitleHeader == null) {
        break missingId;
      }

      id = R.id.map_view;
      // The generic lookup takes its type from the assignment, so a view with this id but of
      // another type throws ClassCastException here instead of taking the break.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.share_location_button;
      LoadingButton shareLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLocationButton == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast comes last, so a root that is
      // not a ConstraintLayout fails here with ClassCastException.
      return new MapLocationBinding((ConstraintLayout) rootView, addressDetail, locationAddress,
          locationTitle, locationTitleHeader, mapView, shareLocationButton);
    }
    // For example, if map_view is absent, the four views found before it are dropped,
    // share_location_button is never searched for, and the message names R.id.map_view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
