/*
 * Gives typed access to the views of the chat_image_others layout. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up ten required descendants by id in a fixed
 * order and passes them, with the root, to the private constructor. If any lookup returns null,
 * bind throws a NullPointerException naming that id instead of returning a partly filled binding.
 * The root must be a LinearLayout, because bind casts it to one.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatImageOthersBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final FrameLayout flSenderPhoto;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final LinearLayout rlContainerMessage;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  private ChatImageOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatContainer, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull FrameLayout flSenderPhoto,
      @NonNull ImageView postImage, @NonNull LinearLayout rlContainerMessage,
      @NonNull SCTextView senderName, @NonNull ShapeableImageView senderPhoto,
      @NonNull SCTextView tvChatReceiverInfo, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.flSenderPhoto = flSenderPhoto;
    this.postImage = postImage;
    this.rlContainerMessage = rlContainerMessage;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImageOthersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImageOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the returned view is the layout's own root, which bind needs. The
    // parent only lets the inflater build matching layout params. Attaching is done with addView
    // below, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_image_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImageOthersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before every lookup, so a break leaves it at the first failure. For
    // example, if four views are found but post_image is missing, id is R.id.post_image and the
    // remaining five lookups never run.
    missingId: {
      id = R.id.chat_container;
      // The search covers descendants of rootView only, and it returns null when rootView is not a
      // ViewGroup.
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chat_text_container;
      RelativeLayout chatTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatTextContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      id = R.id.post_image;
      ImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.rl_container_message;
      LinearLayout rlContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerMessage == null) {
        break missingId;
      }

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

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ChatImageOthersBinding((LinearLayout) rootView, chatContainer, chatTextContainer,
          chatTimestamp, flSenderPhoto, postImage, rlContainerMessage, senderName, senderPhoto,
          tvChatReceiverInfo, tvTimestamp);
    }
    // Converts the id into its package:type/entry resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
