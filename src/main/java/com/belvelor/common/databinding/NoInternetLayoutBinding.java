/*
 * Binds no_internet_layout, a RelativeLayout root that also serves as rlNoInternet, with a retry
 * image and two text views as required children. Both inflate overloads pass the new tree to bind.
 * bind fetches the children in the order iv_retry_fetch, tv_no_internet, tv_retry and stops at the
 * first one missing. That stop produces a NullPointerException carrying the missing view's
 * resource name; only a complete set yields a binding.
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

import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class NoInternetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCImageView ivRetryFetch;

  /**
   * Refers to the root itself, not to a child found by id.
   */
  @NonNull
  public final RelativeLayout rlNoInternet;

  @NonNull
  public final SCTextView tvNoInternet;

  @NonNull
  public final SCTextView tvRetry;

  private NoInternetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SCImageView ivRetryFetch, @NonNull RelativeLayout rlNoInternet,
      @NonNull SCTextView tvNoInternet, @NonNull SCTextView tvRetry) {
    this.rootView = rootView;
    this.ivRetryFetch = ivRetryFetch;
    this.rlNoInternet = rlNoInternet;
    this.tvNoInternet = tvNoInternet;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind gets the root view rather than the parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.no_internet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_retry_fetch;
      SCImageView ivRetryFetch = ViewBindings.findChildViewById(rootView, id);
      if (ivRetryFetch == null) {
        break missingId;
      }

      // This cast sits between lookups: a missing iv_retry_fetch is still reported first, but a
      // root that is not a RelativeLayout throws ClassCastException before tv_no_internet and
      // tv_retry are checked.
      RelativeLayout rlNoInternet = (RelativeLayout) rootView;

      id = R.id.tv_no_internet;
      SCTextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternet == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      SCTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      return new NoInternetLayoutBinding((RelativeLayout) rootView, ivRetryFetch, rlNoInternet,
          tvNoInternet, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
