/*
 * Binds the app_header_view layout, whose ConstraintLayout root also serves as the header
 * container next to a search button and a name text view. bind looks up the button and the text
 * view below the root and reuses the root for headerContainer, so headerContainer and getRoot
 * return the same object. A missing button or text view throws a NullPointerException naming its
 * resource.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvelor.common.R;

public final class AppHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSearch;

  /**
   * Refers to the same object as rootView, so changes made through it apply to the whole header.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView spotName;

  private AppHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSearch, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView spotName) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.headerContainer = headerContainer;
    this.spotName = spotName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches the root and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.app_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppHeaderViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Only btn_search and spot_name can cause a break. The container is not looked up, because
    // findChildViewById searches children only and could never return the root.
    missingId: {
      id = R.id.btn_search;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The header container is the root view itself.
      ConstraintLayout headerContainer = (ConstraintLayout) rootView;

      id = R.id.spot_name;
      TextView spotName = ViewBindings.findChildViewById(rootView, id);
      if (spotName == null) {
        break missingId;
      }

      // By this point rootView has already been cast for headerContainer, so a root of the wrong
      // type would have thrown ClassCastException before spot_name was looked up; the same object
      // fills two constructor arguments.
      return new AppHeaderViewBinding((ConstraintLayout) rootView, btnSearch, headerContainer,
          spotName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
