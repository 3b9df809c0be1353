/*
 * Holds a list of Posts; equality compares the lists element by element.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class FetchBotChatEvent(
    var feedList: List<Post>
)
