/*
 * Binds the views of the chat_contact_other_card layout to typed, final fields so callers can
 * reach each child without doing their own lookups. Both inflate overloads end in bind. bind
 * resolves each required child id beneath the root in a fixed order and hands the results to the
 * private constructor. The constructor is private, and bind reaches it only after all eighteen
 * lookups succeed, so every public field of an instance is non-null. The first id that resolves to
 * nothing ends binding with a NullPointerException that names that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatContactOtherCardBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout rather than View because bind casts the root to that type; getRoot
   * returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomRl;

  @NonNull
  public final LinearLayout chatContactContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final SCTextView contactName;

  @NonNull
  public final ShapeableImageView contactPhoto;

  @NonNull
  public final FrameLayout flContactPhoto;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * A Guideline positions constrained siblings inside a ConstraintLayout. It is still required
   * here, so a layout without guideline_end fails bind just as a missing visible view would.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Found by the root_self_layout id beneath the root, unlike rootView, which is the view passed
   * to bind.
   */
  @NonNull
  public final RelativeLayout rootSelfLayout;

  @NonNull
  public final SCTextView saveContact;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final ShapeableImageView senderPhoto;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Private, so instances come only from bind, which passes a view it has already null-checked for
   * every parameter; the constructor only stores them.
   */
  private ChatContactOtherCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomRl, @NonNull LinearLayout chatContactContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull SCTextView contactName,
      @NonNull ShapeableImageView contactPhoto, @NonNull FrameLayout flContactPhoto,
      @NonNull FrameLayout flSenderPhoto, @NonNull Guideline guidelineEnd,
      @NonNull SCTextView individualName, @NonNull ImageView ivArrow,
      @NonNull RelativeLayout rootSelfLayout, @NonNull SCTextView saveContact,
      @NonNull SCTextView senderName, @NonNull ShapeableImageView senderPhoto,
      @NonNull ConstraintLayout topRl, @NonNull SCTextView tvChatReceiverInfo,
      @NonNull SCTextView tvTimestamp, @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.chatContactContainer = chatContactContainer;
    this.chatTimestamp = chatTimestamp;
    this.contactName = contactName;
    this.contactPhoto = contactPhoto;
    this.flContactPhoto = flContactPhoto;
    this.flSenderPhoto = flSenderPhoto;
    this.guidelineEnd = guidelineEnd;
    this.individualName = individualName;
    this.ivArrow = ivArrow;
    this.rootSelfLayout = rootSelfLayout;
    this.saveContact = saveContact;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.topRl = topRl;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout and returns the view that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent type to build layout params from; the
   * caller must put getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ChatContactOtherCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatContactOtherCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that this method, not the inflater, does any attaching. Parent is
    // still passed so the root gets layout params built for that parent's type.
    View root = inflater.inflate(R.layout.chat_contact_other_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // view is added before bind runs, so if bind then throws, the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatContactOtherCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. If bottom_rl and chat_contact_container are found but
      // chat_timestamp is not, id is left as R.id.chat_timestamp, no later id is checked, and
      // control jumps past the return.
      id = R.id.bottom_rl;
      ConstraintLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.chat_contact_container;
      LinearLayout chatContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContactContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.contact_name;
      SCTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_photo;
      ShapeableImageView contactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoto == null) {
        break missingId;
      }

      id = R.id.fl_contact_photo;
      FrameLayout flContactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flContactPhoto == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = ViewBindings.findChildViewById(rootView, id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.root_self_layout;
      RelativeLayout rootSelfLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootSelfLayout == null) {
        break missingId;
      }

      id = R.id.save_contact;
      SCTextView saveContact = ViewBindings.findChildViewById(rootView, id);
      if (saveContact == null) {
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

      id = R.id.top_rl;
      ConstraintLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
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

      id = R.id.view_separator_line;
      View viewSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparatorLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and it is reached
      // only after all eighteen children were found.
      return new ChatContactOtherCardBinding((RelativeLayout) rootView, bottomRl,
          chatContactContainer, chatTimestamp, contactName, contactPhoto, flContactPhoto,
          flSenderPhoto, guidelineEnd, individualName, ivArrow, rootSelfLayout, saveContact,
          senderName, senderPhoto, topRl, tvChatReceiverInfo, tvTimestamp, viewSeparatorLine);
    }
    // getResourceName turns the int id into its full resource name, which includes the package,
    // the id type and the entry. For the chat_timestamp case, the message ends with that readable
    // name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
