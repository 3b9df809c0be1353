/*
 * Binds the main image picker activity layout: a RelativeLayout root plus a fragment container,
 * snackbar and toolbar. inflate builds the layout and passes the root to bind. bind treats the
 * root itself as container, then looks up the other three views in a fixed order. It returns the
 * binding only if all three exist. Otherwise it throws a NullPointerException naming the first
 * missing id, so getRoot() and container always refer to the same view.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nguyenhoanglam.imagepicker.widget.ImagePickerToolbar;
import com.nguyenhoanglam.imagepicker.widget.SnackBarView;
import com.belvelor.common.R;

public final class ImagepickerActivityImagepickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final SnackBarView snackbar;

  @NonNull
  public final ImagePickerToolbar toolbar;

  private ImagepickerActivityImagepickerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull FragmentContainerView fragmentContainer,
      @NonNull SnackBarView snackbar, @NonNull ImagePickerToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.snackbar = snackbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerActivityImagepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepickerActivityImagepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; it is added to parent
    // only if attachToParent is true, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.imagepicker_activity_imagepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepickerActivityImagepickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in order fragmentContainer, snackbar, toolbar, and the first one that fails
    // breaks out with id set to its id. For example, if both snackbar and toolbar are missing, the
    // message names only snackbar.
    missingId: {
      // container needs no lookup because it is the root view itself; a non-RelativeLayout root
      // throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.snackbar;
      SnackBarView snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ImagePickerToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field passed in is non-null.
      return new ImagepickerActivityImagepickerBinding((RelativeLayout) rootView, container,
          fragmentContainer, snackbar, toolbar);
    }
    // Converts the id of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
