package com.garrivik.milestone.events

/**
 * [RefreshGroupMembersEvent] is used for refreshing group members list
 */
class RefreshGroupMembersEvent(val userCount: Int)
