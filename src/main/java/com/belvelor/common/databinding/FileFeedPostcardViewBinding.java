/*
 * Binds the file-post card layout to typed fields: two expand/collapse text views, an attachment
 * image, a container for post images, a show-more-document row with its label, a sub-heading block
 * and the post body container. bind checks nine child ids in a fixed order and takes the root
 * itself as a tenth reference, so every public field is non-null once construction succeeds. Any
 * absent child stops the lookup at that point and raises a NullPointerException carrying its
 * resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class FileFeedPostcardViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final LinearLayout postImageContainer;

  @NonNull
  public final RelativeLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * Same object as rootView and as getRoot(); it is not a separate child view.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  private FileFeedPostcardViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull ImageView ivAttachment, @NonNull LinearLayout postImageContainer,
      @NonNull RelativeLayout showMoreDoc, @NonNull SCTextView showMoreDocText,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.ivAttachment = ivAttachment;
    this.postImageContainer = postImageContainer;
    this.showMoreDoc = showMoreDoc;
    this.showMoreDocText = showMoreDocText;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFeedPostcardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the view comes back detached and without layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFeedPostcardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_feed_postcard_view, parent, false);
    if (attachToParent) {
      // addView only runs when requested, and parent must then be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFeedPostcardViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to the view that was not found. For example, if iv_attachment is absent, the first two
    // lookups succeed, id becomes R.id.iv_attachment, and the message names that resource.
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

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      LinearLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.show_more_doc;
      RelativeLayout showMoreDoc = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDoc == null) {
        break missingId;
      }

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreDocText == null) {
        break missingId;
      }

      id = R.id.sub_head;
      ExpandableTextView subHead = ViewBindings.findChildViewById(rootView, id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.sub_head_rl;
      RelativeLayout subHeadRl = ViewBindings.findChildViewById(rootView, id);
      if (subHeadRl == null) {
        break missingId;
      }

      // The root is cast and reused as txtFeed rather than looked up among its children. A root
      // that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // This cast repeats the one above, so rootView and txtFeed are the same instance.
      return new FileFeedPostcardViewBinding((RelativeLayout) rootView, expandCollapse,
          expandableText, ivAttachment, postImageContainer, showMoreDoc, showMoreDocText, subHead,
          subHeadRl, txtFeed, txtFeedPost);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
