/*
 * Wraps a List of SpotUser, and the type permits an empty list.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.SpotUser

data class OnUserListReceivedEvent(val userList: List<SpotUser>)
