/*
 * Binds the activity_savelog layout: a ScrollView root with a ConstraintLayout that holds start
 * and end date fields, two PIN views with hints, a progress bar, a submit button, a toolbar and a
 * title. inflate builds the tree, and bind looks up nineteen required children in the same order
 * as the fields before calling the private constructor. The first child that cannot be found
 * aborts binding with a NullPointerException naming its resource, so a partly filled instance is
 * never returned. ConstraintLayout helpers such as the barrier, the group and the guidelines are
 * bound like ordinary views and must also be present.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;
import com.belvelor.common.R;

public final class ActivitySavelogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A Barrier is a ConstraintLayout helper whose position follows the views it references; it
   * draws nothing but is still required for binding to succeed.
   */
  @NonNull
  public final Barrier barrierUsername;

  @NonNull
  public final SCTextView confirmPinHint;

  @NonNull
  public final PinTextView confirmPinView;

  @NonNull
  public final SCTextInputLayout endDateInputLayout;

  @NonNull
  public final AutoCompleteTextView endDateTimeEditText;

  /**
   * A ConstraintLayout Group applies visibility to every view it references, so toggling it shows
   * or hides those views together.
   */
  @NonNull
  public final Group grpPinView;

  /**
   * The four guidelines are invisible ConstraintLayout anchors; they are looked up like any other
   * child, and binding fails if any one is absent.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * An inner ConstraintLayout below the ScrollView, distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final SCTextView pinHint;

  @NonNull
  public final PinTextView pinView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextInputLayout startDateInputLayout;

  @NonNull
  public final AutoCompleteTextView startDateTimeEditText;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final Toolbar toolbarLogger;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes twenty arguments in field order. bind supplies them only after every lookup has
   * succeeded, so callers never see a null field.
   */
  private ActivitySavelogBinding(@NonNull ScrollView rootView, @NonNull Barrier barrierUsername,
      @NonNull SCTextView confirmPinHint, @NonNull PinTextView confirmPinView,
      @NonNull SCTextInputLayout endDateInputLayout,
      @NonNull AutoCompleteTextView endDateTimeEditText, @NonNull Group grpPinView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineMid,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ConstraintLayout layoutRoot, @NonNull SCTextView pinHint,
      @NonNull PinTextView pinView, @NonNull ProgressBar progressBar,
      @NonNull SCTextInputLayout startDateInputLayout,
      @NonNull AutoCompleteTextView startDateTimeEditText, @NonNull LoadingButton submitButton,
      @NonNull Toolbar toolbarLogger, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrierUsername = barrierUsername;
    this.confirmPinHint = confirmPinHint;
    this.confirmPinView = confirmPinView;
    this.endDateInputLayout = endDateInputLayout;
    this.endDateTimeEditText = endDateTimeEditText;
    this.grpPinView = grpPinView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.layoutRoot = layoutRoot;
    this.pinHint = pinHint;
    this.pinView = pinView;
    this.progressBar = progressBar;
    this.startDateInputLayout = startDateInputLayout;
    this.startDateTimeEditText = startDateTimeEditText;
    this.submitButton = submitButton;
    this.toolbarLogger = toolbarLogger;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavelogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavelogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; addView attaches the root explicitly and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_savelog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavelogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup so that after a break it still names the child that
    // failed. Example: if the first eighteen lookups succeed and tv_title is missing, id equals
    // R.id.tv_title and the message names it.
    missingId: {
      id = R.id.barrier_username;
      // Lookups search only below rootView; the ScrollView itself is never matched.
      Barrier barrierUsername = ViewBindings.findChildViewById(rootView, id);
      if (barrierUsername == null) {
        break missingId;
      }

      id = R.id.confirm_pin_hint;
      SCTextView confirmPinHint = ViewBindings.findChildViewById(rootView, id);
      if (confirmPinHint == null) {
        break missingId;
      }

      id = R.id.confirm_pin_view;
      PinTextView confirmPinView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPinView == null) {
        break missingId;
      }

      id = R.id.end_date_input_layout;
      SCTextInputLayout endDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (endDateInputLayout == null) {
        break missingId;
      }

      id = R.id.end_date_time_edit_text;
      AutoCompleteTextView endDateTimeEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateTimeEditText == null) {
        break missingId;
      }

      id = R.id.grp_pin_view;
      Group grpPinView = ViewBindings.findChildViewById(rootView, id);
      if (grpPinView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMid == null) {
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

      id = R.id.layout_root;
      // layout_root must belong to a descendant: findChildViewById skips rootView, so putting this
      // ID on the ScrollView itself would make the lookup fail.
      ConstraintLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.pin_hint;
      SCTextView pinHint = ViewBindings.findChildViewById(rootView, id);
      if (pinHint == null) {
        break missingId;
      }

      id = R.id.pin_view;
      PinTextView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.start_date_input_layout;
      SCTextInputLayout startDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateInputLayout == null) {
        break missingId;
      }

      id = R.id.start_date_time_edit_text;
      AutoCompleteTextView startDateTimeEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateTimeEditText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar_logger;
      Toolbar toolbarLogger = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogger == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView; any other type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivitySavelogBinding((ScrollView) rootView, barrierUsername, confirmPinHint,
          confirmPinView, endDateInputLayout, endDateTimeEditText, grpPinView, guidelineEnd,
          guidelineMid, guidelineStart, guidelineTop, layoutRoot, pinHint, pinView, progressBar,
          startDateInputLayout, startDateTimeEditText, submitButton, toolbarLogger, tvTitle);
    }
    // getResourceName converts the ID that failed into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
