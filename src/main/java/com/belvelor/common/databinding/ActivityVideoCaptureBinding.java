/*
 * Binds the activity_video_capture layout, a ConstraintLayout root with one required
 * K4LVideoTrimmer child. inflate creates the tree and passes it to bind, which either returns a
 * binding or throws a NullPointerException naming the missing timeLine ID.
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

import com.garrivik.base.videotrimmer.K4LVideoTrimmer;
import com.belvelor.common.R;

public final class ActivityVideoCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final K4LVideoTrimmer timeLine;

  private ActivityVideoCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull K4LVideoTrimmer timeLine) {
    this.rootView = rootView;
    this.timeLine = timeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCaptureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds a single lookup: a break leaves id set to R.id.timeLine for the
    // message, while success returns before the throw is reached.
    missingId: {
      id = R.id.timeLine;
      K4LVideoTrimmer timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityVideoCaptureBinding((ConstraintLayout) rootView, timeLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
