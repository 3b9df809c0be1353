/*
 * Binds layout_no_network to typed fields: a ConstraintLayout root, a no-internet SCTextView and a
 * try-again SCTextView. inflate creates the view and passes it to bind, which fills the fields and
 * returns the holder. Unlike the text views, clNoNetwork is not looked up: it is the root itself.
 * The binding sets no text or listeners.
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

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so clNoNetwork and getRoot() always refer to one view.
   */
  @NonNull
  public final ConstraintLayout clNoNetwork;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView tvTryAgain;

  private LayoutNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoNetwork, @NonNull SCTextView noInternetText,
      @NonNull SCTextView tvTryAgain) {
    this.rootView = rootView;
    this.clNoNetwork = clNoNetwork;
    this.noInternetText = noInternetText;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. A true attachToParent is handled by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetworkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, before a missing child could be reported.
      ConstraintLayout clNoNetwork = (ConstraintLayout) rootView;

      // no_internet_text is checked before tv_try_again, so a layout missing both reports
      // no_internet_text.
      id = R.id.no_internet_text;
      SCTextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      SCTextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      return new LayoutNoNetworkBinding((ConstraintLayout) rootView, clNoNetwork, noInternetText,
          tvTryAgain);
    }
    // id holds whichever lookup broke out; the root cast never assigns id, so it is never reported
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
