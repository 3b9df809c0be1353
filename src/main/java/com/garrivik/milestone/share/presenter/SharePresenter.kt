/*
 * Drives a share screen: it loads the user's current spot, builds link previews from oEmbed data,
 * and sends shared text and attachments as an activity post, a feed group post or chat messages.
 * The view is held in shareView between attachView and detachView, which also register and
 * unregister the presenter on the Otto bus. Results of the spot lookup and the content moderation
 * check come back as @Subscribe events and reach the view only while it is attached. Link preview
 * state lives in mEmbedlyInfo and mEmbedlyAttachment; getEmbedlyData sets both and the post
 * builders read them later, so it must run before posting for a link card to be included. Posts
 * with local attachments are stored in the local database and queued as offline upload requests
 * that the view uploads, while other posts go straight to the feed API.
 */
package com.garrivik.milestone.share.presenter

import android.graphics.BitmapFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.embedly.Api
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LiteCurrentChannelFailure
import com.garrivik.milestone.events.LiteCurrentChannelSuccess
import com.garrivik.milestone.events.OnContentModerationCheckFailure
import com.garrivik.milestone.events.OnContentModerationCheckSuccess
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.service.refactor.request_type.ImageRequestType
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.squareup.otto.Subscribe
import java.lang.reflect.Modifier
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only the services are injected; the user, chat and offline request repositories, the database
 * and the memory cache are reached through singletons inside the methods.
 */
