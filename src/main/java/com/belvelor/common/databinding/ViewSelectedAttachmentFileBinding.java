/*
 * Wraps the view_selected_attachment_file layout: a LinearLayout root holding a rounded thumbnail,
 * a remove ImageView and a document-name text view, each exposed as a public final field. inflate
 * builds the view tree and hands it to bind. bind resolves the three children in a fixed order and
 * either returns a binding with all of them set or throws, so it never creates a partly filled
 * binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewSelectedAttachmentFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedCornerImageView documentThumbnail;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final SCTextView tvDocumentName;

  private ViewSelectedAttachmentFileBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedCornerImageView documentThumbnail, @NonNull ImageView ivRemove,
      @NonNull SCTextView tvDocumentName) {
    this.rootView = rootView;
    this.documentThumbnail = documentThumbnail;
    this.ivRemove = ivRemove;
    this.tvDocumentName = tvDocumentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedAttachmentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedAttachmentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done by hand so the returned view is the
    // layout root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_selected_attachment_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedAttachmentFileBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of the block with id still holding that view's resource id, so
    // the message names the first missing view and the views after it are never looked up. For
    // example, if iv_remove is absent, the thumbnail lookup succeeds, id stays R.id.iv_remove, and
    // the message ends with that resource name in package:type/entry form.
    missingId: {
      id = R.id.document_thumbnail;
      RoundedCornerImageView documentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (documentThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      SCTextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when all three children are found.
      return new ViewSelectedAttachmentFileBinding((LinearLayout) rootView, documentThumbnail,
          ivRemove, tvDocumentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
