/*
 * Binds the video_progress_card_chat layout, a RelativeLayout whose frame container holds an
 * embedded progress card. bind takes the root as attachmentProgress, finds the frame layout and
 * the embedded card's root by id, and then binds the card with VideoProgessCardBinding.bind. The
 * result exposes the card's own views through videoProgressCard.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvelor.common.R;

public final class VideoProgressCardChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout attachmentProgress;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * The nested binding shares views with this layout; its root is the child found under
   * video_progress_card.
   */
  @NonNull
  public final VideoProgessCardBinding videoProgressCard;

  private VideoProgressCardChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout attachmentProgress, @NonNull FrameLayout flContainer,
      @NonNull VideoProgessCardBinding videoProgressCard) {
    this.rootView = rootView;
    this.attachmentProgress = attachmentProgress;
    this.flContainer = flContainer;
    this.videoProgressCard = videoProgressCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoProgressCardChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoProgressCardChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; it is attached below when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.video_progress_card_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoProgressCardChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself serves as attachmentProgress, so no id is recorded for it.
      RelativeLayout attachmentProgress = (RelativeLayout) rootView;

      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id = R.id.fl_container);
      if (flContainer == null) {
        break missingId;
      }

      // Only the nested card's root is looked up here; its inner views are checked by the nested
      // bind.
      View videoProgressCard = ViewBindings.findChildViewById(rootView, id = R.id.video_progress_card);
      if (videoProgressCard == null) {
        break missingId;
      }
      // If the card lacks an inner view, the nested bind throws its own exception naming that
      // inner id, and this method's throw is never reached. The card's root must be a
      // ConstraintLayout, or the nested cast fails.
      VideoProgessCardBinding binding_videoProgressCard = VideoProgessCardBinding.bind(videoProgressCard);

      return new VideoProgressCardChatBinding((RelativeLayout) rootView, attachmentProgress,
          flContainer, binding_videoProgressCard);
    }
    // Reached only when fl_container or video_progress_card is absent, and the message names
    // whichever was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
