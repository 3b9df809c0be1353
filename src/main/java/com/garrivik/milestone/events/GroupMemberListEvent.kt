/*
 * Mutable plain class bundling a status code, an optional message, a member list, a page number
 * and search text. Every property has a default, so it can be built with no arguments.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.GroupMemberResponse

class GroupMemberListEvent (var code: Int = 0,var message: String? = null,
                            var groupMemberResponse: List<GroupMemberResponse>? = null,
                            var pageNumber:Int = 0,
                            var searchText:String? = null) {
}
