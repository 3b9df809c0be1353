/*
 * Binds the fragment_chat_group_list layout: a list, an error text and a pagination progress card
 * inside a ConstraintLayout root. inflate resolves layout params against an optional parent and
 * then defers to bind. bind finds the three children in order, fails on the first absent one, and
 * otherwise builds a holder whose fields are all non-null and final.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.belvelor.common.R;

public final class FragmentChatGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatGroupsView;

  @NonNull
  public final SCTextView errorMessage;

  @NonNull
  public final ProgressCardView paginationProgressBar;

  /**
   * The root itself, so this field and getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  private FragmentChatGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatGroupsView, @NonNull SCTextView errorMessage,
      @NonNull ProgressCardView paginationProgressBar, @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.chatGroupsView = chatGroupsView;
    this.errorMessage = errorMessage;
    this.paginationProgressBar = paginationProgressBar;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. A true
    // attachToParent requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_chat_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatGroupListBinding bind(@NonNull View rootView) {
    // Tracks the ID under check so the message below names the first missing child.
    int id;
    missingId: {
      id = R.id.chat_groups_view;
      RecyclerView chatGroupsView = ViewBindings.findChildViewById(rootView, id);
      if (chatGroupsView == null) {
        break missingId;
      }

      id = R.id.error_message;
      SCTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.pagination_progress_bar;
      ProgressCardView paginationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paginationProgressBar == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root of the wrong type surfaces as
      // ClassCastException only once all three children were found.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new FragmentChatGroupListBinding((ConstraintLayout) rootView, chatGroupsView,
          errorMessage, paginationProgressBar, parentLayout);
    }
    // For example, with pagination_progress_bar absent, id still holds
    // R.id.pagination_progress_bar and the message gives its package-qualified name ending in
    // id/pagination_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
