/*
 * Wraps one inflated group_member_detail layout and exposes its RelativeLayout root plus each
 * required child view as a final field, so callers reach every view without repeated lookups. The
 * static inflate methods build the view tree from R.layout.group_member_detail and hand it to
 * bind. bind can also wrap a tree the caller already has. bind resolves every child id under the
 * root in a fixed order and either returns a fully populated binding or throws naming the first id
 * it could not find, so no field is ever left null. An instance holds no other state, and its
 * fields never change after construction.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class GroupMemberDetailBinding implements ViewBinding {
  /**
   * Root of the wrapped tree and the value getRoot returns; bind also stores this same object in
   * rlRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerBlock;

  @NonNull
  public final View dividerClearChat;

  @NonNull
  public final View dividerDelete;

  @NonNull
  public final View dividerExit;

  @NonNull
  public final View dividerJoiningRequest;

  @NonNull
  public final View dividerProfile;

  @NonNull
  public final View dividerProfileAl;

  @NonNull
  public final View dividerProfileLl;

  @NonNull
  public final View dividerProfileMl;

  @NonNull
  public final View dividerProfileMute;

  @NonNull
  public final FrameLayout flGroupicon;

  /**
   * Looked up by the individual_name id; GroupMemberViewBinding binds a view with the same id
   * name, but each lookup is scoped to its own root, so the two bindings do not interfere.
   */
  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView ivBlock;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ShapeableImageView ivGroupicon;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final LinearLayout llApprovalCount;

  @NonNull
  public final LinearLayout llAttachmentlist;

  @NonNull
  public final LinearLayout llBlock;

  @NonNull
  public final LinearLayout llClearChat;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout llJoinRequests;

  @NonNull
  public final LinearLayout llLangugagelist;

  @NonNull
  public final LinearLayout llMemberlist;

  @NonNull
  public final LinearLayout llMute;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same object as
   * getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlRootLayout;

  @NonNull
  public final SCTextView tvApprovalCount;

  @NonNull
  public final SCTextView tvAttachment;

  @NonNull
  public final SCTextView tvBlock;

  @NonNull
  public final SCTextView tvClearChat;

  @NonNull
  public final SCTextView tvDelete;

  @NonNull
  public final SCTextView tvExit;

  @NonNull
  public final SCTextView tvGroupDetail;

  @NonNull
  public final SCTextView tvGroupname;

  @NonNull
  public final SCTextView tvJoinRequest;

  @NonNull
  public final SCTextView tvLanguage;

  @NonNull
  public final SCTextView tvMember;

  @NonNull
  public final SCTextView tvMute;

  /**
   * Private, so instances come only from bind, after every argument has already been found
   * non-null; it only stores each reference in the matching field.
   */
  private GroupMemberDetailBinding(@NonNull RelativeLayout rootView, @NonNull View dividerBlock,
      @NonNull View dividerClearChat, @NonNull View dividerDelete, @NonNull View dividerExit,
      @NonNull View dividerJoiningRequest, @NonNull View dividerProfile,
      @NonNull View dividerProfileAl, @NonNull View dividerProfileLl, @NonNull View dividerProfileMl,
      @NonNull View dividerProfileMute, @NonNull FrameLayout flGroupicon,
      @NonNull SCTextView individualName, @NonNull ImageView ivBlock, @NonNull ImageView ivDelete,
      @NonNull ImageView ivExit, @NonNull ShapeableImageView ivGroupicon, @NonNull ImageView ivMute,
      @NonNull LinearLayout llApprovalCount, @NonNull LinearLayout llAttachmentlist,
      @NonNull LinearLayout llBlock, @NonNull LinearLayout llClearChat,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llExit,
      @NonNull LinearLayout llJoinRequests, @NonNull LinearLayout llLangugagelist,
      @NonNull LinearLayout llMemberlist, @NonNull LinearLayout llMute,
      @NonNull RelativeLayout rlRootLayout, @NonNull SCTextView tvApprovalCount,
      @NonNull SCTextView tvAttachment, @NonNull SCTextView tvBlock,
      @NonNull SCTextView tvClearChat, @NonNull SCTextView tvDelete, @NonNull SCTextView tvExit,
      @NonNull SCTextView tvGroupDetail, @NonNull SCTextView tvGroupname,
      @NonNull SCTextView tvJoinRequest, @NonNull SCTextView tvLanguage,
      @NonNull SCTextView tvMember, @NonNull SCTextView tvMute) {
    this.rootView = rootView;
    this.dividerBlock = dividerBlock;
    this.dividerClearChat = dividerClearChat;
    this.dividerDelete = dividerDelete;
    this.dividerExit = dividerExit;
    this.dividerJoiningRequest = dividerJoiningRequest;
    this.dividerProfile = dividerProfile;
    this.dividerProfileAl = dividerProfileAl;
    this.dividerProfileLl = dividerProfileLl;
    this.dividerProfileMl = dividerProfileMl;
    this.dividerProfileMute = dividerProfileMute;
    this.flGroupicon = flGroupicon;
    this.individualName = individualName;
    this.ivBlock = ivBlock;
    this.ivDelete = ivDelete;
    this.ivExit = ivExit;
    this.ivGroupicon = ivGroupicon;
    this.ivMute = ivMute;
    this.llApprovalCount = llApprovalCount;
    this.llAttachmentlist = llAttachmentlist;
    this.llBlock = llBlock;
    this.llClearChat = llClearChat;
    this.llDelete = llDelete;
    this.llExit = llExit;
    this.llJoinRequests = llJoinRequests;
    this.llLangugagelist = llLangugagelist;
    this.llMemberlist = llMemberlist;
    this.llMute = llMute;
    this.rlRootLayout = rlRootLayout;
    this.tvApprovalCount = tvApprovalCount;
    this.tvAttachment = tvAttachment;
    this.tvBlock = tvBlock;
    this.tvClearChat = tvClearChat;
    this.tvDelete = tvDelete;
    this.tvExit = tvExit;
    this.tvGroupDetail = tvGroupDetail;
    this.tvGroupname = tvGroupname;
    this.tvJoinRequest = tvJoinRequest;
    this.tvLanguage = tvLanguage;
    this.tvMember = tvMember;
    this.tvMute = tvMute;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false); with no parent the inflated root gets no layout
   * params from a container, and the caller must attach it themselves.
   */
  @NonNull
  public static GroupMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree and binds it; passing attachToParent as true requires a non-null parent,
   * because parent.addView is called on it.
   */
  @NonNull
  public static GroupMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent,
    // which is what bind must receive; parent is still used to generate the root's layout params.
    View root = inflater.inflate(R.layout.group_member_detail, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout root, so the bind call
      // below wraps the right view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps an existing tree whose root must be a RelativeLayout; the result is either a binding
   * with every field set or a NullPointerException naming the missing id.
   */
  @NonNull
  public static GroupMemberDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    // Every failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so the code after the block knows which view was absent; falling through to the return means
    // all lookups succeeded.
    missingId: {
      id = R.id.divider_block;
      // findChildViewById searches the root's descendants for the id and returns null when none
      // matches; its generic result is cast to the declared type, so a view of another class under
      // this id fails with ClassCastException instead of the missing-id error.
      View dividerBlock = ViewBindings.findChildViewById(rootView, id);
      if (dividerBlock == null) {
        break missingId;
      }

      // Example: if divider_block resolves but divider_clear_Chat does not, id is left as
      // R.id.divider_clear_Chat, the thrown message names that entry, and no later id is checked.
      id = R.id.divider_clear_Chat;
      View dividerClearChat = ViewBindings.findChildViewById(rootView, id);
      if (dividerClearChat == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      View dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.divider_exit;
      View dividerExit = ViewBindings.findChildViewById(rootView, id);
      if (dividerExit == null) {
        break missingId;
      }

      id = R.id.divider_joining_request;
      View dividerJoiningRequest = ViewBindings.findChildViewById(rootView, id);
      if (dividerJoiningRequest == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.divider_profile_al;
      View dividerProfileAl = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfileAl == null) {
        break missingId;
      }

      id = R.id.divider_profile_ll;
      View dividerProfileLl = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfileLl == null) {
        break missingId;
      }

      id = R.id.divider_profile_ml;
      View dividerProfileMl = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfileMl == null) {
        break missingId;
      }

      id = R.id.divider_profile_mute;
      View dividerProfileMute = ViewBindings.findChildViewById(rootView, id);
      if (dividerProfileMute == null) {
        break missingId;
      }

      id = R.id.fl_groupicon;
      FrameLayout flGroupicon = ViewBindings.findChildViewById(rootView, id);
      if (flGroupicon == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = ViewBindings.findChildViewById(rootView, id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.iv_block;
      ImageView ivBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivBlock == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_groupicon;
      // Typed as the Material ShapeableImageView, so the view under iv_groupicon must be that
      // class or a subclass for the assignment to succeed.
      ShapeableImageView ivGroupicon = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupicon == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ll_approval_count;
      LinearLayout llApprovalCount = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalCount == null) {
        break missingId;
      }

      id = R.id.ll_attachmentlist;
      LinearLayout llAttachmentlist = ViewBindings.findChildViewById(rootView, id);
      if (llAttachmentlist == null) {
        break missingId;
      }

      id = R.id.ll_block;
      LinearLayout llBlock = ViewBindings.findChildViewById(rootView, id);
      if (llBlock == null) {
        break missingId;
      }

      id = R.id.ll_clear_chat;
      LinearLayout llClearChat = ViewBindings.findChildViewById(rootView, id);
      if (llClearChat == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_exit;
      LinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.ll_join_requests;
      LinearLayout llJoinRequests = ViewBindings.findChildViewById(rootView, id);
      if (llJoinRequests == null) {
        break missingId;
      }

      id = R.id.ll_langugagelist;
      LinearLayout llLangugagelist = ViewBindings.findChildViewById(rootView, id);
      if (llLangugagelist == null) {
        break missingId;
      }

      id = R.id.ll_memberlist;
      LinearLayout llMemberlist = ViewBindings.findChildViewById(rootView, id);
      if (llMemberlist == null) {
        break missingId;
      }

      id = R.id.ll_mute;
      LinearLayout llMute = ViewBindings.findChildViewById(rootView, id);
      if (llMute == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so a root that is not a RelativeLayout throws
      // ClassCastException at this point, after all earlier lookups have already passed.
      RelativeLayout rlRootLayout = (RelativeLayout) rootView;

      id = R.id.tv_approval_count;
      SCTextView tvApprovalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalCount == null) {
        break missingId;
      }

      id = R.id.tv_attachment;
      SCTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tv_block;
      SCTextView tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tv_clear_chat;
      SCTextView tvClearChat = ViewBindings.findChildViewById(rootView, id);
      if (tvClearChat == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      SCTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      SCTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_groupDetail;
      SCTextView tvGroupDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupDetail == null) {
        break missingId;
      }

      id = R.id.tv_groupname;
      SCTextView tvGroupname = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupname == null) {
        break missingId;
      }

      id = R.id.tv_join_request;
      SCTextView tvJoinRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinRequest == null) {
        break missingId;
      }

      id = R.id.tv_language;
      SCTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_member;
      SCTextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      SCTextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, which is why rootView and rlRootLayout end
      // up as the same object.
      return new GroupMemberDetailBinding((RelativeLayout) rootView, dividerBlock, dividerClearChat,
          dividerDelete, dividerExit, dividerJoiningRequest, dividerProfile, dividerProfileAl,
          dividerProfileLl, dividerProfileMl, dividerProfileMute, flGroupicon, individualName,
          ivBlock, ivDelete, ivExit, ivGroupicon, ivMute, llApprovalCount, llAttachmentlist,
          llBlock, llClearChat, llDelete, llExit, llJoinRequests, llLangugagelist, llMemberlist,
          llMute, rlRootLayout, tvApprovalCount, tvAttachment, tvBlock, tvClearChat, tvDelete,
          tvExit, tvGroupDetail, tvGroupname, tvJoinRequest, tvLanguage, tvMember, tvMute);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view surfaces as this one NullPointerException, and no partially filled binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
