package com.garrivik.milestone.home.chats

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.RecyclerItemClickListener
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.scrollListener.EndlessScrollDirection
import com.garrivik.milestone.views.scrollListener.EndlessScrollListener
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView

/**
 * Chat screen that lists messages and handles message selection, the long-press action popup,
 * swipe-to-reply and the attachment bottom sheet.
 */
class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner, MentionsDelete,
    View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly, HandleBackPress,
    ShowProfileIcon, IOneAppParameterView {
    private var linearLayoutManager: LinearLayoutManager? = null
    var scrollListener: EndlessScrollListener? = null
    private var mSelectedChat: MutableList<Chats>? = null
    private var bottomSheetFragment: BottomSheetFragment? = null
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null
    lateinit var binding: FragmentChatBinding
    lateinit var chatAdapter: ChatAdapter
    var bundledData: GroupChatBundledData? = null
    private var isItemSelected = false
    var mShowGroupCreationLayout = false

    /**
     * Opens the attachment bottom sheet with GIF and contact options. The stored callback, which
     * may be null, receives its results.
     */
    fun showBottomSheetDialogFragment() {
        val b = Bundle()
        b.putBoolean("INCLUDE_GIFS", true)
        b.putBoolean("INCLUDE_CONTACT", true)
        bottomSheetFragment = BottomSheetFragment().apply {
            arguments = b
        }
        bottomSheetFragment?.setCallback(bottomSheetCustomCallbacks)
        activity?.supportFragmentManager?.let { bottomSheetFragment?.show(it, bottomSheetFragment?.tag) }
    }

    /**
     * Closing the reply preview ends reply mode and drops the parent message data.
     */
    override fun onReplyCardClosed() {
        setIsReplied(false)
        clearChatsForParentMessage()
    }

    fun setUpGroupRecyclerView(currentInlineLang: String?) {
        chatAdapter = ChatAdapter(bundledData?.spotUserObject, UserRepository.getInstance(), currentInlineLang)
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The list fills from the bottom, so the newest messages stay at the bottom of the screen.
        linearLayoutManager?.stackFromEnd = true
        // With no item animator, item changes such as selection redraw without the default
        // animations.
        binding.rvChat.itemAnimator = null
        binding.rvChat.layoutManager = linearLayoutManager
        binding.rvChat.adapter = chatAdapter
        if (linearLayoutManager != null) {
            scrollListener = ChatScrollListener(linearLayoutManager!!, this, EndlessScrollDirection.TWO_WAY)
        }
        if (scrollListener != null) {
            binding.rvChat.addOnScrollListener(scrollListener!!)
        }
        // The first page of chats is requested only when the group-creation layout is not showing.
        if (!mShowGroupCreationLayout) {
            getMViewModel().sendInitialChatListRequest()
        }
        setUpRecyclerViewClick()
    }

    private fun setUpRecyclerViewClick() {
        binding.rvChat.addOnItemTouchListener(
            RecyclerItemClickListener(
                context,
                binding.rvChat,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(
                        view: View,
                        position: Int
                    ) {
                        // Positions outside the adapter's list are ignored, so an out-of-range
                        // index is never read.
                        if (position >= 0 && position < chatAdapter.mChatList
                                .size
                        ) {
                            val chats = chatAdapter.mChatList[position]
                            // A tap does something only in selection mode. Only the current user's
                            // messages can be toggled, and only if they are not deleted and not
                            // INFO messages.
                            if (isItemSelected) {
                                if (ObjectHelper.isSame(
                                        chats.newUser?.id,
                                        UserRepository.getInstance().currentUserId
                                    )
                                    && !chats.isDeleted
                                    && (chats.type == null || ObjectHelper.isNotSame(
                                        chats.type,
                                        "INFO"
                                    ))
                                ) {
                                    multiSelectChat(position)
                                }
                            }
                        }
                    }

                    override fun onItemLongClick(
                        view: View,
                        position: Int
                    ) {
                        if (position >= 0 && position < chatAdapter.mChatList
                                .size
                        ) {
                            val chats = chatAdapter.mChatList[position]
                            // A long press outside selection mode opens the action popup for any
                            // non-deleted, non-INFO message. Inside selection mode it toggles the
                            // message, just like a tap.
                            if (!isItemSelected && !chats.isDeleted
                                && (chats.type == null
                                        || ObjectHelper.isNotSame(chats.type, "INFO"))
                            ) {
                                // Unsynced messages get no popup, so they cannot be replied to,
                                // shared, copied or deleted from here.
                                if (!chats.isSynched) return
                                showPopupWindow(chats, position)
                            } else if (isItemSelected) {
                                if (ObjectHelper.isSame(
                                        chats.newUser?.id,
                                        UserRepository.getInstance().currentUserId
                                    )
                                    && !chats.isDeleted
                                    && (chats.type == null || ObjectHelper.isNotSame(
                                        chats.type,
                                        "INFO"
                                    ))
                                ) {
                                    multiSelectChat(position)
                                }
                            }
                        }
                    }
                })
        )
        // Swiping a message row starts a reply to that message.
        val swipeController =
            MessageSwipeController(requireContext(), object : SwipeControllerActions {
                override fun showReplyUI(position: Int) {
                    if (position >= 0 && position < chatAdapter.mChatList
                            .size
                    ) {
                        replyChatMessage(chatAdapter.mChatList[position])
                    }
                }
            })
        val itemTouchHelper = ItemTouchHelper(swipeController)
        itemTouchHelper.attachToRecyclerView(binding.rvChat)
    }

    private fun multiSelectChat(position: Int) {
        // Guards against a position that is no longer in the list. The values are logged and
        // nothing changes.
        if (ObjectHelper.getSize(chatAdapter.mChatList) <= position) {
            SCLogsManager.getSCLogger()
                .logDebug("position is greater than or same as size of list, returning")
            SCLogsManager.getSCLogger()
                .logDebug("size: " + ObjectHelper.getSize(chatAdapter.mChatList))
            SCLogsManager.getSCLogger().logDebug("position: $position")
            return
        }
        val chat = chatAdapter.mChatList[position]
        // check if this chat is selected already or not
        if (mSelectedChat != null && mSelectedChat!!.contains(chat)) {
            // Chat is selected, so updating the ui and removing the chat.
            chat.setSelected(false)
            mSelectedChat?.remove(chat)
            showSelectedChatItem(chat, position)
            // The count in the title is updated only while at least one message is still selected.
            if (mSelectedChat?.size ?: 0 > 0) {
                setToolBarTitle(getString(R.string.selected_count, mSelectedChat?.size ?: 0))
            }
            if (mSelectedChat?.size ?: 0 <= 0) {
                isItemSelected = false
                updateMenuItemVisibility()
                // When the last selected message is removed, selection mode ends: the toolbar goes
                // back to its normal title, and the saved selection-mode flag is cleared only
                // after a 200 ms delay.
                notLeakyHandler.postDelayed({
                    PreferenceManager.saveChatInSelectionMode(false)
                    notLeakyHandler.removeCallbacksAndMessages(this@ChatFragment)
                }, 200)
                initToolBarTitle()
            }
        } else {
            // chat is not selected, therefore selecting the chat and adding to the list
            if (ObjectHelper.isNotEmpty(chat.taskData?.type)) return
            chat.setSelected(true)
            mSelectedChat?.add(chat)
            showSelectedChatItem(chat, position)
            setToolBarTitle(getString(R.string.selected_count, mSelectedChat!!.size))
        }
    }

    private fun initToolBarTitle() {
        getMViewModel().initToolBarTitle()
        val title = bundledData?.toolBarTitle
        setToolBarTitle(title)
        // The normal title is set first, then replaced by the selected count while selection mode
        // is still on.
        if (isItemSelected) {
            setToolBarTitle(getString(R.string.selected_count, mSelectedChat?.size ?: 0))
        }
        updateSubtitle()
        if (activity is HomeActivity) {
            (activity as? HomeActivity)?.showProfileIcon(ObjectHelper.isEmpty(mSelectedChat))
            updateSubtitle()
        }
    }

    private fun showSelectedChatItem(
        chat: Chats?, position: Int
    ) {
        // A null chat leaves both the adapter and the view model untouched.
        if (chat == null) return
        chatAdapter.showSelectedChats(chat, position, bundledData?.isGroupChat ?: false)
        setViewModelChatList()
    }

    private fun showPopupWindow(chat: Chats, position: Int) {
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
            val dialogView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.chat_delete_popup_window, viewGroup, false)
            val tvReply = dialogView.findViewById<TextView>(R.id.tv_reply)
            ColoriseUtil.coloriseText(
                tvReply,
                ContextCompat.getColor(tvReply.context, R.color.th_grey_text)
            )
            tvReply.setText(R.string.reply_chat)
            tvReply.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            val tvShare = dialogView.findViewById<TextView>(R.id.tv_share_chat)

            ColoriseUtil.coloriseText(
                tvShare,
                ContextCompat.getColor(tvShare.context, R.color.th_grey_text)
            )
            tvShare.setText(R.string.share_chat)
            tvShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            val tvCopy = dialogView.findViewById<TextView>(R.id.tv_copy_chat)

            ColoriseUtil.coloriseText(
                tvCopy,
                ContextCompat.getColor(tvCopy.context, R.color.th_grey_text)
            )
            tvCopy.setText(R.string.copy)
            tvCopy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            val deleteChat = dialogView.findViewById<TextView>(R.id.tv_delete_chat)
            ColoriseUtil.coloriseText(
                deleteChat,
                ContextCompat.getColor(deleteChat.context, R.color.th_grey_text)
            )
            deleteChat.setText(R.string.delete)
            deleteChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            val viewChat = dialogView.findViewById<TextView>(R.id.tv_view_chat)
            ColoriseUtil.coloriseText(
                viewChat,
                ContextCompat.getColor(viewChat.context, R.color.th_grey_text)
            )
            viewChat.setText(R.string.viewed_by)
            viewChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)


            val isChatTypeOfTask = ObjectHelper.isNotEmpty(chat.taskData?.type)
            // Delete and viewed-by are offered only on the current user's own messages. The ids
            // are compared ignoring case.
            if (!chat.newUser?.id.equals(UserRepository.getInstance().getCurrentUserId(), ignoreCase = true)) {
                deleteChat.visibility = View.GONE
                viewChat.visibility = View.GONE
            }
            // Viewed-by also needs a group id, so it stays hidden when there is no group id.
            if(bundledData?.groupId == null){
                viewChat.visibility = View.GONE
            }

            // Share and copy are offered only for messages without attachments.
            if (ObjectHelper.isEmpty(chat.attachments)) {
                tvShare.visibility = View.VISIBLE
                tvCopy.visibility = View.VISIBLE
            } else {
                tvShare.visibility = View.GONE
                tvCopy.visibility = View.GONE
            }

            // Task messages keep only reply and, where allowed, viewed-by.
            if (isChatTypeOfTask) {
                tvShare.visibility = View.GONE
                tvCopy.visibility = View.GONE
                deleteChat.visibility = View.GONE
            }

            builder.setView(dialogView)

            val dialog = builder.create()
            dialog.show()
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
            params.copyFrom(dialog.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            val windowManager: WindowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            display.getMetrics(displayMetrics)
            // The dialog is 60% of the display width, so a 1080 px wide display gives a 648 px
            // wide popup. The width is set on the window of the dialog that is already shown.
            val width = (displayMetrics.widthPixels * 0.6f).toInt()


            params.width = width
            dialog.window?.setAttributes(params)

            deleteChat.setOnClickListener {
                selectChatToDelete(chat, position)
                dialog.dismiss()
            }


            tvCopy.setOnClickListener {
                copyTextMessage(chat)
                dialog.dismiss()
            }

            tvShare.setOnClickListener {
                shareChatData(chat)
                dialog.dismiss()
            }

            tvReply.setOnClickListener {
                replyChatMessage(chat)
                dialog.dismiss()

            }

            viewChat.setOnClickListener {
                loadOnlyViewFragment(chat.id, "viewCount")
                dialog.dismiss()
            }
        }
    }


    companion object

}
