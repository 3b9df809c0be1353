/*
 * Wraps one ChatTypingRequest in a data class that generates equals, hashCode and copy.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.ChatTypingRequest

data class FetchChatTypingData(val chatTypingRequest: ChatTypingRequest)
