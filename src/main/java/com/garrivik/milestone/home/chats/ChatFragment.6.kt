package com.garrivik.milestone.home.chats

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.push_notification.NotificationDataManager
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.search.adapter.SearchableAdapter
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NotificationUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions", "UselessCallOnNotNull")
class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks,
    GenericTextWatcherListner, MentionsDelete, View.OnClickListener,
    ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly,
    HandleBackPress, ShowProfileIcon, IOneAppParameterView {

    lateinit var chatAdapter: ChatAdapter
    lateinit var binding: FragmentChatBinding

    var bundledData: GroupChatBundledData? = null
    private var mGroupName: GroupName? = null
    private var menuItemInfo: MenuItem? = null

    //Show the 'Add users' UI when the group is successfully created
    var mShowGroupCreationLayout = false

    //For handling UI in search mode
    private var mSelectedChat: List<Chats>? = null
    private var isItemSelected = false
    var searchText: String? = null
    var mIsScrollBottomViewVisible: Boolean = false
    private var isReplyMessage = false
    private var chatsForParentMessage: Chats? = null
    var userChatEdit: MentionsEditText? = null

    //UserName popup
    private var listPopupWindow: ListPopupWindow? = null
    private var searchableAdapter: SearchableAdapter? = null
    private var genericTextWatcher: GenericTextWatcher? = null
    //End UserName popup
    private var toolbarTitle: String? = ""

    companion object

    /**
     * Method to show or hide the group creation success layout, view created and controlled
     * from code
     *
     * @param show true to add the layout, false to remove it
     */
    fun setGroupCreationSuccessfulUI(show: Boolean) {
        if (show) {
            val context = binding.root.context
            val groupCreationSuccessfulLayout = GroupCreationSuccessfulLayout(context)
            val relativeParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            groupCreationSuccessfulLayout.layoutParams = relativeParams
            groupCreationSuccessfulLayout.id = R.id.group_creation_layout
            binding.root.addView(groupCreationSuccessfulLayout)
            groupCreationSuccessfulLayout.setAddUsersClickListener(object :
                GroupCreationSuccessfulLayout.AddUsersClickListener {
                override fun navigateToAddUsersScreen() {
                    // The click may arrive after the fragment is detached, so navigation only
                    // happens while the view, activity and attachment are all present.
                    if (view != null && activity != null && isAdded
                    ) {
                        val bundle = Bundle()
                        bundle.putString(
                            "groupId", bundledData?.groupId
                        )
                        if (activity != null) {
                            FragmentUtils.getInstance()
                                .loadFragmentWithTagForAdd(
                                    activity, AddUsersFragment::class.java,
                                    bundle, addToBackStack = true, shouldAnimate = true
                                )
                        }
                    }
                }
            })
        } else {
            // Finds the layout by the id assigned when it was added, so only the instance created
            // above can be removed.
            val groupLayout = binding.root.findViewById<GroupCreationSuccessfulLayout>(
                R.id.group_creation_layout
            )
            // Reset before removal so the layout is not shown again for this group.
            mShowGroupCreationLayout = false
            groupLayout.visibility = View.GONE
            binding.root.removeView(groupLayout)
        }
    }

    /**
     * Delete chat notifications if any
     */
    private fun deleteChatNotification(notificationId: String?) {
        // Nothing to delete when the chat has no notification id.
        notificationId ?: return

        //Remove chat specific notifications if remaining
        NotificationDataManager.getInstance().deletePushNotification(notificationId)
        //Cancel chat specific notifications
        if (activity != null) {
            // The system notification is cancelled by the id string's hashCode, not by the string
            // itself.
            NotificationUtils.getInstance().cancelNotification(
                notificationId.hashCode(), getSpotId(),
                isGroupSpecificNotification = false
            )
        }
    }

    /**
     * Is search view mode/
     *
     * @return yes / No
     */
    fun isSearchViewMode(): Boolean {
        // Search mode is derived from the search bar's visibility, not from a separate flag.
        return binding.clSearch.visibility == View.VISIBLE
    }

    /**
     * Hide search bar layout when user clicks on close button on search bar. It will show toolbar
     * items again.
     */
    private fun hideSearchBarInView() {
        // Search text is cleared in the view model before the query view, so both stay empty when
        // the query listener fires.
        searchText = null
        getMViewModel().setSearchText(searchText)
        binding.svSearch.setQuery(null, false)

        //Clear Search state
        clearSearchState()

        //Clear selection state
        isItemSelected = false
        // Restore the group title that selection mode may have replaced.
        setToolBarTitle(bundledData?.toolBarTitle)
        PreferenceManager.saveChatInSelectionMode(false)
        if (ObjectHelper.isNotEmpty(mSelectedChat)) {
            mSelectedChat = null
        }
        // Menu visibility is set before invalidating, so the rebuilt menu picks up the
        // normal-group state.
        setMenuItemVisibility(menuItemInfo, isNormalGroup())
        activity?.invalidateOptionsMenu()
        //Hide search bar layout
        binding.clSearch.visibility = View.GONE
        getMViewModel().setSearchViewMode(false)
        // The unread counter is zeroed along with hiding, so a later show does not display a stale
        // count.
        if (binding.chatScrollBottomView.visibility == View.VISIBLE) {
            mIsScrollBottomViewVisible = false
            binding.chatScrollBottomView
                .setChatCount(0)
            binding.chatScrollBottomView
                .visibility = View.GONE
        }
    }

    /**
     * Hide user typing layout.
     */
    @SuppressLint("DefaultLocale")
    private fun hideUserTypingView() {
        updateSubtitle()
    }

    /**
     * Show user typing layout.
     *
     * @param typingStatusString Typing status text.
     */
    @SuppressLint("DefaultLocale")
    private fun showUserTypingView(typingStatusString: String?) {
        // A hidden fragment never updates the subtitle. In search mode the typing status is
        // blanked rather than shown.
        if (isHidden) return
        //Show typing status only if not in search mode
        if (isSearchViewMode()) {
            setSubtitle("")
        } else {
            setSubtitle(typingStatusString ?: "")
        }
    }

    /**
     * Clear previous search state
     */
    private fun clearSearchState() {
        // Runs on the main dispatcher because it touches views and notifies the adapter; callers
        // return before the reset is applied.
        CoroutineScope(coroutineContextProvider.main)
            .launch {
                binding.tvCount.visibility = View.GONE
                binding.tvCount.text = ""
                ColoriseUtil.coloriseImageView(
                    binding.ivNext,
                    ContextCompat.getColor(requireContext(), R.color.next_prev_button_disabled)
                )
                binding.ivNext.isEnabled = false
                ColoriseUtil.coloriseImageView(
                    binding.ivPrev,
                    ContextCompat.getColor(requireContext(), R.color.next_prev_button_disabled)
                )
                binding.ivPrev.isEnabled = false

                //Clear all chats search objects
                for (c in 0 until chatAdapter.mChatList.size) {
                    val chats = chatAdapter.mChatList[c]
                    //Reset chat message search indexes
                    if (chats.startIndex > -1 && chats.endIndex > -1) {
                        chats.startIndex = -1
                        chats.endIndex = -1
                        chatAdapter.notifyItemChanged(c)
                    }
                }
            }
    }

    /**
     * Calculate subtitle in chat screen. In normal group it should be "Tap here for group
     * info", in One on One chat it should be "contact info" and for other groups it is
     * left unchanged.
     */
    private fun updateSubtitle() {
        // Deferred by 200 ms. A selection always wins and hides the subtitle; an empty groupId is
        // treated as a one-on-one chat.
        notLeakyHandler.postDelayed({
            val hasSelection = ObjectHelper.isNotEmpty(mSelectedChat)
            //Hide subtitle when user selects any chat
            if (hasSelection) {
                setSubtitle(null)
            } else {
                if (ObjectHelper.isEmpty(bundledData?.groupId)) {
                    //Single Chat
                    if (!isHidden) {
                        setSubtitle(getString(R.string.tap_contact_info))
                    }
                } else {
                    //Group chats
                    if (!isHidden && isNormalGroup()) {
                        setSubtitle(getString(R.string.tap_group_info))
                    }
                }
            }
        }, 200L)
    }

    /**
     * Set the toolbar title
     *
     * @param toolbarTitle String which we need to set to title.
     */
    private fun setToolBarTitle(toolbarTitle: String?) {
        // The title is only recomputed and set while the fragment is visible.
        if (!isHidden) {
            this.toolbarTitle = getToolbarTitle(toolbarTitle)
            runOnUIThread { setTitle(this.toolbarTitle) }
        }
    }

    /**
     * Get toolbar text based on the latest group name in the group name objects.
     * @param toolbarTitle Group title, In some cases it belongs to title, otherwise it will come from
     * group name object.
     *
     * @return Title to show for a Group
     */
    private fun getToolbarTitle(toolbarTitle: String?): String? {
        //Group  Title
        var toolbarTitle = toolbarTitle
        // Once mGroupName is set its name always overrides the passed title, even when that name
        // is null.
        if (mGroupName != null) {
            toolbarTitle = mGroupName?.groupName
        }
        return toolbarTitle
    }

    /**
     * Preview the selected message
     * @param chat Chat which user wants to reply
     */
    private fun replyChatMessage(chat: Chats) {
        // The reply state is kept both here and in the view model so both agree on the parent
        // message.
        isReplyMessage = true
        chatsForParentMessage = chat
        getMViewModel().setReplyMessage(isReplyMessage)
        getMViewModel().setChatsForParentMessage(chatsForParentMessage)
        // Focus is requested first so the keyboard opens on the message field.
        userChatEdit?.requestFocus()
        DisplayUtils.getInstance().showKeyboard(userChatEdit)
        //Show message preview
        binding.rlReplyPreview
            .showPreview(chat)
    }

    private fun setIsReplied(isReplied: Boolean) {
        isReplyMessage = isReplied
        getMViewModel().setReplyMessage(isReplyMessage)
    }

    private fun getChatsForParentMessage(): Chats? {
        return chatsForParentMessage
    }

    /**
     * Clear current selected chat
     */
    fun clearChatsForParentMessage() {
        // Only the parent chat is cleared; the reply flag keeps its current value.
        getMViewModel().setChatsForParentMessage(null)
        chatsForParentMessage = null
    }

    /**
     * Hide message preview
     */
    private fun hideReplyPreview() {
        binding.rlReplyPreview
            .hidePreview()
    }

    /**
     * Start video trimmer activity
     */
    private fun startVideoTrimmerActivity(videoFilePath: String?, assetId: String?) {
        // An empty path is logged and the trimmer is not opened.
        if (ObjectHelper.isEmpty(videoFilePath)) {
            SCLogsManager.getSCLogger().logError("Unable to proceed, video file path is empty")
            return
        } else {
            SCLogsManager.getSCLogger().logInfo("Proceeding with video file path: $videoFilePath")
        }
        val bundle = Bundle()
        bundle.putString("extra_video_path", videoFilePath)
        bundle.putString("extra_asset_id", assetId)

        FragmentUtils.getInstance()
            .loadVideoTrimFragment(
                requireActivity(), bundle, true,
                this, 301
            )
    }

    /**
     * Show Mentions User Pop-UP list
     *
     * @param userList user list
     */
    private fun showPopupList(userList: List<SpotUser>) {
        // Empty input always closes the mentions list instead of showing it.
        if (userChatEdit?.text.toString().isEmpty()) {
            dismissMentionsPopUpWindow(listPopupWindow)
        } else {
            val activity = activity
            if (activity != null) {
                // The popup is created once and reused; an open one is dismissed before it is
                // reconfigured.
                if (listPopupWindow == null) {
                    listPopupWindow = ListPopupWindow(activity)
                } else {
                    dismissMentionsPopUpWindow(listPopupWindow)
                }
                // Non-modal so the user can keep typing while the list is shown.
                listPopupWindow?.isModal = false
                // A new adapter is built on every call from the latest matching users.
                searchableAdapter = SearchableAdapter(
                    requireActivity(), userList
                )
                listPopupWindow?.setAdapter(searchableAdapter)
                listPopupWindow?.anchorView = userChatEdit
                listPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                listPopupWindow?.setDropDownGravity(Gravity.BOTTOM)
                // INPUT_METHOD_NEEDED keeps the soft keyboard open above the list.
                listPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                listPopupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(activity, android.R.drawable.editbox_dropdown_light_frame)
                )
                // The clicked position goes to the shared text watcher, which inserts the mention.
                listPopupWindow?.setOnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                    onClickUserOnPopUpList(
                        getGenericTextWatcher(),
                        i
                    )
                }
                listPopupWindow?.show()
            }
        }
    }

    fun getGenericTextWatcher(): GenericTextWatcher {
        // Created lazily once and bound to the userChatEdit present at first call; later calls
        // return the same watcher.
        if (genericTextWatcher == null) {
            genericTextWatcher = GenericTextWatcher(userChatEdit, this)
        }
        return genericTextWatcher!!
    }

    /**
     * Dismiss the popup window
     *
     * @param listPopupWindow PopUpWindow
     */
    private fun dismissMentionsPopUpWindow(listPopupWindow: ListPopupWindow?) {
        // Any exception from dismissing is logged as a warning and not rethrown.
        try {
            if (listPopupWindow != null && listPopupWindow.isShowing) {
                listPopupWindow.dismiss()
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

}
