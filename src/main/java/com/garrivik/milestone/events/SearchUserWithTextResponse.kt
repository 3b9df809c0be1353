package com.garrivik.milestone.events

import com.garrivik.milestone.models.SpotUser

/**
 * [SearchUserWithTextResponse] is used to notify callbacks after API call is made to
 * fetch user list with text
 */
data class SearchUserWithTextResponse(val userList: List<SpotUser>)
