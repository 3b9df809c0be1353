/*
 * Backs one chat screen, either a group or a direct conversation, by turning user actions into
 * chat service requests and turning event-bus events into ChatScreenDataModel UI events sent
 * through sendUIEvent. mChatList is the ordered in-memory copy of the messages on screen. Bus
 * handlers look messages up in it by id and send list positions back to the UI, while the chat
 * repository keeps a local copy that mixes server rows marked isSynched with pending local sends.
 * Outgoing messages are stored and shown before the server echo arrives, and onSendersChatReceived
 * later matches the echo by id. Message search caches server windows per query in searchMap and
 * steps through their match ids, and bus registration is made in init and undone in onCleared.
 */
package com.garrivik.milestone.home.chats

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.viewModelScope

import com.giphy.sdk.core.models.Image
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.search.ISearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChatAllMessageSeenEvent
import com.garrivik.milestone.events.ChatMessageSeenEvent
import com.garrivik.milestone.events.ChatSearchFailure
import com.garrivik.milestone.events.ChatSearchSuccess
import com.garrivik.milestone.events.ClearChatEvent
import com.garrivik.milestone.events.FetchChatDeleteEvent
import com.garrivik.milestone.events.FetchChatListEvent
import com.garrivik.milestone.events.FetchChatListFailureEvent
import com.garrivik.milestone.events.FetchChatTypingData
import com.garrivik.milestone.events.FetchSenderChatEvent
import com.garrivik.milestone.events.FileExtensionNotSupported
import com.garrivik.milestone.events.GiphyChatPreviewImageRemoveEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.ListPopupWindowDismissEvent
import com.garrivik.milestone.events.LoaderTimeOutEvent
import com.garrivik.milestone.events.LocationChangeEvent
import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.RecipientBlockedEvent
import com.garrivik.milestone.events.SearchUserWithTextResponse
import com.garrivik.milestone.events.SendContactEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.ToolbarSubtitlePressed
import com.garrivik.milestone.events.UpdateProfileDetailEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.extension.isTypeFile
import com.garrivik.milestone.extension.isTypeImage
import com.garrivik.milestone.extension.isTypeVideo
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatDeleteData
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.ChatLeaveEvent
import com.garrivik.milestone.models.ChatSearchResponse
import com.garrivik.milestone.models.ChatTypingRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.LocationDetails
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.models.request.ChatOptionRequest
import com.garrivik.milestone.models.request.ChatRequest
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import com.squareup.otto.Subscribe

import java.io.File
import java.util.Date

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * bundledData says which conversation is open (a group id or target users) and holds the toolbar
 * title. spotId and groupChatId are derived from it and from the memory cache on every read, so
 * they follow changes to either.
 */
