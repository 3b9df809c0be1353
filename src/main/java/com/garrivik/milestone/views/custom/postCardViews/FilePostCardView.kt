/*
 * Binds a document post into a card. setMerchantCard fills post info, header and text, then
 * showDocuments rebuilds the preview rows and the "more" count. The documents list is kept in a
 * field so the "more" click can pass the full list, with the post, to FullDocumentViewFragment. An
 * exception after the header gets its post is logged, not thrown, so a failing post leaves a
 * partly filled card.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.views.DocumentFeedView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView
import com.belvelor.common.R

/**
 * Card of a post whose attachments are documents: the text, then a preview row for each of the
 * first two documents, with "more" opening the full list.
 */
class FilePostCardView(context: Context, attrs: AttributeSet?) : BasePostCardView(context, attrs) {

    /**
     * Inflating with this as parent attaches the layout and returns this view, so the lookups
     * below search the card itself.
     */
    private val cardRoot: View = LayoutInflater.from(context).inflate(R.layout.file_feed_postcard_view, this)
    private val subHead: ExpandableTextView = cardRoot.findViewById(R.id.sub_head)
    private val documentContainer: LinearLayout = cardRoot.findViewById(R.id.post_image_container)
    private val showMoreDoc: RelativeLayout = cardRoot.findViewById(R.id.show_more_doc)
    private val showMoreDocText: SCTextView = cardRoot.findViewById(R.id.show_more_doc_text)
    /**
     * Holds the attachments from the last bind and stays empty until setMerchantCard runs.
     */
    private var documents: List<Attachment> = emptyList()

    init {
        initView(cardRoot, context)
        feedHeaderView = FeedHeaderView(context)
        feedHeaderView?.initHeaderView(cardRoot)
        subHead.behavior = ExpandableTextView.NAVIGATE
        // Expanding the text opens the post detail instead of expanding in place.
        subHead.setOnExpandStateChangeListener { _, _ -> loadFeedDetailView(post, 0) }
        subHead.setTextColor(appTheme.darkTextColor)
        txtFeedPost?.setOnClickListener(this)
        showMoreDoc.setOnClickListener { openDocumentList() }
    }

    fun setMerchantCard(post: Post, isGroupFeed: Boolean) {
        setPostInfo(post)
        inflatingCommentInteractionLayout(post, isGroupFeed)
        feedHeaderView?.setPostValue(post)
        try {
            feedHeaderView?.initialiseBadgeValue()
            feedHeaderView?.setHeaderValues()
            displayText(subHead)
            // The text row is hidden when displayText left it empty.
            subHead.visibility = if (subHead.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            showDocuments(post)
            initialiseOverlay(post)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    private fun showDocuments(post: Post) {
        documents = post.attachments
        // Cleared first so binding another post does not add rows beside the previous post's rows.
        documentContainer.removeAllViews()
        // At most two documents are previewed; the rest are behind "more".
        documents.take(2).forEachIndexed { index, attachment ->
            val documentView = DocumentFeedView(context)
            documentView.setData(post, attachment, index, null)
            documentContainer.addView(documentView.rootView,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The container hides only when there are no attachments at all.
        documentContainer.visibility = if (documents.isEmpty()) View.GONE else View.VISIBLE
        if (documents.size > 2) {
            // With 5 documents, two rows are shown and the plural form for 3 is chosen, with 3
            // also filling the format argument.
            showMoreDocText.text = resources.getQuantityString(R.plurals.more_document, documents.size - 2, documents.size - 2)
            showMoreDoc.visibility = View.VISIBLE
        } else {
            showMoreDoc.visibility = View.GONE
        }
    }

    private fun openDocumentList() {
        val bundle = Bundle()
        // The copy into an ArrayList of Parcelable compiles because Attachment is Parcelable; it
        // holds every attachment, not only the two previewed.
        bundle.putParcelableArrayList("documentList", ArrayList<Parcelable>(documents))
        bundle.putParcelable("post", post)
        // The safe cast passes null when the context is not an Activity.
        fragmentUtils.loadFragmentWithTagForAdd(context as? Activity, FullDocumentViewFragment::class.java, bundle, true, true)
    }

    /**
     * Shows the whole text, as the detail screen does.
     */
    fun showCompleteText() {
        subHead.setMaxCollapsedLines(999)
    }
}
