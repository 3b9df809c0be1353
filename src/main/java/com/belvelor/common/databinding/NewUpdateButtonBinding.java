/*
 * Wraps the new_update_button layout, whose root is itself an SCTextView exposed both by getRoot
 * and as updateMessage. inflate builds the view and calls bind, which rejects null and casts;
 * there are no child lookups.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class NewUpdateButtonBinding implements ViewBinding {
  @NonNull
  private final SCTextView rootView;

  /**
   * The same object as rootView, so a change made through either reference affects one view.
   */
  @NonNull
  public final SCTextView updateMessage;

  private NewUpdateButtonBinding(@NonNull SCTextView rootView, @NonNull SCTextView updateMessage) {
    this.rootView = rootView;
    this.updateMessage = updateMessage;
  }

  @Override
  @NonNull
  public SCTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUpdateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUpdateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.new_update_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUpdateButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an SCTextView.
    SCTextView updateMessage = (SCTextView) rootView;

    return new NewUpdateButtonBinding((SCTextView) rootView, updateMessage);
  }
}
