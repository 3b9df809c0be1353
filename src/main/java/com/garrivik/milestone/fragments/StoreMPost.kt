/*
 * Saves a post through ActivityPostsRepository.storePostInDb, getting the repository from the
 * TalkDatabase and OfflineRequestRepository singletons on each call.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.models.Post

internal suspend fun FeedDetailFragment.storeMPost(mPost: Post) {
    ActivityPostsRepository.getInstance(
        TalkDatabase.getInstance(),
        OfflineRequestRepository.instance
    ).storePostInDb(mPost)
}
