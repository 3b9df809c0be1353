package com.garrivik.milestone.events

/**
 * Tells the chat list that a sender's chat has arrived.
 */
class SendersChatRecievedChild
