package com.garrivik.milestone.home.feed.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.garrivik.milestone.models.request.IAttachmentState
import com.google.gson.JsonObject
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.CommentDeletedEvent
import com.garrivik.milestone.events.CreateCommentEvent
import com.garrivik.milestone.events.DeleteCommentOnUiEvent
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.EditCommentEvent
import com.garrivik.milestone.events.EditCommentOnUiEvent
import com.garrivik.milestone.events.EditPostEvent
import com.garrivik.milestone.events.EnableDisableCommentPostEvent
import com.garrivik.milestone.events.FetchPostByIdErrorEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.FileExtensionNotSupported
import com.garrivik.milestone.events.GetCommentListEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.LikeCommentDisabledEvent
import com.garrivik.milestone.events.ListPopupWindowDismissEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.OnAppInForegroundReloadPost
import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.events.OnContentModerationCheckFailure
import com.garrivik.milestone.events.OnContentModerationCheckSuccess
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.PostEditEvent
import com.garrivik.milestone.events.ReactPostDetailEvent
import com.garrivik.milestone.events.ReportSpamCommentEvent
import com.garrivik.milestone.events.ReportSpamEvent
import com.garrivik.milestone.events.SearchUserWithTextResponse
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.GetCommentRequest
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.request.SearchUserRequest
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.ObjectHelper.getSize
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.utils.ViewUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.squareup.otto.Subscribe
import androidx.lifecycle.ViewModel
import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel.OnCommentDeleted
import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel.UpdateCommentAtIndex
import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel.UpdateReplyAtIndex
import com.garrivik.milestone.logger.Logger

import java.io.File
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Each handler runs in viewModelScope, so it is cancelled when this ViewModel is cleared. The id
 * is looked up among top-level comments first and only then among replies.
 */
