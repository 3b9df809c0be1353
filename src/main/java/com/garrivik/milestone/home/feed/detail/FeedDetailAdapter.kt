/*
 * Shows one post's detail screen as a single list: the post card (when a post is set), an optional
 * "show previous comments" row, then one card per comment. Every position calculation hangs on two
 * facts: whether `post` is null and what `displayShowPrevious` returns. Together they shift
 * comment indexes by 0, 1 or 2 adapter positions. The host pushes new comment lists through the
 * `update`/`add`/`delete` methods, which convert list indexes to adapter positions and send
 * targeted notifications, with optional payloads that reach the payload-aware bind. View types for
 * the post come from its type and template, while comments and the load row use two fixed type
 * constants.
 */
package com.garrivik.milestone.home.feed.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.adapters.viewholder.FileViewHolder
import com.garrivik.milestone.adapters.viewholder.LinkViewHolder
import com.garrivik.milestone.adapters.viewholder.PromotedPostViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredAnnouncementEventViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredApprovalFeedViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredNewsViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredPollPostViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredRecoginitionViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredViewHolder
import com.garrivik.milestone.adapters.viewholder.StandardViewHolder
import com.garrivik.milestone.adapters.viewholder.UpdateAppViewHolder
import com.garrivik.milestone.adapters.viewholder.VideoViewHolder
import com.garrivik.milestone.extension.isTypeFile
import com.garrivik.milestone.extension.isTypeVideo
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.CommentReplyPayload
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.FeedDetailsCardView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.FileBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView
import com.garrivik.milestone.views.custom.postCardViews.PromotedPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredNewsPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPollPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredRecoginitionCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView
import com.garrivik.milestone.views.custom.postCardViews.StandardBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppCardView
import com.garrivik.milestone.views.custom.postCardViews.VideoBasePostCardView
import com.belvelor.common.R

class FeedDetailAdapter : RecyclerView.Adapter<ViewHolder> {

    /**
     * Read by displayShowPrevious only while post is null; once a post is set, its commentsCount
     * is used instead.
     */
    var commentCount: Int = 0
    private var clickListener: OnClickListener? = null
    /**
     * Comments in display order; a comment's adapter position is its index here plus the offset
     * from getActualPosition.
     */
    var commentList = emptyList<Comment>()
    /**
     * When non-null this post occupies position 0, shifts every comment by one, and makes comment
     * cards use the post-based FeedDetailsCardView constructor.
     */
    var post: Post? = null
    private var groups: Groups? = null
    /**
     * Both constructors assign this and context, so they are set before RecyclerView can ask for
     * any view holder.
     */
    private lateinit var contextProvider: ICoroutineContextProvider
    /**
     * Both flags default to true and only the second constructor changes them; they are pushed
     * onto every comment card on each full bind.
     */
    private var enableReply = true
    private var enableReaction = true
    private lateinit var context: Context
    private var caseId: String? = null
    private var processId: String? = null

    companion object {
        /**
         * These two values must stay apart from the numbers getPostViewType can return (0 up to
         * 22), or onCreateViewHolder would build the wrong holder for a row.
         */
        const val TYPE_COMMENT = 102
        const val TYPE_LOAD_COMMENT = 101
    }

    /**
     * Implemented by the host; the adapter loads nothing itself, so the host must fetch older
     * comments and hand them back through updateComment or the index-based update methods.
     */
    interface OnClickListener {
        fun showPreviousComment()
    }

    constructor(
        post: Post?,
        groups: Groups?,
        context: Context,
        contextProvider: ICoroutineContextProvider
    ) {
        // Post mode: caseId and processId stay null and reply and reaction stay enabled.
        this.post = post
        this.groups = groups
        this.context = context
        this.contextProvider = contextProvider
    }

    constructor(caseId: String? = null, processId: String? = null, enableReply: Boolean, enableReaction: Boolean, context: Context, contextProvider: ICoroutineContextProvider) {
        // Mode without a post: post stays null unless updatePostData is called later, so the list
        // starts with the load row or the first comment, and comment cards are built from caseId,
        // processId and the two flags.
        this.caseId = caseId
        this.processId = processId
        this.enableReply = enableReply
        this.enableReaction = enableReaction
        this.context = context
        this.contextProvider = contextProvider
    }

    /**
     * fun to set listener
     */
    fun setClickListener(clickListener: OnClickListener?) {
        // Null is allowed; LoadCommentVH calls the listener through a safe call, so a tap then
        // does nothing.
        this.clickListener = clickListener
    }

