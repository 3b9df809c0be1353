package com.garrivik.milestone.translate.events

/** Translate Event emitted when once translation is processed */
data class TranslateSuccessEvent(
    val postId: String?,
    val commentId: String?,
    val replyId: String?,
    val chatId: String?,
    val target: String
)
