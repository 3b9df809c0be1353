/*
 * Handles the result of a group lookup: on null it shows an error toast, logs the group id, name
 * and source, and closes the fragment if it is attached; otherwise it stores the info and
 * refreshes the initial UI.
 */
package com.garrivik.milestone.fragments

import android.widget.Toast
import com.garrivik.milestone.logger.SCLogsManager

fun GroupDetailFragment.applyGroupInfo(groupInfo: GroupDetailFragment.Info?) {
    if (groupInfo == null) {
        Toast.makeText(
            activity,
            com.belvelor.common.R.string.some_error_occurred,
            Toast.LENGTH_SHORT
        ).show()
        SCLogsManager.getSCLogger()
            .logDebug("Not able to find any chat or group with id: $groupId name: $groupName from: $fromWhere")
        if (activity != null) {
            finishCurrentFragment()
        }
    } else {
        info = groupInfo
        updateInitialUi()
    }
}
