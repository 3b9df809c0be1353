/*
 * Binds the item_search_in_joined_chatgroup layout, exposing the badge, group photo, mute icon,
 * description, joined text, time and title views. These sit in a ConstraintLayout root that also
 * serves as cvGroup. inflate creates the root and hands it to bind, which resolves the seven
 * children in order and builds the binding only if none is missing. On the first absent child, it
 * converts the stored id to its resource name and throws a NullPointerException carrying that
 * name.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemSearchInJoinedChatgroupBinding implements ViewBinding {
  /**
   * Held for getRoot; bind passes the same view that it stores in cvGroup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvGroup;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final ShapeableImageView ivGroupPhoto;

  @NonNull
  public final ImageView muteGrp;

  @NonNull
  public final SCTextView tvDescription;

  @NonNull
  public final SCTextView tvGroupExploreJoined;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView tvTitle;

  private ItemSearchInJoinedChatgroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvGroup, @NonNull SCTextView groupBadge,
      @NonNull ShapeableImageView ivGroupPhoto, @NonNull ImageView muteGrp,
      @NonNull SCTextView tvDescription, @NonNull SCTextView tvGroupExploreJoined,
      @NonNull SCTextView tvTime, @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.cvGroup = cvGroup;
    this.groupBadge = groupBadge;
    this.ivGroupPhoto = ivGroupPhoto;
    this.muteGrp = muteGrp;
    this.tvDescription = tvDescription;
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
  public static ItemSearchInJoinedChatgroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from inflation and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInJoinedChatgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the returned view as the item root for bind. When attachToParent is true, the manual
    // addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_search_in_joined_chatgroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInJoinedChatgroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup is what lets the error path report the right view after a
    // break.
    missingId: {
      // Needs no lookup or null check. A non-ConstraintLayout root throws a ClassCastException
      // before any child is searched.
      ConstraintLayout cvGroup = (ConstraintLayout) rootView;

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

      id = R.id.tv_description;
      SCTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      return new ItemSearchInJoinedChatgroupBinding((ConstraintLayout) rootView, cvGroup, groupBadge,
          ivGroupPhoto, muteGrp, tvDescription, tvGroupExploreJoined, tvTime, tvTitle);
    }
    // Example: if tv_group_explore_joined is missing, every earlier lookup has succeeded and id
    // still holds its value, so the message names tv_group_explore_joined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
