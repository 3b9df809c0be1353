/*
 * Inflates the chat_reply_preview layout straight into a container supplied by the caller and
 * gives typed access to seven of the resulting views. The root of this binding is that container:
 * inflate adds the layout's views to parent and then binds parent itself, so getRoot returns the
 * caller's own view. bind finds each id among the root's descendants in a fixed order and throws
 * naming the first one missing.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatReplyPreviewBinding implements ViewBinding {
  /**
   * Holds the view given to bind; when reached through inflate, that is the caller's parent
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCloseReply;

  @NonNull
  public final AppCompatImageView ivMedia;

  @NonNull
  public final AppCompatImageView ivReplyToType;

  @NonNull
  public final AppCompatImageView ivVideoPlay;

  @NonNull
  public final View replyIndicator;

  @NonNull
  public final SCTextView tvMessage;

  @NonNull
  public final SCTextView tvName;

  private ChatReplyPreviewBinding(@NonNull View rootView, @NonNull ImageView ivCloseReply,
      @NonNull AppCompatImageView ivMedia, @NonNull AppCompatImageView ivReplyToType,
      @NonNull AppCompatImageView ivVideoPlay, @NonNull View replyIndicator,
      @NonNull SCTextView tvMessage, @NonNull SCTextView tvName) {
    this.rootView = rootView;
    this.ivCloseReply = ivCloseReply;
    this.ivMedia = ivMedia;
    this.ivReplyToType = ivReplyToType;
    this.ivVideoPlay = ivVideoPlay;
    this.replyIndicator = replyIndicator;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatReplyPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this run-time check is what stops a null parent; the
    // message names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this call attaches the new views to parent and
    // returns parent itself, so the result is not kept.
    inflater.inflate(R.layout.chat_reply_preview, parent);
    // Searching from parent covers every descendant in child order, so a view already inside
    // parent with one of these ids is matched before the newly added one.
    return bind(parent);
  }

  @NonNull
  public static ChatReplyPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_close_reply;
      ImageView ivCloseReply = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseReply == null) {
        break missingId;
      }

      id = R.id.iv_media;
      AppCompatImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_reply_to_type;
      AppCompatImageView ivReplyToType = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyToType == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      AppCompatImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.reply_indicator;
      View replyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (replyIndicator == null) {
        break missingId;
      }

      id = R.id.tv_message;
      SCTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      SCTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // No cast is applied, so a View of any class can serve as root here.
      return new ChatReplyPreviewBinding(rootView, ivCloseReply, ivMedia, ivReplyToType,
          ivVideoPlay, replyIndicator, tvMessage, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
