/*
 * Binds the image picker snackbar layout by inflating it straight into a required parent and then
 * binding that parent. getRoot() therefore returns the parent passed to inflate, typed as View,
 * not a view of the layout's own. bind looks up the action button and message text below that
 * root. It returns the binding, or throws a NullPointerException naming the first missing id.
 * Unlike bindings with their own root, there is no single-argument inflate, because a parent is
 * always needed.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ImagepickerSnackbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button buttonSnackbarAction;

  @NonNull
  public final TextView textSnackbarMessage;

  private ImagepickerSnackbarBinding(@NonNull View rootView, @NonNull Button buttonSnackbarAction,
      @NonNull TextView textSnackbarMessage) {
    this.rootView = rootView;
    this.buttonSnackbarAction = buttonSnackbarAction;
    this.textSnackbarMessage = textSnackbarMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagepickerSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected explicitly before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's contents to parent when parent is non-null,
    // so the lookups in bind must start from parent.
    inflater.inflate(R.layout.imagepicker_snackbar, parent);
    // Lookups search the whole parent; if parent already holds views with these ids, they may be
    // found instead of the ones just inflated.
    return bind(parent);
  }

  @NonNull
  public static ImagepickerSnackbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The button is searched before the message text; the first missing one breaks out with id set
    // to its id, so only that view is named.
    missingId: {
      id = R.id.button_snackbar_action;
      Button buttonSnackbarAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonSnackbarAction == null) {
        break missingId;
      }

      id = R.id.text_snackbar_message;
      TextView textSnackbarMessage = ViewBindings.findChildViewById(rootView, id);
      if (textSnackbarMessage == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so any View type is accepted as the root.
      return new ImagepickerSnackbarBinding(rootView, buttonSnackbarAction, textSnackbarMessage);
    }
    // Converts the failing id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
