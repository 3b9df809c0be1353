/*
 * Pairs the request JsonObject with a mutable ArrayList of SpotUser; equality includes both
 * fields.
 */
package com.garrivik.milestone.events

import com.google.gson.JsonObject
import com.garrivik.milestone.models.SpotUser
import java.util.ArrayList

data class OnBlockedUserListSuccessEvent(
     val requestObject: JsonObject,
     val userList: ArrayList<SpotUser>
)
