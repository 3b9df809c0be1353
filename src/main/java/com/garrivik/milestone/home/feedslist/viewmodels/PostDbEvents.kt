/*
 * Routes each post database event from the activity feed view model to one repository call. It
 * saves a post or a list, saves a pinned post, deletes a spot's posts or one post by id, or
 * updates a spot's profile picture URL. Only pinned posts are changed before they are saved.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.logger.Logger

internal suspend fun ActivityPostListViewModel.postDbEvents(postDbSealedModel: ActivityPostDBSealedModel) {
    when (postDbSealedModel) {
        is ActivityPostDBSealedModel.SavePostInDB -> activityPostsRepository.storePostInDb(postDbSealedModel.post)

        is ActivityPostDBSealedModel.SavePostListInDB -> activityPostsRepository.storePostListInDb(
            postDbSealedModel.postList
        )

        is ActivityPostDBSealedModel.SavePostInDBFromPinnedPosts -> {
            // The listing type is set on the event's own post object, so the caller's instance is
            // changed as well as the stored row.
            with(postDbSealedModel.post) {
                // Reuse the stored listing type, or derive it from targeting when the post isn't stored yet
                if (postListingType == "NONE") {
                    // Only "NONE" is replaced, and a stored copy's type wins over targeting.
                    activityPostsRepository.getPostFromDb(id)?.let {
                        postListingType = it.postListingType
                    } ?: run {
                        // For example, a post that is not in the database and has isCustomTargeted
                        // true is saved as "GROUPS".
                        postListingType = if (isCustomTargeted)
                            "GROUPS" else "ACTIVITY"
                    }
                }

                Logger.d("Storing post $this")
                activityPostsRepository.storePostInDb(this)
            }
        }

        is ActivityPostDBSealedModel.DeleteSpotPosts -> activityPostsRepository.deleteSpotPosts(
            postDbSealedModel.spotId
        )

        is ActivityPostDBSealedModel.DeletePostByID -> activityPostsRepository.deletePostFromDb(
            postDbSealedModel.postId
        )

        is ActivityPostDBSealedModel.UpdateProfilePicUrl -> activityPostsRepository.updateProfilePicInPostList(
            postDbSealedModel.spotId,
            postDbSealedModel.profileUrl
        )
    }
}
