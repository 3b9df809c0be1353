/*
 * Room DAO for attachment rows, which belong to either a post or a comment. Inserts replace rows
 * whose primary key already exists. Reads and deletes filter on post_id or comment_id, and a null
 * id matches no rows because SQL's "= NULL" is never true.
 */
package com.garrivik.milestone.home.feedslist.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garrivik.milestone.home.feedslist.database.relations.CommentAttachmentsJoin
import com.garrivik.milestone.home.feedslist.database.relations.PostAttachmentsJoin
import com.garrivik.milestone.models.Attachment

@Dao
interface AttachmentsDao {

    /**
     * REPLACE deletes any row with the same primary key and then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachment(attachment: Attachment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachments(attachmentsList: List<Attachment>)

    @Transaction
    @Query("SELECT * FROM attachment WHERE post_id=:postId")
    suspend fun getPostAttachments(postId: String?): PostAttachmentsJoin?

    @Query("DELETE FROM attachment WHERE post_id=:postId")
    suspend fun deleteAttachmentByPostId(postId: String?)

    /**
     * Same as the post lookup above, but keyed on comment_id.
     */
    @Transaction
    @Query("SELECT * FROM attachment WHERE comment_id=:commentId")
    suspend fun getCommentsAttachments(commentId: String?): CommentAttachmentsJoin?

    @Query("DELETE FROM attachment WHERE comment_id=:commentId")
    suspend fun deleteAttachmentByCommentId(commentId: String?)
}
