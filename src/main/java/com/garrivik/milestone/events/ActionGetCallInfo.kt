/*
 * Carries a JSON result paired with an id and an actionId.
 */
package com.garrivik.milestone.events

import com.google.gson.JsonObject

data class ActionGetCallInfo(var result: JsonObject, var id: String, var actionId: String)
