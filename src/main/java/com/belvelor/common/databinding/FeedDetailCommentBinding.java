/*
 * Binds the feed_detail_comment layout, which is inflated directly into a required parent that
 * then becomes the root. bind resolves eighteen children in a fixed order, including buttons,
 * layouts, text views, an image view, a reply list and a nested TranslationViewBinding built from
 * the translate_view view. The first missing id aborts with an exception naming it, so a binding
 * exists only when every field is filled. getRoot returns the parent handed to inflate.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FeedDetailCommentBinding implements ViewBinding {
  /**
   * Plain View because the root is the caller's container, stored without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout attachmentLayout;

  @NonNull
  public final MaterialButton cbLikeComment;

  @NonNull
  public final MaterialButton cbReplyComment;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout commentContentLayout;

  @NonNull
  public final RelativeLayout commentProgressView;

  @NonNull
  public final DetailTextView etvCommentText;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ImageView ivReportComment;

  @NonNull
  public final ShapeableImageView ivUserImage;

  @NonNull
  public final RecyclerView rvReplies;

  /**
   * Holds a nested binding rather than a view; it is built from the view found under
   * translate_view.
   */
  @NonNull
  public final TranslationViewBinding translateView;

  @NonNull
  public final SCTextView tvLikeCount;

  @NonNull
  public final SCTextView tvLoadMoreReply;

  @NonNull
  public final SCTextView tvReplyCount;

  @NonNull
  public final SCTextView tvTimeDiff;

  @NonNull
  public final SCTextView tvUserInitial;

  @NonNull
  public final SCTextView tvUserName;

  /**
   * Private so that instances come only from bind, after all eighteen lookups have succeeded.
   */
  private FeedDetailCommentBinding(@NonNull View rootView,
      @NonNull RelativeLayout attachmentLayout, @NonNull MaterialButton cbLikeComment,
      @NonNull MaterialButton cbReplyComment, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout commentContentLayout,
      @NonNull RelativeLayout commentProgressView, @NonNull DetailTextView etvCommentText,
      @NonNull NoScrollTextView expandableText, @NonNull ImageView ivReportComment,
      @NonNull ShapeableImageView ivUserImage, @NonNull RecyclerView rvReplies,
      @NonNull TranslationViewBinding translateView, @NonNull SCTextView tvLikeCount,
      @NonNull SCTextView tvLoadMoreReply, @NonNull SCTextView tvReplyCount,
      @NonNull SCTextView tvTimeDiff, @NonNull SCTextView tvUserInitial,
      @NonNull SCTextView tvUserName) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.cbLikeComment = cbLikeComment;
    this.cbReplyComment = cbReplyComment;
    this.clRoot = clRoot;
    this.commentContentLayout = commentContentLayout;
    this.commentProgressView = commentProgressView;
    this.etvCommentText = etvCommentText;
    this.expandableText = expandableText;
    this.ivReportComment = ivReportComment;
    this.ivUserImage = ivUserImage;
    this.rvReplies = rvReplies;
    this.translateView = translateView;
    this.tvLikeCount = tvLikeCount;
    this.tvLoadMoreReply = tvLoadMoreReply;
    this.tvReplyCount = tvReplyCount;
    this.tvTimeDiff = tvTimeDiff;
    this.tvUserInitial = tvUserInitial;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without parent. The layout's views are added to parent by the
   * two-argument inflate, whose return value is ignored, and parent is then bound as the root.
   */
  @NonNull
  public static FeedDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message parent, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.feed_detail_comment, parent);
    return bind(parent);
  }

  @NonNull
  public static FeedDetailCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the id being tried. If the first three lookups succeed but cl_root is absent, the
    // block is left with id equal to R.id.cl_root, the error names cl_root, and later ids go
    // unchecked.
    missingId: {
      id = R.id.attachment_layout;
      // Each lookup searches below rootView and is typed to its field, so a view with the right id
      // but the wrong class throws ClassCastException instead of the missing-id error.
      RelativeLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.cb_like_comment;
      MaterialButton cbLikeComment = ViewBindings.findChildViewById(rootView, id);
      if (cbLikeComment == null) {
        break missingId;
      }

      id = R.id.cb_reply_comment;
      MaterialButton cbReplyComment = ViewBindings.findChildViewById(rootView, id);
      if (cbReplyComment == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.comment_content_layout;
      ConstraintLayout commentContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentContentLayout == null) {
        break missingId;
      }

      id = R.id.comment_progress_view;
      RelativeLayout commentProgressView = ViewBindings.findChildViewById(rootView, id);
      if (commentProgressView == null) {
        break missingId;
      }

      id = R.id.etv_comment_text;
      DetailTextView etvCommentText = ViewBindings.findChildViewById(rootView, id);
      if (etvCommentText == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.iv_report_comment;
      ImageView ivReportComment = ViewBindings.findChildViewById(rootView, id);
      if (ivReportComment == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      ShapeableImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.rv_replies;
      RecyclerView rvReplies = ViewBindings.findChildViewById(rootView, id);
      if (rvReplies == null) {
        break missingId;
      }

      id = R.id.translate_view;
      // Found first as a plain View so that a missing translate_view takes the same missing-id
      // path as the other children.
      View translateView = ViewBindings.findChildViewById(rootView, id);
      if (translateView == null) {
        break missingId;
      }
      // The wrapping happens here, before the remaining SCTextView lookups, and the constructor
      // receives this binding rather than the raw view.
      TranslationViewBinding binding_translateView = TranslationViewBinding.bind(translateView);

      id = R.id.tv_like_count;
      SCTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_load_more_reply;
      SCTextView tvLoadMoreReply = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreReply == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      SCTextView tvReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyCount == null) {
        break missingId;
      }

      id = R.id.tv_time_diff;
      SCTextView tvTimeDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDiff == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // rootView is passed unchanged, so getRoot returns the container that was bound, whatever
      // its type.
      return new FeedDetailCommentBinding(rootView, attachmentLayout, cbLikeComment, cbReplyComment,
          clRoot, commentContentLayout, commentProgressView, etvCommentText, expandableText,
          ivReportComment, ivUserImage, rvReplies, binding_translateView, tvLikeCount,
          tvLoadMoreReply, tvReplyCount, tvTimeDiff, tvUserInitial, tvUserName);
    }
    // getResourceName renders the failing id as package:type/name, for example ending in
    // id/tv_user_name when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
