/*
 * Binds the image picker toolbar layout by inflating it directly into a required parent, which
 * then serves as the binding's root. getRoot() returns that parent, typed as View. bind looks up a
 * back icon, a camera icon, a done text and a title text below the root in a fixed order. It
 * returns the binding when all four are found. Otherwise it throws a NullPointerException naming
 * the first missing id. There is no inflate overload without a parent.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ImagepickerToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imageToolbarBack;

  @NonNull
  public final AppCompatImageView imageToolbarCamera;

  @NonNull
  public final TextView textToolbarDone;

  @NonNull
  public final TextView textToolbarTitle;

  private ImagepickerToolbarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imageToolbarBack, @NonNull AppCompatImageView imageToolbarCamera,
      @NonNull TextView textToolbarDone, @NonNull TextView textToolbarTitle) {
    this.rootView = rootView;
    this.imageToolbarBack = imageToolbarBack;
    this.imageToolbarCamera = imageToolbarCamera;
    this.textToolbarDone = textToolbarDone;
    this.textToolbarTitle = textToolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since the @NonNull annotation does not stop one at
    // runtime and the layout needs a parent to inflate into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout's contents to it,
    // which is why bind receives parent rather than the call's return value.
    inflater.inflate(R.layout.imagepicker_toolbar, parent);
    // Because the search starts at parent, views already in parent that share these ids may be
    // returned instead of the newly inflated ones.
    return bind(parent);
  }

  @NonNull
  public static ImagepickerToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is back, camera, done, title; a failure breaks out with id set to that view's id. For
    // example, if both done and title are missing, only done is named.
    missingId: {
      id = R.id.image_toolbar_back;
      // The result is assigned to an AppCompatImageView, so a view of another type under this id
      // throws ClassCastException.
      AppCompatImageView imageToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (imageToolbarBack == null) {
        break missingId;
      }

      id = R.id.image_toolbar_camera;
      AppCompatImageView imageToolbarCamera = ViewBindings.findChildViewById(rootView, id);
      if (imageToolbarCamera == null) {
        break missingId;
      }

      id = R.id.text_toolbar_done;
      TextView textToolbarDone = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarDone == null) {
        break missingId;
      }

      id = R.id.text_toolbar_title;
      TextView textToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarTitle == null) {
        break missingId;
      }

      // rootView is kept uncast as a plain View, matching getRoot()'s return type.
      return new ImagepickerToolbarBinding(rootView, imageToolbarBack, imageToolbarCamera,
          textToolbarDone, textToolbarTitle);
    }
    // Resolves the first missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
