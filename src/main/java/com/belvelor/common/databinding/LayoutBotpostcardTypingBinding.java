/*
 * Binds the layout_botpostcard_typing layout: a LinearLayout root holding a content holder and an
 * ImageView named simulator. inflate creates the views, and bind looks up the two children by id,
 * throwing a NullPointerException that names the first one missing. The root is exposed both by
 * getRoot() and as llRootLayout.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class LayoutBotpostcardTypingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, assigned by cast in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout llRootLayout;

  @NonNull
  public final LinearLayout llRootcontentHolder;

  @NonNull
  public final ImageView simulator;

  private LayoutBotpostcardTypingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRootLayout, @NonNull LinearLayout llRootcontentHolder,
      @NonNull ImageView simulator) {
    this.rootView = rootView;
    this.llRootLayout = llRootLayout;
    this.llRootcontentHolder = llRootcontentHolder;
    this.simulator = simulator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostcardTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params. The root is added to parent here,
   * and only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static LayoutBotpostcardTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_botpostcard_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostcardTypingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast needs no id and cannot break out; a root that is not a LinearLayout throws a
      // ClassCastException here, before any lookup.
      LinearLayout llRootLayout = (LinearLayout) rootView;

      id = R.id.ll_rootcontent_holder;
      LinearLayout llRootcontentHolder = ViewBindings.findChildViewById(rootView, id);
      if (llRootcontentHolder == null) {
        break missingId;
      }
      id = R.id.simulator;
      ImageView simulator = ViewBindings.findChildViewById(rootView, id);
      if (simulator == null) {
        break missingId;
      }

      return new LayoutBotpostcardTypingBinding((LinearLayout) rootView, llRootLayout,
          llRootcontentHolder, simulator);
    }
    // Reached only through a break, with id holding the lookup that returned null; for example,
    // R.id.simulator when the holder exists but the image does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
