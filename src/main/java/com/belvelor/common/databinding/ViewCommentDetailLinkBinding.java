/*
 * Gives typed access to the children of the view_comment_detail_link layout: a rounded preview
 * image and two text views inside a ConstraintLayout root. Both inflate methods end in bind, which
 * can also be called on a view already inflated from that layout. bind looks up each child by ID
 * and throws a NullPointerException naming the first one it cannot find, so a returned binding has
 * every field set.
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

import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewCommentDetailLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedCornerImageView ivLinkPreview;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvLinkDescription;

  @NonNull
  public final SCTextView tvLinkTitle;

  private ViewCommentDetailLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerImageView ivLinkPreview, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView tvLinkDescription, @NonNull SCTextView tvLinkTitle) {
    this.rootView = rootView;
    this.ivLinkPreview = ivLinkPreview;
    this.parentLayout = parentLayout;
    this.tvLinkDescription = tvLinkDescription;
    this.tvLinkTitle = tvLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters for the root, and attaching is done
    // separately below. A true attachToParent with a null parent therefore throws from addView.
    View root = inflater.inflate(R.layout.view_comment_detail_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailLinkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break the code below reports the ID that
    // was actually missing.
    missingId: {
      id = R.id.iv_link_preview;
      RoundedCornerImageView ivLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkPreview == null) {
        break missingId;
      }

      // parentLayout is the root view itself, not a child, so it and getRoot() return the same
      // object.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_link_description;
      SCTextView tvLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDescription == null) {
        break missingId;
      }

      id = R.id.tv_link_title;
      SCTextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      return new ViewCommentDetailLinkBinding((ConstraintLayout) rootView, ivLinkPreview,
          parentLayout, tvLinkDescription, tvLinkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
