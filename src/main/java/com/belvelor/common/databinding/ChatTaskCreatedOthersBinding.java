/*
 * Binds the views of the chat_task_created_others layout to typed final fields, so callers reach
 * them without repeated id lookups. A caller either inflates the layout with one of the two
 * inflate methods, both of which end in bind, or passes an already inflated root straight to bind.
 * bind looks up fifteen required child views in a fixed order. It then either builds the holder or
 * throws an exception naming the first id it could not find. The instance holds no other state:
 * every field is set once in the private constructor and never reassigned.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatTaskCreatedOthersBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. Its type is LinearLayout because
   * bind casts the passed root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton btnOpentask;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flSenderPhoto;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final CardView taskCard;

  @NonNull
  public final ShapeableImageView taskImage;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTaskCreatedBy;

  @NonNull
  public final SCTextView tvTaskDescription;

  @NonNull
  public final SCTextView tvTaskTitle;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null
   * before calling here. The constructor only stores the references.
   */
  private ChatTaskCreatedOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton btnOpentask, @NonNull LinearLayout chatContainer,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull View divider, @NonNull FrameLayout flSenderPhoto, @NonNull SCTextView senderName,
      @NonNull ShapeableImageView senderPhoto, @NonNull CardView taskCard,
      @NonNull ShapeableImageView taskImage, @NonNull SCTextView tvChatReceiverInfo,
      @NonNull SCTextView tvTaskCreatedBy, @NonNull SCTextView tvTaskDescription,
      @NonNull SCTextView tvTaskTitle, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.btnOpentask = btnOpentask;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.divider = divider;
    this.flSenderPhoto = flSenderPhoto;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.taskCard = taskCard;
    this.taskImage = taskImage;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTaskCreatedBy = tvTaskCreatedBy;
    this.tvTaskDescription = tvTaskDescription;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, exactly as inflate(inflater, null, false). The
   * root's layout parameters therefore come from no container.
   */
  @NonNull
  public static ChatTaskCreatedOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTaskCreatedOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root, but with
    // attachToRoot false. As a result, the returned view is the layout root itself, and attachment
    // is left to the next step.
    View root = inflater.inflate(R.layout.chat_task_created_others, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the layout's root LinearLayout. A root of another type passes every
   * lookup and then fails with ClassCastException at the final cast.
   */
  @NonNull
  public static ChatTaskCreatedOthersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before searching, so after a break id still names the view that
      // was not found. Lookups run in field order, so when several views are absent only the
      // earliest in this sequence is reported.
      id = R.id.btn_opentask;
      LoadingButton btnOpentask = ViewBindings.findChildViewById(rootView, id);
      if (btnOpentask == null) {
        break missingId;
      }

      id = R.id.chat_container;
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flSenderPhoto == null) {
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

      id = R.id.task_card;
      CardView taskCard = ViewBindings.findChildViewById(rootView, id);
      if (taskCard == null) {
        break missingId;
      }

      id = R.id.task_image;
      ShapeableImageView taskImage = ViewBindings.findChildViewById(rootView, id);
      if (taskImage == null) {
        break missingId;
      }

      id = R.id.tv_chat_receiver_info;
      SCTextView tvChatReceiverInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChatReceiverInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_createdBy;
      SCTextView tvTaskCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCreatedBy == null) {
        break missingId;
      }

      id = R.id.tv_task_description;
      SCTextView tvTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDescription == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      SCTextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views. bind therefore never
      // returns null: it either returns this instance or throws below.
      return new ChatTaskCreatedOthersBinding((LinearLayout) rootView, btnOpentask, chatContainer,
          chatTextContainer, chatTimestamp, divider, flSenderPhoto, senderName, senderPhoto,
          taskCard, taskImage, tvChatReceiverInfo, tvTaskCreatedBy, tvTaskDescription, tvTaskTitle,
          tvTimestamp);
    }
    // Example: if btn_opentask is found but chat_container is not, the second check breaks with id
    // equal to R.id.chat_container. getResourceName turns that into its package:type/entry name,
    // which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