    /**
     * fun to update post data
     */
    @JvmOverloads
    fun updatePostData(post: Post, notify: Boolean = true) {
        // The post always sits at position 0, so only that row is notified; with notify false the
        // caller must trigger the refresh itself.
        this.post = post
        if (notify) {
            notifyItemChanged(0)
        }
    }

    /**
     * fun to update post data
     */
    fun updatePostDataWithPayload(post: Post, payload: Any? = null) {
        this.post = post
        // The payload reaches the payload-aware onBindViewHolder for the post card; a null payload
        // makes RecyclerView do a full bind of position 0 instead.
        notifyItemChanged(0, payload)
    }

    /**
     * fun to update comment list
     */
    fun updateComment(commentList: List<Comment>) {
        // Only swaps the list and sends no notification, so the caller must refresh the adapter
        // for the change to appear.
        this.commentList = commentList
    }

    /**
     * fun to fetch the index of comment in list
     */
    fun getCommentIndex(commentId: String): Int {
        // Linear scan comparing ids through ObjectHelper.isSame; returns the list index, not the
        // adapter position, and returns -1 when the id is absent or the list is empty.
        val size = ObjectHelper.getSize(commentList)
        for (i in 0 until size) {
            if (ObjectHelper.isSame(commentList[i].id, commentId)) {
                return i
            }
        }
        return -1
    }

    /**
     * Turns a comment list index into an adapter position. Example: with a post whose
     * commentsCount is 15 and 5 loaded comments, the load row is shown, so index 3 maps to 3 + 2 =
     * 5 (post at 0, load row at 1, comments from 2).
     */
    private fun getActualPosition(position: Int) : Int {
        return if (post == null) {
            if (displayShowPrevious()) {
                position + 1
            } else {
                position
            }
        } else {
            if (displayShowPrevious()) {
                position + 2
            } else {
                position + 1
            }
        }
    }

    /**
     * fun to add comment into list at index
     */
    fun addCommentAtIndex(position: Int, commentList: List<Comment>) {
        // The list is replaced before the offset is computed because displayShowPrevious compares
        // the comment count against the size of this new list.
        this.commentList = commentList
        val actualPos = getActualPosition(position)
        notifyItemInserted(actualPos)
    }

    /**
     * fun to update comment
     */
    fun updateCommentAtIndex(position: Int, commentList: List<Comment>) {
        this.commentList = commentList
        // Same conversion as addCommentAtIndex; a change notification without payload triggers a
        // full rebind of that comment card.
        val actualPos = getActualPosition(position)
        notifyItemChanged(actualPos)
    }

    /**
     * fun to update comment by payload
     */
    fun updateCommentByPayload(position: Int, payload: String, commentList: List<Comment>) {
        this.commentList = commentList
        // The string payload is handed to the comment card's updateCommentByPayload together with
        // the comment at the matching index.
        val actualPos = getActualPosition(position)
        notifyItemChanged(actualPos, payload)
    }

    /**
     * fun to update reply by payload
     */
    fun updateReplyByPayload(commentPosition: Int, replyPosition: Int, payload: String, commentList: List<Comment>) {
        this.commentList = commentList
        val actualPos = getActualPosition(commentPosition)
        // The payload carries the comment's adapter position (already offset) and the reply index
        // as given, and it is passed whole to the comment card's updateCommentByPayload.
        val payLoad = CommentReplyPayload()
        payLoad.name = payload
        payLoad.commentIndex = actualPos
        payLoad.replyIndex = replyPosition
        notifyItemChanged(actualPos, payLoad)
    }

    /**
     * fun to delete comment into list at index
     */
    fun deleteCommentAtIndex(position: Int, commentList: List<Comment>) {
        this.commentList = commentList
        // The removal is notified at the offset computed from the shortened list.
        val actualPos = getActualPosition(position)
        notifyItemRemoved(actualPos)
    }


