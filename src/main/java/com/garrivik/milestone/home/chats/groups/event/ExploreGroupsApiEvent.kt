/*
 * Holds the result of one groups request as either a GroupChatListModel or an error message. The
 * constructor used sets isSuccess, so exactly one of the two nullable fields is non-null.
 */
package com.garrivik.milestone.home.chats.groups.event

import com.garrivik.milestone.models.GroupChatListModel

class ExploreGroupsApiEvent {

    val groupChatListModel: GroupChatListModel?
    val errorMsg: String?
    val isSuccess: Boolean

    constructor(groupChatListModel: GroupChatListModel) {
        this.groupChatListModel = groupChatListModel
        this.errorMsg = null
        this.isSuccess = true
    }

    constructor(errorMsg: String) {
        this.groupChatListModel = null
        this.errorMsg = errorMsg
        this.isSuccess = false
    }
}
