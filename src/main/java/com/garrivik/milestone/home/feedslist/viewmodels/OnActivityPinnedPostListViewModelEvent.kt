/*
 * Handles a received pinned-post list. On the first page (pageNumber 0), it replaces the channel's
 * stored sticky "ACTIVITY" posts with that list. It then sorts the list and saves the first post's
 * modified date as the feed's last modified date, and finally posts a FetchStickyFeedsEvent with
 * the sorted list.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.events.ActivityPinnedPostListViewModelEvent
import com.garrivik.milestone.events.FetchStickyFeedsEvent
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper

suspend fun ActivityPostListViewModel.onActivityPinnedPostListViewModelEventInner(
    activityPinnedPostListViewModelEvent: ActivityPinnedPostListViewModelEvent
) {
    val spotActivityFeedRequest = activityPinnedPostListViewModelEvent.feedRequest
    val list = activityPinnedPostListViewModelEvent.postList.toMutableList()

    // A null options or any page other than 0 skips the database refresh, so later pages are never
    // stored here.
    if (spotActivityFeedRequest.options?.pageNumber == 0) {
        //clean db
        val channel = spotActivityFeedRequest._channel
        activityPostsRepository.deleteSpotActivityStickyPosts(
            channel, "ACTIVITY"
        )
        //store in db
        activityPostsRepository.storePostListInDb(list)
    }

    if (list.isNotEmpty()) {
        list.sort()
        val lastDate = PreferenceManager.getLastModifiedDate(
            spotActivityFeedRequest._id
        )
        val serverDate = dateTimeUtil.dateAsString(
            list.get(0).modifiedAt
        )
        logger.logDebug("Local modified date: $lastDate")
        logger.logDebug("Server modified date: $serverDate")
        // An empty stored date counts as unset, so the server date is saved then; otherwise only a
        // later server date replaces it.
        if (ObjectHelper.isEmpty(lastDate) || dateTimeUtil.datesAfter(serverDate, lastDate)) {
            PreferenceManager.setLastModifiedDate(serverDate, spotActivityFeedRequest._id)
        }
    }
    bus.post(FetchStickyFeedsEvent(list, spotActivityFeedRequest))
}
