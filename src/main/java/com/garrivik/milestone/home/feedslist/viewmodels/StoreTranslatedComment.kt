/*
 * Fetches a post whose comment is translated, saves that post to the database when one is
 * returned, and then refreshes the row at index on the main context.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import kotlinx.coroutines.withContext

suspend fun BasePostListViewModel.storeTranslatedComment(originalPost: Post, translateSuccessEvent: TranslateSuccessEvent, index: Int) {
    // A post with no comments list is skipped entirely, with no fetch, save or refresh.
    if (originalPost.comments == null) {
        return
    }
    val translatedPost = TranslateRepository.getInstance().getTranslatedComment(originalPost, translateSuccessEvent.target, translateSuccessEvent.commentId ?: "")
    if (translatedPost != null) {
        activityPostsRepository.storePostInDb(translatedPost)
    }
    // The pinned flag picks the sticky list or the regular list for the refresh.
    withContext(coroutineContextProvider.main) {
        if (originalPost.isPinned) {
            updateStickyPostsContentAtIndex(index, "COMMENT_LIKE")
        } else {
            updateContentAtIndex(index, "COMMENT_LIKE")
        }
    }
}
