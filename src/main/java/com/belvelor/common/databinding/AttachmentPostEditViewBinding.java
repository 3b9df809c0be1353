package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

/**
 * A view binding utility class for the attachment post edit view.
 */
public final class AttachmentPostEditViewBinding implements ViewBinding {
  /**
   * The root view of the binding class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The UI component representing the activity main tooltip frame layout item.
   */
  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

  /**
   * The UI component representing the expand collapse item.
   */
  @NonNull
  public final SCTextView expandCollapse;

  /**
   * The UI component representing the expandable text item.
   */
  @NonNull
  public final NoScrollTextView expandableText;

  /**
   * The UI component representing the post image container.
   */
  @NonNull
  public final RelativeLayout postImageContainer;

  /**
   * The UI component representing the sub head item.
   */
  @NonNull
  public final ExpandableTextView subHead;

  /**
   * The UI component representing the sub head relative layout item.
   */
  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * The UI component representing the txt feed item.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  /**
   * The UI component representing the txt feed post item.
   */
  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * The UI component representing the video progress card item.
   */
  @NonNull
  public final VideoProgessCardBinding videoProgressCard;

  /**
   * The constructor of this class.
   */
  private AttachmentPostEditViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout postImageContainer, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost, @NonNull VideoProgessCardBinding videoProgressCard) {
    // txtFeed and rootView hold the same RelativeLayout. videoProgressCard is a nested binding,
    // not a view.
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.postImageContainer = postImageContainer;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
    this.videoProgressCard = videoProgressCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an AttachmentPostEditViewBinding instance from a LayoutInflater.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return An AttachmentPostEditViewBinding instance.
   */
  @NonNull
  public static AttachmentPostEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an AttachmentPostEditViewBinding instance from a LayoutInflater and a ViewGroup.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The ViewGroup to attach the view to.
   * @param attachToParent Whether to attach the view to the parent.
   * @return An AttachmentPostEditViewBinding instance.
   */
  @NonNull
  public static AttachmentPostEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; the root is attached below so bind works on the
    // inflated layout root.
    View root = inflater.inflate(R.layout.attachment_post_edit_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a View to its corresponding AttachmentPostEditViewBinding instance.
   *
   * @param rootView The root View to bind.
   * @return An AttachmentPostEditViewBinding instance.
   * @throws NullPointerException If a required view is missing, a NullPointerException is thrown.
   */
  @NonNull
  public static AttachmentPostEditViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first missing view, whose id is then reported.
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      ToolTipRelativeLayout activityMainTooltipframelayout = ViewBindings.findChildViewById(rootView, id);
      if (activityMainTooltipframelayout == null) {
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

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (postImageContainer == null) {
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

      // txtFeed is the root view itself, so it is cast rather than looked up and can never be the
      // reported missing id. A root that is not a RelativeLayout fails here with
      // ClassCastException before the later lookups run.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // Only the card's own id is checked here; the views inside it are bound by
      // VideoProgessCardBinding.bind.
      id = R.id.video_progress_card;
      View videoProgressCard = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressCard == null) {
        break missingId;
      }
      // The field holds this nested binding, not the card view found above.
      VideoProgessCardBinding binding_video_progressCard = VideoProgessCardBinding.bind(videoProgressCard);

      // Two constructor slots receive the root: rootView and txtFeed.
      return new AttachmentPostEditViewBinding((RelativeLayout) rootView,
          activityMainTooltipframelayout, expandCollapse, expandableText, postImageContainer,
          subHead, subHeadRl, txtFeed, txtFeedPost, binding_video_progressCard);
    }
    // id holds the last id assigned before the break; the txtFeed step assigns none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
