/*
 * Holds the spotlight posts and turns event-bus messages into post updates and UI events. Callers
 * seed the list through getActionState, and later action results are matched to posts in it by id.
 * When a result arrives, the matched sponsored action's status is updated, the post is saved to
 * the local database on a background thread, and an update event carries the post and its list
 * index. Bus registration starts at construction and ends in onCleared. Click and hide events
 * close the dialog, and some clicks also mark the post read on the server and remove it.
 */
package com.garrivik.milestone.home.spotlight

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.HideSpotlightListEvent
import com.garrivik.milestone.events.SpotlightPostClickEvent
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import com.squareup.otto.Subscribe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpotlightViewModel(
    private val feedService: FeedApiService,
    private val contextProvider: ICoroutineContextProvider,
) : BaseViewModel() {
    /**
     * Only grows: each getActionState call appends, so every lookup by id searches all posts
     * received so far, duplicates included.
     */
    private var posts = arrayListOf<Post>()

    init {
        registerEventBus()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Appends the given posts to the stored list, then runs SubmitTask on the passed list only.
     */
    fun getActionState(posts: MutableList<Post>) {
        this.posts.addAll(posts)
        SubmitTask(posts).execute()
    }

    /**
     * Does nothing for an empty or null id; otherwise sends a one-element list.
     */
    private fun markSpotlightPostRead(postId: String?) {
        if (ObjectHelper.isNotEmpty(postId)) {
            val readList = arrayListOf(postId!!)
            feedService.markSpotlightPostRead(readList)
        }
    }

    /**
     * For the post with the event's id, every action whose actionId matches stops waiting and
     * takes its status from the result. The post is then persisted, and an update is sent with the
     * post's index.
     */
    @Subscribe
    fun onActionGetEvent(event: ActionGetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("received ${event.id} ${event.result}")
        val post = FeedUtils.getInstance().getPostFromList(posts, event.id)
        SCLogsManager.getSCLogger().logDebug("post found: ${post != null}")
        post?.apply {
            val postIndex = FeedUtils.getInstance().getPostIndexFromList(posts, event.id)
            this.sponsoredData?.actions?.forEach {
                if (ObjectHelper.isSame(it.actionId, event.actionId)) {
                    it.isWaiting = false
                    // For example, responsePath "IsLiked" reads key "isliked": a true value gives
                    // selectedState, while false or a missing key gives normalState.
                    if (event.result?.get(it.responsePath.lowercase())?.asBoolean == true) {
                        it.status = it.selectedState
                    } else {
                        it.status = it.normalState
                    }
                    // This scope is separate from viewModelScope, so the save is not cancelled
                    // when the view model is cleared.
                    CoroutineScope(Dispatchers.IO).launch {
                        val repo = ActivityPostsRepository.getInstance(TalkDatabase.getInstance(),
                            OfflineRequestRepository.instance)
                        repo.storePostInDb(this@apply)
                    }
                    sendUIEvent(SpotlightDataModel.UpdateSponsoredFeedOnActionGet(this, postIndex, "SPONSORED_ACTION"))
                }
            }
        }
    }

    @Subscribe
    fun onActionSetEvent(event: ActionSetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("received ${event.id} ${event.result}")
        // This local list shadows the field, so the index lookup below has to name this.posts
        // explicitly.
        val posts = FeedUtils.getInstance().getReadReceiptPostFromList(posts, event.id)
        posts.forEach { post ->
            SCLogsManager.getSCLogger().logDebug("post found")
            val postIndex = FeedUtils.getInstance()
                .getPostIndexFromList(this.posts, post.id)
            // Only the first action's response decides the outcome for the post.
            val firstAction = post.sponsoredData?.actions?.get(0)
            firstAction?.isWaiting = false
            // Anything but a boolean true only clears isWaiting, with no save and no UI event.
            if (event.result?.get(firstAction?.responsePath?.lowercase()) != null && event.result?.get(
                    firstAction?.responsePath?.lowercase()
                )?.asBoolean == true
            ) {
                firstAction?.status = firstAction?.selectedState ?: ""
                if (post.sponsoredData?.actions != null && post.sponsoredData?.actions?.isNotEmpty().isTrue) {
                    post.sponsoredData?.actions?.forEach {
                        // The userAccepted flag makes the readCount increment happen once per
                        // action, so a repeated event cannot count twice.
                        if (it.isReadReceiptEnabled && !it.userAccepted) {
                            it.userAccepted = true
                            post.readCount++
                        }
                    }
                    // Runs on viewModelScope, so an unfinished save is cancelled when the view
                    // model is cleared.
                    viewModelScope.launch(contextProvider.io) {
                        val repo = ActivityPostsRepository.getInstance(TalkDatabase.getInstance(),
                            OfflineRequestRepository.instance)
                        repo.storePostInDb(post)
                    }
                    sendUIEvent(SpotlightDataModel.UpdateSponsoredFeedOnActionGet(post, postIndex, "SPONSORED_ACTION"))
                }
            }
        }
    }

    /**
     * Marking read and removal need both a non-empty id and markAsRead; the dialog is hidden in
     * every case.
     */
    @Subscribe
    fun onSpotlightPostClick(event: SpotlightPostClickEvent) {
        if (ObjectHelper.isNotEmpty(event.postId) &&
            event.markAsRead) {
            markSpotlightPostRead(event.postId)
            sendUIEvent(SpotlightDataModel.RemoveSpotlightPost(event.postId))
        }
        sendUIEvent(SpotlightDataModel.HideSpotlightDialog)
    }

    @Subscribe
    fun onHideSpotlightListEvent(event: HideSpotlightListEvent) {
        sendUIEvent(SpotlightDataModel.HideSpotlightDialog)
    }
}
