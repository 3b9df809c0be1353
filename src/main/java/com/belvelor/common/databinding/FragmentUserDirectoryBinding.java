/*
 * Binds the fragment_user_directory layout: a ConstraintLayout root with a RecyclerView, two
 * ProgressBars, a ConstraintLayout Group and two SCTextViews. inflate builds the tree and passes
 * it to bind, which looks each child up by id in a fixed order. bind builds the binding only when
 * all six exist. A missing child ends bind with a NullPointerException naming that view's
 * resource.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentUserDirectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomPbLoading;

  /**
   * A ConstraintLayout Group, which sets visibility for the views it references. It is found by id
   * like the others.
   */
  @NonNull
  public final Group grpLoading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvUserList;

  @NonNull
  public final SCTextView tvLoading;

  @NonNull
  public final SCTextView tvNoMember;

  private FragmentUserDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomPbLoading, @NonNull Group grpLoading,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvUserList,
      @NonNull SCTextView tvLoading, @NonNull SCTextView tvNoMember) {
    this.rootView = rootView;
    this.bottomPbLoading = bottomPbLoading;
    this.grpLoading = grpLoading;
    this.pbLoading = pbLoading;
    this.rvUserList = rvUserList;
    this.tvLoading = tvLoading;
    this.tvNoMember = tvNoMember;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach the root. When attachToParent is true the root is added below, so a
    // parent must then be given.
    View root = inflater.inflate(R.layout.fragment_user_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDirectoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups break at the first null with id still set to that view's id. For example, a layout
    // without grp_loading reports it even if pb_loading and rv_user_list are also missing, since
    // they are not searched.
    missingId: {
      id = R.id.bottom_pb_loading;
      ProgressBar bottomPbLoading = ViewBindings.findChildViewById(rootView, id);
      if (bottomPbLoading == null) {
        break missingId;
      }

      id = R.id.grp_loading;
      Group grpLoading = ViewBindings.findChildViewById(rootView, id);
      if (grpLoading == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_user_list;
      RecyclerView rvUserList = ViewBindings.findChildViewById(rootView, id);
      if (rvUserList == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_member;
      SCTextView tvNoMember = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMember == null) {
        break missingId;
      }

      // Casting the root last means a root of another type throws ClassCastException only after
      // all six children were found.
      return new FragmentUserDirectoryBinding((ConstraintLayout) rootView, bottomPbLoading,
          grpLoading, pbLoading, rvUserList, tvLoading, tvNoMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
