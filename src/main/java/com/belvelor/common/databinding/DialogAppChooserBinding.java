/*
 * Holds typed references to the dialog_app_chooser layout: a LinearLayout root with a RecyclerView
 * and a TextView below it. Both inflate overloads pass through bind, which looks up each child by
 * id and stops at the first one it cannot find. A holder is built only after both lookups succeed.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class DialogAppChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewApps;

  @NonNull
  public final TextView textViewTitle;

  private DialogAppChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewApps, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.recyclerViewApps = recyclerViewApps;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // but returns the inflated root itself, which bind needs. The root is attached afterwards only
    // on request, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_app_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break reports the first missing child; if
    // recycler_view_apps is found but text_view_title is not, the error names text_view_title.
    missingId: {
      id = R.id.recycler_view_apps;
      RecyclerView recyclerViewApps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewApps == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new DialogAppChooserBinding((LinearLayout) rootView, recyclerViewApps, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
