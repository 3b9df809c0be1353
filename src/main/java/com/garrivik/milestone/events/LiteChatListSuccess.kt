/*
 * Data class wrapping one LiteChatResponse, whose equality decides this class's equality.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.LiteChatResponse

data class LiteChatListSuccess(val data: LiteChatResponse)
