/*
 * Holds the views of the custom_user_error_dialog layout: a button, two text views and four
 * Guideline views under a ConstraintLayout root. bind resolves all seven in order, and the private
 * constructor stores them, so a holder exists only once each of them was found. The guidelines are
 * required like the other views, although a Guideline only positions other views and draws nothing
 * itself.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CustomUserErrorDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton dialogButton;

  @NonNull
  public final SCTextView dialogSubtitle;

  @NonNull
  public final SCTextView dialogTitle;

  /**
   * Guidelines are views in the hierarchy, so a caller can move one at runtime, for example
   * through setGuidelinePercent, and the views constrained to it follow.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Called only from bind, after all seven lookups succeeded.
   */
  private CustomUserErrorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton dialogButton, @NonNull SCTextView dialogSubtitle,
      @NonNull SCTextView dialogTitle, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop) {
    this.rootView = rootView;
    this.dialogButton = dialogButton;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomUserErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomUserErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the dialog root is returned instead of parent, while parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.custom_user_error_dialog, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id in the order below. A root of a type other than ConstraintLayout
   * fails the cast only after every lookup has passed.
   */
  @NonNull
  public static CustomUserErrorDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.dialog_button;
      LoadingButton dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.dialog_subtitle;
      SCTextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      SCTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The four guideline lookups run after the text views. A layout that lacks both dialog_title
      // and a guideline therefore reports dialog_title.
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // Every argument is non-null here, which matches the constructor's annotations.
      return new CustomUserErrorDialogBinding((ConstraintLayout) rootView, dialogButton,
          dialogSubtitle, dialogTitle, guidelineBottom, guidelineEnd, guidelineStart, guidelineTop);
    }
    // Reached only through a break, with id still holding the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
