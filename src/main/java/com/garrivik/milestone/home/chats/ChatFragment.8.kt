package com.garrivik.milestone.home.chats

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.core.models.enums.MediaType
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.ProfileDetails
import com.garrivik.milestone.views.ProfileView
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.scrollListener.EndlessScrollListener
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.util.Date
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner,
    MentionsDelete, View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly,
    HandleBackPress, ShowProfileIcon, IOneAppParameterView {

    companion object

    lateinit var binding: FragmentChatBinding

    var bundledData: GroupChatBundledData? = null

    var scrollListener: EndlessScrollListener? = null

    private var iconClickListener: View.OnClickListener? = null

    private var isBlocked = false

    private var blockedBy: List<BlockedBy>? = null

    var userChatEdit: MentionsEditText? = null

    lateinit var chatAdapter: ChatAdapter

    private var chatsForParentMessage: Chats? = null

    private val fileUtil = FileUtils.getInstance()

    /**
     * Shares the selected Giphy media in the chat
     * */
    private fun initialiseGiphyShare(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        val imageObject = giphyMediaSelectedEvent.media.images.fixedWidth
        if (imageObject != null && context != null) {

            var mGifImageWidth = imageObject.width
            var mGifImageHeight = imageObject.height

            /* Media other than gif is scaled to a fixed width, keeping its aspect ratio
            * */

            val gifType = giphyMediaSelectedEvent.mediaType
            // The media type is compared case-insensitively with the gif enum name; gifs keep the
            // size of their fixed-width rendition.
            if (!gifType.equals(MediaType.gif.name, true)) {
                context?.let { context ->
                    val scaledWidth = DisplayUtils.getInstance()
                        .convertPixelsToDp(context.resources.getDimension(R.dimen.dimen_120dp), context).toInt()
                    // Integer math, multiplied before dividing so little precision is lost: a
                    // 200x150 image with a scaled width of 120 becomes 120x90 (150 * 120 / 200).
                    mGifImageHeight = mGifImageHeight * scaledWidth / mGifImageWidth
                    mGifImageWidth = scaledWidth
                }

            }

            val attachmentList = mutableListOf<Attachment>()
            val attachment = Attachment()
            attachment.height = mGifImageHeight.toString()
            attachment.width = mGifImageWidth.toString()
            // A missing gif url is stored as an empty string.
            attachment.attachmentUrl = imageObject.gifUrl ?: ""
            attachment.size = fileUtil.getFileSizeString(imageObject.gifSize)
            attachment.attachmentType = "image"
            attachment.mimeType = "image/gif"
            attachmentList.add(attachment)

            // Creating Chat object
            val chats = Chats()
            chats.type = "NORMAL"
            chats.text = ""
            chats.newUser = SpotHomeUtilsMemoryCache.getInstance().buildUser()
            chats.attachments = attachmentList
            chats.modifiedAt = Date(System.currentTimeMillis())
            chats.channel = spotId
            chats.sendersId = mViewModel.groupChatId
            // The new chat starts as unsynced and uploading until the upload completes.
            chats.synched = false
            chats.uploadedToBucket = false
            chats.uploading = true

            // Creating ChatGenericRequest for sending chat request to server
            val genericRequest = ChatGenericRequest()
            genericRequest.channel = spotId
            // Missing user info yields empty id and name rather than null.
            genericRequest.userId = UserRepository.getInstance().userInfo?.id ?: ""
            genericRequest.userName = UserRepository.getInstance().userInfo?.name ?: ""
            // A parent message id is sent only when replying to a message.
            if (chatsForParentMessage != null) {
                genericRequest.parentMessageId = chatsForParentMessage?.id
            }
            genericRequest.type = "NORMAL"
            // Target users take precedence, and group is set only when there are no target users.
            if (bundledData?.targetUserArray != null && bundledData!!.targetUserArray!!.isNotEmpty()) {
                genericRequest.targetUsers = bundledData?.targetUserArray ?: arrayOf()
            } else if (bundledData?.groupId != null) {
                genericRequest.group = bundledData?.groupId
            }
            // The request and the local chat share the same attachment list instance.
            genericRequest.attachments = chats.attachments
            // The local chat takes the request's id, and the uploader model below is keyed by the
            // same id, so the optimistic chat, the upload record and the server request can be
            // matched to each other.
            chats.id = genericRequest.id

            // Creating ImageFilePaths object with single gif data
            val pathsList = mutableListOf<ImageFilePaths>()
            val paths = ImageFilePaths()
            paths.url = imageObject.gifUrl
            paths.fileState = 303
            // A gif url containing "http" is marked as already uploaded; a null url counts as not
            // uploaded.
            paths.uploaded = imageObject.gifUrl?.contains("http") ?: false
            paths.attachment = attachment
            paths.width = mGifImageWidth.toString()
            paths.height = mGifImageHeight.toString()
            pathsList.add(paths)

            val fileUploaderModel = FileUploaderModel(
                genericRequest.id,
                System.currentTimeMillis(),
                pathsList,
                1,
                JsonParseUtils.getGson().toJson(genericRequest)
            )

            // Stored on the io dispatcher within the fragment's lifecycle scope, so the work is
            // cancelled if the fragment is destroyed first.
            lifecycleScope.launch(coroutineContextProvider.io) {
                mViewModel.addGiphyChat(chats, fileUploaderModel)
            }
        }
    }

    private fun removeChatPreviewImageRequest(
        chat: Chats
    ) {
        // The chat is removed from both the adapter's backing list and its displayed posts, then
        // the view model's copy is resynced. A chat that is already gone is only logged.
        if (chatAdapter.mChatList.contains(chat)) {
            chatAdapter.mChatList.remove(chat)
            chatAdapter.removeChatPost(chat, bundledData?.isGroupChat ?: false)
            setViewModelChatList()
        } else {
            SCLogsManager.getSCLogger()
                .logInfo("Adapter doesn't contain the download progress view it must have been removed by the user")
        }
    }

    private fun noSearchResult() {
        makeToast(getString(R.string.no_result_found))
        clearSearchState()
    }

    private fun makeToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the search results in the chat list and scrolls to the given position
     */
    private fun onSearchSuccess(chatsList: List<Chats>?, position: Int) {
        DisplayUtils.getInstance().hideKeyboard(userChatEdit)

        // The top-reached flag is cleared before the list is replaced with search results.
        scrollListener?.setTopReachedValue(false)

        // Nothing was found
        if (ObjectHelper.isEmpty(chatsList)) {
            makeToast(getString(R.string.no_result_found))
            return
        }

        // Setting the search result list to the adapter and scrolling to the position
        chatAdapter.setmChatPostList(chatsList!!, bundledData?.isGroupChat ?: false)

        setViewModelChatList()

        binding.rvChat.scrollToPosition(position)

        // The scroll-to-bottom view shows only when the target is not the last item: with 10
        // results, position 4 shows it and position 9 hides it.
        if (position < ObjectHelper.getSize(chatsList) - 1) {
            binding.chatScrollBottomView.visibility = View.VISIBLE
        } else {
            binding.chatScrollBottomView.visibility = View.GONE
        }

        updateSearchMenuState()
    }

    private fun onSearchFailure(errorMessage: String) {
        makeToast(errorMessage)
    }


    override fun onMentionDeleted(mentionable: Mentionable?) {
        val mentionableTemp = mentionable as UserNameMetaInfo?
        mentionableTemp?.let {
            if (getGenericTextWatcher().userNameMetaInfoList != null) {
                for (index in 0 until getGenericTextWatcher().userNameMetaInfoList!!.size) {
                    val value = getGenericTextWatcher().userNameMetaInfoList!![index]
                    if (value != null) {
                        if (value.getName().equals(it.getName(), ignoreCase = true)) {
                            if (value.getStart() == it.getStart()
                                && value.getEnd() == it.getEnd()
                            ) {
                                // Only the first entry with the same name (ignoring case) and the
                                // same start and end is removed, and the loop stops at once so it
                                // never walks the list after it has shrunk.
                                getGenericTextWatcher().userNameMetaInfoList!!.removeAt(index)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Displaying profile icon on activity toolbar
     */
    private fun showProfileIcon() {
        with(ProfileDetails()) {
            // setup initials and title icon.
            if (ObjectHelper.isNotEmpty(bundledData?.toolBarTitle)) {
                setInitial(bundledData?.toolBarTitle ?: "")
                setTextColor(1)
            }

            setImageUrl(bundledData?.iconUrl)
            listener = iconClickListener

            radius = R.dimen.dimen_16
            if (ObjectHelper.isEmpty(bundledData?.targetUsers)) {
                defIcon = R.drawable.ic_chatlist_placeholder
                defIconColorFilter = 1
                defIconBackground = 3
            }

            // Only a HomeActivity host receives the profile icon.
            if (activity != null && activity is HomeActivity) {
                (activity as HomeActivity).setProfileIcon(this)
            }

            // In embedded mode, a separate ProfileView is also placed in the toolbar. Its details
            // are assigned after it is attached.
            if (BaseApplication.configDetails.isEmbeddedMode) {
                context?.let { tempContext ->
                    val profileView = ProfileView(tempContext)
                    profileView.layoutParams = FrameLayout.LayoutParams(
                        resources.getDimension(R.dimen.chat_profile_icon_size).toInt(),
                        resources.getDimension(R.dimen.chat_profile_icon_size).toInt()
                    )
                    activityHelper.setToolbarImage(true, profileView)
                    profileView.details = this
                }

            }
        }
    }

    /**
     * The local isBlocked shadows the field, but blockedBy is the field and is overwritten as a
     * side effect. Every match is checked, so the last matching chat wins. With no match, the
     * result is false paired with whatever blockedBy already held.
     */
    private suspend fun getBlockValue(targetUserId: String?): Pair<Boolean, List<BlockedBy>?> {
        var isBlocked = false
        val joinedChatResponse =
            ChatRepository.getInstance().getJoinedChatListFromDb(spotId)
        if (joinedChatResponse.chats != null) {
            val totalItem = joinedChatResponse.chats
            totalItem?.let { totalChats ->
                for (index in totalChats.indices) {
                    val chat = totalChats[index]
                    if (chat.newUser?.id != null) {
                        val compareUserId: String? = chat.newUser?.id
                        // compareUserId is non-null here, so a null targetUserId never matches.
                        if (compareUserId.equals(targetUserId, ignoreCase = true)) {
                            isBlocked = chat.isBlocked
                            blockedBy = chat.blockedBy
                        }
                    }
                }
            }
        }
        return Pair(isBlocked, blockedBy)
    }

    /**
     * Shows the self block and unblock popup to user
     */
    fun showSelfBlockUnblockPopUp(message: String) {
        DialogUtils.getInstance().showDialog(
            getString(R.string.confirm),
            message,
            Pair(R.string.unblock) {
                // The unblock request is sent only when online; otherwise a toast names the chat
                // title.
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    mViewModel.sendChatUnblockRequest(createUnblockUserRequest())
                } else {
                    makeToast(
                        resources.getString(
                            R.string.unable_unblock,
                            bundledData!!.toolBarTitle
                        )
                    )
                }
            },
            Pair(R.string.cancel) {

            },
            context = requireContext(),
        )
    }

    /**
     * Shows the other user self block popup to user
     */
    fun showOtherBlockMsgPopUp(message: String) {
        DialogUtils.getInstance().showDialog(
            getString(R.string.sign_out_switch),
            message,
            Pair(R.string.ok) {
            },
            context = requireContext(),
        )
    }

    /**
     * Forms and return the ChatGenericRequest object for unblock user api
     */
    private fun createUnblockUserRequest(): ChatGenericRequest {
        val genericRequest = ChatGenericRequest()
        genericRequest.channel = spotId
        genericRequest.userId = UserRepository.getInstance().currentUserId ?: ""
        genericRequest.target = bundledData?.targetUsers ?: ""
        // group is false, so this unblock targets a single user; a null targetUsers is sent as an
        // empty string.
        genericRequest.group = false
        return genericRequest
    }

}