    /**
     * essential fun of adapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Numbers come from getPostViewType for position 0; TYPE_LOAD_COMMENT and TYPE_COMMENT
        // come from getItemViewType for the other rows.
        return when (viewType) {
            1 -> {
                LinkViewHolder(getLinkPostCardView())
            }
            22 -> {
                SponsoredPollPostViewHolder(getSponsoredPollPostCardView())
            }
            9 -> {
                PromotedPostViewHolder(getPromotedPostCardView())
            }
            3 -> {
                SponsoredNewsViewHolder(getSponsoredNewsPostCardView())
            }
            4 -> {
                SponsoredRecoginitionViewHolder(getSponsoredRecoginitionCardView())
            }
            5 -> {
                SponsoredAnnouncementEventViewHolder(getSponsoredEventAnnoCardView())
            }
            2 -> {
                SponsoredViewHolder(getSponsoredPostCardView())
            }
            19 -> {
                UpdateAppViewHolder(getUpdateAppCardView())
            }
            15 -> {
                VideoViewHolder(getVideoBasePostCardView())
            }
            16 -> {
                FileViewHolder(getFileBasePostCardView())
            }
            18 -> {
                SponsoredApprovalFeedViewHolder(getSponsoredScheduledFeedCardView())
            }
            TYPE_LOAD_COMMENT -> {
                // Builds the "show previous" row, which is bound in LoadCommentVH.setUi.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_load_more_comment, null, false)
                LoadCommentVH(view)
            }
            TYPE_COMMENT -> {
                val holder: ViewHolder
                // Comment cards are built with post and groups in post mode, or with caseId,
                // processId and the enable flags otherwise.
                if (post != null) {
                    holder = CommentVH(getFeedDetailsCardView())
                } else {
                    holder = CommentVH(getFeedDetailsCardViewNullPost())
                }
                holder
            }
            else -> {
                // Also reached for type 0, which getPostViewType returns for NORMAL posts that are
                // neither video nor file and for types other than NORMAL and SPONSORED.
                StandardViewHolder(getStandardBasePostCardView())
            }
        }
    }

    @ExcludeGenerated
    fun getUpdateAppCardView(): UpdateAppCardView {
        return UpdateAppCardView(context, null)
    }

    @ExcludeGenerated
    fun getSponsoredPollPostCardView(): SponsoredPollPostCardView {
        return SponsoredPollPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getLinkPostCardView(): LinkPostCardView {
        return LinkPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getSponsoredScheduledFeedCardView(): SponsoredScheduledFeedCardView {
        return SponsoredScheduledFeedCardView(context, true)
    }

    @ExcludeGenerated
    fun getSponsoredPostCardView(): SponsoredPostCardView {
        return SponsoredPostCardView(context).initialiseView()
    }

    @ExcludeGenerated
    fun getSponsoredRecoginitionCardView(): SponsoredRecoginitionCardView {
        return SponsoredRecoginitionCardView(context, null)
    }

    @ExcludeGenerated
    fun getSponsoredNewsPostCardView(): SponsoredNewsPostCardView {
        return SponsoredNewsPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getSponsoredEventAnnoCardView(): SponsoredEventAnnoCardView {
        return SponsoredEventAnnoCardView(context, null).initialiseView()
    }

    @ExcludeGenerated
    fun getPromotedPostCardView(): PromotedPostCardView {
        return PromotedPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getStandardBasePostCardView(): StandardBasePostCardView {
        return StandardBasePostCardView(context)
    }

    @ExcludeGenerated
    fun getFileBasePostCardView(): FileBasePostCardView {
        return FileBasePostCardView(context)
    }

    @ExcludeGenerated
    fun getVideoBasePostCardView(): VideoBasePostCardView {
        return VideoBasePostCardView(context, null)
    }

    @ExcludeGenerated
    fun getFeedDetailsCardViewNullPost(): FeedDetailsCardView {
        // Builds a comment card for the mode without a post, passing the case and process ids and
        // the reply and reaction flags.
        return FeedDetailsCardView(context, caseId, processId, enableReply, enableReaction, contextProvider).initialise()
    }

    @ExcludeGenerated
    fun getFeedDetailsCardView(): FeedDetailsCardView {
        // Builds a comment card tied to the current post and groups.
        return FeedDetailsCardView(context, post, groups, contextProvider).initialise()
    }

    override fun getItemCount(): Int {
        // Comments plus one row for the post and one for the load row when each applies. Example:
        // post set, commentsCount 15, 5 comments loaded gives 5 + 2 = 7; no post, commentCount 8
        // gives just the list size.
        var size = 0
        size = ObjectHelper.getSize(commentList)
        if (displayShowPrevious()) {
            size += if (post != null) {
                2
            } else {
                1
            }
        } else {
            if (post != null) {
                size++
            }
        }
        return size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Logger.d("holder: $holder")
        // Position 0 holds the post only when one is set; without a post it may be the load row or
        // the first comment, so binding continues below.
        if (position == 0) {
            if (post != null) {
                displayPost(post!!, holder)
                return
            }
        }
        if (holder is CommentVH) {
            // Flags and the load-more state are reapplied on every bind because card views are
            // recycled between rows.
            holder.cardView.updateEnableReply(enableReply)
            holder.cardView.updateEnableReaction(enableReaction)
            holder.cardView.updateShowLoadMore(true)
            if (post != null) {
                // Undoes the offset from getActualPosition: minus 2 with post and load row, minus
                // 1 with only one of them, minus 0 with neither.
                if (displayShowPrevious()) {
                    holder.cardView.setCommentCard(commentList[position - 2])
                } else {
                    holder.cardView.setCommentCard(commentList[position - 1])
                }
            } else {
                if (displayShowPrevious()) {
                    holder.cardView.setCommentCard(commentList[position - 1])
                } else {
                    holder.cardView.setCommentCard(commentList[position])
                }
            }
        } else if (holder is LoadCommentVH) {
            holder.setUi()
        }
    }

    @ExcludeGenerated
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.d("payload: $payloads | holder: $holder")
        // Each payload is applied separately; comment cards get the comment at the same offset
        // index used in the full bind.
        if (payloads.isNotEmpty()) {
            payloads.forEach {
                if (holder is CommentVH) {
                    Logger.d("here $holder")
                    if (displayShowPrevious()) {
                        if (post == null) {
                            holder.cardView.updateCommentByPayload(commentList[position - 1], it)
                        } else {
                            holder.cardView.updateCommentByPayload(commentList[position - 2], it)
                        }
                    } else {
                        if (post == null) {
                            holder.cardView.updateCommentByPayload(commentList[position], it)
                        } else {
                            holder.cardView.updateCommentByPayload(commentList[position - 1], it)
                        }
                    }
                } else {
                    // Copied into a local so the null check smart-casts; without a post, payloads
                    // for non-comment holders are ignored.
                    val mPost = post
                    if (mPost != null) {
                        if (holder is SponsoredViewHolder) {
                            // This payload makes the sponsored card rebuild fully through
                            // setMerchantCard; any other payload goes to its incremental update.
                            if (it == "SPONSORED_ACTION_REFRESH") {
                                holder.postCardView.setMerchantCard(mPost, false)
                            } else {
                                holder.postCardView.updatePostByPayload(mPost, it, false)
                            }

                        } else if (holder is SponsoredNewsViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)

                        } else if (holder is SponsoredApprovalFeedViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)

                        } else if (holder is LinkViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)

                        } else if (holder is VideoViewHolder) {
                            // Video, file and standard cards take the payload through
                            // setCardValues rather than updatePostByPayload.
                            holder.postCardView.setCardValues(mPost, it, false)
                        } else if (holder is FileViewHolder) {
                            holder.postCardView.setCardValues(mPost, it, false)
                        } else if (holder is PromotedPostViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)
                        }
                        else if (holder is StandardViewHolder) {
                            holder.postCardView.setCardValues(mPost, it, false)
                        } else if (holder is SponsoredRecoginitionViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)

                        } else if (holder is SponsoredAnnouncementEventViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)
                        } else if (holder is SponsoredPollPostViewHolder) {
                            holder.postCardView.updatePostByPayload(mPost, it, false)
                        }
                    }

                }
            }
        } else {
            // An empty payload list falls back to RecyclerView's default, which calls the full
            // onBindViewHolder(holder, position).
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type layout must mirror getItemCount and the index offsets in both bind methods;
        // changing one without the others misaligns comments.
        if (post != null) {
            if (position == 0) {
                return getPostViewType(post!!)
            } else if (position == 1 && displayShowPrevious()) {
                return TYPE_LOAD_COMMENT
            }
            return TYPE_COMMENT
        } else {
            if (position == 0 && displayShowPrevious()) {
                return TYPE_LOAD_COMMENT
            }
        }
        return TYPE_COMMENT
    }

    fun displayShowPrevious(): Boolean {
        // Uses post.commentsCount when a post is set, otherwise commentCount.
        val count = if (post == null) {
            commentCount
        } else if (post != null) {
            post!!.commentsCount
        } else {
            0
        }
        // The load row appears only when more than 10 comments exist and not all are loaded.
        // Examples: count 12 with 10 loaded gives true; count 11 with 11 loaded gives false; count
        // 8 always gives false.
        return count > 10 && count > ObjectHelper.getSize(commentList)
    }


    @ExcludeGenerated
    private fun getPostViewType(post: Post): Int {
        var type = 0
        // The run block is inline, so each return inside it leaves getPostViewType directly.
        post.run {
            // Checked first, so a post with a postVersion above 5 gets the update-app card
            // whatever its template; a LINK template comes next and wins over the type checks
            // below.
            if (!ObjectHelper.isEmpty(postVersion) && 5 < this.postVersion) {
                return 19
            } else if ("LINK".equals(template, true)) {
                return 1
            }
            // This type check is case-sensitive, unlike the template checks; a NORMAL post that is
            // neither video nor file keeps 0 and gets the standard card.
            if (this.type == "NORMAL") {
                if (post.isTypeVideo()) {
                    type = 15
                } else if (post.isTypeFile()) {
                    type = 16
                }
                return type
            }
            // Templates are compared ignoring case and checked in this order: promoted, news,
            // badge, announcement or event, approval or card, then poll.
            if (post.type == "SPONSORED") {
                if (post.template.equals("PROMOTED_POST", true)) {
                    // a promoted post without a link uses the announcement/event card
                    type = if (ObjectHelper.isNotEmpty(post.templateData?.linkData?.link)) 9 else 5
                } else if (post.template.equals(
                        "NEWS",
                        true
                    )
                ) {
                    type = 3
                } else if (post.template.equals(
                        "BADGE",
                        true
                    )
                ) {
                    type = 4
                } else if (post.template.equals(
                        "ANNOUNCEMENT",
                        true
                    )
                    || post.template.equals(
                        "EVENT",
                        true
                    )
                ) {
                    type = 5
                } else if ("APPROVAL".equals(
                        post.template,
                        true
                    ) || "CARD".equals(post.template, true)
                ) {
                    type = 18
                } else if (post.sponsoredData != null && "POLL".equals(
                        post.sponsoredData?.appName, true)
                    && post.sponsoredData?.poll != null) {
                    // Poll needs both an appName of POLL and a non-null poll; otherwise the
                    // generic sponsored card (2) is used.
                    type = 22
                } else {
                    type = 2
                }
            }
            // Posts whose type is neither NORMAL nor SPONSORED reach here with 0.
            return type
        }
    }

    /**
     * Exposes the card so the binds can call its comment-specific update methods.
     */
    inner class CommentVH(val cardView: FeedDetailsCardView) : ViewHolder(cardView)

