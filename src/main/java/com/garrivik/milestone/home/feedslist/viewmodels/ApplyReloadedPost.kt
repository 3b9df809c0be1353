/*
 * Applies a reloaded post to the feed: a null result calls fetchPost with the postId and true;
 * otherwise the post overwrites slot index in the pinned or unpinned list, the matching refresh
 * event is sent, and the post is saved in the background on the io context.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import androidx.lifecycle.viewModelScope

import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.events.ReloadPostEvent

import kotlinx.coroutines.launch

// Replaces the post at the given index in its list and stores it, or refetches it when missing.
fun BasePostListViewModel.applyReloadedPost(
    updatedPost: Post?,
    index: Int,
    reloadPostEvent: ReloadPostEvent
) {
    if (updatedPost == null) {
        fetchPost(reloadPostEvent.postId, true)
    } else {
        // The list is picked by the reloaded post's own isPinned flag, so index must already be
        // valid in that list.
        if (updatedPost.isPinned) {
            mPinnedPostList[index] = updatedPost
            sendBaseUIModelEvent(
                BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(
                    index
                )
            )
        } else {
            mUnPinnedPostList[index] = updatedPost
            sendBaseUIModelEvent(
                BasePostListUISealedModel.RefreshContentAtIndex(
                    index
                )
            )
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            activityPostsRepository.storePostInDb(updatedPost)
        }
    }
}
