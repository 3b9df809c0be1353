/*
 * Binds a reply block made of a container, three image views and two text views. Unlike the other
 * bindings, its inflate requires a parent: the layout's views are inflated straight into that
 * parent, and the parent itself becomes the binding's root. bind then checks six ids in a fixed
 * order and throws on the first one it cannot find, so a returned binding has every field set.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutReplyBlockBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent or view was passed in, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  @NonNull
  public final AppCompatImageView ivMedia;

  @NonNull
  public final AppCompatImageView ivMsgType;

  @NonNull
  public final AppCompatImageView ivVideoPlay;

  @NonNull
  public final SCTextView tvReplyMessage;

  @NonNull
  public final SCTextView tvReplyToName;

  private LayoutReplyBlockBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull AppCompatImageView ivMedia,
      @NonNull AppCompatImageView ivMsgType, @NonNull AppCompatImageView ivVideoPlay,
      @NonNull SCTextView tvReplyMessage, @NonNull SCTextView tvReplyToName) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.ivMedia = ivMedia;
    this.ivMsgType = ivMsgType;
    this.ivVideoPlay = ivVideoPlay;
    this.tvReplyMessage = tvReplyMessage;
    this.tvReplyToName = tvReplyToName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplyBlockBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated views go into it and it is then passed to bind,
    // so null is rejected up front with the argument name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is ignored
    // because bind finds the children under parent.
    inflater.inflate(R.layout.layout_reply_block, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutReplyBlockBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing only the first is reported. For
      // example, if cl_reply_container is found and iv_media is absent, id stays at R.id.iv_media
      // and the message names that resource.
      id = R.id.cl_reply_container;
      ConstraintLayout clReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.iv_media;
      AppCompatImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_msg_type;
      AppCompatImageView ivMsgType = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgType == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      AppCompatImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.tv_reply_message;
      SCTextView tvReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_reply_to_name;
      SCTextView tvReplyToName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToName == null) {
        break missingId;
      }

      return new LayoutReplyBlockBinding(rootView, clReplyContainer, ivMedia, ivMsgType,
          ivVideoPlay, tvReplyMessage, tvReplyToName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
