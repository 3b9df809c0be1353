/*
 * Wraps a single ChatDeleteData value in a data class with value-based equality.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.ChatDeleteData

data class FetchChatDeleteEvent(val chatDeleteData: ChatDeleteData)
