/*
 * Holds exactly one child card in `flContainer` and picks it from the post's state: an edit card,
 * a completed video card or an upload-progress card. The container's tag records which kind is
 * attached. Rebinding the same kind reuses the cached view, while a change of kind clears the
 * container and builds a new one. A non-empty payload means a partial update of a reused card.
 * `removeFeedListInfo` forwards to whichever cached cards exist.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;
import com.belvelor.common.R;

/**
 *
 * Base Post card work as an base layout used to inflate on Post or feed list
 * shows three card
 * 1. video/audio upload progress card- UploadInProgressPostCard
 * 2. video/audio play card- VideoPostCardView
 * 3. video/audio edit card- AttachmentPostEditView
 */
public class VideoBasePostCardView extends FrameLayout {

    private FrameLayout container;
    private UploadInProgressPostCard uploadInProgressPostCard = null;
    private VideoPostCardView videoPostCardView = null;
    private AttachmentPostEditView attachmentPostEditView = null;

    public VideoBasePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
    }

    private void initialiseView() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_base_container, this);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = (FrameLayout) findViewById(R.id.flContainer);
    }

    public void setCardValues(Post post, Object payload, boolean isGroupFeed) {
        if (post.isEdit()) {
            // Reuse needs all three of these: a cached view, an attached child, and a tag equal to
            // the boxed resource id set at creation. The `int` is autoboxed so `equals` compares
            // the same `Integer` values.
            if (attachmentPostEditView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.in_edit)) {
                Logger.d("if");
                // With a payload, only the card contents are refreshed. Without one, the full
                // merchant binding runs first and then the card is refreshed.
                if (!ObjectHelper.isEmpty(payload)) {
                    attachmentPostEditView.initialiseCard(post);
                } else {
                    attachmentPostEditView.setMerchantCard(post, isGroupFeed);
                    attachmentPostEditView.initialiseCard(post);
                }
            } else {
                Logger.d("else");
                container.removeAllViews();
                attachmentPostEditView = new AttachmentPostEditView(getContext(), post, isGroupFeed);
                container.setTag(R.string.in_edit);
                container.addView(attachmentPostEditView);
            }
        } else {

            // The completed video card is used only when the post is not in sync and has an empty
            // transcode status. Every other case, including a post in sync, shows the progress
            // card.
            if (!post.isInSync() && ObjectHelper.isEmpty(post.getTranscodeStatus())) {
                if (videoPostCardView != null && container.getChildCount() > 0 && container.getTag().equals(R.string.completed)) {
                    if (!ObjectHelper.isEmpty(payload)) {
                        // Reuses the existing video card and applies just the payload's changes
                        // instead of rebinding everything.
                        videoPostCardView.updatePostByPayload(post, payload, isGroupFeed);
                    } else {
                        videoPostCardView.setMerchantCard(post, isGroupFeed);
                    }
                } else {
                    container.removeAllViews();
                    videoPostCardView = new VideoPostCardView(getContext(), post, isGroupFeed);
                    container.setTag(R.string.completed);
                    container.addView(videoPostCardView);
                }
            } else {
                if (uploadInProgressPostCard != null && container.getChildCount() > 0 && container.getTag().equals(R.string.inprogress)) {
                    uploadInProgressPostCard.initialiseCard(post);
                } else {
                    container.removeAllViews();
                    uploadInProgressPostCard = new UploadInProgressPostCard(getContext(), post);
                    container.setTag(R.string.inprogress);
                    container.addView(uploadInProgressPostCard);
                }
            }
        }
    }

    /**
     * Cached cards keep their references after being removed from the container. So this reaches
     * every video or edit card ever created here, attached or not, and a video card is also
     * expanded to its full text.
     */
    public void removeFeedListInfo() {
        if (videoPostCardView != null) {
            videoPostCardView.showCompleteText();
            videoPostCardView.removeFeedListInfo();
        }
        if (attachmentPostEditView != null) {
            attachmentPostEditView.removeFeedListInfo();
        }

    }
}
