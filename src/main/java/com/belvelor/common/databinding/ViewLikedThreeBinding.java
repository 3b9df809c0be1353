/*
 * Gives typed access to the view_liked_three layout, a LinearLayout root holding three image
 * children exposed as nested bindings rather than raw views. image_0 is wrapped with
 * ViewLikedCircleImageRootBinding, and image_1 and image_2 with
 * ViewLikedCircleImageCroppedRootBinding. bind finds each child by ID and wraps it at once,
 * throwing on the first missing ID.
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

public final class ViewLikedThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the view found under image_0; its getRoot() returns that view as a
   * FrameLayout.
   */
  @NonNull
  public final ViewLikedCircleImageRootBinding image0;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image1;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image2;

  private ViewLikedThreeBinding(@NonNull LinearLayout rootView,
      @NonNull ViewLikedCircleImageRootBinding image0,
      @NonNull ViewLikedCircleImageCroppedRootBinding image1,
      @NonNull ViewLikedCircleImageCroppedRootBinding image2) {
    this.rootView = rootView;
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching is done below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_liked_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedThreeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_0;
      // Looked up as a plain View because the nested bind below does the FrameLayout cast.
      View image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }
      ViewLikedCircleImageRootBinding binding_image0 = ViewLikedCircleImageRootBinding.bind(image0);

      id = R.id.image_1;
      View image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }
      // Each nested bind runs right after its lookup. When image_0 and image_1 exist but image_2
      // does not, the first two are wrapped and the exception then names image_2.
      ViewLikedCircleImageCroppedRootBinding binding_image1 = ViewLikedCircleImageCroppedRootBinding.bind(image1);

      id = R.id.image_2;
      View image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image2 = ViewLikedCircleImageCroppedRootBinding.bind(image2);

      // The root cast comes last, so a wrong root type only surfaces after all three children were
      // found and wrapped.
      return new ViewLikedThreeBinding((LinearLayout) rootView, binding_image0, binding_image1,
          binding_image2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
