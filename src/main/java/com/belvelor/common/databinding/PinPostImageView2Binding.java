/*
 * Binds the pin_post_image_view_2 layout, which holds two post images, an image-count text and a
 * frame around the second image. inflate creates the view tree and passes its root to bind. bind
 * fetches the four children in order and throws, naming the first id it cannot find, if any is
 * absent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

/**
 * Unlike the other fields, the root is private and is read through getRoot, which narrows the
 * return type to ConstraintLayout.
 */
public final class PinPostImageView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final FrameLayout postImage2Container;

  private PinPostImageView2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imageCount, @NonNull ImageView postImage1, @NonNull ImageView postImage2,
      @NonNull FrameLayout postImage2Container) {
    this.rootView = rootView;
    this.imageCount = imageCount;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.postImage2Container = postImage2Container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostImageView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostImageView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added to parent only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.pin_post_image_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostImageView2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // With id reset before every lookup, the break leaves it at the failing view. For example, a
    // layout lacking post_image_2_container exits after three successful lookups, with id equal to
    // R.id.post_image_2_container.
    missingId: {
      id = R.id.image_count;
      TextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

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

      id = R.id.post_image_2_container;
      FrameLayout postImage2Container = ViewBindings.findChildViewById(rootView, id);
      if (postImage2Container == null) {
        break missingId;
      }

      // The root cast needs all four children to exist first; a non-ConstraintLayout root then
      // throws ClassCastException.
      return new PinPostImageView2Binding((ConstraintLayout) rootView, imageCount, postImage1,
          postImage2, postImage2Container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
