/*
 * Holds typed references to the views of the fragment_chat_list layout, whose root is a
 * RelativeLayout. Both inflate overloads produce the root and pass it to bind. bind resolves nine
 * children in a fixed order, takes topRl from the root itself, and calls the private constructor
 * only when every lookup returned non-null. Any absent child ends binding with a
 * NullPointerException carrying that child's resource name.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentChatListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chip chatChip;

  @NonNull
  public final ImageView imagviewNomember;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final SCTextView joinGrpTxt;

  @NonNull
  public final LinearLayout llStartConversation;

  @NonNull
  public final RelativeLayout rlNoMembers;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final SCTextView textviewNomember;

  /**
   * The root itself, not a descendant, so it and getRoot() refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout topRl;

  @NonNull
  public final SCTextView tvStartConversation;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private FragmentChatListBinding(@NonNull RelativeLayout rootView, @NonNull Chip chatChip,
      @NonNull ImageView imagviewNomember, @NonNull ImageView ivContact,
      @NonNull SCTextView joinGrpTxt, @NonNull LinearLayout llStartConversation,
      @NonNull RelativeLayout rlNoMembers, @NonNull RecyclerView rvChatList,
      @NonNull SCTextView textviewNomember, @NonNull RelativeLayout topRl,
      @NonNull SCTextView tvStartConversation) {
    this.rootView = rootView;
    this.chatChip = chatChip;
    this.imagviewNomember = imagviewNomember;
    this.ivContact = ivContact;
    this.joinGrpTxt = joinGrpTxt;
    this.llStartConversation = llStartConversation;
    this.rlNoMembers = rlNoMembers;
    this.rvChatList = rvChatList;
    this.textviewNomember = textviewNomember;
    this.topRl = topRl;
    this.tvStartConversation = tvStartConversation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): without a parent, the layout_ attributes on the
   * XML root cannot become layout params, and the view is left unattached.
   */
  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root. Attaching happens below only
    // on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was looking
    // for, so the return is skipped.
    missingId: {
      id = R.id.chat_chip;
      Chip chatChip = ViewBindings.findChildViewById(rootView, id);
      if (chatChip == null) {
        break missingId;
      }

      id = R.id.imagview_nomember;
      ImageView imagviewNomember = ViewBindings.findChildViewById(rootView, id);
      if (imagviewNomember == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.join_grp_txt;
      SCTextView joinGrpTxt = ViewBindings.findChildViewById(rootView, id);
      if (joinGrpTxt == null) {
        break missingId;
      }

      id = R.id.ll_start_conversation;
      LinearLayout llStartConversation = ViewBindings.findChildViewById(rootView, id);
      if (llStartConversation == null) {
        break missingId;
      }

      id = R.id.rl_no_members;
      RelativeLayout rlNoMembers = ViewBindings.findChildViewById(rootView, id);
      if (rlNoMembers == null) {
        break missingId;
      }

      id = R.id.rv_chat_list;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.textview_nomember;
      SCTextView textviewNomember = ViewBindings.findChildViewById(rootView, id);
      if (textviewNomember == null) {
        break missingId;
      }

      // The root cast sits between lookups. A non-RelativeLayout root throws ClassCastException
      // here only after the first eight children were found. If one of those eight is missing, the
      // missing-view message wins instead.
      RelativeLayout topRl = (RelativeLayout) rootView;

      id = R.id.tv_start_conversation;
      SCTextView tvStartConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartConversation == null) {
        break missingId;
      }

      return new FragmentChatListBinding((RelativeLayout) rootView, chatChip, imagviewNomember,
          ivContact, joinGrpTxt, llStartConversation, rlNoMembers, rvChatList, textviewNomember,
          topRl, tvStartConversation);
    }
    // For example, with rl_no_members absent, id holds R.id.rl_no_members, and the message is the
    // fixed prefix followed by the package-qualified name ending in id/rl_no_members.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
