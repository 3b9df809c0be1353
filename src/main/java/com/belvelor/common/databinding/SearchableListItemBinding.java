/*
 * Binds the searchable_list_item layout, a RelativeLayout root holding six named views, into final
 * typed fields. inflate builds the view tree and delegates to bind. bind checks each id in order
 * and only then calls the private constructor; a missing view ends the lookups and raises a
 * NullPointerException carrying that id's resource name.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SearchableListItemBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so that view must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView email;

  @NonNull
  public final FrameLayout flUserPhoto;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final SCTextView listView;

  @NonNull
  public final LinearLayout llUserDetail;

  @NonNull
  public final ShapeableImageView userPhoto;

  private SearchableListItemBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView email,
      @NonNull FrameLayout flUserPhoto, @NonNull SCTextView individualName,
      @NonNull SCTextView listView, @NonNull LinearLayout llUserDetail,
      @NonNull ShapeableImageView userPhoto) {
    this.rootView = rootView;
    this.email = email;
    this.flUserPhoto = flUserPhoto;
    this.individualName = individualName;
    this.listView = listView;
    this.llUserDetail = llUserDetail;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachment happens only through the explicit addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.searchable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchableListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The order of lookups decides which id is reported. If both list_view and user_photo are
    // missing, the break happens at list_view, the fourth lookup, and user_photo is never searched
    // for.
    missingId: {
      id = R.id.email;
      SCTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fl_user_photo;
      FrameLayout flUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (flUserPhoto == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = ViewBindings.findChildViewById(rootView, id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.list_view;
      SCTextView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.ll_user_detail;
      LinearLayout llUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (llUserDetail == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ShapeableImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // Every reference here has passed its null check, which keeps the @NonNull annotations on
      // the fields accurate.
      return new SearchableListItemBinding((RelativeLayout) rootView, email, flUserPhoto,
          individualName, listView, llUserDetail, userPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
