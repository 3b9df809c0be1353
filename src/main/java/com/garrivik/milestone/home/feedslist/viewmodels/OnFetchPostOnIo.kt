/*
 * Runs onFetchPostEvent on the IO context, but only when the current fragment is not a
 * GroupPostListFragment; otherwise the event is dropped.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import kotlinx.coroutines.withContext

suspend fun ActivityPostListViewModel.onFetchPostOnIo(
    fetchPostByIdEvent: FetchPostByIdEvent
) {
    if (currentFragment !is GroupPostListFragment) {
        withContext(coroutineContextProvider.io) {
            onFetchPostEvent(fetchPostByIdEvent)
        }
    }
}
