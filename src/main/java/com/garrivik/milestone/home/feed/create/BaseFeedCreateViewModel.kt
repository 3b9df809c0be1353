/*
 * Builds and submits feed post requests for the post create and edit screen, and passes event-bus
 * events on to the UI. The view model registers on the event bus when it is built. Its @Subscribe
 * handlers and background jobs answer by calling sendUIEvent with BaseFeedCreateUISealedModel
 * cases, and many of them first check isAttached(). Posts without new files go straight to
 * feedApiService to be edited, created in a group or created normally. Posts with attachments
 * become Attachment and ImageFilePaths pairs inside a FileUploaderModel, which is handed to the UI
 * as UploadAttachments rather than sent from here.
 */
package com.garrivik.milestone.home.feed.create

import android.graphics.BitmapFactory
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.embedly.Api
import com.garrivik.milestone.events.CreatePostEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.GroupBottomSheetDismissEvent
import com.garrivik.milestone.events.GroupSelectedEvent
import com.garrivik.milestone.events.OnContentModerationCheckFailure
import com.garrivik.milestone.events.OnContentModerationCheckSuccess
import com.garrivik.milestone.events.ShowUnsavedDataDialog
import com.garrivik.milestone.events.TogglePostEvent
import com.garrivik.milestone.events.ToolbarSubtitlePressed
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.PostGroupInfo
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.squareup.otto.Subscribe
import java.lang.reflect.Modifier
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * All collaborators come in through the constructor. The static getInstance() singletons used
 * further down (SpotHomeUtilsMemoryCache, GroupFeedRepository, WebAppRepository) are reached
 * directly instead.
 */
