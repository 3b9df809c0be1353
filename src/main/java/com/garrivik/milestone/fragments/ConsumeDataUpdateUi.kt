/*
 * Extension on ChatListFragment that passes a new screen data model straight to updateUI.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.home.chats.ChatListScreenDataModel

internal fun ChatListFragment.consumeDataUpdateUi(chatListScreenUIModel: ChatListScreenDataModel) {
    updateUI(chatListScreenUIModel)

}
