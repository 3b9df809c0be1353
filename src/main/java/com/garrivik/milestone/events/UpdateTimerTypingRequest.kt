package com.garrivik.milestone.events

/**
 * Asks the chat list to refresh its typing indicators.
 */
class UpdateTimerTypingRequest
