/*
 * Wraps one LaunchCommentData value in a data class, so equality compares that value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.LaunchCommentData

data class LaunchCommentsEvent(val data: LaunchCommentData)
