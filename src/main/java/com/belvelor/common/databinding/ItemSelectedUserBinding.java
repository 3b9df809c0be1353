/*
 * Binds the item_selected_user layout, giving typed access to a close icon, user image, user name
 * and image text. These sit on a ConstraintLayout root that is also exposed as parentLayout. Both
 * inflate overloads end in bind, which finds the four children by id and throws a
 * NullPointerException naming the first one missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemSelectedUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivClose;

  @NonNull
  public final ShapeableImageView ivUserImage;

  /**
   * The root view itself, cast in bind, so parentLayout and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvUserName;

  @NonNull
  public final SCTextView userImageTxt;

  private ItemSelectedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivClose, @NonNull ShapeableImageView ivUserImage,
      @NonNull ConstraintLayout parentLayout, @NonNull SCTextView tvUserName,
      @NonNull SCTextView userImageTxt) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivUserImage = ivUserImage;
    this.parentLayout = parentLayout;
    this.tvUserName = tvUserName;
    this.userImageTxt = userImageTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the item root, not parent, reaches bind. If attachToParent is
    // true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.item_selected_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id naming that view. Lookups run in this order: close
    // icon, user image, name, image text.
    missingId: {
      id = R.id.iv_close;
      ShapeableImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      ShapeableImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      // Cast between lookups; a root of another type throws a ClassCastException after iv_close
      // and iv_user_image have already been found.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_user_name;
      SCTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_image_txt;
      SCTextView userImageTxt = ViewBindings.findChildViewById(rootView, id);
      if (userImageTxt == null) {
        break missingId;
      }

      return new ItemSelectedUserBinding((ConstraintLayout) rootView, ivClose, ivUserImage,
          parentLayout, tvUserName, userImageTxt);
    }
    // If only user_image_txt is missing, the first three lookups pass and the message names
    // user_image_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
