/*
 * Binds the item_search_in_group_chat_group layout, giving typed access to the group photo, mute
 * icon, badge, title, description, time and feed-status text. It also exposes two sets of
 * FrameLayout, ProgressBar and text view whose ids differ only by a _lock suffix, plus a separate
 * joined text. Both inflate overloads lead into bind, which resolves the fourteen child views by
 * id in a fixed order and returns a binding only when every one is present. The root view is
 * reused as cvGroup, so cvGroup and getRoot return the same ConstraintLayout. A missing child
 * makes bind throw a NullPointerException that names its resource id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemSearchInGroupChatGroupBinding implements ViewBinding {
  /**
   * Private root; it is the same view as cvGroup, since bind derives both from rootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of the root, not a child: bind casts rootView here rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout cvGroup;

  @NonNull
  public final FrameLayout flJoinGroup;

  @NonNull
  public final FrameLayout flJoinGroupLock;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final ShapeableImageView ivGroupPhoto;

  @NonNull
  public final ImageView muteGrp;

  @NonNull
  public final ProgressBar pbGroupExploreJoin;

  @NonNull
  public final ProgressBar pbGroupExploreJoinLock;

  @NonNull
  public final SCTextView tvDescription;

  @NonNull
  public final SCTextView tvFeedStatusTxt;

  @NonNull
  public final SCTextView tvGroupExploreJoin;

  @NonNull
  public final SCTextView tvGroupExploreJoinLock;

  @NonNull
  public final SCTextView tvGroupExploreJoined;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView tvTitle;

  private ItemSearchInGroupChatGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvGroup, @NonNull FrameLayout flJoinGroup,
      @NonNull FrameLayout flJoinGroupLock, @NonNull SCTextView groupBadge,
      @NonNull ShapeableImageView ivGroupPhoto, @NonNull ImageView muteGrp,
      @NonNull ProgressBar pbGroupExploreJoin, @NonNull ProgressBar pbGroupExploreJoinLock,
      @NonNull SCTextView tvDescription, @NonNull SCTextView tvFeedStatusTxt,
      @NonNull SCTextView tvGroupExploreJoin, @NonNull SCTextView tvGroupExploreJoinLock,
      @NonNull SCTextView tvGroupExploreJoined, @NonNull SCTextView tvTime,
      @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.cvGroup = cvGroup;
    this.flJoinGroup = flJoinGroup;
    this.flJoinGroupLock = flJoinGroupLock;
    this.groupBadge = groupBadge;
    this.ivGroupPhoto = ivGroupPhoto;
    this.muteGrp = muteGrp;
    this.pbGroupExploreJoin = pbGroupExploreJoin;
    this.pbGroupExploreJoinLock = pbGroupExploreJoinLock;
    this.tvDescription = tvDescription;
    this.tvFeedStatusTxt = tvFeedStatusTxt;
    this.tvGroupExploreJoin = tvGroupExploreJoin;
    this.tvGroupExploreJoinLock = tvGroupExploreJoinLock;
    this.tvGroupExploreJoined = tvGroupExploreJoined;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchInGroupChatGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout attributes are not turned into
    // LayoutParams, and the view is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInGroupChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the item root that bind expects; with true
    // it would return parent instead. Attaching is then done by hand, which requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_in_group_chat_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInGroupChatGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for every failed lookup. Each break jumps past the
    // return to the error code below, carrying whichever id was assigned last.
    missingId: {
      // Taken before any lookup and without a null check, because rootView is the view itself. A
      // root of another type throws a ClassCastException here, before any child is checked.
      ConstraintLayout cvGroup = (ConstraintLayout) rootView;

      id = R.id.fl_join_group;
      FrameLayout flJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (flJoinGroup == null) {
        break missingId;
      }

      id = R.id.fl_join_group_lock;
      FrameLayout flJoinGroupLock = ViewBindings.findChildViewById(rootView, id);
      if (flJoinGroupLock == null) {
        break missingId;
      }

      id = R.id.group_badge;
      SCTextView groupBadge = ViewBindings.findChildViewById(rootView, id);
      if (groupBadge == null) {
        break missingId;
      }

      id = R.id.iv_group_photo;
      ShapeableImageView ivGroupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupPhoto == null) {
        break missingId;
      }

      id = R.id.mute_grp;
      ImageView muteGrp = ViewBindings.findChildViewById(rootView, id);
      if (muteGrp == null) {
        break missingId;
      }

      // The plain and _lock variants are looked up separately, so a layout that keeps one set and
      // drops the other still fails on the first missing id.
      id = R.id.pb_group_explore_join;
      ProgressBar pbGroupExploreJoin = ViewBindings.findChildViewById(rootView, id);
      if (pbGroupExploreJoin == null) {
        break missingId;
      }

      id = R.id.pb_group_explore_join_lock;
      ProgressBar pbGroupExploreJoinLock = ViewBindings.findChildViewById(rootView, id);
      if (pbGroupExploreJoinLock == null) {
        break missingId;
      }

      id = R.id.tv_description;
      SCTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_feed_status_txt;
      SCTextView tvFeedStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStatusTxt == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_join;
      SCTextView tvGroupExploreJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupExploreJoin == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_join_lock;
      SCTextView tvGroupExploreJoinLock = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupExploreJoinLock == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_joined;
      SCTextView tvGroupExploreJoined = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupExploreJoined == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SCTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SCTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root argument; both casts give the same object already held
      // in cvGroup.
      return new ItemSearchInGroupChatGroupBinding((ConstraintLayout) rootView, cvGroup,
          flJoinGroup, flJoinGroupLock, groupBadge, ivGroupPhoto, muteGrp, pbGroupExploreJoin,
          pbGroupExploreJoinLock, tvDescription, tvFeedStatusTxt, tvGroupExploreJoin,
          tvGroupExploreJoinLock, tvGroupExploreJoined, tvTime, tvTitle);
    }
    // id holds the last assigned value. For example, if every view before tv_time was found but
    // tv_time was not, id is R.id.tv_time and the message names tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