    inner class LoadCommentVH(itemView: View) : ViewHolder(itemView) {
        /**
         * Looked up once per holder; the layout must contain tv_show_previous or the lookup fails
         * when the holder is created.
         */
        private var tvShowPrevious: SCTextView = itemView.findViewById(R.id.tv_show_previous)

        fun setUi() {
            // Runs on every bind, reapplying the theme colour and replacing the click listener.
            ColoriseUtil.coloriseText(tvShowPrevious, getAppTheme().darkTextColor)
            tvShowPrevious.setOnClickListener {
                clickListener?.showPreviousComment()
            }
        }
    }

    @ExcludeGenerated
    fun displayPost(post: Post, holder: ViewHolder) {
        // Full bind of the post card at position 0; every handled card gets removeFeedListInfo,
        // and most also call showCompleteText (the news and approval cards do not).
        // UpdateAppViewHolder has no branch here, so that card gets no values from this method.
        if (holder is StandardViewHolder) {
            SCLogsManager.getSCLogger().logDebug("StandardViewHolder")
            holder.postCardView.setCardValues(post, null, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is VideoViewHolder) {
            SCLogsManager.getSCLogger().logDebug("VideoViewHolder")
            holder.postCardView.setCardValues(post, null, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is FileViewHolder) {
            SCLogsManager.getSCLogger().logDebug("FileViewHolder")
            holder.postCardView.setCardValues(post, null, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is PromotedPostViewHolder) {
            SCLogsManager.getSCLogger().logDebug("PromotedPostViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is SponsoredAnnouncementEventViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredAnnouncementEventViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is SponsoredNewsViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredNewsViewHolder")
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is SponsoredRecoginitionViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredRecoginitionViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is SponsoredViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is SponsoredApprovalFeedViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredApprovalFeedViewHolder")
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is LinkViewHolder) {
            SCLogsManager.getSCLogger().logDebug("LinkViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        } else if (holder is SponsoredPollPostViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredPollPostViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()

        }
    }

    @ExcludeGenerated
    fun getAppTheme(): AppTheme {
        // Theme lookup goes through the adapter's stored context, the same one used for every card
        // this adapter builds.
        return AppTheme.getInstance(context)
    }
}
