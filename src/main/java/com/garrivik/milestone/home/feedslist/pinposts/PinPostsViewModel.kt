/*
 * Bridges the Otto event bus to the pinned-posts screen, and subscribes for as long as the view
 * model lives. Each handler wraps its incoming event in the matching PinPostListUISealedModel case
 * and passes it to sendUIEvent, with no filtering and no state of its own. Every posted event of a
 * subscribed type arrives here, so the consumer of the UI events has to decide which ones apply to
 * this list.
 */
package com.garrivik.milestone.home.feedslist.pinposts

import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.DeleteCommentEvent
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.EditPostEvent
import com.garrivik.milestone.events.EnableDisableCommentPostEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.PostEditEvent
import com.garrivik.milestone.events.ReactPostEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.home.feedslist.models.PinPostListUISealedModel
import com.garrivik.milestone.home.feedslist.report.CommentSpamReporter
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.squareup.otto.Subscribe

class PinPostsViewModel : BaseViewModel() {

    /**
     * Registering in init ties the subscription to the view model's lifetime, matched by the
     * unregister in onCleared.
     */
    init {
        registerEventBus()
    }

    override fun onCleared() {
        super.onCleared()
        // Otto keeps a reference to each registered object. Without this unregister, a cleared
        // view model would keep receiving events and stay in memory.
        unRegisterEventBus()
    }


    @Subscribe
    fun onUserListLikeEvent(userListLikeEvent: UserListLikeEvent) {
        sendUIEvent(PinPostListUISealedModel.OnUserListLikeEvent(userListLikeEvent))
    }

    @Subscribe
    fun onPostEditEvent(postEditEvent: PostEditEvent) {
        sendUIEvent(PinPostListUISealedModel.OnPostEditEvent(postEditEvent))
    }

    @Subscribe
    fun onCommentEnableDisablePost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        sendUIEvent(PinPostListUISealedModel.OnCommentEnableDisablePost(enableDisableCommentPostEvent))
    }

    @Subscribe
    fun onEditPostEvent(editPostEvent: EditPostEvent) {
        sendUIEvent(PinPostListUISealedModel.OnEditPostEvent(editPostEvent))
    }

    @Subscribe
    fun onReactPost(reactPostEvent: ReactPostEvent) {
        sendUIEvent(PinPostListUISealedModel.OnReactPost(reactPostEvent))
    }

    @Subscribe
    fun onUserPostListCommentUpdate(userPostListCommentUpdate: UserPostListCommentUpdate) {
        sendUIEvent(PinPostListUISealedModel.OnUserPostListCommentUpdate(userPostListCommentUpdate))
    }

    /**
     * Requests for the video player, deep links and the browser are forwarded unchanged. The
     * launch itself is left to whoever consumes the UI event.
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        sendUIEvent(PinPostListUISealedModel.StartVideoPlayer(startVideoPlayerEvent))
    }

    @Subscribe
    fun openPostViaDeepLink(openPostViaDeepLink: OpenPostViaDeepLink) {
        sendUIEvent(PinPostListUISealedModel.OpenPostViaDeepLinkEvent(openPostViaDeepLink))
    }

    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        sendUIEvent(PinPostListUISealedModel.OnFetchPost(fetchPostByIdEvent))
    }

    @Subscribe
    fun startBrowserActivity(startBrowserActivity: StartBrowserActivity) {
        sendUIEvent(PinPostListUISealedModel.StartBrowserActivityEvent(startBrowserActivity))
    }

    /**
     * Spam reporters travel on the bus as events themselves. Both report kinds and the spam-type
     * result pass through unchanged.
     */
    @Subscribe
    fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        sendUIEvent(PinPostListUISealedModel.ReportFeed(feedSpamReporter))
    }

    @Subscribe
    fun reportComment(commentSpamReporter: CommentSpamReporter) {
        sendUIEvent(PinPostListUISealedModel.ReportComment(commentSpamReporter))
    }

    @Subscribe
    fun onFetchSpamTypes(spamTypes: GetSpamTypesEvent) {
        sendUIEvent(PinPostListUISealedModel.OnFetchSpamTypes(spamTypes))
    }

    /**
     * PinUnpinEvent maps to the case named PinPostEvent; there is no separate unpin case.
     */
    @Subscribe
    fun pinPost(pinUnpinEvent: PinUnpinEvent) {
        sendUIEvent(PinPostListUISealedModel.PinPostEvent(pinUnpinEvent))
    }

    @Subscribe
    fun onDeletePost(deletePostEvent: DeletePostEvent) {
        sendUIEvent(PinPostListUISealedModel.OnDeletePostEvent(deletePostEvent))
    }

    @Subscribe
    fun onDeleteComment(deleteCommentEvent: DeleteCommentEvent) {
        sendUIEvent(PinPostListUISealedModel.OnDeleteCommentEvent(deleteCommentEvent))
    }

    /**
     * The get and set call-info events map to two separate sponsored-feed cases, so the consumer
     * can tell them apart.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo) {
        sendUIEvent(PinPostListUISealedModel.UpdateSponsoredFeedOnActionGet(actionGetEvent))
    }

    @Subscribe
    fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        sendUIEvent(PinPostListUISealedModel.UpdateSponsoredFeedOnActionSet(actionSetEvent))
    }

    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        sendUIEvent(PinPostListUISealedModel.OnTranslateSuccess(translateSuccessEvent))
    }

    /**
     * Forwarding any further event type needs both a new handler here and a matching sealed case.
     */
    @Subscribe
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        sendUIEvent(PinPostListUISealedModel.OnReloadPostEvent(reloadPostEvent))
    }

}
