/*
 * Binds the chat_card_layout layout to typed references for its sender photo, name, message text,
 * translation views, timestamp and divider. inflate builds the hierarchy and hands the root to
 * bind. bind looks up fifteen required children by id in a fixed order and aborts on the first
 * absent one with a NullPointerException naming its resource. The LinearLayout root is returned by
 * getRoot and also kept as rootOtherText. Every field is final and set once in the private
 * constructor.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatCardLayoutBinding implements ViewBinding {
  /**
   * Root of the card; it must be a LinearLayout, and it is also the object stored in
   * rootOtherText.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnTranslate;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final LinearLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  /**
   * Typed only as View, so bind accepts any view class carrying this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final NoScrollTextView expandableTextTranslate;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Not found by id but taken from the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootOtherText;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final ImageView translateBranding;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final DetailTextView tvTitleOthers;

  @NonNull
  public final DetailTextView tvTitleTranslate;

  /**
   * All seventeen arguments are assigned one to one. Their order matches the call at the end of
   * bind, so adding a view means changing both places.
   */
  private ChatCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnTranslate, @NonNull LinearLayout chatContainer,
      @NonNull LinearLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull View divider, @NonNull NoScrollTextView expandableText,
      @NonNull NoScrollTextView expandableTextTranslate, @NonNull FrameLayout flSenderPhoto,
      @NonNull LinearLayout rootOtherText, @NonNull SCTextView senderName,
      @NonNull ShapeableImageView senderPhoto, @NonNull ImageView translateBranding,
      @NonNull SCTextView tvChatReceiverInfo, @NonNull SCTextView tvTimestamp,
      @NonNull DetailTextView tvTitleOthers, @NonNull DetailTextView tvTitleTranslate) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.divider = divider;
    this.expandableText = expandableText;
    this.expandableTextTranslate = expandableTextTranslate;
    this.flSenderPhoto = flSenderPhoto;
    this.rootOtherText = rootOtherText;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.translateBranding = translateBranding;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
    this.tvTitleOthers = tvTitleOthers;
    this.tvTitleTranslate = tvTitleTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attached gives the root the parent's layout params. Adding
    // happens below only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.chat_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress, so breaking out leaves it pointing at the
    // missing view. Later lookups are skipped, so each call reports only one missing id.
    missingId: {
      id = R.id.btn_translate;
      MaterialButton btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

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

      id = R.id.divider;
      // findChildViewById returns null when no view under the root carries the id, which is the
      // only failure these checks catch. A view of the wrong class fails at the assignment
      // instead.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.expandable_text_translate;
      NoScrollTextView expandableTextTranslate = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextTranslate == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      // This cast sits between the lookups; if the root is not a LinearLayout it throws
      // ClassCastException before sender_name is searched.
      LinearLayout rootOtherText = (LinearLayout) rootView;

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

      id = R.id.translate_branding;
      ImageView translateBranding = ViewBindings.findChildViewById(rootView, id);
      if (translateBranding == null) {
        break missingId;
      }

      id = R.id.tv_chat_receiver_info;
      SCTextView tvChatReceiverInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChatReceiverInfo == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_title_others;
      DetailTextView tvTitleOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOthers == null) {
        break missingId;
      }

      id = R.id.tv_title_translate;
      DetailTextView tvTitleTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTranslate == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as the
      // two NoScrollTextViews, two DetailTextViews and three SCTextViews, so a swap among them
      // would still compile.
      return new ChatCardLayoutBinding((LinearLayout) rootView, btnTranslate, chatContainer,
          chatTextContainer, chatTimestamp, divider, expandableText, expandableTextTranslate,
          flSenderPhoto, rootOtherText, senderName, senderPhoto, translateBranding,
          tvChatReceiverInfo, tvTimestamp, tvTitleOthers, tvTitleTranslate);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message.
    // For example, a layout without tv_title_translate yields a message ending in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
