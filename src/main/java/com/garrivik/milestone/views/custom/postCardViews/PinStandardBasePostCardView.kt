/*
 * Chooses and shows one card per post in an inflated container: an attachment edit card, a plain
 * post card or an upload-progress card. Edited posts are split by whether they have attachments.
 * Both edit cards share the in_edit tag, so those reuse checks also require the cached card's
 * parent to be the container. Non-edited posts without attachments, or out of sync with no
 * transcode status, get the plain card tagged completed, and the rest get the upload card. A
 * mismatch clears the container and builds a fresh card.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

// base class for standard post with and without attachment
class PinStandardBasePostCardView : FrameLayout {
    private val container: FrameLayout
    /**
     * These cached cards outlive their removal from the container, so a non-null field alone does
     * not mean the card is shown.
     */
    private var attachmentPostEditCard: PinAttachmentPostEditCard? = null
    private var standardPostCard: PinStandardPostCardView? = null
    private var uploadInProgressCard: UploadInProgressPostCard? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this)
        container = findViewById(R.id.flContainer)
    }

    fun setCardValues(post: Post, payload: Any?, isGroupFeed: Boolean, isSpotlight: Boolean) {
        when {
            post.isEdit -> {
                when {
                    /*
                        editable post without attachments
                    */
                    ObjectHelper.isEmpty(post.attachments) -> {
                        when {
                            // removeAllViews detaches the old view, so after a switch from an
                            // attachment edit to an edit without attachments the tag is still
                            // in_edit, but a cached plain card has no parent and is rebuilt.
                            standardPostCard != null && container.childCount > 0 && container.tag == R.string.in_edit && standardPostCard?.parent === container -> {
                                // A non-null, non-empty payload applies a partial update;
                                // otherwise the whole post is rebound.
                                if (payload != null && !ObjectHelper.isEmpty(payload)) {
                                    standardPostCard?.updatePostByPayload(
                                        post,
                                        payload, isGroupFeed, isSpotlight
                                    )
                                } else {
                                    standardPostCard?.setMerchantCard(post, isGroupFeed, isSpotlight)
                                }
                            }
                            else -> {
                                container.removeAllViews()
                                standardPostCard = PinStandardPostCardView(context, null)
                                standardPostCard?.setMerchantCard(post, isGroupFeed, isSpotlight)
                                container.tag = R.string.in_edit
                                container.addView(standardPostCard)
                            }
                        }
                    }
                    // Editable attachment post
                    else -> {
                        when {
                            attachmentPostEditCard != null && container.childCount > 0 && container.tag == R.string.in_edit && attachmentPostEditCard?.parent === container -> {
                                // A non-empty payload only reinitialises; otherwise the post is
                                // rebound before reinitialising.
                                if (!ObjectHelper.isEmpty(payload)) {
                                    attachmentPostEditCard?.initialiseCard(post)
                                } else {
                                    attachmentPostEditCard?.setMerchantCard(post)
                                    attachmentPostEditCard?.initialiseCard(post)
                                }
                            }
                            else -> {
                                container.removeAllViews()
                                attachmentPostEditCard = PinAttachmentPostEditCard(context, post)
                                container.tag = R.string.in_edit
                                container.addView(attachmentPostEditCard)
                            }
                        }
                    }
                }
            }
            (!post.isInSync && ObjectHelper.isEmpty(post.transcodeStatus)) || ObjectHelper.isEmpty(
                post.attachments
            ) -> {
                // Reached when not editing and the post either has no attachments or is out of
                // sync with an empty transcode status; an in-sync post with no attachments still
                // lands here.
                when {
                    // Only this branch sets the completed tag, so a matching tag means the cached
                    // plain card is the current child.
                    standardPostCard != null && container.childCount > 0 && container.tag == R.string.completed -> {
                        if (payload != null && !ObjectHelper.isEmpty(payload)) {
                            standardPostCard?.updatePostByPayload(
                                post,
                                payload, isGroupFeed, isSpotlight
                            )
                        } else {
                            standardPostCard?.setMerchantCard(post, isGroupFeed, isSpotlight)
                        }
                    }
                    else -> {
                        container.removeAllViews()
                        standardPostCard = PinStandardPostCardView(context, null)
                        standardPostCard?.setMerchantCard(post, isGroupFeed, isSpotlight)
                        container.tag = R.string.completed
                        container.addView(standardPostCard)
                    }
                }
            }
            else -> {
                // What remains has attachments and is either in sync or carries a transcode
                // status.
                when {
                    uploadInProgressCard != null && container.childCount > 0 && container.tag == R.string.inprogress -> {
                        uploadInProgressCard?.initialiseCard(post)
                    }
                    else -> {
                        container.removeAllViews()
                        uploadInProgressCard = UploadInProgressPostCard(context, post)
                        container.tag = R.string.inprogress
                        container.addView(uploadInProgressCard)
                    }
                }
            }
        }
    }
}
