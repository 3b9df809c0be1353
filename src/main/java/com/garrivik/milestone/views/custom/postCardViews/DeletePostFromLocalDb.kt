/*
 * Deletes one post from the local database by its id, through the feed posts repository built on
 * the shared database and offline request singletons.
 */
package com.garrivik.milestone.views.custom.postCardViews

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.models.Post

internal suspend fun deletePostFromLocalDb(post: Post) {
  ActivityPostsRepository.getInstance(
      TalkDatabase.getInstance(), OfflineRequestRepository.instance
  )
      .deletePostFromDb(post.id)
}
