/*
 * Binds the group_explore layout, whose root is a LinearLayout, and exposes thirteen child views
 * as final fields. Either inflate overload builds the tree and hands it to bind, which looks every
 * required child up by id in a fixed order and stops at the first absent one, throwing an
 * exception that carries that id's resource name. Two join controls each get a FrameLayout, a text
 * view and a progress bar field, plus a separate joined label, and all must exist in the layout. A
 * binding exists only after every lookup succeeds, so no field is null.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupExploreBinding implements ViewBinding {
  /**
   * No public field aliases this root; it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so the view's type is checked only by the cast at this
   * assignment; a view with this id but another type fails with ClassCastException rather than a
   * null.
   */
  @NonNull
  public final CardView cv;

  @NonNull
  public final SCTextView feedStatusTxt;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final SCTextView groupExploreJoin;

  @NonNull
  public final FrameLayout groupExploreJoinContainer;

  @NonNull
  public final SCTextView groupExploreJoinLock;

  @NonNull
  public final FrameLayout groupExploreJoinLockContainer;

  @NonNull
  public final ProgressBar groupExploreJoinLockProgressBar;

  @NonNull
  public final ProgressBar groupExploreJoinProgressBar;

  @NonNull
  public final SCTextView groupExploreJoined;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final ShapeableImageView groupPhoto;

  @NonNull
  public final RelativeLayout topRl;

  private GroupExploreBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull SCTextView feedStatusTxt, @NonNull SCTextView groupDescription,
      @NonNull SCTextView groupExploreJoin, @NonNull FrameLayout groupExploreJoinContainer,
      @NonNull SCTextView groupExploreJoinLock,
      @NonNull FrameLayout groupExploreJoinLockContainer,
      @NonNull ProgressBar groupExploreJoinLockProgressBar,
      @NonNull ProgressBar groupExploreJoinProgressBar, @NonNull SCTextView groupExploreJoined,
      @NonNull SCTextView groupName, @NonNull ShapeableImageView groupPhoto,
      @NonNull RelativeLayout topRl) {
    this.rootView = rootView;
    this.cv = cv;
    this.feedStatusTxt = feedStatusTxt;
    this.groupDescription = groupDescription;
    this.groupExploreJoin = groupExploreJoin;
    this.groupExploreJoinContainer = groupExploreJoinContainer;
    this.groupExploreJoinLock = groupExploreJoinLock;
    this.groupExploreJoinLockContainer = groupExploreJoinLockContainer;
    this.groupExploreJoinLockProgressBar = groupExploreJoinLockProgressBar;
    this.groupExploreJoinProgressBar = groupExploreJoinProgressBar;
    this.groupExploreJoined = groupExploreJoined;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.topRl = topRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot resolve the root's layout_ attributes, so they are
    // dropped; use the three-argument overload with a container when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view manually below keeps the returned root
    // the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.group_explore, parent, false);
    // If attachToParent is true, parent must be non-null despite its annotation, or addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupExploreBinding bind(@NonNull View rootView) {
    // id tracks the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in the order written; a break from any check jumps over the return straight to
    // the throw, with id naming the lookup that failed.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.feed_status_txt;
      SCTextView feedStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (feedStatusTxt == null) {
        break missingId;
      }

      id = R.id.group_description;
      SCTextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_explore_join;
      SCTextView groupExploreJoin = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoin == null) {
        break missingId;
      }

      id = R.id.group_explore_join_container;
      FrameLayout groupExploreJoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoinContainer == null) {
        break missingId;
      }

      id = R.id.group_explore_join_lock;
      SCTextView groupExploreJoinLock = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoinLock == null) {
        break missingId;
      }

      id = R.id.group_explore_join_lock_container;
      FrameLayout groupExploreJoinLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoinLockContainer == null) {
        break missingId;
      }

      // The lock and plain join controls use separate progress bar ids, and both are required.
      id = R.id.group_explore_join_lock_progress_bar;
      ProgressBar groupExploreJoinLockProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoinLockProgressBar == null) {
        break missingId;
      }

      id = R.id.group_explore_join_progress_bar;
      ProgressBar groupExploreJoinProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoinProgressBar == null) {
        break missingId;
      }

      id = R.id.group_explore_joined;
      SCTextView groupExploreJoined = ViewBindings.findChildViewById(rootView, id);
      if (groupExploreJoined == null) {
        break missingId;
      }

      id = R.id.group_name;
      SCTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_photo;
      ShapeableImageView groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this happens only after all
      // thirteen lookups succeed.
      return new GroupExploreBinding((LinearLayout) rootView, cv, feedStatusTxt, groupDescription,
          groupExploreJoin, groupExploreJoinContainer, groupExploreJoinLock,
          groupExploreJoinLockContainer, groupExploreJoinLockProgressBar,
          groupExploreJoinProgressBar, groupExploreJoined, groupName, groupPhoto, topRl);
    }
    // Example: if every view up to group_name is found but group_photo is absent, id holds
    // R.id.group_photo and the message ends with package:id/group_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
