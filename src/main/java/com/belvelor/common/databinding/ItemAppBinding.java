/*
 * Holds typed references to the item_app layout, a LinearLayout root with an icon and a name text.
 * inflate creates the tree and calls bind, which finds the two children by ID, reuses the root as
 * layoutApp, and throws a NullPointerException naming the first missing ID.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class ItemAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewAppIcon;

  /**
   * The root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutApp;

  @NonNull
  public final TextView textViewAppName;

  private ItemAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewAppIcon,
      @NonNull LinearLayout layoutApp, @NonNull TextView textViewAppName) {
    this.rootView = rootView;
    this.imageViewAppIcon = imageViewAppIcon;
    this.layoutApp = layoutApp;
    this.textViewAppName = textViewAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's root is returned; attaching happens below
    // only when requested, and a null parent with a true flag throws at addView.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_app_icon;
      ImageView imageViewAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAppIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the icon lookup
      // has already succeeded.
      LinearLayout layoutApp = (LinearLayout) rootView;

      id = R.id.text_view_app_name;
      TextView textViewAppName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppName == null) {
        break missingId;
      }

      return new ItemAppBinding((LinearLayout) rootView, imageViewAppIcon, layoutApp,
          textViewAppName);
    }
    // id holds whichever lookup broke out, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
