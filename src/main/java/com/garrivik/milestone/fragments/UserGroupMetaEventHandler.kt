/*
 * Merges one page of group-chat results from an event into the fragment's group list and updates
 * the screen. Page 0 first clears the stored chats and groups-to-join. An empty result on that
 * page shows the no-members layout instead of the list. A non-empty page is appended, sorted and
 * handed to the adapter. Exceptions are logged as warnings, and the refresh progress bar is hidden
 * on every exit, including early returns.
 */
package com.garrivik.milestone.fragments

import android.view.View
import com.garrivik.milestone.events.GroupInfoEventV2
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.DateTimeUtils
import java.util.Collections
import kotlinx.coroutines.withContext

internal class UserGroupMetaEventHandler(
    private val groupInfoEvent: GroupInfoEventV2,
    private val fragment: ChatListFragment
) {
    suspend fun handle() {
        try {
            val pageNumber = groupInfoEvent.pageNumber

            // Page 0 starts a fresh list, so results from earlier loads are dropped before
            // merging, even when the event turns out to carry no model.
            if (pageNumber == 0) {
                fragment.groupsList?.chats = ArrayList()
                fragment.groupsList?.groupsToJoin = ArrayList()
            }

            val groupChatListModel = groupInfoEvent.groupChatListModelList ?: return

            // Without a view the binding can't be touched, so the page is dropped, and any lists
            // cleared for page 0 stay cleared.
            if (fragment.view == null) return

            val isEmpty = fragment.isGroupListEmpty(groupChatListModel)
            if (isEmpty) {
                if (pageNumber == 0) {
                    fragment.endReached = true
                    fragment.setUiThemeColor()
                    fragment.setNoMembersLayout(View.VISIBLE)
                    fragment.binding.rvChatList.visibility = View.GONE
                }
                return
            }

            fragment.binding.rvChatList.visibility = View.VISIBLE
            fragment.setNoMembersLayout(View.GONE)

            // A page with fewer than 200 chats, including one whose chats list is null, sets
            // endReached.
            if ((groupChatListModel.chats?.size ?: 0) < 200) {
                fragment.endReached = true
            }

            if (fragment.groupsList == null) {
                fragment.groupsList = GroupChatListModel()
            }

            if (fragment.groupsList?.chats == null) {
                fragment.groupsList?.chats = ArrayList()
            }

            fragment.groupsList?.chats = fragment.groupsList?.chats.orEmpty() + groupChatListModel.chats.orEmpty()

            fragment.groupsList?.chats?.let { chats ->
                if (chats.size > 0) {
                    // The arguments are swapped, so the order is the reverse of compareDate's
                    // order. A null chat compares equal to any other chat.
                    Collections.sort(chats, Comparator { groupChat1, groupChat2 ->
                        if (groupChat1 == null || groupChat2 == null) {
                            0
                        } else {
                            DateTimeUtils.getInstance().compareDate(
                                groupChat2.modifiedAt,
                                groupChat1.modifiedAt
                            )
                        }
                    })
                }
            }
            fragment.adapter?.setmGroups(fragment.groupsList)
            fragment.adapter?.notifyDataSetChanged()

            if (pageNumber == 0) {

                withContext(fragment.coroutineContextProvider.io) {
                    fragment.reloadGroupChatsFromDb()
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        } finally {
            fragment.hideRefreshProgressBar()
        }
    }
}
