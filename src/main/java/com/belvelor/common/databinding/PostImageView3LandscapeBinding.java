/*
 * Binds the post_image_view_3_landscape layout: two FrameLayout containers, three ImageViews and
 * an SCTextView under a RelativeLayout root. inflate hands the inflated root to bind, which
 * resolves six ids in turn and builds the instance only when all of them are present. Otherwise it
 * throws a NullPointerException naming the first missing id. The fields and ids match those of
 * PostImageView3PortraitBinding, so the two differ only in the layout resource they inflate.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class PostImageView3LandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout firstImageContainer;

  @NonNull
  public final SCTextView imageCount;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final ImageView postImage3;

  @NonNull
  public final FrameLayout secondaryImageContainer;

  /**
   * Private: bind is the only caller, and it passes each view only after that view's null check.
   */
  private PostImageView3LandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout firstImageContainer, @NonNull SCTextView imageCount,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2, @NonNull ImageView postImage3,
      @NonNull FrameLayout secondaryImageContainer) {
    this.rootView = rootView;
    this.firstImageContainer = firstImageContainer;
    this.imageCount = imageCount;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.postImage3 = postImage3;
    this.secondaryImageContainer = secondaryImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostImageView3LandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostImageView3LandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than passed to the inflater, so the
    // returned root is always the layout's own RelativeLayout. A true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.post_image_view_3_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostImageView3LandscapeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The lookup order below decides the error message. If image_count and post_image_3 are both
    // absent, the block exits at image_count, and only that id is reported.
    missingId: {
      id = R.id.first_image_container;
      FrameLayout firstImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstImageContainer == null) {
        break missingId;
      }

      id = R.id.image_count;
      SCTextView imageCount = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.post_image_3;
      ImageView postImage3 = ViewBindings.findChildViewById(rootView, id);
      if (postImage3 == null) {
        break missingId;
      }

      id = R.id.secondary_image_container;
      FrameLayout secondaryImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImageContainer == null) {
        break missingId;
      }

      // Because the cast happens here, a root of another type throws ClassCastException only after
      // all six lookups have succeeded.
      return new PostImageView3LandscapeBinding((RelativeLayout) rootView, firstImageContainer,
          imageCount, postImage1, postImage2, postImage3, secondaryImageContainer);
    }
    // id still holds the value stored just before the failing lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
