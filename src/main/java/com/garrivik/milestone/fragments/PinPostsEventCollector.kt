/*
 * Receives events from a flow of pin-post list UI models and, for each value, switches to the main
 * context supplied by the fragment and forwards the event's payload to the fragment handler that
 * matches its subtype. The collector keeps no state of its own. The fragment's coroutine context
 * provider and handler methods do all the work. Because emit suspends until the handler returns,
 * values are handled one at a time in the order the flow emits them.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.home.feedslist.models.PinPostListUISealedModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Generic over T so it can be passed to any collect call, but only the PinPostListUISealedModel
 * subtypes listed below ever reach the fragment.
 */
class PinPostsEventCollector<T>(
    private val fragment: PinPostsFeedListFragment
) : FlowCollector<T> {

    /**
     * Called once per emitted value; it suspends until the matching fragment handler has finished
     * on the main context, so a sequential upstream flow does not produce its next value before
     * then.
     */
    override suspend fun emit(value: T) {
        fragment.coroutineContextProvider.let {
            // Every handler runs on the provider's main context, whatever dispatcher the flow
            // emits on.
            withContext(context = it.main) {
                // The when has no else branch, so a value of any other type, including a T that is
                // not one of these models, passes through with no effect.
                when (value) {
                    is PinPostListUISealedModel.OnUserListLikeEvent -> {
                        fragment.onUserListLikeEvent(userListLikeEvent = value.userListLikeEvent)
                    }
                    is PinPostListUISealedModel.OnPostEditEvent -> {
                        fragment.onPostEditEvent(postEditEvent = value.postEditEvent)
                    }
                    is PinPostListUISealedModel.OnCommentEnableDisablePost -> {
                        fragment.onCommentEnableDisablePost(enableDisableCommentPostEvent = value.enableDisableCommentPostEvent)
                    }
                    is PinPostListUISealedModel.OnEditPostEvent -> {
                        fragment.onEditPostEvent(editPostEvent = value.editPostEvent)
                    }
                    is PinPostListUISealedModel.OnReactPost -> {
                        fragment.onReactPost(reactPostEvent = value.reactPostEvent)
                    }
                    is PinPostListUISealedModel.OnUserPostListCommentUpdate -> {
                        fragment.onUserPostListCommentUpdate(userPostListCommentUpdate = value.userPostListCommentUpdate)
                    }
                    is PinPostListUISealedModel.StartVideoPlayer -> {
                        fragment.startVideoPlayer(startVideoPlayerEvent = value.startVideoPlayerEvent)
                    }
                    is PinPostListUISealedModel.OpenPostViaDeepLinkEvent -> {
                        fragment.openPostViaDeepLink(openPostViaDeepLink = value.openPostViaDeepLink)
                    }
                    is PinPostListUISealedModel.OnFetchPost -> {
                        fragment.onFetchPost(fetchPostByIdEvent = value.fetchPostByIdEvent)
                    }
                    is PinPostListUISealedModel.StartBrowserActivityEvent -> {
                        // This is the only handler called with a positional argument; the payload
                        // is passed unchanged, as in every other branch.
                        fragment.startBrowserActivity(value.startBrowserActivity)
                    }
                    is PinPostListUISealedModel.ReportFeed -> {
                        fragment.reportFeed(feedSpamReporter = value.feedSpamReporter)
                    }
                    is PinPostListUISealedModel.ReportComment -> {
                        fragment.reportComment(commentSpamReporter = value.commentSpamReporter)
                    }
                    is PinPostListUISealedModel.OnFetchSpamTypes -> {
                        fragment.onFetchSpamTypes(spamTypes = value.spamTypes)
                    }
                    is PinPostListUISealedModel.PinPostEvent -> {
                        fragment.pinPost(pinUnpinEvent = value.pinUnpinEvent)
                    }
                    is PinPostListUISealedModel.OnDeletePostEvent -> {
                        fragment.onDeletePost(deletePostEvent = value.deletePostEvent)
                    }
                    is PinPostListUISealedModel.OnDeleteCommentEvent -> {
                        fragment.onDeleteComment(deleteCommentEvent = value.deleteCommentEvent)
                    }
                    is PinPostListUISealedModel.UpdateSponsoredFeedOnActionGet -> {
                        // The three sponsored-feed cases carry the get result, the set result and
                        // the failed set call info respectively, each to its own fragment handler.
                        fragment.updateSponsoredFeedOnActionGet(actionGetEvent = value.actionGetEvent)
                    }
                    is PinPostListUISealedModel.UpdateSponsoredFeedOnActionSet -> {
                        fragment.updateSponsoredFeedOnActionSet(actionSetEvent = value.actionSetEvent)
                    }
                    is PinPostListUISealedModel.UpdateSponsoredFeedOnActionFailed -> {
                        fragment.updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed = value.actionSetCallInfoFailed)
                    }
                    is PinPostListUISealedModel.OnTranslateSuccess -> {
                        fragment.onTranslateSuccess(translateSuccessEvent = value.translateSuccessEvent)
                    }
                    is PinPostListUISealedModel.OnReloadPostEvent -> {
                        fragment.onReloadPost(reloadPostEvent = value.reloadPostEvent)
                    }
                }
            }
        }
    }
}
