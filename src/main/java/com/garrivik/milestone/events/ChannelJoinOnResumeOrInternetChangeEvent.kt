package com.garrivik.milestone.events

/**
 * An event class used to communicate that a channel needs to be joined on app resume or when internet state changes
 */
class ChannelJoinOnResumeOrInternetChangeEvent
