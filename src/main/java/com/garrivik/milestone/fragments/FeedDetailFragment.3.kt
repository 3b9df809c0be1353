package com.garrivik.milestone.fragments

import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SelectFeedTabEvent
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.PollAnswerOption
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.launch

class FeedDetailFragment : BaseFragment(),
    View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener,
    BackAndTitleOnly,
    BottomSheetCustomCallbacks,
    HandleBackPress,
    IOneAppParameterView {

    internal lateinit var binding: FragmentFeedDetailBinding

    private var fromWhere: String? = null
    private var fromnotification = false
    private var fromDeeplink = false
    private var caseId: String? = null

    private var mCommentList: MutableList<Comment> = ArrayList()
    internal var mPost: Post? = null

    private var feedDetailAdapter: FeedDetailAdapter? = null
    private var downloader: DownloadFileFromURL? = null

    private var popup: PopupMenu? = null

    private var editComment: Comment? = null

    private fun createComment(
        newComment: CommentCreateResponse,
        isEditMode: Boolean,
        isForReview: Boolean,
    ) {
        try {
            val fragment =
                FragmentUtils.getInstance()
                    .getCurrentFragment(activity)
            fragment?.dismissProgressDialog()

            // Only comments written by the current user are added to this screen; a response for
            // any other user is ignored.
            if (newComment._user.id.equals(UserRepository.getInstance().currentUserId, ignoreCase = true)) {
                val comment = Comment()
                comment.id = newComment._id
                comment.text = newComment.text
                comment.userLiked = false
                comment.likesCount = 0.toLong()
                comment.spotUser = newComment._user
                if (newComment._post != null) {
                    comment.postId = newComment._post.id
                    comment.spotId = newComment._post.spotId
                }
                // A null parent becomes an empty string, so the isNotEmpty checks below treat this
                // as a top-level comment rather than a reply.
                comment.parentId = newComment.getParent() ?: ""
                comment.caseId = newComment.getCaseId() ?: ""
                comment.userId = newComment._user.id
                comment.attachments = newComment.getAttachments()
                comment.templateData = newComment.templateData

                // A comment with attachments is shown as still uploading until the server confirms
                // it.
                if (ObjectHelper.isNotEmpty(comment.attachments)) {
                    comment.isUploading = true
                    comment.isUploadedToServer = false
                    comment.isEdit = newComment.isEdit
                }
                if ((editComment != null) || ObjectHelper.isEmpty(newComment)) {
                    comment.createdAt = editComment!!.createdAt
                    comment.modifiedAt = editComment!!.modifiedAt
                } else {
                    comment.createdAt = newComment.getCreatedAt()
                    comment.modifiedAt = newComment.getModifiedAt()
                }

                // Edit and review replace the existing entry in place. Every other case appends a
                // new comment or reply.
                if (isEditMode || isForReview) {
                    val count = ObjectHelper.getSize(mCommentList)
                    var index = 0
                    if (ObjectHelper.isNotEmpty(comment.parentId)) {
                        for (i in 0 until count) {
                            val commentItem = mCommentList[i]
                            if (ObjectHelper.isSame(comment.parentId, commentItem.id)) {
                                val countreply = ObjectHelper.getSize(commentItem.replies)
                                index = 0
                                while (index < countreply) {
                                    val replyItem = commentItem.replies[index]
                                    if (ObjectHelper.isSame(replyItem.id, comment.id)) {
                                        // Reactions and creation time are copied from the old
                                        // reply so an edit does not reset them.
                                        comment.userLiked = replyItem.userLiked
                                        comment.likesCount = replyItem.reactionsCount
                                        comment.reactionsCount = replyItem.reactionsCount
                                        comment.userReacted = replyItem.userReacted
                                        comment.userReaction = replyItem.userReaction
                                        comment.createdAt = replyItem.createdAt

                                        // Removing and re-adding at the same index keeps the reply
                                        // in its place in the thread.
                                        commentItem.replies.removeAt(index)
                                        commentItem.replies.add(index, comment)
                                        feedDetailAdapter!!.updateCommentAtIndex(
                                            i,
                                            mCommentList,
                                        )
                                        // The scroll target is one ahead of the list index,
                                        // matching the offset used in the other branches.
                                        binding.rvFeedDetail.smoothScrollToPosition(
                                            (i + 1),
                                        )
                                        break
                                    }
                                    index++
                                }
                                // The search stops at the first matching parent, even when none of
                                // its replies matched.
                                break
                            }
                        }
                    } else {
                        while (index < count) {
                            if (mCommentList[index].id.equals(comment.id, ignoreCase = true)) {
                                comment.userLiked = mCommentList[index].userLiked
                                comment.likesCount =
                                    mCommentList[index].likesCount
                                comment.reactionsCount =
                                    mCommentList[index].reactionsCount
                                comment.userReacted =
                                    mCommentList[index].userReacted
                                comment.userReaction =
                                    mCommentList[index].userReaction
                                // Replies and their count are copied from the old entry so the
                                // rebuilt comment keeps the thread already loaded.
                                comment.replies = mCommentList[index].replies
                                comment.commentsCount = mCommentList[index].commentsCount

                                // Removing and re-adding at the same index keeps the comment in
                                // its place in the list.
                                mCommentList.removeAt(index)
                                mCommentList.add(index, comment)
                                feedDetailAdapter!!.updateCommentAtIndex(
                                    index,
                                    mCommentList,
                                )

                                binding.rvFeedDetail.smoothScrollToPosition((index + 1))
                                val postCommentViewModel = PostCommentRepository.getInstance()
                                // The list is updated locally first; the server call runs
                                // afterwards on the IO dispatcher.
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    updateCommentOnServer(
                                        postCommentViewModel,
                                        comment,
                                    )
                                }
                                break
                            }
                            index++
                        }
                    }
                } else {
                    var index = 0
                    if (ObjectHelper.isNotEmpty(comment.parentId)) {
                        val count = mCommentList.size
                        while (index < count) {
                            val item = mCommentList[index]
                            if (ObjectHelper.isSame(item.id, comment.parentId)) {
                                item.replies.add(comment)
                                // A reply raises its parent's commentsCount, not the post's.
                                item.commentsCount = item.commentsCount + 1
                                feedDetailAdapter!!.updateCommentAtIndex(
                                    index,
                                    mCommentList,
                                )
                                // The scroll target moves one more place when the adapter shows
                                // its "show previous" row.
                                index =
                                    if ((feedDetailAdapter!!.displayShowPrevious())) (index + 2) else (index + 1)
                                scrollToPosition(binding.rvFeedDetail, index)
                                val postCommentViewModel = PostCommentRepository.getInstance()
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    addReplyOnServer(
                                        postCommentViewModel,
                                        comment,
                                    )
                                }
                                break
                            }
                            index++
                        }
                    } else {
                        // A top-level comment always goes to the end of the list and raises the
                        // post's commentsCount by one.
                        mCommentList.add(comment)
                        if (mPost != null) {
                            mPost!!.commentsCount = mPost!!.commentsCount + 1
                        }
                        feedDetailAdapter!!.addCommentAtIndex(
                            ObjectHelper.getSize(mCommentList) - 1,
                            mCommentList,
                        )
                        binding.rvFeedDetail.smoothScrollToPosition(feedDetailAdapter!!.getItemCount())
                        val postCommentViewModel = PostCommentRepository.getInstance()
                        lifecycleScope.launch(coroutineContextProvider.io) {
                            addCommentOnServer(
                                postCommentViewModel,
                                comment,
                            )
                        }
                    }
                }

                // The group manager takes precedence, and only one of the two post lists is
                // updated.
                if (groupPostListStateManager != null) {
                    groupPostListStateManager!!.addCommentInPostList(comment)
                } else if (postListStateManager != null) {
                    postListStateManager!!.addCommentInPostList(comment)
                }

                BusProvider.getInstance().post(UserPostListCommentUpdate(comment))
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)

        }
    }


    /**
     * Scrolls in two steps: first bring the item to the top, then, once it is measured, align its
     * bottom with the list's bottom.
     */
    private fun scrollToPosition(rv: RecyclerView, itemPosition: Int) {
        val layoutManager = rv.layoutManager as LinearLayoutManager?
        layoutManager!!.scrollToPositionWithOffset(itemPosition, 0)
        // Once laid out, align the item's bottom with the bottom of the list.
        rv.post(
            Runnable {
                // This is null if the item was not laid out; the list then stays at the first
                // scroll.
                val itemList = layoutManager.findViewByPosition(itemPosition)
                if (itemList != null) {
                    // Example: a list 1000 px tall and an item 300 px tall give an offset of 700,
                    // so the item's bottom sits at the list's bottom.
                    layoutManager.scrollToPositionWithOffset(
                        itemPosition,
                        rv.getMeasuredHeight() - itemList.getMeasuredHeight(),
                    )
                }
            },
        )
    }

    /**
     * The instance is looked up again on every access and is not cached here.
     */
    private val postListStateManager: PostListStateManager?
        get() = ActivityPostListStateManager.getInstance()

    private val groupPostListStateManager: PostListStateManager?
        get() = GroupPostListStateManager.getInstance()

    /**
     * Listeners are cleared and the download is cancelled so nothing calls back into a destroyed
     * view.
     */
    override fun onDestroyView() {
        if (popup != null) {
            popup!!.dismiss()
            popup = null
        }
        binding.createCommentView.setCreateCommentInteractionListener(null)
        binding.createCommentView.closeMentionPopUp()
        if (feedDetailAdapter != null) {
            feedDetailAdapter!!.setClickListener(null)
        }
        stopTimer()
        if (downloader != null) {
            downloader!!.cancelTask()
        }
        downloader = null

        // Leaving a post that was opened from a notification asks the feed to reselect its tab.
        if (fromnotification) {
            BusProvider.getInstance().post(SelectFeedTabEvent())
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaching the adapter here means the RecyclerView no longer holds a reference to it.
        binding.rvFeedDetail.adapter = null
        super.onDestroy()
    }

    /**
     * Returns null instead of throwing when the JSON cannot be parsed.
     */
    private fun fetchPostToRefresh(jsonObject: String): Post? {
        val gson = JsonParseUtils.getGson()
        val post: Post
        try {
            post = gson.fromJson(jsonObject, Post::class.java)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
            return null
        }
        return post
    }

    // Copies the user's answers and the option counts from the poll JSON into the post's poll.
    private fun setUpdatedPollData(tempPost: Post?, jsonData: String): Post? {
        val gson = JsonParseUtils.getGson()
        try {
            val poll = gson.fromJson(jsonData, Poll::class.java)
            // Nothing is changed unless the parsed poll has answers and options and the post
            // already has a poll.
            if (poll != null && tempPost != null && tempPost.sponsoredData != null && tempPost.sponsoredData!!.poll != null && poll.userPollAnswers != null && !poll.userPollAnswers!!.isEmpty() && poll.answerOptions != null && !poll.answerOptions!!.isEmpty()
            ) {
                tempPost.sponsoredData!!.poll!!.userPollAnswers = poll.userPollAnswers
                tempPost.sponsoredData!!.poll!!.isParticipated = true

                val pollAnswerOptionList: List<PollAnswerOption>? =
                    tempPost.sponsoredData?.poll!!.answerOptions
                if (pollAnswerOptionList != null) {
                    for (pollAnswerOption in pollAnswerOptionList) {
                        // Ids are compared ignoring case. Options missing from the JSON keep their
                        // old count.
                        for (maxPolVmo in poll.answerOptions!!) {
                            if (maxPolVmo.id.equals(pollAnswerOption.id, ignoreCase = true)) {
                                pollAnswerOption.count = maxPolVmo.count
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // On failure the post is still returned, possibly partly updated.
            SCLogsManager.getSCLogger().logError(ex)
        }

        return tempPost
    }

    fun getUserId(): String? {
        return UserRepository.getInstance().currentUserId
    }

    private fun isFromTask(): Boolean {
        return ObjectHelper.isSame("from_task", fromWhere)
    }

    fun isFromNotification(): Boolean {
        return fromnotification
    }

    fun isFromDeeplink(): Boolean {
        return fromDeeplink
    }

    /**
     * Null until a post is set.
     */
    fun getPostId(): String? {
        var postId: String? = null
        if (mPost != null) {
            postId = mPost!!.id
        }
        return postId
    }

    fun getGroupId(): String? {
        var groupId: String? = null
        if (mPost != null) {
            groupId = mPost!!.groupId
        }
        return groupId
    }

    fun getUserName(): String? {
        return UserRepository.getInstance().currentUserName
    }

    /**
     * Trims characters with code 0x20 or lower from both ends. For example, "  hi\n" becomes "hi".
     */
    private fun getCommentText(): String {
        val userNameMetaInfoList = binding.createCommentView.getUserNameMetaInfoList()

        val originalText: String = binding.createCommentView.getCommentText()
        val newText = convertToFormattedString(userNameMetaInfoList, originalText)
        var startIndex1 = 0
        var endIndex1 = newText.length - 1
        var flageIndex = false
        // The scan moves the start forward to the first visible character, then moves the end
        // back. Empty or all-blank text ends with start one past end, which gives an empty string.
        while (startIndex1 <= endIndex1) {
            val index = if (!flageIndex) startIndex1 else endIndex1
            val match = newText[index].code <= 0x20
            if (!flageIndex) {
                if (!match) flageIndex = true else startIndex1++
            } else {
                if (match) endIndex1-- else break
            }
        }
        val formatText = newText.subSequence(startIndex1, endIndex1 + 1).toString()
        return formatText
    }

    private fun getCommentAttachments(): List<Attachment>? {
        return binding.createCommentView.getCommentAttachments()
    }

    private fun getTemplateData(): TemplateData? {
        return binding.createCommentView.getTemplateData()
    }

    fun getCommentList(): MutableList<Comment> {
        return mCommentList
    }
}
