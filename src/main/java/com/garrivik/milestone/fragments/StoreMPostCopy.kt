package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.models.Post

/**
 * Stores mPost via ActivityPostsRepository, resolving the repository and its dependencies per
 * call.
 */
internal suspend fun FeedDetailFragment.storeMPostCopy(mPost: Post) {
    ActivityPostsRepository.getInstance(
        TalkDatabase.getInstance(),
        OfflineRequestRepository.instance
    ).storePostInDb(mPost)
}
