/*
 * Re-binds one pinned post card after a comment reply is translated, fetching the translated post
 * before switching to the main context.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext

// The payload on which a post card re-binds its comments.
private const val POST_COMMENT_REPLY_UPDATE = "COMMENT_LIKE"

internal suspend fun translateCommentReplyUpdate(
    originalPost: Post,
    translateSuccessEvent: TranslateSuccessEvent,
    fragment: PinPostsFeedListFragment,
    index: Int) {
    // Posts without comments skip both the lookup and the re-bind.
    if (ObjectHelper.isNotEmpty(originalPost.comments)) {
        val repository = TranslateRepository.getInstance()
        // commentId and replyId must be set on the event, since a null throws here.
        val translatedPost = repository.getTranslatedCommentReply(
            originalPost,
            translateSuccessEvent.target,
            translateSuccessEvent.commentId!!,
            translateSuccessEvent.replyId!!
        )

        withContext(fragment.coroutineContextProvider.main) {
            // The card is re-bound only when the repository returned a translated post.
            translatedPost?.let {
                fragment.pinPostsRecyclerAdapter.editPost(index, POST_COMMENT_REPLY_UPDATE)
            }
        }
    }
}
