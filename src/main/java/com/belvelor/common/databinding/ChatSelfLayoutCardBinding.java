/*
 * Wraps the chat_self_layout_card layout, whose root is a RelativeLayout, and exposes eight of its
 * required children with their exact view classes, among them an expandable text, a title, a
 * timestamp and a read-status view. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks each id up in turn, then either builds the holder or stops at the first missing
 * id and throws naming it. Fields are final and set once, by the private constructor that only
 * bind calls.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatSelfLayoutCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed LinearLayout here, while the image and location bindings hold a RelativeLayout under the
   * same chat_text_container id, so code shared across these bindings cannot treat the field as
   * one type.
   */
  @NonNull
  public final LinearLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelftext;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final DetailTextView tvTitleSelf;

  private ChatSelfLayoutCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull RelativeLayout rootSelftext,
      @NonNull SCTextView tvTimestamp, @NonNull DetailTextView tvTitleSelf) {
    this.rootView = rootView;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.expandableText = expandableText;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelftext = rootSelftext;
    this.tvTimestamp = tvTimestamp;
    this.tvTitleSelf = tvTitleSelf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSelfLayoutCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSelfLayoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is left to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_self_layout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSelfLayoutCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block skips the constructor and goes to the exception. For example, a
    // missing expandable_text stops the search at the third lookup, and id then names
    // expandable_text.
    missingId: {
      id = R.id.chat_text_container;
      LinearLayout chatTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatTextContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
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

      id = R.id.tv_title_self;
      DetailTextView tvTitleSelf = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelf == null) {
        break missingId;
      }

      // ClassCastException here means the root is not a RelativeLayout.
      return new ChatSelfLayoutCardBinding((RelativeLayout) rootView, chatTextContainer,
          chatTimestamp, expandableText, readStatus, readStatusView, rootSelftext, tvTimestamp,
          tvTitleSelf);
    }
    // Converts id to its resource name for the message; an id unknown to these resources would
    // make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
