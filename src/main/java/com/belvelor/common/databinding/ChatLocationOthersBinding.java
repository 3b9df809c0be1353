/*
 * Gives typed access to the twelve required child views of the chat_location_others layout under a
 * LinearLayout root, among them a map view, a sender photo and address texts. The inflate
 * overloads inflate the layout and pass its root to bind. bind resolves each id in a fixed order,
 * then either builds the holder or throws with the name of the first id it could not find. The
 * holder only stores references and calls no method on any of the views.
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

import com.google.android.gms.maps.MapView;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatLocationOthersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView address;

  @NonNull
  public final SCTextView addressTitle;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Only stored here; nothing in this class forwards lifecycle calls to the MapView, which it
   * needs before it draws a map, so that is up to the code using the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout rlContainerMessage;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Reached only from bind, which passes the root already cast to LinearLayout and each child
   * after its null check.
   */
  private ChatLocationOthersBinding(@NonNull LinearLayout rootView, @NonNull SCTextView address,
      @NonNull SCTextView addressTitle, @NonNull LinearLayout chatContainer,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull FrameLayout flSenderPhoto, @NonNull MapView mapView,
      @NonNull LinearLayout rlContainerMessage, @NonNull SCTextView senderName,
      @NonNull ShapeableImageView senderPhoto, @NonNull SCTextView tvChatReceiverInfo,
      @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.address = address;
    this.addressTitle = addressTitle;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.flSenderPhoto = flSenderPhoto;
    this.mapView = mapView;
    this.rlContainerMessage = rlContainerMessage;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLocationOthersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLocationOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater only uses parent for
    // layout params and the explicit addView does the attaching; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.chat_location_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLocationOthersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each generic lookup result is cast to its declared type on assignment. A view found under
    // the right id but of another class therefore throws ClassCastException here instead of
    // reaching the missing-id path below.
    missingId: {
      id = R.id.address;
      SCTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_title;
      SCTextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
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

      // A miss here leaves id equal to R.id.mapView, so the message names that id even though the
      // six lookups before it succeeded.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_container_message;
      LinearLayout rlContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerMessage == null) {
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

      // The root cast fails with ClassCastException unless the bound view is a LinearLayout.
      return new ChatLocationOthersBinding((LinearLayout) rootView, address, addressTitle,
          chatContainer, chatTextContainer, chatTimestamp, flSenderPhoto, mapView,
          rlContainerMessage, senderName, senderPhoto, tvChatReceiverInfo, tvTimestamp);
    }
    // getResourceName returns the id's package:type/entry name, so the message shows which view is
    // missing instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
