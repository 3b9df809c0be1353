/*
 * Holds typed references to the views of the fragment_chat layout so callers reach them without
 * repeated lookups. A caller either inflates the layout through one of the inflate overloads or
 * hands an already inflated root to bind. Both paths end in bind, which checks every required
 * child ID in a fixed order and only then calls the private constructor. The result cannot change:
 * every field is final and set once, and getRoot returns the same RelativeLayout that was bound. A
 * missing child stops binding with a NullPointerException that names its ID.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.ChatReplyPreviewCard;
import com.garrivik.milestone.views.custom.ChatScrollBottomView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot so the ViewBinding contract can
   * return the concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up as a child: bind assigns the root itself here, so this field and getRoot() refer
   * to the same RelativeLayout instance.
   */
  @NonNull
  public final RelativeLayout chatBackground;

  @NonNull
  public final RelativeLayout chatError;

  @NonNull
  public final ImageView chatMedia;

  @NonNull
  public final ChatScrollBottomView chatScrollBottomView;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final ImageView ivUserChatReply;

  @NonNull
  public final Chip loaderChip;

  @NonNull
  public final SCTextView ohSnap;

  @NonNull
  public final ImageView problemChat;

  @NonNull
  public final Button retryButtonChat;

  @NonNull
  public final ChatReplyPreviewCard rlReplyPreview;

  @NonNull
  public final RelativeLayout rlUserChatEdit;

  @NonNull
  public final RelativeLayout rlUserChatTypeLayout;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final SCTextView textview2;

  @NonNull
  public final SCTextView tvCount;

  @NonNull
  public final View viewHorizontalLine;

  /**
   * Private, so an instance can only come from bind, which has already found every argument and
   * checked it for null; arguments are stored as given, in field order.
   */
  private FragmentChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatBackground, @NonNull RelativeLayout chatError,
      @NonNull ImageView chatMedia, @NonNull ChatScrollBottomView chatScrollBottomView,
      @NonNull ConstraintLayout clSearch, @NonNull FrameLayout flSearch, @NonNull ImageView ivNext,
      @NonNull ImageView ivPrev, @NonNull ImageView ivUserChatReply, @NonNull Chip loaderChip,
      @NonNull SCTextView ohSnap, @NonNull ImageView problemChat,
      @NonNull Button retryButtonChat, @NonNull ChatReplyPreviewCard rlReplyPreview,
      @NonNull RelativeLayout rlUserChatEdit, @NonNull RelativeLayout rlUserChatTypeLayout,
      @NonNull RecyclerView rvChat, @NonNull SearchView svSearch, @NonNull SCTextView textview2,
      @NonNull SCTextView tvCount, @NonNull View viewHorizontalLine) {
    this.rootView = rootView;
    this.chatBackground = chatBackground;
    this.chatError = chatError;
    this.chatMedia = chatMedia;
    this.chatScrollBottomView = chatScrollBottomView;
    this.clSearch = clSearch;
    this.flSearch = flSearch;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.ivUserChatReply = ivUserChatReply;
    this.loaderChip = loaderChip;
    this.ohSnap = ohSnap;
    this.problemChat = problemChat;
    this.retryButtonChat = retryButtonChat;
    this.rlReplyPreview = rlReplyPreview;
    this.rlUserChatEdit = rlUserChatEdit;
    this.rlUserChatTypeLayout = rlUserChatTypeLayout;
    this.rvChat = rvChat;
    this.svSearch = svSearch;
    this.textview2 = textview2;
    this.tvCount = tvCount;
    this.viewHorizontalLine = viewHorizontalLine;
  }

  /**
   * Returns RelativeLayout rather than plain View, so callers can use layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the layout_ attributes on the XML root
   * are not turned into layout params, and the view stays unattached.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater, but attachToRoot is always false, so the parent only supplies
   * layout params for the root. Attaching, when asked, is done separately with addView, so bind
   * always receives the layout's own root rather than the parent. A true attachToParent therefore
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of fragment_chat and a RelativeLayout; any other type
   * fails the first cast with ClassCastException before any lookup runs.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Holds the ID being checked at each step, so when a lookup fails and control leaves the
    // labeled block, it names exactly the first missing view for the error message.
    int id;
    // The labeled block gives one exit for every failed lookup: breaking out skips the return and
    // falls through to the throw.
    missingId: {
      // The cast runs ahead of the child lookups, and the root doubles as chatBackground.
      RelativeLayout chatBackground = (RelativeLayout) rootView;

      id = R.id.chat_error;
      // findChildViewById searches the root's descendants, not the root itself. The target type
      // comes from the assignment, so a view with the right ID but a different class fails with
      // ClassCastException rather than returning null.
      RelativeLayout chatError = ViewBindings.findChildViewById(rootView, id);
      // Checks run in declaration order and stop at the first null, so if chat_error and
      // chat_media were both absent, only chat_error would be reported.
      if (chatError == null) {
        break missingId;
      }

      id = R.id.chat_media;
      ImageView chatMedia = ViewBindings.findChildViewById(rootView, id);
      if (chatMedia == null) {
        break missingId;
      }

      id = R.id.chat_scroll_bottom_view;
      ChatScrollBottomView chatScrollBottomView = ViewBindings.findChildViewById(rootView, id);
      if (chatScrollBottomView == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_user_chat_reply;
      ImageView ivUserChatReply = ViewBindings.findChildViewById(rootView, id);
      if (ivUserChatReply == null) {
        break missingId;
      }

      id = R.id.loader_chip;
      Chip loaderChip = ViewBindings.findChildViewById(rootView, id);
      if (loaderChip == null) {
        break missingId;
      }

      id = R.id.oh_snap;
      SCTextView ohSnap = ViewBindings.findChildViewById(rootView, id);
      if (ohSnap == null) {
        break missingId;
      }

      id = R.id.problem_chat;
      ImageView problemChat = ViewBindings.findChildViewById(rootView, id);
      if (problemChat == null) {
        break missingId;
      }

      id = R.id.retry_button_chat;
      Button retryButtonChat = ViewBindings.findChildViewById(rootView, id);
      if (retryButtonChat == null) {
        break missingId;
      }

      id = R.id.rl_reply_preview;
      ChatReplyPreviewCard rlReplyPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlReplyPreview == null) {
        break missingId;
      }

      id = R.id.rl_user_chat_edit;
      RelativeLayout rlUserChatEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlUserChatEdit == null) {
        break missingId;
      }

      id = R.id.rl_user_chat_type_layout;
      RelativeLayout rlUserChatTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlUserChatTypeLayout == null) {
        break missingId;
      }

      id = R.id.rv_chat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.sv_search;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.textview2;
      SCTextView textview2 = ViewBindings.findChildViewById(rootView, id);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.tv_count;
      SCTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_horizontal_line;
      View viewHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalLine == null) {
        break missingId;
      }

      // Reached only when all 20 child lookups succeeded; the root is passed twice, once as
      // rootView and once as chatBackground.
      return new FragmentChatBinding((RelativeLayout) rootView, chatBackground, chatError,
          chatMedia, chatScrollBottomView, clSearch, flSearch, ivNext, ivPrev, ivUserChatReply,
          loaderChip, ohSnap, problemChat, retryButtonChat, rlReplyPreview, rlUserChatEdit,
          rlUserChatTypeLayout, rvChat, svSearch, textview2, tvCount, viewHorizontalLine);
    }
    // getResourceName turns the numeric ID into its package:type/name form. For example, if
    // chat_media were absent, id holds R.id.chat_media here and the message ends in id/chat_media.
    // An ID unknown to these resources makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: one missing required view aborts the whole bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
