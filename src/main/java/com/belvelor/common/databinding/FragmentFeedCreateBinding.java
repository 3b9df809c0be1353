/*
 * Binds the fragment_feed_create layout by finding thirteen views below its root by id and keeping
 * each in a public final field, so callers reach them without their own lookups. Either inflate
 * method inflates the layout, optionally attaches it, and hands the root to bind, which can also
 * be called directly on an existing view. bind stops at the first id it cannot find and throws
 * with that id's resource name. The root must be an SCConstraintLayout, and it is held twice:
 * privately as root and publicly as rootView.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.RichTextWebView;
import com.garrivik.milestone.views.custom.SCConstraintLayout;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView;
import com.belvelor.common.R;

public final class FragmentFeedCreateBinding implements ViewBinding {
  @NonNull
  private final SCConstraintLayout root;

  @NonNull
  public final ImageView attachment;

  @NonNull
  public final ConstraintLayout attachmentContainer;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final RecyclerView contentAppsList;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView gifs;

  @NonNull
  public final Group grpAttachment;

  @NonNull
  public final ProgressBar pbRichText;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final RichTextWebView richText;

  /**
   * Unlike the other public fields, this one is not looked up by id; bind fills it with the root
   * view itself.
   */
  @NonNull
  public final SCConstraintLayout rootView;

  @NonNull
  public final SelectedAttachmentsView selectedAttachmentsView;

  @NonNull
  public final ImageView video;

  private FragmentFeedCreateBinding(@NonNull SCConstraintLayout root,
      @NonNull ImageView attachment, @NonNull ConstraintLayout attachmentContainer,
      @NonNull ImageView camera, @NonNull RecyclerView contentAppsList, @NonNull View divider,
      @NonNull View dividerBottom, @NonNull ImageView gifs, @NonNull Group grpAttachment,
      @NonNull ProgressBar pbRichText, @NonNull ImageView photo, @NonNull RichTextWebView richText,
      @NonNull SCConstraintLayout rootView, @NonNull SelectedAttachmentsView selectedAttachmentsView,
      @NonNull ImageView video) {
    this.root = root;
    this.attachment = attachment;
    this.attachmentContainer = attachmentContainer;
    this.camera = camera;
    this.contentAppsList = contentAppsList;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.gifs = gifs;
    this.grpAttachment = grpAttachment;
    this.pbRichText = pbRichText;
    this.photo = photo;
    this.richText = richText;
    this.rootView = rootView;
    this.selectedAttachmentsView = selectedAttachmentsView;
    this.video = video;
  }

  @Override
  @NonNull
  public SCConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFeedCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent shape the root's layout params, and it
    // returns the new root instead of parent. Attaching happens afterwards via addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_feed_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedCreateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.attachment;
      // findChildViewById searches below rootView and yields null when no view carries the id. The
      // typed assignment casts the result, so a view of the wrong type throws ClassCastException
      // instead of reporting a missing id.
      ImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      ConstraintLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.content_apps_list;
      RecyclerView contentAppsList = ViewBindings.findChildViewById(rootView, id);
      if (contentAppsList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.gifs;
      ImageView gifs = ViewBindings.findChildViewById(rootView, id);
      if (gifs == null) {
        break missingId;
      }

      id = R.id.grp_attachment;
      Group grpAttachment = ViewBindings.findChildViewById(rootView, id);
      if (grpAttachment == null) {
        break missingId;
      }

      id = R.id.pb_rich_text;
      ProgressBar pbRichText = ViewBindings.findChildViewById(rootView, id);
      if (pbRichText == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.richText;
      RichTextWebView richText = ViewBindings.findChildViewById(rootView, id);
      if (richText == null) {
        break missingId;
      }

      // The root is cast here, not searched for. A root of any other type throws
      // ClassCastException at this point, before selected_attachments_view and video are looked
      // up.
      SCConstraintLayout rootView_ = (SCConstraintLayout) rootView;

      id = R.id.selected_attachments_view;
      SelectedAttachmentsView selectedAttachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (selectedAttachmentsView == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The same root goes in twice, once as
      // root and once as rootView_.
      return new FragmentFeedCreateBinding((SCConstraintLayout) rootView, attachment,
          attachmentContainer, camera, contentAppsList, divider, dividerBottom, gifs, grpAttachment,
          pbRichText, photo, richText, rootView_, selectedAttachmentsView, video);
    }
    // Reached only by a break, with id left at the failed lookup. If photo is missing, id is
    // R.id.photo and the lookups from richText onward never run. The message then ends in that
    // id's resource name, of the form package:id/photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
