package com.garrivik.milestone.events

/**
 * An event class used to indicate un block user click
 */
class ChatUnblockUser
