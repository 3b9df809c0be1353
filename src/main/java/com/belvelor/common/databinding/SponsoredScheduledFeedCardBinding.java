/*
 * Holds typed references to the views of the sponsored_scheduled_feed_card layout, including two
 * included sub-layouts that are wrapped in their own binding classes. The inflate overloads build
 * the tree from that layout, optionally add it to a parent, and pass the root to bind. bind looks
 * up twenty-one child ids in a fixed order. For groupname_header and post_header_view, it passes
 * the found view to that layout's own bind and keeps the returned binding. It either builds the
 * immutable holder or throws, naming the first id it could not find, and it requires the root to
 * be a RelativeLayout.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class SponsoredScheduledFeedCardBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the view given to bind, not a looked-up child.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout approvalActionButtonContainer;

  @NonNull
  public final ConstraintLayout approvalData;

  @NonNull
  public final RelativeLayout approvalFeedAttachmentContainer;

  @NonNull
  public final SCTextView approvalFeedAttachmentContainerTitle;

  @NonNull
  public final ConstraintLayout approvalFeedCard;

  @NonNull
  public final SCTextView approvalFeedHashTags;

  @NonNull
  public final LinearLayout approvalFeedReasonDateContainer;

  @NonNull
  public final SCTextView approvalStatusText;

  @NonNull
  public final SCTextView ccUsersListTitle;

  @NonNull
  public final RecyclerView ccUsersListView;

  @NonNull
  public final RelativeLayout containerInteractionLayout;

  @NonNull
  public final View dividerShowMore;

  /**
   * A binding object rather than a raw view. bind builds it from the view found under
   * groupname_header, so callers reach the included header's children through it.
   */
  @NonNull
  public final GroupnameHeaderBinding groupnameHeader;

  /**
   * A ConstraintLayout Group: its visibility is applied to each view it references, so one call
   * can show or hide them together.
   */
  @NonNull
  public final Group grpShowAttachment;

  @NonNull
  public final Group grpShowCcUsers;

  @NonNull
  public final SCImageView loadMicroapp;

  /**
   * Also a binding rather than a view, built in bind from the view found under post_header_view.
   */
  @NonNull
  public final PostHeaderViewBinding postHeaderView;

  @NonNull
  public final SCTextView showMoreText;

  @NonNull
  public final LinearLayout showMoreTextContainer;

  @NonNull
  public final RelativeLayout statusContainer;

  @NonNull
  public final SCImageView statusIcon;

  private SponsoredScheduledFeedCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout approvalActionButtonContainer,
      @NonNull ConstraintLayout approvalData,
      @NonNull RelativeLayout approvalFeedAttachmentContainer,
      @NonNull SCTextView approvalFeedAttachmentContainerTitle,
      @NonNull ConstraintLayout approvalFeedCard, @NonNull SCTextView approvalFeedHashTags,
      @NonNull LinearLayout approvalFeedReasonDateContainer,
      @NonNull SCTextView approvalStatusText, @NonNull SCTextView ccUsersListTitle,
      @NonNull RecyclerView ccUsersListView,
      @NonNull RelativeLayout containerInteractionLayout, @NonNull View dividerShowMore,
      @NonNull GroupnameHeaderBinding groupnameHeader, @NonNull Group grpShowAttachment,
      @NonNull Group grpShowCcUsers, @NonNull SCImageView loadMicroapp,
      @NonNull PostHeaderViewBinding postHeaderView, @NonNull SCTextView showMoreText,
      @NonNull LinearLayout showMoreTextContainer, @NonNull RelativeLayout statusContainer,
      @NonNull SCImageView statusIcon) {
    // The constructor is private, so instances come only from bind, after every lookup has passed
    // its null check and both nested bindings have been built.
    this.rootView = rootView;
    this.approvalActionButtonContainer = approvalActionButtonContainer;
    this.approvalData = approvalData;
    this.approvalFeedAttachmentContainer = approvalFeedAttachmentContainer;
    this.approvalFeedAttachmentContainerTitle = approvalFeedAttachmentContainerTitle;
    this.approvalFeedCard = approvalFeedCard;
    this.approvalFeedHashTags = approvalFeedHashTags;
    this.approvalFeedReasonDateContainer = approvalFeedReasonDateContainer;
    this.approvalStatusText = approvalStatusText;
    this.ccUsersListTitle = ccUsersListTitle;
    this.ccUsersListView = ccUsersListView;
    this.containerInteractionLayout = containerInteractionLayout;
    this.dividerShowMore = dividerShowMore;
    this.groupnameHeader = groupnameHeader;
    this.grpShowAttachment = grpShowAttachment;
    this.grpShowCcUsers = grpShowCcUsers;
    this.loadMicroapp = loadMicroapp;
    this.postHeaderView = postHeaderView;
    this.showMoreText = showMoreText;
    this.showMoreTextContainer = showMoreTextContainer;
    this.statusContainer = statusContainer;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredScheduledFeedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root gets no layout params built from its XML attributes.
    // The caller is left to add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredScheduledFeedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the card's own root and the parent
    // only supplies layout params. addView does the attaching, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sponsored_scheduled_feed_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredScheduledFeedCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and reaches the throw below, with id
    // holding the lookup that failed. The lookup order therefore decides which id is reported when
    // several are absent.
    missingId: {
      id = R.id.approval_action_button_container;
      LinearLayout approvalActionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (approvalActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.approval_data;
      ConstraintLayout approvalData = ViewBindings.findChildViewById(rootView, id);
      if (approvalData == null) {
        break missingId;
      }

      id = R.id.approval_feed_attachment_container;
      RelativeLayout approvalFeedAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (approvalFeedAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.approval_feed_attachment_container_title;
      SCTextView approvalFeedAttachmentContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (approvalFeedAttachmentContainerTitle == null) {
        break missingId;
      }

      id = R.id.approval_feed_card;
      ConstraintLayout approvalFeedCard = ViewBindings.findChildViewById(rootView, id);
      if (approvalFeedCard == null) {
        break missingId;
      }

      id = R.id.approval_feed_hash_tags;
      SCTextView approvalFeedHashTags = ViewBindings.findChildViewById(rootView, id);
      if (approvalFeedHashTags == null) {
        break missingId;
      }

      id = R.id.approval_feed_reason_date_container;
      LinearLayout approvalFeedReasonDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (approvalFeedReasonDateContainer == null) {
        break missingId;
      }

      id = R.id.approval_status_text;
      SCTextView approvalStatusText = ViewBindings.findChildViewById(rootView, id);
      if (approvalStatusText == null) {
        break missingId;
      }

      id = R.id.cc_users_list_title;
      SCTextView ccUsersListTitle = ViewBindings.findChildViewById(rootView, id);
      if (ccUsersListTitle == null) {
        break missingId;
      }

      id = R.id.cc_users_list_view;
      // This class sets no adapter or layout manager on the list; the caller has to supply them.
      RecyclerView ccUsersListView = ViewBindings.findChildViewById(rootView, id);
      if (ccUsersListView == null) {
        break missingId;
      }

      id = R.id.container_interaction_layout;
      RelativeLayout containerInteractionLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerInteractionLayout == null) {
        break missingId;
      }

      id = R.id.divider_show_more;
      View dividerShowMore = ViewBindings.findChildViewById(rootView, id);
      if (dividerShowMore == null) {
        break missingId;
      }

      id = R.id.groupname_header;
      View groupnameHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupnameHeader == null) {
        break missingId;
      }
      // The found view is handed to GroupnameHeaderBinding.bind, and only the returned binding is
      // kept. Anything that call throws is not caught here and leaves this bind directly, without
      // the missing-id message below.
      GroupnameHeaderBinding binding_groupnameHeader = GroupnameHeaderBinding.bind(groupnameHeader);

      // id is reassigned before each lookup, so a failure after the nested bind still reports the
      // outer layout's id.
      id = R.id.grp_show_attachment;
      Group grpShowAttachment = ViewBindings.findChildViewById(rootView, id);
      if (grpShowAttachment == null) {
        break missingId;
      }

      id = R.id.grp_show_cc_users;
      Group grpShowCcUsers = ViewBindings.findChildViewById(rootView, id);
      if (grpShowCcUsers == null) {
        break missingId;
      }

      id = R.id.load_microapp;
      SCImageView loadMicroapp = ViewBindings.findChildViewById(rootView, id);
      if (loadMicroapp == null) {
        break missingId;
      }

      id = R.id.post_header_view;
      View postHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (postHeaderView == null) {
        break missingId;
      }
      // Same pattern as the group header: the view found under post_header_view is bound by its
      // own class, and any exception from that call propagates uncaught.
      PostHeaderViewBinding binding_postHeaderView = PostHeaderViewBinding.bind(postHeaderView);

      id = R.id.show_more_text;
      SCTextView showMoreText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreText == null) {
        break missingId;
      }

      id = R.id.show_more_text_container;
      LinearLayout showMoreTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTextContainer == null) {
        break missingId;
      }

      id = R.id.status_container;
      RelativeLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.status_icon;
      SCImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The root is cast here rather than checked earlier, so a root that is not a RelativeLayout
      // fails with ClassCastException only after all twenty-one lookups and both nested binds have
      // succeeded.
      return new SponsoredScheduledFeedCardBinding((RelativeLayout) rootView,
          approvalActionButtonContainer, approvalData, approvalFeedAttachmentContainer,
          approvalFeedAttachmentContainerTitle, approvalFeedCard, approvalFeedHashTags,
          approvalFeedReasonDateContainer, approvalStatusText, ccUsersListTitle, ccUsersListView,
          containerInteractionLayout, dividerShowMore, binding_groupnameHeader, grpShowAttachment,
          grpShowCcUsers, loadMicroapp, binding_postHeaderView, showMoreText, showMoreTextContainer,
          statusContainer, statusIcon);
    }
    // For example, if only status_icon is absent, twenty lookups and both nested binds succeed and
    // id ends at R.id.status_icon. getResourceName then gives that id's package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
