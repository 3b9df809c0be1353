/*
 * Holds typed references to the views of the interaction_layout resource, whose root is a
 * RelativeLayout. Callers either inflate the layout with one of the inflate overloads, which then
 * hand the new root to bind, or pass an already inflated root straight to bind. bind looks up each
 * required child by ID in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that carries that ID's resource name. The root is exposed both through
 * getRoot and as interactionLayoutRoot, and every field is final and set once.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.FeedCommentView;
import com.belvelor.common.R;

public final class InteractionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * Same object as rootView: bind casts the root instead of searching for it, so this field and
   * getRoot always agree.
   */
  @NonNull
  public final RelativeLayout interactionLayoutRoot;

  @NonNull
  public final LinearLayout llLikesviewRoot;

  @NonNull
  public final SCTextView more;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has succeeded;
   * that is what keeps each field non-null.
   */
  private InteractionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnPostComment, @NonNull MaterialButton btnPostLike,
      @NonNull FeedCommentView feedCommentView, @NonNull View interactionDivider,
      @NonNull View interactionDivider1, @NonNull LinearLayout interactionLayout,
      @NonNull RelativeLayout interactionLayoutRoot, @NonNull LinearLayout llLikesviewRoot,
      @NonNull SCTextView more) {
    this.rootView = rootView;
    this.btnPostComment = btnPostComment;
    this.btnPostLike = btnPostLike;
    this.feedCommentView = feedCommentView;
    this.interactionDivider = interactionDivider;
    this.interactionDivider1 = interactionDivider1;
    this.interactionLayout = interactionLayout;
    this.interactionLayoutRoot = interactionLayoutRoot;
    this.llLikesviewRoot = llLikesviewRoot;
    this.more = more;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent;
    // the parent is still passed so the root gets layout params from it, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.interaction_layout, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed; for example, if btn_post_like is absent, id equals R.id.btn_post_like when the
    // message is built after the block.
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

      // A root that is not a RelativeLayout throws ClassCastException here, before the last two
      // children are checked.
      RelativeLayout interactionLayoutRoot = (RelativeLayout) rootView;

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

      return new InteractionLayoutBinding((RelativeLayout) rootView, btnPostComment, btnPostLike,
          feedCommentView, interactionDivider, interactionDivider1, interactionLayout,
          interactionLayoutRoot, llLikesviewRoot, more);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
