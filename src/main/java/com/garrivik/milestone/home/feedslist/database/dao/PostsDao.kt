/*
 * Room DAO for posts, which are scoped by spotId and optionally by group or listing type. Pinned
 * queries sort by createdAtTimestamp and the other lists sort by lastUpdatedAtTimestamp, newest
 * first. Inserts replace rows with the same key. A null spotId or groupId matches nothing, because
 * SQL's "= NULL" is never true.
 */
package com.garrivik.milestone.home.feedslist.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.models.Post

@Dao
interface PostsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPost(post: Post)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPosts(postList: List<Post>)

    /**
     * With the default isInSync = false, this returns posts whose isInSync flag is false; pass
     * true to get the in-sync ones.
     */
    @Query("SELECT * FROM posts WHERE spotId=:spotId AND isInSync=:isInSync ORDER BY lastUpdatedAtTimestamp DESC")
    suspend fun getSyncedPosts(spotId: String?, isInSync: Boolean = false): List<Post>

    /**
     * Returns null when no post has this id.
     */
    @Query("SELECT * FROM posts WHERE postId = :postId")
    suspend fun getPostById(postId: String?): Post?

    @Query("SELECT * FROM posts WHERE postListingType = :postListingType AND spotId=:spotId ORDER BY lastUpdatedAtTimestamp DESC")
    suspend fun getAllPostsByListingType(spotId: String?, postListingType: String?): List<Post>

    /**
     * Returns every post in the spot, whether pinned or not and of any listing type.
     */
    @Query("SELECT * FROM posts WHERE spotId=:spotId ORDER BY lastUpdatedAtTimestamp DESC")
    suspend fun getAllPosts(spotId: String?): List<Post>

    @Query("SELECT * FROM posts WHERE spotId=:spotId AND group_id = :groupId ORDER BY lastUpdatedAtTimestamp DESC")
    suspend fun getAllGroupsPosts(spotId: String?, groupId: String?): List<Post>

    /**
     * Pinned posts keep their creation order, so editing one does not move it, while unpinned
     * posts reorder by last update.
     */
    @Query("SELECT * FROM posts WHERE spotId=:spotId AND group_id = :groupId AND isPinned=:isPinned ORDER BY createdAtTimestamp DESC")
    suspend fun getGroupPinnedPosts(spotId: String?, groupId: String?, isPinned: Boolean = true): List<Post>

    @Query("SELECT * FROM posts WHERE spotId=:spotId AND group_id = :groupId AND isPinned=:isPinned ORDER BY lastUpdatedAtTimestamp DESC")
    suspend fun getGroupUnPinnedPosts(spotId: String?, groupId: String?, isPinned: Boolean = false): List<Post>

    /**
     * Same as the group pinned query, but filtered by listing type instead of group.
     */
    @Query("SELECT * FROM posts WHERE spotId=:spotId AND postListingType = :postListingType AND isPinned=:isPinned ORDER BY createdAtTimestamp DESC ")
    suspend fun getAllPinnedPosts(spotId: String?, postListingType: String?, isPinned: Boolean = true): List<Post>

    @Query("SELECT * FROM posts WHERE spotId=:spotId AND postListingType = :postListingType AND isPinned=:isPinned ORDER BY lastUpdatedAtTimestamp DESC")
    suspend fun getAllUnPinnedPosts(spotId: String?, postListingType: String?, isPinned: Boolean = false): List<Post>

    @Delete
    suspend fun deletePost(post: Post)

    @Query("DELETE FROM posts WHERE postId=:postId")
    suspend fun deletePostById(postId: String?)

    @Delete
    suspend fun deletePosts(postList: List<Post?>?)

    /**
     * Clears all posts of one spot; comments, likes and attachments are separate tables and are
     * not touched here.
     */
    @Query("DELETE FROM posts WHERE spotId=:spotId")
    suspend fun deleteSpotPosts(spotId: String?)
}
