/*
 * Gives typed access to the views of the chat_document_self layout. Both inflate overloads inflate
 * the layout and pass its root to bind. bind finds eight required descendants by id in a fixed
 * order and builds the binding through the private constructor. If any lookup fails, bind throws a
 * NullPointerException naming that id, so a returned binding never has a null field. The root must
 * be a RelativeLayout, because bind casts it to one.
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

import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatDocumentSelfBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final LinearLayout llChatContainer;

  @NonNull
  public final FrameLayout postImageContainer;

  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelftext;

  @NonNull
  public final SCTextView tvTimestamp;

  private ChatDocumentSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull LinearLayout llChatContainer, @NonNull FrameLayout postImageContainer,
      @NonNull RelativeLayout readStatus, @NonNull SCImageView readStatusView,
      @NonNull RelativeLayout rootSelftext, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.llChatContainer = llChatContainer;
    this.postImageContainer = postImageContainer;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelftext = rootSelftext;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDocumentSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDocumentSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the inflater returns the inflated root rather than the parent.
    // The parent still lets the inflater build matching layout params. Attaching, when asked for,
    // happens through addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.chat_document_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDocumentSelfBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves id at the view that was not found. For example,
    // if the first four views exist but readStatus does not, id is R.id.readStatus and the last
    // three lookups are skipped.
    missingId: {
      id = R.id.chat_text_container;
      // Only descendants of rootView are searched, so a view whose id belongs to the root itself
      // would never be found here.
      RelativeLayout chatTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatTextContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.ll_chat_container;
      LinearLayout llChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChatContainer == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      FrameLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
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

      id = R.id.root_selftext;
      RelativeLayout rootSelftext = ViewBindings.findChildViewById(rootView, id);
      if (rootSelftext == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // All eight views were found. The cast fails with ClassCastException if the root is not a
      // RelativeLayout.
      return new ChatDocumentSelfBinding((RelativeLayout) rootView, chatTextContainer,
          chatTimestamp, llChatContainer, postImageContainer, readStatus, readStatusView,
          rootSelftext, tvTimestamp);
    }
    // The id's resource name, in package:type/entry form, is added to the message so a layout
    // mismatch can be traced to one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
