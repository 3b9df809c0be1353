/*
 * Binds layout_load_more_comment, a LinearLayout with a single SCTextView, to typed fields.
 * inflate builds the view and hands it to bind. bind finds tv_show_previous by id and constructs
 * the holder, or throws an exception naming that id. The binding attaches no click handling or
 * text; the caller does that.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LayoutLoadMoreCommentBinding implements ViewBinding {
  /**
   * The view getRoot() returns; tvShowPrevious lies beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvShowPrevious;

  private LayoutLoadMoreCommentBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvShowPrevious) {
    this.rootView = rootView;
    this.tvShowPrevious = tvShowPrevious;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadMoreCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so a true attachToParent with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.layout_load_more_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // There is a single lookup, so a failure always reports tv_show_previous.
    missingId: {
      id = R.id.tv_show_previous;
      SCTextView tvShowPrevious = ViewBindings.findChildViewById(rootView, id);
      if (tvShowPrevious == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new LayoutLoadMoreCommentBinding((LinearLayout) rootView, tvShowPrevious);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
