/*
 * Holds an optional Chats and an optional SCError, both defaulting to null, so either, both or
 * neither may be set.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SCError

data class FetchSenderChatEvent(val chats: Chats? = null, val scError: SCError? = null)
