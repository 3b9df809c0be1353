/*
 * Wraps the post_image_view_2 layout and exposes its two ImageViews, postImage1 and postImage2,
 * beside the RelativeLayout root. inflate creates the view hierarchy and hands its root to bind.
 * bind looks up post_image_1 and then post_image_2, and returns an instance only when both are
 * found.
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

import com.belvelor.common.R;

public final class PostImageView2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  private PostImageView2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView postImage1,
      @NonNull ImageView postImage2) {
    this.rootView = rootView;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostImageView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostImageView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root even when a parent is
    // given. The root is then added to the parent only on request, and in that case the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.post_image_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostImageView2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and the block exits on the first null, so if both images are
    // missing the exception names post_image_1 only.
    missingId: {
      id = R.id.post_image_1;
      ImageView postImage1 = ViewBindings.findChildViewById(rootView, id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.post_image_2;
      ImageView postImage2 = ViewBindings.findChildViewById(rootView, id);
      if (postImage2 == null) {
        break missingId;
      }

      return new PostImageView2Binding((RelativeLayout) rootView, postImage1, postImage2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
