package com.garrivik.milestone.home.chats

/**
 * A no-op callback for messages to be displayed when a chat is blocked by another user.
 */
val otherBlockMsgPopUpCallback: () -> Unit = {
    // No callback action needed for a simple message.
}
