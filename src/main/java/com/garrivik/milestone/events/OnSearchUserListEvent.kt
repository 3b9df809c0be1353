package com.garrivik.milestone.events

import com.garrivik.milestone.models.SpotUser

/**
 * Event payload for searched user list
 * @property userList searched user list
 * @property pageNumber searched user page number
 */
data class OnSearchUserListEvent(val userList: List<SpotUser>, val pageNumber: Int)
