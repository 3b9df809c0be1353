/*
 * Subclasses FetchFeedFromDbEvent, passing its Post list straight to the inherited postList
 * property.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

class FetchGroupFeedFromDbEvent(postList: List<Post>) : FetchFeedFromDbEvent(postList)
