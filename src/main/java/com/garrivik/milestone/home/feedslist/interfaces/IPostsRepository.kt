package com.garrivik.milestone.home.feedslist.interfaces

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Contract for reading and writing posts in two local stores: the main post database and a
 * separate original-post database, each with its own get, store and delete calls. Every member is
 * a suspend function, so callers must run inside a coroutine. List getters return a nullable list,
 * so callers must handle null as well as an empty list. storePostListInDb also accepts a null
 * list. Of the two synced-post deletes, only the group variant returns a list of posts.
 */
@ExcludeGenerated
interface IPostsRepository {

    /**
     * Store post in local database
     */
    suspend fun storePostInDb(post: Post)

    /**
     * Store list of posts in local database
     */
    suspend fun storePostListInDb(postList: List<Post>)

    /**
     * Get all posts of a group from db
     */
    suspend fun getAllPostsByGroupIdFromDb(spotId: String?, groupId: String?): List<Post>

    /**
     * Get all posts of a post listing type from db
     */
    suspend fun getAllPostsByPostListingTypeFromDb(
        spotId: String?,
        postListingType: String?
    ): List<Post>

    /**
     * Get all pinned posts of a post listing type from db
     */
    suspend fun getPinnedPostListByPostListingTypeFromDb(
        spotId: String?,
        postListingType: String?
    ): List<Post>

    /**
     * Get all un-pinned posts of a post listing type from db
     */
    suspend fun getUnPinnedPostListByPostListingTypeFromDb(
        spotId: String?,
        postListingType: String?
    ): List<Post>

    /**
     * Get all pinned posts of a group from db
     */
    suspend fun getPinnedPostListByGroupIdFromDb(
        spotId: String?,
        groupId: String?
    ): List<Post>

    /**
     * Get all un-pinned posts of a group from db
     */
    suspend fun getUnPinnedPostListByGroupIdFromDb(
        spotId: String?,
        groupId: String?
    ): List<Post>

    /**
     * Get post from local database
     */
    suspend fun getPostFromDb(postId: String?): Post?

    /**
     * Get post from original post database
     */
    suspend fun getPostFromOriginalPostDb(postId: String?): Post?

    /**
     * Store post in original post database
     */
    suspend fun storePostInOriginalPostDb(post: Post)

    /**
     * Delete post from db that is synced to server
     */
    suspend fun deleteGroupPostsThatAreSyncedToServer(postList: List<Post>): List<Post>

    /**
     * Delete post from db that is synced to server
     */
    suspend fun deletePostsThatAreSyncedToServer(postList: List<Post>)

    /**
     * Delete-spot-posts from db
     */
    suspend fun deleteSpotPosts(spotId: String)

    /**
     * Delete-post-by-post-id from db
     */
    suspend fun deletePostFromDb(postId: String)

    /**
     * Delete-post-by-post-id from original post db
     */
    suspend fun deletePostFromOriginalPostDb(postId: String?)

    /**
     * Update profile pic url in posts in db
     */
    suspend fun updateProfilePicInPostList(spotId: String, profileUrl: String?)

    /**
     * Delete sticky activity-posts from local database
     */
    suspend fun deleteSpotActivityStickyPosts(spotId: String, feedType: String?)

    /**
     * Delete non-sticky activity-posts from local database
     */
    suspend fun deleteSpotActivityNonStickyPosts(
        spotId: String, feedType: String?, isSync: Boolean
    )

    /**
     * Delete sticky group-posts from local database
     */
    suspend fun deleteSpotGroupStickyPosts(spotId: String, groupId: String?)

    /**
     * Delete non-sticky group-posts from local database
     */
    suspend fun deleteSpotGroupNonStickyPosts(
        spotId: String, groupId: String?, isSync: Boolean
    )
}
