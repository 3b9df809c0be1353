/*
 * Binds the chat_task_created_self layout, whose root is a RelativeLayout, to eleven typed view
 * fields plus the root. Both inflate variants route through bind. bind looks up each required
 * child in a fixed order and either constructs the holder or throws with the resource name of the
 * first missing id. Unlike the other two bindings in this package, it has no sender name, sender
 * photo or receiver info views, and it adds readStatus and readStatusView. All fields are final
 * and set once.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatTaskCreatedSelfBinding implements ViewBinding {
  /**
   * Root of the layout, typed as RelativeLayout to match the cast in bind, and returned unchanged
   * by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton btnOpentask;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final View divider;

  /**
   * readStatus and readStatusView are looked up under two distinct ids, so the layout must contain
   * both as separate views for bind to succeed.
   */
  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final ShapeableImageView taskImage;

  @NonNull
  public final SCTextView tvTaskCreatedBy;

  @NonNull
  public final SCTextView tvTaskDescription;

  @NonNull
  public final SCTextView tvTaskTitle;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Reachable only through bind, after every argument has been checked for null; it just stores
   * them.
   */
  private ChatTaskCreatedSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingButton btnOpentask, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull View divider,
      @NonNull RelativeLayout readStatus, @NonNull SCImageView readStatusView,
      @NonNull ShapeableImageView taskImage, @NonNull SCTextView tvTaskCreatedBy,
      @NonNull SCTextView tvTaskDescription, @NonNull SCTextView tvTaskTitle,
      @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.btnOpentask = btnOpentask;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.divider = divider;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.taskImage = taskImage;
    this.tvTaskCreatedBy = tvTaskCreatedBy;
    this.tvTaskDescription = tvTaskDescription;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container supplies layout parameters, and nothing
   * is attached.
   */
  @NonNull
  public static ChatTaskCreatedSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTaskCreatedSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields the layout root, not parent, so bind
    // receives the right view whether or not attachment follows.
    View root = inflater.inflate(R.layout.chat_task_created_self, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout. Any other root type throws
   * ClassCastException at construction, after all lookups have passed.
   */
  @NonNull
  public static ChatTaskCreatedSelfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is assigned before each lookup so that a break carries the failing id out of the
      // block. The sequence decides which id is reported when more than one is missing.
      id = R.id.btn_opentask;
      LoadingButton btnOpentask = ViewBindings.findChildViewById(rootView, id);
      if (btnOpentask == null) {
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

      id = R.id.task_image;
      ShapeableImageView taskImage = ViewBindings.findChildViewById(rootView, id);
      if (taskImage == null) {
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

      // Only reached once all eleven lookups have returned views, so a null binding is never
      // returned.
      return new ChatTaskCreatedSelfBinding((RelativeLayout) rootView, btnOpentask,
          chatTextContainer, chatTimestamp, divider, readStatus, readStatusView, taskImage,
          tvTaskCreatedBy, tvTaskDescription, tvTaskTitle, tvTimestamp);
    }
    // Example: if the first four views are found but readStatus is not, id holds R.id.readStatus
    // when the block is left. Its full resource name is appended to the message of the
    // NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
