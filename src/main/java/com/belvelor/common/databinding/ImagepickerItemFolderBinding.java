/*
 * Binds one folder item of the image picker: a SquareFrameLayout root with a thumbnail image, a
 * folder name text and a photo count text. inflate builds the layout and passes the root to bind.
 * bind looks up the three children in order and returns the binding, or throws a
 * NullPointerException naming the first missing id. With the single-argument inflate the root has
 * no parent, so a caller placing it in a container must supply layout params itself.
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

public final class ImagepickerItemFolderBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final ImageView imageFolderThumbnail;

  @NonNull
  public final TextView textFolderName;

  @NonNull
  public final TextView textPhotoCount;

  private ImagepickerItemFolderBinding(@NonNull SquareFrameLayout rootView,
      @NonNull ImageView imageFolderThumbnail, @NonNull TextView textFolderName,
      @NonNull TextView textPhotoCount) {
    this.rootView = rootView;
    this.imageFolderThumbnail = imageFolderThumbnail;
    this.textFolderName = textFolderName;
    this.textPhotoCount = textPhotoCount;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagepickerItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching is done afterwards so the item root, not
    // the parent, is handed to bind.
    View root = inflater.inflate(R.layout.imagepicker_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagepickerItemFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is thumbnail, folder name, photo count; each failure breaks out with id
    // holding that view's id, so only the first missing view is reported.
    missingId: {
      id = R.id.image_folder_thumbnail;
      // The result is assigned to an ImageView, so a view of another type under this id throws
      // ClassCastException.
      ImageView imageFolderThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageFolderThumbnail == null) {
        break missingId;
      }

      id = R.id.text_folder_name;
      TextView textFolderName = ViewBindings.findChildViewById(rootView, id);
      if (textFolderName == null) {
        break missingId;
      }

      id = R.id.text_photo_count;
      TextView textPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoCount == null) {
        break missingId;
      }

      // The root must be a SquareFrameLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ImagepickerItemFolderBinding((SquareFrameLayout) rootView, imageFolderThumbnail,
          textFolderName, textPhotoCount);
    }
    // Resolves the id of the first missing child to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
