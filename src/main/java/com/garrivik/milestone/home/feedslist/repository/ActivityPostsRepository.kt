/*
 * Repository for activity-feed posts, built on BasePostsRepository and shared through one lazily
 * created instance. Its override tags each post with a listing type.
 */
package com.garrivik.milestone.home.feedslist.repository

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

class ActivityPostsRepository(
    talkDatabase: TalkDatabase, offlineRequestRepository: OfflineRequestRepository
) : BasePostsRepository(talkDatabase, offlineRequestRepository) {

    companion object {
        private var mInstance: ActivityPostsRepository? = null

        @ExcludeGenerated
        fun getInstance(
            talkDatabase: TalkDatabase,
            offlineRequestRepository: OfflineRequestRepository
        ): ActivityPostsRepository {
            // The first call's arguments build the instance. Later calls return that instance and
            // ignore their arguments.
            if (mInstance == null) {
                mInstance = ActivityPostsRepository(talkDatabase, offlineRequestRepository)
            }
            return mInstance!!
        }
    }

    override suspend fun updatePostDetails(post: Post) {
        // Custom-targeted posts are listed under GROUPS. All other posts get ACTIVITY, whether or
        // not they have target groups.
        if (post.isCustomTargeted) {
            post.postListingType = "GROUPS"

        } else if (post.targetGroups.size == 0) {
            post.postListingType = "ACTIVITY"
        } else {
            post.postListingType = "ACTIVITY"
        }
    }

}
