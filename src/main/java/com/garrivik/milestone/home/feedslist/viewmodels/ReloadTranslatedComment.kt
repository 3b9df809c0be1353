/*
 * Reverts a translated comment in a post and, on the main context, either saves the returned post
 * and refreshes the pinned or unpinned row at index, or refetches the post by postId when nothing
 * is returned.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import androidx.lifecycle.viewModelScope

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun BasePostListViewModel.reloadTranslatedComment(originalPost: Post, reloadPostEvent: ReloadPostEvent, index: Int) {
    val commentPost = TranslateRepository.getInstance().getNonTranslatedComment(originalPost, reloadPostEvent.source, reloadPostEvent.commentId ?: "")
    withContext(coroutineContextProvider.main) {
        if (commentPost != null) {
            // The save runs in its own io coroutine, so the row refresh below does not wait for
            // it.
            viewModelScope.launch(coroutineContextProvider.io) {
                activityPostsRepository.storePostInDb(commentPost)
            }
            if (originalPost.isPinned) updateStickyPostsContentAtIndex(index, "COMMENT_LIKE") else updateContentAtIndex(index, "COMMENT_LIKE")
        } else fetchPost(reloadPostEvent.postId, true)
    }
}
