/*
 * Writes an edited post back through ActivityPostsRepository.storePostInDb, with the same
 * repository wiring as storeMPost, so both paths store a post the same way.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.models.Post

internal suspend fun FeedDetailFragment.storeUpdatedPost(updatedPost: Post) {
    ActivityPostsRepository.getInstance(
        TalkDatabase.getInstance(), OfflineRequestRepository.instance
    ).storePostInDb(updatedPost)
}
