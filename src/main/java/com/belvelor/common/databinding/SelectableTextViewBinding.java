/*
 * Wraps the selectable_text_view layout in typed fields for an image, its container, a text view
 * and a tick icon. Its RelativeLayout root also serves as groupNameContainer. inflate and bind
 * follow the same path as the other bindings: lookups in a fixed order, a throw naming the first
 * missing id, then the private constructor.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SelectableTextViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView groupImage;

  @NonNull
  public final RelativeLayout groupImageContainer;

  /**
   * Holds the same object as rootView, because bind assigns the root to it rather than looking up
   * a child.
   */
  @NonNull
  public final RelativeLayout groupNameContainer;

  @NonNull
  public final SCTextView groupNameTextView;

  @NonNull
  public final ImageView tickIcon;

  private SelectableTextViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView groupImage, @NonNull RelativeLayout groupImageContainer,
      @NonNull RelativeLayout groupNameContainer, @NonNull SCTextView groupNameTextView,
      @NonNull ImageView tickIcon) {
    this.rootView = rootView;
    this.groupImage = groupImage;
    this.groupImageContainer = groupImageContainer;
    this.groupNameContainer = groupNameContainer;
    this.groupNameTextView = groupNameTextView;
    this.tickIcon = tickIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectableTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selectable_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableTextViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // group_image is checked first, so a layout missing both the image and the tick icon reports
      // group_image.
      id = R.id.group_image;
      ShapeableImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.group_image_container;
      RelativeLayout groupImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupImageContainer == null) {
        break missingId;
      }

      // No lookup and no null check here, since the root itself is used. Although id still holds
      // R.id.group_image_container at this point, a failure on the next lookup is reported against
      // group_name_text_view, because id is reassigned before that search.
      RelativeLayout groupNameContainer = (RelativeLayout) rootView;

      id = R.id.group_name_text_view;
      SCTextView groupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.tick_icon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as groupNameContainer, so both fields
      // refer to one view.
      return new SelectableTextViewBinding((RelativeLayout) rootView, groupImage, groupImageContainer,
          groupNameContainer, groupNameTextView, tickIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
