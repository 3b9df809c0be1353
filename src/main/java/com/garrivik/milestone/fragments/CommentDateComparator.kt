/*
 * Orders two comments by createdAt through DateTimeUtils.compareDate; if either comment is null,
 * the pair counts as equal and the result is 0.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.DateTimeUtils

internal fun FeedDetailFragment.commentDateComparator(comment1: Comment?, comment2: Comment?): Int {
    return when {
        comment1 != null && comment2 != null -> DateTimeUtils.getInstance()
            .compareDate(comment1.createdAt, comment2.createdAt)
        else -> 0
    }
}