class ChatViewModel(
    internal val bundledData: GroupChatBundledData,
    private val chatService: IChatService,
    internal val searchService: ISearchService,
    private val userService: UserService,
    internal val chatRepository: ChatRepository,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    internal val userRepository: UserRepository,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val fileUtil: FileUtils,
    private val webAppRepository: WebAppRepository,
) : BaseViewModel() {

    /**
     * Gate for batched group seen acknowledgements: false while a 5-second ack timer is pending,
     * and set back to true by that timer's Runnable in sendGroupSeenAckTimer.
     */
    private var isSendAck = true
    /**
     * Pending Runnables for the three main-thread timers: the typing throttle (finalizer), the
     * group ack (finalizerAck) and hiding the other user's typing indicator (finalizerRec). Each
     * is kept so a restart can remove the previous Runnable before posting a new one.
     */
    private var finalizer: Runnable? = null
    private var finalizerAck: Runnable? = null
    private var finalizerRec: Runnable? = null

    /**
     * Set by fetchChatList and cleared by either the success or the failure bus event;
     * sendPaginationRequest drops requests while it is true, so only one page fetch runs at a
     * time.
     */
    var isFetchChatInProgress = false

    /**
     * True when the next keystroke may send a typing notice. prepareChatTypingRequest clears it,
     * the 4-second Runnable from sendTypingRequest sets it again, and resume and
     * onClickUserChatReply also reset it.
     */
    var isTyping = true

    /**
     * Message being replied to. createChatPostRequest copies its id into parentMessageId whenever
     * it is set, while sendChatPostCreateRequest attaches it to the local chat only when
     * isReplyMessage is true.
     */
    private var chatsForParentMessage: Chats? = null

    /**
     * Read by shouldShowPaginationProgressBar so that no second loader event is sent while the
     * chip shows; this class only reads it.
     */
    var isLoaderChipVisible = false

    /**
     * Active query. While it is non-null, onSocketStatus skips the catch-up fetch, and
     * onChatDeleteData checks the cached results of this query against deleted ids.
     */
    var searchText: String? = null
    /**
     * In search mode, pushed messages only update the scroll count, and several outgoing sends are
     * delayed by 2000 ms.
     */
    var isSearchViewMode = false

    /**
     * Marks that this view model asked for a profile, so onUserProfileReceived forwards exactly
     * one profile event afterwards.
     */
    var isProfileApiCalled = false

    var isReplyMessage:Boolean = false

    /**
     * Page counter: reset by sendInitialChatListRequest and incremented for each accepted
     * pagination request; in this class it only appears in log messages.
     */
    var currentPage = 0

    /**
     * Lazily created main-looper handlers, one per timer, so removing the callback of one timer
     * never cancels another timer's Runnable.
     */
    private val timeoutHandler by lazy {
       Handler(Looper.getMainLooper())
    }
    private val timeoutHandlerRec by lazy {
        Handler(Looper.getMainLooper())
    }
    private val timeoutHandlerAck by lazy {
        Handler(Looper.getMainLooper())
    }
     /**
      * Runs the sends delayed by 2000 ms while isSearchViewMode is on. In the gallery, GIF,
      * contact and location paths, a sendInitialChatListRequest call is made just before posting.
      */
     val searchModeHandler = Handler(Looper.getMainLooper())

     /**
      * Search responses keyed by query text. Each entry holds the window of chats around the
      * current match, all match ids, and the index of the selected match.
      */
     val searchMap = HashMap<String, ChatSearchResponse>()


    /**
     * Ordered list of the messages on screen. Positions sent in EditChatList events are indexes
     * into this list, so it must stay in the same order as the screen's list; pagination prepends
     * older pages and appends newer ones.
     */
    var mChatList: MutableList<Chats> = ArrayList()

    init {
        subscribeEvents()
    }


    fun getChatsForParentMessage(): Chats? = chatsForParentMessage

    fun setChatsForParentMessage(chatsForParentMessage: Chats?) {
        this.chatsForParentMessage = chatsForParentMessage
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents")
        registerEventBus()
    }

    /**
     * Clears the search cache and unregisters from the bus before the base cleanup, so no bus
     * handler runs on a cleared view model.
     */
    override fun onCleared() {
        searchMap.clear()
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Fills the title only when none was passed in. It reads the joined chat list from the
     * database on the IO dispatcher and picks the matching group or user. It sets bundledData but
     * sends no UI event, so the screen has to read the title afterwards.
     */
    fun initToolBarTitle() {
        if (bundledData.getToolBarTitle() == null) {
            viewModelScope.launch(coroutineContextProvider.io) {
                val chatList = chatRepository.getJoinedChatListFromDb(spotId).chats
                if (!chatList.isNullOrEmpty()) {
                    setToolbarTitle(chatList)
                }
            }
        }
    }

    /**
     * Group chats match on group id and take the group name. Direct chats match the chat's newUser
     * id against the target users and also keep that user object. The return inside forEach leaves
     * the whole method at the first match, because forEach is inline.
     */
    private fun setToolbarTitle(chatList: List<Chats>) {
        if (bundledData.getGroupId() != null) {
            chatList.indices.forEach { chatPosition ->
                chatList[chatPosition].group?.let { group ->
                    if (ObjectHelper.isSame(group.id, bundledData.getGroupId())) {
                        bundledData.setToolBarTitle(group.name)
                        return
                    }
                }
            }
        } else if (bundledData.getTargetUsers() != null) {
            chatList.indices.forEach { chatPosition ->
                chatList[chatPosition].newUser?.let { user ->
                    user.name?.let {
                        if (ObjectHelper.isSame(user.id, bundledData.getTargetUsers())) {
                            bundledData.setToolBarTitle(user.name)
                            bundledData.spotUserObject = user
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * The profile comes back as an UpdateProfileDetailEvent on the bus, which
     * onUserProfileReceived handles.
     */
    fun getUserDetails(targetUserId: String) {
        isProfileApiCalled = true
        userService.getUserProfile(targetUserId)
    }

    @Subscribe
    fun onUserProfileReceived(updateProfileDetailEvent: UpdateProfileDetailEvent) {
        // Ignores profile events this view model did not ask for, and consumes the flag so a
        // second event for the same request is dropped.
        if (isProfileApiCalled) {
            isProfileApiCalled = false
            sendUIEvent(ChatScreenDataModel.OnUserProfile(updateProfileDetailEvent.getUserProfileModel()))
        }
    }

    /**
     * Resets to the first page. It shows the loader, marks the bottom as reached and the top as
     * open, hides the search bar, then fetches with no direction so the server returns the latest
     * page.
     */
    fun sendInitialChatListRequest() {
        currentPage = 0
        sendUIEvent(ChatScreenDataModel.LoaderChipProgress(true))
        sendUIEvent((ChatScreenDataModel.ChatDirectionReached(ChatDirection.BOTTOM, true)))
        sendUIEvent(ChatScreenDataModel.ChatDirectionReached(ChatDirection.TOP, false))
        sendUIEvent(ChatScreenDataModel.HideSearchBar(true))
        fetchChatList(null)
    }

    fun fetchChatListForCurrentPage() {
        fetchChatList(null)
    }

    /**
     * Builds one ChatRequest for the current spot and conversation and sends it; the answer
     * arrives as FetchChatListEvent or FetchChatListFailureEvent. A null direction sends empty
     * options (the latest page). "before" asks for 20 older messages from the first listed id, and
     * "after" asks for 20 newer ones from the last listed id.
     */
    fun fetchChatList(direction: String?) {
        sendUIEvent(ChatScreenDataModel.LoaderChipProgress(true))
        isFetchChatInProgress = true
        sendUIEvent(ChatScreenDataModel.ShowHideChatError(false))
        val chatRequest = ChatRequest()
        chatRequest._id = spotId
        chatRequest._user = userRepository.currentUserId

        if (bundledData.getGroupId() != null) {
            bundledData.getGroupId()?.let { chatRequest._target = it }
            chatRequest.setGroup(true)
        } else {
            // In the direct chat branch at least one target user must exist, and only the first
            // one becomes the target.
            bundledData.getTargetUserArray()[0]?.let { chatRequest._target = it }
            chatRequest.setGroup(false)
        }
        val chatOptions = ChatOptionRequest()
        // Any other direction string leaves the options empty, the same as an initial load.
        if (ObjectHelper.isExactlySame("before", direction)) {
            chatOptions.setBefore(20)
            chatOptions.setStartId(getStartId())
        } else if (ObjectHelper.isExactlySame("after", direction)) {
            chatOptions.setAfter(20)
            chatOptions.setStartId(getLastId())
        }
        chatRequest.setOptions(chatOptions)
        chatRequest.set_channel(spotId)
        chatService.fetchDataForChat(chatRequest)
    }

    /**
     * Called when a list edge is reached; the in-progress flag stops duplicate page requests while
     * one is in flight.
     */
    fun sendPaginationRequest(direction: String) {
        if (isFetchChatInProgress) {
            SCLogsManager.getSCLogger()
                .logDebug("Request in progress to fetch page $currentPage")
            return
        }
        currentPage++
        SCLogsManager.getSCLogger()
            .logInfo("FeedsList request from pagination | current page $currentPage")
        fetchChatList(direction)
    }

    /**
     * Reopens the typing gate so the first keystroke after sending announces typing again; a null
     * text sends nothing.
     */
    fun onClickUserChatReply(chatContent: String?) {
        isTyping = true
        chatContent?.let {
            val chatRequest: ChatGenericRequest = createChatPostRequest()
            chatRequest.text = chatContent
            sendChatPostCreateRequest(chatContent, chatRequest)
        }
    }

    /**
     * Builds the server request shared by every outgoing message type. Sender id and name come
     * from the stored user info, or empty strings when it is absent. A non-empty target user array
     * takes priority over the group id. Each call also sends ShowHideReplyPreview(false).
     */
    fun createChatPostRequest(): ChatGenericRequest {
        val chatRequest = ChatGenericRequest()
        chatRequest.channel = spotId
        chatRequest.userId = userRepository.userInfo?.id ?: ""
        chatRequest.userName = userRepository.userInfo?.name ?: ""
        chatsForParentMessage?.let {
            chatRequest.parentMessageId = it.id
        }
        chatRequest.type = "NORMAL"
        if (ObjectHelper.isNotEmpty(bundledData.getTargetUserArray()))
            bundledData.getTargetUserArray().let { chatRequest.targetUsers = it } else if (bundledData.getGroupId() != null)
            bundledData.getGroupId()?.let { chatRequest.group = it }
        sendUIEvent(ChatScreenDataModel.ShowHideReplyPreview(false))
        return chatRequest
    }

    /**
     * Optimistic text send: stores the local copy as unsynced under the request's id, shows it,
     * then sends the request. Because the ids are shared, onSendersChatReceived can find this row
     * when the server echo comes back and update it in place.
     */
    fun sendChatPostCreateRequest(chatContent: String, chatRequest: ChatGenericRequest) {
        val chats = Chats()
        if (isReplyMessage) {
            chats.parent = chatsForParentMessage
            sendUIEvent(ChatScreenDataModel.ReplyMessage(false))
        }
        chats.type = "NORMAL"
        chats.newUser = spotHomeUtilsMemoryCache.buildUser()
        chats.text = chatContent
        chats.modifiedAt = Date(System.currentTimeMillis())
        val spotId = spotId
        val id = groupChatId
        chats.channel = spotId
        chats.id = chatRequest.id
        chats.sendersId = id
        // getAllUnsynchedChatFromDb queries with this same false flag, so after a full refresh
        // this row is appended again until its echo is stored as synced.
        chats.isSynched = false
        chatRepository.insertChat(chats)
        // Listed here too, as the server's echo may arrive (on the socket's thread) before the
        // screen has listed the chat; the echo then updates this row instead of adding a copy.
        mChatList.add(chats)
        sendUIEvent(ChatScreenDataModel.InsertChat(chats))
        sendUIEvent(ChatScreenDataModel.ClearParentChatMessage)
        chatService.chatTextRequest(chatRequest)
    }

    /**
     * Posts a trimmed video. It reads the thumbnail's pixel size, builds one upload entry in the
     * IS_TRIM_NOT_COMPLETED state, and leaves storing and uploading to CreatePostWithVideoAction
     * on the IO dispatcher.
     */
    fun createPostWithVideo(
        attachment: Attachment,
        isRetry: Boolean,
        chatRequest: ChatGenericRequest? = null
    ) {
        val attachments: MutableList<Attachment> = ArrayList()
        val imagePathsList: MutableList<ImageFilePaths> = ArrayList()
        val scaledBitmapOptions = BitmapFactory.Options()
        // Bounds-only decode: fills outWidth and outHeight from the snapshot file without
        // allocating pixel memory.
        scaledBitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(attachment.snapshotUrl, scaledBitmapOptions)
        val width = scaledBitmapOptions.outWidth
        val height = scaledBitmapOptions.outHeight
        attachment.setHeight(height.toString())
        attachment.setWidth(width.toString())

        attachments.add(attachment)
        val imageFilePaths = ImageFilePaths()
        imageFilePaths.url = attachment.attachmentUrl
        imageFilePaths.fileState = IAttachmentState.IS_TRIM_NOT_COMPLETED
        imageFilePaths.isUploaded = false
        imageFilePaths.attachment = attachment
        imagePathsList.add(imageFilePaths)
        val chatData = Chats()
        chatData.type = "NORMAL"
        chatData.text = ""
        chatData.newUser = spotHomeUtilsMemoryCache.buildUser()
        chatData.attachments = attachments
        chatData.modifiedAt = Date(System.currentTimeMillis())
        val spotId = spotId
        val id = groupChatId
        chatData.channel = spotId
        chatData.sendersId = id
        chatData.isSynched = false
        chatData.isUploadedToBucket = false
        chatData.isUploading = true

        // On retry the caller's request is reused, so the chat and its upload keep the same id;
        // without a request, a fresh one is built as for a new send.
        val chatGenericRequest = if (isRetry && chatRequest != null) chatRequest else createChatPostRequest()
        chatGenericRequest.attachments = attachments
        chatData.id = chatGenericRequest.id
        viewModelScope.launch(coroutineContextProvider.io) {
            CreatePostWithVideoAction(isRetry, this@ChatViewModel, chatData, imagePathsList, chatGenericRequest).run() }
    }

    @ExcludeGenerated
    fun getBuildUtils(): BuildUtils {
        return BuildUtils.getInstance()
    }


    /**
     * Posts a file attachment. Image and video files also get their pixel size recorded for a
     * preview, and every file is sent with attachmentType "file". The upload itself goes to the
     * screen as an UploadFileByService event.
     */
    fun createPostWithDocument(
        attachment: Attachment,
        isRetry: Boolean,
        chatRequest: ChatGenericRequest? = null
    ) {
        val attachments: MutableList<Attachment> = ArrayList()
        val imagePathsList: MutableList<ImageFilePaths> = ArrayList()

        val attachmentUrl = attachment.attachmentUrl

        val showImagePreview = attachmentUrl != null &&
                (fileUtil.isValidImageFile(attachmentUrl)
                        || fileUtil.isValidVideoFile(attachmentUrl))

        val imageFilePaths = ImageFilePaths()

        if (showImagePreview && attachmentUrl != null) {
            val imageOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // When getBuildUtils().is29AndAbove() holds, the size is read through a Uri from
            // fileUtil; otherwise null is passed and getImageOptions gets only the path.
            val file = if (getBuildUtils().is29AndAbove()) {
                fileUtil.getFileUri(File(attachmentUrl), attachment)
            } else null

            fileUtil.getImageOptions(imageOptions, file, attachmentUrl)
            val width = imageOptions.outWidth
            val height = imageOptions.outHeight

            attachment.setHeight(height.toString())
            attachment.setWidth(width.toString())
            imageFilePaths.height = height.toString()
            imageFilePaths.width = width.toString()
        }

        attachment.attachmentType = "file"
        attachments.add(attachment)

        imageFilePaths.url = attachmentUrl
        imageFilePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imageFilePaths.isUploaded = false
        imageFilePaths.attachment = attachment
        imagePathsList.add(imageFilePaths)

        val chatData = Chats().apply {
            type = "NORMAL"
            text = ""
            newUser = spotHomeUtilsMemoryCache.buildUser()
            this.attachments = attachments
            modifiedAt = Date(System.currentTimeMillis())
            channel = spotId
            sendersId = groupChatId
            isSynched = false
            isUploadedToBucket = false
            isUploading = true
        }

        val chatGenericRequest = if (isRetry && chatRequest != null) chatRequest else createChatPostRequest()
        chatGenericRequest.attachments = attachments

        // On a retry the row is already stored and shown, so only a first send inserts it. A retry
        // still queues the upload again below.
        if (!isRetry) {
            chatData.id = chatGenericRequest.id
            chatRepository.insertChat(chatData)
            sendUIEvent(ChatScreenDataModel.InsertChat(chatData))
        }

        val fileUploaderModel = getFileUploaderModel(imagePathsList, chatGenericRequest)
        sendUIEvent(ChatScreenDataModel.UploadFileByService(fileUploaderModel))
    }

    /**
     * Builds a placeholder chat that is not saved, carrying one "image_preview" attachment with an
     * empty URL. It is only returned; it is neither stored nor sent.
     */
    fun createPostWithImagePreview(): Chats {
        val attachments: MutableList<Attachment> = ArrayList()
        val attachment = Attachment()
        attachment.attachmentUrl = ""
        attachment.attachmentType = "image_preview"
        attachments.add(attachment)

        return Chats().apply {
            type = "NORMAL"
            text = ""
            newUser = spotHomeUtilsMemoryCache.buildUser()
            this.attachments = attachments
            modifiedAt = Date(System.currentTimeMillis())
            channel = spotId
            sendersId = groupChatId
            isSynched = false
            isUploadedToBucket = false
            isUploading = true
        }
    }

    /**
     * Posts one picked image. It records the image's pixel size and file size, copies them into
     * the upload entry, and runs CreatePostWithImageAction on the IO dispatcher. Reached from the
     * gallery path and from an upload retry, which passes its own request.
     */
    private fun createPostWithImage(
        imagePath: String,
        isRetry: Boolean,
        chatRequest: ChatGenericRequest? = null
    ) {
        val attachments: MutableList<Attachment> = ArrayList()
        val imagePathsList: MutableList<ImageFilePaths> = ArrayList()

        val attachment = Attachment().apply {
            val scaledBitmapOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // Reads the size through a Uri or from the path, the same way createPostWithDocument
            // does.
            val file = if (getBuildUtils().is29AndAbove()) fileUtil.getFileUri(File(imagePath), null) else null
            fileUtil.getImageOptions(scaledBitmapOptions, file, imagePath)
            val imageWidth = scaledBitmapOptions.outWidth
            val imageHeight = scaledBitmapOptions.outHeight

            setHeight(imageHeight.toString())
            setWidth(imageWidth.toString())
            size = fileUtil.getFileSizeString(imagePath)
            attachmentUrl = imagePath
            attachmentType = "image"
        }
        attachments.add(attachment)

        val imageFilePaths = ImageFilePaths().apply {
            url = imagePath
            fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            isUploaded = false
            this.attachment = attachment
            width = attachment.width
            height = attachment.height
        }
        imagePathsList.add(imageFilePaths)

        val chatData = Chats().apply {
            type = "NORMAL"
            text = ""
            newUser = spotHomeUtilsMemoryCache.buildUser()
            this.attachments = attachments
            modifiedAt = Date(System.currentTimeMillis())
            channel = spotId
            sendersId = groupChatId
            isSynched = false
        }

        val chatGenericRequest = if (isRetry && chatRequest != null) chatRequest else createChatPostRequest()
        chatGenericRequest.attachments = attachments
        chatData.id = chatGenericRequest.id
        chatData.isUploadedToBucket = false
        chatData.isUploading = true

        viewModelScope.launch(coroutineContextProvider.io) {
            CreatePostWithImageAction(isRetry, this@ChatViewModel, chatData, imagePathsList, chatGenericRequest).run()
        }
    }

    /**
     * Location messages need no upload. The attachment gets a null URL, and the request goes
     * straight to chatTextRequest after the local insert.
     */
    private fun createPostWithLocation(attachment: Attachment) {

        val chatRequest: ChatGenericRequest = createChatPostRequest()
        val attachments: MutableList<Attachment> = ArrayList()

        attachment.attachmentUrl = null
        attachment.attachmentType = "location"
        attachments.add(attachment)

        val chatData = Chats()
        chatData.type = "NORMAL"
        chatData.text = ""
        chatData.newUser = spotHomeUtilsMemoryCache.buildUser()
        chatData.attachments = attachments
        chatData.modifiedAt = Date(System.currentTimeMillis())
        val spotId: String = spotId
        val id: String = groupChatId
        chatData.channel = spotId
        chatData.sendersId = id
        chatData.isSynched = false
        chatData.isUploadedToBucket = false
        chatData.isUploading = true

        chatRequest.attachments = attachments
        chatData.id = chatRequest.id
        chatRepository.insertChat(chatData)
        sendUIEvent(ChatScreenDataModel.InsertChat(chatData))
        sendUIEvent(ChatScreenDataModel.ClearParentChatMessage)
        chatService.chatTextRequest(chatRequest)
    }

    /**
     * Sends a shared contact the same way as a location: attachment type "contact" with the
     * ContactModel inline, stored locally and shown before chatTextRequest.
     */
    fun createPostWithContact(contactModel: ContactModel) {
        val attachments: MutableList<Attachment> = ArrayList()
        val attachment = Attachment()

        val spotId: String = spotId
        val id: String = groupChatId
        attachment.attachmentType = "contact"
        attachment.attachmentUrl = null
        attachment.contact = contactModel
        attachments.add(attachment)

        val chatRequest: ChatGenericRequest = createChatPostRequest()
        chatRequest.attachments = attachments

        val chatData = Chats()
        chatData.type = "NORMAL"
        chatData.newUser = spotHomeUtilsMemoryCache.buildUser()
        chatData.attachments = attachments
        chatData.modifiedAt = Date(System.currentTimeMillis())
        chatData.channel = spotId
        chatData.sendersId = id
        chatData.isSynched = false
        chatData.id = chatRequest.id
        chatData.isUploadedToBucket = false
        chatRepository.insertChat(chatData)
        sendUIEvent(ChatScreenDataModel.InsertChat(chatData))
        sendUIEvent(ChatScreenDataModel.ClearParentChatMessage)
        chatService.chatTextRequest(chatRequest)
    }

    /**
     * Packs what the uploader gets: the chat id, the creation time, the file entries, and the full
     * request serialized with Gson.
     */
    internal fun getFileUploaderModel(
        imageFilePathsList: List<ImageFilePaths>,
        chatGenericRequest: ChatGenericRequest
    ): FileUploaderModel {
        val json = JsonParseUtils.getGson().toJson(chatGenericRequest)
        return FileUploaderModel(
            chatGenericRequest.id,
            System.currentTimeMillis(),
            imageFilePathsList,
            1,
            json
        )
    }

    /**
     * Throttles typing notices. The flag is read and cleared inside one synchronized block, so
     * when several calls race on the IO dispatcher only one sends. The next notice waits until the
     * timer started by sendTypingRequest sets the flag again.
     */
    fun prepareChatTypingRequest() {
        viewModelScope.launch(coroutineContextProvider.io) {
            val shouldSend = synchronized(this@ChatViewModel) {
                val wasTyping = isTyping
                isTyping = false
                wasTyping
            }
            if (shouldSend) {
                createChatTypingRequest()
                sendTypingRequest()
            }
        }
    }

    /**
     * In a direct chat the notice goes to the first target user and the group is cleared; in a
     * group chat it goes to the group id. With neither, it carries only user, channel and name.
     */
    fun createChatTypingRequest() {
        val chatTypingRequest = ChatTypingRequest()
        chatTypingRequest.set_user(userRepository.userInfo?.id)
        chatTypingRequest.set_channel(spotId)
        if (bundledData.getTargetUserArray() != null && bundledData.getTargetUserArray()?.isNotEmpty() == true) {
            bundledData.getTargetUserArray()[0]?.let { chatTypingRequest.set_target(it) }
            chatTypingRequest.set_group(null)
            chatTypingRequest.setUsername(userRepository.userInfo?.name)
            chatService.chatTypingRequest(chatTypingRequest)
        } else if (bundledData.getGroupId() != null) {
            chatTypingRequest.set_group(bundledData.getGroupId())

            chatTypingRequest.setUsername(userRepository.userInfo?.name)
            chatService.chatTypingRequest(chatTypingRequest)
        } else {
            chatTypingRequest.setUsername(userRepository.userInfo?.name)
            chatService.chatTypingRequest(chatTypingRequest)
        }
    }

    /**
     * Restarts the 4000 ms window after which typing may be announced again. The previous Runnable
     * is removed first, so only the newest window counts.
     */
    fun sendTypingRequest() {
        finalizer?.let { timeoutHandler.removeCallbacks(it) }
        finalizer = Runnable {
            isTyping = true
        }
        timeoutHandler.postDelayed(finalizer!!, 4000)
    }

    /**
     * Batches group seen acks. The first incoming message clears isSendAck and starts a 5-second
     * timer. Messages that arrive before the timer fires find the flag false and add nothing, and
     * the timer then sends one ack and reopens the gate.
     */
    private fun sendGroupSeenAck(groupId: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            if (isSendAck) {
                isSendAck = false
                groupId?.let {
                    sendGroupSeenAckTimer(groupId)
                }
            }
        }
    }

    /**
     * Posts to the main-looper handler even when called from the IO coroutine, so the ack is sent
     * from the main thread 5000 ms later.
     */
    private fun sendGroupSeenAckTimer(groupId: String) {
        finalizerAck?.let { timeoutHandlerAck.removeCallbacks(it) }
        finalizerAck = Runnable {
            isSendAck = true
            chatService.sendChatSeenGroupAck(groupId)
        }
        timeoutHandlerAck.postDelayed(finalizerAck!!, 5000L)
    }

    private fun updateContent(
        chatsList: List<Chats>,
        startId: String?,
        direction: String?
    ) {
        // Gives the screen the current list together with the paging anchor and the direction.
        sendUIEvent(ChatScreenDataModel.ChatContent(chatsList, startId,direction))
    }

    /**
     * Mention lookup applies only to group chats; for direct chats the call does nothing.
     */
    fun searchUserList(searchString: String) {
        if (bundledData.isGroupChat()) {
            viewModelScope.launch(coroutineContextProvider.io) {  SearchUserListAction(searchString, this@ChatViewModel).run() }
        }
    }

    fun checkWhetherToShowPaginationProgressBar(chatsList: List<Chats>?) {
        if (shouldShowPaginationProgressBar(chatsList)) {
            showPaginationProgressBar()
        }
    }

    /**
     * A page of 20 or more items means more may exist. For example, 20 fetched with the chip
     * hidden gives true, and 19 gives false.
     */
    fun shouldShowPaginationProgressBar(chatsList: List<Chats>?): Boolean {
        return (!chatsList.isNullOrEmpty() &&
                chatsList.size >= 20 &&
                !isLoaderChipVisible)
    }

    fun showPaginationProgressBar() {
        sendUIEvent(ChatScreenDataModel.LoaderChipProgress(true))
    }

    /**
     * Reads the stored chats for this conversation on the IO dispatcher and suspends the caller
     * until done, dropping null rows.
     */
    suspend fun addLocalChatsToList(): List<Chats> {
        return viewModelScope.async(coroutineContextProvider.io) {
            chatRepository.getChatList(spotId, groupChatId).filterNotNull()
        }.await()
    }

    /**
     * Sorts the new page by the natural order of Chats, then prepends it for "before" (older
     * messages) or appends it for any other direction. This keeps mChatList in the order the
     * screen shows.
     */
    private fun addServerChatsToList(
        mChatList: MutableList<Chats>, chatsList: MutableList<Chats>, direction: String?
    ) {
        chatsList.sort()
        if (ObjectHelper.isSame(direction, "before")) {
            mChatList.addAll(0, chatsList)
        } else {
            mChatList.addAll(chatsList)
        }
    }

    private fun deleteSynchedchatfromDb() {
        // Repository call with the flag true; onChatListFetched runs it before storing a fresh
        // page, and onChatSearchSuccessEvent runs it before showing a search window.
        chatRepository.deleteSychedChatfromdb(spotId, groupChatId, true);
    }

    /**
     * Queries, on the IO dispatcher, the stored rows for this conversation using the isSynched =
     * false flag that local sends are written with.
     */
    private suspend fun getAllUnsynchedChatFromDb(): List<Chats> {
        return viewModelScope.async(coroutineContextProvider.io) {
            chatRepository.getUnsynchedChatList(spotId, groupChatId, false).filterNotNull()
        }.await()
    }

    /**
     * Tells the screen to remove the row at the chat's position. If the id is not listed, the
     * position sent is -1.
     */
    fun deleteCanceledChat(chatId: String) {
        val chatPosition = getChatPositionFromChatList(chatId)
        sendUIEvent(ChatScreenDataModel.EditChatList(chatPosition, "REMOVE", null))
    }

    /**
     * Hides the other user's typing indicator after time seconds; for example, 3 gives 3000 ms. A
     * new typing event removes the pending hide first, so the indicator stays up while typing
     * events keep arriving.
     */
    fun disableTypingText(time: Long) {
        finalizerRec?.let { timeoutHandlerRec.removeCallbacks(it) }
        finalizerRec = Runnable {
            sendUIEvent(ChatScreenDataModel.HideUserTypingView)
        }
        timeoutHandlerRec.postDelayed(finalizerRec!!, time * 1000)
    }

    /**
     * Conversation key: the group id when set, else the target users value, else an empty string
     * with a warning. It is stored as sendersId on chats and used to filter seen and delete
     * events.
     */
    val groupChatId: String
        get() {

            return when {
                (bundledData.getGroupId() != null) ->  bundledData.getGroupId()
                (bundledData.getTargetUsers() != null)  ->  bundledData.getTargetUsers()
                else-> {
                    SCLogsManager.getSCLogger().logWarn("groupId and targetUsers are null")
                    ""
                }

            }
        }

    fun onThumbnailError(message: String) {
        SCLogsManager.getSCLogger().logError("Error creating thumbnail: $message")
    }

    /**
     * A ready video thumbnail triggers the video post, delayed by 2000 ms while search mode is on.
     */
    fun onThumbnailSuccess(attachment: Attachment?) {
        SCLogsManager.getSCLogger().logInfo("attachment received: $attachment")
        attachment?.let {
            if (isSearchViewMode) {
                searchModeHandler.postDelayed({
                    createPostWithVideo(it, false)
                    searchModeHandler.removeCallbacksAndMessages(this)
                },  2000L)
            } else {
                createPostWithVideo(it, false)
            }
        }
    }

    /**
     * Turns plain mentions into tagged markup. Mentions are sorted, text between them is copied
     * unchanged, and each mention whose name equals the text at [start, end] (end inclusive)
     * becomes a tag with the user id. Example: "hi Ann!" with start 3, end 5, name Ann and id u1
     * gives "hi " + <__sc_user__ id="u1">Ann</__sc_user__> + "!".
     */
    fun convertToFormattedString(
        originalText: String,
        metaInfoList: MutableList<UserNameMetaInfo>?
    ): String {
        val formattedText: StringBuilder = StringBuilder()
        var startIndex = 0
        try {
            if (!metaInfoList.isNullOrEmpty()) {
                metaInfoList.sort()
                for (userNameMetaInfo: UserNameMetaInfo in metaInfoList) {
                    try {
                        // An invalid range leaves the whole text untouched
                        if (userNameMetaInfo.start >= userNameMetaInfo.end) {
                            return originalText
                        }
                        val start: Int = userNameMetaInfo.start
                        val end: Int = userNameMetaInfo.end
                        val userId: String = userNameMetaInfo.userId
                        val userName: String = userNameMetaInfo.name
                        // end is inclusive, so the slice is end - start + 1 characters long; in
                        // the example, substring(3, 6) is "Ann".
                        val userNameFromMessage = originalText.substring(start, end + 1)
                        // For a first mention that is not at position 0, this copies the prefix
                        // ("hi ") and moves startIndex to the mention. Otherwise it copies from
                        // the last consumed index up to this mention.
                        if (start != 0 && startIndex == 0) {
                            formattedText.append(originalText.substring(0, start))
                            startIndex = start
                        } else {
                            formattedText.append(originalText.substring(startIndex, start))
                        }
                        // A name that does not match leaves startIndex where it is, so the mention
                        // text stays as plain text when the next slice or the tail is copied.
                        if (userName.compareTo(userNameFromMessage) == 0) {
                            val taggedData: String =
                                "<__sc_user__ id=\"$userId\">${userName}</__sc_user__>"
                            formattedText.append(taggedData)
                            startIndex = end + 1
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
                // Copies whatever follows the last consumed mention, such as the "!" in the
                // example.
                if (startIndex < originalText.length) {
                    val substring: String = originalText.substring(startIndex)
                    formattedText.append(substring)
                }
                return formattedText.toString()
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
        return originalText
    }

    /**
     * Calls the repository's deleteIsForReviewChatsfromdb for this conversation, then posts
     * ChatLeaveEvent(true) on the shared bus for other listeners.
     */
    fun clearData() {
        chatRepository.deleteIsForReviewChatsfromdb(spotId, groupChatId)
        BusProvider.getInstance().post(ChatLeaveEvent(true))

    }

    /**
     * Tells the server the conversation was seen, off the main thread. Direct chats target the
     * first target user and group chats the group id; with neither, the request goes out with no
     * target.
     */
    fun sendChatSeenRequest() {
        viewModelScope.launch(coroutineContextProvider.io) {
            val chatGenericRequest = ChatGenericRequest()
            chatGenericRequest.channel = spotId
            chatGenericRequest.userId = userRepository.userInfo?.id ?: ""
            if (bundledData.getTargetUserArray() != null && bundledData.getTargetUserArray().isNotEmpty()) {
                bundledData.getTargetUserArray()[0]?.let { chatGenericRequest.target = it }
                chatGenericRequest.isGroup = false
                chatService.chatSeenRequest(chatGenericRequest)
            } else if (bundledData.getGroupId() != null) {
                bundledData.getGroupId()?.let { chatGenericRequest.target = it }
                chatGenericRequest.isGroup = true
                chatService.chatSeenRequest(chatGenericRequest)
            } else {
                chatService.chatSeenRequest(chatGenericRequest)
            }
        }
    }

    /**
     * Reopens the typing gate when the screen comes back.
     */
    fun resume() {
        isTyping = true
    }

    /**
     * Leaving the screen sends a seen request, so messages shown while it was open are
     * acknowledged.
     */
    fun pause() {
        sendChatSeenRequest()
    }

    /**
     * Updates the stored list entry for the target with false before asking the server to unblock,
     * both on the IO dispatcher.
     */
    fun sendChatUnblockRequest(chatRequest: ChatGenericRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatRepository.updateStoredList(chatRequest.target, false)
            chatService.sendChatUnblockUser(chatRequest)
        }
    }

    fun sendChatDeleteRequest(targetUser: String?, deleteChats: List<String>?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            // Passes the group-chat flag from bundledData with the target and the ids to delete.
            chatService.sendChatDeleteRequest(targetUser, deleteChats, bundledData.isGroupChat())
        }
    }

    fun onRequestVideoCode(path: String?) {
        sendUIEvent(ChatScreenDataModel.StartVideoTrimming(path, null))
    }

    /**
     * Handles the picker result stored under the extra "ImagePickerAssets". A video pick sends
     * only the first asset to trimming, with its asset id. Otherwise scaled copies are created and
     * each image becomes its own message.
     */
    fun onRequestGalleryCode(data: Intent) {
        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
        val assetList: java.util.ArrayList<Asset>? = data.getParcelableArrayListExtra("ImagePickerAssets")
        val list: java.util.ArrayList<GalleryAsset> = assetList?.let { assets ->
            fileUtil.getGalleryAssetsFromAssets(assets)
        } ?: arrayListOf()

        if (assetList != null && fileUtil.isVideoAsset(assetList)) {
            if (!ObjectHelper.isEmpty(list)) {
                val asset = list[0]
                val url = asset.url
                val assetId = assetList[0]?.getId().toString()
                sendUIEvent(ChatScreenDataModel.StartVideoTrimming(url, assetId))
            }
        } else {
            fileUtil.createScaledImages(list)
            if (isSearchViewMode) {
                sendInitialChatListRequest()
                searchModeHandler.postDelayed({
                    // The returned request is not used; the call still hides the reply preview
                    // before the images are posted.
                    createChatPostRequest()
                    for (i in list.indices) {
                        val imageUrl = list[i].url
                        imageUrl?.let { createPostWithImage(it, false) }
                    }
                    searchModeHandler.removeCallbacksAndMessages(this)
                },  2000L)
            } else {
                createChatPostRequest()
                for (i in list.indices) {
                    val imageUrl = list[i].url
                    imageUrl?.let { createPostWithImage(it, false) }
                }
            }
        }
    }

    /**
     * Steps one match back in the cached results for this query. If the previous match lies
     * outside the cached window, findChatInResponse starts a server search around it and null is
     * returned for now. The UI still gets ScrollToChat with the id at the index before the step.
     * At index 0 nothing moves.
     */
    fun getPrevSearch(searchText: String): Chats? {
        var chatInResponse: Chats? = null
        var matchId: String? = null
        val searchResponse = searchMap[searchText]
        val currentMatchIdIdx = searchResponse?.currentMatchIdIdx
        if (searchResponse != null && currentMatchIdIdx != null) {
            val matchIds = searchResponse.matchIds
            if (matchIds.isEmpty() || currentMatchIdIdx < 0) {
                return null
            }
            matchId = matchIds[currentMatchIdIdx]
            val prevIndex: Int = currentMatchIdIdx - 1
            if (prevIndex >= 0) {
                searchResponse.currentMatchIdIdx = prevIndex
                chatInResponse = findChatInResponse(matchIds[prevIndex], searchResponse)
            }
        }
        sendUIEvent(ChatScreenDataModel.UpdateNextPrevState)
        sendUIEvent(ChatScreenDataModel.ScrollToChat(chatInResponse, matchId))
        Logger.d("chat in response: $chatInResponse")
        return chatInResponse
    }

    /**
     * Mirror of getPrevSearch, one match forward. At the last index nothing moves and null is
     * returned.
     */
    fun getNextSearch(searchText: String?): Chats? {
        var chatInResponse: Chats? = null
        var matchId: String? = null
        val searchResponse = searchMap[searchText]
        val currentMatchIdIdx = searchResponse?.currentMatchIdIdx

        if (searchResponse != null && currentMatchIdIdx != null) {
            val matchIds = searchResponse.matchIds
            matchId = matchIds[currentMatchIdIdx]
            val sz = ObjectHelper.getSize(matchIds)
            val nextIndex: Int = currentMatchIdIdx + 1
            if (nextIndex < sz) {
                searchResponse.currentMatchIdIdx = nextIndex
                chatInResponse = findChatInResponse(matchIds[nextIndex], searchResponse)
            }
        }
        sendUIEvent(ChatScreenDataModel.UpdateNextPrevState)
        sendUIEvent(ChatScreenDataModel.ScrollToChat(chatInResponse, matchId))
        Logger.d("chat in response: $chatInResponse")
        return chatInResponse
    }

    /**
     * Looks for the id in the match, then in next, then in previous. On a miss it launches
     * searchChatById, whose answer reaches onChatSearchSuccessEvent and refreshes the cached
     * window for that query.
     */
    private fun findChatInResponse(id: String, chatResponse: ChatSearchResponse): Chats? {
        var chat: Chats?
        Logger.d("Searching for id: $id")
        chat = if (chatResponse.match != null && ObjectHelper.isSame(
                id, chatResponse.match?.id)
        ) {
            chatResponse.match
        } else {
            null
        }
        if (chat == null) {
            if (ObjectHelper.isNotEmpty(chatResponse.next)) {
                for (tChat in chatResponse.next) {
                    if (ObjectHelper.isSame(tChat.id, id)) {
                        chat = tChat
                        break
                    }
                }
            }
        }
        if (chat == null) {
            if (ObjectHelper.isNotEmpty(chatResponse.previous)) {
                for (tChat in chatResponse.previous) {
                    if (ObjectHelper.isSame(tChat.id, id)) {
                        chat = tChat
                        break
                    }
                }
            }
        }
        if (chat == null) {
            searchChatById(id, chatResponse.searchText)
        }
        return chat
    }

    /**
     * Same search request as searchChatMessage, but centred on matchId: 20 messages before and 20
     * after, page size 40, with all match ids included.
     */
    private fun searchChatById(matchId: String, searchText: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val chatRequest = ChatRequest()
            chatRequest.set_id(spotId)
            chatRequest.set_user(userRepository.currentUserId)
            if (bundledData.getGroupId() != null) {
                bundledData.getGroupId()?.let { chatRequest.set_target(it) }
                chatRequest.setGroup(true)
            } else {
                bundledData.getTargetUserArray()[0]?.let { chatRequest.set_target(it) }
                chatRequest.setGroup(false)
            }
            val chatOptions = ChatOptionRequest()

            chatOptions.setPageSize(40)
            chatOptions.setBefore(20)
            chatOptions.setAfter(20)
            chatOptions.setSearchText(searchText)
            chatOptions.setMatchId(matchId)
            chatOptions.setIncludeAllMatchingIds(true)
            chatRequest.setOptions(chatOptions)
            chatRequest.set_channel(spotId)
            chatService.searchChatMessage(chatRequest)
        }
    }

    /**
     * Counter text for the search bar, counting down as the index rises. With 5 matches, index 0
     * gives "5/5" and index 4 gives "1/5"; a missing index counts as 0.
     */
    fun getCurrentIdxMessage(searchText: String?): String? {
        val searchResponse = searchMap[searchText]
        if (searchResponse != null) {
            val sz = ObjectHelper.getSize(searchResponse.matchIds)
            var currentMatchIdIdx = 0
            if (searchResponse.currentMatchIdIdx != null) {
                currentMatchIdIdx = searchResponse.currentMatchIdIdx as Int
            }
            return "${sz - currentMatchIdIdx}/$sz"
        }
        return null
    }

    /**
     * Previous is off at index 0, and also when nothing is cached for the query or no index is
     * set.
     */
    fun shouldEnablePrevious(searchText: String?): Boolean {
        val searchResponse = searchMap[searchText]
        if (searchResponse != null &&  searchResponse.currentMatchIdIdx != null) {
            val cmid = searchResponse.currentMatchIdIdx
            val sz = ObjectHelper.getSize(searchResponse.matchIds)
            Logger.d("current selected: $cmid Match id size: $sz")
            if(searchResponse.currentMatchIdIdx != null && searchResponse.currentMatchIdIdx == 0){
                return false
            } else {
                return true
            }
        } else {
            return false
        }
    }

    /**
     * Next is off at the last index (for example, index 4 of 5 matches), and also when nothing is
     * cached for the query.
     */
    fun shouldEnableNext(searchText: String?): Boolean {
        val searchResponse = searchMap[searchText]
        if (searchResponse != null &&  searchResponse.currentMatchIdIdx != null) {
            val sz = ObjectHelper.getSize(searchResponse.matchIds)
            Logger.d("current selected: " + searchResponse.currentMatchIdIdx + " Match id size: " + sz)
            if(searchResponse.currentMatchIdIdx ?: 0 == sz - 1){
                return false
            } else {
                return true
            }
        } else {
            return false
        }
    }

    /**
     * After a delete, runs the search again if any deleted id was among the matches, because the
     * cached ids and index would no longer line up. Otherwise it only refreshes the next and
     * previous buttons.
     */
    private fun removeFromSearch(searchText: String, ids: List<String>?) {
        val searchResponse: ChatSearchResponse? = searchMap[searchText]
        if (searchResponse != null) {
            var needRefresh = false
            if (ObjectHelper.isNotEmpty(searchResponse.matchIds)) {
                if (ids != null) {
                    for (id in ids) {
                        if (searchResponse.matchIds.contains(id)) {
                            needRefresh = true
                            break
                        }
                    }
                }
                if (needRefresh) {
                    searchChatMessage(searchText)
                } else {
                    sendUIEvent(ChatScreenDataModel.UpdateNextPrevState)
                }
            }
        }
    }


    /**
     * Drops the cached responses of earlier queries before a new search.
     */
    fun resetChatSearchState() {
        searchMap.clear()
    }

    fun hideSearchBar() {
        sendUIEvent(ChatScreenDataModel.HideSearchBar(true))
    }

    /**
     * Starts a new search. It drops all cached queries, logs and skips an empty query, and
     * otherwise asks the server for 20 messages on each side of a match plus every matching id.
     * The answer arrives as ChatSearchSuccess or ChatSearchFailure.
     */
    fun searchChatMessage(searchText: String) {
        searchMap.clear()
        if (ObjectHelper.isEmpty(searchText)) {
            SCLogsManager.getSCLogger().logDebug("Empty query")
        } else {
            viewModelScope.launch(coroutineContextProvider.io) {
                val chatRequest = ChatRequest()
                chatRequest.set_id(spotId)
                chatRequest.set_user(userRepository.currentUserId)
                if (bundledData.getGroupId() != null) {
                    bundledData.getGroupId()?.let {  chatRequest.set_target(it) }
                    chatRequest.setGroup(true)
                } else {
                    bundledData.getTargetUserArray()[0]?.let { chatRequest.set_target(it) }
                    chatRequest.setGroup(false)
                }
                val chatOptions = ChatOptionRequest()

                chatOptions.setPageSize(40)
                chatOptions.setBefore(20)
                chatOptions.setAfter(20)
                chatOptions.setSearchText(searchText)
                chatOptions.setIncludeAllMatchingIds(true)
                chatRequest.setOptions(chatOptions)
                chatRequest.set_channel(spotId)
                chatService.searchChatMessage(chatRequest)
            }
        }
    }

    /**
     * A null event still sends a location message, with empty LocationDetails.
     */
    fun onLocationDetail(locationChangeEvent: LocationChangeEvent?) {
        val attachment = Attachment()
        var locationDetails = LocationDetails()
        if (locationChangeEvent != null) {
            locationDetails.latitude = locationChangeEvent.latitude
            locationDetails.longitude = locationChangeEvent.longitude
            locationDetails.address = locationChangeEvent.address
            locationDetails.title = locationChangeEvent.title
        }
        attachment.locationDetails = locationDetails
        createPostWithLocation(attachment)
    }

    /**
     * Applies a fetched page. An empty page marks the top or bottom as ended. A page with a
     * startId is pagination and is merged into mChatList. A page without one is a full refresh:
     * mark as seen, replace the stored synced rows, replace the list, then append the local
     * unsynced sends again.
     */
    private suspend fun onChatListFetched(it: FetchChatListEvent) {
        isFetchChatInProgress = false
        val mChatList = getChatList()
        // Cleared once the content has been pushed to the UI inside the try block
        var shouldUpdateContent = true
        try {
            var chatList: List<Chats>? = null

            // For an empty page the return still runs finally, which sends ChatContent with the
            // unchanged list and hides the loader.
            if (!ObjectHelper.isNotEmpty(it.chatsList)) {
                if (ObjectHelper.isEmpty(it.chatsList)) {
                    if (ObjectHelper.isSame(it.direction, "before")) {
                        sendUIEvent(ChatScreenDataModel.ChatDirectionEndReached(ChatDirection.TOP))
                    } else if (ObjectHelper.isSame(it.direction, "after")) {
                        sendUIEvent(ChatScreenDataModel.ChatDirectionEndReached(ChatDirection.BOTTOM))
                    }
                }
                return
            }
            val chatsList: List<Chats> = it.chatsList
            val startId: String? = it.startId
            val spotId = spotId
            val groupId = groupChatId

            if (!ObjectHelper.isEmpty(startId)) {
                addServerChatsToList(mChatList, it.chatsList.toMutableList(), it.direction)
            } else {
                sendChatSeenRequest()
                // The database work finishes on the IO dispatcher before the list is touched, so
                // the stored rows change before mChatList does.
                withContext(coroutineContextProvider.io) {
                    deleteSynchedchatfromDb()
                    for (i in chatsList.indices) {
                        val chats = chatsList[i]
                        // Server rows are stored as synced and tagged with this spot and
                        // conversation, matching the keys that the later delete and list queries
                        // use.
                        chats.isSynched = true
                        chats.channel = spotId
                        chats.sendersId = groupId
                    }
                    chatRepository.insertChatList(chatsList)
                }
                mChatList.clear()
                mChatList.addAll(0, chatsList)
                // Local sends not yet stored as synced go after the server rows, so pending
                // messages stay at the bottom of the list.
                chatList = getAllUnsynchedChatFromDb()
            }
            if (chatList != null) {
                mChatList.addAll(chatList)
            }
            // Both branches show the loader chip when the page has 20 or more items and the chip
            // is not already showing.
            if (ObjectHelper.isEmpty(startId) && shouldShowPaginationProgressBar(it.chatsList)) {
                sendUIEvent(ChatScreenDataModel.LoaderChipProgress(true))
            } else {
                checkWhetherToShowPaginationProgressBar(it.chatsList)
            }

            // When no title is known, it falls back to the first listed message: that message's
            // group name, or else its sender's name.
            if (ObjectHelper.isEmpty(bundledData.getToolBarTitle())) {
                if (!mChatList.isNullOrEmpty()) {
                    val chats = mChatList[0]
                    val group = chats.group

                    if (group != null && group.name != null) {
                        bundledData.setToolBarTitle(group.name)
                        sendUIEvent(ChatScreenDataModel.SetToolbarTitle(bundledData.getToolBarTitle()))
                    } else {
                        val newUser = chats.newUser

                        if (newUser != null && newUser.name != null) {
                            bundledData.setToolBarTitle(newUser.name)
                            sendUIEvent(ChatScreenDataModel.SetToolbarTitle(bundledData.getToolBarTitle()))
                        }
                    }
                }
            }

            if (!ObjectHelper.isEmpty(startId)) {
                updateContent(mChatList, startId, it.direction)
            }
            // Reached only if nothing above threw; it stops finally from sending a second update.
            shouldUpdateContent = false


            // Every full refresh ends with UpdateChatListAndScrollToPosition, whether or not the
            // screen was opened from a notification.
            if (bundledData.isFromNotification() && ObjectHelper.isEmpty(startId)) {
                sendUIEvent(ChatScreenDataModel.UpdateChatListAndScrollToPosition(startId, it.direction, mChatList))
            } else if (ObjectHelper.isEmpty(startId)) {
                sendUIEvent(ChatScreenDataModel.UpdateChatListAndScrollToPosition(startId, it.direction, mChatList))
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        } finally {
            if (shouldUpdateContent) {
                updateContent(mChatList, it.startId, it.direction)
            }
            sendUIEvent(ChatScreenDataModel.LoaderChipProgress(false))
        }
    }

    @Subscribe
    fun recipientBlockedEvent(it: RecipientBlockedEvent) {
        // Passes the server's message to the screen when a recipient has blocked sends.
        sendUIEvent(ChatScreenDataModel.RecipientBlocked(it.errorMessage))
    }

    @Subscribe
    fun fileExtensionNotSupported(it: FileExtensionNotSupported) {
        // Flags a chat whose file type was rejected, stores the flag, and redraws its row.
        val feedId: String = it.feedId
        val chats: Chats? = getChatFromChatList(feedId)
        if (chats != null) {
            val position:Int = getChatPositionFromChatList(chats.id)
            chats.isFileExtensionNotSupported = true
            chatRepository.updateChatFileExtensionNotSupported(true, chats.id)

            val mChatList = getChatList()

            // Replaces the entry only while that position still holds this id, so a list that
            // changed between lookup and write is not overwritten.
            if (mChatList.size > position && ObjectHelper.isExactlySame(mChatList[position].id, chats.id)) {
                mChatList[position] = chats
            }
            sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chats))
        }
    }

    @Subscribe
    fun onFetchChatList(fetchChatListEvent: FetchChatListEvent) {
        // Bus callbacks are plain calls; onChatListFetched suspends, so it runs in viewModelScope.
        viewModelScope.launch {
            onChatListFetched(fetchChatListEvent)
        }
    }

    @Subscribe
    fun onFetchChatListError(it: FetchChatListFailureEvent) {
        // Clearing the flag lets the next pagination attempt go out.
        isFetchChatInProgress = false

    }

    @Subscribe
    fun updateSponsoredFeedOnActionGet(searchPostWithTextResponse: SearchUserWithTextResponse) {
        // Forwards the mention candidates from the user search to the popup list.
        sendUIEvent(ChatScreenDataModel.ShowUserPopUpList(searchPostWithTextResponse.userList))
    }

    @Subscribe
    fun deleteChatToUpload(deleteChatToUpload: DeleteChatToUpload) {
        // Only a non-empty id removes a row.
        if (ObjectHelper.isNotEmpty(deleteChatToUpload.chatId)) {
            deleteCanceledChat(deleteChatToUpload.chatId)
        }
    }

    @Subscribe
    fun onChatTypingReceived(fetchChatTypingData: FetchChatTypingData) {
        val chatTypingRequest = fetchChatTypingData.chatTypingRequest
        val seconds = chatTypingRequest.getTimeout().toLong()
        try {
            // Shows the indicator for a group notice from someone else in this group, or for a
            // notice with no group from the user this chat is with. Because && binds tighter than
            // ||, these two cases are tested separately, and the indicator hides after the
            // notice's timeout in seconds.
            if (chatTypingRequest._group.isNotEmpty()
                && ObjectHelper.isSame(chatTypingRequest._group, bundledData.getGroupId())
                && ObjectHelper.isNotSame(chatTypingRequest._user, userRepository.currentUserId)
                || (chatTypingRequest._group.isNullOrEmpty() && chatTypingRequest._user.isNotEmpty()
                        && ObjectHelper.isSame(chatTypingRequest._user, bundledData.getTargetUsers()))
            ) {
                sendUIEvent(ChatScreenDataModel.ShowUserTypingView(chatTypingRequest.getText()))
                disableTypingText(seconds)
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
    }

    @Subscribe
    fun onSendersChatReceived(it: FetchSenderChatEvent) {
        // In search mode a pushed message only updates the scroll count; nothing is stored or
        // listed.
        if (isSearchViewMode) {
            sendUIEvent(ChatScreenDataModel.SetScrollViewCount)
        } else {
            it.scError?.let { scError ->
                if (scError.code == IChatService.CHAT_DISABLED_ERROR_CODE) {
                    sendUIEvent(ChatScreenDataModel.OnChatDisabled)
                }
            }

            it.chats?.let { chat ->
                try {
                    // Messages from any other spot are ignored.
                    if (ObjectHelper.isNotSame(chat.channel, spotId)) {
                        return@onSendersChatReceived
                    }

                    val toUserId = bundledData.getTargetUsers()
                    val fromUserId = userRepository.currentUserId
                    val newUserId = chat.newUser?.id
                    val targetUserIds = chat.targetUsers
                    val groupId = chat.group?.id

                    // Message belongs to this group, or is a direct message from the user this chat is with
                    val isGroupChatMessage = ObjectHelper.isSame(groupId, bundledData.getGroupId()) ||
                            (chat.group?.id == null && ObjectHelper.isSame(newUserId, toUserId))

                    if (isGroupChatMessage) {
                        // A message from someone else hides the typing indicator and is stored as
                        // synced before it is shown.
                        if (ObjectHelper.isNotSame(newUserId, fromUserId)) {

                            sendUIEvent(ChatScreenDataModel.HideUserTypingView)
                            val groupChatId = groupChatId
                            chat.channel = spotId
                            chat.isSynched = true
                            chat.sendersId = groupChatId
                            chat.isUploading = true
                            chat.uploadPercent = 100
                            chatRepository.insertChat(chat)
                            sendUIEvent(ChatScreenDataModel.UpdateChat(chat))

                            // Acks are sent only while the app is in the foreground. Group
                            // messages share one batched ack, while direct messages are acked one
                            // by one with the sender id.
                            if(!BaseApplication.applicationBackgrounded.get()) {
                                if (chat.group?.id != null) {
                                    if (isSendAck) {
                                        sendGroupSeenAck(groupChatId)
                                    }
                                } else {
                                    chatService.sendChatSeenUserAck(chat.id, newUserId)
                                }
                            }

                        } else if (ObjectHelper.isSame(newUserId, fromUserId)) {
                            SCLogsManager.getSCLogger().logDebug("for current user")
                            chat.channel = spotId
                            chat.isSynched = true
                            chat.sendersId = groupChatId
                            chat.isUploading = true
                            chat.uploadPercent = 100
                            SCLogsManager.getSCLogger().logDebug("Storing chat : ", chat)
                            // Own echo: the row added on send is found by its request id and
                            // redrawn in place; if it is not listed, the chat is added through
                            // UpdateChat.
                            val position = getChatPositionFromChatList(chat.id)

                            SCLogsManager.getSCLogger().logDebug("Position of chat in chat list: $position")

                            chatRepository.insertChat(chat)

                            if (position > -1 && ObjectHelper.getSize(getChatList()) > position && ObjectHelper.isSame(getChatList()[position].id, chat.id)) {
                                sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
                            } else {
                                sendUIEvent(ChatScreenDataModel.UpdateChat(chat))
                            }
                        }
                    } else if (ObjectHelper.isSame(newUserId, fromUserId) && targetUserIds != null
                        && targetUserIds.contains(toUserId)) {
                        // Own message whose targets include this chat's user. It is marked "sent",
                        // redrawn in place if listed, otherwise shown only when it belongs to this
                        // conversation, and stored after the UI event.
                        SCLogsManager.getSCLogger().logDebug("else part")
                        chat.channel = spotId
                        chat.isSynched = true
                        chat.sendersId = groupChatId
                        chat.isUploading = true
                        chat.uploadPercent = 100
                        chat.readStatus = "sent"
                        SCLogsManager.getSCLogger().logDebug("Storing chat : ", chat)
                        val position = getChatPositionFromChatList(chat.id)

                        SCLogsManager.getSCLogger().logDebug("Position of chat in chat list: $position")

                        if (position > -1 && ObjectHelper.isSame(getChatList()[position].id, chat.id)) {
                            sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
                        } else if (ObjectHelper.isSame(chat.group?.id, bundledData.getGroupId())
                            || (chat.group?.id == null && toUserId != null && targetUserIds.contains(toUserId))) {
                            sendUIEvent(ChatScreenDataModel.UpdateChat(chat))
                        }
                        chatRepository.insertChat(chat)
                    }
                } catch (exception: Exception) {
                    SCLogsManager.getSCLogger().logError(exception)
                }
            }
        }
    }

    /**
     * Current spot from the memory cache, or an empty string when none is set; it is read again on
     * every access.
     */
    internal val spotId: String
        get() = spotHomeUtilsMemoryCache.currentSpotId ?: ""


    /**
     * Marks one message as read when the event is for this conversation or names no other user. It
     * then redraws the row and stores the new status.
     */
    @Subscribe
    fun onChatMessageSeenEvent(chatMessageSeenEvent: ChatMessageSeenEvent) {
        if (ObjectHelper.isNotEmpty(chatMessageSeenEvent.otherUserId)) {
            if (ObjectHelper.isNotSame(groupChatId, chatMessageSeenEvent.otherUserId)) {
                return
            }
        }
        val chat: Chats? = getChatFromChatList(chatMessageSeenEvent.chatId)
        if (chat == null || ObjectHelper.isEmpty(chat)) {
            return
        }
        chat.readStatus = "read"

        val position = getChatPositionFromChatList(chatMessageSeenEvent.chatId)
        SCLogsManager.getSCLogger().logDebug("Position of chat in chat list: $position")

        if (position > -1 && getChatList()[position].id.equals(chat.id, ignoreCase = true)) {
            sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
        }
        chatRepository.updateChatReadStatus(chat.readStatus, chat.id)
    }

    @Subscribe
    fun onUploadProgressToServer(uploadProgressToServer: UploadProgressToServer) {
        if (ObjectHelper.isNotEmpty(uploadProgressToServer.errorMessage)) {
            return
        }
        if (uploadProgressToServer.percent > 0 && !uploadProgressToServer.isUploadFinished) {
            val chat = getChatFromChatList(uploadProgressToServer.feedId)
            if (chat != null) {
                val position = getChatPositionFromChatList(chat.id)
                chat.uploadPercent = uploadProgressToServer.percent
                chatRepository.updateChatUploadPercent(chat.uploadPercent, chat.id)

                val mChatList = getChatList()
                if (mChatList.size > position && ObjectHelper.isExactlySame(mChatList[position].id, chat.id)) {
                    mChatList[position] = chat
                }
                sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
            }
        }
    }

    @Subscribe
    fun onChatDeleteData(fetchChatDeleteEvent: FetchChatDeleteEvent) {
        val chatDeleteData: ChatDeleteData = fetchChatDeleteEvent.chatDeleteData
        if (ObjectHelper.isNotSame(chatDeleteData.get_user(),
                userRepository.currentUserId) && (ObjectHelper.isNotEmpty(
                chatDeleteData.get_targetGroups()) &&
                    ObjectHelper.isSame(chatDeleteData.get_targetGroups()?.get(0), groupChatId) ||
                    ObjectHelper.isSame(chatDeleteData.get_user(), groupChatId))) {
            for (chatId in chatDeleteData.get_ids()) {
                val chat: Chats? = getChatFromChatList(chatId)
                val position: Int = getChatPositionFromChatList(chatId)
                if (chat != null) {
                    chat.isDeleted = true
                    chat.text = chatDeleteData.getText()
                    chat.isSelected = false
                    chatRepository.updateChatIsDeleted(chat.text,
                        chat.isDeleted,
                        false,
                        chat.id)

                    val mChatList = getChatList()
                    if (mChatList.size > position && ObjectHelper.isExactlySame(mChatList[position].id, chatId)) {
                        mChatList[position] = chat
                    }
                }
            }
            sendUIEvent(ChatScreenDataModel.MarkChatDelete)

        }
        searchText?.let {
            removeFromSearch(it, chatDeleteData.get_ids())
        }
    }

    @Subscribe
    fun onChatAllMessageSeenEvent(chatAllMessageSeenEvent: ChatAllMessageSeenEvent) {
        if (ObjectHelper.isNotEmpty(chatAllMessageSeenEvent.otherUserId)) {
            if (ObjectHelper.isNotSame(groupChatId, chatAllMessageSeenEvent.otherUserId)) {
                return
            }
        }
        var isChanged = false
        val mChatList = getChatList()
        var i = mChatList.size - 1
        while (i >= 0) {
            if (ObjectHelper.isNotEmpty(mChatList[i].readStatus) && (mChatList[i].readStatus == "sent")) {
                mChatList[i].readStatus = "read"
                chatRepository.updateChatReadStatus(mChatList[i].readStatus, mChatList[i].id)
                isChanged = true
            }
            i--
        }
        if (isChanged) {
            sendUIEvent(ChatScreenDataModel.MarkChatDelete)
        }
    }

    @Subscribe
    fun onUploadFileLimitExceed(uploadSizeExceedEvent: UploadSizeExceedEvent) {
        val chatId: String = uploadSizeExceedEvent.feedId
        val chat: Chats? = getChatFromChatList(chatId)
        if (chat != null) {
            chat.isExceededUploadLimit = true
            val position: Int = getChatPositionFromChatList(chat.id)
            chatRepository.updateChatExceededUploadLimit(chat.isExceededUploadLimit, chat.id)
            val mChatList = getChatList()
            if (mChatList.size > position && ObjectHelper.isExactlySame(mChatList[position].id, chat.id)) {
                mChatList[position] = chat
            }
            sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
        }
    }

    @Subscribe
    fun onDisableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        val chatId: String = disableCancelUpload.feedId
        val chat: Chats? = getChatFromChatList(chatId)
        if (chat != null) {
            chat.isUploadedToBucket = true
            val position: Int = getChatPositionFromChatList(chat.id)
            chatRepository.updateChatUploadedToBucket(chat.isUploadedToBucket, chat.id)
            val mChatList = getChatList()
            if (mChatList.size > position && ObjectHelper.isExactlySame(mChatList[position].id, chat.id)) {
                mChatList[position] = chat
            }
            sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
        }
    }

    @Subscribe
    fun onShowRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost) {
        val chatId: String = showRetryUploadPost.feedId
        val chat: Chats? = getChatFromChatList(chatId)
        if (chat != null) {
            chat.isUploadPaused = showRetryUploadPost.isUploadPaused
            val position: Int = getChatPositionFromChatList(chat.id)
            chatRepository.updateChatUploadPaused(chat.isUploadPaused, chat.id)
            val mChatList = getChatList()
            if (mChatList.size > position && ObjectHelper.isExactlySame(mChatList[position].id, chat.id)
            ) {
                mChatList[position] = chat
            }
            sendUIEvent(ChatScreenDataModel.EditChatList(position, "UPLOAD_PROGRESS", chat))
            if (!chat.isUploadPaused && showRetryUploadPost.isCreateNewRequest) {
                val chatRequest: ChatGenericRequest = createChatPostRequest()
                chatRequest.id = showRetryUploadPost.feedId
                // The first attachment is cast to Attachment; the type checks decide which create
                // path receives it.
                if (chat.isTypeFile()) {
                    createPostWithDocument(chat.attachments[0] as Attachment, true, chatRequest)
                } else if (chat.isTypeVideo()) {
                    createPostWithVideo(chat.attachments[0] as Attachment, true, chatRequest)
                } else if (chat.isTypeImage()) {
                    val imagePath = (chat.attachments[0] as Attachment).attachmentUrl
                    createPostWithImage(imagePath ?: "", true, chatRequest)
                }
            }
        }
    }

    @Subscribe
    fun onAttachmentScanStatusUpdate(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        // Scan status handling runs on the IO dispatcher inside
        // OnAttachmentScanStatusUpdateAction.
        viewModelScope.launch(coroutineContextProvider.io) {
            OnAttachmentScanStatusUpdateAction(onAttachmentScanStatusUpdateEvent, this@ChatViewModel).run()
        }
    }

    @Subscribe
    fun onGiphyMediaSelectedEventEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        // In search mode the normal list is reloaded first, and the GIF is handled 2000 ms later.
        if (isSearchViewMode) {
            sendInitialChatListRequest()
            searchModeHandler.postDelayed({
                giphySelected(giphyMediaSelectedEvent)
                searchModeHandler.removeCallbacksAndMessages(this)
            },  2000L)
        } else {
            giphySelected(giphyMediaSelectedEvent)
        }
    }

    fun giphySelected(event: GiphyMediaSelectedEvent) {
        val fixedWidth: Image? = event.media.images.fixedWidth
        // Only a GIF with a fixed-width URL is passed to the screen.
        if (ObjectHelper.isNotEmpty(fixedWidth?.gifUrl)) {
            sendUIEvent(ChatScreenDataModel.GiphyEvent(event))
        }
    }

    @Subscribe
    fun onGiphyChatPreviewImageRemoveEvent(giphyChatPreviewImageRemoveEvent: GiphyChatPreviewImageRemoveEvent) {
        sendUIEvent(ChatScreenDataModel.RemoveChatPreviewImage(giphyChatPreviewImageRemoveEvent.chats))
    }

    fun getTranslateUtils(): TranslateRepository {
        return TranslateRepository.getInstance()
    }

    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ")
        // Translation results are handled on the IO dispatcher by OnTranslateSuccessAction.
        viewModelScope.launch(coroutineContextProvider.io) { OnTranslateSuccessAction(translateSuccessEvent, this@ChatViewModel).run() }
    }

    @Subscribe
    fun onSendContactEvent(sendContactEvent: SendContactEvent) {
        // Sends one contact message per selected user. In search mode this happens after a reload
        // and a 2000 ms delay.
        if (isSearchViewMode) {
            sendInitialChatListRequest()
            searchModeHandler.postDelayed({
                if (sendContactEvent.getUsers().size > 0){
                    for (user in sendContactEvent.getUsers()) {
                        createPostWithContact(user)
                    }
                }

                searchModeHandler.removeCallbacksAndMessages(this)
            },  2000L)
        } else {
            if (sendContactEvent.getUsers().size > 0){
                for (user in sendContactEvent.getUsers()) {
                    createPostWithContact(user)
                }
            }
        }
    }

    @Subscribe
    fun onChatSearchSuccessEvent(chatSearchSuccess: ChatSearchSuccess) {
        val chatSearchResponse: ChatSearchResponse = chatSearchSuccess.chatSearchResponse
        val chatResponse = searchMap.get(chatSearchResponse.searchText)
        if (chatResponse == null) {
            searchMap.put(chatSearchResponse.searchText, chatSearchResponse)
        } else {
            chatResponse.match = chatSearchResponse.match
            chatResponse.next = chatSearchResponse.next
            chatResponse.previous = chatSearchResponse.previous
            if (chatResponse.match != null) {
                chatResponse.currentMatchIdIdx =
                    chatResponse.matchIds.indexOf(chatResponse.match?.id)
            }
        }
        val previous: Int = ObjectHelper.getSize(chatSearchResponse.previous)
        val next: Int = ObjectHelper.getSize(chatSearchResponse.next)

        Logger.d("previous: $previous | next: $next | match " + chatSearchResponse.match)
        Logger.d("matchIds: " + chatSearchResponse.matchIds)
        Logger.d("searchMap: " + searchMap.toString())

        if (ObjectHelper.isEmpty(chatSearchResponse.match)) {
            sendUIEvent(ChatScreenDataModel.NoSearchResult)
            return
        }

        // Clears the stored synced rows before the list is replaced by the search window; the next
        // full fetch stores them again.
        deleteSynchedchatfromDb()

        val mChatList = getChatList()

        mChatList.clear()
        if (previous > 0) {
            mChatList.addAll(chatSearchResponse.previous)
        }
        if (chatSearchResponse.match != null) {
            chatSearchResponse.match?.isHighlight = true
            // This is the match's position among all match ids, which getPrevSearch and
            // getNextSearch step from.
            chatSearchResponse.currentMatchIdIdx =
                chatSearchResponse.matchIds.indexOf(chatSearchResponse.match?.id)
            chatSearchResponse.match?.let {
                mChatList.add(it)
            }
        }
        if (next > 0) {
            mChatList.addAll(chatSearchResponse.next)
        }

        if (ObjectHelper.isNotEmpty(mChatList)) {
            mChatList.sort()
        }
        // Sends the count of earlier messages together with the list.
        sendUIEvent(ChatScreenDataModel.OnSearchSuccess(mChatList, previous))
        sendUIEvent(ChatScreenDataModel.UpdateNextPrevState)
    }

    @Subscribe
    fun onChatSearchFailureEvent(chatSearchFailure: ChatSearchFailure) {
        sendUIEvent(ChatScreenDataModel.OnSearchFailure(chatSearchFailure.message))
    }

    @Subscribe
    fun onLocationChangeEvent(locationChangeEvent: LocationChangeEvent) {
        if (isSearchViewMode) {
            sendInitialChatListRequest()
            searchModeHandler.postDelayed({
                onLocationDetail(locationChangeEvent)
                searchModeHandler.removeCallbacksAndMessages(this)
            },  2000L)
        } else {
            onLocationDetail(locationChangeEvent)
        }
    }

    @Subscribe
    fun dismissPopUp(listPopupWindowDismissEvent: ListPopupWindowDismissEvent) {
        sendUIEvent(ChatScreenDataModel.DismissPopUp)
    }

    @Subscribe
    fun onSocketStatus(it: SocketConnectionEvent) {
        // On socket connect, fetches messages newer than the last listed one unless a search is
        // active.
        if (it.action == SocketConnectionEvent.ACTION_SOCKET_CONNECTED) {
            if (searchText == null) {
                fetchChatList("after")
            }
        }
    }

    @Subscribe
    fun loaderTimeout(loaderTimeOutEvent: LoaderTimeOutEvent) {
        sendUIEvent(ChatScreenDataModel.LoaderTimeOut)
    }

    @Subscribe
    fun onChatCleared(clearChatEvent: ClearChatEvent) {
        if (clearChatEvent.isSuccess) {
            sendUIEvent(ChatScreenDataModel.OnChatCleared)
        }
    }

    @Subscribe
    fun openPostViaDeepLink(open: OpenPostViaDeepLink) {
        sendUIEvent(ChatScreenDataModel.OpenPost(open))
    }

    @Subscribe
    fun startBrowserActivity(startBrowser: StartBrowserActivity) {
        sendUIEvent(ChatScreenDataModel.StartBrowser(startBrowser))
    }

    @Subscribe
    fun toolbarSubtitlePressed(it: ToolbarSubtitlePressed) {
        // Subtitle taps reach the screen only in embedded mode.
        if (BaseApplication.configDetails.isEmbeddedMode) {
            sendUIEvent(ChatScreenDataModel.ToolbarSubtitlePressed)
        }
    }

    /**
     * Returns the live list, not a copy, so writes through it change what later positions refer
     * to.
     */
    internal fun getChatList(): MutableList<Chats> {
        return mChatList
    }

    /**
     * First chat with this id, or null for an empty list or an empty id.
     */
    fun getChatFromChatList(chatId: String?): Chats? {
        val mChatList = getChatList()
        if (ObjectHelper.isNotEmpty(mChatList)) {
            if (ObjectHelper.isNotEmpty(chatId)) {
                for (chat in mChatList) {
                    if (ObjectHelper.isSame(chatId, chat.id)) {
                        return chat
                    }
                }
            }
        }
        return null
    }

    /**
     * Index of the last chat with this id, or -1; the loop does not stop at the first hit.
     */
    fun getChatPositionFromChatList(postId: String?): Int {
        val mChatList = getChatList()
        var position = -1
        if (!ObjectHelper.isEmpty(mChatList)) {
            if (ObjectHelper.isNotEmpty(postId)) {
                for (i in mChatList.indices) {
                    if (ObjectHelper.isSame(postId, mChatList[i].id)) {
                        position = i
                    }
                }
            }
        }
        return position
    }

    /**
     * Anchor for "before": the first listed id, or null when the list is empty.
     */
    private fun getStartId(): String? {
        val startId: String?
        val mChatList = getChatList()
        startId = if (ObjectHelper.getSize(mChatList) > 0) {
            mChatList[0].id
        } else {
            null
        }
        return startId
    }

    /**
     * Anchor for "after": the last listed id, but null unless at least two chats are listed.
     */
    private fun getLastId(): String? {
        val lastId: String?
        val mChatList = getChatList()
        lastId = if (ObjectHelper.getSize(mChatList) > 1) {
            mChatList[mChatList.size - 1].id
        } else {
            null
        }
        return lastId
    }

    @Subscribe
    fun webAppSelected(actionSetEvent: WebAppSelectedEvent) {
        try {
            val url = webAppRepository.webAppUrlBuilder(actionSetEvent) ?: ""
            if (actionSetEvent.sponsoredData.actions
                    .get(actionSetEvent.position).isExternal
            ) {
                sendUIEvent(ChatScreenDataModel.LoadChromeCustomTab(url))
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    webAppRepository.getWebAppById(
                        spotHomeUtilsMemoryCache.currentSpotId,
                        actionSetEvent.sponsoredData.appId
                    )?.let {
                        if (it.standalone) {
                            sendUIEvent(ChatScreenDataModel.LoadThirdPartyWebActivity(
                                url = url,
                                appName = actionSetEvent.sponsoredData.appName,
                                appId = actionSetEvent.sponsoredData.appId)
                            )
                        } else {
                            sendUIEvent(ChatScreenDataModel.LoadWebActivity(
                                url = url,
                                appName = actionSetEvent.sponsoredData.appName,
                                appId = actionSetEvent.sponsoredData.appId)
                            )
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
    }
}
