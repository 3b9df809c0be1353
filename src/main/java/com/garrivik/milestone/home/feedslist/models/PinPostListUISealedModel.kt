/*
 * Wraps feed-related events into one closed set of UI model cases, each case holding exactly one
 * event object as its only property. Because the parent is sealed and every subclass is nested
 * here, a Kotlin when over PinPostListUISealedModel can cover all cases without an else branch.
 * Data class cases compare equal when their wrapped events compare equal, so equality depends on
 * each event type's own equals.
 */
package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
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
import com.garrivik.milestone.home.feedslist.report.CommentSpamReporter
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class PinPostListUISealedModel{
    /**
     * Adding a case here makes any exhaustive when over this type stop compiling until that when
     * handles the new case.
     */
    @ExcludeGenerated
    data class StartVideoPlayer(val startVideoPlayerEvent: StartVideoPlayerEvent
    ) : PinPostListUISealedModel()

    /**
     * Each single-line case follows one shape: one val of the event type, no defaults, and no
     * extra state, so the case carries only the wrapped event.
     */
    @ExcludeGenerated data class PinPostEvent(val pinUnpinEvent: PinUnpinEvent):PinPostListUISealedModel()
    @ExcludeGenerated data class OnReactPost(val reactPostEvent: ReactPostEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OpenPostViaDeepLinkEvent(val openPostViaDeepLink: OpenPostViaDeepLink ): PinPostListUISealedModel()
    @ExcludeGenerated data class OnFetchPost(val fetchPostByIdEvent:FetchPostByIdEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnUserListLikeEvent(val userListLikeEvent: UserListLikeEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnUserPostListCommentUpdate(val userPostListCommentUpdate: UserPostListCommentUpdate): PinPostListUISealedModel()
    @ExcludeGenerated data class ReportComment(val commentSpamReporter: CommentSpamReporter): PinPostListUISealedModel()
    @ExcludeGenerated data class ReportFeed(val feedSpamReporter: FeedSpamReporter): PinPostListUISealedModel()
    /**
     * The property named spamTypes holds a GetSpamTypesEvent instance, not a collection, the same
     * single-event shape as its siblings.
     */
    @ExcludeGenerated data class OnFetchSpamTypes(val spamTypes: GetSpamTypesEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnEditPostEvent(val editPostEvent: EditPostEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnDeletePostEvent(val deletePostEvent: DeletePostEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnDeleteCommentEvent(val deleteCommentEvent: DeleteCommentEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnCommentEnableDisablePost(val enableDisableCommentPostEvent: EnableDisableCommentPostEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class OnPostEditEvent(val postEditEvent: PostEditEvent): PinPostListUISealedModel()
    @ExcludeGenerated data class StartBrowserActivityEvent(val startBrowserActivity: StartBrowserActivity): PinPostListUISealedModel()
    /**
     * These three cases keep the get, set and failed outcomes as separate types, so a handler can
     * tell them apart by case alone without inspecting the wrapped event.
     */
    @ExcludeGenerated data class UpdateSponsoredFeedOnActionGet(val actionGetEvent: ActionGetCallInfo) : PinPostListUISealedModel()
    @ExcludeGenerated data class UpdateSponsoredFeedOnActionSet(val actionSetEvent: ActionSetCallInfo) : PinPostListUISealedModel()
    @ExcludeGenerated data class UpdateSponsoredFeedOnActionFailed(val actionSetCallInfoFailed: ActionSetCallInfoFailed) : PinPostListUISealedModel()

    /**
     * The translation cases wrap events from the translate events package rather than the shared
     * events package used by the others.
     */
    @ExcludeGenerated
    data class OnTranslateSuccess(
        val translateSuccessEvent: TranslateSuccessEvent
    ) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnReloadPostEvent(
        val reloadPostEvent: ReloadPostEvent
    ) : PinPostListUISealedModel()
}
