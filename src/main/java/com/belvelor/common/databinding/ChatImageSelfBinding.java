/*
 * Builds a holder of typed references to the views of the chat_image_self layout, either from a
 * fresh inflation or from a view tree the caller already has. Both inflate overloads inflate the
 * layout and hand its root to bind. bind looks up nine required children by id in a fixed order,
 * then either constructs the holder or throws naming the first id it could not find. Because bind
 * is the only caller of the private constructor, every view field of a built instance is non-null
 * and never changes.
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

import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatImageSelfBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed to match the RelativeLayout cast that bind applies
   * to the root.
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
  public final ImageView postImage;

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

  /**
   * Private so that an instance can only come from bind, after each argument has passed its null
   * check.
   */
  private ChatImageSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull LinearLayout llChatContainer, @NonNull ImageView postImage,
      @NonNull FrameLayout postImageContainer, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull RelativeLayout rootSelftext,
      @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.llChatContainer = llChatContainer;
    this.postImage = postImage;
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
  public static ChatImageSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached; the
    // caller must place it in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImageSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from the parent without attaching it; the addView below does the attaching. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.chat_image_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImageSelfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so a break leaves it holding the id that was not found.
    // Searches cover the root's descendants, not the root itself, and stop at the first miss: if
    // post_image is absent, post_image_container and everything after it are never looked up.
    missingId: {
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

      id = R.id.ll_chat_container;
      LinearLayout llChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChatContainer == null) {
        break missingId;
      }

      id = R.id.post_image;
      ImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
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

      // Throws ClassCastException when the root is not a RelativeLayout, even if all nine children
      // were found.
      return new ChatImageSelfBinding((RelativeLayout) rootView, chatTextContainer, chatTimestamp,
          llChatContainer, postImage, postImageContainer, readStatus, readStatusView, rootSelftext,
          tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
