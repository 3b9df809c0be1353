/*
 * Binds the pin post bottom bar layout: comment and like buttons plus two frame containers with
 * translated and untranslated image views. inflate creates the tree and hands its root to bind.
 * bind casts the root to ConstraintLayout first, then resolves six children in a fixed order,
 * throwing on the first that is missing. The root is exposed both through getRoot and as
 * pinPostBottomView.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

public final class PinPostBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pinPostBottomView;

  @NonNull
  public final MaterialButton pinPostComment;

  @NonNull
  public final MaterialButton pinPostLike;

  @NonNull
  public final FrameLayout pinPostTranslatedImageContainer;

  @NonNull
  public final ImageView pinPostTranslatedImageview;

  @NonNull
  public final FrameLayout pinPostTranslationContainer;

  @NonNull
  public final ImageView pinPostUntranslatedImageView;

  /**
   * Private; bind is the only caller, after all six lookups have passed.
   */
  private PinPostBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pinPostBottomView, @NonNull MaterialButton pinPostComment,
      @NonNull MaterialButton pinPostLike,
      @NonNull FrameLayout pinPostTranslatedImageContainer,
      @NonNull ImageView pinPostTranslatedImageview,
      @NonNull FrameLayout pinPostTranslationContainer,
      @NonNull ImageView pinPostUntranslatedImageView) {
    this.rootView = rootView;
    this.pinPostBottomView = pinPostBottomView;
    this.pinPostComment = pinPostComment;
    this.pinPostLike = pinPostLike;
    this.pinPostTranslatedImageContainer = pinPostTranslatedImageContainer;
    this.pinPostTranslatedImageview = pinPostTranslatedImageview;
    this.pinPostTranslationContainer = pinPostTranslationContainer;
    this.pinPostUntranslatedImageView = pinPostUntranslatedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the bar comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the inflated bar as the value handed to
    // bind. attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.pin_post_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostBottomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than a missing-view message.
      ConstraintLayout pinPostBottomView = (ConstraintLayout) rootView;

      id = R.id.pin_post_comment;
      MaterialButton pinPostComment = ViewBindings.findChildViewById(rootView, id);
      if (pinPostComment == null) {
        break missingId;
      }

      id = R.id.pin_post_like;
      MaterialButton pinPostLike = ViewBindings.findChildViewById(rootView, id);
      if (pinPostLike == null) {
        break missingId;
      }

      // Each id is searched across the whole tree under the root, so how the translation
      // containers and their image views are nested does not affect these lookups.
      id = R.id.pin_post_translated_image_container;
      FrameLayout pinPostTranslatedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinPostTranslatedImageContainer == null) {
        break missingId;
      }

      id = R.id.pin_post_translated_imageview;
      ImageView pinPostTranslatedImageview = ViewBindings.findChildViewById(rootView, id);
      if (pinPostTranslatedImageview == null) {
        break missingId;
      }

      id = R.id.pin_post_translation_container;
      FrameLayout pinPostTranslationContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinPostTranslationContainer == null) {
        break missingId;
      }

      id = R.id.pin_post_untranslated_image_view;
      ImageView pinPostUntranslatedImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinPostUntranslatedImageView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The two FrameLayouts and the two ImageViews
      // share types, so swapping them would still compile.
      return new PinPostBottomViewBinding((ConstraintLayout) rootView, pinPostBottomView,
          pinPostComment, pinPostLike, pinPostTranslatedImageContainer, pinPostTranslatedImageview,
          pinPostTranslationContainer, pinPostUntranslatedImageView);
    }
    // Only a break reaches here. The missing id's resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
