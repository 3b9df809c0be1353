/*
 * Gives typed access to the views of the group name header layout so callers avoid repeated id
 * lookups. Both inflate overloads build the layout and pass its root to bind, which can also wrap
 * a view tree inflated elsewhere. bind looks up each required child by id and builds the binding
 * only when every one is found. Otherwise it throws a NullPointerException naming the missing id.
 * The root RelativeLayout is also stored as groupPostHeader, so getRoot() and that field return
 * the same object.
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

public final class GroupnameHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final RelativeLayout groupPostHeader;

  @NonNull
  public final RelativeLayout groupPostName;

  private GroupnameHeaderBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView groupName,
      @NonNull RelativeLayout groupPostHeader, @NonNull RelativeLayout groupPostName) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.groupPostHeader = groupPostHeader;
    this.groupPostName = groupPostName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupnameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupnameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the inflated root rather than the
    // parent, while parent still supplies layout params; attaching is then done by hand. A null
    // parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.groupname_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupnameHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just
    // searched, which the code after the block turns into the error message.
    missingId: {
      id = R.id.groupName;
      SCTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // No lookup is done here because this field is the root itself, so it can never be missing.
      RelativeLayout groupPostHeader = (RelativeLayout) rootView;

      id = R.id.groupPostName;
      RelativeLayout groupPostName = ViewBindings.findChildViewById(rootView, id);
      if (groupPostName == null) {
        break missingId;
      }

      return new GroupnameHeaderBinding((RelativeLayout) rootView, groupName, groupPostHeader,
          groupPostName);
    }
    // getResourceName converts the numeric id of the first missing view into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
