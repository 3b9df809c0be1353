package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import kotlinx.coroutines.withContext

/**
 * Restores the untranslated comment reply; on the main thread saves the post and refreshes
 * its row, or refetches the post when no reply was found.
 */
suspend fun reloadCommentReplyTask(
    originalPost: Post,
    reloadPostEvent: ReloadPostEvent,
    fragment: PinPostsFeedListFragment,
    index: Int
) {
    // Looked up on the caller's context. Only the post's comments and the event's source, comment
    // id and parent id are passed.
    val updatedPost = TranslateRepository.getInstance().getNonTranslatedCommentReply(
        originalPost.comments,
        reloadPostEvent.source,
        reloadPostEvent.commentId!!,
        reloadPostEvent.parentId!!
    )
    withContext(fragment.coroutineContextProvider.main) {
        // A null result skips the save and row refresh and refetches the post by id instead.
        updatedPost?.let {
            BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(originalPost))
            fragment.pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE")
        } ?: fragment.fetchPost(reloadPostEvent.postId)

    }
}
