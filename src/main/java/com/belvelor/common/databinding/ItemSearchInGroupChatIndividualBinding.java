/*
 * Binds the item_search_in_group_chat_individual layout to fields for its badge, name, photo, mute
 * icon, description, time and title views. The layout root also serves as cvGroup, so getRoot and
 * cvGroup return one ConstraintLayout. Either inflate overload and bind form a single path:
 * inflation yields the root, and bind resolves seven children in a fixed order. It throws a
 * NullPointerException with the resource name of the first child it cannot find.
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

public final class ItemSearchInGroupChatIndividualBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout cvGroup;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final SCTextView individualName1;

  @NonNull
  public final ShapeableImageView ivGroupPhoto;

  @NonNull
  public final ImageView muteGrp;

  @NonNull
  public final SCTextView tvDescription;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView tvTitle;

  private ItemSearchInGroupChatIndividualBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvGroup, @NonNull SCTextView groupBadge,
      @NonNull SCTextView individualName1, @NonNull ShapeableImageView ivGroupPhoto,
      @NonNull ImageView muteGrp, @NonNull SCTextView tvDescription, @NonNull SCTextView tvTime,
      @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.cvGroup = cvGroup;
    this.groupBadge = groupBadge;
    this.individualName1 = individualName1;
    this.ivGroupPhoto = ivGroupPhoto;
    this.muteGrp = muteGrp;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchInGroupChatIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInGroupChatIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root for that parent but still returns the
    // root itself, which bind needs. parent.addView then attaches it, and throws if parent is
    // null.
    View root = inflater.inflate(R.layout.item_search_in_group_chat_individual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInGroupChatIndividualBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out here with id still set to the view it was looking for, so the
    // code after the block knows which one to name.
    missingId: {
      // The cast needs no null check. A non-ConstraintLayout root throws a ClassCastException
      // before any child lookup runs.
      ConstraintLayout cvGroup = (ConstraintLayout) rootView;

      id = R.id.group_badge;
      SCTextView groupBadge = ViewBindings.findChildViewById(rootView, id);
      if (groupBadge == null) {
        break missingId;
      }

      id = R.id.individual_name1;
      SCTextView individualName1 = ViewBindings.findChildViewById(rootView, id);
      if (individualName1 == null) {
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

      // Both root arguments come from rootView, so the private root and cvGroup reference the same
      // view.
      return new ItemSearchInGroupChatIndividualBinding((ConstraintLayout) rootView, cvGroup,
          groupBadge, individualName1, ivGroupPhoto, muteGrp, tvDescription, tvTime, tvTitle);
    }
    // For example, with tv_description absent and all earlier ids present, the message ends in
    // id/tv_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
