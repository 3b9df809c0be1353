/*
 * Displays the replies under one comment as a RecyclerView list, with each row a
 * FeedDetailsCardView. One constructor sets the adapter up for a post with its group, and the
 * other for a case and process with explicit reply and reaction switches. Which constructor was
 * used decides, through whether post is null, how each card is built. Callers assign replyList
 * directly, and partial payload binds refresh only upload progress.
 */
package com.garrivik.milestone.home.feed.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.CommentReplyPayload
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.FeedDetailsCardView

/**
 * Adapter for holding reply
 */
class ReplyAdapter : RecyclerView.Adapter<ReplyAdapter.CommentVH> {
    /**
     * Both switches stay true when the post constructor is used, since only the case constructor
     * sets them.
     */
    private var enableReply = true
    private var enableReaction = true
    /**
     * This list is read on every count and bind, and replacing it does not notify the adapter by
     * itself.
     */
    var replyList: List<Comment> = emptyList()
    private var post: Post? = null
    private var groups: Groups? = null
    private var caseId: String? = null
    private var processId: String? = null
    private var contextProvider: ICoroutineContextProvider


    constructor(post: Post?, groups: Groups?, contextProvider: ICoroutineContextProvider) {
        this.post = post
        this.groups = groups
        this.contextProvider = contextProvider
    }

    constructor(
        caseId: String?,
        processId: String?,
        enableReply: Boolean,
        enableReaction: Boolean,
        contextProvider: ICoroutineContextProvider
    ) {
        this.caseId = caseId
        this.processId = processId
        this.enableReply = enableReply
        this.enableReaction = enableReaction
        this.contextProvider = contextProvider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentVH {
        // A null post, as left by the case constructor, selects the card built from the case and
        // process ids.
        val view = if (null == post) {
            getFeedDetailsCardViewNullPostObj(parent)
        } else {
            getFeedDetailsCardViewObj(parent)
        }
        return CommentVH(view)
    }

    @ExcludeGenerated
    fun getFeedDetailsCardViewObj(parent: ViewGroup): FeedDetailsCardView {
        return FeedDetailsCardView(
            parent.context,
            post,
            groups,
            contextProvider
        ).initialise()
    }

    @ExcludeGenerated
    fun getFeedDetailsCardViewNullPostObj(parent: ViewGroup): FeedDetailsCardView {
        return FeedDetailsCardView(
            parent.context, caseId, processId,
            enableReply, enableReaction, contextProvider
        ).initialise()
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(replyList)
    }

    override fun onBindViewHolder(holder: CommentVH, position: Int) {
        Logger.d(replyList[position].text + "---" + replyList[position].uploadPercent)
        holder.cardView.updateEnableReply(enableReply)
        holder.cardView.updateEnableReaction(enableReaction)
        // Replies never offer a load-more control, so it is switched off on every full bind.
        holder.cardView.updateShowLoadMore(false)
        holder.cardView.setCommentCard(replyList[position])
    }

    override fun onBindViewHolder(holder: CommentVH, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the full bind above runs through the superclass. Otherwise each
        // CommentReplyPayload triggers only an upload progress refresh, and payloads of any other
        // type are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                if (payload is CommentReplyPayload) {
                    Logger.d(replyList[payload.replyIndex].text + " --- " + replyList[payload.replyIndex].uploadPercent)
                    holder.cardView.updateReplyUploadProgress(replyList[position])
                }
            }
        }
    }

    inner class CommentVH(val cardView: FeedDetailsCardView) : RecyclerView.ViewHolder(cardView)
}
