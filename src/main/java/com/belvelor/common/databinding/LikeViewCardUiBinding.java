/*
 * Binds a card layout with a CardView, five text views, two shapeable image views and one plain
 * View under a LinearLayout root. inflate creates the view and calls bind, which looks up nine ids
 * in a fixed order and stops at the first missing one, reporting its resource name. bind returns
 * only after all nine are found, so every public field of a binding is non-null.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class LikeViewCardUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ShapeableImageView individualNamePhoto;

  /**
   * Declared as plain View, so any view class in the layout with this id satisfies the lookup.
   */
  @NonNull
  public final View simpleDotSeperator;

  @NonNull
  public final SCTextView timeDiff;

  @NonNull
  public final SCTextView userContact;

  @NonNull
  public final SCTextView userDesignation;

  @NonNull
  public final SCTextView userName;

  @NonNull
  public final ShapeableImageView userPhoto;

  private LikeViewCardUiBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull SCTextView individualName, @NonNull ShapeableImageView individualNamePhoto,
      @NonNull View simpleDotSeperator, @NonNull SCTextView timeDiff,
      @NonNull SCTextView userContact, @NonNull SCTextView userDesignation,
      @NonNull SCTextView userName, @NonNull ShapeableImageView userPhoto) {
    this.rootView = rootView;
    this.cv = cv;
    this.individualName = individualName;
    this.individualNamePhoto = individualNamePhoto;
    this.simpleDotSeperator = simpleDotSeperator;
    this.timeDiff = timeDiff;
    this.userContact = userContact;
    this.userDesignation = userDesignation;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewCardUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card with no parent, so root layout params from the XML are not applied and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewCardUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.like_view_card_ui, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. The view was inflated unattached first, so attachment happens
      // here only when asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewCardUiBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id reported in the exception.
    int id;
    missingId: {
      // Ids mix naming styles, with R.id.timeDiff and R.id.userContact beside snake_case ones.
      // Each lookup must use the exact id from the layout, and any mismatch shows up as the
      // missing-view exception.
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = ViewBindings.findChildViewById(rootView, id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.individual_name_photo;
      ShapeableImageView individualNamePhoto = ViewBindings.findChildViewById(rootView, id);
      if (individualNamePhoto == null) {
        break missingId;
      }

      id = R.id.simple_dot_seperator;
      View simpleDotSeperator = ViewBindings.findChildViewById(rootView, id);
      if (simpleDotSeperator == null) {
        break missingId;
      }

      id = R.id.timeDiff;
      SCTextView timeDiff = ViewBindings.findChildViewById(rootView, id);
      if (timeDiff == null) {
        break missingId;
      }

      id = R.id.userContact;
      SCTextView userContact = ViewBindings.findChildViewById(rootView, id);
      if (userContact == null) {
        break missingId;
      }

      id = R.id.user_designation;
      SCTextView userDesignation = ViewBindings.findChildViewById(rootView, id);
      if (userDesignation == null) {
        break missingId;
      }

      id = R.id.user_name;
      SCTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ShapeableImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups succeeded; the cast still fails if the layout's
      // root is not a LinearLayout.
      return new LikeViewCardUiBinding((LinearLayout) rootView, cv, individualName,
          individualNamePhoto, simpleDotSeperator, timeDiff, userContact, userDesignation, userName,
          userPhoto);
    }
    // id is the last id assigned before the break, for example R.id.user_photo when only the final
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
