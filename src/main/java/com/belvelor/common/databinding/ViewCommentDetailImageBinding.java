/*
 * Binds the view_comment_detail_image layout, whose root is a ConstraintLayout. inflate() produces
 * the tree and calls bind(). bind() resolves six required children in order and builds the binding
 * only when all are found: two Guidelines, three image thumbnails and an image-count text view. A
 * child that cannot be found stops the process, and its resource name is thrown in a
 * NullPointerException, so a returned binding has no null fields.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewCommentDetailImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageThumbnail1;

  @NonNull
  public final ImageView imageThumbnail2;

  @NonNull
  public final ImageView imageThumbnail3;

  @NonNull
  public final SCTextView tvImageCount;

  private ViewCommentDetailImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ImageView imageThumbnail1, @NonNull ImageView imageThumbnail2,
      @NonNull ImageView imageThumbnail3, @NonNull SCTextView tvImageCount) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageThumbnail1 = imageThumbnail1;
    this.imageThumbnail2 = imageThumbnail2;
    this.imageThumbnail3 = imageThumbnail3;
    this.tvImageCount = tvImageCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The explicit addView keeps the returned value the
    // inflated root, which bind() then needs.
    View root = inflater.inflate(R.layout.view_comment_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Guidelines are looked up and required just like visible children. A layout lacking
      // guideline_1 fails here before any thumbnail is checked.
      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // The id is set before each lookup, so a break reports the exact thumbnail missing. For
      // example, if image_thumbnail_1 exists but image_thumbnail_2 does not, id holds
      // R.id.image_thumbnail_2, and image_thumbnail_3 and tv_image_count are skipped.
      id = R.id.image_thumbnail_1;
      ImageView imageThumbnail1 = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail1 == null) {
        break missingId;
      }

      id = R.id.image_thumbnail_2;
      ImageView imageThumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail2 == null) {
        break missingId;
      }

      id = R.id.image_thumbnail_3;
      ImageView imageThumbnail3 = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail3 == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      SCTextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ViewCommentDetailImageBinding((ConstraintLayout) rootView, guideline1, guideline2,
          imageThumbnail1, imageThumbnail2, imageThumbnail3, tvImageCount);
    }
    // Maps the id left at the break to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
