/*
 * Suspend-based contract for storing, reading, updating and deleting post comments in a local
 * database, callable only from coroutines or other suspend functions.
 */
package com.garrivik.milestone.core.comment

import com.garrivik.milestone.models.Comment

interface CommentRepository {

    suspend fun storePostCommentsInDb(comments: List<Comment>)

    suspend fun getPostCommentsInDb(postId: String?): List<Comment>?

    suspend fun deletePostCommentsInDb(postId: String?)

    suspend fun deleteCommentInDb(commentId: String?)

    suspend fun updateCommentInDb(comment: Comment)

    suspend fun insertCommentInDb(comment: Comment)

}
