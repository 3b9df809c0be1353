/*
 * Wraps the group_member_listing layout, a ConstraintLayout root holding a RecyclerView, two
 * ProgressBars, a ConstraintLayout Group and two SCTextViews, as final fields. inflate builds the
 * tree and passes it to bind, which looks up each child under the root and either returns a
 * populated binding or throws naming the first id it could not find.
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

public final class GroupMemberListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomPbLoading;

  /**
   * A ConstraintLayout Group is itself a view in the hierarchy, so bind finds it by id like any
   * other child.
   */
  @NonNull
  public final Group grpLoading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvMemberList;

  @NonNull
  public final SCTextView tvLoading;

  @NonNull
  public final SCTextView tvNoMembers;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private GroupMemberListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomPbLoading, @NonNull Group grpLoading,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvMemberList,
      @NonNull SCTextView tvLoading, @NonNull SCTextView tvNoMembers) {
    this.rootView = rootView;
    this.bottomPbLoading = bottomPbLoading;
    this.grpLoading = grpLoading;
    this.pbLoading = pbLoading;
    this.rvMemberList = rvMemberList;
    this.tvLoading = tvLoading;
    this.tvNoMembers = tvNoMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root, not parent; parent only
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.group_member_listing, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberListingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    // A failed lookup leaves id on the id that was not found and jumps past the return to the
    // error path.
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

      id = R.id.rv_member_list;
      RecyclerView rvMemberList = ViewBindings.findChildViewById(rootView, id);
      if (rvMemberList == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_members;
      SCTextView tvNoMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMembers == null) {
        break missingId;
      }

      // The root cast makes a non-ConstraintLayout root fail with ClassCastException, but only
      // after all the lookups above have succeeded.
      return new GroupMemberListingBinding((ConstraintLayout) rootView, bottomPbLoading, grpLoading,
          pbLoading, rvMemberList, tvLoading, tvNoMembers);
    }
    // The message carries the full resource name; for example, when only tv_no_members is absent,
    // it ends in id/tv_no_members.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
