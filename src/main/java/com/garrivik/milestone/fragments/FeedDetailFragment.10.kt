package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.GetCommentListEvent
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class FeedDetailFragment : BaseFragment(), View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly,
    BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {
    lateinit var binding: FragmentFeedDetailBinding
    private val adapterClickListener: AdapterClickListener = AdapterClickListener(this)
    private var postId: String? = null
    private var commentIdFromAlerts: String? = null


    private var fromWhere: String? = null

    lateinit var mCommentList: MutableList<Comment>
    var currentPage = 0

    var isFromMoreComment = false

    var isFromReadMore = false

    var replyToComment: Comment? = null
    var fromReply: Boolean = false

    var isFromComments = false

    var feedDetailAdapter: FeedDetailAdapter? = null

    var intialScrollPosition: Int = 0

    var groups: Groups? = null

    private var timerHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    private var progressBarContainer: LinearLayout? = null
    private var failureButtonContainer: LinearLayout? = null

    fun openPostViaDeepLink(postId: String, channelId: String) {
        // The launch is tied to the fragment's lifecycle, so it is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch(coroutineContextProvider.main) {
            openPostViaDeepLinkBlock(postId, channelId, this@FeedDetailFragment)
        }
    }

    private fun stopTimer() {
        // Search mode never touches the timer, progress or failure views. Outside that mode, the
        // !! on the containers requires them to be set.
        if(ObjectHelper.isSame("from_search", fromWhere)) return
        // Both references are dropped after the removal, so a second call does nothing.
        if (timeoutRunnable != null && timerHandler != null) {
            timerHandler?.removeCallbacks(timeoutRunnable!!)
            timeoutRunnable = null
            timerHandler = null
        }
    }

    private fun toggleProgressBar(shouldShow: Boolean) {
        if(ObjectHelper.isSame("from_search", fromWhere)) return
        progressBarContainer!!.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun toggleFailureContainer(shouldShow: Boolean) {
        if(ObjectHelper.isSame("from_search", fromWhere)) return
        failureButtonContainer!!.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    // To dismiss Mention popUpWindow
    fun dismissMentionsPopUpWindow() {
        binding.createCommentView.closeMentionPopUp()
    }

    companion object {
        /**
         * Ids are compared ignoring case. A null id or an empty list always gives false.
         */
        private fun isCommentAlreadyInList(newComment: Comment?, commentList: List<Comment>?): Boolean {
            if (newComment?.id == null || commentList.isNullOrEmpty()) return false
            for (comment in commentList) {
                if (newComment.id.equals(comment.id, true)) {
                    return true
                }
            }
            return false
        }
    }
    /**
     * This only applies in embedded mode. Each "postId" entry replaces the arguments with a new
     * Bundle, so the last match wins, and the comment id is always cleared to an empty string.
     */
    override fun setParameters(names: List<String?>?, values: List<String?>?) {
        if (BaseApplication.configDetails.isEmbeddedMode) {
            if (!names.isNullOrEmpty()) {
                for (i in names.indices) {
                    if (names[i] == "postId") {
                        arguments = Bundle()
                        val `val`: String? = values?.get(i)
                        arguments?.putString("post_id", `val`)
                        arguments?.putString("comment_id", "")
                    }
                }
            }
        }
    }

    // Applies a fetched page of comments to the comment list on the UI thread.
    private class FetchCommentThread(
        activity: Activity?,
        commentListEvent: GetCommentListEvent,
        adapter: FeedDetailAdapter?,
        fragment: FeedDetailFragment,
        listView: RecyclerView?,
        post: Post?
    ) : Thread() {
        var activity: WeakReference<Activity> = WeakReference(activity)
        var commentListEvent: GetCommentListEvent = commentListEvent
        var adapterWeakReference: WeakReference<FeedDetailAdapter> =
            WeakReference(adapter)
        var fragmentWeakReference: WeakReference<FeedDetailFragment> =
            WeakReference(fragment)
        var listViewWeakReference: WeakReference<RecyclerView> =
            WeakReference(listView)
        var postWeakReference: WeakReference<Post> = WeakReference(post)
        var commentAdapter: FeedDetailAdapter? = null
        /**
         * The references are read here, and the run stops if the activity, fragment, list or post
         * is already gone. All list and adapter changes then happen on the UI thread.
         */
        override fun run() {
            val activityWeak: Activity? = activity.get()
            commentAdapter = adapterWeakReference.get()
            val fragment: FeedDetailFragment? = fragmentWeakReference.get()
            val listView: RecyclerView? = listViewWeakReference.get()
            val post = postWeakReference.get()
            if (activityWeak == null || fragment == null || listView == null || post == null)
                return
            activityWeak.runOnUiThread {
                // Only a page whose first comment belongs to this post is applied, so a late
                // response for another post is ignored.
                if (!ObjectHelper.isEmpty(commentListEvent.commentList)) {
                    commentListEvent.commentList?.get(
                        0)?.postId.let {
                        if (ObjectHelper.isExactlySame(
                                it,
                                post.id
                            )
                        ) {
                            PreferenceManager.setFromFeedListPage(false);
                            // A first page replaces the whole list. Adapter rows from position 1
                            // onward are reported removed, and row 0 is kept.
                            if (fragment.currentPage == 0) {
                                fragment.mCommentList.clear()
                                if (commentAdapter != null && commentAdapter?.itemCount!! > 1) {
                                    commentAdapter?.notifyItemRangeRemoved(1, commentAdapter?.itemCount!! - 1)
                                }
                            }
                            if (ObjectHelper.isNotEmpty(commentListEvent.commentList)) {
                                // The page is reversed and then inserted at index 0, so it goes
                                // above the comments already loaded. For example, a page [c2, c1]
                                // in front of [c3, c4] gives [c1, c2, c3, c4].
                                commentListEvent.commentList =
                                    commentListEvent.commentList?.reversed()
                            }
                            // This is the size of the new page only, so that the insertion notice
                            // below covers exactly the prepended rows.
                            val sizeBeforeList: Int = ObjectHelper.getSize(commentListEvent.commentList)
                            fragment.mCommentList.addAll(0, commentListEvent.commentList!!)
                            // A first page holding fewer than 10 comments means that is all of
                            // them, so the post's count is corrected to match.
                            if (fragment.currentPage == 0 && fragment.mCommentList.size < 10) {
                                post.commentsCount = fragment.mCommentList.size;
                            }
                            if (commentAdapter == null) {
                                commentAdapter = FeedDetailAdapter(
                                    post, fragment.groups, activityWeak, fragment.coroutineContextProvider
                                )
                                commentAdapter?.setClickListener(fragment.adapterClickListener)
                                commentAdapter?.updateComment(fragment.mCommentList)
                                listView.adapter = commentAdapter
                            } else {
                                commentAdapter?.updateComment(fragment.mCommentList)
                                commentAdapter?.updatePostData(
                                    post,
                                    false
                                )
                                // The layout manager state is saved before the insert and restored
                                // after it, so prepending older comments does not move what the
                                // user is looking at.
                                val lastFirstVisiblePosition: Parcelable? =
                                    listView.layoutManager!!.onSaveInstanceState()
                                commentAdapter?.notifyItemRangeInserted(
                                    1, sizeBeforeList
                                )
                                listView.layoutManager!!.onRestoreInstanceState(
                                    lastFirstVisiblePosition
                                )
                            }
                            // With more than 10 comments an extra row sits at position 1. Once
                            // every comment is loaded, that row is reported removed.
                            if (post.commentsCount > 10 && post.commentsCount == ObjectHelper.getSize(
                                    fragment.mCommentList
                                )
                            ) {
                                commentAdapter?.notifyItemRemoved(1)
                            }

                            val scrollPosition = fragment.mViewModel.getCommentIndex(commentListEvent.commentList!!, fragment.commentIdFromAlerts!!)
                            // The index within the page is shifted past row 0, and past the extra
                            // row when there are more than 10 comments. For example, index 3 with
                            // 25 comments scrolls to position 5.
                            if (scrollPosition != -1 && scrollPosition < 10) {
                                fragment.binding.rvFeedDetail.smoothScrollToPosition(if (post.commentsCount > 10) scrollPosition + 2 else scrollPosition + 1)
                            }
                            // A value of 1 targets the last row and any other value the second to
                            // last. A value of -2 turns this scroll off, and the flag is cleared
                            // so it runs once.
                            if (fragment.isFromReadMore && fragment.intialScrollPosition != -2) {
                                val pos: Int =
                                    if (fragment.intialScrollPosition == 1) fragment.feedDetailAdapter!!.itemCount - 1 else fragment.feedDetailAdapter!!.itemCount - 2
                                fragment.binding.rvFeedDetail.smoothScrollToPosition(pos)
                                fragment.isFromReadMore = false
                            }
                            val currentFragment =  FragmentUtils.getInstance().getCurrentFragment(activityWeak as FragmentActivity)
                            currentFragment?.dismissProgressDialog()
                            fragment.postListStateManager?.updateCommentsForPost(fragment.mCommentList, post.id)
                            fragment.groupPostListStateManager?.updateCommentsForPost(fragment.mCommentList, post.id)
                            if(fragment.fromReply) {
                                // When the comment being replied to is itself a reply, the new
                                // reply goes to its parent thread, but the mention still names the
                                // original comment.
                                val commentId = if(ObjectHelper.isNotEmpty(fragment.replyToComment!!.parentId)) fragment.replyToComment!!.parentId else fragment.replyToComment!!.id
                                fragment.requestKeyboardFocusWithMention(fragment.replyToComment!!.spotUser?.id, fragment.replyToComment!!.spotUser?.name, commentId, fragment.replyToComment!!.id)
                            }
                            // Opening from comments focuses the input and scrolls to the last row
                            // once there is more than the post row.
                            if(fragment.isFromComments) {
                                fragment.requestKeyboardFocus()
                                fragment.feedDetailAdapter?.let {
                                    if(it.itemCount > 1) fragment.scrollToPosition(
                                        fragment.binding.rvFeedDetail, it.itemCount - 1
                                    )
                                }
                            } else if(fragment.isFromMoreComment) {
                                fragment.feedDetailAdapter?.let {
                                    if(it.itemCount > 2) {
                                        fragment.scrollToPosition(
                                            fragment.binding.rvFeedDetail, 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
