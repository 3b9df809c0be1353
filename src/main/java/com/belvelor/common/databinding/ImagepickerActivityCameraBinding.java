/*
 * Binds the image picker's camera layout: a RelativeLayout root with one required SnackBarView.
 * Either inflate overload builds the layout and hands the root to bind. bind looks up the snackbar
 * by id and returns the binding, or throws a NullPointerException whose message names the missing
 * resource.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nguyenhoanglam.imagepicker.widget.SnackBarView;
import com.belvelor.common.R;

public final class ImagepickerActivityCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnackBarView snackbar;

  private ImagepickerActivityCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull SnackBarView snackbar) {
    this.rootView = rootView;
    this.snackbar = snackbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepickerActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns it rather than the parent; parent, when
    // given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.imagepicker_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepickerActivityCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this labeled block, leaving id set to the snackbar id for the
    // error message.
    missingId: {
      id = R.id.snackbar;
      // The result is assigned to a SnackBarView, so a different view type under this id fails
      // with ClassCastException.
      SnackBarView snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      return new ImagepickerActivityCameraBinding((RelativeLayout) rootView, snackbar);
    }
    // The numeric id is turned into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
