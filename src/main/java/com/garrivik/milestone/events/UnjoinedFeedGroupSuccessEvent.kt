/*
 * Page result holding a page number and a nullable Groups list whose contents stay mutable.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class UnjoinedFeedGroupSuccessEvent(val pageNumber: Int, val groupsList: MutableList<Groups>?)
