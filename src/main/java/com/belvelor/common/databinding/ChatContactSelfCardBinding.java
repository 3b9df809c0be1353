/*
 * Binds the views of the chat_contact_self_card layout to sixteen non-null final fields. It
 * follows the same path as ChatContactOtherCardBinding: inflate, then bind, then a private
 * constructor. Unlike that class, it has no sender fields or receiver-info field and adds
 * readStatus and readStatusView. bind checks every id before building the instance, so a layout
 * that lacks any of them raises a NullPointerException naming the first missing id, and no binding
 * is returned.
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
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatContactSelfCardBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after it is cast to RelativeLayout; getRoot exposes it
   * unchanged.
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
  public final Guideline guidelineEnd;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView ivArrow;

  /**
   * This id is camelCase where the other ids use underscores, and bind looks it up as
   * R.id.readStatus.
   */
  @NonNull
  public final RelativeLayout readStatus;

  /**
   * Resolved through its own id, R.id.readStatusView, independently of readStatus; either one
   * missing fails bind.
   */
  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelfLayout;

  @NonNull
  public final SCTextView saveContact;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Only bind calls this, after each argument has passed its null check, so the fields can keep
   * their NonNull annotations.
   */
  private ChatContactSelfCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomRl, @NonNull LinearLayout chatContactContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull SCTextView contactName,
      @NonNull ShapeableImageView contactPhoto, @NonNull FrameLayout flContactPhoto,
      @NonNull Guideline guidelineEnd, @NonNull SCTextView individualName,
      @NonNull ImageView ivArrow, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull RelativeLayout rootSelfLayout,
      @NonNull SCTextView saveContact, @NonNull ConstraintLayout topRl,
      @NonNull SCTextView tvTimestamp, @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.chatContactContainer = chatContactContainer;
    this.chatTimestamp = chatTimestamp;
    this.contactName = contactName;
    this.contactPhoto = contactPhoto;
    this.flContactPhoto = flContactPhoto;
    this.guidelineEnd = guidelineEnd;
    this.individualName = individualName;
    this.ivArrow = ivArrow;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelfLayout = rootSelfLayout;
    this.saveContact = saveContact;
    this.topRl = topRl;
    this.tvTimestamp = tvTimestamp;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  /**
   * Returns the bound root typed as RelativeLayout, so callers need no cast to use RelativeLayout
   * methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a root that is inflated with no parent and not attached. Without a parent, no
   * layout params are generated for the root.
   */
  @NonNull
  public static ChatContactSelfCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatContactSelfCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only supplies the layout-param type, and
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.chat_contact_self_card, parent, false);
    // Needs a non-null parent when true. The root is added before bind, so a bind failure still
    // leaves the root in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatContactSelfCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters only for the error: the first null lookup decides which id is reported. For
      // example, if readStatus is absent but all nine ids before it are found, the message names
      // readStatus even if later ids are also absent.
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

      id = R.id.top_rl;
      ConstraintLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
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

      // Reached only when all sixteen lookups succeed. The cast fails with ClassCastException if
      // the root is not a RelativeLayout.
      return new ChatContactSelfCardBinding((RelativeLayout) rootView, bottomRl, chatContactContainer,
          chatTimestamp, contactName, contactPhoto, flContactPhoto, guidelineEnd, individualName,
          ivArrow, readStatus, readStatusView, rootSelfLayout, saveContact, topRl, tvTimestamp,
          viewSeparatorLine);
    }
    // The id still holds the value of the lookup that failed, and getResourceName renders it as a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
