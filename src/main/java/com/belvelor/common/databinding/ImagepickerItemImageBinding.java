/*
 * Binds one image item of the image picker: a SquareFrameLayout root with a GIF indicator text, a
 * thumbnail, a video icon and an overlay view. inflate builds the layout and passes the root to
 * bind. bind looks up the four children in order and returns the binding only if all exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nguyenhoanglam.imagepicker.widget.SquareFrameLayout;
import com.belvelor.common.R;

public final class ImagepickerItemImageBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final TextView gifIndicator;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final ImageView imageVideoIcon;

  @NonNull
  public final View viewAlpha;

  private ImagepickerItemImageBinding(@NonNull SquareFrameLayout rootView,
      @NonNull TextView gifIndicator, @NonNull ImageView imageThumbnail,
      @NonNull ImageView imageVideoIcon, @NonNull View viewAlpha) {
    this.rootView = rootView;
    this.gifIndicator = gifIndicator;
    this.imageThumbnail = imageThumbnail;
    this.imageVideoIcon = imageVideoIcon;
    this.viewAlpha = viewAlpha;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepickerItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the item root is returned; the optional addView then places it in
    // parent, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.imagepicker_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepickerItemImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run gif_indicator, image_thumbnail, image_video_icon, view_alpha; the first failure
    // breaks out with id set to it. For example, if image_video_icon is missing, view_alpha is
    // never searched.
    missingId: {
      id = R.id.gif_indicator;
      // Assigning to a TextView means a view of an incompatible type under this id throws
      // ClassCastException.
      TextView gifIndicator = ViewBindings.findChildViewById(rootView, id);
      if (gifIndicator == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.image_video_icon;
      ImageView imageVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoIcon == null) {
        break missingId;
      }

      id = R.id.view_alpha;
      // viewAlpha is typed as plain View, so any view type under this id is accepted.
      View viewAlpha = ViewBindings.findChildViewById(rootView, id);
      if (viewAlpha == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a SquareFrameLayout or the
      // cast throws.
      return new ImagepickerItemImageBinding((SquareFrameLayout) rootView, gifIndicator,
          imageThumbnail, imageVideoIcon, viewAlpha);
    }
    // Turns the id of the first missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
