package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.events.ActivityNonPinnedPostListViewModelEvent
import com.garrivik.milestone.events.FetchFeedEvent

/**
 * Replaces the channel's stored non-pinned ACTIVITY posts with the server page, keeping only
 * cached posts still waiting to upload.
 */
suspend fun ActivityPostListViewModel.onActivityNonPinnedPostListViewModelEventInner(
    activityNonPinnedPostListViewModelEvent: ActivityNonPinnedPostListViewModelEvent
) {
    var list = activityNonPinnedPostListViewModelEvent.postList
    val spotActivityFeedRequest = activityNonPinnedPostListViewModelEvent.feedRequest
    //clean db
    activityPostsRepository.deleteSpotActivityNonStickyPosts(
        spotActivityFeedRequest._channel, "ACTIVITY", false
    )
    //retrieve cached posts first
    var cachedPosts = activityPostsRepository.getUnPinnedPostListByPostListingTypeFromDb(
        spotActivityFeedRequest._channel, "ACTIVITY"
    ).toMutableList()
    if (cachedPosts.isNotEmpty()) {
        logger.logDebug("Posts which are being Cached = ${cachedPosts.size}")
    } else {
        logger.logDebug("Posts which are being Cached = 0")
    }
    // The re-read must come before the merge, or posts already synced would appear twice: once
    // cached and once in the server list.
    if (cachedPosts.isNotEmpty()) {
        //remove synced post from db as we will get it from server by default
        activityPostsRepository.deletePostsThatAreSyncedToServer(cachedPosts)
        //retrieve again post that only have to uploaded to server
        cachedPosts = activityPostsRepository.getUnPinnedPostListByPostListingTypeFromDb(
            spotActivityFeedRequest._channel, "ACTIVITY"
        ).toMutableList()
    }
    list = list.toMutableList().also { removeCachedFromResponse(it, cachedPosts) }
    //store in db
    activityPostsRepository.storePostListInDb(list)

    //add the response from server now to cached
    cachedPosts.addAll(list)
    // Sorts in place by the post type's natural order, so pending and server posts come out
    // interleaved rather than appended.
    if (cachedPosts.isNotEmpty()) {
        cachedPosts.sort()
    }
    list = cachedPosts
    bus.post(FetchFeedEvent(list, spotActivityFeedRequest))
}
