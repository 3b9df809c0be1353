/*
 * Binds the pin_post_file_preview layout to typed fields, so callers reach the attachment name,
 * size, type image, stripe, download image, guideline and inner container without repeated
 * lookups. Both inflate overloads end in bind. bind looks up each required child in a fixed order
 * and either builds the binding or throws, naming the first id it could not find. The root is a
 * ConstraintLayout and is exposed twice: through getRoot and through pinPostMainContainer.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Every field is final and is set once by the private constructor, so an instance can only come
 * from bind or from one of the inflate overloads.
 */
public final class PinPostFilePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView attachmentName;

  @NonNull
  public final SCTextView attachmentSize;

  @NonNull
  public final ImageView attachmentTypeImage;

  @NonNull
  public final View attachmentTypeStripe;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final ConstraintLayout pinPostAttachmentContainer;

  /**
   * This is the same object as rootView, because bind takes it by casting the root rather than by
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout pinPostMainContainer;

  private PinPostFilePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView attachmentName, @NonNull SCTextView attachmentSize,
      @NonNull ImageView attachmentTypeImage, @NonNull View attachmentTypeStripe,
      @NonNull ImageView downloadImage, @NonNull Guideline guidelineMid,
      @NonNull ConstraintLayout pinPostAttachmentContainer,
      @NonNull ConstraintLayout pinPostMainContainer) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.attachmentTypeImage = attachmentTypeImage;
    this.attachmentTypeStripe = attachmentTypeStripe;
    this.downloadImage = downloadImage;
    this.guidelineMid = guidelineMid;
    this.pinPostAttachmentContainer = pinPostAttachmentContainer;
    this.pinPostMainContainer = pinPostMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated with no parent to supply layout params, and it is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so bind sees the same root in
    // both cases. Passing a non-null parent still lets the inflater build layout params suited to
    // it. When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pin_post_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostFilePreviewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first absent
    // view. For example, if attachment_name exists but attachment_size does not, the block exits
    // with id equal to R.id.attachment_size, and the later lookups never run.
    missingId: {
      id = R.id.attachment_name;
      SCTextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      SCTextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.attachment_type_image;
      ImageView attachmentTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTypeImage == null) {
        break missingId;
      }

      id = R.id.attachment_type_stripe;
      View attachmentTypeStripe = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTypeStripe == null) {
        break missingId;
      }

      id = R.id.download_image;
      ImageView downloadImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMid == null) {
        break missingId;
      }

      id = R.id.pin_post_attachment_container;
      ConstraintLayout pinPostAttachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinPostAttachmentContainer == null) {
        break missingId;
      }

      // The root is the main container, so it needs no lookup and no null check. A root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout pinPostMainContainer = (ConstraintLayout) rootView;

      return new PinPostFilePreviewBinding((ConstraintLayout) rootView, attachmentName,
          attachmentSize, attachmentTypeImage, attachmentTypeStripe, downloadImage, guidelineMid,
          pinPostAttachmentContainer, pinPostMainContainer);
    }
    // getResourceName returns the package:type/entry form. The missing attachment_size example
    // therefore ends in ":id/attachment_size" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
