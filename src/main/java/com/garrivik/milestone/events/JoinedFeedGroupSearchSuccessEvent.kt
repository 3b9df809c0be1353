/*
 * Holds the search text, a page number and a nullable, mutable list of groups.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class JoinedFeedGroupSearchSuccessEvent(val searchText: String, val pageNumber: Int, val groupsList: MutableList<Groups>?)
