/*
 * Deletes the fragment's current group from the local group feed store, for the given spot id.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.feed.GroupFeedRepository

fun GroupDetailFragment.removeGroupFromDb(spotId: String) {
    GroupFeedRepository.getInstance(coroutineContextProvider).deleteGroupFromDb(spotId, groupId)
}
