/*
 * Routes each value emitted by a flow to the matching handler on a FeedDetailFragment, using
 * runtime type checks against FeedDetailUISealedModel subtypes. Most branches pass the event's
 * properties to a fragment method. A few write state back instead: CurrentFragmentInstance and
 * GetCommentList set fields on the fragment's mViewModel, and GroupData replaces the fragment's
 * groups. Values are handled one at a time in emission order, because each branch runs to
 * completion before emit returns.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel
import com.garrivik.milestone.utils.FragmentUtils

import kotlinx.coroutines.flow.FlowCollector

/**
 * T is unconstrained, so this collector can be passed to a flow of any element type. Dispatch
 * depends entirely on the runtime type checks in emit, not on the type argument.
 */
internal class FeedDetailEventCollector<T>(
    private val fragment: FeedDetailFragment,
) : FlowCollector<T> {
    /**
     * The next value is not delivered until this call returns, so a slow fragment call in any
     * branch delays every later event.
     */
    override suspend fun emit(value: T) {
        // This when is used as a statement and has no else branch, so a value matching none of the
        // listed subtypes is dropped without an error. Inside each branch, a smart cast lets the
        // code read that subtype's properties directly.
        when (value) {
            is FeedDetailUISealedModel.CurrentFragmentInstance ->
                fragment.mViewModel.currentFragment =
                    FragmentUtils.getInstance().getCurrentFragment(fragment.activity)
            is FeedDetailUISealedModel.CreateLocalComment ->
                with(value) {
                    fragment.createLocalComment(commentCreateRequest, isEditMode, isForReview, createdTime)
                }
            is FeedDetailUISealedModel.UploadFileByService ->
                with(value) {
                    fragment.uploadFileByService(fileUploaderModel, isUploadCancelable)
                }
            is FeedDetailUISealedModel.GetCommentList -> fragment.mViewModel.commentList = fragment.getCommentList().toMutableList()
            is FeedDetailUISealedModel.OnCommentReported -> fragment.onCommentReported()
            is FeedDetailUISealedModel.OnPostReported -> fragment.onPostReported()
            is FeedDetailUISealedModel.OnSocketConnected -> fragment.socketConnected()
            is FeedDetailUISealedModel.OnAppInForeground -> fragment.onAppInForeground()
            is FeedDetailUISealedModel.DismissMentionsPopUpWindow -> fragment.dismissMentionsPopUpWindow()
            is FeedDetailUISealedModel.OnPostEdit -> fragment.onPostEdit(value.postEditEvent.post)
            is FeedDetailUISealedModel.OnCommentEnableDisableForPost -> fragment.onCommentEnableDisableForPost(value.post)
            is FeedDetailUISealedModel.OnEditPost -> fragment.onEditPost(value.post)
            is FeedDetailUISealedModel.OnPostDeleted -> fragment.onPostDeleted(value.deletePostEvent)
            is FeedDetailUISealedModel.OnLikeCommentDisabled -> fragment.onLikeCommentDisabled(value.message)
            is FeedDetailUISealedModel.OnFetchCommentReply ->
                with(value) {
                    fragment.onFetchCommentReply(commentListEvent, parentCommentId)
                }
            is FeedDetailUISealedModel.OnFetchComment -> fragment.onFetchComment(value.commentListEvent)
            is FeedDetailUISealedModel.OnFetchSpamTypes -> fragment.onFetchSpamTypes(value.getSpamTypesEvent)
            is FeedDetailUISealedModel.OnAddComment -> fragment.onAddComment(value.commentCreateResponse)
            is FeedDetailUISealedModel.OnFetchPost -> fragment.onFetchPost(value.post)
            is FeedDetailUISealedModel.OnFetchPostError -> fragment.onFetchPostError(value.message)
            is FeedDetailUISealedModel.OpenPostViaDeepLink ->
                with(value) {
                    fragment.openPostViaDeepLink(postId, channelId)
                }
            is FeedDetailUISealedModel.OnReactPost -> fragment.onReactPost(value.reactPostDetailEvent)
            is FeedDetailUISealedModel.OnUpdateSponsoredFeedOnActionSet ->
                fragment.onUpdateSponsoredFeedOnActionSet(
                    value.actionSetEvent,
                )
            is FeedDetailUISealedModel.OnNudgeSelectedEvent -> fragment.onNudgeSelectedEvent(value.nudgeSelectedEvent)
            is FeedDetailUISealedModel.UpdateSponsoredFeedOnActionFailed ->
                fragment.updateSponsoredFeedOnActionFailed(
                    value.actionSetCallInfoFailed,
                )
            is FeedDetailUISealedModel.UpdateSponsoredFeedOnActionGet ->
                fragment.updateSponsoredFeedOnActionGet(
                    value.actionGetEvent,
                )
            is FeedDetailUISealedModel.OnTranslateSuccess -> fragment.onTranslateSuccess(value.translateSuccessEvent)
            is FeedDetailUISealedModel.OnReloadPost -> fragment.onReloadPost(value.reloadPostEvent)
            is FeedDetailUISealedModel.OnUserList -> fragment.onUserList(value.userList)
            is FeedDetailUISealedModel.OnCommentDeleted -> fragment.onCommentDeleted(value.deletedComment)
            is FeedDetailUISealedModel.StartBrowser -> fragment.startBrowser(value.startBrowserActivity)
            is FeedDetailUISealedModel.OnPinPost -> fragment.onPinPost(value.pinUnpinEvent)
            is FeedDetailUISealedModel.OnReportCommentEvent -> fragment.onReportCommentEvent(value.reportedComment)
            is FeedDetailUISealedModel.UpdateCommentAtIndex ->
                with(value) {
                    fragment.updateCommentAtIndex(position, payload)
                }
            is FeedDetailUISealedModel.UpdateReplyAtIndex ->
                with(value) {
                    fragment.updateReplyAtIndex(commentPosition, replyPosition, payload)
                }
            is FeedDetailUISealedModel.ShowRetryOnPost -> fragment.showRetryOnPost(value.showRetryUploadPost)
            is FeedDetailUISealedModel.EditCommentOnUi ->
                with(value) {
                    fragment.editCommentOnUi(comment, isForReview)
                }
            is FeedDetailUISealedModel.LoadThirdPartWebActivity ->
                with(value) {
                    fragment.loadThirdPartWebActivity(url, appName, appId)
                }
            is FeedDetailUISealedModel.LoadWebActivity ->
                with(value) {
                    fragment.loadWebActivity(url, appName, appId)
                }
            is FeedDetailUISealedModel.LoadChromeCustomTab -> fragment.loadChromeCustomTab(value.url)
            is FeedDetailUISealedModel.StartVideoPlayer ->
                with(value) {
                    fragment.startVideoPlayer(videoUrl, thumbnailUrl)
                }
            is FeedDetailUISealedModel.OnGiphyEvent -> fragment.onGiphyEvent(value.giphyMediaSelectedEvent)
            is FeedDetailUISealedModel.OnContentModReceived -> {
                // The progress dialog is dismissed before the content-moderation result is
                // handled, so it does not stay on screen over whatever handleContentModResponse
                // shows.
                fragment.dismissProgressDialog()
                fragment.handleContentModResponse(value.model)
            }
            is FeedDetailUISealedModel.DisplayToastMessage -> {
                // The toast branch also dismisses the progress dialog first, so the message does
                // not appear with a spinner still open.
                fragment.dismissProgressDialog()
                fragment.showToast(value.message)
            }
            is FeedDetailUISealedModel.GroupData -> fragment.groups = value.groups
        }
    }
}
