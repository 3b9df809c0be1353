/*
 * Gives typed access to the view_liked_circle_image layout: a FrameLayout root holding a
 * SCTextView and a ShapeableImageView. Both inflate methods pass the root to bind, which casts the
 * root first and then finds the two children by ID.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewLikedCircleImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout as the root, not a child; bind assigns it from the cast root.
   */
  @NonNull
  public final FrameLayout flCircleImageRoot;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView userProfilePic;

  private ViewLikedCircleImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCircleImageRoot, @NonNull SCTextView senderName,
      @NonNull ShapeableImageView userProfilePic) {
    this.rootView = rootView;
    this.flCircleImageRoot = flCircleImageRoot;
    this.senderName = senderName;
    this.userProfilePic = userProfilePic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedCircleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedCircleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching is done below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_liked_circle_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedCircleImageBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even if both child IDs exist.
    FrameLayout flCircleImageRoot = (FrameLayout) rootView;

    int id;
    // If sender_name is missing, the message names sender_name. user_profile_pic is only reported
    // when sender_name was found.
    missingId: {
      id = R.id.sender_name;
      SCTextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.user_profile_pic;
      ShapeableImageView userProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePic == null) {
        break missingId;
      }

      return new ViewLikedCircleImageBinding((FrameLayout) rootView, flCircleImageRoot, senderName,
          userProfilePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
