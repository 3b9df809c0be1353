/*
 * Binds the chat_task_others layout, with a LinearLayout root, to eighteen typed view fields,
 * including a TaskUserBadgeView, nested card and layout containers, and several text views.
 * Callers either inflate through one of two inflate methods, which delegate to bind, or give bind
 * an already inflated root. bind checks each required child in a fixed order, stops at the first
 * one not found and throws with that view's resource name. Otherwise it passes all eighteen views
 * to the private constructor. Fields are final, set once and shared with callers by direct access.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.TaskUserBadgeView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatTaskOthersBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is typed LinearLayout because bind casts the
   * given root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field's type has to match the class the layout declares for its id. findChildViewById
   * returns an unchecked generic result, so a mismatch shows up as ClassCastException inside bind
   * rather than as a missing-view error.
   */
  @NonNull
  public final TaskUserBadgeView bvTask;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final ConstraintLayout chatDetailContainer;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final FrameLayout flSenderPhoto;

  @NonNull
  public final CardView innerCard;

  @NonNull
  public final ImageView ivTaskStatus;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final CardView taskCard;

  @NonNull
  public final ShapeableImageView taskImage;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTaskCompletedBy;

  @NonNull
  public final SCTextView tvTaskDueDate;

  @NonNull
  public final SCTextView tvTaskTitle;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Private, so a binding only exists after bind has verified every view. The body only assigns
   * the arguments to their fields.
   */
  private ChatTaskOthersBinding(@NonNull LinearLayout rootView,
      @NonNull TaskUserBadgeView bvTask, @NonNull LinearLayout chatContainer,
      @NonNull ConstraintLayout chatDetailContainer, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull FrameLayout flSenderPhoto,
      @NonNull CardView innerCard, @NonNull ImageView ivTaskStatus,
      @NonNull SCTextView senderName, @NonNull ShapeableImageView senderPhoto,
      @NonNull LinearLayout statusBar, @NonNull CardView taskCard,
      @NonNull ShapeableImageView taskImage, @NonNull SCTextView tvChatReceiverInfo,
      @NonNull SCTextView tvTaskCompletedBy, @NonNull SCTextView tvTaskDueDate,
      @NonNull SCTextView tvTaskTitle, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.bvTask = bvTask;
    this.chatContainer = chatContainer;
    this.chatDetailContainer = chatDetailContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.flSenderPhoto = flSenderPhoto;
    this.innerCard = innerCard;
    this.ivTaskStatus = ivTaskStatus;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.statusBar = statusBar;
    this.taskCard = taskCard;
    this.taskImage = taskImage;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTaskCompletedBy = tvTaskCompletedBy;
    this.tvTaskDueDate = tvTaskDueDate;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is inflated without a container and
   * left unattached.
   */
  @NonNull
  public static ChatTaskOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTaskOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout parameters for the root. With
    // attachToRoot false, the returned view is the layout root that bind needs.
    View root = inflater.inflate(R.layout.chat_task_others, parent, false);
    // Callers must pass a non-null parent when attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the LinearLayout root of this layout. Any other root type passes the lookups and then
   * throws ClassCastException when the binding is constructed.
   */
  @NonNull
  public static ChatTaskOthersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before every lookup means a break always leaves id naming the view that was
      // missing. With several missing views, only the first in this order appears in the message.
      id = R.id.bv_task;
      TaskUserBadgeView bvTask = ViewBindings.findChildViewById(rootView, id);
      if (bvTask == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chat_detail_container;
      ConstraintLayout chatDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatDetailContainer == null) {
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

      id = R.id.inner_card;
      CardView innerCard = ViewBindings.findChildViewById(rootView, id);
      if (innerCard == null) {
        break missingId;
      }

      id = R.id.iv_task_status;
      ImageView ivTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskStatus == null) {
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

      id = R.id.status_bar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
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

      id = R.id.tv_task_completed_by;
      SCTextView tvTaskCompletedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCompletedBy == null) {
        break missingId;
      }

      id = R.id.tv_task_due_date;
      SCTextView tvTaskDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDueDate == null) {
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

      // Reached only after all eighteen lookups found their views. Callers therefore get either a
      // complete binding or an exception, never null.
      return new ChatTaskOthersBinding((LinearLayout) rootView, bvTask, chatContainer,
          chatDetailContainer, chatTextContainer, chatTimestamp, flSenderPhoto, innerCard,
          ivTaskStatus, senderName, senderPhoto, statusBar, taskCard, taskImage, tvChatReceiverInfo,
          tvTaskCompletedBy, tvTaskDueDate, tvTaskTitle, tvTimestamp);
    }
    // Example: if the first seven lookups succeed and iv_task_status is absent, the eighth check
    // breaks with id equal to R.id.iv_task_status. getResourceName expands it to its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name. A caller that wants to recover
    // from an incomplete layout has to catch it around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
