/*
 * Defines a closed set of messages for a feed post detail screen. Each message is either a
 * payload-free singleton object or a data class that wraps the values that message needs, mostly
 * an event object or a model such as Post or Comment. Because the parent class is sealed, every
 * subtype is declared here, so a Kotlin when expression over a FeedDetailUISealedModel can be
 * exhaustive without an else branch, and adding a subtype breaks such expressions until the new
 * case is handled. The data classes get value equality, hashCode and copy from the compiler, while
 * each object has exactly one instance. The file holds only declarations and keeps no state and no
 * order of calls.
 */
package com.garrivik.milestone.home.feed.detail

import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.GetCommentListEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.ListPopupWindowDismissEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.PostEditEvent
import com.garrivik.milestone.events.ReactPostDetailEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost

import java.util.Date

@ExcludeGenerated
sealed class FeedDetailUISealedModel {

    /**
     * An object has a single shared instance and carries no data, so every use of it equals every
     * other, and receivers can only learn that the message occurred.
     */
    @ExcludeGenerated
    object CurrentFragmentInstance : FeedDetailUISealedModel()

    /**
     * createdTime is nullable, so code handling this message must cope with a comment that has no
     * creation time; the edit and review flags travel beside the request rather than inside it.
     */
    @ExcludeGenerated
    data class CreateLocalComment(
        val commentCreateRequest: CommentCreateRequest,
        val isEditMode: Boolean,
        val isForReview: Boolean,
        val createdTime: Date?
    ) : FeedDetailUISealedModel()

    /**
     * Pairs the upload description with whether the upload may be cancelled; nothing here checks
     * that the two agree.
     */
    @ExcludeGenerated
    data class UploadFileByService(
        val fileUploaderModel: FileUploaderModel,
        val isUploadCancelable: Boolean
    ) : FeedDetailUISealedModel()

    @ExcludeGenerated
    object GetCommentList : FeedDetailUISealedModel()


    @ExcludeGenerated
    object OnCommentReported : FeedDetailUISealedModel()

    @ExcludeGenerated
    object OnPostReported : FeedDetailUISealedModel()

    @ExcludeGenerated
    object OnSocketConnected : FeedDetailUISealedModel()

    @ExcludeGenerated
    object OnAppInForeground : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class DismissMentionsPopUpWindow(val listPopupWindowDismissEvent: ListPopupWindowDismissEvent) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnPostEdit(val postEditEvent: PostEditEvent) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnCommentEnableDisableForPost(val post: Post) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnEditPost(val post: Post) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnPostDeleted(val deletePostEvent: DeletePostEvent) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnLikeCommentDisabled(val message: String) : FeedDetailUISealedModel()

    /**
     * Carries the parent comment id beside the list event as a separate non-null String, so
     * replies can be matched to their parent without reading the event.
     */
    @ExcludeGenerated
    data class OnFetchCommentReply(
        val commentListEvent: GetCommentListEvent,
        val parentCommentId: String
    ) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnFetchComment(val commentListEvent: GetCommentListEvent) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnFetchSpamTypes(val getSpamTypesEvent: GetSpamTypesEvent) : FeedDetailUISealedModel()


    @ExcludeGenerated
    data class OnAddComment(val commentCreateResponse: CommentCreateResponse) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnFetchPost(val post: Post) : FeedDetailUISealedModel()

    /**
     * Unlike OnLikeCommentDisabled and DisplayToastMessage, the message here is nullable, so a
     * failed post fetch may arrive with no text to show.
     */
    @ExcludeGenerated
    data class OnFetchPostError(val message: String?) : FeedDetailUISealedModel()

    /**
     * Both ids are non-null Strings, but nothing here checks their content, so an empty id can
     * still be constructed.
     */
    @ExcludeGenerated
    data class OpenPostViaDeepLink(val postId: String, val channelId: String) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnReactPost(val reactPostDetailEvent: ReactPostDetailEvent) :
        FeedDetailUISealedModel()

    /**
     * This message and the two that follow wrap the set, set-failed and get event types, so a when
     * must tell them apart by class.
     */
    @ExcludeGenerated
    data class OnUpdateSponsoredFeedOnActionSet(val actionSetEvent: ActionSetCallInfo) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnNudgeSelectedEvent(val nudgeSelectedEvent: NudgeSelectedEvent) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class UpdateSponsoredFeedOnActionFailed(
        val actionSetCallInfoFailed: ActionSetCallInfoFailed
    ) : FeedDetailUISealedModel()


    @ExcludeGenerated
    data class UpdateSponsoredFeedOnActionGet(val actionGetEvent: ActionGetCallInfo) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnTranslateSuccess(val translateSuccessEvent: TranslateSuccessEvent) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnReloadPost(val reloadPostEvent: ReloadPostEvent) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnUserList(val userList: List<SpotUser>) :
        FeedDetailUISealedModel()


    @ExcludeGenerated
    data class OnCommentDeleted(val deletedComment: Comment) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class StartBrowser(val startBrowserActivity: StartBrowserActivity) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnPinPost(val pinUnpinEvent: PinUnpinEvent) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnReportCommentEvent(val reportedComment: Comment) : FeedDetailUISealedModel()

    /**
     * No range check is made here, so any Int, including a negative one, can be passed as
     * position. Two instances with the same position, payload and comment compare equal, and
     * comment may be null.
     */
    @ExcludeGenerated
    data class UpdateCommentAtIndex(
        val position: Int,
        val payload: String,
        val comment: Comment?

    ) : FeedDetailUISealedModel()

    /**
     * A reply is addressed by two Int fields, commentPosition and then replyPosition; since both
     * have the same type, swapping them still compiles.
     */
    @ExcludeGenerated
    data class UpdateReplyAtIndex(
        val commentPosition: Int,
        val replyPosition: Int,
        val payload: String,
        val comment: Comment?

    ) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class ShowRetryOnPost(val showRetryUploadPost: ShowRetryUploadPost) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class EditCommentOnUi(val comment: Comment, val isForReview: Boolean) :
        FeedDetailUISealedModel()


    /**
     * LoadWebActivity has the same three String fields, so the two messages differ only by class,
     * and matching by field values cannot tell them apart.
     */
    @ExcludeGenerated
    data class LoadThirdPartWebActivity(val url: String, val appName: String, val appId: String) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class LoadWebActivity(val url: String, val appName: String, val appId: String) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class LoadChromeCustomTab(val url: String) : FeedDetailUISealedModel()

    /**
     * Both URLs are non-null, so a caller with no thumbnail must still supply a String.
     */
    @ExcludeGenerated
    data class StartVideoPlayer(
        val videoUrl: String,
        val thumbnailUrl: String
    ) : FeedDetailUISealedModel()

    @ExcludeGenerated
    data class OnGiphyEvent(val giphyMediaSelectedEvent: GiphyMediaSelectedEvent) :
        FeedDetailUISealedModel()


    @ExcludeGenerated
    data class OnContentModReceived(val model: ContentModerationModel) :
        FeedDetailUISealedModel()

    @ExcludeGenerated
    data class DisplayToastMessage(val message: String) :
        FeedDetailUISealedModel()

    /**
     * groups is nullable, so this message can also report that no group data is present.
     */
    @ExcludeGenerated
    data class GroupData(val groups: Groups?) :
        FeedDetailUISealedModel()
}
