/*
 * Pairs a nullable, reassignable comment list with count and pageNumber, and both numbers default
 * to zero when they are omitted.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Comment

data class GetCommentListEvent(val count: Int = 0, val pageNumber: Int = 0, var commentList: List<Comment>?)
