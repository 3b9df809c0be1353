/*
 * Binds the chat_delete_popup_window layout, a RelativeLayout root with five TextView children, to
 * typed final fields. inflate passes the inflated root to bind, which looks up the five ids in
 * order, builds the binding only if all are found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ChatDeletePopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCopyChat;

  @NonNull
  public final TextView tvDeleteChat;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvShareChat;

  @NonNull
  public final TextView tvViewChat;

  /**
   * Private and reached only through bind, which has already null-checked all five text views.
   */
  private ChatDeletePopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCopyChat, @NonNull TextView tvDeleteChat, @NonNull TextView tvReply,
      @NonNull TextView tvShareChat, @NonNull TextView tvViewChat) {
    this.rootView = rootView;
    this.tvCopyChat = tvCopyChat;
    this.tvDeleteChat = tvDeleteChat;
    this.tvReply = tvReply;
    this.tvShareChat = tvShareChat;
    this.tvViewChat = tvViewChat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDeletePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeletePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the optional parent only shapes its layout params. The
    // explicit addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_delete_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDeletePopupWindowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order tv_copy_chat, tv_delete_chat, tv_reply, tv_share_chat, tv_view_chat
      // decides which id is reported when several are absent; for example, a layout lacking both
      // tv_reply and tv_view_chat reports tv_reply.
      id = R.id.tv_copy_chat;
      TextView tvCopyChat = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyChat == null) {
        break missingId;
      }

      id = R.id.tv_delete_chat;
      TextView tvDeleteChat = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteChat == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_share_chat;
      TextView tvShareChat = ViewBindings.findChildViewById(rootView, id);
      if (tvShareChat == null) {
        break missingId;
      }

      id = R.id.tv_view_chat;
      TextView tvViewChat = ViewBindings.findChildViewById(rootView, id);
      if (tvViewChat == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all five lookups succeed and throws
      // ClassCastException for any other root type.
      return new ChatDeletePopupWindowBinding((RelativeLayout) rootView, tvCopyChat, tvDeleteChat,
          tvReply, tvShareChat, tvViewChat);
    }
    // The id left by the failed lookup is turned into its full resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
