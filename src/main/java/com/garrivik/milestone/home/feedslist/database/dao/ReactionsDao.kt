/*
 * Room DAO for like rows keyed by postId. It inserts with replace, deletes all likes of a post,
 * and reads only the newest likes.
 */
package com.garrivik.milestone.home.feedslist.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garrivik.milestone.home.feedslist.database.relations.PostReactionsJoin
import com.garrivik.milestone.models.LikesData

@Dao
interface ReactionsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLike(likesData: LikesData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLikes(likesList: List<LikesData>)

    @Query("DELETE FROM likes WHERE postId=:postId")
    suspend fun deleteReactionsByPostId(postId: String?)

    /**
     * LIMIT 10 keeps only the ten most recent likes, by createdOnTimestamp; older ones are not
     * loaded.
     */
    @Transaction
    @Query("SELECT * FROM likes WHERE postId=:postId ORDER BY createdOnTimestamp DESC LIMIT 10")
    suspend fun getPostReactions(postId: String?): PostReactionsJoin?
}
