package com.garrivik.milestone.events

/**
 * An event class used to indicate block user click
 */
class ChatBlockUser
