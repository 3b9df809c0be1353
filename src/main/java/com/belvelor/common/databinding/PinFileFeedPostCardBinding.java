/*
 * Binds the pin file feed post card layout to typed fields: an expandable text area, an attachment
 * image, a document list container and a show-more-documents row. Creation runs inflate, then
 * bind, which resolves each child by id in turn and throws on the first one missing, so every
 * public field of a returned binding is non-null. rootView and pinFileFeedPostCard refer to the
 * same root ConstraintLayout.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class PinFileFeedPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout feedTextContainer;

  @NonNull
  public final ExpandableTextView feedTextView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ConstraintLayout pinFileFeedPostCard;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final LinearLayout showMoreDocumentContainer;

  private PinFileFeedPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout feedTextContainer, @NonNull ExpandableTextView feedTextView,
      @NonNull ImageView ivAttachment, @NonNull ConstraintLayout pinFileFeedPostCard,
      @NonNull LinearLayout postDocumentContainer, @NonNull SCTextView showMoreDocText,
      @NonNull LinearLayout showMoreDocumentContainer) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.feedTextContainer = feedTextContainer;
    this.feedTextView = feedTextView;
    this.ivAttachment = ivAttachment;
    this.pinFileFeedPostCard = pinFileFeedPostCard;
    this.postDocumentContainer = postDocumentContainer;
    this.showMoreDocText = showMoreDocText;
    this.showMoreDocumentContainer = showMoreDocumentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinFileFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, leaving the root detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinFileFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value as the inflated card. The manual
    // addView below then attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.pin_file_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinFileFeedPostCardBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block used as an early exit: any failed lookup breaks out with id still set to the
    // view that was not found, skipping the constructor.
    missingId: {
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

      id = R.id.feed_text_container;
      RelativeLayout feedTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedTextContainer == null) {
        break missingId;
      }

      // The generic return is cast at this assignment, so if the view under feed_text_view is not
      // an ExpandableTextView, this line throws ClassCastException rather than taking the
      // missing-view path.
      id = R.id.feed_text_view;
      ExpandableTextView feedTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedTextView == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      // There is no search for the card itself: it is the root view, so its field and rootView
      // share one object.
      ConstraintLayout pinFileFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_document_container;
      LinearLayout postDocumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (postDocumentContainer == null) {
        break missingId;
      }

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDocText == null) {
        break missingId;
      }

      id = R.id.show_more_document_container;
      LinearLayout showMoreDocumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDocumentContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several share a type, so a swap
      // would still compile.
      return new PinFileFeedPostCardBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, feedTextContainer, feedTextView, ivAttachment, pinFileFeedPostCard,
          postDocumentContainer, showMoreDocText, showMoreDocumentContainer);
    }
    // Only reached via break. The resource name of the last assigned id becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
