package com.garrivik.milestone.home.chats

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.FragmentManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView

/**
 * Chat screen for one or group conversations, with multi-select deletion, search mode and an
 * embedded mode whose arguments come from setParameters.
 */
class ChatFragment : BaseFragment(),
        BottomSheetCustomCallbacks,
        GenericTextWatcherListner,
        MentionsDelete,
        View.OnClickListener,
        ChatReplyPreviewCard.ReplyCardPreviewListener,
        BackAndTitleOnly,
        HandleBackPress,
        ShowProfileIcon, IOneAppParameterView  {

    companion object

    private var bottomSheetFragment: BottomSheetFragment? = null
    private var listPopupWindow: ListPopupWindow? = null

    private var isItemSelected: Boolean = false
    private var mSelectedChat: MutableList<Chats>? = null

    lateinit var chatAdapter: ChatAdapter
    private var genericTextWatcher: GenericTextWatcher? = null

    private var downloader: DownloadFileFromURL? = null

    lateinit var binding: FragmentChatBinding
    var userChatEdit: MentionsEditText? = null
    var bundledData: GroupChatBundledData? = null
    var mIsScrollBottomViewVisible = false


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_info -> {
                showGroupDetailFragment()
            }
            R.id.item_delete -> {
                if (isItemSelected) {
                    val deleteChats = ArrayList<String>()
                    mSelectedChat!!.forEach { (id) ->
                        deleteChats.add(id)
                    }
                    showDeleteConfirmationDialog(deleteChats)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }


    private fun removeSelectedChats() {
        val mChatList = chatAdapter.mChatList
        // Always removes the head of mSelectedChat, so the loop ends even for chats no longer in
        // the adapter list; those are unselected but not redrawn.
        while (ObjectHelper.isNotEmpty(mSelectedChat)) {
            val chats = mSelectedChat!![0]
            chats.isSelected = false
            val index = mChatList.indexOf(chats)
            if (index > -1) {
                chatAdapter.showSelectedChats(chats, index, bundledData?.isGroupChat() ?: false)
                setViewModelChatList()
            }
            mSelectedChat?.remove(chats)
        }
    }

    private fun showDeleteConfirmationDialog(deleteChats: List<String>) {
        activity?.let { activity ->
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
            val title: SCTextView = dialogView.findViewById(R.id.tv_alert_title)
            val message: SCTextView = dialogView.findViewById(R.id.tv_alert_message)

            ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
            title.setText(R.string.delete)
            message.setText(R.string.delete_confirmation)

            val builder = AlertDialog.Builder(activity)
            builder.setView(dialogView)
                    .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                        sendDeleteChatRequest(deleteChats)
                        // Selection state is cleared only after the request is sent, because
                        // deleteChats was already built from mSelectedChat.
                        isItemSelected = false
                        activity.invalidateOptionsMenu()
                        mSelectedChat = null
                        // The selection flag is stored in preferences and read by handleBack, so
                        // it must be reset or Back would still try to leave selection mode.
                        PreferenceManager.saveChatInSelectionMode(false)
                        initToolBarTitle()
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                        dialog.dismiss()
                    }
                    .setCancelable(false)
            val dialog = builder.create()
            dialog.show()
            // AlertDialog buttons exist only after show(); colouring them earlier would hit null.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.context).primaryColor)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.context).greyTextColor)
        }
    }

    private fun sendDeleteChatRequest(deleteChats: List<String>) {
        getMViewModel().sendChatDeleteRequest(getMViewModel().getGroupChatId(), deleteChats)
        SCLogsManager.getSCLogger().logInfo("Chat Delete Request Send")
        deleteChats.forEach { chatId ->
            val chat = getMViewModel().getChatFromChatList(chatId)
            val position = getMViewModel().getChatPositionFromChatList(chatId)
            if (!ObjectHelper.isEmpty(chat)) {
                chat?.isDeleted = true
                chat?.text = "This message was deleted"
                chat?.isSelected = false
                chat?.let {
                    ChatRepository.getInstance().updateChatIsDeleted(it.text, it.isDeleted, it.isSelected, it.id)
                }
                // Replaces the adapter item only if the same chat is still at that position, so a
                // list that shifted since the lookup is not overwritten with the wrong chat.
                if (chatAdapter.mChatList.size > position && ObjectHelper.isExactlySame(chatAdapter.mChatList[position].id, chatId)) {
                    chatAdapter.mChatList[position] = chat!!
                }
            }
            // Unsynced chats: stop a pending attachment upload, or else drop the queued offline request
            val isAttachmentPresent = ObjectHelper.getSize(chat?.attachments) > 0
            if (isAttachmentPresent && chat?.isSynched == false) {
                val intent = Intent(activity, UploadAttachmentService::class.java)
                intent.action = "action_stop_upload"
                intent.putExtra("com.evmemex.talk.extra_post_id", chatId)
                activity?.startService(intent)
                // An unsynced chat with attachments only has its upload stopped; its offline
                // request is not deleted here.
                return@forEach
            }
            // A chat that is not found counts as synched, so no offline request is deleted for it.
            val synched = chat?.isSynched ?: true
            if (!synched) {
                OfflineRequestRepository.getInstance().deleteOfflineRequest(chatId)
            }
        }
        // In search mode the full list is requested again after deletion.
        markChatDeleteInChatList()
        if (isSearchViewMode()) {
            getMViewModel().sendInitialChatListRequest()
        }
    }


    override fun handleBack() {
        // Back first leaves selection mode, then search mode, and only then leaves the screen.
        val chatinselectionMode = PreferenceManager.isChatinselectionMode()
        if (chatinselectionMode) {
            PreferenceManager.saveChatInSelectionMode(false)
            activity?.invalidateOptionsMenu()
            removeSelectedChats()
            mSelectedChat = null
            isItemSelected = false
            initToolBarTitle()
        } else if (isSearchViewMode()) {
            getMViewModel().sendInitialChatListRequest()
        } else {
            // Clears the stored conversation target so no later screen reuses it.
            PreferenceManager.saveTargetUserId("")
            PreferenceManager.saveGroupId("")

            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            // In embedded mode only the current host fragment is finished
            if (BaseApplication.configDetails.isEmbeddedMode) {
                finishCurrentFragment()
            } else {
                // Inclusive pop removes this fragment's entry and everything above it.
                fragmentManager?.popBackStackImmediate(ChatFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            // When the chat was not opened from the directory, the home fragment is told to reload
            // its chat list.
            if (bundledData != null && bundledData?.fromDirectory == false) {
                val fragment: SpotHomeFragment? =
                        fragmentManager?.findFragmentByTag(SpotHomeFragment::class.java.simpleName) as SpotHomeFragment?
                fragment?.apply {
                    mSelectedTab = 17
                    loadChatListFragment()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops pending handler work so nothing touches the view after it is gone.
        notLeakyHandler.removeCallbacksAndMessages(null)
        setSubtitle("")
        genericTextWatcher = null
        // The callback is detached before dismissing, so the sheet keeps no reference to this
        // fragment's destroyed view.
        bottomSheetFragment?.setCallback(null)
        bottomSheetFragment?.dismiss()
        userChatEdit?.setOnClickListener(null)
        userChatEdit = null
        binding.chatScrollBottomView.setScrollBottomListener(null)
        listPopupWindow?.dismiss()

        // The persisted selection flag would otherwise carry over to the next chat screen.
        PreferenceManager.saveChatInSelectionMode(false)
        mSelectedChat = null
        downloader?.cancelTask()
        downloader = null
        removeListener()
        super.onDestroyView()
    }

    private var isScreenVisible: Boolean = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isScreenVisible = !hidden
        when {
            hidden -> {
                setSubtitle("")
                removeTitleListener()
            }
            else -> {
                initToolBarTitle()
                setupActionBar()
                addTitleListener()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments still get onResume, so only the visible one resumes the view model and
        // redraws the toolbar.
        if (!isHidden) {
            getMViewModel().resume()
            initToolBarTitle()
            setupActionBar()
            if (isItemSelected) {
                // In selection mode the title shows the selected count, with 0 if the list is
                // null.
                setToolBarTitle(getString(R.string.selected_count, mSelectedChat?.size ?: 0))
            }
        }
        activity?.invalidateOptionsMenu()
    }

    override fun onPause() {
        super.onPause()
        getMViewModel().pause()
        DisplayUtils.getInstance().hideKeyboard(userChatEdit)
    }

    override fun onDestroy() {
        super.onDestroy()
        getMViewModel().clearData()
        PreferenceManager.saveChatInSelectionMode(false)
    }

    private fun dismissPopUp() {
        dismissMentionsPopUpWindow()
    }

    private fun loaderTimeout() {
        showHideLoaderChip(false)
        // The error view is shown only when the timeout ends with nothing loaded.
        if (chatAdapter.mChatList.isEmpty()) {
            binding.rvChat.visibility = View.GONE
            binding.rlUserChatTypeLayout.visibility = View.GONE
            binding.chatError.visibility = View.VISIBLE
            binding.viewHorizontalLine.visibility = View.GONE
        }
    }

    private fun onChatCleared() {
        SCLogsManager.getSCLogger().logDebug("User has Cleared the Chat. Removing Chat Data from Adapter")
        // Clearing is skipped when the adapter is already empty, so no extra list request is sent.
        if (ObjectHelper.isNotEmpty(chatAdapter.mChatList)) {
            updateContent(null, null, mutableListOf())
            getMViewModel().sendInitialChatListRequest()
            mIsScrollBottomViewVisible = false
            binding.chatScrollBottomView.setChatCount(0)
            binding.chatScrollBottomView.visibility = View.GONE
        }
    }

    private fun openPostViaDeepLink(openPostViaDeepLink: OpenPostViaDeepLink) {
        val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        // The deep link is ignored unless this chat screen is the current fragment.
        if (currentFragment !is ChatFragment) {
            return
        }
        val postId = openPostViaDeepLink.postId
        val channelId = openPostViaDeepLink.channelId

        // Both ids are required to open the post; otherwise the event is dropped.
        if (postId != null && channelId != null) {
            val bundle = Bundle().apply {
                putString("post_id", postId)
                putBoolean("from_notification", false)
                putString("channel_id", channelId)
                putInt("STATE", 0)
            }
            activity?.let { activity ->
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, FeedDetailFragment::class.java, bundle, true, false)
            }
        }
    }

    private fun onChatDisabled() {
        Toast.makeText(context, getString(R.string.admin_disabled_chat), Toast.LENGTH_SHORT).show()
    }

    /**
     * Set Parameters In Arguments
     */
    override fun setParameters(names: List<String>?, values: List<String>?) {
        // Embedded Mode specific
        if (BaseApplication.configDetails.isEmbeddedMode && names != null ) {
            // Any earlier arguments are replaced. The incoming keys are mapped to this fragment's
            // own keys, so both "userName" and "groupName" fill "groupName", and both "userId" and
            // "targetUsersId" fill "targetUsersId".
            arguments = Bundle()
            for (i in names.indices) {
                val name = names[i]
                when (name) {
                    "userName" ->
                        arguments?.putString("groupName", values?.get(i))

                    "userId" ->
                        arguments?.putString("targetUsersId", values?.get(i))

                    "groupId" ->
                        arguments?.putString("groupId", values?.get(i))

                    "userProfileImage" ->
                        arguments?.putString("userProfileImage", values?.get(i))

                    "from_notification" ->
                        arguments?.putBoolean("from_notification", values?.get(i).toBoolean())

                    "groupName" ->
                        arguments?.putString("groupName", values?.get(i))

                    "chatId" ->
                        arguments?.putString("chatId", values?.get(i))

                    "targetUsersId" ->
                        arguments?.putString("targetUsersId", values?.get(i))
                }
            }
        }
    }

}
