/*
 * Builds a vertical list of comment rows for a post. setData clears the layout and adds one
 * FeedCommentItemView per comment. Under a comment that has replies, it sorts them and adds one
 * indented row for the first reply only. Row taps go straight to the CommentsInteractionListener,
 * while expand and translate events arrive through the CommentListener overrides and are forwarded
 * to it. Until setCommentInteractionListener is called, all of these events are dropped.
 * updateData reaches only the two rows kept in fields.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

/**
 * **@packageName** : com.garrivik.milestone.views.custom.comments
 *
 * **@description** This view is responsible to render the comments of a post properly in hieriarchial order.
 *
 */
class FeedCommentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    FeedCommentItemView.CommentListener {

    /**
     * Reply row from the latest comment in setData that had replies; reply rows built for earlier
     * comments are not kept here.
     */
    private var feedReplyView: FeedCommentItemView? = null
    private var dp8: Int = 0
    /**
     * Last top-level row added by setData, and the only comment row that updateData refreshes.
     */
    private var feedCommentItemView: FeedCommentItemView? = null
    private var commentsInteractionListener: CommentsInteractionListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.feed_comment_view, this, true)
        dp8 = DisplayUtils.getInstance().convertDpToPixel(8f)
    }

    fun setData(comments: List<Comment>?, post: Post?) {
        // Clears earlier rows so repeated calls rebuild the list instead of appending to it; with
        // a null list the view ends up empty but still padded.
        this.removeAllViews()
        orientation = VERTICAL
        // Start, end and bottom padding are 8dp, and top padding is 4dp (dp8 / 2).
        setPadding(dp8, dp8 / 2, dp8, dp8)
        comments?.forEachIndexed { index, comment ->
            // positions are 1-based
            val position = index + 1
            feedCommentItemView = FeedCommentItemView(context, null)
            feedCommentItemView?.setData(comment, position, post)
            feedCommentItemView?.setCommentExpandListener(this)
            feedCommentItemView?.setOnClickListener {
                commentsInteractionListener?.onCommentClick(position, comment)
            }
            this.addView(feedCommentItemView)

            // render comments replies
            if (comment != null) {
                val replies = comment.replies
                if (replies != null && ObjectHelper.isNotEmpty(replies)) {
                    // Sorts the comment's own replies list in place, so the order that picks
                    // replies[0] also stays in the model.
                    replies.sort()
                    feedReplyView = FeedCommentItemView(context, null)
                    feedReplyView?.setData(replies[0], position, post)
                    feedReplyView?.setCommentExpandListener(this)
                    feedReplyView?.setOnClickListener {
                        // A tap on the reply row reports the parent comment and its position, not
                        // the reply itself.
                        commentsInteractionListener?.onCommentClick(position, comment)
                    }
                    // The margin is set after addView because LinearLayout gives a child with no
                    // LayoutParams its own params on add; the 40dp start margin indents the reply
                    // under its comment.
                    this.addView(feedReplyView)
                    // create margin for reply view

                    val layoutParams = feedReplyView?.layoutParams as LayoutParams?
                    layoutParams?.marginStart = DisplayUtils.getInstance().convertDpToPixel(40f)
                }
            }
        }
    }

    fun updateData(comment: Comment, post: Post?) {
        this.feedCommentItemView?.updateData(comment, post)
        this.feedReplyView?.updateData(comment, post)
    }

    /**
     * To set comment interaction listener to parse the events
     */
    fun setCommentInteractionListener(commentsInteractionListener: CommentsInteractionListener) {
        this.commentsInteractionListener = commentsInteractionListener
    }

    /**
     * Interface to communicate the interaction callback back to initiator
     */
    interface CommentsInteractionListener {
        fun onCommentExpanded(position: Int, comment: Comment?)
        fun onCommentTranslateClick(position: Int, comment: Comment?)
        fun onCommentClick(position: Int, comment: Comment)
    }

    override fun onCommentExpanded(position: Int, comment: Comment?) {
        commentsInteractionListener?.onCommentExpanded(position, comment)
    }

    override fun onCommentTranslate(position: Int, comment: Comment?) {
        commentsInteractionListener?.onCommentTranslateClick(position, comment)
    }
}
