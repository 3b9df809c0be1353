/*
 * Gives typed access to the views of the chat_group_swipe_layout layout, including
 * ConstraintLayout helpers such as a Barrier and a Guideline. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds eighteen descendants by id in a fixed order. It
 * takes one more view, swipe, from the root itself by a cast, then passes all of them to the
 * private constructor. Any failed lookup stops bind with a NullPointerException naming the missing
 * id, so a returned binding has no null field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ChatGroupSwipeLayoutBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a RelativeLayout. It is the same object as the public
   * swipe field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Barrier and Guideline are View subclasses present in the tree, so they are found by id and
   * required like any other view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView blockUser;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final ShapeableImageView groupPhoto;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView muteChat;

  /**
   * Not looked up. bind fills it by casting the root, so it always refers to the same object as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout swipe;

  @NonNull
  public final ImageView tvBlock;

  @NonNull
  public final RelativeLayout tvDelete;

  @NonNull
  public final ImageView tvExit;

  @NonNull
  public final SCTextView tvJoin;

  @NonNull
  public final ImageView tvMute;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView unreadChatCount;

  /**
   * Typed only as View, so callers that need a specific subclass must cast it themselves.
   */
  @NonNull
  public final View view;

  private ChatGroupSwipeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView blockUser, @NonNull CardView cv, @NonNull ImageView deleteIcon,
      @NonNull SCTextView groupDescription, @NonNull SCTextView groupName,
      @NonNull ShapeableImageView groupPhoto, @NonNull Guideline guideline,
      @NonNull SCTextView individualName, @NonNull ImageView muteChat,
      @NonNull RelativeLayout swipe, @NonNull ImageView tvBlock, @NonNull RelativeLayout tvDelete,
      @NonNull ImageView tvExit, @NonNull SCTextView tvJoin, @NonNull ImageView tvMute,
      @NonNull SCTextView tvTime, @NonNull SCTextView unreadChatCount, @NonNull View view) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blockUser = blockUser;
    this.cv = cv;
    this.deleteIcon = deleteIcon;
    this.groupDescription = groupDescription;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.guideline = guideline;
    this.individualName = individualName;
    this.muteChat = muteChat;
    this.swipe = swipe;
    this.tvBlock = tvBlock;
    this.tvDelete = tvDelete;
    this.tvExit = tvExit;
    this.tvJoin = tvJoin;
    this.tvMute = tvMute;
    this.tvTime = tvTime;
    this.unreadChatCount = unreadChatCount;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGroupSwipeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The caller attaches getRoot() wherever the row is used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGroupSwipeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so inflate returns the layout's own root and not the parent. The
    // parent serves only to build layout params of its type. parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.chat_group_swipe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGroupSwipeLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it at the first view not found. For example,
    // if the first three views exist but delete_icon does not, the fourth check breaks with id
    // equal to R.id.delete_icon.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches only below the root and returns null if the root is not a
      // ViewGroup, so the root's own id can never match here.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.block_user;
      ImageView blockUser = ViewBindings.findChildViewById(rootView, id);
      if (blockUser == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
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

      id = R.id.individual_name;
      SCTextView individualName = ViewBindings.findChildViewById(rootView, id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.mute_chat;
      ImageView muteChat = ViewBindings.findChildViewById(rootView, id);
      if (muteChat == null) {
        break missingId;
      }

      // swipe is taken from the root by a cast, because a descendant search can never return the
      // root. It sits between lookups but is never a missing-id case. If the root is not a
      // RelativeLayout, ClassCastException is thrown here, after the first ten views were found.
      RelativeLayout swipe = (RelativeLayout) rootView;

      id = R.id.tvBlock;
      ImageView tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      RelativeLayout tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvExit;
      ImageView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_join;
      SCTextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tvMute;
      ImageView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SCTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.unread_chat_count;
      SCTextView unreadChatCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadChatCount == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. rootView and swipe are passed as the same
      // object.
      return new ChatGroupSwipeLayoutBinding((RelativeLayout) rootView, barrier, blockUser, cv,
          deleteIcon, groupDescription, groupName, groupPhoto, guideline, individualName, muteChat,
          swipe, tvBlock, tvDelete, tvExit, tvJoin, tvMute, tvTime, unreadChatCount, view);
    }
    // Builds the exception message from the id's package:type/entry resource name, so it names the
    // one view bind could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