class SharePresenter(
    private val spotService: SpotApiService,
    private val feedApiService: FeedApiService,
    private val chatService: ChatService,
    private val logger: SCLogsManager
) : AbsBasePresenter(), SharePresenterContract.Presenter {

    /**
     * Null while detached; every view call goes through ?. so a call made after detachView is
     * skipped instead of failing.
     */
    private var shareView: SharePresenterContract.View? = null
    /**
     * Preview image built from mEmbedlyInfo; it may lack width and height until
     * setEmbedlyImageData supplies them.
     */
    var mEmbedlyAttachment: Attachment? = null
    /**
     * Last oEmbed result, with raw_link set to the requested url; it is the source of the LINK
     * template data.
     */
    var mEmbedlyInfo: EmbedlyInfo? = null

    /**
     * Registration errors are logged as warnings instead of being propagated to the caller.
     */
    override fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    override fun attachView(view: BaseView?) {
        // The cast throws if a view of another type is passed; registration follows so bus events
        // can reach this view.
        this.shareView = view as SharePresenterContract.View
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return shareView != null
    }

    override fun detachView() {
        // The view is cleared before unregistering, so any event delivered in between sees
        // isAttached false and is dropped.
        this.shareView = null
        unRegisterEventBus()
    }

    override fun getCurrentSpot() {
        // Without a user id no request is made; otherwise the result arrives later as
        // LiteCurrentChannelSuccess or LiteCurrentChannelFailure.
        val userId = shareView?.userId
        if (userId != null) {
            spotService.getLiteSpotDetail(userId)
        } else {
            logger.logDebug("user id is null")
        }
    }

    @Subscribe
    fun onCurrentChannelLiteSuccess(event: LiteCurrentChannelSuccess) {
        if (isAttached())
            shareView?.onLiteSpotSuccess(event.data)
    }

    @Subscribe
    fun onCurrentChannelLiteFailure(event: LiteCurrentChannelFailure) {
        if (isAttached())
            shareView?.onLiteSpotFailure(event.message)
    }

    /**
     * Default Gson already skips transient and static fields; this builder also skips final
     * fields.
     */
    fun getGson(): Gson {
        val builder = GsonBuilder()
        builder.excludeFieldsWithModifiers(
            Modifier.FINAL,
            Modifier.TRANSIENT,
            Modifier.STATIC
        )
        return builder.create()
    }

    /**
     * Calls the oEmbed API with urlParams and parses the first element of the response into
     * EmbedlyInfo; any exception from the call or the parsing is logged and the result is null.
     */
    fun fetchEmbedlyInfo(urlParams: HashMap<String, Any?>): EmbedlyInfo? {

        var embedlyInfo: EmbedlyInfo? = null
        val embedlyKey = SecureUtils.decrypt("5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E")
        val api = Api("", embedlyKey, null)
        try {
            // This writes secure=true into the caller's own map, so the caller sees the extra
            // entry after return.
            urlParams.put("secure", true)
            val response = api.oembed(urlParams)
            embedlyInfo = JsonParseUtils.getGson().fromJson(response.get(0).toString(), EmbedlyInfo::class.java)
        } catch (e: Exception) {
            logger.logWarn(e)
        }
        return embedlyInfo
    }

    /**
     * Order matters: mEmbedlyInfo is set before getEmbedlyAttachment, which reads it, so the
     * attachment always matches this lookup. A failed lookup sets both fields to null, which drops
     * any earlier preview.
     */
    override fun getEmbedlyData(urlParams: HashMap<String, Any?>) {
        val embedlyInfo = fetchEmbedlyInfo(urlParams)
        // Keeps the requested url next to the oEmbed fields; it becomes rawLink in the template
        // data. This is skipped when the lookup returned null.
        embedlyInfo?.raw_link = urlParams["url"] as String
        logger.logInfo("embedlyInfo created $embedlyInfo")
        mEmbedlyInfo = embedlyInfo
        mEmbedlyAttachment = getEmbedlyAttachment()
        // The view is notified only on success; a failed lookup leaves just the log entry.
        if (isAttached() && embedlyInfo != null) {
            shareView?.onEmbedlyDataSuccess(embedlyInfo)
        }
    }

    /**
     * Writes sizes measured after loadImageToGetDimen; it does nothing when no preview attachment
     * exists.
     */
    override fun setEmbedlyImageData(srcWidth: Int, srcHeight: Int) {
        mEmbedlyAttachment?.apply {
            setWidth(srcWidth.toString())
            setHeight(srcHeight.toString())
        }
    }

    /**
     * Copies only the non-empty oEmbed fields and leaves the others at their TemplateData
     * defaults. A TemplateData is returned whenever mEmbedlyInfo exists, even if every field is
     * empty, so any lookup result turns the post into a LINK post.
     */
    fun getEmbedlyTemplateData(): TemplateData? {
        var templateData: TemplateData? = null
        mEmbedlyInfo?.let {
            templateData = TemplateData().apply {
                if (ObjectHelper.isNotEmpty(it.title))
                    title = it.title
                if (ObjectHelper.isNotEmpty(it.description))
                    description = it.description
                if (ObjectHelper.isNotEmpty(it.provider_url))
                    providerUrl = it.provider_url
                if (ObjectHelper.isNotEmpty(it.url))
                    link = it.url
                if (ObjectHelper.isNotEmpty(it.type))
                    type = it.type
                if (ObjectHelper.isNotEmpty(it.raw_link))
                    this.rawLink = it.raw_link
                if (ObjectHelper.isNotEmpty(it.html))
                    html = it.html
            }
        }
        return templateData
    }

    /**
     * Returns an image attachment only when thumbnail_url is non-empty. Example: a result with a
     * title but no thumbnail passes the first check yet yields null, so the post keeps its
     * template data with no preview image.
     */
    fun getEmbedlyAttachment(): Attachment? {
        var attachment: Attachment? = null
        mEmbedlyInfo?.let {
            //Check if it has anything to make an embedly card
            if ((!ObjectHelper.isEmpty(it.title)
                    || !ObjectHelper.isEmpty(it.description)
                    || !ObjectHelper.isEmpty(it.thumbnail_url))
            ) {
                //It has some data. Check thumbnail url
                if (ObjectHelper.isNotEmpty(it.thumbnail_url)) {
                    attachment = Attachment()
                    attachment?.attachmentUrl = it.thumbnail_url
                    attachment?.attachmentType = "image"
                    // If either dimension is missing, the attachment is returned without a size
                    // and the view is asked to load the image; setEmbedlyImageData writes the
                    // measured size later.
                    if (ObjectHelper.isEmpty(it.height) || ObjectHelper.isEmpty(it.width)) {
                        //Dimensions unknown; let the view load the image to measure them
                        shareView?.loadImageToGetDimen(it)
                    } else {
                        attachment?.setWidth(it.width)
                        attachment?.setHeight(it.height)
                    }
                }
            }
        }
        return attachment
    }

    @ExcludeGenerated
    fun getNetworkUtils(): NetworkUtils {
        return NetworkUtils.getInstance()
    }

    /**
     * Chooses between a moderation check and direct posting. Online, with text and moderation on,
     * the text is sent for checking and nothing is posted yet. With moderation off or empty text,
     * the post goes out at once. Offline, with text and moderation on, the branch only logs and
     * posts nothing.
     */
    override fun checkContentModerationAndPost() {
        val shareText = shareView?.shareText
        val contentModerationEnabled = shareView?.isContentModerationEnabled.isTrue
        val networkConnected = getNetworkUtils().isNetworkConnected
        val isShareTextEmpty = ObjectHelper.isEmpty(shareText)
        if (networkConnected && !isShareTextEmpty && contentModerationEnabled) {
            feedApiService.checkContentModeration(
                shareText,
                shareView?.userId,
                shareView?.selectedChannelId
            )
        } else if (!isShareTextEmpty && contentModerationEnabled) {
            logger.logDebug("Unexpected condition reached contentModerationEnabled: $contentModerationEnabled | networkConnected: $networkConnected | shareTextEmpty: $isShareTextEmpty")
        } else {
            //either text is empty or content moderation is disabled.
            //Create post bypassing CM check
            shareView?.checkPostTypeAndPost()
        }
    }

    /**
     * A successful check does not post by itself; the view gets the moderation result to show in a
     * dialog.
     */
    @Subscribe
    fun onContentModSuccessEvent(event: OnContentModerationCheckSuccess) {
        //show content moderation dialog
        if (isAttached()) {
            shareView?.showContentModerationDialog(event.model)
        }
    }

    @Subscribe
    fun onContentModFailureEvent(event: OnContentModerationCheckFailure) {
        if (isAttached())
            shareView?.showErrorMessage(event.message)
    }

    /**
     * Builds one PostCreateRequest from the view's current input and stores signature as its
     * content moderation signature.
     */
    override fun postInActivity(signature: String?) {
        logger.logDebug("Posting to activity")
        // attachmentDetails is a pair: first holds the Attachment list for the request, second
        // holds the local file paths the uploader needs.
        val attachmentDetail = shareView?.attachmentDetails
        val postRequest = PostCreateRequest()
        postRequest.setCmSignature(signature)
        postRequest.setUser(shareView?.userName)
        postRequest.set_user(shareView?.userId)
        postRequest.set_channel(shareView?.selectedChannelId)
        postRequest.setAttachments(attachmentDetail?.first)
        postRequest.setText(shareView?.shareText)
        postRequest.setRichText(shareView?.shareRichText)
        postRequest.setType("NORMAL")
        postRequest.setTemplateData(getEmbedlyTemplateData())
        // Whenever link data exists, the post becomes a LINK template; the preview image is used
        // only if the user supplied no attachments of their own.
        if (postRequest.getTemplateData() != null) {
            postRequest.setTemplate("LINK")
            if (ObjectHelper.isEmpty(postRequest.getAttachments())) {
                mEmbedlyAttachment?.let {
                    postRequest.setAttachments(arrayListOf(it))
                }
            }
        }
        // The local Post is written on an IO coroutine, so it runs alongside the upload or API
        // call below rather than before it.
        savePost(postRequest)
        //If it is not a embedly link, Set template data as null
        if (postRequest.getTemplate() != "LINK") {
            postRequest.setTemplateData(null)
        }
        //If it is a rich post or a text post...no template data and attachments are in list
        if (postRequest.getTemplateData() == null && !ObjectHelper.isEmpty(postRequest.getAttachments())) {
            // Using the request id ties the queued upload to the Post stored by savePost.
            val fileUploaderModel = FileUploaderModel(postRequest.get_id())
            fileUploaderModel.request = JsonParseUtils.getGson().toJson(postRequest)
            fileUploaderModel.imageFilePathsList = attachmentDetail?.second
            fileUploaderModel.requestCreatedTime = System.currentTimeMillis()
            // upload type of an activity post
            fileUploaderModel.fileUploadType = 0
            saveOffline(fileUploaderModel)

            shareView?.startUpload(fileUploaderModel)
        } else {
            //If this executes, it might be link post or a dynamic template
            feedApiService.createPost(postRequest)
        }

        // The view is closed at once; the upload or API result is not awaited here.
        shareView?.apply {
            close()
        }
    }

    /**
     * Same flow as postInActivity, with the feed group id added to the request and createGroupPost
     * as the direct path.
     */
    override fun postInFeedGroup(signature: String?) {
        logger.logDebug("Posting to feed group")
        val attachmentDetail = shareView?.attachmentDetails
        val postRequest = PostCreateRequest()
        postRequest.setCmSignature(signature)
        postRequest.setUser(shareView?.userName)
        postRequest.set_user(shareView?.userId)
        postRequest.set_channel(shareView?.selectedChannelId)
        postRequest.set_group(shareView?.feedGroupId)
        postRequest.setAttachments(attachmentDetail?.first)
        postRequest.setText(shareView?.shareText)
        postRequest.setRichText(shareView?.shareRichText)
        postRequest.setType("NORMAL")
        postRequest.setTemplateData(getEmbedlyTemplateData())
        if (postRequest.getTemplateData() != null) {
            postRequest.setTemplate("LINK")
            if (ObjectHelper.isEmpty(postRequest.getAttachments())) {
                mEmbedlyAttachment?.let {
                    postRequest.setAttachments(arrayListOf(it))
                }
            }
        }
        savePost(postRequest)
        //If it is not a embedly link, Set template data as null
        if (postRequest.getTemplate() != "LINK") {
            postRequest.setTemplateData(null)
        }
        //If it is a rich post or a text post...no template data and attachments are in list
        if (postRequest.getTemplateData() == null && !ObjectHelper.isEmpty(postRequest.getAttachments())) {
            val fileUploaderModel = FileUploaderModel(postRequest.get_id())
            fileUploaderModel.request = JsonParseUtils.getGson().toJson(postRequest)
            fileUploaderModel.imageFilePathsList = attachmentDetail?.second
            fileUploaderModel.requestCreatedTime = System.currentTimeMillis()
            // upload type of an activity post
            fileUploaderModel.fileUploadType = 0
            saveOffline(fileUploaderModel)
            shareView?.startUpload(fileUploaderModel)
        } else {
            //If this executes, it might be link post or a dynamic template
            feedApiService.createGroupPost(postRequest)
        }

        shareView?.apply {
            close()
        }
    }

    /**
     * Text and attachments become separate chat messages: the text goes first, then one message
     * per attachment. Contacts are sent as plain chat requests and other attachments go through
     * the uploader.
     */
    override fun postInChat() {
        logger.logDebug("Posting to chat")
        val attachmentDetail = shareView?.chatAttachments
        if (ObjectHelper.isNotEmpty(shareView?.shareText)) {
            createChatWithText()
        }
        attachmentDetail?.let {
            it.forEach { attachment ->
                if (ObjectHelper.isSame(attachment.attachmentType, "contact")) {
                    createChatWithContact(attachment)
                } else {
                    createChatWithAttachment(attachment)
                }
            }
        }

        shareView?.apply {
            close()
        }
    }

    /**
     * Persists the uploader model as an OfflineRequest keyed by its uniqueId and typed as an image
     * request, alongside the copy passed to the view.
     */
    private fun saveOffline(fileUploaderModel: FileUploaderModel) {
        logger.logInfo("uploadFile request getting saved to OfflineRequest")
        val offlineRequest = OfflineRequest()
        offlineRequest.requestId = (fileUploaderModel.uniqueId)
        offlineRequest.request = (JsonParseUtils.gsonBuilder.toJson(fileUploaderModel))
        offlineRequest.requestType = ImageRequestType.TYPE
        OfflineRequestRepository.instance
            .storeOfflineRequest(offlineRequest)
        logger.logInfo("uploadFile request inserted  to OfflineRequest")
    }

    /**
     * Builds a local Post that mirrors the request; the author comes from the memory cache's
     * current user, and a null attachment list is stored as an empty one.
     */
    fun savePost(request: PostCreateRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            val repo = ActivityPostsRepository.getInstance(
                TalkDatabase.getInstance(),
                OfflineRequestRepository.instance
            )
            val post = Post()
            post.id = request.get_id()
            post.user = spotUser()
            post.spotId = request.get_channel()
            post._groupID = request.get_group()
            post.attachments = request.getAttachments() ?: arrayListOf()
            post.type = request.getType()
            post.text = request.getText()
            val richTextModel = RichText()
            richTextModel.data = request.getRichText()
            post.richText = richTextModel
            repo.storePostInDb(post)
        }
    }

    /**
     * The contact travels as the attachment of a text request, and the user name comes from
     * UserRepository instead of the view.
     */
    private fun createChatWithContact(attachment: Attachment) {
        val request = ChatGenericRequest()
        request.channel = shareView?.selectedChannelId ?: ""
        request.userId = shareView?.userId ?: ""
        request.userName = UserRepository.instance.getCurrentUserName() ?: ""
        request.type = "NORMAL"
        request.text = shareView?.shareText
        request.attachments = arrayListOf(attachment)
        val chatDetails = shareView?.chatDetails
        // A group chat is addressed by its group id, a direct chat by a single target user id.
        chatDetails?.apply {
            if (isGroup) {
                request.group = this.id
            } else {
                request.targetUsers = arrayOf(this.id)
            }
        }
        chatService.chatTextRequest(request)
    }

    private fun createChatWithText() {
        val request = ChatGenericRequest()
        request.channel = shareView?.selectedChannelId ?: ""
        request.userId = shareView?.userId ?: ""
        request.userName = shareView?.userName ?: ""
        request.type = "NORMAL"
        request.text = shareView?.shareText
        val chatDetails = shareView?.chatDetails
        chatDetails?.apply {
            if (isGroup) {
                request.group = this.id
            } else {
                request.targetUsers = arrayOf(this.id)
            }
        }
        chatService.chatTextRequest(request)
    }

    /**
     * Makes one chat message for a non-contact attachment. The message is stored locally first
     * with isUploading true and isUploadedToBucket false, then an upload model is handed to the
     * view.
     */
    private fun createChatWithAttachment(attachment: Attachment) {
        val attachmentFiles = ArrayList<Attachment>()
        val imageFilePaths = ArrayList<ImageFilePaths>()
        val bmpFactoryOptions = BitmapFactory.Options()
        // inJustDecodeBounds reads only the image size from snapshotUrl without allocating pixels;
        // if the file cannot be decoded, outWidth and outHeight are -1 and those values are
        // stored.
        bmpFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(attachment
                .snapshotUrl, bmpFactoryOptions)
        val width = bmpFactoryOptions.outWidth
        val height = bmpFactoryOptions.outHeight

        attachment.setHeight(height.toString())
        attachment.setWidth(width.toString())

        attachmentFiles.add(attachment)

        val imageFilePath = ImageFilePaths()
        imageFilePath.url = attachment
                .attachmentUrl
        // file state of a local, not yet uploaded file
        imageFilePath.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imageFilePath.isUploaded = false
        imageFilePath.attachment = attachment

        imageFilePaths.add(imageFilePath)

        val chat = Chats()
        chat.type = "NORMAL"
        chat.text = ""
        chat.newUser = spotUser()
        chat.attachments = attachmentFiles
        chat.modifiedAt = Date(System.currentTimeMillis())
        chat.channel = shareView?.selectedChannelId
        val chatDetails = shareView?.chatDetails
        chat.sendersId = chatDetails?.id
        chat.isSynched = false
        //Set uploading to bucket initially as false
        chat.isUploadedToBucket = false
        //and uploading to true
        chat.isUploading = true

        val chatGenericRequest = createChatPostRequest()
        chatGenericRequest.attachments = attachmentFiles
        // The chat row reuses the request id, so the local message and its upload share one key.
        chat.id = chatGenericRequest.id
        chatRepository()
                .insertChat(chat)

        val fileUploaderModel =
                getFileUploaderModel(chatGenericRequest, imageFilePaths)
        Logger.d("${chatGenericRequest.id} ||| ${fileUploaderModel.uniqueId} || ${fileUploaderModel.request}")
        shareView?.startUpload(fileUploaderModel)
    }

    fun chatRepository(): ChatRepository {
        return ChatRepository.instance
    }

    fun userUtil(): UserRepository {
        return UserRepository.instance
    }

    fun spotUser(): SpotUser {
        return SpotHomeUtilsMemoryCache.getInstance()
                .buildUser()
    }

    /**
     * Takes the sender from UserRepository.userInfo and falls back to empty strings; no text is
     * set because attachment messages carry none.
     */
    private fun createChatPostRequest(): ChatGenericRequest {
        val request = ChatGenericRequest()
        request.channel = shareView?.selectedChannelId ?: ""
        val userInfo = userUtil().userInfo
        request.userId = userInfo?.id ?: ""
        request.userName = userInfo?.name ?: ""
        request.type = "NORMAL"
        val chatDetails = shareView?.chatDetails
        chatDetails?.apply {
            if (isGroup) {
                request.group = this.id
            } else {
                request.targetUsers = arrayOf(this.id)
            }
        }

        return request
    }

    /**
     * Upload type 1 marks a chat attachment, against 0 for feed posts. The JSON is taken from the
     * request after its attachments were set by the caller, so they are included.
     */
    fun getFileUploaderModel(
        chatGenericRequest: ChatGenericRequest,
        imageFilePathsList: List<ImageFilePaths>
    ): FileUploaderModel {
        val request = JsonParseUtils.getGson().toJson(chatGenericRequest)
        // upload type 1: chat attachment
        return FileUploaderModel(
            chatGenericRequest.id,
            System.currentTimeMillis(),
            imageFilePathsList,
            1,
            request
        )
    }

}
