/*
 * Gives typed access to the views of the chat_document_others layout, so callers make no repeated
 * id lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * ten required descendants by id in a fixed order and hands them, with the root, to the private
 * constructor. A returned binding has every field set; otherwise bind throws a
 * NullPointerException naming the first id it could not find. The root must be a LinearLayout,
 * because bind casts it to one.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatDocumentOthersBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a LinearLayout rather
   * than a plain View.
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
  public final FrameLayout postImageContainer;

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

  private ChatDocumentOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatContainer, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull FrameLayout flSenderPhoto,
      @NonNull FrameLayout postImageContainer, @NonNull LinearLayout rlContainerMessage,
      @NonNull SCTextView senderName, @NonNull ShapeableImageView senderPhoto,
      @NonNull SCTextView tvChatReceiverInfo, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.flSenderPhoto = flSenderPhoto;
    this.postImageContainer = postImageContainer;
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
  public static ChatDocumentOthersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is not attached to anything and its layout params are
    // not built for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDocumentOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false. The parent is passed only so the inflater can build
    // layout params of the parent's type. Attaching is done by addView below, so the view handed
    // to bind is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.chat_document_others, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDocumentOthersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so at a break it holds the id that failed. For example,
    // if chat_container and chat_text_container are found but chat_timestamp is not, the third
    // check breaks with id equal to R.id.chat_timestamp, and no later lookup runs.
    missingId: {
      id = R.id.chat_container;
      // findChildViewById searches the root's descendants but not the root itself. It returns null
      // when the root is not a ViewGroup, so such a root fails at this first check.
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

      id = R.id.post_image_container;
      FrameLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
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
      return new ChatDocumentOthersBinding((LinearLayout) rootView, chatContainer,
          chatTextContainer, chatTimestamp, flSenderPhoto, postImageContainer, rlContainerMessage,
          senderName, senderPhoto, tvChatReceiverInfo, tvTimestamp);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
