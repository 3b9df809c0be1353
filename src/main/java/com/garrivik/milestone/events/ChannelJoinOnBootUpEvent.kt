package com.garrivik.milestone.events

/**
 * An event class used to communicate that a channel needs to be joined on boot up
 */
class ChannelJoinOnBootUpEvent
