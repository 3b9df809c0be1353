/*
 * Binds the task user badge view, a LinearLayout root holding five image slots, each wrapped in
 * its own nested binding. The root is reused as badgeContainer. bind finds image_0 to image_4 by
 * id in order; image_0 is bound with ViewLikedCircleImageRootBinding and the other four with
 * ViewLikedCircleImageCroppedRootBinding. The first slot not found ends in a NullPointerException
 * naming its id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

/**
 * A view binding class for the task_user_badge_view layout file.
 */
public final class TaskUserBadgeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout badgeContainer;

  /**
   * The only slot bound with the non-cropped binding class; image1 to image4 share the cropped
   * one.
   */
  @NonNull
  public final ViewLikedCircleImageRootBinding image0;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image1;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image2;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image3;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image4;

  private TaskUserBadgeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout badgeContainer, @NonNull ViewLikedCircleImageRootBinding image0,
      @NonNull ViewLikedCircleImageCroppedRootBinding image1,
      @NonNull ViewLikedCircleImageCroppedRootBinding image2,
      @NonNull ViewLikedCircleImageCroppedRootBinding image3,
      @NonNull ViewLikedCircleImageCroppedRootBinding image4) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskUserBadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskUserBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_user_badge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskUserBadgeViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A break skips the constructor call and reaches the throw. If image_0 to image_2 exist but
    // image_3 does not, id is R.id.image_3 and the message names it.
    missingId: {
      // The cast runs before id is first set, which compiles because no break can occur until
      // after the first id assignment. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout badgeContainer = (LinearLayout) rootView;

      id = R.id.image_0;
      // Found as a plain View and passed to the nested bind, so this method checks only that the
      // slot exists; any exception from the nested bind propagates to the caller unchanged.
      View image0;
      image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }
      ViewLikedCircleImageRootBinding binding_image0 = ViewLikedCircleImageRootBinding.bind(image0);

      id = R.id.image_1;
      View image1;
      image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }
      // From here on each slot repeats the same find-then-bind steps with the cropped binding
      // class.
      ViewLikedCircleImageCroppedRootBinding binding_image1 = ViewLikedCircleImageCroppedRootBinding.bind(image1);

      id = R.id.image_2;
      View image2;
      image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image2 = ViewLikedCircleImageCroppedRootBinding.bind(image2);

      id = R.id.image_3;
      View image3;
      image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image3 = ViewLikedCircleImageCroppedRootBinding.bind(image3);

      id = R.id.image_4;
      View image4;
      image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image4 = ViewLikedCircleImageCroppedRootBinding.bind(image4);

      return new TaskUserBadgeViewBinding((LinearLayout) rootView, badgeContainer, binding_image0,
          binding_image1, binding_image2, binding_image3, binding_image4);
    }
    // Reached only through break, after nested bindings may already have been created for earlier
    // slots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
