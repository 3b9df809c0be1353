/*
 * Wraps a profile layout whose ConstraintLayout root holds an image view and an initial text view,
 * and exposes both as fields. Callers either inflate the layout through an inflate overload or
 * pass an already inflated view to bind. Every path ends in bind, which looks up the two children
 * by id and builds the binding only when both are found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutProfileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final SCTextView tvInitial;

  private LayoutProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivImage, @NonNull SCTextView tvInitial) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvInitial = tvInitial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is created detached and the caller must add getRoot()
    // to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from parent
    // without adding the view. Attachment happens only on request below, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_initial;
      SCTextView tvInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvInitial == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root fails with
      // ClassCastException even after both lookups succeed.
      return new LayoutProfileViewBinding((ConstraintLayout) rootView, ivImage, tvInitial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
