package com.garrivik.milestone.home.chats

/**
 * A no-op callback for displaying a message when the user has blocked a chat.
 */
val selfBlockUnblockPopUpCallback: () -> Unit = {
    // No callback action needed here.
}
