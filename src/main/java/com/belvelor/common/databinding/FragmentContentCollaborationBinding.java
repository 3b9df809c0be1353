/*
 * Binds the views of the fragment_content_collaboration layout into one object with typed, final
 * fields, so callers reach each switch, label, section and button without their own lookups.
 * Callers either use one of the two inflate methods, which both end in bind, or pass an already
 * inflated root straight to bind. bind resolves every id under the root in a fixed order and calls
 * the private constructor only after all of them are found. A single missing view aborts the whole
 * binding with an exception, so no partly filled instance exists. The root view is also exposed as
 * topViewOverlay, so both refer to the same object.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Holds only references into one inflated hierarchy; every field is final and set once in the
 * constructor, so an instance never changes after bind returns it.
 */
public final class FragmentContentCollaborationBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, handed out by getRoot; bind casts it to ConstraintLayout, so a
   * layout whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final ConstraintLayout constraintActivityFeed1;

  @NonNull
  public final ConstraintLayout constraintActivityFeed2;

  @NonNull
  public final ConstraintLayout constraintActivityFeed2OnAdmin;

  @NonNull
  public final ConstraintLayout constraintStyleFeed1;

  @NonNull
  public final ConstraintLayout constraintStyleFeed2;

  @NonNull
  public final ConstraintLayout constraintStyleFeed2OnAdmin;

  /**
   * Dividers are typed as plain View, so any view class with these ids satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View dividerAdminPost;

  @NonNull
  public final SCImageView ivSortFeeds;

  @NonNull
  public final ConstraintLayout layoutAllowDownload;

  @NonNull
  public final ConstraintLayout layoutFeedSort;

  @NonNull
  public final ConstraintLayout layoutUsersCanChatWithPeers;

  @NonNull
  public final ConstraintLayout layoutUsersCanLikeAndComment;

  @NonNull
  public final ConstraintLayout layoutUsersCanLikeAndCommentOnAdmin;

  @NonNull
  public final ConstraintLayout layoutUsersCanPostIn;

  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final ScrollView scroolview;

  /**
   * The binding only exposes these toggles; it neither reads nor sets their checked state.
   */
  @NonNull
  public final SwitchCompat switchActivityFeed1;

  @NonNull
  public final SwitchCompat switchActivityFeed2;

  @NonNull
  public final SwitchCompat switchActivityFeed2OnAdmin;

  @NonNull
  public final SwitchCompat switchAllowDownload;

  @NonNull
  public final SwitchCompat switchFeedStylegroups1;

  @NonNull
  public final SwitchCompat switchFeedStylegroups2;

  @NonNull
  public final SwitchCompat switchFeedStylegroups2OnAdmin;

  @NonNull
  public final SwitchCompat switchUsersCanChatWithPeers;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for it, because
   * findChildViewById searches only below the root and would never match the root's own id.
   */
  @NonNull
  public final ConstraintLayout topViewOverlay;

  @NonNull
  public final SCTextView tvActivityFeed1;

  @NonNull
  public final SCTextView tvActivityFeed2;

  @NonNull
  public final SCTextView tvActivityFeed2OnAdmin;

  @NonNull
  public final SCTextView tvAllowDownload;

  @NonNull
  public final SCTextView tvAllowDownloadDescription;

  @NonNull
  public final SCTextView tvFeedSort;

  @NonNull
  public final SCTextView tvFeedStylegroups1;

  @NonNull
  public final SCTextView tvFeedStylegroups2;

  @NonNull
  public final SCTextView tvFeedStylegroups2OnAdmin;

  @NonNull
  public final SCTextView tvSortSelected;

  @NonNull
  public final SCTextView tvUsersCanChatWithPeers;

  @NonNull
  public final SCTextView tvUsersCanLikeAndComment;

  @NonNull
  public final SCTextView tvUsersCanLikeAndCommentOnAdmin;

  @NonNull
  public final SCTextView tvUsersCanPostIn;

  private FragmentContentCollaborationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clRootLayout,
      @NonNull ConstraintLayout constraintActivityFeed1,
      @NonNull ConstraintLayout constraintActivityFeed2,
      @NonNull ConstraintLayout constraintActivityFeed2OnAdmin,
      @NonNull ConstraintLayout constraintStyleFeed1,
      @NonNull ConstraintLayout constraintStyleFeed2,
      @NonNull ConstraintLayout constraintStyleFeed2OnAdmin, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View dividerAdminPost, @NonNull SCImageView ivSortFeeds,
      @NonNull ConstraintLayout layoutAllowDownload, @NonNull ConstraintLayout layoutFeedSort,
      @NonNull ConstraintLayout layoutUsersCanChatWithPeers,
      @NonNull ConstraintLayout layoutUsersCanLikeAndComment,
      @NonNull ConstraintLayout layoutUsersCanLikeAndCommentOnAdmin,
      @NonNull ConstraintLayout layoutUsersCanPostIn, @NonNull LoadingButton saveButton,
      @NonNull ScrollView scroolview, @NonNull SwitchCompat switchActivityFeed1,
      @NonNull SwitchCompat switchActivityFeed2, @NonNull SwitchCompat switchActivityFeed2OnAdmin,
      @NonNull SwitchCompat switchAllowDownload, @NonNull SwitchCompat switchFeedStylegroups1,
      @NonNull SwitchCompat switchFeedStylegroups2,
      @NonNull SwitchCompat switchFeedStylegroups2OnAdmin,
      @NonNull SwitchCompat switchUsersCanChatWithPeers,
      @NonNull ConstraintLayout topViewOverlay, @NonNull SCTextView tvActivityFeed1,
      @NonNull SCTextView tvActivityFeed2, @NonNull SCTextView tvActivityFeed2OnAdmin,
      @NonNull SCTextView tvAllowDownload, @NonNull SCTextView tvAllowDownloadDescription,
      @NonNull SCTextView tvFeedSort, @NonNull SCTextView tvFeedStylegroups1,
      @NonNull SCTextView tvFeedStylegroups2, @NonNull SCTextView tvFeedStylegroups2OnAdmin,
      @NonNull SCTextView tvSortSelected, @NonNull SCTextView tvUsersCanChatWithPeers,
      @NonNull SCTextView tvUsersCanLikeAndComment,
      @NonNull SCTextView tvUsersCanLikeAndCommentOnAdmin, @NonNull SCTextView tvUsersCanPostIn) {
    // Only references are stored, so anything done through a field acts directly on the view in
    // the shown hierarchy.
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clRootLayout = clRootLayout;
    this.constraintActivityFeed1 = constraintActivityFeed1;
    this.constraintActivityFeed2 = constraintActivityFeed2;
    this.constraintActivityFeed2OnAdmin = constraintActivityFeed2OnAdmin;
    this.constraintStyleFeed1 = constraintStyleFeed1;
    this.constraintStyleFeed2 = constraintStyleFeed2;
    this.constraintStyleFeed2OnAdmin = constraintStyleFeed2OnAdmin;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dividerAdminPost = dividerAdminPost;
    this.ivSortFeeds = ivSortFeeds;
    this.layoutAllowDownload = layoutAllowDownload;
    this.layoutFeedSort = layoutFeedSort;
    this.layoutUsersCanChatWithPeers = layoutUsersCanChatWithPeers;
    this.layoutUsersCanLikeAndComment = layoutUsersCanLikeAndComment;
    this.layoutUsersCanLikeAndCommentOnAdmin = layoutUsersCanLikeAndCommentOnAdmin;
    this.layoutUsersCanPostIn = layoutUsersCanPostIn;
    this.saveButton = saveButton;
    this.scroolview = scroolview;
    this.switchActivityFeed1 = switchActivityFeed1;
    this.switchActivityFeed2 = switchActivityFeed2;
    this.switchActivityFeed2OnAdmin = switchActivityFeed2OnAdmin;
    this.switchAllowDownload = switchAllowDownload;
    this.switchFeedStylegroups1 = switchFeedStylegroups1;
    this.switchFeedStylegroups2 = switchFeedStylegroups2;
    this.switchFeedStylegroups2OnAdmin = switchFeedStylegroups2OnAdmin;
    this.switchUsersCanChatWithPeers = switchUsersCanChatWithPeers;
    this.topViewOverlay = topViewOverlay;
    this.tvActivityFeed1 = tvActivityFeed1;
    this.tvActivityFeed2 = tvActivityFeed2;
    this.tvActivityFeed2OnAdmin = tvActivityFeed2OnAdmin;
    this.tvAllowDownload = tvAllowDownload;
    this.tvAllowDownloadDescription = tvAllowDownloadDescription;
    this.tvFeedSort = tvFeedSort;
    this.tvFeedStylegroups1 = tvFeedStylegroups1;
    this.tvFeedStylegroups2 = tvFeedStylegroups2;
    this.tvFeedStylegroups2OnAdmin = tvFeedStylegroups2OnAdmin;
    this.tvSortSelected = tvSortSelected;
    this.tvUsersCanChatWithPeers = tvUsersCanChatWithPeers;
    this.tvUsersCanLikeAndComment = tvUsersCanLikeAndComment;
    this.tvUsersCanLikeAndCommentOnAdmin = tvUsersCanLikeAndCommentOnAdmin;
    this.tvUsersCanPostIn = tvUsersCanPostIn;
  }

  /**
   * Fulfils ViewBinding; the narrowed return type lets callers use the root as a ConstraintLayout
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentContentCollaborationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false means the three-argument form never dereferences parent on this path.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentContentCollaborationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so inflate returns the layout's own top view rather
    // than parent; a non-null parent is still used to build matching layout params for that view.
    View root = inflater.inflate(R.layout.fragment_content_collaboration, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root as the view handed to bind whether or not it
      // was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view under rootView and builds the binding. rootView must be a
   * ConstraintLayout and must hold every listed id among its descendants; anything less ends in an
   * exception instead of a return.
   */
  @NonNull
  public static FragmentContentCollaborationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block ends in a return, so it can only be left early by a break, which skips the
    // constructor call and falls through to the exception below.
    missingId: {
      // id is overwritten before each lookup, so at any break it holds exactly the id that failed.
      id = R.id.cl_bottom;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has this id, or when rootView is not a ViewGroup, in which case this
      // first lookup already fails.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // Every block repeats one pattern; a view added here also needs a field, a constructor
      // parameter and an argument in the return call, each in the same position.
      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.constraint_activity_feed1;
      ConstraintLayout constraintActivityFeed1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintActivityFeed1 == null) {
        break missingId;
      }

      id = R.id.constraint_activity_feed2;
      ConstraintLayout constraintActivityFeed2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintActivityFeed2 == null) {
        break missingId;
      }

      id = R.id.constraint_activity_feed2_on_admin;
      ConstraintLayout constraintActivityFeed2OnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (constraintActivityFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.constraint_style_feed1;
      ConstraintLayout constraintStyleFeed1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintStyleFeed1 == null) {
        break missingId;
      }

      id = R.id.constraint_style_feed2;
      ConstraintLayout constraintStyleFeed2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintStyleFeed2 == null) {
        break missingId;
      }

      id = R.id.constraint_style_feed2_on_admin;
      ConstraintLayout constraintStyleFeed2OnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (constraintStyleFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_admin_post;
      View dividerAdminPost = ViewBindings.findChildViewById(rootView, id);
      if (dividerAdminPost == null) {
        break missingId;
      }

      id = R.id.iv_sort_feeds;
      SCImageView ivSortFeeds = ViewBindings.findChildViewById(rootView, id);
      if (ivSortFeeds == null) {
        break missingId;
      }

      id = R.id.layout_allow_download;
      ConstraintLayout layoutAllowDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowDownload == null) {
        break missingId;
      }

      id = R.id.layout_feed_sort;
      ConstraintLayout layoutFeedSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedSort == null) {
        break missingId;
      }

      id = R.id.layout_users_can_chat_with_peers;
      ConstraintLayout layoutUsersCanChatWithPeers = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsersCanChatWithPeers == null) {
        break missingId;
      }

      id = R.id.layout_users_can_like_and_comment;
      ConstraintLayout layoutUsersCanLikeAndComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsersCanLikeAndComment == null) {
        break missingId;
      }

      id = R.id.layout_users_can_like_and_comment_on_admin;
      ConstraintLayout layoutUsersCanLikeAndCommentOnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsersCanLikeAndCommentOnAdmin == null) {
        break missingId;
      }

      id = R.id.layout_users_can_post_in;
      ConstraintLayout layoutUsersCanPostIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsersCanPostIn == null) {
        break missingId;
      }

      // The found view is cast to the declared type on assignment, so a view with this id but of
      // another class causes a ClassCastException here rather than the missing-view exception.
      id = R.id.save_button;
      LoadingButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroolview;
      ScrollView scroolview = ViewBindings.findChildViewById(rootView, id);
      if (scroolview == null) {
        break missingId;
      }

      id = R.id.switch_activity_feed1;
      SwitchCompat switchActivityFeed1 = ViewBindings.findChildViewById(rootView, id);
      if (switchActivityFeed1 == null) {
        break missingId;
      }

      id = R.id.switch_activity_feed2;
      SwitchCompat switchActivityFeed2 = ViewBindings.findChildViewById(rootView, id);
      if (switchActivityFeed2 == null) {
        break missingId;
      }

      id = R.id.switch_activity_feed2_on_admin;
      SwitchCompat switchActivityFeed2OnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchActivityFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.switch_allow_download;
      SwitchCompat switchAllowDownload = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowDownload == null) {
        break missingId;
      }

      id = R.id.switch_feed_stylegroups1;
      SwitchCompat switchFeedStylegroups1 = ViewBindings.findChildViewById(rootView, id);
      if (switchFeedStylegroups1 == null) {
        break missingId;
      }

      id = R.id.switch_feed_stylegroups2;
      SwitchCompat switchFeedStylegroups2 = ViewBindings.findChildViewById(rootView, id);
      if (switchFeedStylegroups2 == null) {
        break missingId;
      }

      id = R.id.switch_feed_stylegroups2_on_admin;
      SwitchCompat switchFeedStylegroups2OnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchFeedStylegroups2OnAdmin == null) {
        break missingId;
      }

      id = R.id.switch_users_can_chat_with_peers;
      SwitchCompat switchUsersCanChatWithPeers = ViewBindings.findChildViewById(rootView, id);
      if (switchUsersCanChatWithPeers == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is reused, and this cast throws
      // ClassCastException, not the missing-view exception, when the root is not a
      // ConstraintLayout.
      ConstraintLayout topViewOverlay = (ConstraintLayout) rootView;

      // The lookups continue after the root assignment; the alphabetical field order places
      // topViewOverlay between the switches and the labels.
      id = R.id.tv_activity_feed1;
      SCTextView tvActivityFeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityFeed1 == null) {
        break missingId;
      }

      id = R.id.tv_activity_feed2;
      SCTextView tvActivityFeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityFeed2 == null) {
        break missingId;
      }

      id = R.id.tv_activity_feed2_on_admin;
      SCTextView tvActivityFeed2OnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.tv_allow_download;
      SCTextView tvAllowDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowDownload == null) {
        break missingId;
      }

      id = R.id.tv_allow_download_description;
      SCTextView tvAllowDownloadDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowDownloadDescription == null) {
        break missingId;
      }

      id = R.id.tv_feed_sort;
      SCTextView tvFeedSort = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedSort == null) {
        break missingId;
      }

      id = R.id.tv_feed_stylegroups1;
      SCTextView tvFeedStylegroups1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStylegroups1 == null) {
        break missingId;
      }

      id = R.id.tv_feed_stylegroups2;
      SCTextView tvFeedStylegroups2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStylegroups2 == null) {
        break missingId;
      }

      id = R.id.tv_feed_stylegroups2_on_admin;
      SCTextView tvFeedStylegroups2OnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedStylegroups2OnAdmin == null) {
        break missingId;
      }

      id = R.id.tv_sort_selected;
      SCTextView tvSortSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSortSelected == null) {
        break missingId;
      }

      id = R.id.tv_users_can_chat_with_peers;
      SCTextView tvUsersCanChatWithPeers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersCanChatWithPeers == null) {
        break missingId;
      }

      id = R.id.tv_users_can_like_and_comment;
      SCTextView tvUsersCanLikeAndComment = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersCanLikeAndComment == null) {
        break missingId;
      }

      id = R.id.tv_users_can_like_and_comment_on_admin;
      SCTextView tvUsersCanLikeAndCommentOnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersCanLikeAndCommentOnAdmin == null) {
        break missingId;
      }

      id = R.id.tv_users_can_post_in;
      SCTextView tvUsersCanPostIn = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersCanPostIn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field, giving the same object as topViewOverlay.
      return new FragmentContentCollaborationBinding((ConstraintLayout) rootView, clBottom,
          clRootLayout, constraintActivityFeed1, constraintActivityFeed2,
          constraintActivityFeed2OnAdmin, constraintStyleFeed1, constraintStyleFeed2,
          constraintStyleFeed2OnAdmin, divider1, divider2, divider3, divider4, dividerAdminPost,
          ivSortFeeds, layoutAllowDownload, layoutFeedSort, layoutUsersCanChatWithPeers,
          layoutUsersCanLikeAndComment, layoutUsersCanLikeAndCommentOnAdmin, layoutUsersCanPostIn,
          saveButton, scroolview, switchActivityFeed1, switchActivityFeed2,
          switchActivityFeed2OnAdmin, switchAllowDownload, switchFeedStylegroups1,
          switchFeedStylegroups2, switchFeedStylegroups2OnAdmin, switchUsersCanChatWithPeers,
          topViewOverlay, tvActivityFeed1, tvActivityFeed2, tvActivityFeed2OnAdmin,
          tvAllowDownload, tvAllowDownloadDescription, tvFeedSort, tvFeedStylegroups1,
          tvFeedStylegroups2, tvFeedStylegroups2OnAdmin, tvSortSelected, tvUsersCanChatWithPeers,
          tvUsersCanLikeAndComment, tvUsersCanLikeAndCommentOnAdmin, tvUsersCanPostIn);
    }
    // getResourceName returns the full package:type/entry form. For example, if divider_3 is
    // absent, the lookups from cl_bottom through divider_2 pass, the break leaves id at
    // R.id.divider_3, and the message ends in ":id/divider_3". When several views are missing,
    // only the earliest in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound object
    // and need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
