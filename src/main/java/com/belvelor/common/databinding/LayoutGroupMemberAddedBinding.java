/*
 * Binds layout_group_member_added, a LinearLayout with an SCTextView and a done-circle image, to
 * typed fields. inflate builds the view and passes it to bind. bind finds both children by id and
 * either returns the holder or throws an exception naming the missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutGroupMemberAddedBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView addUsersTxt;

  @NonNull
  public final ImageView doneCircle;

  private LayoutGroupMemberAddedBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView addUsersTxt, @NonNull ImageView doneCircle) {
    this.rootView = rootView;
    this.addUsersTxt = addUsersTxt;
    this.doneCircle = doneCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupMemberAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupMemberAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; with attachToParent true, parent must not
    // be null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_group_member_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupMemberAddedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // add_users_txt is checked before done_circle, so a layout missing both reports add_users_txt.
    missingId: {
      id = R.id.add_users_txt;
      SCTextView addUsersTxt = ViewBindings.findChildViewById(rootView, id);
      if (addUsersTxt == null) {
        break missingId;
      }

      id = R.id.done_circle;
      ImageView doneCircle = ViewBindings.findChildViewById(rootView, id);
      if (doneCircle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutGroupMemberAddedBinding((LinearLayout) rootView, addUsersTxt, doneCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
