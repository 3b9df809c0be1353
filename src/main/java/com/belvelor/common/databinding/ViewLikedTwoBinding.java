/*
 * Gives typed access to the view_liked_two layout: a LinearLayout root with two image children
 * exposed as nested bindings. image_0 goes through ViewLikedCircleImageRootBinding and image_1
 * through ViewLikedCircleImageCroppedRootBinding. bind follows the same find-then-wrap order as
 * ViewLikedThreeBinding, without a third image.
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

public final class ViewLikedTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewLikedCircleImageRootBinding image0;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image1;

  private ViewLikedTwoBinding(@NonNull LinearLayout rootView,
      @NonNull ViewLikedCircleImageRootBinding image0,
      @NonNull ViewLikedCircleImageCroppedRootBinding image1) {
    this.rootView = rootView;
    this.image0 = image0;
    this.image1 = image1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_liked_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedTwoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_0;
      View image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }
      // The nested bind casts image_0 to FrameLayout, so a view of another type under that ID
      // throws ClassCastException rather than the missing-ID exception.
      ViewLikedCircleImageRootBinding binding_image0 = ViewLikedCircleImageRootBinding.bind(image0);

      id = R.id.image_1;
      View image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image1 = ViewLikedCircleImageCroppedRootBinding.bind(image1);

      // The root cast comes last, after both children are found and wrapped.
      return new ViewLikedTwoBinding((LinearLayout) rootView, binding_image0, binding_image1);
    }
    // Names whichever of image_0 or image_1 was missing first, in full resource form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
