package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Requests for the activity to change posts in the local database. Because it is sealed, a when
 * over it can cover every case. SavePostInDB and SavePostInDBFromPinnedPosts carry the same Post,
 * so only the subtype tells them apart.
 */
@ExcludeGenerated
sealed class ActivityPostDBSealedModel {

    /**
     * Ask activity to store post in local database
     */
    @ExcludeGenerated
    data class SavePostInDB(val post: Post) : ActivityPostDBSealedModel()

    /**
     * Ask activity to store pinned post in local database
     */
    @ExcludeGenerated
    data class SavePostInDBFromPinnedPosts(val post: Post) : ActivityPostDBSealedModel()

    /**
     * Ask activity to store post list in local database
     */
    @ExcludeGenerated
    data class SavePostListInDB(val postList: List<Post>) : ActivityPostDBSealedModel()

    /**
     * Ask activity to delete spot posts from local database
     */
    @ExcludeGenerated
    data class DeleteSpotPosts(val spotId: String): ActivityPostDBSealedModel()

    /**
     * Ask activity to delete post based on post-id from local database
     */
    @ExcludeGenerated
    data class DeletePostByID(val postId: String): ActivityPostDBSealedModel()

    /**
     * Ask activity to update profile url for posts in local database
     */
    @ExcludeGenerated
    data class UpdateProfilePicUrl(val spotId: String, val profileUrl: String?): ActivityPostDBSealedModel()
}
