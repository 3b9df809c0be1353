package com.garrivik.milestone.home.chats

import android.view.View
import android.widget.Toast
import com.belvelor.common.R
import kotlinx.coroutines.CoroutineScope

/**
 * Handles click events for various chat-related UI components.
 *
 * This inline function manages the behavior of views like the reply button, media button,
 * and retry button based on their unique resource IDs.
 *
 * @param view The view that was clicked.
 * @param ioCoroutineScope The coroutine scope used as the token when removing the delayed handler callbacks.
 */
internal inline fun ChatFragment.onChatClick(view: View, ioCoroutineScope: CoroutineScope) {
    when (view.id) {

        // --- Reply Button Handler ---
        R.id.iv_user_chat_reply -> {
            // Stop if the user or chat is blocked.
            if (handleAnyBlockedCase()) {
                // Returning here skips the send entirely, so the typed text and the reply preview
                // are left as they are.
                return
            }

            // 1. Convert mentions in the text to a formatted string.
            val sendMessage = mViewModel.convertToFormattedString(
                userChatEdit?.text.toString(),
                getGenericTextWatcher().getUserNameMetaInfoList()
            )

            // 2. Hide the reply preview.
            binding.rlReplyPreview.hidePreview()

            // 3. Send the reply; in search mode it is sent after a short delay.
            if (isSearchViewMode()) {
                // If searching, reset the chat list before sending the new message.
                mViewModel.sendInitialChatListRequest()
                // sendMessage is captured before the input is cleared below, so the delayed send
                // still carries what was typed.
                notLeakyHandler.postDelayed({
                    // trim { it <= ' ' } strips spaces and control characters at both ends; a null
                    // formatted message stays null.
                    mViewModel.onClickUserChatReply(sendMessage?.trim { it <= ' ' })
                    notLeakyHandler.removeCallbacksAndMessages(ioCoroutineScope)
                }, 2000)
            } else {
                // If not searching, send the reply directly.
                mViewModel.onClickUserChatReply(sendMessage?.trim { it <= ' ' })
            }

            // Clear the input field.
            userChatEdit?.setText("")

            // 4. Clear the chats for the parent message after a short delay.
            notLeakyHandler.postDelayed({
                // This runs 2000 ms after every reply click, whether or not search mode delayed
                // the send.
                clearChatsForParentMessage()
                notLeakyHandler.removeCallbacksAndMessages(ioCoroutineScope)
            }, 2000)
        }

        // --- Media Button Handler ---
        R.id.chat_media -> {
            // Stop if the user or chat is blocked.
            if (handleAnyBlockedCase()) {
                // The same blocked check as the reply button, so a blocked chat never opens the
                // media sheet.
                return
            }
            // Show the media bottom sheet if the flag is true, otherwise show a toast.
            if (showBottomSheet) {
                showBottomSheetDialogFragment()
            } else {
                Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show()
            }
        }

        // --- Retry Button Handler ---
        R.id.retry_button_chat -> {
            // Fetch the chat list again.
            mViewModel.fetchChatListForCurrentPage()
        }
    }
}
