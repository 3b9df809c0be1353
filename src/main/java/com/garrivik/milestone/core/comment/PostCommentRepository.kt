/*
 * Stores, reads and deletes post comments in the local database through a comments DAO and an
 * attachments DAO, each taken lazily from TalkDatabase's shared instance on first use. Every
 * write, including updates, goes through insertComment, and every delete goes through
 * deleteComment, so both always handle a comment together with its attachments and replies. Reads
 * rebuild each stored comment by appending its attachments and replies, then sort the list. One
 * instance is shared through getInstance until clearInstance drops it.
 */
package com.garrivik.milestone.core.comment

import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.database.dao.AttachmentsDao
import com.garrivik.milestone.home.feedslist.database.dao.CommentsDao
import com.garrivik.milestone.models.Comment

class PostCommentRepository : CommentRepository {

    @Suppress("DEPRECATION")
    private val commentsDao: CommentsDao by lazy {
        TalkDatabase.getInstance().commentsDao()
    }

    @Suppress("DEPRECATION")
    private val attachmentsDao: AttachmentsDao by lazy {
        TalkDatabase.getInstance().attachmentsDao()
    }

    override suspend fun storePostCommentsInDb(comments: List<Comment>) {
        for (comment in comments) {
            insertComment(comment)
        }
    }

    override suspend fun deletePostCommentsInDb(postId: String?) {
        if (postId.isNotEmpty()) {
            // When the DAO finds nothing for this post, the method returns and deletes nothing.
            val postComments = commentsDao.getPostComments(postId!!) ?: return
            for (comment in postComments.comments) {
                deleteComment(comment)
            }
        }
    }

    override suspend fun getPostCommentsInDb(postId: String?): List<Comment> {
        val comments: MutableList<Comment> = mutableListOf()
        if (postId.isNotEmpty()) {
            val postComments =
                commentsDao.getPostComments(postId = postId!!) ?: return comments.apply { sort() }

            for (comment in postComments.comments) {
                val commentsAttachment = attachmentsDao.getCommentsAttachments(
                    commentId = comment.id
                )
                if (commentsAttachment != null) {
                    // The DAO's comment objects are changed in place by appending to their
                    // existing lists.
                    comment.attachments.addAll(commentsAttachment.attachments)
                }

                val commentReplies = commentsDao.getCommentReplies(
                    commentId = comment.id
                )
                if (commentReplies != null) {
                    comment.replies.addAll(commentReplies.replies)
                }
                comments.add(comment)
            }
        }

        // The order comes from Comment's own comparison, so Comment must be Comparable for sort()
        // to compile.
        return comments.apply { sort() }
    }

    override suspend fun deleteCommentInDb(commentId: String?) {
        // An unknown or null id finds no comment, and the call then does nothing.
        val comment = commentsDao.getComment(commentId = commentId) ?: return

        deleteComment(comment)
    }

    override suspend fun updateCommentInDb(comment: Comment) {
        insertComment(comment)
    }

    override suspend fun insertCommentInDb(comment: Comment) {
        insertComment(comment)
    }

    private suspend fun insertComment(comment: Comment) {
        // Comments without a postId are dropped without an error, so getPostCommentsInDb can never
        // return them.
        if (comment.postId.isNotEmpty().not()) {
            return
        }

        // Attachments are linked to their comment through the comment id
        for (attachment in comment.attachments) {
            // This changes the caller's attachment objects as well as the stored rows.
            attachment.linkageId = comment.id
        }
        attachmentsDao.insertAttachments(comment.attachments.toList())

        // Replies are written before their parent comment.
        commentsDao.insertComments(comments = comment.replies.toList())
        commentsDao.insertComment(comment = comment)
    }

    private suspend fun deleteComment(comment: Comment) {
        attachmentsDao.deleteAttachmentByCommentId(commentId = comment.id)
        commentsDao.deleteRepliesByCommentId(commentId = comment.id)
        commentsDao.deleteCommentsByCommentId(commentId = comment.id)
    }

    companion object {
        @Volatile
        private var mInstance: PostCommentRepository? = null

        fun getInstance(): PostCommentRepository {
            // Double-checked locking: the @Volatile field lets the first check skip the lock once
            // an instance exists.
            if (mInstance == null) {
                synchronized(PostCommentRepository::class.java) {
                    if (mInstance == null) {
                        mInstance = PostCommentRepository()
                    }
                }
            }
            return mInstance!!
        }

        @JvmStatic
        fun clearInstance() {
            // The next getInstance call builds a new repository, which fetches its DAOs again on
            // first use.
            mInstance = null
        }
    }
}
