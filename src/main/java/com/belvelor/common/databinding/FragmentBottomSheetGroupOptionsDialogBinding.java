/*
 * Binds a layout with a ConstraintLayout root to six child views: two ImageViews, two
 * LinearLayouts and two SCTextViews. inflate builds the view tree from the layout resource and
 * hands it to bind, or bind can be called directly on an existing root. bind resolves each child
 * by ID and either constructs the binding with all six views or throws.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentBottomSheetGroupOptionsDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot() typed as ConstraintLayout; every public field below is a descendant of
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCreateGroup;

  @NonNull
  public final ImageView ivJoinGroup;

  @NonNull
  public final LinearLayout llCreateGroup;

  @NonNull
  public final LinearLayout llJoinGroup;

  @NonNull
  public final SCTextView tvCreateGroup;

  @NonNull
  public final SCTextView tvJoinGroup;

  private FragmentBottomSheetGroupOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCreateGroup, @NonNull ImageView ivJoinGroup,
      @NonNull LinearLayout llCreateGroup, @NonNull LinearLayout llJoinGroup,
      @NonNull SCTextView tvCreateGroup, @NonNull SCTextView tvJoinGroup) {
    this.rootView = rootView;
    this.ivCreateGroup = ivCreateGroup;
    this.ivJoinGroup = ivJoinGroup;
    this.llCreateGroup = llCreateGroup;
    this.llJoinGroup = llJoinGroup;
    this.tvCreateGroup = tvCreateGroup;
    this.tvJoinGroup = tvJoinGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetGroupOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetGroupOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root while still
    // applying the parent's layout params; parent may be null only when attachToParent is false,
    // since addView is called on it otherwise.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_group_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetGroupOptionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on break id names the first missing view in this
    // order; e.g. if both iv_join_group and ll_join_group are absent, only R.id.iv_join_group is
    // reported.
    missingId: {
      id = R.id.iv_create_group;
      ImageView ivCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateGroup == null) {
        break missingId;
      }

      id = R.id.iv_join_group;
      ImageView ivJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinGroup == null) {
        break missingId;
      }

      id = R.id.ll_create_group;
      LinearLayout llCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (llCreateGroup == null) {
        break missingId;
      }

      id = R.id.ll_join_group;
      LinearLayout llJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (llJoinGroup == null) {
        break missingId;
      }

      id = R.id.tv_create_group;
      SCTextView tvCreateGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateGroup == null) {
        break missingId;
      }

      id = R.id.tv_join_group;
      SCTextView tvJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinGroup == null) {
        break missingId;
      }

      // The cast means bind must be given a ConstraintLayout root; any other root type fails here,
      // after all lookups have succeeded.
      return new FragmentBottomSheetGroupOptionsDialogBinding((ConstraintLayout) rootView,
          ivCreateGroup, ivJoinGroup, llCreateGroup, llJoinGroup, tvCreateGroup, tvJoinGroup);
    }
    // Converts the failing ID to its resource name for the message; the exception is thrown
    // instead of returning a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
