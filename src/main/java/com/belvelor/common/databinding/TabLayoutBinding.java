/*
 * Binds the tab layout: a ConstraintLayout root with an inner ConstraintLayout, a divider view, a
 * Lottie animation icon and a title TextView. Both inflate overloads finish in bind, which looks
 * these four up by id in order and throws a NullPointerException naming the first one absent. The
 * root itself is also stored in layout_2.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvelor.common.R;

/**
 * A view binding class for the tab_layout layout file.
 */
public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctxLayout;

  /**
   * Typed as plain View, so a view of any class under the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LottieAnimationView icon;

  /**
   * Same object as rootView; bind passes the cast root as the layout constructor argument.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final TextView title;

  private TabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctxLayout, @NonNull View divider,
      @NonNull LottieAnimationView icon, @NonNull ConstraintLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.ctxLayout = ctxLayout;
    this.divider = divider;
    this.icon = icon;
    this.layout_2 = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Each null lookup breaks out to the throw below with id naming it. For example, a missing
    // icon leaves id at R.id.icon after ctx_layout and divider were found.
    missingId: {
      id = R.id.ctx_layout;
      ConstraintLayout ctxLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctxLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // There is no lookup for the root, so id is unchanged; a root of another type fails here
      // with ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TabLayoutBinding((ConstraintLayout) rootView, ctxLayout, divider, icon, layout,
          title);
    }
    // Reached only by break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
