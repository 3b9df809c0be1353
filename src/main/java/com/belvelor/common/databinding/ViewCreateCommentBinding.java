/*
 * Gives typed access to the ten children of the view_create_comment layout under a
 * ConstraintLayout root: two ImageViews, a ConstraintLayout and a LinearLayout container, a
 * constraint Group, a SelectedAttachmentsView, two plain Views and two SCTextViews. inflate
 * creates the layout and passes its root to bind, and bind can also wrap a root inflated
 * elsewhere. bind checks the IDs in a fixed order and stops at the first missing one, so a
 * returned binding never holds a null field.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView;
import com.belvelor.common.R;

public final class ViewCreateCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachmentBtn;

  @NonNull
  public final ImageView addCommentBtn;

  @NonNull
  public final ConstraintLayout commentEditTextLayout;

  @NonNull
  public final LinearLayout editTextCommentLayout;

  /**
   * A Group sets visibility on the views it references all at once, yet it is still looked up here
   * like any other child, so its ID must be present for bind to succeed.
   */
  @NonNull
  public final Group grpReply;

  @NonNull
  public final SelectedAttachmentsView selectedAttachmentsView;

  /**
   * Declared as plain View, so any view type under this ID satisfies the lookup.
   */
  @NonNull
  public final View topHorizontalLine;

  @NonNull
  public final SCTextView tvCancel1;

  @NonNull
  public final SCTextView tvReplyToName;

  /**
   * Like topHorizontalLine, this is typed only as View, so no narrower cast happens when it is
   * found.
   */
  @NonNull
  public final View viewDot;

  private ViewCreateCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAttachmentBtn, @NonNull ImageView addCommentBtn,
      @NonNull ConstraintLayout commentEditTextLayout,
      @NonNull LinearLayout editTextCommentLayout, @NonNull Group grpReply,
      @NonNull SelectedAttachmentsView selectedAttachmentsView, @NonNull View topHorizontalLine,
      @NonNull SCTextView tvCancel1, @NonNull SCTextView tvReplyToName, @NonNull View viewDot) {
    this.rootView = rootView;
    this.addAttachmentBtn = addAttachmentBtn;
    this.addCommentBtn = addCommentBtn;
    this.commentEditTextLayout = commentEditTextLayout;
    this.editTextCommentLayout = editTextCommentLayout;
    this.grpReply = grpReply;
    this.selectedAttachmentsView = selectedAttachmentsView;
    this.topHorizontalLine = topHorizontalLine;
    this.tvCancel1 = tvCancel1;
    this.tvReplyToName = tvReplyToName;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreateCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreateCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters, and attachToParent then decides
    // whether addView runs. A true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.view_create_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreateCommentBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in the listed order. For example, if tv_cancel1 and view_dot are both
    // absent, id holds tv_cancel1 when the block is left, and that is the name reported.
    missingId: {
      id = R.id.add_attachment_btn;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another type under this ID throws ClassCastException rather than the missing-ID
      // exception.
      ImageView addAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.add_comment_btn;
      ImageView addCommentBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCommentBtn == null) {
        break missingId;
      }

      id = R.id.comment_edit_text_layout;
      ConstraintLayout commentEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentEditTextLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_comment_layout;
      LinearLayout editTextCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextCommentLayout == null) {
        break missingId;
      }

      id = R.id.grp_reply;
      Group grpReply = ViewBindings.findChildViewById(rootView, id);
      if (grpReply == null) {
        break missingId;
      }

      id = R.id.selected_attachments_view;
      SelectedAttachmentsView selectedAttachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentsView == null) {
        break missingId;
      }

      id = R.id.top_horizontal_line;
      View topHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (topHorizontalLine == null) {
        break missingId;
      }

      id = R.id.tv_cancel1;
      SCTextView tvCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel1 == null) {
        break missingId;
      }

      id = R.id.tv_reply_to_name;
      SCTextView tvReplyToName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToName == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      return new ViewCreateCommentBinding((ConstraintLayout) rootView, addAttachmentBtn,
          addCommentBtn, commentEditTextLayout, editTextCommentLayout, grpReply,
          selectedAttachmentsView, topHorizontalLine, tvCancel1, tvReplyToName, viewDot);
    }
    // getResourceName turns the numeric ID back into its full package, type and entry name, so the
    // message does not show a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
