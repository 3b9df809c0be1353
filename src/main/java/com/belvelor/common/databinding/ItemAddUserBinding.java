/*
 * Holds typed references to the views of the item_add_user layout, whose root is a
 * ConstraintLayout. The inflate overloads create the tree and then call bind, or bind can be given
 * a root inflated elsewhere. bind finds seven children by ID in a fixed order, reuses the root
 * itself as parentLayout, and throws a NullPointerException naming the first ID it cannot find.
 * All fields are final and filled once by the private constructor.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemAddUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelection;

  @NonNull
  public final SCTextView inviteStatus;

  @NonNull
  public final ImageView inviteStatusImageView;

  @NonNull
  public final ShapeableImageView ivUserImage;

  /**
   * The root itself, cast rather than searched for, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvEmail;

  @NonNull
  public final SCTextView tvUserInitial;

  @NonNull
  public final SCTextView tvUserName;

  /**
   * Reached only from bind after every lookup succeeded, which is why no field can be null.
   */
  private ItemAddUserBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelection,
      @NonNull SCTextView inviteStatus, @NonNull ImageView inviteStatusImageView,
      @NonNull ShapeableImageView ivUserImage, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView tvEmail, @NonNull SCTextView tvUserInitial,
      @NonNull SCTextView tvUserName) {
    this.rootView = rootView;
    this.cbSelection = cbSelection;
    this.inviteStatus = inviteStatus;
    this.inviteStatusImageView = inviteStatusImageView;
    this.ivUserImage = ivUserImage;
    this.parentLayout = parentLayout;
    this.tvEmail = tvEmail;
    this.tvUserInitial = tvUserInitial;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached and the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root is returned rather than the parent; attaching
    // is done below only on request.
    View root = inflater.inflate(R.layout.item_add_user, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddUserBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tv_user_initial is missing, the lookups from cb_selection through tv_email
    // succeed, id is set to R.id.tv_user_initial, and the break sends that ID to the error
    // message.
    missingId: {
      id = R.id.cb_selection;
      CheckBox cbSelection = ViewBindings.findChildViewById(rootView, id);
      if (cbSelection == null) {
        break missingId;
      }

      id = R.id.invite_status;
      SCTextView inviteStatus = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatus == null) {
        break missingId;
      }

      id = R.id.invite_status_image_view;
      ImageView inviteStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatusImageView == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      ShapeableImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException after the first four children are found and before tv_email is checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_email;
      SCTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ItemAddUserBinding((ConstraintLayout) rootView, cbSelection, inviteStatus,
          inviteStatusImageView, ivUserImage, parentLayout, tvEmail, tvUserInitial, tvUserName);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
