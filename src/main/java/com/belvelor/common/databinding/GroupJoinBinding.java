/*
 * Wraps the group_join layout so callers get each child view as a typed field instead of looking
 * views up by id themselves. Both inflate methods build the view tree and hand its root to bind,
 * which is the one place a GroupJoinBinding is constructed. bind resolves eleven children by id in
 * a fixed order and stops at the first one that is absent, reporting its resource name. It never
 * looks up the swipe field; that field is the root itself, cast to RelativeLayout. Every field is
 * final and set once in the private constructor, so a binding never changes which views it points
 * at.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupJoinBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it from the view passed in, so it is the same object as swipe.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cv;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final ShapeableImageView groupPhoto;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView muteGrp;

  /**
   * Not found by id: bind assigns the root view here, so swipe and getRoot() refer to one
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout swipe;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only path that creates an instance, and only after every lookup has
   * returned non-null.
   */
  private GroupJoinBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrier,
      @NonNull CardView cv, @NonNull SCTextView groupBadge, @NonNull SCTextView groupDescription,
      @NonNull SCTextView groupName, @NonNull ShapeableImageView groupPhoto,
      @NonNull Guideline guideline, @NonNull ImageView muteGrp, @NonNull RelativeLayout swipe,
      @NonNull ConstraintLayout topRl, @NonNull SCTextView tvTime, @NonNull View view) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cv = cv;
    this.groupBadge = groupBadge;
    this.groupDescription = groupDescription;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.guideline = guideline;
    this.muteGrp = muteGrp;
    this.swipe = swipe;
    this.topRl = topRl;
    this.tvTime = tvTime;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the tree is inflated without a parent and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only supplies layout
    // parameters; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.group_join, parent, false);
    // Passing true with a null parent reaches parent.addView and fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupJoinBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block serves as an early exit: any failed lookup breaks out to the error path
    // below, and finishing the block means every view was found.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed; with
      // barrier found but cv missing, the message names cv.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.group_badge;
      SCTextView groupBadge = ViewBindings.findChildViewById(rootView, id);
      if (groupBadge == null) {
        break missingId;
      }

      id = R.id.group_description;
      SCTextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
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

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mute_grp;
      ImageView muteGrp = ViewBindings.findChildViewById(rootView, id);
      if (muteGrp == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the root passed to bind is not a RelativeLayout.
      RelativeLayout swipe = (RelativeLayout) rootView;

      id = R.id.top_rl;
      ConstraintLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SCTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new GroupJoinBinding((RelativeLayout) rootView, barrier, cv, groupBadge,
          groupDescription, groupName, groupPhoto, guideline, muteGrp, swipe, topRl, tvTime, view);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
