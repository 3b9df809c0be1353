/*
 * Binds the fragment_bottom_sheet_chat_options_dialog layout, whose root must be a
 * ConstraintLayout, to six typed fields: two image views, two linear layouts and two SCTextView
 * labels. Callers inflate it, optionally adding it to a parent, or hand an existing root to bind.
 * bind checks the ids in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException naming it, so a binding is built only when all six views exist with
 * matching types.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * The fields are public and final and are set once by the private constructor. They cannot be
 * reassigned, but the views they refer to stay mutable.
 */
public final class FragmentBottomSheetChatOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCreateChatGroup;

  @NonNull
  public final ImageView ivUserDirectory;

  @NonNull
  public final LinearLayout llCreateChatGroup;

  @NonNull
  public final LinearLayout llUserDirectory;

  @NonNull
  public final SCTextView tvCreateChatGroup;

  @NonNull
  public final SCTextView tvStartChat;

  private FragmentBottomSheetChatOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCreateChatGroup, @NonNull ImageView ivUserDirectory,
      @NonNull LinearLayout llCreateChatGroup, @NonNull LinearLayout llUserDirectory,
      @NonNull SCTextView tvCreateChatGroup, @NonNull SCTextView tvStartChat) {
    this.rootView = rootView;
    this.ivCreateChatGroup = ivCreateChatGroup;
    this.ivUserDirectory = ivUserDirectory;
    this.llCreateChatGroup = llCreateChatGroup;
    this.llUserDirectory = llUserDirectory;
    this.tvCreateChatGroup = tvCreateChatGroup;
    this.tvStartChat = tvStartChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetChatOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetChatOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params, and attaching is done below with addView.
    // A true attachToParent with a null parent therefore throws at that call.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_chat_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetChatOptionsDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids are checked from iv_create_chat_group to tv_start_chat. If both ll_user_directory
    // and tv_start_chat are missing, the error reports ll_user_directory, because it is looked up
    // first.
    missingId: {
      id = R.id.iv_create_chat_group;
      ImageView ivCreateChatGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateChatGroup == null) {
        break missingId;
      }

      id = R.id.iv_user_directory;
      ImageView ivUserDirectory = ViewBindings.findChildViewById(rootView, id);
      if (ivUserDirectory == null) {
        break missingId;
      }

      id = R.id.ll_create_chat_group;
      LinearLayout llCreateChatGroup = ViewBindings.findChildViewById(rootView, id);
      if (llCreateChatGroup == null) {
        break missingId;
      }

      id = R.id.ll_user_directory;
      LinearLayout llUserDirectory = ViewBindings.findChildViewById(rootView, id);
      if (llUserDirectory == null) {
        break missingId;
      }

      id = R.id.tv_create_chat_group;
      SCTextView tvCreateChatGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateChatGroup == null) {
        break missingId;
      }

      id = R.id.tv_start_chat;
      SCTextView tvStartChat = ViewBindings.findChildViewById(rootView, id);
      if (tvStartChat == null) {
        break missingId;
      }

      return new FragmentBottomSheetChatOptionsDialogBinding((ConstraintLayout) rootView,
          ivCreateChatGroup, ivUserDirectory, llCreateChatGroup, llUserDirectory, tvCreateChatGroup,
          tvStartChat);
    }
    // The id still holds the value from the lookup that broke out of the block, so the message
    // names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
