/*
 * Carries a JSON result paired with an id, and data class equality compares both.
 */
package com.garrivik.milestone.events

import com.google.gson.JsonObject

data class ActionSetCallInfo(var result: JsonObject, var id: String)
