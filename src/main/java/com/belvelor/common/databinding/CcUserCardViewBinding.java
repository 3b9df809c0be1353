/*
 * Binds the cc_user_card_view layout: a FrameLayout root holding a rounded-corner image view and a
 * text view, both required and looked up by id in bind. inflate creates the hierarchy and bind
 * validates it, so a binding exists only once both children are found.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class CcUserCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedCornerImageView ccUserImageView;

  @NonNull
  public final SCTextView ccUserName;

  /**
   * Stores references only; all checks happen in bind, its only caller.
   */
  private CcUserCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedCornerImageView ccUserImageView, @NonNull SCTextView ccUserName) {
    this.rootView = rootView;
    this.ccUserImageView = ccUserImageView;
    this.ccUserName = ccUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcUserCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cc_user_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcUserCardViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: a layout that has cc_user_image_view but lacks cc_user_name breaks out with id
    // equal to R.id.cc_user_name, and the exception names that id.
    missingId: {
      id = R.id.cc_user_image_view;
      RoundedCornerImageView ccUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (ccUserImageView == null) {
        break missingId;
      }

      id = R.id.cc_user_name;
      SCTextView ccUserName = ViewBindings.findChildViewById(rootView, id);
      if (ccUserName == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a FrameLayout fails with
      // ClassCastException, not with the missing-view exception.
      return new CcUserCardViewBinding((FrameLayout) rootView, ccUserImageView, ccUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
