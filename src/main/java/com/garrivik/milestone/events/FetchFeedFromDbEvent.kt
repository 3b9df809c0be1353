/*
 * Open, non-data holder of a reassignable Post list, so equality is by reference and subclasses
 * inherit the property.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

open class FetchFeedFromDbEvent(
    var postList: List<Post>
)
