package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.GetCommentListEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.util.Date
import kotlinx.coroutines.launch

class FeedDetailFragment : BaseFragment(), View.OnClickListener, CreateCommentView.CreateCommentInteractionListener,
    BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {

    lateinit var binding: FragmentFeedDetailBinding
    var feedDetailAdapter: FeedDetailAdapter? = null
    private lateinit var adapterClickListener: FeedDetailAdapter.OnClickListener
    var currentPage = 0
    private var mCommentList = mutableListOf<Comment>()
    var mPost: Post? = null
    private var caseId: String? = null
    private var processId: String? = null

    private var fromReply = false
    private var replyToComment: Comment? = null
    /**
     * -2 marks that no initial scroll position was given.
     */
    private var intialScrollPosition: Int = -2
    private var isFromReadMore = false
    private var isFromApprovalFeed = false

    private var enableCreateComment: Boolean = false
    private var enableReaction: Boolean = false


    internal fun updateCommentAtIndex(position: Int, payload: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            feedDetailAdapter?.updateCommentByPayload(position, payload, mCommentList)
        }
    }

    internal fun updateReplyAtIndex(commentPosition: Int, replyPosition: Int, payload: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            feedDetailAdapter?.updateReplyByPayload(commentPosition, replyPosition, payload, mCommentList)
        }
    }

    internal fun showRetryOnPost(showRetryUploadPost: ShowRetryUploadPost) {
        runOnUIThread {
            mPost!!.uploadPaused = showRetryUploadPost.isUploadPaused
            // Row 0 holds the post, so only that row is redrawn for the paused state.
            feedDetailAdapter!!.notifyItemChanged(0)
        }
    }

    internal fun createLocalComment(
        commentCreateRequest: CommentCreateRequest,
        isEditMode: Boolean,
        isForReview: Boolean = false,
        createdAt: Date? = null
    ) {
        val localResponse = createLocalResponseObject(commentCreateRequest, createdAt)
        createComment(localResponse, isEditMode, isForReview)
    }

    internal fun uploadFileByService(fileUploaderModel: FileUploaderModel, isUploadCancelable: Boolean) {
        val uploadServiceIntent = Intent(activity, UploadAttachmentService::class.java)
        uploadServiceIntent.action = "action_start_upload"
        uploadServiceIntent.putExtra("com.evmemex.talk.extra_post_create_request", fileUploaderModel as Parcelable)
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_channel_id",
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        )
        uploadServiceIntent.putExtra("com.evmemex.talk.extra_is_upload_cancelable", isUploadCancelable)
        // Without a loaded post, the upload is keyed by caseId instead of a post id.
        mPost?.let {
            uploadServiceIntent.putExtra("com.evmemex.talk.extra_post_id", it.id)
        } ?: kotlin.run {
            uploadServiceIntent.putExtra("com.evmemex.talk.extra_post_id", caseId)
        }

        // requireActivity would throw once the fragment is detached, so a detached fragment only
        // logs and starts no upload.
        if (activity != null) {
            SCLogsManager.getSCLogger().logDebug("Starting Service to Upload Attachments for Comments")
            requireActivity().startService(uploadServiceIntent)
        } else {
            SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null")
        }
    }

    internal fun onFetchComment(commentListEvent: GetCommentListEvent) {
        if (!isFromApprovalFeed) {
            // A hidden fragment ignores fetched comments. Approval-feed screens ignore them in
            // every case.
            if (isHidden) {
                return
            }

            val isFromTask = isFromTask()
            if (isFromTask) {
                lifecycleScope.launch(coroutineContextProvider.main) {
                    displayTaskComments(commentListEvent)
                }
            } else {
                if (activity != null) {
                    val fetchCommentThread = FetchCommentThread(activity as Activity,
                            commentListEvent, feedDetailAdapter, this, binding.rvFeedDetail, mPost)
                    fetchCommentThread.start()
                }
            }
        }
    }

    private fun setupTaskCommentAdapter() {
        feedDetailAdapter = FeedDetailAdapter(
            caseId,
            processId,
            enableCreateComment,
            enableReaction,
            requireContext(),
            coroutineContextProvider
        ).also {
            it.setClickListener(adapterClickListener)
        }

        binding.rvFeedDetail.adapter = feedDetailAdapter
    }

    private fun displayTaskComments(event: GetCommentListEvent) {
        val commentList = event.commentList
        if (ObjectHelper.isNotEmpty(commentList)) {
            val id = commentList?.get(0)?.caseId
            // Only the first comment's caseId is checked. Pages for a different case are dropped,
            // and an empty page changes nothing, not even the comment count.
            if (ObjectHelper.isSame(id, caseId)) {
                PreferenceManager.setFromFeedListPage(false)
                if (currentPage == 0) {
                    mCommentList.clear()
                    feedDetailAdapter?.let {
                        if (it.itemCount > 1) {
                            // Adapter position 0 is the post itself and comments start at 1, so
                            // this removes every comment row and keeps the post. With itemCount 5
                            // it removes 4 rows starting at 1.
                            it.notifyItemRangeRemoved(1, it.itemCount - 1)
                        }
                    }
                }
                // Comments from this event are prepended, so each later page lands ahead of the
                // comments already held. Page 0 first clears the list, leaving only the new page.
                commentList!!.reversed()
                val commentsSize = ObjectHelper.getSize(commentList)
                mCommentList.addAll(0, commentList)
                if (feedDetailAdapter == null) {
                    setupTaskCommentAdapter()
                    feedDetailAdapter?.updateComment(mCommentList)
                } else {
                    feedDetailAdapter?.let {
                        it.updateComment(mCommentList)
                        feedDetailAdapter?.notifyDataSetChanged()
                        // The layout manager state is saved before the insert and restored after
                        // it, so the visible scroll position stays put while rows are added above
                        // it.
                        val state = binding.rvFeedDetail.layoutManager?.onSaveInstanceState()
                        it.notifyItemRangeInserted(1, commentsSize)
                        binding.rvFeedDetail.layoutManager?.onRestoreInstanceState(state)
                    }
                }

                // The total count is taken from the first page only. Later pages leave it
                // unchanged.
                if (event.pageNumber == 0) {
                    feedDetailAdapter!!.setCommentCount(event.count)
                }
                // -2 means no scroll target was requested. 1 scrolls to the last row and any other
                // value to the one before it. With itemCount 10 that is position 9 or 8.
                if (isFromReadMore && intialScrollPosition != -2) {
                    val scrollToPosition = if (intialScrollPosition == 1) {
                        feedDetailAdapter!!.itemCount - 1
                    } else {
                        feedDetailAdapter!!.itemCount - 2
                    }
                    binding.rvFeedDetail.smoothScrollToPosition(scrollToPosition)
                    isFromReadMore = false
                }
                val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
                if (currentFragment != null) {
                    currentFragment.dismissProgressDialog()
                }
                if (fromReply) {
                    val comment = replyToComment!!
                    // A reply always targets the top-level comment. If the chosen comment already
                    // has a parent, the reply goes under that parent, while the mention still
                    // carries the chosen comment's own id.
                    var commentParentId = comment.id
                    if (ObjectHelper.isNotEmpty(comment.parentId)) {
                        commentParentId = comment.parentId
                    }
                    requestKeyboardFocusWithMention(
                        comment.spotUser?.id,
                        comment.spotUser?.name,
                        commentParentId, comment.id
                    )
                }
            }
        }
    }

    internal fun onFetchCommentReply(commentListEvent: GetCommentListEvent, parentCommentId: String?) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            val index = feedDetailAdapter!!.getCommentIndex(parentCommentId)
            // The index comes from the adapter but is used on mCommentList, so it must be inside
            // both. Otherwise the reply batch is dropped.
            if (index > -1 && index < mCommentList.size) {
                val replies: MutableList<Comment> = mutableListOf()
                if (!ObjectHelper.isEmpty(mCommentList[index].replies)) {
                    replies.addAll(mCommentList[index].replies)
                }
                for (replyComment in commentListEvent.commentList!!) {
                    // indexOf matches by equals, so a reply already held is replaced in place
                    // rather than added twice. Unmatched replies are appended.
                    val replyIndex = replies.indexOf(replyComment)
                    if (replyIndex > -1) {
                        replies[replyIndex] = replyComment
                    } else {
                        replies.add(replyComment)
                    }
                }
                // Replies are kept oldest first. compareValues orders a null createdAt ahead of
                // any date.
                replies.sortWith(java.util.Comparator { first: Comment?, second: Comment? ->
                    compareValues(
                        first?.createdAt,
                        second?.createdAt
                    )
                })
                mCommentList[index].replies = replies
                feedDetailAdapter?.notifyDataSetChanged()
            } else {
                SCLogsManager.getSCLogger().logDebug("Ignoring reply, comment not found")
            }
        }
    }
}
