/*
 * Connects an Otto event bus to the UI of a user's post list. The ViewModel registers on the bus
 * when it is created and unregisters when cleared. Each @Subscribe handler wraps its bus event in
 * a UserPostListUISealedModel and passes it on through sendUIEvent. searchUserPost and fetchPost
 * build paged requests and hand them to services without returning anything. The two update
 * methods take the caller's post list and find the post by id. They rewrite it through
 * TranslateRepository on the IO context, store it, and emit an index-based refresh or update
 * event.
 */
package com.garrivik.milestone.home.feedslist.userfeed

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isFalse
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.LikePostEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.SearchUserPostResponse
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.UserFeedRefreshEvent
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.extension.isSponsoredPost
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.SearchUserPostRequest
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All collaborators come in through the constructor. contextProvider supplies the io and main
 * contexts that the translation and reload coroutines switch between.
 */
class UserPostsViewModel(
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val translateRepository: TranslateRepository,
    private val searchService: SearchService,
    private val feedService: FeedApiService,
    private val activityPostsRepository: ActivityPostsRepository,
    private val feedUtils: FeedUtils,
    private val contextProvider: ICoroutineContextProvider,
    ) : BaseViewModel() {

    init {
        // Registering here lets the handlers fire as soon as the object exists. The matching
        // unregister in onCleared stops the bus from delivering to a cleared ViewModel.
        registerEventBus()
    }

    override fun onCleared() {
        super.onCleared()
        // The unregister is the counterpart of registerEventBus in init, so each instance is
        // registered only for its own lifetime.
        unRegisterEventBus()
    }

    fun searchUserPost(currentPage: Int, userId: String?) {
        // The loader is shown before validation. It is hidden again only on the early-exit path;
        // on a sent request it stays visible here.
        sendUIEvent(UserPostListUISealedModel.OnLoaderVisibilityChange(true))
        val spotId = spotHomeUtilsMemoryCache.currentSpotId
        val currentUserId = userRepository.currentUserId
        // If any one of the spot id, the current user id or the target userId is null or empty, no
        // request is sent. For example, a null userId shows the loader and then hides it.
        if (spotId.isNullOrEmpty()
            || currentUserId.isNullOrEmpty()
            || userId.isNullOrEmpty()
        ) {
            sendUIEvent(UserPostListUISealedModel.OnLoaderVisibilityChange(false))
            return
        }
        // Each page asks for 10 posts at the caller's currentPage. Each post carries one comment
        // from page 0, three likes from page 0, and view data.
        val feedOptionRequest = FeedOptionRequest()
        feedOptionRequest.pageNumber = currentPage
        feedOptionRequest.pageSize = 10
        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageSize = 1
        commentOptionRequest.pageNumber = 0
        feedOptionRequest.commentsOptions = commentOptionRequest
        feedOptionRequest.isViewsOptions = true
        val likeOptionRequest = LikeOptionRequest()
        likeOptionRequest.pageNumber = 0
        likeOptionRequest.pageSize = 3
        feedOptionRequest.likesOptions = likeOptionRequest
        // The values are passed by position in the order spot id, current user id, target userId.
        // Reordering them would change the request.
        val request = SearchUserPostRequest(
            feedOptionRequest,
            spotId,
            currentUserId,
            userId
        )
        Logger.d(request.toString())
        // The call only sends the request. Nothing comes back to this method.
        searchService.searchUserPost(request)
    }

    @Subscribe
    fun onUserListLikeEvent(userListLikeEvent: UserListLikeEvent) {
        // This handler and the ones below copy no data and change no state. They only wrap the bus
        // event for the UI.
        sendUIEvent(UserPostListUISealedModel.OnUserListLikeEvent(userListLikeEvent))
    }

    @Subscribe
    fun likePost(likePostEvent: LikePostEvent) {
        sendUIEvent(UserPostListUISealedModel.OnLikePostEvent(likePostEvent))
    }

    @Subscribe
    fun commentUpdate(userPostListCommentUpdate: UserPostListCommentUpdate) {
        sendUIEvent(UserPostListUISealedModel.OnUserPostListCommentUpdate(userPostListCommentUpdate))
    }

    @Subscribe
    fun onSearchPostWithTextResponse(searchUserPostRequest: SearchUserPostResponse) {
        sendUIEvent(UserPostListUISealedModel.OnSearchPostWithTextResponse(searchUserPostRequest))
    }

    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        sendUIEvent(UserPostListUISealedModel.StartVideoPlayer(startVideoPlayerEvent))
    }

    @Subscribe
    fun onUserFeedRefreshEvent(userFeedRefreshEvent: UserFeedRefreshEvent) {
        sendUIEvent(UserPostListUISealedModel.OnUserFeedRefreshEvent(userFeedRefreshEvent))
    }

    @Subscribe
    fun openPostViaBranchLink(openPostViaDeepLink: OpenPostViaDeepLink) {
        sendUIEvent(UserPostListUISealedModel.OpenPostViaDeepLinkEvent(openPostViaDeepLink))
    }

    @Subscribe
    fun startBrowserActivity(startBrowserActivity: StartBrowserActivity) {
        sendUIEvent(UserPostListUISealedModel.StartBrowserActivityEvent(startBrowserActivity))
    }


    @Subscribe
    fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        sendUIEvent(UserPostListUISealedModel.ReportFeed(feedSpamReporter))
    }


    @Subscribe
    fun onFetchSpamTypes(spamTypes: GetSpamTypesEvent) {
        sendUIEvent(UserPostListUISealedModel.OnFetchSpamTypes(spamTypes))
    }

    // translation events
    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ")
        // This method does not change the list itself. It forwards the event so the UI can answer
        // with its current list through updatePostListForTranslate.
        sendUIEvent(UserPostListUISealedModel.GetPostList(translateSuccessEvent))
    }

    @ExcludeGenerated
    fun updatePostListForTranslate(postList: MutableList<Post>, translateSuccessEvent: TranslateSuccessEvent) {
        try {
            val postId = translateSuccessEvent.postId

            // A null postId leaves vpfResult null, so the method returns without doing anything.
            val vpfResult = postId?.let { feedUtils.getPostWithIndex(postId, postList) }
            // Post object found in our list
            if (vpfResult == null || vpfResult.index <= -1)
                // An index of -1 or below means the post is not in the given list. For example,
                // index -1 returns early, while index 0 is handled.
                return


            val index = vpfResult.index
            val post = vpfResult.post


            // The reply branch needs a non-null post with non-empty comments. Otherwise nothing is
            // launched and no event is sent.
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                // Have to translate a comment's reply
                SCLogsManager.getSCLogger()
                    .logDebug("Setting reply translation")
                if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
                    viewModelScope.launch(contextProvider.io) {
                        // Null commentId or replyId values are passed as empty strings.
                        val updatedTranslatedPost = translateRepository.getTranslatedCommentReply(
                            post, translateSuccessEvent.target,
                            translateSuccessEvent.commentId ?: "", translateSuccessEvent.replyId ?: ""
                        )
                        // Only a non-null result is stored. The UpdateContentAtIndex event below
                        // is sent either way.
                        updatedTranslatedPost?.let { activityPostsRepository.storePostInDb(it) }
                        sendUIEvent(
                            UserPostListUISealedModel.UpdateContentAtIndex(
                                index,
                                "COMMENT_LIKE"
                            )
                        )
                    }
                }
            } else if (ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                //Post Translation
                viewModelScope.launch(contextProvider.io) {
                    // The post is translated when either the sponsored check or the non-empty
                    // processedText check passes. RefreshContentAtIndex carries the translated
                    // post only when the result is non-null.
                    if (!post?.isSponsoredPost().isFalse || !ObjectHelper.isEmpty(post?.processedText)) {
                        val updatedTranslatedPost = translateRepository.getTranslatedPost(
                            post!!,
                            translateSuccessEvent.target
                        )

                        updatedTranslatedPost?.let {
                            activityPostsRepository.storePostInDb(it)

                            sendUIEvent(
                                UserPostListUISealedModel.RefreshContentAtIndex(
                                    index,
                                    it
                                )
                            )
                        }
                    }
                }
            } else {
                // Comment Translation
                viewModelScope.launch(contextProvider.io) {
                    // This branch runs only when replyId is empty and commentId is non-empty. The
                    // work is skipped when the post or its comments are null.
                    if (post != null && post.comments != null) {
                        val updatedTranslatedPost = translateRepository.getTranslatedComment(
                            post,
                            translateSuccessEvent.target,
                            translateSuccessEvent.commentId ?: ""
                        )
                        updatedTranslatedPost?.let {
                            activityPostsRepository.storePostInDb(it)
                        }
                        // Like the reply branch, this sends the index update even when the
                        // repository returns null.
                        sendUIEvent(
                            UserPostListUISealedModel.UpdateContentAtIndex(
                                index,
                                "COMMENT_LIKE"
                            )
                        )
                    }
                }
            }
        } catch (exception : Exception) {
            // The catch covers only the synchronous part. Exceptions thrown inside the launched
            // coroutines are not caught by this try.
            SCLogsManager.getSCLogger().logError(exception)
        }
    }


    // reload post events
    @Subscribe
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ")
        // This forwards the event so the UI can call updatePostListForReload with its current
        // list.
        sendUIEvent(UserPostListUISealedModel.GetPostListToReload(reloadPostEvent))
    }

    @ExcludeGenerated
    fun updatePostListForReload(postList: MutableList<Post>, reloadPostEvent: ReloadPostEvent) {
        try {
            // The postId is passed as-is. A missing post ends the method through the index check
            // below.
            val vpfResult = feedUtils.getPostWithIndex(reloadPostEvent.postId, postList)
            // Post object found in our list
            if (vpfResult == null || vpfResult.index <= -1)
                return


            val index = vpfResult.index
            val post = vpfResult.post
            if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                // Have to re-load a comment's reply
                SCLogsManager.getSCLogger()
                    .logDebug("Setting reply reload event here")
                //This is a reply of the comment, hence the fields are re-loaded here
                if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
                    viewModelScope.launch(contextProvider.io) {
                        // This reads from the post's comment list. On success it stores the post
                        // object itself, not the returned model.
                        val commentNonTranslatedModel = translateRepository.getNonTranslatedCommentReply(
                            post.comments, reloadPostEvent.source,
                            reloadPostEvent.commentId ?: "", reloadPostEvent.parentId ?: ""
                        )

                        if (commentNonTranslatedModel != null) {
                            activityPostsRepository.storePostInDb(post)
                            sendUIEvent(
                                UserPostListUISealedModel.UpdateContentAtIndex(
                                    index,
                                    "COMMENT_LIKE"
                                )
                            )

                        } else
                            fetchPost(reloadPostEvent.postId!!, true)
                    }
                }
            } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                // Comment re-load
                if (post?.comments != null) {
                    viewModelScope.launch(contextProvider.io) {
                        val commentModel = translateRepository.getNonTranslatedComment(
                            post,reloadPostEvent.source, reloadPostEvent.commentId ?: "")
                        // The decision runs on the main context. Storage is then launched back on
                        // io, and the UI event is sent from main.
                        withContext(contextProvider.main) {
                            if (commentModel != null) {
                                viewModelScope.launch(contextProvider.io) {
                                    activityPostsRepository.storePostInDb(commentModel)
                                }
                                sendUIEvent(UserPostListUISealedModel.UpdateContentAtIndex(index, "COMMENT_LIKE"))
                            } else {
                                fetchPost(reloadPostEvent.postId!!, true)
                            }
                        }
                    }
                }
            } else {
                //Post re-load
                viewModelScope.launch(contextProvider.io) {
                    // The post is reverted to its source-language form. A null result falls
                    // through to a forced fetch.
                    val nonTranslatedPost = translateRepository.getNonTranslatedPost(post!!, reloadPostEvent.source)
                    withContext(contextProvider.main) {
                        if (nonTranslatedPost != null) {
                            // The UI refresh is sent before the store is launched, so the list
                            // updates without waiting for the database write.
                            sendUIEvent(
                                UserPostListUISealedModel.RefreshContentAtIndex(
                                    index,
                                    nonTranslatedPost
                                )
                            )
                            viewModelScope.launch(contextProvider.io) {
                                activityPostsRepository.storePostInDb(nonTranslatedPost)
                            }
                        } else {
                            fetchPost(reloadPostEvent.postId!!, true)
                        }
                    }
                }
            }
        } catch (exception : Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
    }

    fun fetchPost(postId: String, isForce: Boolean) {
        // Builds a single-post request with page 0 and page size 1. Comment and like options match
        // searchUserPost. Unlike searchUserPost, it does not check the user or spot ids for null
        // or empty.
        val feedRequest = FeedRequest()
        feedRequest._id = postId
        feedRequest._user = userRepository.currentUserId
        feedRequest._channel = spotHomeUtilsMemoryCache.currentSpotId
        val feedOptionRequest = FeedOptionRequest()
        feedOptionRequest.pageNumber = 0
        feedOptionRequest.pageSize = 1
        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageSize = 1
        commentOptionRequest.pageNumber = 0
        val likeOptionRequest = LikeOptionRequest()
        likeOptionRequest.pageSize = 3
        likeOptionRequest.pageNumber = 0
        feedOptionRequest.commentsOptions = commentOptionRequest
        feedOptionRequest.likesOptions = likeOptionRequest
        feedOptionRequest.isViewsOptions = true
        feedRequest.options = feedOptionRequest
        // isForce is passed through unchanged. Both reload fallbacks pass true.
        feedRequest.isForce = isForce
        feedService.getFeed(feedRequest)
    }
}
