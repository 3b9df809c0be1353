/*
 * Pairs a Groups value with a string id, both read-only once the event is built.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class OnUserJoinedGroupSuccessEvent(val group: Groups, val requestResponseId: String)
