/*
 * Holds one of three post card views in a single container and picks the view from the post's
 * state: an edit card, a regular card or an upload-in-progress card. The container's tag records
 * which kind is shown. A later call for the same kind reuses the child and only refreshes it,
 * while a change of kind clears the container and builds a new view. Each kind has its own field,
 * so views of other kinds stay referenced after they leave the container.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

class FileBasePostCardView(context: Context) : FrameLayout(context) {
  private var filePostCardView: FilePostCardView? = null
  private var attachmentPostEditView: AttachmentPostEditView? = null
  private val container: FrameLayout
  private var postCardInProgress: UploadInProgressPostCard? = null

  init {
    initializeView()
    container = findViewById(R.id.flContainer)
  }

  private fun initializeView() {
    LayoutInflater.from(context)
        .inflate(R.layout.feed_base_container, this)
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
  }

  fun setCardValues(
    post: Post,
    payload: Any?,
    isGroupFeed: Boolean
  ) {
    // Edit is checked first. Among the other posts, isInSync false goes to the regular card and
    // isInSync true goes to the upload card.
    if (post.isEdit) {
      displayPostEditCard(post, payload, isGroupFeed)
    } else if (!post.isInSync) {
      displayPostCard(post, payload, isGroupFeed)
    } else {
      displayPostUploadCard(post)
    }
  }

  private fun displayPostEditCard(
    post: Post,
    payload: Any?,
    isGroupFeed: Boolean
  ) {
    // Reuse needs all three conditions: a kept view, a non-empty container and the matching tag.
    // With a payload the card is only reinitialised; with an empty payload its merchant data is
    // also set again.
    if (attachmentPostEditView != null && container.childCount > 0 && container.tag == R.string.in_edit) {
      if (!ObjectHelper.isEmpty(payload)) {
        attachmentPostEditView?.initialiseCard(post)
      } else {
        attachmentPostEditView?.setMerchantCard(post, isGroupFeed)
        attachmentPostEditView?.initialiseCard(post)
      }
    } else {
      container.removeAllViews()
      attachmentPostEditView = AttachmentPostEditView(context, post, isGroupFeed)
      container.tag = R.string.in_edit
      container.addView(attachmentPostEditView)
    }
  }

  private fun displayPostCard(
    post: Post,
    payload: Any?,
    isGroupFeed: Boolean
  ) {
    if (filePostCardView != null && container.childCount > 0 && container.tag == R.string.completed) {
      // A non-empty payload applies a partial update. Otherwise the whole card is bound again.
      if (payload != null && ObjectHelper.isNotEmpty(payload)) {
        filePostCardView?.updatePostByPayload(post, payload, isGroupFeed)
      } else {
        filePostCardView?.setMerchantCard(post, isGroupFeed)
      }
    } else {
      container.removeAllViews()
      filePostCardView = FilePostCardView(context, null)
      filePostCardView?.setMerchantCard(post, isGroupFeed)
      container.tag = R.string.completed
      container.addView(filePostCardView)
    }
  }

  private fun displayPostUploadCard(post: Post) {
    if (postCardInProgress != null && container.childCount > 0 && container.tag == R.string.inprogress) {
      postCardInProgress?.initialiseCard(post)
    } else {
      container.removeAllViews()
      postCardInProgress = UploadInProgressPostCard(context, post)
      postCardInProgress?.initialiseCard(post)
      container.tag = R.string.inprogress
      container.addView(postCardInProgress)
    }
  }

  /**
   * Only views that were already created are touched, and null fields are skipped.
   */
  fun removeFeedListInfo() {
    filePostCardView?.showCompleteText()
    filePostCardView?.removeFeedListInfo()
    attachmentPostEditView?.removeFeedListInfo()
  }
}
