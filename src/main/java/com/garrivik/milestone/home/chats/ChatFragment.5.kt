package com.garrivik.milestone.home.chats

import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.search.adapter.SearchableAdapter
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.scrollListener.EndlessScrollListener
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner, MentionsDelete,
    View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly, HandleBackPress,
    ShowProfileIcon, IOneAppParameterView {

    private var mIsGroupCreationShown = false
    internal var mShowGroupCreationLayout = false
    internal var bundledData: GroupChatBundledData? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    internal var scrollListener: EndlessScrollListener? = null
    internal lateinit var binding: FragmentChatBinding
    internal lateinit var chatAdapter: ChatAdapter
    internal var mIsScrollBottomViewVisible: Boolean = false
    internal var mChatBadgeCount = 0
    private var mSelectedChat: MutableList<Chats>? = null
    private var searchableAdapter: SearchableAdapter? = null

    /**
     * Hiding resets the badge to zero so a later show starts counting afresh; an INVISIBLE view
     * matches neither branch.
     */
    internal fun showHideChatScrollIcon(show: Boolean) {
        if (show && binding.chatScrollBottomView.visibility == View.GONE) {
            SCLogsManager.getSCLogger().logDebug("Chat Scroll Showing ScrollBottomView")
            binding.chatScrollBottomView.visibility = View.VISIBLE
            mIsScrollBottomViewVisible = true
        } else if (binding.chatScrollBottomView.visibility == View.VISIBLE) {
            SCLogsManager.getSCLogger().logDebug("Chat Scroll Hiding ScrollBottomView")
            binding.chatScrollBottomView.visibility = View.GONE
            mIsScrollBottomViewVisible = false
            mChatBadgeCount = 0
            binding.chatScrollBottomView.setChatCount(mChatBadgeCount)
        }
    }

    @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
    private fun scrollToChat(chats: Chats?, prevSelectionId: String?) {
        if (chats != null) {
            val mChatList: MutableList<Chats> = chatAdapter.mChatList
            val index = mChatList.indexOf(chats)
            if (index > -1) {
                var indexToHighlight = -1
                run loop@{
                    // Only the first item whose id matches prevSelectionId is un-highlighted; if
                    // it is the same chat as the target, it is highlighted again below.
                    mChatList.forEachIndexed { i, p ->
                        if (ObjectHelper.isSame(prevSelectionId, p.id)) {
                            p.isHighlight = false
                            indexToHighlight = i
                            return@loop
                        }
                    }
                }
                if (indexToHighlight > -1) {
                    chatAdapter.notifyItemChanged(indexToHighlight)
                }
                mChatList[index].isHighlight = true
                chatAdapter.notifyItemChanged(index)
                binding.rvChat.scrollToPosition(index)
            }
        }
    }

    private fun onClickUserOnPopUpList(genericTextWatcher: GenericTextWatcher, position: Int) {
        val userNameMetaInfoList = genericTextWatcher.userNameMetaInfoList
        if (genericTextWatcher.formattedCommentText == null) genericTextWatcher.formattedCommentText =
            ""
        genericTextWatcher.formattedCommentText =""

        val startIndex: Int = genericTextWatcher.userTagStartIndex
        val selectedItem = searchableAdapter?.filteredData?.get(position)
        // Inclusive end: a tag starting at 4 for the name "Ann" gives 4 + 3 - 1 = 6.
        val endIndex =
            genericTextWatcher.userTagStartIndex + (selectedItem?.name?.length ?: 0) - 1
        val userNameMetaInfo = UserNameMetaInfo()
        userNameMetaInfo.setUserId(selectedItem?.id)
        userNameMetaInfo.setName(selectedItem?.name)
        userNameMetaInfo.setStart(startIndex)
        userNameMetaInfo.setEnd(endIndex)
        val actualNameLength = userNameMetaInfo.name.length
        userNameMetaInfoList.add(userNameMetaInfo)
        userNameMetaInfoList.sort()
        val size = userNameMetaInfoList.size

        var indexOfSameUser = -1
        run loop2@{
            for (i in 0 until size) {
                val uTemp = userNameMetaInfoList[i]

                if (userNameMetaInfo.name.equals(uTemp.name, true) &&
                    userNameMetaInfo.start == uTemp.start &&
                    userNameMetaInfo.end == uTemp.end
                ) {
                    indexOfSameUser = i
                    return@loop2
                }
            }
        }
        // Every mention after the new one in sorted order is shifted by the inserted name's
        // length; earlier ones keep their offsets.
        if (indexOfSameUser > -1) {
            for (i in indexOfSameUser + 1 until size) {
                val uTemp = userNameMetaInfoList[i]
                genericTextWatcher.updateUserMetaInfo(uTemp, actualNameLength)
            }
        }
        userNameMetaInfoList.sort()
        // Read before userTagLength is reset two lines below, so the replaced span still covers
        // the typed search text.
        val endIndexForMentions: Int =
            startIndex + genericTextWatcher.userTagLength
        genericTextWatcher.lastUserSearch = ""
        genericTextWatcher.userTagLength = 0
        getUserChatEditText()?.insertMention(
            userNameMetaInfo, genericTextWatcher.editText.text, startIndex,
            endIndexForMentions
        )
        genericTextWatcher.listner.dismissMentionsPopUpWindow()
        // Both lengths are synced after the insertion, so the next edit is measured against the
        // text that now holds the mention.
        genericTextWatcher.currentTextLength = genericTextWatcher.editText.text.length
        genericTextWatcher.previousTextLenth = genericTextWatcher.currentTextLength
    }

    private fun showHideLoaderChip(show: Boolean) {
        // The view model keeps the requested state even offline; the chip itself appears only when
        // connected.
        getMViewModel().setLoaderChipVisible(show)
        val connected = NetworkUtils.getInstance().isNetworkConnected
        if (connected && show) {
            binding.loaderChip.visibility = View.VISIBLE
        } else binding.loaderChip.visibility = View.GONE
    }

    private fun showHideChatErrorView(show: Boolean) {
        binding.chatError.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun insertChatInChatList(chats: Chats?) {
        hideGroupCreationSuccessScreen()
        chatAdapter.insertChatPostList(
            chats, bundledData?.isGroupChat ?: false
        )
        setViewModelChatList()
        // Posted so the scroll runs on a later main-thread pass, after the insertion has been
        // applied.
        getNotLeakyHandler().post {
            if (chatAdapter.itemCount >= 1) {
                binding.rvChat.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }
    }

    private fun updateContent(startId: String?, direction: String?, chatsList: MutableList<Chats>) {
        if (ObjectHelper.isNotEmpty(chatsList)) {
            hideGroupCreationSuccessScreen()
        }
        // Selection is carried over only on a load with no startId; matching uses the equality of
        // Chats.
        if (ObjectHelper.getSize(mSelectedChat) > 0 && ObjectHelper.isEmpty(startId)) {
            chatsList.forEach {
                if (mSelectedChat?.contains(it) == true) {
                    it.isSelected = true
                }
            }
        }
        chatAdapter.setmPostList(chatsList, bundledData?.isGroupChat ?: false, startId, direction)
        setViewModelChatList()
        scrollListener?.reset()
    }

    private fun updateChatPostList(chats: Chats?) {
        hideGroupCreationSuccessScreen()
        chatAdapter.insertChatPostList(
            chats, bundledData?.isGroupChat ?: false
        )

        setViewModelChatList()
        // While the jump-to-bottom button shows, a new message bumps its badge instead of moving
        // the list.
        if (mIsScrollBottomViewVisible) {
            mChatBadgeCount++
            binding.chatScrollBottomView.setChatCount(mChatBadgeCount)
        } else {
            val count = chatAdapter.mChatList.size
            val lastItemVisible = linearLayoutManager?.findLastVisibleItemPosition() ?: -1
            // Auto-scroll only when the user is already near the end: with 40 items, a last
            // visible position of 35 or more scrolls to 39; anything earlier leaves the position
            // alone.
            if (count > 0 && lastItemVisible >= count - 5) {
                binding.rvChat.scrollToPosition(count - 1)
            }
        }
        scrollListener?.reset()
    }

    @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
    private fun updateChatListAndScrollToPosition(startId: String?, direction: String?, chatsList: MutableList<Chats>?) {
        if (ObjectHelper.isNotEmpty(chatsList)) {
            hideGroupCreationSuccessScreen()
        }
        if (ObjectHelper.getSize(mSelectedChat) > 0 &&
            ObjectHelper.isEmpty(startId) && chatsList != null
        ) {
            chatsList.forEach {
                if (mSelectedChat?.contains(it) == true) {
                    it.isSelected = true
                }
            }
        }
        if (chatsList != null) {
            chatAdapter.setmPostList(chatsList, bundledData?.isGroupChat ?: false, startId, direction)
            setViewModelChatList()
            // An empty list gives -1, which scrollToPosition ignores.
            scrollToPosition(chatsList.size - 1)
        }
        scrollListener?.reset()
    }

    private fun updateContentAndScrollToPosition(startId: String?, direction: String?, position: Int) {
        val size = chatAdapter.mChatList.size
        if (size > 0) {
            hideGroupCreationSuccessScreen()
        }
        // Nothing is refreshed or scrolled while the jump-to-bottom button is visible.
        if (!mIsScrollBottomViewVisible) {
            val mChatList: MutableList<Chats> = chatAdapter.mChatList
            chatAdapter.setmPostList(mChatList, bundledData?.isGroupChat ?: false, startId, direction)
            setViewModelChatList()
            scrollToPosition(position)
            scrollListener?.reset()
        }
    }

    internal fun scrollToPosition(position: Int) {
        // Negative positions, such as size - 1 on an empty list, are ignored.
        if (position < 0) {
            return
        }
        binding.rvChat.scrollToPosition(position)
    }

    private fun editChatInChatList(index: Int, pString: String?, chats: Chats?) {
        chatAdapter.editmChatPostList(
            index, pString, bundledData?.isGroupChat ?: false, chats
        )
        setViewModelChatList()
    }

    private fun markChatDeleteInChatList() {
        val mChatList: MutableList<Chats> = chatAdapter.mChatList
        chatAdapter.setmChatPostList(mChatList, bundledData?.isGroupChat ?: false)
        setViewModelChatList()
    }

    internal fun uploadFileByService(fileUploaderModel: FileUploaderModel) {
        // Without an attached activity the upload is neither started nor recorded in the
        // repository.
        val appContext = getActivity()?: return
        val uploadServiceIntent = Intent(appContext, UploadAttachmentService::class.java)
        uploadServiceIntent.action = "action_start_upload"
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_post_create_request", fileUploaderModel as Parcelable
        )
        uploadServiceIntent.putExtra("com.evmemex.talk.extra_channel_id", getSpotId())
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_group_chat_id", getMViewModel().groupChatId
        )
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_post_type", "chat"
        )
        val componentName = appContext.let {
            SCLogsManager.getSCLogger().logDebug("Starting upload")
            appContext.startService(
                uploadServiceIntent
            )
        }

        if (componentName == null) {
            SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null")
        }

        // Recorded against the group chat by the model's uniqueId after the service start is
        // requested, whether or not the start succeeded.
        ChatRepository.getInstance()
            .insertUploadFilesToServer(getMViewModel().groupChatId, fileUploaderModel.uniqueId)
        clearChatsForParentMessage()
    }

    private fun hideGroupCreationSuccessScreen() {
        if (mIsGroupCreationShown) {
            // The flag is cleared before the activity check, so with no activity the layout flag
            // and UI are left as they are and this is not attempted again.
            mIsGroupCreationShown = false
            getActivity()?: return
                mShowGroupCreationLayout = false
                setGroupCreationSuccessfulUI(false)
        }
    }
}
