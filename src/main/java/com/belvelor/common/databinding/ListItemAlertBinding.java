/*
 * Binds the list_item_alert layout, a ConstraintLayout row containing a CheckBox, three image
 * views, four SCTextViews and a plain View, to typed fields. inflate creates the tree and passes
 * it to bind, which looks up nine children by id in a fixed order and stops with a
 * NullPointerException naming the first missing one. clRoot is the root itself, so getRoot and
 * clRoot return the same object. All fields are final and set only through the private
 * constructor, which bind calls once every lookup has succeeded.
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
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ListItemAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelection;

  /**
   * Same instance as rootView; bind casts the root rather than searching for it, so it can never
   * be the reported missing view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RoundedCornerImageView ivContent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ShapeableImageView ivUserImage;

  @NonNull
  public final SCTextView tvAlertMessage;

  @NonNull
  public final SCTextView tvAlertTime;

  @NonNull
  public final SCTextView tvAlertTitle;

  @NonNull
  public final SCTextView tvUserInitial;

  /**
   * Declared as plain View, so bind accepts any view type carrying view_dot.
   */
  @NonNull
  public final View viewDot;

  /**
   * Private so instances come only from bind, which passes non-null views for every parameter.
   */
  private ListItemAlertBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelection,
      @NonNull ConstraintLayout clRoot, @NonNull RoundedCornerImageView ivContent,
      @NonNull ImageView ivPlay, @NonNull ShapeableImageView ivUserImage,
      @NonNull SCTextView tvAlertMessage, @NonNull SCTextView tvAlertTime,
      @NonNull SCTextView tvAlertTitle, @NonNull SCTextView tvUserInitial, @NonNull View viewDot) {
    this.rootView = rootView;
    this.cbSelection = cbSelection;
    this.clRoot = clRoot;
    this.ivContent = ivContent;
    this.ivPlay = ivPlay;
    this.ivUserImage = ivUserImage;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTime = tvAlertTime;
    this.tvAlertTitle = tvAlertTitle;
    this.tvUserInitial = tvUserInitial;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only the parent's layout params are used; addView below does the
    // attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the failing view. For
    // example, if iv_play is missing, cb_selection and iv_content were found, id equals
    // R.id.iv_play, and the exception names that resource.
    missingId: {
      id = R.id.cb_selection;
      CheckBox cbSelection = ViewBindings.findChildViewById(rootView, id);
      if (cbSelection == null) {
        break missingId;
      }

      // The cast sits between lookups but leaves id untouched, so it cannot change which id an
      // error reports; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_content;
      RoundedCornerImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      ShapeableImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.tv_alert_message;
      SCTextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tv_alert_time;
      SCTextView tvAlertTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTime == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      SCTextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clRoot, both the same ConstraintLayout.
      return new ListItemAlertBinding((ConstraintLayout) rootView, cbSelection, clRoot, ivContent,
          ivPlay, ivUserImage, tvAlertMessage, tvAlertTime, tvAlertTitle, tvUserInitial, viewDot);
    }
    // Reached only via a break; getResourceName converts the stored id to its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
