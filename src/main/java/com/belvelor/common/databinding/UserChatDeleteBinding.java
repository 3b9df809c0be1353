/*
 * Binds the user_chat_delete layout, a RelativeLayout root with two SCTextViews, tv_chat_deleted
 * and tv_timestamp. bind looks them up in that order and throws NullPointerException naming the
 * first absent one, so an instance always holds both. The inflate overloads inflate detached and
 * then call bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class UserChatDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView tvChatDeleted;

  @NonNull
  public final SCTextView tvTimestamp;

  private UserChatDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView tvChatDeleted, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.tvChatDeleted = tvChatDeleted;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChatDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root has no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChatDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and addView below attaches; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.user_chat_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChatDeleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so if both views are missing, tv_chat_deleted is the one
    // reported.
    missingId: {
      id = R.id.tv_chat_deleted;
      SCTextView tvChatDeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvChatDeleted == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a non-RelativeLayout root throws
      // ClassCastException.
      return new UserChatDeleteBinding((RelativeLayout) rootView, tvChatDeleted, tvTimestamp);
    }
    // Converts the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
