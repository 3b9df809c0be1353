/*
 * Holds typed references to eleven required children of the chat_location_self layout, whose root
 * is a RelativeLayout, covering a map view, address texts, a read-status indicator and a
 * timestamp. Either inflate overload inflates the layout and ends in bind, which finds each child
 * by id in a fixed order. A complete set yields an immutable holder, and the first missing id ends
 * the search with an exception naming it. No method is called on any view, including the map view.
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
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatLocationSelfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView address;

  @NonNull
  public final SCTextView addressTitle;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final LinearLayout llChatContainer;

  @NonNull
  public final MapView mapView;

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

  private ChatLocationSelfBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView address,
      @NonNull SCTextView addressTitle, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull LinearLayout llChatContainer,
      @NonNull MapView mapView, @NonNull FrameLayout postImageContainer,
      @NonNull RelativeLayout readStatus, @NonNull SCImageView readStatusView,
      @NonNull RelativeLayout rootSelftext, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.address = address;
    this.addressTitle = addressTitle;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.llChatContainer = llChatContainer;
    this.mapView = mapView;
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
  public static ChatLocationSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the inflater ignores the root's layout_ attributes
    // until the caller attaches it with layout params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLocationSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The addView below attaches the root
    // only when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.chat_location_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLocationSelfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of the id names, so for a layout missing both
    // address_title and readStatus the exception names address_title, the earlier one. Every
    // search covers the root's descendants only.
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

      // If this lookup fails, the five views found before it are discarded and the exception names
      // R.id.mapView.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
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

      // The cast to RelativeLayout comes last, so a root of another type is reported by
      // ClassCastException only after all eleven lookups succeed.
      return new ChatLocationSelfBinding((RelativeLayout) rootView, address, addressTitle,
          chatTextContainer, chatTimestamp, llChatContainer, mapView, postImageContainer,
          readStatus, readStatusView, rootSelftext, tvTimestamp);
    }
    // Reached only by a break; id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
