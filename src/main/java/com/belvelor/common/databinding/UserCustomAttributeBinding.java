/*
 * Binds the user_custom_attribute layout, a ConstraintLayout root with a field-name SCTextView and
 * a field-value LinkableTextView. bind looks up tv_fieldName and then tv_fieldValue and throws
 * naming the first absent id, so a returned binding holds both. The inflate overloads inflate
 * detached and end in bind.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.attributedtextview.LinkableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class UserCustomAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvFieldName;

  /**
   * Typed as LinkableTextView; the generic lookup result is cast on assignment, so a view of
   * another class with this id throws ClassCastException.
   */
  @NonNull
  public final LinkableTextView tvFieldValue;

  private UserCustomAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvFieldName, @NonNull LinkableTextView tvFieldValue) {
    this.rootView = rootView;
    this.tvFieldName = tvFieldName;
    this.tvFieldValue = tvFieldValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCustomAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCustomAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, and addView attaches; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.user_custom_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCustomAttributeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id first, so when both are missing the message names tv_fieldName.
    missingId: {
      id = R.id.tv_fieldName;
      SCTextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_fieldValue;
      LinkableTextView tvFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldValue == null) {
        break missingId;
      }

      // Cast of the root after both lookups; a root of another type throws ClassCastException.
      return new UserCustomAttributeBinding((ConstraintLayout) rootView, tvFieldName, tvFieldValue);
    }
    // The id becomes its resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
