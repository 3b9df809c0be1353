/*
 * Binds a layout with a ConstraintLayout root to five children: a LinearLayout, a LoadingButton, a
 * RecycleEmptyErrorView, a ProgressBar and an SCTextView. Both inflation and an existing root go
 * through bind. bind finds each child by ID in a fixed order and builds the binding only when all
 * five are found; otherwise it throws, naming the missing ID.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentChangeLanguageBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot() as ConstraintLayout; the public fields are set once in
   * the constructor and never change.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout applyLayout;

  @NonNull
  public final LoadingButton btnActionApply;

  @NonNull
  public final RecycleEmptyErrorView languageList;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SCTextView tvNoResult;

  private FragmentChangeLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout applyLayout, @NonNull LoadingButton btnActionApply,
      @NonNull RecycleEmptyErrorView languageList, @NonNull ProgressBar pbLoading,
      @NonNull SCTextView tvNoResult) {
    this.rootView = rootView;
    this.applyLayout = applyLayout;
    this.btnActionApply = btnActionApply;
    this.languageList = languageList;
    this.pbLoading = pbLoading;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; it is added to parent
    // through addView only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeLanguageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that was not found; if
    // pb_loading and tv_no_result are both absent, only pb_loading is reported because it is
    // searched first.
    missingId: {
      id = R.id.apply_layout;
      LinearLayout applyLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.btn_action_apply;
      LoadingButton btnActionApply = ViewBindings.findChildViewById(rootView, id);
      if (btnActionApply == null) {
        break missingId;
      }

      id = R.id.language_list;
      RecycleEmptyErrorView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      SCTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      // Requires the root handed to bind to be a ConstraintLayout; the cast throws otherwise.
      return new FragmentChangeLanguageBinding((ConstraintLayout) rootView, applyLayout,
          btnActionApply, languageList, pbLoading, tvNoResult);
    }
    // The resource name turns the bare integer ID into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
