/*
 * Fetches a post whose comment reply is translated, saves it only when it is non-null, and then
 * refreshes the pinned or unpinned row at index on the main context.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import kotlinx.coroutines.withContext

suspend fun BasePostListViewModel.storeTranslatedCommentReply(originalPost: Post, translateSuccessEvent: TranslateSuccessEvent, index: Int) {
    // A missing commentId or replyId is sent as an empty string.
    val translatedPost = TranslateRepository.getInstance().getTranslatedCommentReply(originalPost, translateSuccessEvent.target, translateSuccessEvent.commentId ?: "", translateSuccessEvent.replyId ?: "")
    translatedPost?.let { activityPostsRepository.storePostInDb(it) }
    // The refresh runs even when no translated post came back.
    withContext(coroutineContextProvider.main) {
        if (originalPost.isPinned) {
            updateStickyPostsContentAtIndex(index, "COMMENT_LIKE")
        } else {
            updateContentAtIndex(index, "COMMENT_LIKE")
        }
    }
}
