package com.garrivik.milestone.events

import com.garrivik.milestone.models.ChatSearchResponse

/**
 * An event class used to indicate search success in chat search
 */
data class ChatSearchSuccess(val chatSearchResponse: ChatSearchResponse)
