package com.garrivik.milestone.events

/**
 * [SelectChatTabEvent] is used to redirect user to chat tab on navigation drawer
 */
class SelectChatTabEvent
