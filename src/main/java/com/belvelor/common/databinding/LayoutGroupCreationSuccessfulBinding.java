/*
 * Binds layout_group_creation_successful to typed fields: two SCTextView labels and a tick image
 * under a RelativeLayout root. inflate creates the view and hands it to bind. bind resolves
 * add_users_txt, successful_text and tick_image in that order and constructs the holder only when
 * all three are present. A missing one ends in an exception naming it.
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

public final class LayoutGroupCreationSuccessfulBinding implements ViewBinding {
  /**
   * The view getRoot() returns; the three public fields are children found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView addUsersTxt;

  @NonNull
  public final SCTextView successfulText;

  @NonNull
  public final ImageView tickImage;

  private LayoutGroupCreationSuccessfulBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView addUsersTxt, @NonNull SCTextView successfulText,
      @NonNull ImageView tickImage) {
    this.rootView = rootView;
    this.addUsersTxt = addUsersTxt;
    this.successfulText = successfulText;
    this.tickImage = tickImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCreationSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupCreationSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the explicit addView below, not by the inflater, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_group_creation_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupCreationSuccessfulBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // add_users_txt also appears in layout_group_member_added. Each bind searches only beneath its
    // own rootView, so the shared name does not mix up the two layouts.
    missingId: {
      id = R.id.add_users_txt;
      SCTextView addUsersTxt = ViewBindings.findChildViewById(rootView, id);
      if (addUsersTxt == null) {
        break missingId;
      }

      id = R.id.successful_text;
      SCTextView successfulText = ViewBindings.findChildViewById(rootView, id);
      if (successfulText == null) {
        break missingId;
      }

      id = R.id.tick_image;
      ImageView tickImage = ViewBindings.findChildViewById(rootView, id);
      if (tickImage == null) {
        break missingId;
      }

      // This is reached only after all three lookups succeed. A non-RelativeLayout root throws
      // ClassCastException here.
      return new LayoutGroupCreationSuccessfulBinding((RelativeLayout) rootView, addUsersTxt,
          successfulText, tickImage);
    }
    // id still holds the lookup that broke out, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
