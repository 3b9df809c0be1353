/*
 * Wraps the view_selected_attachments layout, a ConstraintLayout that holds an add-photo icon, a
 * list of attachments, two Groups, a shimmer container, a link view, a divider, a remove icon and
 * two text views. inflate builds the tree and bind resolves the child fields in a fixed order.
 * clSelectedAttachments is not looked up: it is the root itself, so the binding holds the same
 * object twice. bind either returns a binding with every field non-null or throws with the name of
 * the first missing id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CommentDetailLinkView;
import com.belvelor.common.R;

public final class ViewSelectedAttachmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachmentPhoto;

  /**
   * A ConstraintLayout Group: visibility set on it applies to every view it references, so the
   * attachment views can be shown or hidden together.
   */
  @NonNull
  public final Group attachmentsGroup;

  /**
   * The same object that getRoot returns, since bind fills it from the root view.
   */
  @NonNull
  public final ConstraintLayout clSelectedAttachments;

  /**
   * Another Group, separate from attachmentsGroup, so the embedly views can change visibility
   * without touching the attachment views.
   */
  @NonNull
  public final Group embedlyLayout;

  @NonNull
  public final ShimmerFrameLayout embedlyShimmerLayout;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final CommentDetailLinkView linkLayout;

  @NonNull
  public final ImageView removeIv;

  @NonNull
  public final RecyclerView selectedAttachmentsList;

  @NonNull
  public final SCTextView tvAttachmentsCount;

  @NonNull
  public final SCTextView tvCancel;

  private ViewSelectedAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAttachmentPhoto, @NonNull Group attachmentsGroup,
      @NonNull ConstraintLayout clSelectedAttachments, @NonNull Group embedlyLayout,
      @NonNull ShimmerFrameLayout embedlyShimmerLayout, @NonNull View horizontalLine,
      @NonNull CommentDetailLinkView linkLayout, @NonNull ImageView removeIv,
      @NonNull RecyclerView selectedAttachmentsList, @NonNull SCTextView tvAttachmentsCount,
      @NonNull SCTextView tvCancel) {
    this.rootView = rootView;
    this.addAttachmentPhoto = addAttachmentPhoto;
    this.attachmentsGroup = attachmentsGroup;
    this.clSelectedAttachments = clSelectedAttachments;
    this.embedlyLayout = embedlyLayout;
    this.embedlyShimmerLayout = embedlyShimmerLayout;
    this.horizontalLine = horizontalLine;
    this.linkLayout = linkLayout;
    this.removeIv = removeIv;
    this.selectedAttachmentsList = selectedAttachmentsList;
    this.tvAttachmentsCount = tvAttachmentsCount;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done by hand so the returned view is the
    // layout root and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_selected_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedAttachmentsBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // Ten lookups run in declaration order, and the first null breaks out with id holding that
    // view's resource id. For example, if tv_cancel is the only view missing, all nine earlier
    // lookups succeed, id ends as R.id.tv_cancel, and the exception names just that view.
    missingId: {
      id = R.id.add_attachment_photo;
      ImageView addAttachmentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentPhoto == null) {
        break missingId;
      }

      id = R.id.attachments_group;
      Group attachmentsGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsGroup == null) {
        break missingId;
      }

      // The root itself serves as this field, so this step does no lookup, cannot fail and leaves
      // id unchanged. A root that is not a ConstraintLayout throws ClassCastException here, before
      // any later lookup runs.
      ConstraintLayout clSelectedAttachments = (ConstraintLayout) rootView;

      id = R.id.embedly_layout;
      Group embedlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (embedlyLayout == null) {
        break missingId;
      }

      id = R.id.embedly_shimmer_layout;
      ShimmerFrameLayout embedlyShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (embedlyShimmerLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_line;
      // The divider is typed as a plain View, so any view class in the layout matches this field.
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.link_layout;
      CommentDetailLinkView linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.remove_iv;
      ImageView removeIv = ViewBindings.findChildViewById(rootView, id);
      if (removeIv == null) {
        break missingId;
      }

      id = R.id.selected_attachments_list;
      RecyclerView selectedAttachmentsList = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentsList == null) {
        break missingId;
      }

      id = R.id.tv_attachments_count;
      SCTextView tvAttachmentsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentsCount == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      SCTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root cast is repeated for the rootView field, so getRoot and clSelectedAttachments
      // return the same instance.
      return new ViewSelectedAttachmentsBinding((ConstraintLayout) rootView, addAttachmentPhoto,
          attachmentsGroup, clSelectedAttachments, embedlyLayout, embedlyShimmerLayout,
          horizontalLine, linkLayout, removeIv, selectedAttachmentsList, tvAttachmentsCount,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
