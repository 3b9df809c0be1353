package com.garrivik.milestone.fragments

import android.app.Activity
import android.view.View
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ReactCommentEvent
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FeedDetailFragment: BaseFragment(),
        View.OnClickListener,
        CreateCommentView.CreateCommentInteractionListener,
        BackAndTitleOnly, BottomSheetCustomCallbacks,
        HandleBackPress, IOneAppParameterView {
    private var feedDetailAdapter: FeedDetailAdapter? = null
    private var mCommentList: List<Comment>? = null

    companion object {
        /**
         * Checks whether a comment with the same id (ignoring case) is already in the list
         */
        private fun isCommentAlreadyInList(newComment: Comment?, commentList: List<Comment>?): Boolean {
            // A comment without an id, or a null or empty list, always counts as not present.
            if (newComment?.id != null && !commentList.isNullOrEmpty()) {
                for (i in commentList.indices) {
                    // Ids are compared ignoring case, and the first match ends the search.
                    if (newComment.id.equals(commentList[i].id, ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Applies a reaction received for a comment to the local comment list
     * and refreshes that comment on screen
     *
     * @param activityArg Activity used to get back to the main thread
     * @param reactCommentEvent react Object which saves the comment info
     *
     * */
    private class OnReactCommentThread(activityArg: Activity?,
                                       reactCommentEvent: ReactCommentEvent,
                                       adapter: FeedDetailAdapter?,
                                       fragment: FeedDetailFragment)
        : Thread() {
        /**
         * Weak references keep this thread from holding the activity, adapter or fragment alive.
         * Once any of them is collected, run() does nothing.
         */
        var activity = WeakReference(activityArg)
        var reactCommentEvent = reactCommentEvent
        var commentAdapter: FeedDetailAdapter? = null
        var adapterWeakReference = WeakReference(adapter)
        var fragmentWeakReference = WeakReference(fragment)

        override fun run() {
            val activity = activity.get()
            commentAdapter = adapterWeakReference.get()
            val fragment = fragmentWeakReference.get()
            if (activity != null && fragment != null) {
                val likeObject = reactCommentEvent.react
                // Reactions made by the current user are skipped, and so are events without a
                // comment; both reach the error log in the else branch.
                if (likeObject._comment != null && !likeObject._user.equals(UserRepository.getInstance().currentUserId, ignoreCase = true)) {
                    var comment: Comment? = null
                    var index = -1
                    if (!ObjectHelper.isEmpty(fragment.mCommentList)) {
                        for (i in fragment.mCommentList!!.indices) {
                            val listComment = fragment.mCommentList!![i]
                            // This match is exact, unlike isCommentAlreadyInList, which ignores
                            // case.
                            if (ObjectHelper.isExactlySame(listComment.id, likeObject._comment!!.id)) {
                                comment = listComment
                                index = i

                                break
                            }
                        }
                    }

                    // When no comment matches, index stays -1 and that value still reaches the
                    // adapter below.
                    if (comment != null) {
                        comment.likesCount = likeObject._comment!!.reactionsCount
                    }
                    // Copied into a val so the UI-thread lambda uses the index found by this
                    // search.
                    val commentIndex = index
                    if (commentAdapter != null && !likeObject._user.equals(UserRepository.getInstance().currentUserId, ignoreCase = true)) {
                        // run() executes on a worker thread, so the adapter is only touched
                        // through runOnUiThread.
                        activity.runOnUiThread { commentAdapter!!.updateCommentAtIndex(commentIndex, fragment.mCommentList) }
                    }
                } else {
                    SCLogsManager.getSCLogger().logError("LikeObject is null: ")
                }
            }
        }
    }

    private class UpdateSponsoredFeedThread (activityArg: Activity?,
                                             actionSetEvent: ActionSetCallInfo?,
                                             fragment: FeedDetailFragment,
                                             post: Post?) : Thread() {
        var activity = WeakReference(activityArg)
        var actionSetEvent = actionSetEvent
        var fragmentWeakReference = WeakReference(fragment)
        var postWeakReference = WeakReference(post)

        override fun run() {
            val activity = activity.get()
            val fragment = fragmentWeakReference.get()
            val post = postWeakReference.get()

            // If the activity, fragment or post is gone, the event is dropped without logging.
            if (activity != null && fragment != null && post != null) {
                try {
                    actionSetEvent?.apply {
                        // sponsored data as it was before any poll update below
                        val sponsoredData = post.sponsoredData

                        // Poll handling applies only when appName is "POLL" (any case) and a poll
                        // object exists.
                        if (post.sponsoredData != null &&
                                "POLL".equals(post.sponsoredData!!.appName, ignoreCase = true) &&
                                null != post.sponsoredData?.poll) {

                            val updatedPollPost = fragment.setUpdatedPollData(post, actionSetEvent!!.result.toString())

                            // The sticky list update runs on the io context while the UI refresh
                            // is posted separately, so the two may finish in either order.
                            CoroutineScope(fragment.coroutineContextProvider.io).launch {
                                fragment.getPostListStateManager()!!.updateStickyPollObjectInList(post, updatedPollPost)
                            }
                            activity.runOnUiThread {
                                fragment.feedDetailAdapter!!.updatePostData(post)
                            }

                        }

                        // Each post registered for read receipts under this action-set id is
                        // updated in turn.
                        val readReceiptIndexList = fragment.getPostListStateManager()!!.getReadReceiptPostList(id = actionSetEvent!!.id)

                        readReceiptIndexList.forEach {

                            val postIndex = fragment.getPostListStateManager()!!.getPostIndexFromList(it.id)

                            var action: Action? = null
                            var updatedPost: Post? = null
                            if (post.onAction.equals("refresh", ignoreCase = true)) {

                                updatedPost = fragment.fetchPostToRefresh(actionSetEvent!!.result.toString())
                                if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not()) {
                                    // The refreshed post is written into the list only when no
                                    // view model is subscribed to the list state.
                                    fragment.getPostListStateManager()!!.addPostToList(updatedPost!!, postIndex)
                                }
                                // The UI refresh is posted only while the fragment is still
                                // attached.
                                if (fragment.isAdded) {
                                    activity.runOnUiThread(Thread {
                                        fragment.feedDetailAdapter!!.updatePostData(updatedPost!!)
                                    })
                                }
                                // a refreshed post needs no further state handling
                                return@forEach
                            } else {
                                // Only the first action of the sponsored data is used. An empty
                                // action list throws and is caught below, which skips every
                                // remaining entry.
                                action = sponsoredData?.actions?.get(0)

                                // compute normal response msg payload key
                                action?.waiting = false
                                // Locale.ROOT keeps the lowercased key independent of the device
                                // language, so the lookup into the result matches the same key
                                // everywhere.
                                val normalResMsgPayloadKey = if (action != null && action.responsePath.isNotEmpty()) action.responsePath.toLowerCase(Locale.ROOT) else null

                                // compare and change states here
                                if (normalResMsgPayloadKey != null && actionSetEvent!!.result[normalResMsgPayloadKey].asBoolean) {
                                    // A null selectedState leaves the status empty rather than
                                    // null.
                                    action?.status = if (action?.selectedState != null) action?.selectedState else ""
                                    if (action?.isReadReceiptEnabled.isTrue()) {
                                        // The userAccepted flag makes the read count grow at most
                                        // once per action. For example, readCount 4 becomes 5 on
                                        // the first accepted event, and a repeated event leaves it
                                        // at 5. Nothing is counted while the view model is
                                        // subscribed.
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not() && !action?.userAccepted.isTrue()) {
                                            action?.userAccepted = true
                                            post.readCount = post.readCount + 1
                                        }
                                    }
                                } else {
                                    action?.status = if (action?.normalState != null) action?.normalState else ""

                                    // if there is non-null message , display it
                                    if (null != actionSetEvent!!.result.get("message")) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not()) {
                                            fragment.showDialogMessage(actionSetEvent!!.result.get("message").asString)
                                        }
                                    }
                                }
                            }

                            // Local state changes happen only when no view model is subscribed;
                            // the adapter is refreshed in both cases.
                            if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not()) {
                                // update the modified date
                                post.modifiedAt = Date()
                                fragment.updateLastModifiedDate(post)
                                if (post.isCustomTargeted) {
                                    // Custom-targeted posts are filed as GROUPS, all others as
                                    // ACTIVITY.
                                    post.postListingType = "GROUPS"
                                } else {
                                    post.postListingType = "ACTIVITY"
                                }

                                CoroutineScope(fragment.coroutineContextProvider.io).launch {
                                    fragment.getPostListStateManager()!!.updateReadReceiptPostObjectInList(post)
                                }

                            }

                            activity.runOnUiThread {
                                fragment.feedDetailAdapter!!.updatePostData(post)
                            }
                        }

                        // Sticky posts go through the same steps, using the sticky index and the
                        // sticky list updates.
                        val readReceiptStickyIndexList = fragment.getPostListStateManager()!!.getReadReceiptStickyPostList(id = actionSetEvent!!.id)

                        readReceiptStickyIndexList.forEach {

                            val postIndex = fragment.getPostListStateManager()!!.getStickyPostIndexFromList(it.id)

                            var action: Action? = null

                            var updatedPost: Post? = null

                            if (post.onAction.equals("refresh", ignoreCase = true)) {

                                updatedPost = fragment.fetchPostToRefresh(actionSetEvent!!.result.toString())
                                if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not()) {
                                    fragment.getPostListStateManager()!!.addStickyPostToList(updatedPost!!, postIndex)
                                }
                                if (fragment.isAdded) {
                                    activity.runOnUiThread(Thread {
                                        fragment.feedDetailAdapter!!.updatePostData(updatedPost!!)
                                    })
                                }
                                // a refreshed post needs no further state handling
                                return@forEach
                            } else {
                                action = sponsoredData?.actions?.get(0)

                                // compute normal response msg payload key
                                action!!.waiting = false
                                val normalResMsgPayloadKey = if (action.responsePath.isNotEmpty()) action.responsePath.toLowerCase(Locale.ROOT) else null

                                // compare and change states here
                                if (normalResMsgPayloadKey != null && actionSetEvent!!.result[normalResMsgPayloadKey].asBoolean) {
                                    // There is no empty-string fallback here, so the status can
                                    // become null.
                                    action.status = action.selectedState
                                    if (action.isReadReceiptEnabled) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not() && !action.userAccepted) {
                                            action.userAccepted = true
                                            post.readCount = post.readCount + 1
                                        }
                                    }
                                } else {
                                    action.status = action.normalState

                                    // if there is non-null message , display it
                                    if (null != actionSetEvent!!.result.get("message")) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not()) {
                                            fragment.showDialogMessage(actionSetEvent!!.result.get("message").asString)
                                        }
                                    }
                                }
                            }

                            if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed.isTrue().not()) {
                                // update the modified date
                                post.modifiedAt = Date()
                                fragment.updateLastModifiedDate(post)
                                if (post.isCustomTargeted) {
                                    post.postListingType = "GROUPS"
                                } else {
                                    post.postListingType = "ACTIVITY"
                                }

                                CoroutineScope(fragment.coroutineContextProvider.io).launch {
                                    fragment.getPostListStateManager()!!.updateStickyReadReceiptPostObjectInList(post)
                                }
                            }

                            activity.runOnUiThread {
                                fragment.feedDetailAdapter!!.updatePostData(post)
                            }
                        }
                    }

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
        }
    }

}
