/*
 * Binds a pinned document post. setMerchantCard stores the post, then refreshes height, comment
 * and like controls, header, text, up to two document rows and a remaining-count label, then like,
 * comment and translation counts. The "more" row and the text expansion both open the post detail
 * rather than a document list. Those listeners read the post field at click time. Any exception is
 * logged as a warning, and the steps after it are skipped.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.views.DocumentFeedView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Pinned card of a post whose attachments are documents: the text and a preview row for each of
 * the first two documents; the card itself opens the post.
 */
class PinFilePostCardView(context: Context, attrs: AttributeSet?) : PinBasePostCardView(context, attrs) {

    private val cardRoot: View = LayoutInflater.from(context).inflate(R.layout.pin_file_feed_post_card, this)
    private val feedTextView: ExpandableTextView = cardRoot.findViewById(R.id.feed_text_view)
    private val documentContainer: LinearLayout = cardRoot.findViewById(R.id.post_document_container)
    private val showMoreContainer: LinearLayout = cardRoot.findViewById(R.id.show_more_document_container)
    private val showMoreDocText: SCTextView = cardRoot.findViewById(R.id.show_more_doc_text)

    init {
        initBaseViews(cardRoot, context)
        feedTextView.behavior = ExpandableTextView.NAVIGATE
        feedTextView.setOnExpandStateChangeListener { _, _ -> loadFeedDetailView(post, 0) }
        showMoreContainer.setOnClickListener { loadFeedDetailView(post, 0) }
    }

    fun setMerchantCard(post: Post, isGroupFeed: Boolean) {
        try {
            // Assigned first so the click listeners set in init open the post being bound.
            this.post = post
            updateHeight(cardRoot)
            enablingDisablingCommentLikeView()
            pinFeedHeaderView?.setSpotlight(isSpotlight)
            pinFeedHeaderView?.setPostValue(post)
            pinFeedHeaderView?.setHeaderValues(isGroupFeed)
            displayText(feedTextView)
            // The text row is hidden when displayText left it empty.
            feedTextView.visibility = if (feedTextView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Cleared so rebinding does not stack the previous post's document rows.
            documentContainer.removeAllViews()
            // At most two documents are previewed; the rest are counted under them.
            post.attachments.take(2).forEachIndexed { index, attachment ->
                val documentView = DocumentFeedView(context)
                documentView.setData(post, attachment, index, null)
                documentContainer.addView(documentView.rootView,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // Three attachments give more = 1; zero to two give zero or less and hide the row.
            val more = post.attachments.size - 2
            if (more > 0) {
                showMoreDocText.text = resources.getQuantityString(R.plurals.more_document, more, more)
                showMoreContainer.visibility = View.VISIBLE
            } else {
                showMoreContainer.visibility = View.GONE
            }
            // These counts run only if every step above succeeded, since an exception jumps to the
            // catch.
            updateLikeCount(post)
            updateCommentCount(post)
            updateTranslation(post)
        } catch (error: Exception) {
            SCLogsManager.getSCLogger().logWarn(error)
        }
    }
}
