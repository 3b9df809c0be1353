/*
 * Room DAO for the comments table, where replies point to their parent through repliedTo. Inserts
 * replace rows with the same key. Reads return a post's comments or a comment's replies, newest
 * first.
 */
package com.garrivik.milestone.home.feedslist.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garrivik.milestone.home.feedslist.database.relations.CommentRepliesJoin
import com.garrivik.milestone.home.feedslist.database.relations.PostCommentsJoin
import com.garrivik.milestone.models.Comment

@Dao
interface CommentsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComment(comment: Comment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComments(comments: List<Comment>)

    /**
     * Removes the comment and its direct replies in one statement. Replies to those replies are
     * not matched, so only one level is deleted.
     */
    @Query("DELETE FROM comments WHERE commentId=:commentId OR repliedTo=:commentId")
    suspend fun deleteCommentsByCommentId(commentId: String?)

    /**
     * The parent comment itself stays; only rows whose repliedTo equals the id are removed.
     */
    @Query("DELETE FROM comments WHERE repliedTo=:commentId")
    suspend fun deleteRepliesByCommentId(commentId: String?)

    @Query("DELETE FROM comments WHERE postId=:postId")
    suspend fun deleteCommentsByPostId(postId: String)

    /**
     * Returns null when no comment has this id, and also when the id is null.
     */
    @Query("SELECT * FROM comments WHERE commentId = :commentId")
    suspend fun getComment(commentId: String?): Comment?

    @Transaction
    @Query("SELECT * FROM comments WHERE postId=:postId ORDER BY createdOnTimestamp DESC")
    suspend fun getPostComments(postId: String?): PostCommentsJoin?

    @Transaction
    @Query("SELECT * FROM comments WHERE repliedTo=:commentId ORDER BY createdOnTimestamp DESC")
    suspend fun getCommentReplies(commentId: String?): CommentRepliesJoin?
}
