package com.garrivik.milestone.translate

import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper

// Suspending functions that translate a post's comment, a comment reply, a comment
// from a list, a reply from a reply list, and a chat, then mark each as translated.
class TranslateRepository {

    suspend fun getTranslatedComment(updatePost: Post, target: String, commentId: String): Post? {
        val comment = getFeedUtilsInstance().getCommentFromList(updatePost.comments, commentId)
        // Already-translated text is returned as is, so it is never translated twice.
        if (comment?.isTranslated == true) return updatePost

        if (comment != null) {
            // Text is overwritten in place; a null translation leaves it empty, and it is still
            // flagged so it is not retried.
            comment.text = getTranslatedText(comment.text, target) ?: ""
            comment.isTranslated = true
        }

        // The post comes back even when no comment matched, so this never returns null.
        return updatePost
    }

    suspend fun getTranslatedCommentReply(
        updatePost: Post,
        target: String,
        commentId: String,
        replyId: String
    ): Post? {
        val comment = getFeedUtilsInstance().getCommentFromList(updatePost.comments, commentId)

        // Without a parent comment, a reply id or any replies, the post is returned unchanged.
        if (comment != null && ObjectHelper.isNotEmpty(replyId) && ObjectHelper.isNotEmpty(comment.replies)) {
            val reply = getFeedUtilsInstance().getCommentFromList(comment.replies, replyId)
            if (reply?.isTranslated == true) return updatePost

            if (reply != null) {
                reply.text = getTranslatedText(reply.text, target) ?: ""
                reply.isTranslated = true
            }
        }

        return updatePost
    }

    suspend fun getTranslatedCommentFromCommentList(
        commentList: MutableList<Comment>,
        target: String,
        commentId: String
    ): Comment? {
        val comment = getFeedUtilsInstance().getCommentFromList(commentList, commentId)
        if (comment?.isTranslated == true) return comment

        if (comment != null) {
            comment.text = getTranslatedText(comment.text, target) ?: ""
            comment.isTranslated = true
        }

        return comment
    }

    suspend fun getTranslatedCommentReplyFromCommentReplyList(
        commentList: MutableList<Comment>,
        target: String,
        commentId: String,
        replyId: String
    ): Comment? {
        val comment = getFeedUtilsInstance().getCommentFromList(commentList, commentId)

        if (comment != null) {
            val reply = getFeedUtilsInstance().getCommentFromList(comment.replies, replyId)
            if (reply?.isTranslated == true) return reply

            if (reply != null) {
                reply.text = getTranslatedText(reply.text, target) ?: ""
                reply.isTranslated = true
            }
            return reply
        }

        // Null here means the parent comment was not found; a missing reply returns null above.
        return null
    }

    suspend fun getTranslatedChat(updateChat: Chats, target: String): Chats {
        // The original text is kept beside the translation; empty text skips the call but is still
        // marked translated.
        if (!ObjectHelper.isEmpty(updateChat.text)) updateChat.translatedText =
            getTranslatedText(updateChat.text, target)
        updateChat.isTranslated = true

        return updateChat
    }
}
