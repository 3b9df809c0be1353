/*
 * Forwards a fetched post to the UI and then loads its sponsored status on the IO context, but
 * only while the current fragment is a FeedDetailFragment.
 */
package com.garrivik.milestone.home.feed.detail

import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import kotlinx.coroutines.withContext

internal suspend fun FeedDetailViewModel.fetchPostOnIo(event: FetchPostByIdEvent) {
    if (currentFragment !is FeedDetailFragment)
        return
    withContext(coroutineContextProvider.io) {
        sendUIEvent(FeedDetailUISealedModel.OnFetchPost(event.post))
        fetchSponsoredPostStatus(event.post)
    }
}
