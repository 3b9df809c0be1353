/*
 * Shows one card per post inside an inflated container, choosing an attachment edit card, a
 * finished video card or an upload-progress card. Each branch reuses the cached card when the
 * container has a child and its tag marks the same kind. Otherwise it clears the container, builds
 * the card, tags it and adds it, so the tag is the state carried between calls. The finished card
 * needs both an out-of-sync post and an empty transcode status, and any other non-edited post
 * shows the upload card.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

class PinVideoBasePostCardView : FrameLayout {
    private val container: FrameLayout
    /**
     * Cached cards stay referenced after removeAllViews detaches them, which is why reuse also
     * tests the tag.
     */
    private var attachmentPostEditCard: PinAttachmentPostEditCard? = null
    private var  pinVideoPostCardView: PinVideoPostCardView?  = null
    private var uploadInProgressCard: UploadInProgressPostCard? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this)
        container = findViewById(R.id.flContainer)
    }
    fun setCardValues(post: Post, payload: Any?, isGroupFeed: Boolean, isSpotLight: Boolean) {
        when {
            // Editing is checked before sync state, so an edited post gets the edit card whatever
            // its sync flags.
            post.isEdit -> {
                // Editable attachment post
                when {
                    attachmentPostEditCard != null && container.childCount > 0 && container.tag == R.string.in_edit -> {
                        // The debug traces mark whether the cached edit card was reused or
                        // rebuilt.
                        Logger.d("if")
                        // A non-empty payload only reinitialises the card; otherwise the post is
                        // rebound first.
                        if (!ObjectHelper.isEmpty(payload)) {
                            attachmentPostEditCard?.initialiseCard(post)
                        } else {
                            attachmentPostEditCard?.setMerchantCard(post)
                            attachmentPostEditCard?.initialiseCard(post)
                        }
                    }
                    else -> {
                        Logger.d("else")
                        container.removeAllViews()
                        attachmentPostEditCard = PinAttachmentPostEditCard(context, post)
                        container.tag = R.string.in_edit
                        container.addView(attachmentPostEditCard)
                    }
                }
            }
            !post.isInSync && ObjectHelper.isEmpty(post.transcodeStatus) -> {
                // complete generated post with or without attachments
                when {
                    pinVideoPostCardView != null && container.childCount > 0 && container.tag == R.string.completed -> {
                        // The null check on pinVideoPostCardView in the branch condition comes
                        // before these !! calls; a non-null, non-empty payload gives a partial
                        // update, and anything else gives a full rebind.
                        if (payload != null && !ObjectHelper.isEmpty(payload)) {
                            pinVideoPostCardView!!.updatePostByPayload(
                                post,
                                payload, isGroupFeed, isSpotLight
                            )
                        } else {
                            pinVideoPostCardView!!.setMerchantCard(
                                post,
                                isGroupFeed,
                                isSpotLight
                            )
                        }
                    }
                    else -> {
                        container.removeAllViews()
                        // The card is bound before it is added, so it enters the container already
                        // showing the post.
                        pinVideoPostCardView = PinVideoPostCardView(context, null)
                        pinVideoPostCardView?.setMerchantCard(post, isGroupFeed, isSpotLight)
                        container.tag = R.string.completed
                        container.addView(pinVideoPostCardView)
                    }
                }
            }
            else -> {
                // post is collected and is processing for Upload/Transcode based on attachment
                // availability.
                when {
                    // Reuse refreshes the upload card with initialiseCard; a new card gets the
                    // post only through its constructor.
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
