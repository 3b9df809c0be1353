/*
 * Binds the chat_delete_others layout, whose root is a LinearLayout, to seven looked-up children
 * plus the root itself. Either inflate overload inflates the layout and passes the root to bind.
 * bind resolves each child id in order and stops at the first missing one with a
 * NullPointerException. Unlike the card bindings, one public field, rootOtherText, is the root
 * view itself rather than a looked-up child.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatDeleteOthersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Holds the same object as rootView, so rootOtherText and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout rootOtherText;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final SCTextView tvChatDeleted;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  private ChatDeleteOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatContainer, @NonNull FrameLayout flSenderPhoto,
      @NonNull LinearLayout rootOtherText, @NonNull SCTextView senderName,
      @NonNull ShapeableImageView senderPhoto, @NonNull SCTextView tvChatDeleted,
      @NonNull SCTextView tvChatReceiverInfo, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.flSenderPhoto = flSenderPhoto;
    this.rootOtherText = rootOtherText;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.tvChatDeleted = tvChatDeleted;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDeleteOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeleteOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent used only for layout params, and then added to
    // parent only when attachToParent is true; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_delete_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDeleteOthersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      // No lookup takes place here: the root is cast directly. A root that is not a LinearLayout
      // therefore throws ClassCastException at this point, before sender_name and the later ids
      // are checked.
      LinearLayout rootOtherText = (LinearLayout) rootView;

      id = R.id.sender_name;
      SCTextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.sender_photo;
      ShapeableImageView senderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (senderPhoto == null) {
        break missingId;
      }

      id = R.id.tv_chat_deleted;
      SCTextView tvChatDeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvChatDeleted == null) {
        break missingId;
      }

      id = R.id.tv_chat_receiver_info;
      SCTextView tvChatReceiverInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChatReceiverInfo == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootOtherText, so both fields hold
      // the same object.
      return new ChatDeleteOthersBinding((LinearLayout) rootView, chatContainer, flSenderPhoto,
          rootOtherText, senderName, senderPhoto, tvChatDeleted, tvChatReceiverInfo, tvTimestamp);
    }
    // Only the first missing id is reported. If tv_chat_deleted and tv_timestamp are both absent,
    // the message names tv_chat_deleted, because the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
