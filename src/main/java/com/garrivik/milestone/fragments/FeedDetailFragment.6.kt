package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Detail screen for a single post and its comments. It receives adapter callbacks, comment input
 * and back presses.
 */
class FeedDetailFragment : BaseFragment(), View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly, BottomSheetCustomCallbacks,
    HandleBackPress, IOneAppParameterView {

    lateinit var binding: FragmentFeedDetailBinding
    var currentPage = 0
    var feedDetailAdapter: FeedDetailAdapter? = null
    var groups: Groups? = null
    var mPost: Post? = null
    var mCommentList: List<Comment>? = null
    private var fromnotification = false
    private var fromWhere: String? = null
    /**
     * Callbacks from the detail adapter. Most of them bail out early when the fragment is detached
     * or there is no network.
     */
    private val adapterClickListener =
        object : FeedDetailAdapter.OnClickListener {

            override fun onLoadComment(cursorInfo: CursorInfo?, position: Int) {
                // A blank cursor, or one without a cursor id, fetches nothing.
                if (ObjectHelper.isBlank(cursorInfo) || !ObjectHelper.isNamed(cursorInfo?.getCursorId())) {
                    return
                }
                // Skipped when detached, since resources and getString need an attached fragment.
                if (!currentFragment.isAdded) {
                    return
                }
                if (!AppUtils.hasNetwork()) {
                    Toast.makeText(
                        activity,
                        getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val bundle = Bundle()
                val fromWhere = AppConstants.FROM_FEED_DETAIL
                currentFragment.showProgressDialog(
                    resources.
                    getString(R.string.fetching),
                    false
                )
                // The adapter position is sent along with the fetch request.
                bundle.putInt(
                    CommentFetchService.ARG_KEY_POST_POSITION,
                    position
                )
                currentFragment.mViewModel.fetchReplyOrComment(
                    fromWhere,
                    cursorInfo,
                    bundle
                )
            }

            override fun onVideoSizeChanged(newAspectRatio: Float) {
                // Scaling pivots on the top edge at the horizontal centre. For example, a width of
                // 1080 gives a pivotX of 540.
                binding.rvFeedDetail.pivotX =
                    binding.rvFeedDetail.width / 2f
                binding.rvFeedDetail.pivotY = 0f
            }

            override fun onShareEvent(post: Post?) {
                if (!currentFragment.isAdded) {
                    return
                }
                if (!AppUtils.hasNetwork()) {
                    Toast.makeText(
                        activity,
                        getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // A null post makes the comparison false, so nothing is fetched. An already
                // fetched post is not fetched again here.
                if (post?.isPostFetched() == false) {
                    currentFragment.mViewModel.fetchPostById(
                        "Share",
                        post.getId()
                    )
                }
            }

            override fun onPostUpdated(post: Post?) {
                // Group data is requested when it has not been loaded yet.
                if (groups == null) {
                    mViewModel.getGroupData()
                }
                val adapter = feedDetailAdapter
                if (ObjectHelper.isEmpty(adapter)) {
                    return
                }
                adapter!!.updatePostData(post)
            }

            override fun onCommentEvent(post: Post?) {
                showHideCommentView()
            }

            override fun lockOrOffVideoPlayer(lockOrUnlock: Boolean) {
                // Locks the screen orientation while the player asks for it; UNSPECIFIED hands the
                // choice back to the system.
                activity?.requestedOrientation =
                    if (lockOrUnlock) ActivityInfo.SCREEN_ORIENTATION_LOCKED else
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            override fun actionSpamEvent(post: Post?, actionKey: String?) {
                if (post == null) return
                if (!ObjectHelper.isEmpty(post)) {
                    val id = post.getId()
                    val mActionKey = actionKey
                    currentFragment.sendActionToServerPosts("", id, mActionKey)
                }
            }

            override fun imageZoomEvent(
                srcX: Float,
                srcY: Float,
                dstX: Float,
                dstY: Float,
                isReset: Boolean
            ) {
            }

            override fun onMediaCarouselItemSelected(mediaAttachment: MediaAttachment?, position: Int) {
                // Any exception here is logged and swallowed.
                try {
                    if (!AppUtils.hasNetwork()) {
                        Toast.makeText(
                            activity,
                            getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Only video attachments send a view event, and only when the current post has
                    // an id.
                    if (isAdded && !ObjectHelper.isEmpty(mediaAttachment)) {
                        if (mediaAttachment?.mediaType == com.evmemex.garrivik.analytics.models.events.MediaType.VIDEO) {
                            mPost?.postId?.let { lifecycleScope.sendViewEvent(it, 2) }
                        }
                    }
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
                return
            }

            override fun onCheckChange(event: FilesTextChoice?) {
                if (event == null) return
                if (TextUtils.isEmpty(event.getPostId())) {
                    return
                }
                // A missing current post compares as an empty id, which never equals the non-empty
                // post id checked above, so the event is ignored.
                if (!ObjectHelper.isSame(mPost?.id ?: "", event.getPostId())) {
                    return
                }
                val adapter = feedDetailAdapter ?: return
                // Votes other than hidden questions only refresh the file-attachment part of the
                // header. Hidden-question votes clear the searched comments and hidden vote
                // options instead.
                if (event.getVoteType() !=
                    DynamicConstants.VOTE_TYPES_HIDDEN_QUESTION) {
                    val position = adapter.getHeaderPosition(event.postId)
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.notifyItemChanged(
                            position, AppConstants.
                            PAYLOAD_UPDATE_VIEW_FILE_ATTACHMENT
                        )
                    }
                    return
                }
                if (ObjectHelper.isBlank(adapter.postObject)) {
                    return
                }
                // The lists are cleared off the main thread. The nested launch uses
                // lifecycleScope's own main dispatcher, so the RecyclerView is notified on the UI
                // thread.
                lifecycleScope.launch(AppDispatchers.arch.lazy) {
                    val list = adapter.searchedCommentList
                    if (list != null) {
                        list.clear()
                    }
                    if (adapter.postObject?.postVoteInfo?.hiddenPostVoteOptions != null) {
                        adapter.postObject?.postVoteInfo	?.
                        hiddenPostVoteOptions?.clear()
                    }
                    lifecycleScope.launch {
                        adapter.notifyItemChanged(
                            adapter.getHeaderPosition(
                                event.postId
                            ), PAYLOAD_UPDATE_HEADER_EXTRAS
                        )
                    }
                }
                return
            }

            override fun onClick(rootView: View?, seoLink: String?) {
                AppUtils.openInAppBrowser(activity, seoLink)
            }

            override fun onLinkPreviewFetched(
                cachedWebPageContent: CachedWebPageContent?,
                feedBackgroundResId: Int
            ) {
            }

            override fun onFullScreenOpen(attachment: MediaAttachment?) {
            }

            override fun onItemSelected(position: Int) {
                binding.createCommentView.hideKeyboard()
            }

            override fun onTapOrScrolledLinkView() {
                binding.createCommentView.hideKeyboard()
            }

            override fun isFullScreenVisible(): Boolean = false
            override fun setFullScreenMode(enable: Boolean) {}
        }

    /**
     * Ignored while the fragment is hidden. UI work runs on the main dispatcher and stops if the
     * fragment has been detached by then.
     */
    internal fun onFetchPost(post: Post) {
        if (isHidden) return
        lifecycleScope.launch(coroutineContextProvider.main ) {
            if (activity == null) {
                return@launch
            }
            mPost = post
            mViewModel.getGroupData()
            stopTimer()
            toggleProgressBar(false)
            toggleFailureContainer(false)
            showHideCommentView()
            // The first post creates and attaches the adapter. Later posts update the same
            // adapter.
            if (feedDetailAdapter == null) {
                feedDetailAdapter = FeedDetailAdapter(mPost, groups,
                    requireActivity(), coroutineContextProvider)
                feedDetailAdapter?.setClickListener(adapterClickListener)
                binding.rvFeedDetail.adapter = feedDetailAdapter
            } else {
                // Posts opened from search only rebind the like view through a payload. Other
                // callers get a full update, with the layout manager state saved before and
                // restored after so the scroll position survives the rebind.
                if (ObjectHelper.isSame("from_search", fromWhere)) {
                    feedDetailAdapter!!.updatePostDataWithPayload(mPost!!, "UPDATE_VIEW_LIKE")
                } else {
                    val recyclerViewState: Parcelable? = binding.rvFeedDetail.layoutManager?.onSaveInstanceState()
                    feedDetailAdapter?.updatePostData(mPost!!)
                    binding.rvFeedDetail.layoutManager?.onRestoreInstanceState(recyclerViewState)
                }
            }
            // Comment paging restarts from the first page each time a post arrives.
            currentPage = 0
            fetchComment()
            mCommentList = ArrayList()
            // A removed or spam post is dropped from the cached lists and the screen is closed
            if (mPost!!.isMarkedSpam() || mPost!!.getDeleted()) {
                try {
                    // The post is dropped from both the feed list and the group list.
                    postListStateManager?.removePostFromPostList(mPost!!.getId())
                    groupPostListStateManager?.removePostFromPostList(mPost!!.getId())
                    Toast.makeText(
                        activity,
                        getString(com.belvelor.common.R.string.post_removed),
                        Toast.LENGTH_SHORT
                    ).show()
                    PreferenceManager.setNavigateToPostList(true)
                    // A failure to hide the keyboard is only logged, so the screen still closes.
                    try {
                        binding.createCommentView.hideKeyboard()
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                    val currentChildFragment: BaseFragment? =
                        FragmentUtils.getInstance().
                        getCurrentFragment(activity)
                    if (currentChildFragment != null) {
                        currentChildFragment.dismissProgressDialog()
                    }
                    finishCurrentFragment()
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            } else if (fromnotification) {
                postListStateManager?.addPostInListOnUpdatedTimeCheckConditionSuccess(mPost)
                groupPostListStateManager?.addPostInListOnUpdatedTimeCheckConditionSuccess(mPost)
            }
        }
    }

    /**
     * An empty or null message does nothing, and the screen stays open.
     */
    internal fun onFetchPostError(message: String?) {
        if (!ObjectHelper.isEmpty(message)) {
            lifecycleScope.launch(coroutineContextProvider.main) {
                if (activity == null) {
                    return@launch
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                    .show()
                val currentChildFragment: BaseFragment? =
                    FragmentUtils.getInstance().getCurrentFragment(activity)
                if (currentChildFragment != null) {
                    currentChildFragment.dismissProgressDialog()
                }
                finishCurrentFragment()
            }
        }
    }

    /**
     * Runs on a separate thread and only while an activity is attached.
     */
    internal fun onUpdateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        if (activity != null) {
            UpdateSponsoredFeedThread(activity as Activity, actionSetEvent, this,
                mPost).start()
        }
    }

    /**
     * The post is looked up in the regular list first and then in the sticky list. It is written
     * back at the same index with every action's waiting flag cleared.
     */
    internal fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        var updatePost: Post? = null
        if (postListStateManager != null) {
            val postIndex: Int
            updatePost = postListStateManager!!.getPostFromPostList(actionSetCallInfoFailed.getId())
            if (updatePost != null) {
                postIndex = postListStateManager!!.getPostIndexFromList(actionSetCallInfoFailed.getId())
                val actionList: List<Action> = updatePost.getSponsoredData()?.getActions()!!
                val actionListSize: Int = ObjectHelper.getSize(actionList)
                for (i in 0 until actionListSize) {
                    actionList[i].setWaiting(false)
                }
                postListStateManager!!.addPostToList(updatePost, postIndex)
            } else {
                updatePost = postListStateManager!!.getPostFromStickyPostList(actionSetCallInfoFailed.getId())
                if (updatePost != null) {
                    postIndex = postListStateManager!!.getStickyPostIndexFromList(actionSetCallInfoFailed.getId())
                    val actionList: List<Action> = updatePost.getSponsoredData()?.getActions()!!
                    val actionListSize: Int = ObjectHelper.getSize(actionList)
                    for (i in 0 until actionListSize) {
                        actionList[i].setWaiting(false)
                    }
                    postListStateManager!!.addStickyPostToList(updatePost, postIndex)
                }
            }
            // The adapter is refreshed on the main thread only while the fragment is attached and
            // a post was found.
            if (isAdded && updatePost != null) {
                val finalUpdatePost: Post = updatePost
                lifecycleScope.launch(coroutineContextProvider.main ) {
                    feedDetailAdapter!!
                        .updatePostData(finalUpdatePost)
                }
            }
        }
        // A toast is shown even when no post was found, falling back to a generic message when the
        // event carries none.
        if (!ObjectHelper.isEmpty(actionSetCallInfoFailed.getMessage())) {
            Toast.makeText(activity, actionSetCallInfoFailed.getMessage(), Toast.
            LENGTH_SHORT).show()
        } else {
            Toast.makeText(
                activity, getString(com.belvelor.common.R.string.err_try_again_later), Toast.
                LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Exceptions are logged and the post is left as it was.
     */
    internal fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo) {
        try {
            val mPost = this.mPost
            // Only events for the post shown here are applied, matched by exact id.
            if (mPost == null || !ObjectHelper.isExactlySame(mPost.getId(), actionGetEvent.getId())) {
                return
            }
            val postSponsoredData: SponsoredData? = mPost.getSponsoredData()
            if (postSponsoredData != null) {
                for (action in postSponsoredData.getActions()) {
                    if (ObjectHelper.isSame(action.getActionId(), actionGetEvent.getActionId())) {
                        action.setWaiting(false)
                        // The action's response path, lowercased, is the key into the result. A
                        // missing key or a false value puts the action back in its normal state.
                        val actionNewState: String? = action.getResponsePath().lowercase()
                        if (actionGetEvent.getResult().get(actionNewState) != null &&
                            actionGetEvent.getResult()[actionNewState].asBoolean) {
                            action.setStatus(action.getSelectedState())
                        } else {
                            action.setStatus(action.getNormalState())
                        }
                        // The UI update is posted only while an activity is still attached.
                        val activity: Activity? = WeakReference<Activity>(this.activity).get()
                        if (activity != null) {
                            activity.runOnUiThread { feedDetailAdapter!!.updatePostData(mPost) }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    internal fun onPostEdit(post: Post) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            feedDetailAdapter!!.updatePostData(post)
        }

    }

    companion object {
        /**
         * Ids are compared case-insensitively, so "AB12" matches "ab12". A null new id or an empty
         * or null list always gives false.
         */
        private fun isCommentAlreadyInList(newComment: Comment?, commentList: List<Comment>?): Boolean {
            if (newComment?.getId() != null && !commentList.isNullOrEmpty()) {
                val size = commentList.size
                for (i in 0 until size) {
                    if (newComment.getId().equals(commentList[i].getId(), ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
