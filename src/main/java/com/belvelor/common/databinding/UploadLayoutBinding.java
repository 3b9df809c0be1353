/*
 * Binds the upload_layout layout, a ConstraintLayout root holding an add_attachment TextView, a
 * download_view LinearLayout and an upload_btn MaterialButton. bind looks these up in that order
 * and aborts with the first absent id. attachmentRoot is the root cast, not a looked-up child.
 * Callers go through inflate or pass an already inflated root to bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

public final class UploadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAttachment;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout attachmentRoot;

  @NonNull
  public final LinearLayout downloadView;

  @NonNull
  public final MaterialButton uploadBtn;

  private UploadLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addAttachment,
      @NonNull ConstraintLayout attachmentRoot, @NonNull LinearLayout downloadView,
      @NonNull MaterialButton uploadBtn) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.attachmentRoot = attachmentRoot;
    this.downloadView = downloadView;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root lacks container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params, and addView attaches; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.upload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so a break carries the id of the view that was not found.
    missingId: {
      id = R.id.add_attachment;
      TextView addAttachment = ViewBindings.findChildViewById(rootView, id);
      if (addAttachment == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type throws ClassCastException before
      // download_view is checked, even if that view is also absent.
      ConstraintLayout attachmentRoot = (ConstraintLayout) rootView;

      id = R.id.download_view;
      LinearLayout downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.upload_btn;
      MaterialButton uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      // Every argument is non-null here, because each lookup that could fail has already returned
      // a view.
      return new UploadLayoutBinding((ConstraintLayout) rootView, addAttachment, attachmentRoot,
          downloadView, uploadBtn);
    }
    // Maps the id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
