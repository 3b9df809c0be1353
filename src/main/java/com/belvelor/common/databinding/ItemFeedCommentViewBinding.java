/*
 * Gives typed access to every view of the item_feed_comment_view layout, including a nested
 * binding for the translation sub-layout. The inflate overloads create the layout and pass its top
 * view to bind. bind looks up each child by id in a fixed order, wraps the translation view in its
 * own binding, and casts the top view to ConstraintLayout for both rootView and clParent. It then
 * passes all twenty values to the private constructor, which stores them unchanged. If any lookup
 * returns null, bind stops at that point and throws with the name of the missing id, so callers
 * never receive a binding with null fields.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemFeedCommentViewBinding implements ViewBinding {
    /**
     * This is the top view of the inflated layout, exposed through getRoot. It is the same object
     * as clParent.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SCTextView attachmentInfoText;

    @NonNull
    public final RoundedCornerImageView attachmentThumbnail;

    /**
     * This is a ConstraintLayout helper found by id like any other child. It is kept even though
     * it draws nothing, so callers can reach it through the binding.
     */
    @NonNull
    public final Barrier barrierLike;

    @NonNull
    public final MaterialButton cbLikeReply;

    @NonNull
    public final MaterialButton cbReply;

    /**
     * This field is filled by casting the top view, not by an id lookup, so it always equals
     * rootView.
     */
    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final ConstraintLayout commentContentLayout;

    @NonNull
    public final ExpandableTextView etvCommentText;

    @NonNull
    public final SCTextView expandCollapse;

    @NonNull
    public final NoScrollTextView expandableText;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final SCTextView loadPreviousReplies;

    @NonNull
    public final SCTextView senderName;

    /**
     * This field holds the nested binding built from the translation_view child, not the raw view,
     * so the sub-layout's own children are reached through it.
     */
    @NonNull
    public final TranslationViewBinding translationView;

    @NonNull
    public final SCTextView tvCommentTime;

    @NonNull
    public final SCTextView tvLikeCount;

    @NonNull
    public final SCTextView tvReplyCount;

    @NonNull
    public final SCTextView userNameTxt;

    @NonNull
    public final FrameLayout userProfileImageContainer;

    @NonNull
    public final ShapeableImageView userProfilePic;

    /**
     * The argument order here must match the call in bind exactly. Many parameters share the
     * SCTextView type, so a swapped pair would still compile and silently bind the wrong view to a
     * field.
     */
    private ItemFeedCommentViewBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull SCTextView attachmentInfoText,
                                       @NonNull RoundedCornerImageView attachmentThumbnail,
                                       @NonNull Barrier barrierLike,
                                       @NonNull MaterialButton cbLikeReply,
                                       @NonNull MaterialButton cbReply,
                                       @NonNull ConstraintLayout clParent,
                                       @NonNull ConstraintLayout commentContentLayout,
                                       @NonNull ExpandableTextView etvCommentText,
                                       @NonNull SCTextView expandCollapse,
                                       @NonNull NoScrollTextView expandableText, @NonNull ImageView ivPlay, @NonNull SCTextView loadPreviousReplies, @NonNull SCTextView senderName, @NonNull TranslationViewBinding translationView, @NonNull SCTextView tvCommentTime, @NonNull SCTextView tvLikeCount, @NonNull SCTextView tvReplyCount, @NonNull SCTextView userNameTxt, @NonNull FrameLayout userProfileImageContainer, @NonNull ShapeableImageView userProfilePic) {
        this.rootView = rootView;
        this.attachmentInfoText = attachmentInfoText;
        this.attachmentThumbnail = attachmentThumbnail;
        this.barrierLike = barrierLike;
        this.cbLikeReply = cbLikeReply;
        this.cbReply = cbReply;
        this.clParent = clParent;
        this.commentContentLayout = commentContentLayout;
        this.etvCommentText = etvCommentText;
        this.expandCollapse = expandCollapse;
        this.expandableText = expandableText;
        this.ivPlay = ivPlay;
        this.loadPreviousReplies = loadPreviousReplies;
        this.senderName = senderName;
        this.translationView = translationView;
        this.tvCommentTime = tvCommentTime;
        this.tvLikeCount = tvLikeCount;
        this.tvReplyCount = tvReplyCount;
        this.userNameTxt = userNameTxt;
        this.userProfileImageContainer = userProfileImageContainer;
        this.userProfilePic = userProfilePic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeedCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedCommentViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Passing attachToRoot as false lets the parent supply layout params without adding the
        // view. The add happens by hand below, so a true attachToParent needs a non-null parent or
        // addView throws.
        View root = inflater.inflate(R.layout.item_feed_comment_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedCommentViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.attachment_info_text;
            SCTextView attachmentInfoText = ViewBindings.findChildViewById(rootView, id);
            if (attachmentInfoText == null) {
                break missingId;
            }

            id = R.id.attachment_thumbnail;
            RoundedCornerImageView attachmentThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (attachmentThumbnail == null) {
                break missingId;
            }

            id = R.id.barrier_like;
            Barrier barrierLike = ViewBindings.findChildViewById(rootView, id);
            if (barrierLike == null) {
                break missingId;
            }

            id = R.id.cb_like_reply;
            MaterialButton cbLikeReply = ViewBindings.findChildViewById(rootView, id);
            if (cbLikeReply == null) {
                break missingId;
            }

            id = R.id.cb_reply;
            MaterialButton cbReply = ViewBindings.findChildViewById(rootView, id);
            if (cbReply == null) {
                break missingId;
            }

            // The cast sits between lookups and leaves id unchanged. A root that is not a
            // ConstraintLayout therefore throws ClassCastException here, after the first five
            // lookups, instead of producing the missing-view message.
            ConstraintLayout clParent = (ConstraintLayout) rootView;

            id = R.id.comment_content_layout;
            ConstraintLayout commentContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentContentLayout == null) {
                break missingId;
            }

            id = R.id.etv_comment_text;
            ExpandableTextView etvCommentText = ViewBindings.findChildViewById(rootView, id);
            if (etvCommentText == null) {
                break missingId;
            }

            id = R.id.expand_collapse;
            SCTextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
            if (expandCollapse == null) {
                break missingId;
            }

            id = R.id.expandable_text;
            NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
            if (expandableText == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.load_previous_replies;
            SCTextView loadPreviousReplies = ViewBindings.findChildViewById(rootView, id);
            if (loadPreviousReplies == null) {
                break missingId;
            }

            id = R.id.sender_name;
            SCTextView senderName = ViewBindings.findChildViewById(rootView, id);
            if (senderName == null) {
                break missingId;
            }

            id = R.id.translation_view;
            // This child is fetched as a plain View because it is only the entry point to a
            // sub-layout. A null result is reported like any other missing view.
            View translationView = ViewBindings.findChildViewById(rootView, id);
            if (translationView == null) {
                break missingId;
            }
            // The found view is handed to TranslationViewBinding.bind, and its result, not the
            // view, goes into the constructor. This binding is built before the remaining lookups
            // run, so it is created even when a later child turns out to be missing.
            TranslationViewBinding bindingTranslationView = TranslationViewBinding.bind(translationView);

            id = R.id.tv_comment_time;
            SCTextView tvCommentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentTime == null) {
                break missingId;
            }

            id = R.id.tv_like_count;
            SCTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            id = R.id.tv_reply_count;
            SCTextView tvReplyCount = ViewBindings.findChildViewById(rootView, id);
            if (tvReplyCount == null) {
                break missingId;
            }

            id = R.id.user_name_txt;
            SCTextView userNameTxt = ViewBindings.findChildViewById(rootView, id);
            if (userNameTxt == null) {
                break missingId;
            }

            id = R.id.user_profile_image_container;
            FrameLayout userProfileImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (userProfileImageContainer == null) {
                break missingId;
            }

            id = R.id.user_profile_pic;
            ShapeableImageView userProfilePic = ViewBindings.findChildViewById(rootView, id);
            if (userProfilePic == null) {
                break missingId;
            }

            // The root is cast again for rootView. The cast is certain to pass because the same
            // cast at clParent already succeeded.
            return new ItemFeedCommentViewBinding((ConstraintLayout) rootView, attachmentInfoText,
                    attachmentThumbnail, barrierLike, cbLikeReply, cbReply, clParent,
                    commentContentLayout, etvCommentText, expandCollapse, expandableText, ivPlay,
                    loadPreviousReplies, senderName, bindingTranslationView, tvCommentTime,
                    tvLikeCount, tvReplyCount, userNameTxt, userProfileImageContainer,
                    userProfilePic);
        }
        // Each failed check breaks out of the labelled block, so id names the first missing child
        // in lookup order. For example, if every child up to sender_name is present but
        // translation_view is absent, id is R.id.translation_view, and the message carries its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
