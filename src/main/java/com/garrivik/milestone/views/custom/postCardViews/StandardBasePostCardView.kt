/*
 * Shows one card per post inside an inflated container, choosing a plain post card, an attachment
 * edit view or an upload-progress card, and passes feed-list cleanup on to the cached cards. Each
 * branch refreshes the current child when the cached card matches it and the container tag names
 * the same state. Otherwise it clears the container, builds the card, tags it and adds it. Edit
 * checks also compare the first child by identity, because the plain card and the edit view can
 * both carry the in_edit tag.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

/** base class for standard post with and without attachment */
class StandardBasePostCardView : FrameLayout {

    private val container: FrameLayout
    /**
     * Cached views stay referenced after removeAllViews detaches them, so their presence alone
     * does not mean they are shown.
     */
    private var attachmentPostEditView: AttachmentPostEditView? = null
    private var postInProgress: UploadInProgressPostCard? = null
    private var standardPostCard: StandardPostCardView? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this)
        // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the card fills
        // its parent's width and sizes to its content.
        layoutParams = LayoutParams(-1, -2)
        container = findViewById(R.id.flContainer)
    }

    fun setCardValues(post: Post, payload: Any?, isGroupFeed: Boolean) {
        // The order of the tests matters: isEdit comes first, then the plain-card condition, and
        // any other post is treated as an upload in progress.
        when {
            post.isEdit -> {
                when {
                    /*
                        editable post without attachments
                    */
                    ObjectHelper.isEmpty(post.attachments) -> {
                        when {
                            // Say a post with attachments is being edited, so the edit view is
                            // tagged in_edit. If its attachments are then removed, the tag still
                            // matches but the first child is not the plain card, so the plain card
                            // is rebuilt.
                            standardPostCard != null && container.childCount > 0 && container.getChildAt(0) === standardPostCard && container.tag == R.string.in_edit -> {
                                Logger.d("if: editing post without attachment")
                                // A non-null, non-empty payload gives a partial update; otherwise
                                // the whole post is rebound.
                                if (payload != null && !ObjectHelper.isEmpty(payload)) {
                                    standardPostCard?.updatePostByPayload(post, payload, isGroupFeed)
                                } else {
                                    standardPostCard?.setMerchantCard(post, isGroupFeed)
                                }
                            }
                            else -> {
                                Logger.d("else: editing post without attachment")
                                container.removeAllViews()
                                standardPostCard = StandardPostCardView(context, null)
                                standardPostCard?.setMerchantCard(post, isGroupFeed)
                                container.tag = R.string.in_edit
                                container.addView(standardPostCard)
                            }
                        }
                    }
                    /**
                     * Editable attachment post
                     */
                    else -> {
                        when {
                            attachmentPostEditView != null && container.childCount > 0 && container.getChildAt(0) === attachmentPostEditView && container.tag == R.string.in_edit -> {
                                Logger.d("if")
                                // A non-empty payload only reinitialises the view; otherwise it is
                                // rebound with isGroupFeed before reinitialising.
                                if (!ObjectHelper.isEmpty(payload)) {
                                    attachmentPostEditView?.initialiseCard(post)
                                } else {
                                    attachmentPostEditView?.setMerchantCard(post, isGroupFeed)
                                    attachmentPostEditView?.initialiseCard(post)
                                }
                            }
                            else -> {
                                Logger.d("else")
                                container.removeAllViews()
                                // The new view takes the post and the group-feed flag through its
                                // constructor.
                                attachmentPostEditView =
                                    AttachmentPostEditView(context, post, isGroupFeed)
                                container.tag = R.string.in_edit
                                container.addView(attachmentPostEditView)
                            }
                        }
                    }
                }
            }
            /*
                1. Generated post only.
                2. Generated post with attachment but without transcode for audio-video required.
            */
            (!post.isInSync && ObjectHelper.isEmpty(post.transcodeStatus))
                    || ObjectHelper.isEmpty(post.attachments) -> {
                when {
                    // Entered when the post has no attachments, or is out of sync with an empty
                    // transcode status. Only this branch sets the completed tag, so a match means
                    // the plain card is the child.
                    standardPostCard != null && container.childCount > 0 && container.tag == R.string.completed -> {
                        if (payload != null && !ObjectHelper.isEmpty(payload)) {
                            standardPostCard?.updatePostByPayload(post, payload, isGroupFeed)
                        } else {
                            standardPostCard?.setMerchantCard(post, isGroupFeed)
                        }
                    }
                    else -> {
                        container.removeAllViews()
                        standardPostCard = StandardPostCardView(context, null)
                        standardPostCard?.setMerchantCard(post, isGroupFeed)
                        container.tag = R.string.completed
                        container.addView(standardPostCard)
                    }
                }
            }
            else -> {
                // post is collected and is processing for Upload/Transcode based on attachment
                // availability.
                when {
                    // Left for posts with attachments that are in sync or have a transcode status.
                    postInProgress != null && container.childCount > 0 && container.tag == R.string.inprogress -> {
                        postInProgress?.initialiseCard(post)
                    }
                    else -> {
                        container.removeAllViews()
                        postInProgress = UploadInProgressPostCard(context, post)
                        container.tag = R.string.inprogress
                        container.addView(postInProgress)
                    }
                }
            }
        }
    }

    fun removeFeedListInfo() {
        // The calls reach both cached cards whether or not they are attached, and a card that was
        // never built is skipped by the safe call.
        standardPostCard?.showCompleteText()
        standardPostCard?.removeFeedListInfo()
        attachmentPostEditView?.removeFeedListInfo()
    }

}
