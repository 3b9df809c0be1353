/*
 * Binds the fragment_giphy_dialog layout, whose root must be a ConstraintLayout, by finding seven
 * views below it by id and holding them in public final fields. Either inflate method hands the
 * inflated root to bind, which also accepts an existing view. The first id not found stops the
 * lookups and throws a NullPointerException carrying that id's resource name.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.giphy.sdk.ui.views.GiphyGridView;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.belvelor.common.R;

public final class FragmentGiphyDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind and is not among the public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout editTextContainer;

  @NonNull
  public final ImageView giphyCloseImage;

  @NonNull
  public final SCEditText giphyEditText;

  @NonNull
  public final GiphyGridView giphyGridView;

  @NonNull
  public final ImageView giphySearchImage;

  @NonNull
  public final SCTabLayout giphyTabLayout;

  private FragmentGiphyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout editTextContainer, @NonNull ImageView giphyCloseImage,
      @NonNull SCEditText giphyEditText, @NonNull GiphyGridView giphyGridView,
      @NonNull ImageView giphySearchImage, @NonNull SCTabLayout giphyTabLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.editTextContainer = editTextContainer;
    this.giphyCloseImage = giphyCloseImage;
    this.giphyEditText = giphyEditText;
    this.giphyGridView = giphyGridView;
    this.giphySearchImage = giphySearchImage;
    this.giphyTabLayout = giphyTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiphyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiphyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attachToRoot false returns the layout's root while still using parent for its
    // layout params. Attaching, when asked, is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_giphy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiphyDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.divider;
      // Lookups run in this order, and each absent id jumps to the error path at once, so views
      // after it are not searched for. A found view of another class throws ClassCastException at
      // the assignment.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_text_container;
      ConstraintLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.giphy_close_image;
      ImageView giphyCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (giphyCloseImage == null) {
        break missingId;
      }

      id = R.id.giphy_edit_text;
      SCEditText giphyEditText = ViewBindings.findChildViewById(rootView, id);
      if (giphyEditText == null) {
        break missingId;
      }

      id = R.id.giphy_grid_View;
      GiphyGridView giphyGridView = ViewBindings.findChildViewById(rootView, id);
      if (giphyGridView == null) {
        break missingId;
      }

      id = R.id.giphy_search_image;
      ImageView giphySearchImage = ViewBindings.findChildViewById(rootView, id);
      if (giphySearchImage == null) {
        break missingId;
      }

      id = R.id.giphy_tab_layout;
      SCTabLayout giphyTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (giphyTabLayout == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The root is cast last, so a root that is not
      // a ConstraintLayout throws ClassCastException only after every lookup passed.
      return new FragmentGiphyDialogBinding((ConstraintLayout) rootView, divider, editTextContainer,
          giphyCloseImage, giphyEditText, giphyGridView, giphySearchImage, giphyTabLayout);
    }
    // Only a break lands here, with id set to the lookup that failed. If giphy_edit_text is
    // absent, id is R.id.giphy_edit_text and the three later lookups are skipped. The message then
    // ends in package:id/giphy_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
