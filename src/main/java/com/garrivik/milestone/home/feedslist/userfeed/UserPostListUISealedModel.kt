/*
 * Defines a closed set of message types for the user post list screen, most of which wrap a single
 * event object from the events, report or translate packages. Because the parent is sealed, a
 * `when` over it can be exhaustive, so adding a subtype makes every such expression handle it.
 * Being data classes, two messages with equal payloads compare equal.
 */
package com.garrivik.milestone.home.feedslist.userfeed

import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.LikePostEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.SearchUserPostResponse
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.UserFeedRefreshEvent
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Sealed class for creating model types for the user post list
 */
sealed class UserPostListUISealedModel {
    /**
     * Wraps a like event on the user list, kept separate from the post-level like in the next
     * subtype.
     */
    @ExcludeGenerated
    data class OnUserListLikeEvent(val userListLikeEvent: UserListLikeEvent) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class OnLikePostEvent(val likePostEvent: LikePostEvent) : UserPostListUISealedModel()

    @ExcludeGenerated
    data class OnUserPostListCommentUpdate(val userPostListCommentUpdate: UserPostListCommentUpdate) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class OnSearchPostWithTextResponse(val searchUserPostResponse: SearchUserPostResponse) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class StartVideoPlayer(val startVideoPlayerEvent: StartVideoPlayerEvent) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class OnUserFeedRefreshEvent(val userFeedRefreshEvent: UserFeedRefreshEvent) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class OpenPostViaDeepLinkEvent(val openPostViaDeepLink: OpenPostViaDeepLink) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class StartBrowserActivityEvent(val startBrowserActivity: StartBrowserActivity) :
        UserPostListUISealedModel()

    @ExcludeGenerated
    data class ReportFeed(val feedSpamReporter: FeedSpamReporter) : UserPostListUISealedModel()

    @ExcludeGenerated
    data class OnFetchSpamTypes(val spamTypes: GetSpamTypesEvent) : UserPostListUISealedModel()

    /**
     * Carries only a flag: true asks for the loader to be shown, false for it to be hidden.
     */
    @ExcludeGenerated
    data class OnLoaderVisibilityChange(val show: Boolean) : UserPostListUISealedModel()

    /**
     * Pairs a list position with a string; nothing here checks the index against the list size, so
     * the receiver must.
     */
    @ExcludeGenerated
    data class UpdateContentAtIndex(val index: Int, val pString: String) :
        UserPostListUISealedModel()

    /**
     * Carries a whole Post for the given position instead of a string, unlike the update message
     * above.
     */
    @ExcludeGenerated
    data class RefreshContentAtIndex(val index: Int, val post: Post) : UserPostListUISealedModel()

    @ExcludeGenerated
    data class GetPostList(val event: TranslateSuccessEvent) : UserPostListUISealedModel()

    /**
     * Wraps a reload event, kept apart from the translate success event above so receivers can
     * tell the two cases apart.
     */
    @ExcludeGenerated
    data class GetPostListToReload(val event: ReloadPostEvent) : UserPostListUISealedModel()
}
