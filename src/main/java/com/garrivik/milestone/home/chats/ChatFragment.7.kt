package com.garrivik.milestone.home.chats

import android.text.util.Linkify
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.search.adapter.SearchableAdapter
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner,
    MentionsDelete, View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly,
    HandleBackPress, ShowProfileIcon, IOneAppParameterView {
    /**
     * When true, handleAnyBlockedCase shows the self-unblock popup instead of the other-user
     * message.
     */
    private var isBlocked = false
    var searchText: String? = null
    private var menuItemDelete: MenuItem? = null
    private var menuItemInfo: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    // Specifies the count of chat messages that are not visible in the viewport
    var mChatBadgeCount = 0
    // Specifies the visibility status of the scroll down view, which is displayed when new messages are available.
    var mIsScrollBottomViewVisible = false
    private var isItemSelected = false
    lateinit var binding: FragmentChatBinding
    private var blockedBy: List<BlockedBy>? = null
    private var listPopupWindow: ListPopupWindow? = null
    var userChatEdit: MentionsEditText? = null
    private var searchableAdapter: SearchableAdapter? = null
    private var mSelectedChat: List<Chats>? = null
    var bundledData: GroupChatBundledData? = null
    override fun afterTextChanged(text: String?) {

        // Text made only of whitespace or control characters (all chars <= ' ') counts as empty:
        // sending is disabled and the media button comes back. Null text goes to the else branch
        // and enables sending.
        if (text != null && text.trim { it <= ' ' }.isEmpty()) {
            binding.ivUserChatReply.isEnabled = false
            ColoriseUtil.coloriseImageView(binding.ivUserChatReply, AppTheme.getInstance(binding.ivUserChatReply.context).getPrimaryLightColor())
            binding.chatMedia.visibility = View.VISIBLE
        } else {
            binding.ivUserChatReply.isEnabled = true
            binding.chatMedia.visibility = View.GONE
            binding.ivUserChatReply.visibility = View.VISIBLE
            // Runs on every non-blank change, so URLs typed so far become link spans and a typing
            // request is prepared each time.
            userChatEdit?.editableText?.let { Linkify.addLinks(it, Linkify.WEB_URLS) }
            getMViewModel().prepareChatTypingRequest()
            ColoriseUtil.coloriseImageView(binding.ivUserChatReply, AppTheme.getInstance(binding.ivUserChatReply.context).getPrimaryColor())
        }
    }

    override fun dismissMentionsPopUpWindow() {
        ChatFragment@ this
            .dismissMentionsPopUpWindow(listPopupWindow)
    }

    override fun searchUserList(searchString: String) {
        getMViewModel().searchUserList(searchString)
    }

    /**
     * Both the popup refresh and the adapter notification run on the UI thread, because this can
     * be called from elsewhere.
     */
    override fun updateSearchAdapter(username: String) {
        if (searchableAdapter != null && searchableAdapter?.filter != null) {
            searchableAdapter?.filter?.filter(username)
            runOnUIThread {
                searchableAdapter?.notifyDataSetChanged()
                showMentionsPopUpWindow(listPopupWindow)
            }
        }
    }

    private fun showMentionsPopUpWindow(popupWindow: ListPopupWindow?) {
        // Calling show on an already visible popup is skipped, so repeated filter updates do not
        // re-show it.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.show()
        }
    }

    private fun setScrollViewCount() {
        if (mIsScrollBottomViewVisible) {
            // Pre-increment: the badge shows the new total, e.g. a count of 2 displays 3. Nothing
            // is counted while the scroll-down view is hidden.
            binding.chatScrollBottomView.setChatCount(++mChatBadgeCount)
        }
    }

    private fun updateSearchMenuState() {
        // update UI with result counts
        val sCountMessage = getMViewModel().getCurrentIdxMessage(searchText)
        binding.tvCount.text = sCountMessage

        // enables or disables buttons
        if (ObjectHelper.isEmpty(sCountMessage)) {
            binding.tvCount.visibility = View.GONE
            binding.ivPrev.isEnabled = false
            binding.ivNext.isEnabled = false
        } else {
            binding.tvCount.visibility = View.VISIBLE
            binding.ivPrev.isEnabled = true
            binding.ivNext.isEnabled = true
        }

        // updates menu item icons
        updateMenuItemVisibility()

        // Enable or disable previous and next buttons
        if (getMViewModel().shouldEnablePrevious(searchText)) {
            ColoriseUtil.coloriseImageView(binding.ivPrev, ContextCompat.getColor(binding.ivPrev.context, R.color.next_prev_button))
            binding.ivPrev.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.ivPrev, ContextCompat.getColor(binding.ivPrev.context, R.color.next_prev_button_disabled))
            binding.ivPrev.isEnabled = false
        }
        if (getMViewModel().shouldEnableNext(searchText)) {
            ColoriseUtil.coloriseImageView(binding.ivNext, ContextCompat.getColor(binding.ivNext.context, R.color.next_prev_button))
            binding.ivNext.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.ivNext, ContextCompat.getColor(binding.ivNext.context, R.color.next_prev_button_disabled))
            binding.ivNext.isEnabled = false
        }
        // While chats are selected, both navigation buttons are forced to disabled, whatever the
        // search checks above decided. This must stay last to win.
        if (ObjectHelper.isNotEmpty(mSelectedChat)) {
            ColoriseUtil.coloriseImageView(binding.ivPrev, ContextCompat.getColor(binding.ivPrev.context, R.color.next_prev_button_disabled))
            binding.ivPrev.isEnabled = false

            ColoriseUtil.coloriseImageView(binding.ivNext, ContextCompat.getColor(binding.ivNext.context, R.color.next_prev_button_disabled))
            binding.ivNext.isEnabled = false

        }
    }

    override fun onClick(v: View) {
        // Block state is refreshed off the main thread before every click is dispatched, so click
        // handlers see current values. When targetUsers is null, the previous isBlocked and
        // blockedBy are kept.
        lifecycleScope.launch(coroutineContextProvider.io) {
            if (bundledData?.targetUsers != null) {
                val pair = getBlockValue(bundledData?.targetUsers)
                isBlocked = pair.first
                blockedBy = pair.second
            }
            withContext(coroutineContextProvider.main) {
                v.onClickMain(this@ChatFragment)
            }
        }
    }

    /**
     * Returns true when a popup was shown and the caller should stop. The self-block case is
     * checked first and takes precedence over a block by the other user.
     */
    fun handleAnyBlockedCase(): Boolean {
        if (isBlocked) {
            val message = requireActivity().resources.getString(
                R.string.sure_unblock_self,
                bundledData?.toolBarTitle
            ) // Show unblock pop up
            showSelfBlockUnblockPopUp(message)
            return true
        } else {
            val (userIsBlocked, userNameBlockedBy) = otherUserBlocked()
            if (userIsBlocked) {
                val message = requireActivity().resources.getString(
                    R.string.sure_unblock_other,
                    userNameBlockedBy
                ) // Show unblock pop up
                showOtherBlockMsgPopUp(message)
                return true
            }
        }
        return false
    }

    /**
     * Returns a Pair of blocked by user status and name
     */
    private fun otherUserBlocked(): Pair<Boolean, String?> {
        // A null or empty list means not blocked.
        if (ObjectHelper.isEmpty(blockedBy)) {
            return Pair(false, null)
        }
                // The first entry whose id equals targetUsers decides; its name is returned for
                // the popup message.
                blockedBy!!.forEach { blockedBy ->
            if (blockedBy.id == bundledData?.targetUsers) {
                return Pair(true, blockedBy.name)
            }
        }
        return Pair(false, null)
    }

    /**
     * Updates the visibility of menu items based on certain conditions.
     */
    private fun updateMenuItemVisibility() {
        // Set visibility of deletion icon
        setMenuItemVisibility(menuItemDelete, isItemSelected)

        // Set visibility of info and search icons based on search text
        if (ObjectHelper.isEmpty(searchText)) {
            // Show info icon if not deleting messages and user is in a normal group (i.e. not a task group)
            setMenuItemVisibility(menuItemInfo, !isItemSelected && isNormalGroup())
            // Show search icon if not deleting messages
            setMenuItemVisibility(menuItemSearch, !isItemSelected)
        } else {
            // Hide info and search icons when there is search text
            setMenuItemVisibility(menuItemInfo, false)
            setMenuItemVisibility(menuItemSearch, false)
        }

        // Update subtitle
        updateSubtitle()
    }

    /**
     * Checks if the current group is a normal group, i.e. not a task group.
     *
     * @return true if the current group is a normal group, false otherwise
     */
    private fun isNormalGroup(): Boolean {
        // A null bundledData counts as not normal, which keeps the info icon hidden.
        return bundledData != null && !bundledData!!.isTaskGroup
    }


    private fun onGiphyEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        SCLogsManager.getSCLogger().logInfo("Chat Fragment Giphy Media Selected Event Received")
        initialiseGiphyShare(giphyMediaSelectedEvent)
    }

}
