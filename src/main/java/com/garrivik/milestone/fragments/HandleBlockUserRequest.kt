/*
 * Starts blocking or unblocking the current chat target from the group detail screen. When the
 * device is online, it disables the Block control, builds a non-group ChatGenericRequest for this
 * spot, user and target, and passes it to showBlockUnblockPopUp with a block or unblock prompt.
 * When offline, it shows a no-internet toast.
 */
package com.garrivik.milestone.fragments

import android.widget.Toast
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.utils.NetworkUtils

fun GroupDetailFragment.handleBlockUserRequest(info: GroupDetailFragment.Info?) {
    // Both cases need isNetworkConnected plus either Wi-Fi or mobile data; being connected through
    // any other transport leads to the toast.
    if ((NetworkUtils.getInstance().isNetworkConnected && NetworkUtils.getInstance().isWifiConnected) || (NetworkUtils.getInstance().isNetworkConnected && NetworkUtils.getInstance().isMobileDataConnected)) {
        // The control is dimmed and disabled before the popup opens.
        binding.tvBlock.alpha = 0.4f
        binding.tvBlock.isEnabled = false
        val request = ChatGenericRequest()
        request.channel = spotId
        request.userId = currentUserId
        // A null groupId is sent as an empty target.
        request.target = groupId ?: ""
        request.isGroup = false
        // With data from the database, info.isBlocked picks the prompt; a null info gets the
        // unblock prompt.
        if (isFromDB) {
            if (info != null && !info.isBlocked) {
                showBlockUnblockPopUp(
                    getString(
                        com.belvelor.common.R.string.sure_block,
                        groupName
                    ), request, info
                )
            } else {
                showBlockUnblockPopUp(
                    getString(
                        com.belvelor.common.R.string.sure_unblock,
                        groupName
                    ), request, info
                )
            }
        } else {
            // Otherwise the label text picks the prompt and overwrites isBlocked: the text "Block"
            // (any case) sets false, and any other text sets true. A null info shows no popup.
            if (info != null && binding.tvBlock.text.toString().equals("Block", ignoreCase = true)) {
                info.isBlocked = false
                showBlockUnblockPopUp(
                    getString(
                        com.belvelor.common.R.string.sure_block,
                        groupName
                    ), request, info
                )
            } else if (info != null) {
                info.isBlocked = true
                showBlockUnblockPopUp(
                    getString(
                        com.belvelor.common.R.string.sure_unblock,
                        groupName
                    ), request, info
                )
            }
        }
    } else {
        if (activity != null) {
            Toast.makeText(
                activity,
                com.belvelor.common.R.string.no_internet_conn,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
