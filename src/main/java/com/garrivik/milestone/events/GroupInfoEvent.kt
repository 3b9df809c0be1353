/*
 * Mutable holder for a nullable Groups list, a page number that defaults to -1, and an initiator
 * string.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class GroupInfoEvent(var userGroupMetaList: MutableList<Groups>?,
                          var pageNumber: Int = -1,
                          var initiator: String = "") {
}
