/*
 * Reverts a translated comment reply inside a post: if no reply comes back the post is refetched
 * by postId; otherwise the original post is saved and, on the main context, its pinned or unpinned
 * row is refreshed with the COMMENT_LIKE payload.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent

import kotlinx.coroutines.withContext

suspend fun BasePostListViewModel.reloadPostComment(originalPost: Post, reloadPostEvent: ReloadPostEvent, index: Int) {
    // Null comment or parent ids are passed on as empty strings.
    val commentPost = TranslateRepository.getInstance().getNonTranslatedCommentReply(originalPost.comments, reloadPostEvent.source, reloadPostEvent.commentId ?: "", reloadPostEvent.parentId ?: "")
    if (commentPost == null) {
        fetchPost(reloadPostEvent.postId, true)
    } else {
        activityPostsRepository.storePostInDb(originalPost)
        withContext(coroutineContextProvider.main) {
            if (originalPost.isPinned) updateStickyPostsContentAtIndex(index, "COMMENT_LIKE") else updateContentAtIndex(index, "COMMENT_LIKE")
        }
    }
}
