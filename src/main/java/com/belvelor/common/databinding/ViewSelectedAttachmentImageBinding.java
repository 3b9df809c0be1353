/*
 * Wraps the view_selected_attachment_image layout: a RelativeLayout root with a progress bar, a
 * thumbnail ImageView and a close ImageView, each kept as a public final field. Both inflate
 * overloads pass the new tree to bind. bind looks up the three children in turn and either builds
 * the binding from all of them or throws with the name of the first missing id.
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

import com.belvelor.common.R;

public final class ViewSelectedAttachmentImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar attachmentProgressBar;

  @NonNull
  public final ImageView attachmentThumbnail;

  @NonNull
  public final ImageView closeIv;

  private ViewSelectedAttachmentImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar attachmentProgressBar, @NonNull ImageView attachmentThumbnail,
      @NonNull ImageView closeIv) {
    this.rootView = rootView;
    this.attachmentProgressBar = attachmentProgressBar;
    this.attachmentThumbnail = attachmentThumbnail;
    this.closeIv = closeIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedAttachmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedAttachmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done by hand so the returned view is the
    // layout root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_selected_attachment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedAttachmentImageBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in the order progress bar, thumbnail, close icon, and the first null ends the
    // block. For example, if close_iv is missing, the first two lookups succeed, id is left at
    // R.id.close_iv, and only that name appears in the exception.
    missingId: {
      id = R.id.attachment_progress_bar;
      ProgressBar attachmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (attachmentProgressBar == null) {
        break missingId;
      }

      id = R.id.attachment_thumbnail;
      ImageView attachmentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails here with ClassCastException
      // after every child has been found.
      return new ViewSelectedAttachmentImageBinding((RelativeLayout) rootView,
          attachmentProgressBar, attachmentThumbnail, closeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
