/*
 * Wraps one Chats value, and data-class equality compares it by value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Chats

data class GiphyChatPreviewImageRemoveEvent(val chats: Chats)
