/*
 * Keeps typed references to the eight children of the cue_file_preview layout beneath its
 * RelativeLayout root. Callers get a holder through inflate, which creates the views and passes
 * the root on, or through bind on a hierarchy that already exists. Both paths end in the same
 * sequence of required lookups and then the private constructor, so each field is non-null once a
 * holder exists.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CueFilePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView closeImageIv;

  @NonNull
  public final ImageView fileIv;

  @NonNull
  public final SCTextView fileName;

  @NonNull
  public final RelativeLayout filePreview;

  @NonNull
  public final SCTextView fileSize;

  /**
   * Typed as a plain View, so any view class under file_view satisfies the lookup, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View fileView;

  @NonNull
  public final ProgressBar progressAttachment;

  /**
   * Called only from bind, after every one of the eight lookups succeeded.
   */
  private CueFilePreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeImage,
      @NonNull ImageView closeImageIv, @NonNull ImageView fileIv, @NonNull SCTextView fileName,
      @NonNull RelativeLayout filePreview, @NonNull SCTextView fileSize, @NonNull View fileView,
      @NonNull ProgressBar progressAttachment) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.closeImageIv = closeImageIv;
    this.fileIv = fileIv;
    this.fileName = fileName;
    this.filePreview = filePreview;
    this.fileSize = fileSize;
    this.fileView = fileView;
    this.progressAttachment = progressAttachment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CueFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CueFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so that inflate returns the new root and not parent. Passing parent still
    // lets the root's layout_ attributes become layout params of the parent's type.
    View root = inflater.inflate(R.layout.cue_file_preview, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stops the method at the first absent id. A root that is not a RelativeLayout
   * passes every lookup and then fails the cast with ClassCastException.
   */
  @NonNull
  public static CueFilePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.close_image_iv;
      ImageView closeImageIv = ViewBindings.findChildViewById(rootView, id);
      if (closeImageIv == null) {
        break missingId;
      }

      id = R.id.file_iv;
      ImageView fileIv = ViewBindings.findChildViewById(rootView, id);
      if (fileIv == null) {
        break missingId;
      }

      id = R.id.file_name;
      SCTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_preview;
      RelativeLayout filePreview = ViewBindings.findChildViewById(rootView, id);
      if (filePreview == null) {
        break missingId;
      }

      id = R.id.file_size;
      SCTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.file_view;
      // The target type is View, so this lookup fails only if no view at all carries the id.
      View fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.progressAttachment;
      ProgressBar progressAttachment = ViewBindings.findChildViewById(rootView, id);
      if (progressAttachment == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new CueFilePreviewBinding((RelativeLayout) rootView, closeImage, closeImageIv, fileIv,
          fileName, filePreview, fileSize, fileView, progressAttachment);
    }
    // Example: if file_size is absent, the lookups stop right after file_preview, id still holds
    // R.id.file_size, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
