/*
 * Holds a list of Chats, a direction string and an optional start id.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Chats

data class FetchChatListEvent(
    val chatsList: List<Chats>,
    val direction: String,
    val startId: String?
)
