/*
 * Immutable value bundling an ArrayList of SpotUser with a page number and search text; the list
 * itself stays mutable.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.SpotUser

import java.util.ArrayList

data class GroupNonMemberListEvent(
    val userList: ArrayList<SpotUser>,
    val pageNumber: Int,
    val searchText: String
) {
}
