/*
 * Binds a user card layout: a LinearLayout root holding a text view and a RelativeLayout, both
 * found by id in bind. inflate creates the layout and delegates to bind, which fails with the
 * missing view's resource name on the first absent id. So both public fields are non-null once a
 * binding exists.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutUsercardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvUsercardResponse;

  @NonNull
  public final RelativeLayout userCard;

  private LayoutUsercardBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvUsercardResponse, @NonNull RelativeLayout userCard) {
    this.rootView = rootView;
    this.tvUsercardResponse = tvUsercardResponse;
    this.userCard = userCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUsercardBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUsercardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_usercard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUsercardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      // Checked first, so if both ids are missing the message names tv_usercard_response.
      id = R.id.tv_usercard_response;
      SCTextView tvUsercardResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvUsercardResponse == null) {
        break missingId;
      }

      id = R.id.user_card;
      RelativeLayout userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      // The root has to be a LinearLayout, otherwise the cast fails even though both children were
      // found.
      return new LayoutUsercardBinding((LinearLayout) rootView, tvUsercardResponse, userCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
