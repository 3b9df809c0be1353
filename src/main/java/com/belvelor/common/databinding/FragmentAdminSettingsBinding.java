/*
 * Binds the admin settings screen, whose root is a ScrollView holding a constraint layout, a
 * divider view, a constraint group, and manage-users icon, label and container. bind looks up six
 * child ids in order and takes the root itself as topViewOverlay. The first missing id aborts with
 * a NullPointerException naming it.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentAdminSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final View divider2;

  /**
   * A ConstraintLayout Group holds no content of its own; changing its visibility applies to the
   * views it references in the layout.
   */
  @NonNull
  public final Group grpManageUser;

  @NonNull
  public final ImageView ivManageUsers;

  @NonNull
  public final ConstraintLayout layoutManageUsers;

  /**
   * Same instance as rootView and getRoot(); it is not a child found by id.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvManageUsers;

  private FragmentAdminSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout clRootLayout, @NonNull View divider2, @NonNull Group grpManageUser,
      @NonNull ImageView ivManageUsers, @NonNull ConstraintLayout layoutManageUsers,
      @NonNull ScrollView topViewOverlay, @NonNull SCTextView tvManageUsers) {
    this.rootView = rootView;
    this.clRootLayout = clRootLayout;
    this.divider2 = divider2;
    this.grpManageUser = grpManageUser;
    this.ivManageUsers = ivManageUsers;
    this.layoutManageUsers = layoutManageUsers;
    this.topViewOverlay = topViewOverlay;
    this.tvManageUsers = tvManageUsers;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params. attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_admin_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before searching, so the error path below always reports the id that
      // failed. With cl_rootLayout found and divider_2 missing, the message names divider_2.
      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.grp_manage_user;
      Group grpManageUser = ViewBindings.findChildViewById(rootView, id);
      if (grpManageUser == null) {
        break missingId;
      }

      id = R.id.iv_manage_users;
      ImageView ivManageUsers = ViewBindings.findChildViewById(rootView, id);
      if (ivManageUsers == null) {
        break missingId;
      }

      id = R.id.layout_manage_users;
      ConstraintLayout layoutManageUsers = ViewBindings.findChildViewById(rootView, id);
      if (layoutManageUsers == null) {
        break missingId;
      }

      // The root doubles as topViewOverlay. A root of another type fails here with a
      // ClassCastException, before tv_manage_users is searched.
      ScrollView topViewOverlay = (ScrollView) rootView;

      id = R.id.tv_manage_users;
      SCTextView tvManageUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvManageUsers == null) {
        break missingId;
      }

      return new FragmentAdminSettingsBinding((ScrollView) rootView, clRootLayout, divider2,
          grpManageUser, ivManageUsers, layoutManageUsers, topViewOverlay, tvManageUsers);
    }
    // Reached only through a break, so id names a child and never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
