/*
 * Defines the UI events the search view model sends: loader toggles, result pages for joined and
 * unjoined searches, and row, status and chat-list updates for a group whose join succeeded.
 * Because the class is sealed, a when over these events can cover every case.
 */
package com.garrivik.milestone.home.search

import com.garrivik.milestone.models.response.Groups

sealed class SearchInGroupChatListDataModel {
    /**
     * position is -1 when the group was not found in the current list.
     */
    class UpdateGroup(val group : Groups, val position : Int) : SearchInGroupChatListDataModel()
    class UpdateGroupStatus(val group : Groups) : SearchInGroupChatListDataModel()
    class UpdateChatList(val group : Groups, val isMember : Boolean) : SearchInGroupChatListDataModel()
    class OnJoinedGroupList(val searchText : String, val pageNumber : Int, val groupsList : List<Groups>?) : SearchInGroupChatListDataModel()
    class OnUnjoinedGroupList(val searchText : String, val pageNumber : Int, val groupsList : List<Groups>?) : SearchInGroupChatListDataModel()
    class UpdatePaginationLoader(val show : Boolean) : SearchInGroupChatListDataModel()
    class ShowLoader(val show: Boolean) : SearchInGroupChatListDataModel()
}
