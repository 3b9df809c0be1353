/*
 * Shows one card for a post inside an inflated container, picking an attachment edit card, a
 * finished file card or an upload-progress card from the post's flags. Each display path reuses
 * the cached card when it exists, the container has a child and the container tag names that same
 * kind. Otherwise it clears the container, builds a new card, sets the tag and adds the card. The
 * tag is the state that tells later calls which kind is on screen, and the constructor must
 * inflate the layout before the container lookup.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

class PinFileBasePostCardView : FrameLayout {
    private val container: FrameLayout
    /**
     * Cached cards stay referenced after removeAllViews detaches them, so reuse depends on the tag
     * check and not on these fields alone.
     */
    private var attachmentPostEditCard: PinAttachmentPostEditCard? = null
    private var pinFilePostCardView: PinFilePostCardView? = null
    private var uploadInProgressCard: UploadInProgressPostCard? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this)
        container = findViewById(R.id.flContainer)
    }

    fun setCardValues(post: Post, payload: Any?, isGroupFeed: Boolean, isSpotlight: Boolean) {
        // isEdit is tested first, so an edited post gets the edit card even when it is out of
        // sync; otherwise isInSync false gives the finished card and true gives the upload card.
        when {
            post.isEdit -> {
                // Editable attachment post
                displayPostEditCard(post, payload)
            }
            !post.isInSync -> {
                // complete generated post with or without attachments
                displayPostCard(post, payload, isGroupFeed, isSpotlight)
            }
            else -> {
                // post is collected and is processing for Upload/Transcode based on attachment
                // availability.
                displayPostUploadCard(post)
            }
        }
    }

    private fun displayPostEditCard(
        post: Post,
        payload: Any?
    ) {
        when {
            attachmentPostEditCard != null && container.childCount > 0 && container.tag == R.string.in_edit -> {
                // A non-empty payload only reinitialises the card; otherwise the post is rebound
                // with setMerchantCard before reinitialising.
                if (!ObjectHelper.isEmpty(payload)) {
                    attachmentPostEditCard?.initialiseCard(post)
                } else {
                    attachmentPostEditCard?.setMerchantCard(post)
                    attachmentPostEditCard?.initialiseCard(post)
                }
            }
            else -> {
                container.removeAllViews()
                // The new edit card receives the post through its constructor.
                attachmentPostEditCard = PinAttachmentPostEditCard(context, post)
                container.tag = R.string.in_edit
                container.addView(attachmentPostEditCard)
            }
        }
    }

    private fun displayPostCard(
        post: Post,
        payload: Any?,
        isGroupFeed: Boolean, isSpotlight: Boolean
    ) {
        when {
            pinFilePostCardView != null && container.childCount > 0 && container.tag == R.string.completed -> {
                // A non-null, non-empty payload applies a partial update; a null or empty one
                // rebinds the whole post.
                if (payload != null && !ObjectHelper.isEmpty(payload)) {
                    pinFilePostCardView?.updatePostByPayload(post, payload, isGroupFeed, isSpotlight)
                } else {
                    pinFilePostCardView?.setMerchantCard(post, isGroupFeed)
                }
            }
            else -> {
                container.removeAllViews()
                pinFilePostCardView = PinFilePostCardView(context, null)
                pinFilePostCardView?.setMerchantCard(post, isGroupFeed)
                container.tag = R.string.completed
                container.addView(pinFilePostCardView)
            }
        }
    }

    private fun displayPostUploadCard(
        post: Post,
    ) {
        when {
            uploadInProgressCard != null && container.childCount > 0 && container.tag == R.string.inprogress -> {
                uploadInProgressCard?.initialiseCard(post)
            }
            else -> {
                container.removeAllViews()
                uploadInProgressCard = UploadInProgressPostCard(context, post)
                uploadInProgressCard?.initialiseCard(post)
                container.tag = R.string.inprogress
                container.addView(uploadInProgressCard)
            }
        }
    }
}
