/*
 * Search result holding query text, a page number and a nullable Groups list whose contents stay
 * mutable.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class UnjoinedFeedGroupSearchSuccessEvent(val searchText: String, val pageNumber: Int, val groupsList: MutableList<Groups>?)
