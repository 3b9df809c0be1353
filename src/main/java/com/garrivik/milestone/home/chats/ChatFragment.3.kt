package com.garrivik.milestone.home.chats

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.GroupDetailFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner, MentionsDelete,
    View.OnClickListener,
    ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly, HandleBackPress, ShowProfileIcon,
    IOneAppParameterView {

    private lateinit var binding: FragmentChatBinding
    private lateinit var chatAdapter: ChatAdapter

    private var chatsForParentMessage: Chats? = null

    private var bundledData: GroupChatBundledData? = null
    private var mIsGroupCreationShown = false
    private var mShowGroupCreationLayout = false

    /**
     * Inserts a preview chat before any upload and returns that same instance.
     * insertChatImageRequest later finds it by indexOf.
     */
    private fun insertChatPreviewImageRequest(): Chats {
        val chats = mViewModel.createPostWithImagePreview()
        hideGroupCreationSuccessScreen()
        chatAdapter.insertChatPost(chats, bundledData?.isGroupChat ?: false)
        setViewModelChatList()
        // The scroll is posted so that it runs after the insert has been applied. For example,
        // with 5 items it scrolls to position 4, and with no items it does nothing.
        notLeakyHandler.post {
            if (chatAdapter.itemCount >= 1) {
                binding.rvChat.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }
        return chats
    }

    private fun insertChatImageRequest(chats: Chats, uploadedUrl: String, w: Int, h: Int) {
        // The index is looked up before the attachment is changed, because the entry is later
        // swapped back in at this same position.
        val pos = chatAdapter.mChatList.indexOf(chats)
        (chats.attachments[0] as Attachment).height = h.toString()
        (chats.attachments[0] as Attachment).width = w.toString()
        (chats.attachments[0] as Attachment).attachmentUrl = uploadedUrl
        (chats.attachments[0] as Attachment).attachmentType = "image"
        val filePaths: MutableList<ImageFilePaths> = ArrayList()
        val imageFilePaths = ImageFilePaths()
        imageFilePaths.url = uploadedUrl
        imageFilePaths.fileState = 303
        imageFilePaths.uploaded = false
        imageFilePaths.attachment = chats.attachments[0] as Attachment
        imageFilePaths.width = w.toString()
        imageFilePaths.height = h.toString()
        filePaths.add(imageFilePaths)
        val chatsRequest = ChatGenericRequest()
        chatsRequest.channel = this.spotId
        chatsRequest.userId = UserRepository.getInstance().userInfo?.id ?: ""
        chatsRequest.userName = UserRepository.getInstance().userInfo?.name ?: ""
        if (this.chatsForParentMessage != null) {
            chatsRequest.parentMessageId = this.chatsForParentMessage!!.id
        }
        chatsRequest.type = "NORMAL"
        // Target users take precedence. The group is set only when there are no target users and a
        // group id exists.
        if (!bundledData?.targetUserArray.isNullOrEmpty()) {
            chatsRequest.targetUsers = bundledData?.targetUserArray ?: arrayOf()
        } else {
            if (bundledData?.groupId != null) {
                chatsRequest.group = bundledData?.groupId
            }
        }
        chatsRequest.attachments = chats.attachments
        // The local chat takes the request's id, so the uploader model, the stored chat and the
        // request sent with the upload all share one id.
        chats.id = chatsRequest.id
        val gson = JsonParseUtils.getGson()
        val serializeObj = gson.toJson(chatsRequest)
        val fileUploaderModel = FileUploaderModel(chatsRequest.id, System.currentTimeMillis(), filePaths, 1, serializeObj)
        uploadFileByService(fileUploaderModel)
        ChatRepository.getInstance().insertChat(chats)
        // Removing and re-adding at pos keeps the list order, and only that one row is redrawn.
        chatAdapter.mChatList.removeAt(pos)
        chatAdapter.mChatList.add(pos, chats)
        chatAdapter.notifyItemChanged(pos)
        setViewModelChatList()
        SCLogsManager.getSCLogger().logInfo("Adapter refreshed with uploading image progress view")
    }

    private fun onSubtitleClicked() {
        // A non-empty targetUsers means a direct chat, which opens that user's profile with
        // targetUsers as the user id. Otherwise the group details open.
        if (ObjectHelper.isNotEmpty(bundledData?.targetUsers)) {
            val spotUser = SpotUser()
            spotUser.id = bundledData?.targetUsers!!
            spotUser.username = bundledData?.toolBarTitle ?: ""
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", spotUser)
            FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
        } else {
            showGroupDetailFragment()
        }
    }

    private fun initBundledData() {
        // Only the first call builds the bundled data and clears notifications. Later calls change
        // nothing.
        if (bundledData == null) {
            bundledData = GroupChatBundledData(arguments)
            if (!ObjectHelper.isEmpty(bundledData?.groupId)) {
                deleteChatNotification(bundledData?.groupId)
            } else {
                if (!ObjectHelper.isEmpty(bundledData?.targetUsers)) {
                    // For a direct chat, the notification key is the target users string followed
                    // by the spot id.
                    deleteChatNotification(bundledData?.targetUsers + spotId)
                }
            }

            arguments?.let { fragmentBundle ->
                if (fragmentBundle.containsKey("showGroupCreationSuccessfulLayout")) {
                    mShowGroupCreationLayout = fragmentBundle.getBoolean("showGroupCreationSuccessfulLayout", false)
                    mIsGroupCreationShown = true
                    // The flag is taken out of the arguments once it is read, so a recreated
                    // fragment does not show the success layout a second time.
                    fragmentBundle.remove("showGroupCreationSuccessfulLayout")
                }
            }
        }
    }

    private var mGroupName: GroupName? = null
    private fun showGroupDetailFragment() {
        val bundle = Bundle()
        if (!ObjectHelper.isEmpty(bundledData?.groupId)) {
            bundle.putString("groupId", bundledData?.groupId)
        } else {
            // A direct chat has no group id, so its target users string is passed under the same
            // key.
            bundle.putString("groupId", bundledData?.targetUsers)
        }

        bundle.putString("groupName", bundledData?.toolBarTitle)
        if (!ObjectHelper.isEmpty(bundledData?.userProfileImage)) bundle.putString(
            "userProfileImage",
            bundledData?.userProfileImage
        )
        mGroupName = GroupName()
        mGroupName!!.groupName = bundledData?.toolBarTitle
        bundle.putParcelable("group_name", mGroupName)
        bundle.putString("EXTRA_FROM", "FROM_CHAT")
        // Nothing is loaded while the fragment has no activity.
        if (activity != null) {
            FragmentUtils.getInstance()
                .loadFragmentWithTagForAdd(activity as Activity, GroupDetailFragment::class.java, bundle, true, true)
        }
    }

    // Reads the view model's subscription channel on the IO context and handles each item on the main context.
    private fun consumeData() {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            mViewModel.subscribeChannel.consumeEach { msg ->
                withContext(coroutineContextProvider.main) {
                    onSubscribeItem(msg)
                }
            }
        }
    }
}
