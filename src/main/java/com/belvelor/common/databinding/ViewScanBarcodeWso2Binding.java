/*
 * Wraps the view_scan_barcode_wso2 layout, whose root is a ConstraintLayout. No child views are
 * referenced, so bind only checks for null and casts, and both inflate overloads end there.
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

public final class ViewScanBarcodeWso2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewScanBarcodeWso2Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScanBarcodeWso2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScanBarcodeWso2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done by hand so the returned view is the
    // layout root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_scan_barcode_wso2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScanBarcodeWso2Binding bind(@NonNull View rootView) {
    // This guards the annotated parameter at run time. A root that is not a ConstraintLayout
    // instead fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewScanBarcodeWso2Binding((ConstraintLayout) rootView);
  }
}
