/*
 * Binds the views of the top_action_bar_in_user_profile layout to typed fields, so callers reach
 * them without repeated id lookups. Both inflate overloads inflate the layout detached, optionally
 * add it to a parent, and then hand the root to bind. Callers can also pass an already inflated
 * root to bind directly. bind finds each required child by id and throws, naming the first absent
 * one, before the private constructor runs, so any instance holds all of its views. The root
 * ConstraintLayout also serves as clProfileToolbar.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class TopActionBarInUserProfileBinding implements ViewBinding {
  /**
   * Fixed at construction and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierEnd;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout clProfileToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivUserChat;

  @NonNull
  public final ImageView ivUserStatus;

  @NonNull
  public final ImageView ivUserVideo;

  @NonNull
  public final SCTextView tvName;

  @NonNull
  public final SCTextView tvUserDesignation1;

  private TopActionBarInUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEnd, @NonNull ConstraintLayout clProfileToolbar,
      @NonNull ImageView ivBack, @NonNull ImageView ivUserChat, @NonNull ImageView ivUserStatus,
      @NonNull ImageView ivUserVideo, @NonNull SCTextView tvName,
      @NonNull SCTextView tvUserDesignation1) {
    this.rootView = rootView;
    this.barrierEnd = barrierEnd;
    this.clProfileToolbar = clProfileToolbar;
    this.ivBack = ivBack;
    this.ivUserChat = ivUserChat;
    this.ivUserStatus = ivUserStatus;
    this.ivUserVideo = ivUserVideo;
    this.tvName = tvName;
    this.tvUserDesignation1 = tvUserDesignation1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopActionBarInUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopActionBarInUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params and the addView
    // below does the attaching; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.top_action_bar_in_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopActionBarInUserProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it holding the id just searched. For
    // example, if iv_back and tv_name are both absent, the break at iv_back ends the search and
    // only iv_back is reported.
    missingId: {
      id = R.id.barrierEnd;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      // The toolbar is the root itself; a root that is not a ConstraintLayout throws
      // ClassCastException here, after barrierEnd has been found.
      ConstraintLayout clProfileToolbar = (ConstraintLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_user_chat;
      ImageView ivUserChat = ViewBindings.findChildViewById(rootView, id);
      if (ivUserChat == null) {
        break missingId;
      }

      id = R.id.iv_user_status;
      ImageView ivUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivUserStatus == null) {
        break missingId;
      }

      id = R.id.iv_user_video;
      ImageView ivUserVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivUserVideo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      SCTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user_designation1;
      SCTextView tvUserDesignation1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserDesignation1 == null) {
        break missingId;
      }

      // Reached only when all six child lookups returned views, so every argument is non-null.
      return new TopActionBarInUserProfileBinding((ConstraintLayout) rootView, barrierEnd,
          clProfileToolbar, ivBack, ivUserChat, ivUserStatus, ivUserVideo, tvName,
          tvUserDesignation1);
    }
    // Turns the int id into its full resource name, such as package:id/name, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