class FeedDetailViewModel(
    private val feedApiService: FeedApiService,
    private val searchService: SearchService,
    private var mPost: Post?,
    private val userId: String?,
    private val userName: String?,
    private val spotId: String,
    private val groupFeedRepository: GroupFeedRepository,
    val coroutineContextProvider: ICoroutineContextProvider,
) : BaseViewModel() {

    private var isFromTask: Boolean = false

    /**
     * Captured from mPost on first read only. Later reassignments of mPost in onFetchPost and the
     * upload handlers do not change it, so events keep being matched against the post this model
     * was created with.
     */
    val postId: String? by lazy { mPost?.id }

    /**
     * Captured lazily like postId. A group change on a refetched post is not reflected in
     * searches, group lookups or comment edits.
     */
    private val groupId: String? by lazy { mPost?.groupId }

    var commentList: MutableList<Comment> = mutableListOf()

    var processId: String? = null
    var caseId: String? = null
    private var spamReporter: ISpamReporter? = null
    var currentFragment: Fragment? = null

    /**
     * Bus subscribers receive events from construction until onCleared unregisters them.
     */
    init {
        registerEventBus()
    }

    override fun onCleared() {
        super.onCleared()
        unRegisterEventBus()
    }

    /**
     * Function to fetch [Groups] object for this post based on the group id of the post.
     */
    fun getGroupData() {
        // Without a group id, a null group is sent at once without a database read.
        if (groupId == null) sendUIEvent(FeedDetailUISealedModel.GroupData(null))
        else viewModelScope.launch(coroutineContextProvider.io) {
            val group = groupFeedRepository.getGroupFromDB(spotId, groupId)
            sendUIEvent(FeedDetailUISealedModel.GroupData(group))
        }
    }

    /**
     * Function to calculate Index of a comment with [commentId] from [commentList].
     * returns negative value if no comment is found.
     */
    fun getCommentIndex(commentList: List<Comment>, commentId: String): Int {
        var index = -1
        if (commentList.isNotEmpty()) for (i in commentList.indices)
            if (commentList[i].id.equals(commentId, ignoreCase = true)) {
                index = i
                break
            }
        return index
    }

    /**
     * Function to fetch a single post based on provided [postId] post id.
     *
     * Used for fetching a single post.
     *
     * @param postId String value of the post id to be fetched.
     *
     */
    fun fetchPost(postId: String) {
        // The feed request is reused to fetch exactly one post with no comments and at most 3
        // likes. The result is not returned here; it arrives as a bus event.
        val feedRequest = FeedRequest().apply {
            _id = postId
            _user = userId
            _channel = spotId
        }
        val optionRequest = FeedOptionRequest().apply {
            pageNumber = 0
            pageSize = 1
            val commentsOptions = CommentOptionRequest().apply {
                pageSize = 0
                pageNumber = 0
            }
            val likesOptions = LikeOptionRequest().apply {
                pageSize = 3
                pageNumber = 0
            }
            this.commentsOptions = commentsOptions
            this.likesOptions = likesOptions
            isViewsOptions = true
        }
        feedRequest.options = optionRequest
        SCLogsManager.getSCLogger().logDebug("Fetching post")
        feedApiService.getFeed(feedRequest)
    }

    /**
     * Function to build GetCommentRequest object.
     */
    private fun getCommentRequest(
        pageNumber: Int,
        startId: String?,
        postId: String? = null,
        caseId: String? = null,
        processId: String? = null,
    ): GetCommentRequest {
        val commentRequest = CommentOptionRequest().apply {
            this.pageNumber = pageNumber
            // An empty startId is not applied, so the first page starts from the beginning.
            if (!isEmpty(startId)) this.startId = startId
            // Comments and replies are paged 10 at a time.
            this.pageSize = 10
        }
        return GetCommentRequest().apply {
            _post = postId
            this.caseId = caseId
            this.processId = processId
            _user = userId
            options = commentRequest
            _channel = spotId
        }
    }

    @ExcludeGenerated
    fun isNetworkDown() = !NetworkUtils.getInstance().isNetworkConnected

    /**
     * Function to fetch list of comments
     * @param caseId caseId of task
     * @param processId processId of task
     * @param startId Comment start id, used for pagination
     * @param pageNumber current page number
     */
    fun fetchTaskComment(caseId: String, processId: String, pageNumber: Int, startId: String?) {
        // Unlike fetchComment, there is no database fallback for tasks. Offline, nothing is sent
        // to the UI.
        if (isNetworkDown()) {
            SCLogsManager.getSCLogger().logDebug("Network is not connected to fetch Comments")
            return
        }
        SCLogsManager.getSCLogger().logDebug("Fetching comment for task")
        feedApiService.getComments(getCommentRequest(pageNumber, startId, null, caseId, processId))
    }

    /**
     * Function to fetch list of comments
     * @param postId post id of post
     * @param startId Comment start id, used for pagination
     * @param pageNumber current page number
     */
    suspend fun fetchComment(postId: String?, pageNumber: Int, startId: String?) {
        if (isNetworkDown()) {
            // fetch comments from database but fetch comments from db only page number is zero.
            SCLogsManager.getSCLogger().logDebug("Network is not connected to fetch Comments. Getting the comments from DB")
            // Offline, only the first page is served from the database, because the cache holds
            // only the first batch. Later pages return nothing rather than repeating it.
            if (pageNumber == 0)
                fetchCommentsFromDB(postId)
            return
        }
        SCLogsManager.getSCLogger().logDebug("Fetching comment")
        feedApiService.getComments(
            getCommentRequest(
                pageNumber,
                startId,
                postId
            )
        )
    }

    /**
     * Function to fetch replies of comment from the last reply that was fetched.
     * @param parentId String value of the comment id for whose replies are to be fetched.
     * @param pageSize An integer value indicating the number of comments to fetch. If reply count is less than returned value an appropriate check is to be kept in place.
     */
    fun reloadCommentReply(parentId: String, pageSize: Int) {
        // Always restarts at page 0, so it refetches the first pageSize replies rather than
        // continuing.
        val commentRequest = CommentOptionRequest().apply {
            pageNumber = 0
            this.pageSize = pageSize
        }
        val getCommentRequest = GetCommentRequest().apply {
            _parent = parentId
            _user = userId
            options = commentRequest
            _channel = spotId
        }
        SCLogsManager.getSCLogger().logDebug("Reloading reply on comment")
        feedApiService.getComments(getCommentRequest)
    }

    /**
     * Function to fetch replies of a comment.
     * @param startId A String representation of the comment from which replies are to be fetched.
     * @param parentId A String value representation of the comment id of the comment whose replies are to be fetched.
     */
    fun fetchCommentReply(startId: String?, parentId: String) {
        // No page number is set. Paging relies on startId alone.
        val commentRequest = CommentOptionRequest().apply {
            if (!isEmpty(startId)) this.startId = startId
            this.pageSize = 10
        }
        val getCommentRequest = GetCommentRequest().apply {
            _parent = parentId
            _user = userId
            options = commentRequest
            _channel = spotId
        }
        SCLogsManager.getSCLogger().logDebug("Fetching reply on comment")
        feedApiService.getComments(getCommentRequest)
    }

    /**
     * Fetch Comments from DB
     */
    suspend fun fetchCommentsFromDB(postId: String?) {
        // Cached comments are passed through the same handler as server responses, with the count
        // set to the list size.
        val commentListFromDB = getPostCommentRepositoryInstance()?.getPostCommentsInDb(postId)
        onFetchComments(
            GetCommentListEvent(
                getSize(commentListFromDB),
                0, commentListFromDB
            )
        )
    }

    /**
     * Function used for searching a user
     * @param searchString String value to match against usernames
     * */
    fun searchUser(searchString: String) {
        val searchUserRequest = SearchUserRequest().apply {
            this.searchText = searchString
            this._user = userId
            this._channel = spotId
            // Search is limited to the post's group only when the post has one.
            if (groupId != null)
                this._group = groupId
        }
        SCLogsManager.getSCLogger().logDebug("Fetching users matching the search string $searchString")
        searchService.searchUser(searchUserRequest)
    }

    /**
     * Function to send a check content moderation request to server.
     */
    fun checkContentModeration(text: String) {
        // Both userId and spotId must be non-empty. Otherwise the check is only logged and the UI
        // receives no moderation response.
        if (isEmpty(userId)) SCLogsManager.getSCLogger()
            .logDebug("user id is empty, cannot check content moderation") else {
            if (isEmpty(spotId)) SCLogsManager.getSCLogger()
                .logDebug("spot id is empty, cannot check content moderation")
            else feedApiService.checkContentModeration(text, userId, spotId)
        }
    }

    /**
     * Subscribes to the event when the response for content moderation check is received.
     */
    @Subscribe
    fun onContentModSuccessEvent(event: OnContentModerationCheckSuccess) {
        sendUIEvent(FeedDetailUISealedModel.OnContentModReceived(event.model))
    }

    /**
     * Subscribes to the event when the response for content moderation check has failed.
     */
    @Subscribe
    fun onContentModFailureEvent(event: OnContentModerationCheckFailure) {
        sendUIEvent(FeedDetailUISealedModel.DisplayToastMessage(event.message))
    }

    /**
     * Function used for creation of new comment
     * @param parentId String parent id of the comment
     * @param commentText String value of the comment text
     * @param commentAttachments ArrayList of Attachment
     * @param templateData TemplateData object
     * @param cmSignature String value of the content moderation signature
     */
    fun addComment(
        parentId: String?,
        commentText: String?,
        commentAttachments: List<Attachment?>?,
        templateData: TemplateData?,
        isForReview: Boolean = false,
        commentId: String? = null,
        cmSignature: String?,
        createdTime: Date? = null
    ) {
        val commentCreateRequest = CommentCreateRequest().apply {
            this@apply.cmSignature = cmSignature
            // An id is set only on a retry. That lets the old offline request with the same id be
            // deleted and the same local comment be replaced.
            if (isForReview) {
                this._id = commentId
            }
            // A top-level comment is addressed by _post and a reply only by _parent, never both.
            if (isEmpty(parentId)) {
                _post = postId
            } else {
                _parent = parentId
            }
        }
        postComment(
            commentCreateRequest,
            commentText,
            commentAttachments,
            templateData,
            isForReview,
            createdTime
        )
    }

    /**
     * Function used for creation of new comment on a task
     * @param caseId Case Id of the task
     * @param processId Process id of the task
     * @param parentId String parent id of the comment
     * @param commentText String value of the comment text
     * @param commentAttachments ArrayList of Attachment
     * @param templateData TemplateData object
     * @param cmSignature String value of the content moderation signature
     */
    fun addTaskComment(
        parentId: String?,
        caseId: String,
        processId: String,
        commentText: String?,
        commentAttachments: List<Attachment?>?,
        templateData: TemplateData?,
        cmSignature: String?,
    ) {
        // Task comments carry caseId and processId instead of a post id. _parent may be null for a
        // top-level task comment.
        val commentCreateRequest = CommentCreateRequest().apply {
            this.caseId = caseId
            this.processId = processId
            this._parent = parentId
            this.cmSignature = cmSignature
        }
        postComment(commentCreateRequest, commentText, commentAttachments, templateData)
    }

    /**
     * Function used for posting a new comment.
     *
     * The request is filled with the user, comment text, channel, attachments and template data,
     * and the comment is first created locally on the UI.
     *
     * If this is a request to reattempt a failed request i.e. [isForReview] is true
     * then the old offline request with the same id is deleted.
     *
     * A comment with attachments and no attachment template is uploaded through the file
     * uploader service, else a comment creation request is made directly to server
     * via the feed api service.
     *
     * @param commentCreateRequest An instance of a comment whose comment text needs to be built.
     * @param commentText String value of the comment text
     * @param commentAttachments ArrayList of Attachment. These are the photos/files that can be part
     * of the comment.
     * @param templateData TemplateData object. This object contains whether or not there is any
     * gif, audio or other form of content associated with a comment.
     * @param isForReview Boolean value indicating whether this is an initial attempt or a re-attempt
     * to upload. If this is a reattempt then the old offline request is deleted.
     */
    fun postComment(
        commentCreateRequest: CommentCreateRequest,
        commentText: String?,
        commentAttachments: List<Attachment?>?,
        templateData: TemplateData?,
        isForReview: Boolean = false,
        createdTime: Date? = null
    ) {
        commentCreateRequest._user = userId
        commentCreateRequest.user = userName
        commentCreateRequest.text = commentText
        commentCreateRequest._channel = spotId
        // A new list is made, so later changes to the caller's list do not reach the request.
        commentCreateRequest.attachments = ArrayList()
        if (commentAttachments != null) {
            commentCreateRequest.attachments.addAll(commentAttachments as Collection<Attachment>)
        }
        if (templateData != null) {
            commentCreateRequest.templateData = templateData
        }
        SCLogsManager.getSCLogger().logDebug("Creating comment locally")
        // The comment is shown locally before any network call, so it appears even if the request
        // later fails or is queued.
        sendUIEvent(
            FeedDetailUISealedModel.CreateLocalComment(
                commentCreateRequest = commentCreateRequest,
                isEditMode = false,
                isForReview = isForReview,
                createdTime = createdTime
            )
        )
        // A null or empty attachment list both count as no attachments.
        val isAttachmentPresent = commentCreateRequest.attachments?.size ?: 0 > 0
        var isTemplate = false
        // Attachments plus template data with a non-empty type count as a template. Such comments
        // go straight to createComment rather than through the file uploader.
        if (isAttachmentPresent && isNotEmpty(templateData) && isNotEmpty(templateData?.type)) {
            isTemplate = true
        }
        // The old offline row is deleted before the request is sent again, so one id never has two
        // pending offline requests.
        if (isForReview) {
            // Delete the old row from DB with same comment request
            OfflineRequestRepository.instance.deleteOfflineRequest(commentCreateRequest._id)
        }

        // Make API call to create a comment immediately here
        if (isAttachmentPresent && !isTemplate) {
            SCLogsManager.getSCLogger()
                .logDebug("Creating Comment with Attachments, Attachment Size = ${commentCreateRequest.attachments.size}")
            postCommentWithAttachment(commentCreateRequest)
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to post comment")
            feedApiService.createComment(commentCreateRequest)
        }
    }

    /**
     * Function used for editing an existing comment.
     *
     * In this case if there is no comment Id to edit then the current request is ignored.
     *
     * The edit request is built for the post or for the parent comment and handed to the
     * edit helper, which edits the comment locally and then sends it to the server.
     *
     * @param commentId String id of the comment that needs to be edited
     * @param parentId String id of the parent comment
     * @param commentText String value of the comment text
     * @param commentAttachments ArrayList of Attachment. These are the photos/files that can be part
     * of the comment.
     * @param templateData TemplateData object. This object contains whether or not there is any
     * gif, audio or other form of content associated with a comment.
     * @param isEditMode Boolean value to determine if comment is already saved in db
     * @param isForReview Boolean value indicating whether this is an initial attempt or a re-attempt
     * to upload. If this is a reattempt then the old offline request is deleted.
     * @param cmSignature String value of Content Moderation signature, null is acceptable.
     *
     */
    fun editComment(
        commentId: String?,
        parentId: String?,
        commentText: String?,
        commentAttachments: List<Attachment?>?,
        templateData: TemplateData?,
        isEditMode: Boolean,
        isForReview: Boolean = false,
        cmSignature: String?,
        createdTime: Date? = null
    ) {
        // With no id there is no local UI event and no request.
        if (commentId == null)
            return

        val commentCreateRequest = CommentCreateRequest().apply {
            _id = commentId
            this@apply.cmSignature = cmSignature
            if (!isEmpty(parentId)) {
                _parent = parentId
            } else {
                _post = postId
            }
            // Edits also carry the post's group. New comments do not.
            _group = groupId
        }
        editComment(
            commentCreateRequest = commentCreateRequest,
            commentText = commentText,
            commentAttachments = commentAttachments,
            templateData = templateData,
            isEditMode = isEditMode,
            isForReview = isForReview,
            createdTime = createdTime
        )
    }

    /**
     * Function used for editing an existing comment on a task.
     *
     * In this case if there is no comment Id to edit then the current request is ignored.
     *
     * @param commentId String id of the comment that needs to be edited
     * @param parentId String id of the parent comment
     * @param caseId case id of the task
     * @param processId String id of the process of the task
     * @param commentText String value of the comment text
     * @param commentAttachments ArrayList of Attachment. These are the photos/files that can be part
     * of the comment.
     * @param templateData TemplateData object. This object contains whether or not there is any
     * gif, audio or other form of content associated with a comment.
     * @param isEditMode Boolean value to determine if comment is already saved in db
     * @param cmSignature String value of Content Moderation signature, null is acceptable
     */
    fun editTaskComment(
        commentId: String?,
        parentId: String?,
        caseId: String?,
        processId: String?,
        commentText: String?,
        commentAttachments: List<Attachment?>?,
        templateData: TemplateData?,
        isEditMode: Boolean,
        cmSignature: String?
    ) {
        if (commentId == null) {
            return
        }
        val commentCreateRequest = CommentCreateRequest().apply {
            _id = commentId
            this.caseId = caseId
            this@apply.cmSignature = cmSignature
            // For a task reply only the parent is used. processId is sent only when there is no
            // parent.
            if (!isEmpty(parentId)) {
                _parent = parentId
            } else {
                this.processId = processId
            }
        }
        editComment(commentCreateRequest, commentText, commentAttachments, templateData, isEditMode)
    }

    /**
     * helper function for editing comments
     */
    fun editComment(
        commentCreateRequest: CommentCreateRequest,
        commentText: String?,
        commentAttachments: List<Attachment?>?,
        templateData: TemplateData?,
        isEditMode: Boolean,
        isForReview: Boolean = false,
        createdTime: Date? = null
    ) {
        commentCreateRequest._user = userId
        commentCreateRequest.user = userName
        commentCreateRequest.text = commentText
        commentCreateRequest._channel = spotId
        commentCreateRequest.attachments = ArrayList()
        if (commentAttachments != null) {
            commentCreateRequest.attachments.addAll(commentAttachments as Collection<Attachment>)
        }
        // The request is always marked as an edit. The local UI event uses isEditMode instead, and
        // postCommentWithAttachment uses this flag to send shouldAdd as false.
        commentCreateRequest.isEdit = true
        if (templateData != null) {
            commentCreateRequest.templateData = templateData
        }

        // handle edit comment locally
        SCLogsManager.getSCLogger().logDebug("Editing comment locally")
        sendUIEvent(
            FeedDetailUISealedModel.CreateLocalComment(
                commentCreateRequest = commentCreateRequest,
                isEditMode = isEditMode,
                isForReview = isForReview,
                createdTime = createdTime
            )
        )
        val isAttachmentPresent = commentCreateRequest.attachments?.size ?: 0 > 0
        var isTemplate = false
        // template data is only sent along for attachment templates
        if (isAttachmentPresent && isNotEmpty(templateData) && isNotEmpty(
                templateData?.type
            )
        ) isTemplate = true
        else commentCreateRequest.templateData = null

        if (isForReview) {
            OfflineRequestRepository.instance.deleteOfflineRequest(commentCreateRequest._id)
        }

        if (isAttachmentPresent && !isTemplate) {
            SCLogsManager.getSCLogger()
                .logDebug("Editing Comment with Attachments, Attachment Size = ${commentCreateRequest.attachments.size}")
            postCommentWithAttachment(commentCreateRequest)
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to Edit comment")
            feedApiService.editComment(commentCreateRequest)
        }
    }

    /**
     * Function used for posting comment with attachments by handing a [FileUploaderModel]
     * to the UI through [FeedDetailUISealedModel.UploadFileByService].
     * @param comment [CommentCreateRequest] the request for the comment creation or edit
     */

    private fun postCommentWithAttachment(comment: CommentCreateRequest) {
        // Initialize attachments list
        val filePathList = mutableListOf<ImageFilePaths>()

        //loop attachments to get info required for the ImageFileObject
        comment.attachments?.forEach {
            val file = ImageFilePaths().apply {
                this.url = it.attachmentUrl
                this.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                // Any URL containing "http" is treated as already uploaded. A local file path is
                // false, so that file is still uploaded.
                isUploaded = (it.attachmentUrl?.contains("http")).isTrue
                width = it.width
                height = it.height
                attachment = it
            }
            filePathList.add(file)
        }
        // The whole request travels to the uploader as a Gson JSON string. Fields set after this
        // line would not be sent.
        val requestJsonString = JsonParseUtils.getGson().toJson(comment)
        val fileUploaderModel = FileUploaderModel(
            uniqueId = comment._id,
            requestCreatedTime = System.currentTimeMillis(),
            imageFilePathsList = filePathList,
            fileUploadType = 5,
            request = requestJsonString
        )
        sendUIEvent(
            FeedDetailUISealedModel.UploadFileByService(
                fileUploaderModel = fileUploaderModel,
                isUploadCancelable = !comment.isEdit
            )
        )
    }

    /**
     * Function to report a comment
     * @param reportSpamRequest ReportSpam Object
     */
    fun reportCommentInGroup(reportSpamRequest: ReportSpam) {
        // The UI is told the comment was reported as soon as the request is dispatched, without
        // waiting for the server.
        SCLogsManager.getSCLogger().logDebug("Reporting comment in group")
        feedApiService.reportCommentInGroup(reportSpamRequest)
        sendUIEvent(FeedDetailUISealedModel.OnCommentReported)
    }

    fun reportComment(reportSpamRequest: ReportSpam) {
        SCLogsManager.getSCLogger().logDebug("Reporting comment")
        feedApiService.reportComment(reportSpamRequest)
        sendUIEvent(FeedDetailUISealedModel.OnCommentReported)
    }

    /**
     * Function to report a [Post]
     * @param reportSpamRequest ReportSpam Object
     */
    fun reportPost(reportSpamRequest: ReportSpam) {
        SCLogsManager.getSCLogger().logDebug("Reporting post")
        // As with comments, OnPostReported is sent without waiting for the server.
        feedApiService.reportSpam(reportSpamRequest)
        sendUIEvent(FeedDetailUISealedModel.OnPostReported)
    }

    @ExcludeGenerated
    fun fetchSponsoredPostStatus(post: Post) {
        // Only posts of type SPONSORED are handled, in any case. Poll feeds are skipped.
        if (post.type.equals("SPONSORED", true)) {
            if (getActivityFeedRepository().isPollFeed(post)) return else {
                val sponsoredData = post.sponsoredData
                if (!ObjectHelper.isEmpty(sponsoredData) && !ObjectHelper.isEmpty(sponsoredData?.actions)) {
                    checkNotNull(sponsoredData?.actions).forEach {
                        // Only actions with a getState are sent, and only those of type SUBMIT.
                        // The channel and user come from the shared caches rather than this
                        // model's spotId and userId.
                        if (!ObjectHelper.isEmpty(it.getState)) {
                            val requestBody = JsonObject()
                            requestBody.addProperty(
                                "channelId",
                                getspotHomeUtilsMemoryCache().currentSpotId
                            )
                            requestBody.addProperty("userId", getUserRepository().currentUserId)
                            requestBody.addProperty("eventId", sponsoredData?.eventId)
                            requestBody.addProperty("appId", sponsoredData?.appId)
                            // actionId is added only when present.
                            if (!ObjectHelper.isEmpty(it.actionId)) requestBody.addProperty(
                                "actionId",
                                it.actionId
                            )
                            if (ObjectHelper.isSame(
                                    it.actionType,
                                    "SUBMIT"
                                )
                            ) FeedApiService.getInstance().actionGetCall(
                                it.getState,
                                requestBody,
                                post.id,
                                it.actionId
                            )
                        }
                    }
                }
            }
        }
    }

    @ExcludeGenerated
    private fun getUserRepository() = UserRepository.instance

    @ExcludeGenerated
    fun getActivityFeedRepository() = ActivityFeedRepository.getInstance()

    /**
     * This overload matches ids exactly and case-sensitively, and it tolerates null lists and
     * entries. The public getCommentIndex matches ignoring case. Both return -1 when nothing
     * matches.
     */
    @ExcludeGenerated
    fun getCommentIndex(commentId: String?, comments: List<Comment?>?): Int {
        var index = -1
        if (!comments.isNullOrEmpty()) for (comment in comments) {
            index++
            if (comment?.id.equals(commentId)) return index
        }
        return -1
    }

    /**
     * Returns Comment Index, ReplyIndex present in [Comment.getReplies]
     * @see getCommentIndex
     */
    @ExcludeGenerated
    fun getReplyIndex(commentId: String?, comments: List<Comment>?): Pair<Int, Int> {
        (-1).run {
            comments?.let {
                if (isNotEmpty(it)) {
                    var commentIndex = -1
                    it.forEach { comment ->
                        commentIndex++
                        comment?.let {
                            var replyIndex = -1
                            comments[commentIndex].replies?.forEach { reply ->
                                replyIndex++
                                if (isSame(reply.id, commentId)) {
                                    return Pair(commentIndex, replyIndex)
                                }
                            }
                        }
                    }
                }
            }
            return Pair(this, this)
        }
    }

    /**
     * return a local [Comment] built from a [CommentCreateRequest]
     */
    @ExcludeGenerated
    private fun createCommentFromRequest(commentCreateRequest: CommentCreateRequest) =
        Comment().apply {
            spotUser = getspotHomeUtilsMemoryCache().buildUser()
            text = commentCreateRequest.text
            postId = commentCreateRequest._post
            id = commentCreateRequest._id
            attachments = commentCreateRequest.attachments
            templateData = commentCreateRequest.templateData
            // Both timestamps are set to now, since the comment exists only locally. postId comes
            // from _post, so task comments get none.
            createdAt = Date()
            modifiedAt = Date()
            likesCount = 0
            isUploading = true
            // until it is complete, it can't be marked as posted
            isUploadedToServer = false
            isUploadPaused = commentCreateRequest.isUploadPaused
            isEdit = commentCreateRequest.isEdit
        }

    /**
     * return [comments] merged with the pending offline create/edit comment requests of the
     * post [postId].
     */
    @ExcludeGenerated
    private fun getUIComments(
        offlineRequests: List<OfflineRequest>?,
        comments: ArrayList<Comment>?,
        postId: String
    ): MutableList<Comment>? {
        var commentList = comments
        offlineRequests?.let {
            if (isNotEmpty(offlineRequests)) {
                if (commentList == null) {
                    commentList = ArrayList()
                }
                SCLogsManager.getSCLogger()
                    .logDebug("Comment Create/Edit Offline Requests = ${offlineRequests.size}")

                // Each stored row wraps the comment request as a JSON string under the "request"
                // key, so it is parsed twice. A row that fails to parse is logged and the next row
                // is still processed.
                offlineRequests.forEach {
                    val requestString = it.request
                    if (requestString.isNullOrEmpty()) return@forEach
                    try {
                        val request = JSONObject(requestString).get("request") as String
                        val jsonObject = JSONObject(request)
                        // refine comment list to successful/pending comments list
                        if (jsonObject.has("_post") && jsonObject.get("_post") == postId) {
                            val commentRequest = JsonParseUtils.getGson()
                                .fromJson(jsonObject.toString(), CommentCreateRequest::class.java)
                            // create comment imitation to be added to the list.
                            val comment = createCommentFromRequest(commentRequest)
                            val index = getCommentIndex(comment.id, commentList)
                            // A create is prepended only if its id is not listed yet, and an edit
                            // replaces an entry only if the id is already listed. Given ids [a,
                            // b], a pending create for c gives [c, a, b]. A pending edit for z is
                            // dropped.
                            if (index == -1 && !comment.isEdit) {
                                // new comment to be added
                                commentList.add(0, comment)
                            } else if (index > -1 && comment.isEdit) {
                                // edit comment option
                                commentList[index] = comment
                            }
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
        return commentList
    }

    fun getAttachmentListFromUris(uris: List<String>?): List<Attachment> {
        val listAttachments = mutableListOf<Attachment>()
        if (uris == null) return listAttachments
        // mkdir creates only the last directory, so its parent must already exist.
        val newdir = File(getFileUtils().getContentPath())
        if (!newdir.exists()) {
            newdir.mkdir()
        }
        uris.forEach {
            // Invalid image files are dropped silently, and every kept entry is typed as an image.
            // A null list gives an empty result.
            if (getFileUtils().isValidImageFile(it)) {
                val attachment = Attachment()
                attachment.attachmentUrl = it
                attachment.attachmentType = "image"
                listAttachments.add(attachment)
            }
        }
        return listAttachments
    }

    @ExcludeGenerated
    fun getFileUtils() = FileUtils.instance

    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketConnectionEvent) {
        // Only action 1 reaches the UI. Other socket actions are ignored.
        when (socketConnectionEvent.action) {
            SocketConnectionEvent.ACTION_SOCKET_CONNECTED ->
                sendUIEvent(FeedDetailUISealedModel.OnSocketConnected)
        }
    }

    @Subscribe
    fun onPostEdit(postEditEvent: PostEditEvent) {
        sendUIEvent(FeedDetailUISealedModel.OnPostEdit(postEditEvent))
    }

    @Subscribe
    fun onEnableDisableCommentPost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        enableDisableCommentPostEvent.post?.let {
            sendUIEvent(FeedDetailUISealedModel.OnCommentEnableDisableForPost(it))
        }
    }

    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        SCLogsManager.getSCLogger().logDebug("edit post event: $editPostEvent")
        val post = editPostEvent.post
        sendUIEvent(FeedDetailUISealedModel.OnEditPost(post))
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onReportSpam(reportSpamEvent: ReportSpamEvent) {
        SCLogsManager.getSCLogger().logDebug("onReportSpam")
    }

    @Subscribe
    fun onDeletePost(deletePostEvent: DeletePostEvent) {
        SCLogsManager.getSCLogger().logDebug("onDeletePost")
        sendUIEvent(FeedDetailUISealedModel.OnPostDeleted(deletePostEvent))
    }

    @Subscribe
    fun onLikeCommentDisabled(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        SCLogsManager.getSCLogger().logDebug("onLikeCommentDisabled")
        sendUIEvent(FeedDetailUISealedModel.OnLikeCommentDisabled(likeCommentDisabledEvent.message))
    }

    @Subscribe
    fun dismissPopUp(listPopupWindowDismissEvent: ListPopupWindowDismissEvent) {
        sendUIEvent(FeedDetailUISealedModel.DismissMentionsPopUpWindow(listPopupWindowDismissEvent))
    }

    /**
     * To fetch latest list of comments from views.
     */
    @ExcludeGenerated
    suspend fun getCommentsListFromView(): MutableList<Comment> {
        // There is no handshake with the view. The view is asked to write its list into
        // commentList, and after 200 ms whatever that field holds is returned. If the view has not
        // answered in time, the previous value is used.
        sendUIEvent(FeedDetailUISealedModel.GetCommentList)
        delay(200)
        return commentList
    }

    @ExcludeGenerated
    @Subscribe
    fun onFetchComments(commentListEvent: GetCommentListEvent) {
        // Runs on the io context. The view's current list is read first, so a list the user
        // already has on screen is not replaced by the database cache.
        viewModelScope.launch(coroutineContextProvider.io) {
            SCLogsManager.getSCLogger().logDebug("onFetchComment")
            // getting comments list from view instead of from event. to ensure latest saved changes are retained.
            val commentListFromView = getCommentsListFromView()
            val eventComments = commentListEvent.commentList as ArrayList<Comment>
            var parentId = ""
            // The first comment with a non-empty parentId makes the whole batch count as replies
            // to that parent. The batch then goes to the reply handler and skips caching. For
            // example, a batch of 10 where only the 3rd has a parent is still handled as replies
            // to that parent.
            for (comment in eventComments) {
                if (!isEmpty(comment.parentId)) {
                    parentId = comment.parentId
                    break
                }
            }
            if (!isEmpty(parentId)) {
                sendUIEvent(FeedDetailUISealedModel.OnFetchCommentReply(commentListEvent, parentId))
                return@launch
            }
            // The database is refreshed only on the first load of a post comment list, when the
            // view still shows nothing. It is never refreshed for tasks. Deleting before storing
            // leaves exactly this batch cached. That cache is what fetchCommentsFromDB serves when
            // offline.
            if (!isFromTask && commentListFromView.isEmpty() && isNotEmpty(postId)) {
                getPostCommentRepositoryInstance()?.deletePostCommentsInDb(postId.orEmpty())
                getPostCommentRepositoryInstance()?.storePostCommentsInDb(eventComments.toMutableList())
                postId?.let {
                    val offlineRequests = TalkDatabase.getInstance().offlineRequestDao()
                        .getOfflineRequestByPostId(postId = it)
                    // Pending offline create and edit requests for this post are merged in, so
                    // comments not yet on the server still show after a reload.
                    commentListEvent.commentList = getUIComments(offlineRequests, eventComments, it)
                }
            }
            sendUIEvent(FeedDetailUISealedModel.OnFetchComment(commentListEvent))
        }
    }

    @Subscribe
    fun onFetchSpamTypes(getSpamTypesEvent: GetSpamTypesEvent) {
        SCLogsManager.getSCLogger().logDebug("onFetchSpamTypes")
        sendUIEvent(FeedDetailUISealedModel.OnFetchSpamTypes(getSpamTypesEvent))
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onCommentDeleted(commentDeletedEvent: CommentDeletedEvent) {
        SCLogsManager.getSCLogger().logDebug("onCommentDeleted")
    }

    @Subscribe
    fun onAddComment(createCommentEvent: CreateCommentEvent) {
        SCLogsManager.getSCLogger().logDebug("onAddComment Event")
        sendUIEvent(FeedDetailUISealedModel.OnAddComment(createCommentEvent.comment))
    }

    @ExcludeGenerated
    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            sendUIEvent(FeedDetailUISealedModel.CurrentFragmentInstance)
            // The refetched post replaces mPost, but postId and groupId keep their first values.
            mPost = fetchPostByIdEvent.post
            delay(200)
            fetchPostOnIo(fetchPostByIdEvent)
        }
    }

    @Subscribe
    fun onFetchPostError(fetchPostByIdErrorEvent: FetchPostByIdErrorEvent) {
        SCLogsManager.getSCLogger().logDebug("fetchPostError")
        sendUIEvent(FeedDetailUISealedModel.OnFetchPostError(fetchPostByIdErrorEvent.errorMsg))
    }

    /**
     * Function used for handling the requests to open post via deep link.
     */
    @Subscribe
    fun openPostViaDeepLink(openPostViaDeepLink: OpenPostViaDeepLink?) {
        openPostViaDeepLink?.let {
            // Both postId and channelId must be non-null here, or !! throws.
            sendUIEvent(FeedDetailUISealedModel.OpenPostViaDeepLink(it.postId!!, it.channelId!!))
        }
    }

    @Subscribe
    fun onReactPost(reactPostDetailEvent: ReactPostDetailEvent) {
        SCLogsManager.getSCLogger().logDebug("onLikePost")
        sendUIEvent(FeedDetailUISealedModel.OnReactPost(reactPostDetailEvent))
    }

    @Subscribe
    fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedActionSet")
        sendUIEvent(FeedDetailUISealedModel.OnUpdateSponsoredFeedOnActionSet(actionSetEvent))
    }

    @Subscribe
    fun nudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        // When the list state manager's view model is subscribed, it handles this event. Returning
        // here keeps the event from being handled twice.
        if(getPostListStateManager()?.isViewModelSubscribed().isTrue) {
            SCLogsManager.getSCLogger().logDebug("This action will be handled in BaseFeedListStateManager")
            return
        }
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedActionSet")
        sendUIEvent(FeedDetailUISealedModel.OnNudgeSelectedEvent(nudgeSelectedEvent))
    }

    @Subscribe
    fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedOnActionFailed")
        sendUIEvent(FeedDetailUISealedModel.UpdateSponsoredFeedOnActionFailed(actionSetCallInfoFailed))
    }

    @Subscribe
    fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedOnActionGet")
        sendUIEvent(FeedDetailUISealedModel.UpdateSponsoredFeedOnActionGet(actionGetEvent))
    }

    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getSCLogger().logDebug("translateSuccessEvent")
        sendUIEvent(FeedDetailUISealedModel.OnTranslateSuccess(translateSuccessEvent))
    }

    @Subscribe
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getSCLogger().logDebug("reloadPostEvent")
        sendUIEvent(FeedDetailUISealedModel.OnReloadPost(reloadPostEvent))
    }

    @Subscribe
    fun onUserSearchResponse(
        searchUserWithTextResponse: SearchUserWithTextResponse
    ) {
        SCLogsManager.getSCLogger().logDebug("onUserSearchResponse")
        sendUIEvent(FeedDetailUISealedModel.OnUserList(searchUserWithTextResponse.userList))
    }

    @Subscribe
    fun deleteCommentOnUi(
        deleteCommentOnUiEvent: DeleteCommentOnUiEvent
    ) {
        SCLogsManager.getSCLogger().logDebug("deleteCommentOnUi")
        sendUIEvent(FeedDetailUISealedModel.OnCommentDeleted(deleteCommentOnUiEvent.newComment))
    }

    @Subscribe
    fun startBrowserActivity(startBrowserActivity: StartBrowserActivity) {
        SCLogsManager.getSCLogger().logDebug("startBrowserActivity")
        sendUIEvent(FeedDetailUISealedModel.StartBrowser(startBrowserActivity))
    }

    @Subscribe
    fun onPinPost(pinUnpinEvent: PinUnpinEvent) {
        SCLogsManager.getSCLogger().logDebug("onPinPost")
        sendUIEvent(FeedDetailUISealedModel.OnPinPost(pinUnpinEvent))
    }

    @Subscribe
    fun onReportCommentEvent(reportCommentEvent: ReportSpamCommentEvent) {
        SCLogsManager.getSCLogger().logDebug("onReportCommentEvent")
        sendUIEvent(FeedDetailUISealedModel.OnReportCommentEvent(reportCommentEvent.comment))
    }

    @Subscribe
    fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        // The latest reporter received replaces any earlier one.
        spamReporter = feedSpamReporter
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onAppInForegroundEvent(onAppInForegroundReloadPost: OnAppInForegroundReloadPost) {
        SCLogsManager.getSCLogger().logDebug("App in foreground, update post and comment")
        sendUIEvent(FeedDetailUISealedModel.OnAppInForeground)
    }

    @ExcludeGenerated
    @Subscribe
    fun onUploadProgressToServer(uploadProgressToServer: UploadProgressToServer) {
        viewModelScope.launch(coroutineContextProvider.io) { uploadProgressToServerOnIo(uploadProgressToServer) }
    }

    @ExcludeGenerated
    @Subscribe
    fun disableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug(
                    "DisableCancelUpload FeedId = " + disableCancelUpload.feedId)
            val feedId = disableCancelUpload.feedId

            val commentsList = getCommentsListFromView()
            val commentIndex = getCommentIndex(feedId, commentsList)
            // -1 means no top-level comment has this id, so the reply lookup is tried instead.
            if (commentIndex > -1) {
                val comment = commentsList[commentIndex]
                comment.isUploading = false
                if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                    commentsList[commentIndex] = comment
                    sendUIEvent(UpdateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment))
                }
            }
            else {
                // Check if upload is in progress in case of reply
                val replyIndividualIndex = getReplyIndex(feedId, commentsList)
                val commentIndexForReply = replyIndividualIndex.first
                val replyIndex = replyIndividualIndex.second
                // getReplyIndex gives (comment index, reply index), and both must be at least 0
                // before indexing into the list.
                if (commentIndexForReply > -1 && replyIndex > -1) {
                    val comment = commentsList[commentIndexForReply]
                    val commentReply = comment.replies[replyIndex]
                    commentReply.isUploading = false
                    // The event carries the whole parent comment plus both indices, so the UI can
                    // redraw the one reply.
                    sendUIEvent(UpdateReplyAtIndex(commentIndexForReply, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
                }
            }
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun showRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost) {
        viewModelScope.launch(coroutineContextProvider.io) { showRetryUploadPostOnIo(showRetryUploadPost) }
    }

    @ExcludeGenerated
    @Subscribe
    fun fileExtensionNotSupported(fileExtensionNotSupported: FileExtensionNotSupported) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug(
                "fileExtensionNotSupported FeedId = " + fileExtensionNotSupported.feedId)
            // Exceptions are logged and not rethrown, so a failed lookup ends the coroutine
            // quietly.
            try {
                // Only comments and replies are flagged. An event for the post itself is ignored.
                if (ObjectHelper.isSame(fileExtensionNotSupported.feedId, postId))
                    return@launch

                val feedId = fileExtensionNotSupported.feedId
                val commentsList = getCommentsListFromView()
                val commentIndex = getCommentIndex(feedId, commentsList)
                if (commentIndex > -1) {
                    val comment = commentsList[commentIndex]
                    if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                        comment.isFileExtensionNotSupported = true
                        commentsList[commentIndex] = comment
                        sendUIEvent(UpdateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment))
                    }
                    // A top-level hit ends the handler here, so the reply search below runs only
                    // when no comment index was found.
                    return@launch
                }

                // Not a top-level comment, look for a matching reply
                val replyIndividualIndex = getReplyIndex(feedId, commentsList)
                val commentIndexForReply = replyIndividualIndex.first
                val replyIndex = replyIndividualIndex.second
                if (commentIndexForReply > -1 && replyIndex > -1) {
                    val comment = commentsList[commentIndexForReply]
                    val commentReply = comment.replies[replyIndex]
                    commentReply.isFileExtensionNotSupported = true
                    sendUIEvent(UpdateReplyAtIndex(commentIndexForReply, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
                }

            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("some exception occurred in fileExtensionNotSupported " + e.message)
            }
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun onAttachmentScanStatusUpdate(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug(
                    "onAttachmentScanStatusUpdateEvent Unique Id = " + onAttachmentScanStatusUpdateEvent.postId +
                            ",  File State = " + onAttachmentScanStatusUpdateEvent.fileState)
            try {
                // The event's postId identifies the comment or reply, while its attachmentId
                // identifies the attachment inside it.
                val attachmentId = onAttachmentScanStatusUpdateEvent.postId
                val fileState = onAttachmentScanStatusUpdateEvent.fileState
                val thumbnailFileState = onAttachmentScanStatusUpdateEvent.thumbnailFileState
                val uniqueId = onAttachmentScanStatusUpdateEvent.attachmentId
                val commentsList = getCommentsListFromView()
                val commentIndex = getCommentIndex(attachmentId, commentsList)
                SCLogsManager.getSCLogger().logInfo("onAttachmentScanStatusUpdate Found comment with index = $commentIndex")
                // A comment is flagged for review if either the main file or the thumbnail reports
                // 308.
                if (commentIndex > -1) {
                    val comment = commentsList[commentIndex]
                    if (ObjectHelper.isExactlySame(comment.id, attachmentId)) {
                        // 308: file is held for review
                        if (fileState == IAttachmentState.IS_SCANNED_FAILED
                            || thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED)
                            comment.isForReview = true

                        // Only the attachment whose id equals the event's attachmentId changes. If
                        // none matches, the comment is left as it was.
                        comment.attachments.firstOrNull { it.id == uniqueId }?.let {
                            it.fileState = fileState
                            it.thumbnailFileState = thumbnailFileState
                            it.attachmentUrl = onAttachmentScanStatusUpdateEvent.attachmentUrl
                            it.snapshotUrl = onAttachmentScanStatusUpdateEvent.snapshotUrl
                        }
                        // The database write that follows runs in its own coroutine on the IO
                        // context, so this handler does not wait for it. A null repository skips
                        // the write.
                        commentsList[commentIndex] = comment

                        // Update Db
                        viewModelScope.launch(coroutineContextProvider.io) { getPostCommentRepositoryInstance()?.updateCommentInDb(comment) }
                    }
                    // Any top-level hit returns here, even when the exact id check fails, so
                    // replies are not searched for that id.
                    return@launch
                }


                // Not a top-level comment, look for a matching reply
                val replyIndividualIndex = getReplyIndex(attachmentId, commentsList)
                val commentIndexForReply = replyIndividualIndex.first
                val replyIndex = replyIndividualIndex.second
                SCLogsManager.getSCLogger().logInfo("onAttachmentScanStatusUpdate Found comment with index = $commentIndex & reply with index = $replyIndex")
                if (commentIndexForReply > -1 && replyIndex > -1) {
                    val commentReply = commentsList[commentIndexForReply].replies[replyIndex]
                    if (ObjectHelper.isExactlySame(commentReply.id, attachmentId)) {
                        // A reply is flagged on the main file state alone.
                        if (fileState == IAttachmentState.IS_SCANNED_FAILED) {
                            commentReply.isForReview = true
                        }

                        commentReply.attachments.firstOrNull { it.id == uniqueId }?.let {
                            it.fileState = fileState
                            it.attachmentUrl = onAttachmentScanStatusUpdateEvent.attachmentUrl
                        }
                        commentsList[commentIndexForReply] = commentsList[commentIndexForReply]
                    }
                }

            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Some exception occurred in onAttachmentScanStatusUpdate " + e.message)
                Logger.e(e)
            }
        }
    }

    @ExcludeGenerated
    fun getPostCommentRepositoryInstance() = PostCommentRepository.getInstance()

    @ExcludeGenerated
    @Subscribe
    fun onDeleteCommentUpload(deleteCommentUpload: DeleteCommentUpload) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug("Delete Comment Upload Event")
            val commentId = deleteCommentUpload.commentId
            val commentsList = getCommentsListFromView()
            val commentIndex = getCommentIndex(commentId, commentsList)
            var comment: Comment
            if (commentIndex > -1) {
                comment = commentsList[commentIndex]
                comment.isUploading = false
                // The deleted event is sent only when the found comment's id matches exactly.
                if (ObjectHelper.isExactlySame(comment.id, commentId)) {
                    commentsList[commentIndex] = comment
                    sendUIEvent(OnCommentDeleted(comment))
                }
            }
        }
    }

    @Subscribe
    fun editCommentOnUi(editCommentOnUiEvent: EditCommentOnUiEvent?) {
        SCLogsManager.getSCLogger().logDebug("EditComment On UI Event")
        editCommentOnUiEvent?.let {
            sendUIEvent(FeedDetailUISealedModel.EditCommentOnUi(it.newComment, it.isForReview))
        }
    }

    @Subscribe
    fun onCommentEdited(editCommentEvent: EditCommentEvent?) {
        SCLogsManager.getSCLogger().logDebug("Comment Edited Successfully")
        // A successful edit reuses the add path with isEdit set, so the view updates the existing
        // comment.
        editCommentEvent?.comment?.apply {
            this.isEdit = true
            sendUIEvent(FeedDetailUISealedModel.OnAddComment(this))
        }
    }

    @Subscribe
    fun webAppSelected(actionSetEvent: WebAppSelectedEvent) {
        try {
            //if the list state manager's view model is subscribed, the event is handled
            //in BaseFeedListStateManager. Therefore returning from here to avoid multiple events.
            if(getPostListStateManager()?.isViewModelSubscribed().isTrue) {
                SCLogsManager.getSCLogger().logDebug("This action will be handled in BaseFeedListStateManager")
                return@webAppSelected
            }
            val url = getWebAppRepository().webAppUrlBuilder(actionSetEvent) ?: ""
            // The position must index an existing action. An out-of-range index throws and ends in
            // the catch below with no UI event.
            if (actionSetEvent.sponsoredData.actions[actionSetEvent.position].isExternal) {
                sendUIEvent(FeedDetailUISealedModel.LoadChromeCustomTab(url))
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    getWebAppRepository().getWebAppById(
                        getspotHomeUtilsMemoryCache().currentSpotId,
                        actionSetEvent.sponsoredData.appId
                    )?.let {
                        // Standalone web apps open in the third-party web activity, others in the
                        // regular one.
                        if (it.standalone)
                            sendUIEvent(
                                FeedDetailUISealedModel.LoadThirdPartWebActivity(
                                    url,
                                    actionSetEvent.sponsoredData.appName,
                                    actionSetEvent.sponsoredData.appId
                                )
                            )
                        else
                            sendUIEvent(
                                FeedDetailUISealedModel.LoadWebActivity(
                                    url,
                                    actionSetEvent.sponsoredData.appName,
                                    actionSetEvent.sponsoredData.appId
                                )
                            )
                    }
                }
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
    }



    @ExcludeGenerated
    fun getspotHomeUtilsMemoryCache() = SpotHomeUtilsMemoryCache.getInstance()

    @ExcludeGenerated
    fun getPostListStateManager(): PostListStateManager? = ActivityPostListStateManager.getInstance()

    @ExcludeGenerated
    fun getWebAppRepository() = WebAppRepository.getInstance()

    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        val videoUrl = startVideoPlayerEvent.url
        val thumbnail = startVideoPlayerEvent.thumbnailUrl
        // An empty video URL is only logged, and no player is started.
        if (isEmpty(videoUrl)) {
            SCLogsManager.getSCLogger().logDebug("Video URL not found")
        } else {
            SCLogsManager.getSCLogger().logDebug("Video URL found")
            sendUIEvent(FeedDetailUISealedModel.StartVideoPlayer(videoUrl, thumbnail))
        }
    }

    @Subscribe
    fun onGiphyMediaSelectedEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        sendUIEvent(FeedDetailUISealedModel.OnGiphyEvent(giphyMediaSelectedEvent))
    }

}