class BaseFeedCreateViewModel(
    private val userRepository: UserRepository,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val feedApiService: FeedApiService,
    private val logger: SCLogsManager,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * onGroupSelectEvent reads this flag 500 ms after it sends IsMentionPresent. Nothing in this
     * class sets it to true, so its value has to come from whoever handles that UI event.
     */
    var isMentionPresent = false

    init {
        // Registering in init lets the @Subscribe handlers below receive bus events from the
        // moment the view model exists.
        registerEventBus()
    }

    @ExcludeGenerated
    fun isAttached(): Boolean {
        // The flag comes from BaseViewModel. Callbacks that may run after the screen has gone
        // check it before sending UI events.
        return viewModelAttached
    }

    /**
     * Asks for exactly one post by id, scoped to the current user and spot. The call returns
     * nothing here, so the caller does not get the fetched post from this method.
     */
    fun fetchPost(postId: String, force: Boolean) {
        val feedRequest = FeedRequest()
        feedRequest._id = postId
        feedRequest._user = userRepository.currentUserId
        feedRequest._channel = spotHomeUtilsMemoryCache.currentSpotId

        //CREATE options object
        val option = FeedOptionRequest()

        //CREATE OFFSET AND LIMITS FOR POSTS REQUEST
        option.pageNumber = 0
        // Page 0 with size 1, together with the _id filter, limits the response to the single
        // requested post.
        option.pageSize = 1

        //CREATE COMMENTS OPTION OBJECT
        val commentOptions = CommentOptionRequest()
        // Only the first comment and the first three likes are requested, which keeps the payload
        // small. View counts are asked for through isViewsOptions.
        commentOptions.pageSize = 1
        commentOptions.pageNumber = 0
        option.commentsOptions = commentOptions
        val likeOption = LikeOptionRequest()
        likeOption.pageSize = 3
        likeOption.pageNumber = 0
        option.likesOptions = likeOption
        option.isViewsOptions = true
        feedRequest.options = option
        // force is passed through unchanged. What it changes is up to feedApiService.getFeed.
        feedRequest.isForce = force
        feedApiService.getFeed(feedRequest)
    }

    /**
     * The next three methods are direct delegations with no result. createPostWithoutAttachment
     * chooses which one to call.
     */
    fun editPost(postCreateRequest: PostCreateRequest) {
        feedApiService.editPost(postCreateRequest)
    }

    fun createGroupPost(postCreateRequest: PostCreateRequest) {
        feedApiService.createGroupPost(postCreateRequest)
    }

    fun createPost(postCreateRequest: PostCreateRequest) {
        feedApiService.createPost(postCreateRequest)
    }


    /**
     * urlParams: 'url': str
     */
    @ExcludeGenerated
    fun getEmbedlyDetails(urlParams: HashMap<String, Any>) {
        // Runs on a heavy-weight background thread, so the network call and the JSON parsing stay
        // off the main thread. The result reaches the UI only as OnEmbedlyDetailReceived or
        // EmbedlyDetailsNotReceived.
        GarriVikBackgroundThread.runHeavyWeightTask(object : Runnable {
            @ExcludeGenerated
            override fun run() {
                // The key is decrypted through SecureUtils on every call instead of being kept in
                // a field.
                val embedlyKey = SecureUtils.decrypt(
                    "5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E"
                )
                val api = Api("", embedlyKey, null)
                try {
                    // This writes into the caller's own map, so the caller sees the added "secure"
                    // entry after the call.
                    urlParams["secure"] = true
                    val array: JSONArray = api.oembed(urlParams)
                    // Fields that are final, transient or static are skipped when parsing. Any
                    // Kotlin val property of EmbedlyInfo therefore stays at its default.
                    val gson =
                        GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                            .create()
                    // Only the first oembed result is used. An empty array throws from get(0), and
                    // the catch below turns that into EmbedlyDetailsNotReceived.
                    val embedlyInfo: EmbedlyInfo =
                        gson.fromJson(array.get(0).toString(), EmbedlyInfo::class.java)
                    // This expects a String under "url". A missing key or a non-String value
                    // throws inside the try, so it ends in EmbedlyDetailsNotReceived too.
                    embedlyInfo.raw_link = urlParams["url"] as String
                    logger.logInfo("embedlyInfo created")

                    // The thread may finish after the screen detached, so the event is sent only
                    // while the view model is attached.
                    if (isAttached()) {
                        sendUIEvent(BaseFeedCreateUISealedModel.OnEmbedlyDetailReceived(embedlyInfo))
                    }
                } catch (e: Exception) {
                    logger.logWarn(e)

                    if (isAttached()) {
                        sendUIEvent(BaseFeedCreateUISealedModel.EmbedlyDetailsNotReceived)
                    }
                }
            }
        })
    }

    /**
     * Prepares a request to edit an existing post. The gallery attachments that have a URL are
     * appended to any attachments already in the request, so calling this twice adds them twice.
     * It also changes the passed Post: it marks it as edited and clears its link template.
     */
    fun addEditPostFlags(postCreateRequest: PostCreateRequest, post: Post, baseGallery: BaseGallery) {
        postCreateRequest._id = post.id
        if (postCreateRequest.attachments == null) {
            postCreateRequest.attachments = java.util.ArrayList()
        }
        val size = ObjectHelper.getSize(baseGallery.attachmentList)
        if (size > 0) {
            // Gallery entries with a null attachmentUrl are left out of the edit request.
            for (i in 0 until size) {
                if (baseGallery.attachmentList[i].attachmentUrl != null) {
                    postCreateRequest.attachments.add(baseGallery.attachmentList[i])
                }
            }
        }
        postCreateRequest._channel = post.spotId
        postCreateRequest.isEdit = true
        post.isEdit = true

        // An empty group id becomes null, so the edited post is not tied to any group.
        if (!ObjectHelper.isEmpty(post.groupId)) {
            postCreateRequest._group = post.groupId
        } else {
            postCreateRequest._group = null
        }
        // Only the Post object loses its template here. The request keeps whatever template and
        // templateData it already had.
        post.templateData = null
        post.template = ""
    }

    fun createPostWithoutAttachment(
        postCreateRequest: PostCreateRequest,
        groupId: String?,
        post: Post?,
        isEdit: Boolean,
        fromEmbedly: Boolean,
        isGroupSelected: Boolean
    ) {
        postCreateRequest._group = groupId
        // A LINK post keeps its templateData so the link preview survives. Every other template
        // value, null included, has its templateData cleared.
        if (postCreateRequest.template == "LINK") {
            // no op
        } else {
            postCreateRequest.templateData = null
        }

        // A post is edited only when isEdit is true, the post is not empty and its schemaVersion
        // is not 0. For example, isEdit=true with schemaVersion 0 falls through to the create
        // branch, and a new post is created.
        if (isEdit && ObjectHelper.isNotEmpty(post) && post?.schemaVersion != 0) {
            // For an edit that did not come from an embed preview, the attachment list is emptied,
            // so the edit request carries no attachments.
            if (fromEmbedly.not()) {
                postCreateRequest.attachments.clear()
            }
            logger.logInfo("Edit in progress | fromEmbedly: $fromEmbedly")
            editPost(postCreateRequest)
        } else {
            logger.logInfo("Creating post")
            // isGroupSelected alone chooses the endpoint. groupId has already been copied into
            // _group either way.
            if (isGroupSelected) {
                createGroupPost(postCreateRequest)
            } else {
                createPost(postCreateRequest)
            }
        }
    }

    fun createPostWithAttachment(
        isEdit: Boolean,
        baseGalleryAttachments: List<Attachment>,
        postCreateRequest: PostCreateRequest,
        post: Post?,
        groupId: String?
    ) {
        if (ObjectHelper.getSize(baseGalleryAttachments) > 0) {
            logger.logInfo("Uploading Image to server: ")
            val attachments = mutableListOf<Attachment>()
            val filePathList = mutableListOf<ImageFilePaths>()
            var index = 0
            val size = baseGalleryAttachments.size
            while (index < size) {
                val baseGalleryAttachment = baseGalleryAttachments[index]
                // "header" is compared without regard to case, and header entries never reach the
                // request.
                if (!baseGalleryAttachment.attachmentType.equals("header", true)) {
                    // startsWith is case-sensitive, so only lowercase "http" prefixes, which also
                    // cover "https", count as already uploaded.
                    val isUploaded: Boolean? = baseGalleryAttachment.attachmentUrl?.startsWith("http")
                    if (isUploaded.isTrue) {
                        //Confirmed to have been previously uploaded.
                        //Adding to postCreateRequest for editing purpose.
                        val pair: Pair<Attachment, ImageFilePaths> = uploadedAttachments(baseGalleryAttachment)
                        attachments.add(pair.first)
                        filePathList.add(pair.second)
                    } else {
                        createAttachment(baseGalleryAttachment, attachments, filePathList)
                    }
                }
                index++
            }
            // The rebuilt list replaces any attachments the request had before.
            postCreateRequest.attachments = attachments
            postCreateRequest._group = groupId
            // This is the same edit rule as in createPostWithoutAttachment, so a schemaVersion 0
            // post is sent as a new post.
            val edit: Boolean = isEdit && ObjectHelper.isNotEmpty(post) && post?.schemaVersion != 0
            postCreateRequest.isEdit = edit
            // The request is serialized to JSON at this point. Changes made to postCreateRequest
            // after this line are not in the upload data.
            val uploadData = FileUploaderModel(
                postCreateRequest._id, System.currentTimeMillis(),
                filePathList, 0, JsonParseUtils.getGson().toJson(postCreateRequest)
            )
            sendUIEvent(BaseFeedCreateUISealedModel.UploadAttachments(uploadData))
        }
    }

    @ExcludeGenerated
    fun getUser(): SpotUser {
        return SpotHomeUtilsMemoryCache.getInstance().buildUser()
    }

    /**
     * Builds the Post shown in the feed right away while the server request is still running. For
     * an edit with a known post, that Post is reused and changed in place. Otherwise a new one
     * starts with 0 comments, 0 likes, 1 view and the current time for both created and modified.
     */
    fun addPostToList(
        isEdit: Boolean, postCreateRequest: PostCreateRequest,
        postObj: Post?, groupId: String?, customTargeted: Boolean, groupName: String?
    ) {
        //Create a local post object
        val post: Post = if (isEdit && postObj != null) {
            postObj
        } else {
            Post().apply {
                id = postCreateRequest._id
                commentsCount = 0
                likesCount = 0
                viewsCount = 1
                location = postCreateRequest.location ?: ""
                val date = Date()
                createdAt = date
                modifiedAt = date
                text = postCreateRequest.text
                richText = RichText().apply { data = postCreateRequest.richText.toString() }
                user = this@BaseFeedCreateViewModel.getUser()
                postListingType = if (customTargeted) "GROUPS" else "ACTIVITY"
                type = "NORMAL"
                // The !! throws if no current spot is cached. This line runs only in the new-post
                // branch.
                spotId = spotHomeUtilsMemoryCache.currentSpotId!!
                isUserLiked = false
                _groupID = groupId
            }
        }
        // Set the text and attachment fields from the request
        post.text = postCreateRequest.text
        post.richText = RichText().apply {
            data = postCreateRequest.richText.toString()
        }
        post.processedText = null
        post.attachments = postCreateRequest.attachments ?: ArrayList()

        logger.logInfo("creating local post and adding to mPostList $post")
        // Any non-null template makes the local post a LINK post. Only the non-empty templateData
        // fields are copied, and finalLink is stored as link.
        if (postCreateRequest.template != null) {
            val postTemplateData = postCreateRequest.templateData
            val templateData = TemplateData()
            if (ObjectHelper.isNotEmpty(postTemplateData.title)) {
                templateData.title = postTemplateData.title
            }
            if (ObjectHelper.isNotEmpty(postTemplateData.description)) {
                templateData.description = postTemplateData.description
            }
            if (ObjectHelper.isNotEmpty(postTemplateData.providerUrl)) {
                templateData.providerUrl = postTemplateData.providerUrl
            }
            if (ObjectHelper.isNotEmpty(postTemplateData.finalLink)) {
                templateData.link = postTemplateData.finalLink
            }
            if (ObjectHelper.isNotEmpty(postTemplateData.type)) {
                templateData.type = postTemplateData.type
            }
            if (ObjectHelper.isNotEmpty(postTemplateData.rawLink)) {
                templateData.rawLink = postTemplateData.rawLink
            }
            if (ObjectHelper.isNotEmpty(postTemplateData.html)) {
                templateData.html = postTemplateData.html
            }
            post.template = "LINK"
            post.templateData = templateData
        }
        // Only edits refresh modifiedAt here. A new post already got the same Date for createdAt
        // and modifiedAt.
        if (isEdit) {
            post.modifiedAt = Date()
        }
        // If this block throws, the error is logged and DisplayInFeed is never sent, so the local
        // post does not appear.
        try {
            // Group info is attached only when both the group id and the group name are present.
            if (groupId != null && ObjectHelper.isNotEmpty(groupId) && groupName != null) {
                val groupInfo = PostGroupInfo()
                groupInfo.id = groupId
                groupInfo.name = groupName
                post.groupInfo = groupInfo
            }
            post.postListingType = if (customTargeted) "GROUPS" else "ACTIVITY"
            // These flags mark the post as an unfinished upload that is neither paused nor under
            // review.
            post.isInSync = true
            post.isUploading = true
            post.isUploadPaused = false
            post.isForReview = false
            post.isUploadedToServer = false

            // notify to listener regarding new post
            sendUIEvent(BaseFeedCreateUISealedModel.DisplayInFeed(post))
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    /**
     * With inJustDecodeBounds=true, decoding fills in only outWidth and outHeight, not pixels.
     * Those values become the width and height of the attachment. Types other than video, image
     * and file add nothing, so such entries are dropped from the upload.
     */
    fun createAttachment(
        baseGalleryAttachment: Attachment, attachments: MutableList<Attachment>,
        imageFilePathsList: MutableList<ImageFilePaths>
    ) {
        val attachment = Attachment()
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        if (ObjectHelper.isSame(baseGalleryAttachment.attachmentType, "video")) {
            val pair: Pair<Attachment, ImageFilePaths> = createVideoAttachment(baseGalleryAttachment, options, attachment)
            attachments.add(pair.first)
            imageFilePathsList.add(pair.second)
        } else if (ObjectHelper.isSame(baseGalleryAttachment.attachmentType, "image")) {
            // For images, the dimensions are read into options by FileUtils.getImageOptions before
            // the attachment is built.
            FileUtils.instance.getImageOptions(options, baseGalleryAttachment)
            val pair: Pair<Attachment, ImageFilePaths> =
                createImageAttachment(options, attachment, baseGalleryAttachment)
            attachments.add(pair.first)
            imageFilePathsList.add(pair.second)
        } else if (ObjectHelper.isSame(baseGalleryAttachment.attachmentType, "file")) {
            // A file attachment gets real dimensions only when its path is a valid image or video
            // file. Otherwise the Options width and height stay unset when they are copied.
            baseGalleryAttachment.attachmentUrl?.let {
                if (FileUtils.instance.isValidImageFile(it) || FileUtils.instance.isValidVideoFile(it)
                ) {
                    // as we need to set resolution and other attributes for uploading
                    FileUtils.instance.getImageOptions(options, baseGalleryAttachment)
                }
            }
            val pair = createFileAttachment(options, baseGalleryAttachment, attachment)
            attachments.add(pair.first)
            imageFilePathsList.add(pair.second)
        }
    }

    /**
     * Reuses the same Attachment object instead of copying it. It is marked as uploaded with
     * trimming done, so the uploader has no file to send for it.
     */
    fun uploadedAttachments(attachment: Attachment): Pair<Attachment, ImageFilePaths> {
        // confirmed to be previously uploaded.
        val imagePath = ImageFilePaths()
        imagePath.url = attachment.attachmentUrl
        imagePath.isUploaded = true
        imagePath.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imagePath.isTrimCompleted = true
        imagePath.attachment = attachment
        return Pair(attachment, imagePath)
    }

    /**
     * The type is forced to "file". documentUri is copied so the uploader can reach the document.
     */
    fun createFileAttachment(
        options: BitmapFactory.Options, baseGalleryAttachment: Attachment,
        attachment: Attachment
    ): Pair<Attachment, ImageFilePaths> {
        fillAttachment(options, attachment, baseGalleryAttachment, "file")
        attachment.documentUri = baseGalleryAttachment.documentUri
        attachment.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        val imagePath = getImageFilePathObj(options, baseGalleryAttachment)
        imagePath.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imagePath.attachment = attachment
        return Pair(attachment, imagePath)
    }

    /**
     * The URL is the local path, so isUploaded is false. Dimensions are stored as strings from
     * whatever the Options hold.
     */
    fun getImageFilePathObj(
        options: BitmapFactory.Options,
        baseGalleryAttachment: Attachment
    ): ImageFilePaths {
        val imagePath = ImageFilePaths()
        imagePath.url = baseGalleryAttachment.attachmentUrl
        imagePath.isUploaded = false
        imagePath.height = options.outHeight.toString()
        imagePath.width = options.outWidth.toString()
        return imagePath
    }

    /**
     * Copies the shared fields from the gallery entry, but attachmentType is set from the type
     * argument rather than from the gallery entry.
     */
    fun fillAttachment(
        options: BitmapFactory.Options, attachment: Attachment,
        baseGalleryAttachment: Attachment, type: String
    ) {
        attachment.setHeight(options.outHeight.toString())
        attachment.setWidth(options.outWidth.toString())
        attachment.attachmentType = type
        attachment.snapshotUrl = baseGalleryAttachment.snapshotUrl
        attachment.mimeType = baseGalleryAttachment.mimeType
        attachment.attachmentUrl = baseGalleryAttachment.attachmentUrl
        attachment.size = baseGalleryAttachment.size
        attachment.videoTrimStartTime = baseGalleryAttachment.videoTrimStartTime
        attachment.videoTrimEndTime = baseGalleryAttachment.videoTrimEndTime
        attachment.isSkipVideoTrim = baseGalleryAttachment.isSkipVideoTrim
        attachment.assetId = baseGalleryAttachment.assetId
        attachment.duration = baseGalleryAttachment.duration
    }

    /**
     * Dimensions come from decoding the bounds of the snapshot image, not the video itself. The
     * state starts as IS_TRIM_NOT_COMPLETED, and unlike images and files, no documentUri is
     * copied.
     */
    fun createVideoAttachment(
        baseGalleryAttachment: Attachment, options: BitmapFactory.Options,
        attachment: Attachment
    ): Pair<Attachment, ImageFilePaths> {
        BitmapFactory.decodeFile(baseGalleryAttachment.snapshotUrl, options)
        fillAttachment(options, attachment, baseGalleryAttachment, "video")
        attachment.fileState = IAttachmentState.IS_TRIM_NOT_COMPLETED
        val imagePath = getImageFilePathObj(options, baseGalleryAttachment)
        imagePath.fileState = IAttachmentState.IS_TRIM_NOT_COMPLETED
        imagePath.attachment = attachment
        return Pair(attachment, imagePath)
    }

    /**
     * Same as createFileAttachment apart from the type "image". It expects options to have been
     * filled by getImageOptions.
     */
    fun createImageAttachment(
        options: BitmapFactory.Options, attachment: Attachment,
        baseGalleryAttachment: Attachment
    ): Pair<Attachment, ImageFilePaths> {
        fillAttachment(options, attachment, baseGalleryAttachment, "image")
        attachment.documentUri = baseGalleryAttachment.documentUri
        attachment.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        val imagePath = getImageFilePathObj(options, baseGalleryAttachment)
        imagePath.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imagePath.attachment = attachment
        return Pair(attachment, imagePath)
    }

    @ExcludeGenerated
    @Subscribe
    fun onGroupSelectEvent(selectEvent: GroupSelectedEvent) {

        // Runs on the io dispatcher. It asks the UI whether the text has mentions, waits 500 ms,
        // then reads isMentionPresent as it stands. With mentions, the UI is asked to confirm the
        // group change; without, the group is updated directly.
        viewModelScope.launch(coroutineContextProvider.io) {
            if (isAttached().not()) {
                return@launch
            }

            sendUIEvent(BaseFeedCreateUISealedModel.IsMentionPresent)
            delay(500)
            if (isMentionPresent) {
                sendUIEvent(BaseFeedCreateUISealedModel.ShowGroupChangeAlertDialog(selectEvent.selectedGroupModel))
            } else {
                sendUIEvent(BaseFeedCreateUISealedModel.UpdateGroup(selectEvent.selectedGroupModel))
            }
        }
    }


    @ExcludeGenerated
    @Subscribe
    fun onGroupBottomSheetDismiss(dismissEvent: GroupBottomSheetDismissEvent) {
        if (isAttached()) {
            sendUIEvent(BaseFeedCreateUISealedModel.DismissGroupBottomSheet)
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun onTogglePostButton(status: TogglePostEvent) {
        if (isAttached()) {
            sendUIEvent(BaseFeedCreateUISealedModel.TogglePostButton(status))
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun onCreateNewPost(createPostEvent: CreatePostEvent) {
        if (isAttached()) {
            sendUIEvent(BaseFeedCreateUISealedModel.OnCreateNewPost(createPostEvent))
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun onFetchPost(fetchEvent: FetchPostByIdEvent) {
        if (isAttached()) {
            // A fetched post that has a transcode status is removed from the stored list of
            // transcoding post ids before the UI is told.
            if (ObjectHelper.isNotEmpty(fetchEvent.post.transcodeStatus)) {
                PreferenceManager.removeFromTranscodePostIds(fetchEvent.post.id)
            }

            sendUIEvent(BaseFeedCreateUISealedModel.OnFetchPost(fetchEvent))
        }
    }

    @Subscribe
    fun onGiphyMediaSelectedEvent(selectEvent: GiphyMediaSelectedEvent) {
        if (isAttached()) {
            sendUIEvent(BaseFeedCreateUISealedModel.InitGiphyShare(selectEvent))
        }
    }

    /**
     * The check is sent only when both userId and spotId are non-empty. Otherwise there is just a
     * debug log and no UI event, so the UI gets no answer.
     */
    fun checkContentModeration(text: String, userId: String?, spotId: String?) {
        if (ObjectHelper.isEmpty(userId)) {
            logger.logDebug("user id is empty, cannot check content moderation")
        } else if (ObjectHelper.isEmpty(spotId)) {
            logger.logDebug("spot id is empty, cannot check content moderation")
        } else {
            feedApiService.checkContentModeration(text, userId, spotId)
        }
    }

    @Subscribe
    fun onContentModSuccessEvent(event: OnContentModerationCheckSuccess) {
        // If warning is true, ask the UI to show a warning.
        // Otherwise pass the signature on to the UI.
        if (event.model.warning) {
            // With warning set, the UI gets the whole model. Otherwise only the signature is
            // passed, and a null signature is sent as an empty string.
            sendUIEvent(BaseFeedCreateUISealedModel.OnContentModWarning(event.model))
        } else {
            val signature = event.model.signature
            sendUIEvent(BaseFeedCreateUISealedModel.OnContentModReceived(signature ?: ""))
        }
    }

    @Subscribe
    fun onContentModFailureEvent(event: OnContentModerationCheckFailure) {
        // Moderation failures reach the UI as a toast message even when the view model is
        // detached, because there is no isAttached check here.
        sendUIEvent(BaseFeedCreateUISealedModel.DisplayToastMessage(event.message))
    }

    /**
     * Defaults to true. It returns false only when the group is found in the local DB and has
     * permissions with canPostContent false. A missing group or null permissions leaves posting
     * allowed.
     */
    suspend fun isGroupPostContentEnabled(groupId: String?): Boolean {
        val groups: Groups? = GroupFeedRepository.getInstance(coroutineContextProvider).getGroupFromDB(
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId, groupId
        )
        var isPostContentEnabled = true
        groups?.let {
            val permissions = it.sCPermissions
            permissions?.let {
                isPostContentEnabled = it.canPostContent
            }
        }
        return isPostContentEnabled
    }

    @Subscribe
    fun showUnsavedDataDialog(event: ShowUnsavedDataDialog) {
        // These two handlers forward their events only in embedded mode. In other modes the events
        // are ignored.
        if (BaseApplication.configDetails.isEmbeddedMode) {
            sendUIEvent(BaseFeedCreateUISealedModel.ShowUnsavedDataDialog)
        }
    }

    @Subscribe
    fun toolbarSubtitlePressed(event: ToolbarSubtitlePressed) {
        if (BaseApplication.configDetails.isEmbeddedMode) {
            sendUIEvent(BaseFeedCreateUISealedModel.ToolbarSubtitlePressed)
        }
    }

    fun getWebAppList(shouldShowTask: Boolean, isPostContentEnabled: Boolean) {
        // Reads the spot's web apps from the local DB on the io dispatcher and sends the filtered
        // list as ContentCreationAppList, even when that list is empty.
        viewModelScope.launch(coroutineContextProvider.io) {
            val webApps: List<WebAppInfo> =
                WebAppRepository.getInstance().getAllWebAppLisFromDB(spotHomeUtilsMemoryCache.currentSpotId)
            val appList: MutableList<ContentApp> = ArrayList()
            for (webApp in webApps) {
                val webUrl = webApp.cmsURL
                // Apps with an empty cmsURL are skipped, and so are URLs that
                // StringUtils.containsWebApp rejects after lowercasing.
                if (ObjectHelper.isNotEmpty(webUrl).not()) continue
                if (StringUtils.getInstance().containsWebApp(webUrl.lowercase(Locale.ROOT)).not())
                    continue
                val contentApp = ContentApp()
                contentApp.id = webApp._id
                contentApp.name = webApp.name
                contentApp.icon = webApp.icon
                contentApp.themeIcon = webApp.theme_icon
                contentApp.contentCreationUrl = webUrl
                //set tasks at first position as group tasks should
                // always be at the top
                if (webUrl.lowercase(Locale.ROOT).contains("/appv3/tasks")) {
                    if (shouldShowTask) {
                        appList.add(0, contentApp)
                    } else {
                        SCLogsManager.getSCLogger().logDebug("Not showing task in group feed create.")
                    }
                } else {
                    // Apps that are not tasks are listed only when posting content is allowed.
                    // Their original URL is kept, while the lowercased copy is used only for
                    // matching.
                    if (isPostContentEnabled)
                        appList.add(contentApp)
                }
            }
            sendUIEvent(BaseFeedCreateUISealedModel.ContentCreationAppList(appList))
        }
    }
}
