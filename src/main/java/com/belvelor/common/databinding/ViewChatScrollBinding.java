/*
 * Binds the view_chat_scroll layout, whose root is a FrameLayout holding a down-arrow image and an
 * unread-count text view. inflate() builds the tree and delegates to bind(). bind() looks up both
 * children by id and returns a binding only when both are present. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewChatScrollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final SCTextView unreadChatCount;

  private ViewChatScrollBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDownArrow,
      @NonNull SCTextView unreadChatCount) {
    this.rootView = rootView;
    this.ivDownArrow = ivDownArrow;
    this.unreadChatCount = unreadChatCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. addView below attaches on request, so
    // the returned view is always the inflated root.
    View root = inflater.inflate(R.layout.view_chat_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatScrollBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // iv_down_arrow is checked first. If both children are absent, the message names
      // iv_down_arrow, and unread_chat_count is never searched.
      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.unread_chat_count;
      SCTextView unreadChatCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadChatCount == null) {
        break missingId;
      }

      // The FrameLayout cast comes after both lookups succeed. A root of another type throws
      // ClassCastException here.
      return new ViewChatScrollBinding((FrameLayout) rootView, ivDownArrow, unreadChatCount);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
