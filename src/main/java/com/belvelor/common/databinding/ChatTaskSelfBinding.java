/*
 * Holds direct references to the views of the chat_task_self layout, so callers read them as
 * fields instead of looking each one up by id. Both inflate paths inflate the layout and pass the
 * new root to bind. bind finds every required child in a fixed order and builds the holder through
 * the private constructor, which nothing else can call. getRoot returns the RelativeLayout that
 * was inflated or passed to bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Every field is final and set once in the constructor, and each view field is non-null because
 * bind never builds a binding while any lookup came back empty.
 */
public final class ChatTaskSelfBinding implements ViewBinding {
  /**
   * The root of the layout, reached from outside only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TaskUserBadgeView bvTask;

  @NonNull
  public final ConstraintLayout chatDetailContainer;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final CardView innerCard;

  @NonNull
  public final ImageView ivTaskStatus;

  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final ShapeableImageView taskImage;

  @NonNull
  public final SCTextView tvTaskCompletedBy;

  @NonNull
  public final SCTextView tvTaskDueDate;

  @NonNull
  public final SCTextView tvTaskTitle;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Private, so bind is the only caller, and it calls this only after all fourteen lookups
   * returned non-null.
   */
  private ChatTaskSelfBinding(@NonNull RelativeLayout rootView, @NonNull TaskUserBadgeView bvTask,
      @NonNull ConstraintLayout chatDetailContainer, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull CardView innerCard,
      @NonNull ImageView ivTaskStatus, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull LinearLayout statusBar,
      @NonNull ShapeableImageView taskImage, @NonNull SCTextView tvTaskCompletedBy,
      @NonNull SCTextView tvTaskDueDate, @NonNull SCTextView tvTaskTitle,
      @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.bvTask = bvTask;
    this.chatDetailContainer = chatDetailContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.innerCard = innerCard;
    this.ivTaskStatus = ivTaskStatus;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.statusBar = statusBar;
    this.taskImage = taskImage;
    this.tvTaskCompletedBy = tvTaskCompletedBy;
    this.tvTaskDueDate = tvTaskDueDate;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTaskSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's
    // layout_ attributes are dropped and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTaskSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that match the
    // parent's type. inflate then returns the new root itself rather than parent, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.chat_task_self, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child among rootView's descendants in the order below and stops at the
   * first one that is absent, skipping the rest. Once every lookup succeeds, it casts rootView to
   * RelativeLayout, which throws ClassCastException for any other root type.
   */
  @NonNull
  public static ChatTaskSelfBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Example: if bv_task is found but chat_detail_container is not, id still holds
    // R.id.chat_detail_container at the break. The message names that id, and the remaining twelve
    // lookups never run.
    missingId: {
      id = R.id.bv_task;
      // The result is assigned to the declared type without a check, so a view of another class
      // under this id fails here with ClassCastException.
      TaskUserBadgeView bvTask = ViewBindings.findChildViewById(rootView, id);
      if (bvTask == null) {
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

      id = R.id.readStatus;
      RelativeLayout readStatus = ViewBindings.findChildViewById(rootView, id);
      if (readStatus == null) {
        break missingId;
      }

      id = R.id.readStatusView;
      SCImageView readStatusView = ViewBindings.findChildViewById(rootView, id);
      if (readStatusView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.task_image;
      ShapeableImageView taskImage = ViewBindings.findChildViewById(rootView, id);
      if (taskImage == null) {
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

      // Reached only when all fourteen lookups succeeded, so every argument meets the
      // constructor's non-null annotations.
      return new ChatTaskSelfBinding((RelativeLayout) rootView, bvTask, chatDetailContainer,
          chatTextContainer, chatTimestamp, innerCard, ivTaskStatus, readStatus, readStatusView,
          statusBar, taskImage, tvTaskCompletedBy, tvTaskDueDate, tvTaskTitle, tvTimestamp);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:id/entry name, so the exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
