/*
 * Binds the user_joined_layout layout, a RelativeLayout root with a single required SCTextView,
 * tv_user_joiined. bind throws NullPointerException naming that id when the child is absent, so
 * tvUserJoiined is non-null on any instance. Both inflate overloads inflate detached and end in
 * bind.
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

public final class UserJoinedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child view, found by id below the root.
   */
  @NonNull
  public final SCTextView tvUserJoiined;

  private UserJoinedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView tvUserJoiined) {
    this.rootView = rootView;
    this.tvUserJoiined = tvUserJoiined;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserJoinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserJoinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that addView below attaches once; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.user_joined_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserJoinedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With one lookup, a break always reports tv_user_joiined.
    missingId: {
      id = R.id.tv_user_joiined;
      SCTextView tvUserJoiined = ViewBindings.findChildViewById(rootView, id);
      if (tvUserJoiined == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new UserJoinedLayoutBinding((RelativeLayout) rootView, tvUserJoiined);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
