/*
 * Holds typed references to the views of interaction_layout_sponsored, which is inflated directly
 * into a caller-supplied parent instead of getting a root of its own. inflate adds the layout's
 * content to that parent and then binds against the parent, so getRoot returns the parent itself.
 * bind checks eight child IDs in a fixed order and throws a NullPointerException naming the first
 * one absent. Unlike InteractionLayoutBinding, it keeps no separate root field and never casts the
 * root.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.FeedCommentView;
import com.belvelor.common.R;

public final class InteractionLayoutSponsoredBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnPostComment;

  @NonNull
  public final MaterialButton btnPostLike;

  @NonNull
  public final FeedCommentView feedCommentView;

  @NonNull
  public final View interactionDivider;

  @NonNull
  public final View interactionDivider1;

  @NonNull
  public final LinearLayout interactionLayout;

  @NonNull
  public final LinearLayout llLikesviewRoot;

  @NonNull
  public final SCTextView more;

  /**
   * Only bind calls this, and only once all eight children have been found.
   */
  private InteractionLayoutSponsoredBinding(@NonNull View rootView,
      @NonNull MaterialButton btnPostComment, @NonNull MaterialButton btnPostLike,
      @NonNull FeedCommentView feedCommentView, @NonNull View interactionDivider,
      @NonNull View interactionDivider1, @NonNull LinearLayout interactionLayout,
      @NonNull LinearLayout llLikesviewRoot, @NonNull SCTextView more) {
    this.rootView = rootView;
    this.btnPostComment = btnPostComment;
    this.btnPostLike = btnPostLike;
    this.feedCommentView = feedCommentView;
    this.interactionDivider = interactionDivider;
    this.interactionDivider1 = interactionDivider1;
    this.interactionLayout = interactionLayout;
    this.llLikesviewRoot = llLikesviewRoot;
    this.more = more;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionLayoutSponsoredBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with the message
    // "parent" before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the content to it; the returned
    // view is ignored because bind searches the parent instead.
    inflater.inflate(R.layout.interaction_layout_sponsored, parent);
    // Lookups run across the whole parent, so each of these IDs must be unique among its
    // descendants for the fields to point at the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static InteractionLayoutSponsoredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_post_comment;
      MaterialButton btnPostComment = ViewBindings.findChildViewById(rootView, id);
      if (btnPostComment == null) {
        break missingId;
      }

      id = R.id.btn_post_like;
      MaterialButton btnPostLike = ViewBindings.findChildViewById(rootView, id);
      if (btnPostLike == null) {
        break missingId;
      }

      id = R.id.feed_comment_view;
      FeedCommentView feedCommentView = ViewBindings.findChildViewById(rootView, id);
      if (feedCommentView == null) {
        break missingId;
      }

      id = R.id.interaction_divider;
      View interactionDivider = ViewBindings.findChildViewById(rootView, id);
      if (interactionDivider == null) {
        break missingId;
      }

      id = R.id.interaction_divider1;
      View interactionDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (interactionDivider1 == null) {
        break missingId;
      }

      id = R.id.interaction_layout;
      LinearLayout interactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (interactionLayout == null) {
        break missingId;
      }

      id = R.id.ll_likesview_root;
      LinearLayout llLikesviewRoot = ViewBindings.findChildViewById(rootView, id);
      if (llLikesviewRoot == null) {
        break missingId;
      }

      id = R.id.more;
      SCTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // rootView is passed uncast, so bind accepts a root of any View type as long as the eight
      // children are beneath it.
      return new InteractionLayoutSponsoredBinding(rootView, btnPostComment, btnPostLike,
          feedCommentView, interactionDivider, interactionDivider1, interactionLayout,
          llLikesviewRoot, more);
    }
    // The ID left by the failing break is turned into its resource name, so the message identifies
    // exactly which child was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
