/*
 * Binds a show-more layout with an attachment image and a text view under a ConstraintLayout root.
 * bind finds the image and the text by id. showMoreDoc is not looked up: it is the root view cast
 * to ConstraintLayout, so it and getRoot() are the same object. The inflate overloads create the
 * view and always hand it to bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutShowMoreDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAttachment;

  /**
   * Same instance as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  private LayoutShowMoreDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAttachment, @NonNull ConstraintLayout showMoreDoc,
      @NonNull SCTextView showMoreDocText) {
    this.rootView = rootView;
    this.ivAttachment = ivAttachment;
    this.showMoreDoc = showMoreDoc;
    this.showMoreDocText = showMoreDocText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShowMoreDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShowMoreDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_show_more_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShowMoreDocBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so no lookup can fail here, and id still holds
      // R.id.iv_attachment until the next step.
      ConstraintLayout showMoreDoc = (ConstraintLayout) rootView;

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDocText == null) {
        break missingId;
      }

      return new LayoutShowMoreDocBinding((ConstraintLayout) rootView, ivAttachment, showMoreDoc,
          showMoreDocText);
    }
    // Reached only through a break, when id is R.id.iv_attachment or R.id.show_more_doc_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
