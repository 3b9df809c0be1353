/*
 * View binding for a layout whose root is itself an ImageView, so it holds only that root and
 * exposes no child views. Both inflate overloads inflate the layout and end in bind, and bind
 * casts the given view to ImageView, which throws ClassCastException for any other view type.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvelor.common.R;

public final class ViewUnselectedStepBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewUnselectedStepBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUnselectedStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnselectedStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies only layout params; when attachToParent
    // is true the view is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_unselected_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnselectedStepBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null view is rejected here with the
    // argument name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewUnselectedStepBinding((ImageView) rootView);
  }
}
