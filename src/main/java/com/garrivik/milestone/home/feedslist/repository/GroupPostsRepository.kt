package com.garrivik.milestone.home.feedslist.repository

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.interfaces.IPostsRepository
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Repository to provide data to group feeds
 *
 * @constructor providing talkDatabase and offlineRequestRepository
 */
class GroupPostsRepository(talkDatabase: TalkDatabase, offlineRequestRepository: OfflineRequestRepository) :
    BasePostsRepository(talkDatabase, offlineRequestRepository),
    IPostsRepository {
    companion object {

        private var mInstance: GroupPostsRepository? = null

        @ExcludeGenerated
        fun getInstance(
            talkDatabase: TalkDatabase,
            offlineRequestRepository: OfflineRequestRepository
        ): GroupPostsRepository {
            // Arguments are used only on the first call; later calls return that same instance
            // regardless of what is passed.
            if (mInstance == null) {
                mInstance = GroupPostsRepository(talkDatabase, offlineRequestRepository)
            }
            return mInstance!!
        }
    }

    /**
     * Helps to update posts list item with post listing type and group id
     *
     * @param post expecting post item to updates type
     */
    override suspend fun updatePostDetails(post: Post) {
        // The first matching branch wins: custom-targeted posts become "GROUPS" even when they
        // have target groups, and every other post becomes "ACTIVITY".
        when{
            post.isCustomTargeted -> post.postListingType = "GROUPS"
            post.targetGroups.isEmpty() -> post.postListingType = "ACTIVITY"
            post.targetGroups.isNotEmpty() -> {
                post.postListingType = "ACTIVITY"
            }
        }
        // without group info, fall back to the first target group
        if(post.groupInfo == null && post.targetGroups.isNotEmpty()) {
            // Overwrites any existing _groupID with the first listed target group.
            post._groupID = post.targetGroups[0]
        }
    }
}
