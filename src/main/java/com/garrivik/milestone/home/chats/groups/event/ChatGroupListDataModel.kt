/*
 * Declares the closed set of updates for a chat group list screen, so a `when` over them can
 * handle every case; each subclass carries only the data its change needs.
 */
package com.garrivik.milestone.home.chats.groups.event

import com.garrivik.milestone.models.response.Groups

sealed class ChatGroupListDataModel {

    class ShowGroupsList(val groups: List<Groups>?) : ChatGroupListDataModel()

    class UpdateGroup(val group: Groups, val position: Int) : ChatGroupListDataModel()

    class ShowErrorMessageWithId(val stringId: Int) : ChatGroupListDataModel()

    class OnUserGroupJoinFailed(val errorMessage: String?) : ChatGroupListDataModel()

    class ShowHidePaginationLoader(val show: Boolean) : ChatGroupListDataModel()

    class ShowErrorMessage(val errorMessage: String?) : ChatGroupListDataModel()

    /**
     * An object rather than a class because scrolling to the top needs no data.
     */
    object ScrollToTop : ChatGroupListDataModel()
}
