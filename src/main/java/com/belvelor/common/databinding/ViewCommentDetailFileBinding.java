/*
 * Binds the view_comment_detail_file layout, whose root is a ConstraintLayout. inflate() creates
 * the tree and hands it to bind(). bind() looks up four required children by id in sequence: a
 * rounded thumbnail, two text views and a LinearLayout. It constructs the binding only when all
 * are found. The first missing child aborts the lookup, and its resource name is put in a
 * NullPointerException.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ViewCommentDetailFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedCornerImageView fileThumbnail;

  @NonNull
  public final SCTextView moreTv;

  @NonNull
  public final LinearLayout singleFileLayout;

  @NonNull
  public final SCTextView tvDocumentName;

  private ViewCommentDetailFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerImageView fileThumbnail, @NonNull SCTextView moreTv,
      @NonNull LinearLayout singleFileLayout, @NonNull SCTextView tvDocumentName) {
    this.rootView = rootView;
    this.fileThumbnail = fileThumbnail;
    this.moreTv = moreTv;
    this.singleFileLayout = singleFileLayout;
    this.tvDocumentName = tvDocumentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params.
    // Attaching is done separately so the inflated root, not the parent, reaches bind().
    View root = inflater.inflate(R.layout.view_comment_detail_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The id is updated before each lookup so a break leaves it naming the failed child. For
      // example, with file_thumbnail and more_tv present but single_file_layout absent, the
      // message names single_file_layout and tv_document_name is never checked.
      id = R.id.file_thumbnail;
      RoundedCornerImageView fileThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (fileThumbnail == null) {
        break missingId;
      }

      id = R.id.more_tv;
      SCTextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.single_file_layout;
      LinearLayout singleFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleFileLayout == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      SCTextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup. A root of another type fails here
      // with ClassCastException rather than a missing-id error.
      return new ViewCommentDetailFileBinding((ConstraintLayout) rootView, fileThumbnail, moreTv,
          singleFileLayout, tvDocumentName);
    }
    // Converts the int id held at the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
