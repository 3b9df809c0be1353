/*
 * Wraps the spot description bottom sheet layout, whose only exposed view is its ConstraintLayout
 * root. Both inflate overloads end in bind, and bind can also be called directly on a view that is
 * already inflated.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

/**
 * A view binding class for the spot_description_bottom_sheet_layout layout file.
 */
public final class SpotDescriptionBottomSheetLayoutBinding implements ViewBinding {
  /**
   * Set once by bind; a root that is not a ConstraintLayout fails with ClassCastException in bind
   * rather than here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private SpotDescriptionBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotDescriptionBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotDescriptionBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards only when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.spot_description_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotDescriptionBottomSheetLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpotDescriptionBottomSheetLayoutBinding((ConstraintLayout) rootView);
  }
}
