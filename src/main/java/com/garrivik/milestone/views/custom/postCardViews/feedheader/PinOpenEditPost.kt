/*
 * Opens the post editor from the pinned feed header. It logs an analytics event, swaps a
 * translated post for its untranslated form, then on the main dispatcher builds an edit bundle. It
 * then adds the group create fragment when a group post list state manager instance exists, or
 * else the regular create fragment.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import android.app.Activity
import android.os.Bundle
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.FireBaseUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PinFeedHeaderView.openEditPost(post: Post) {
    FireBaseUtil.getInstance().triggerEvent(
        "self_post_edit"
    )
    // Stays the given post unless it is translated, while the bundle's "postId" always takes the
    // id of the passed post.
    var updatedPost = post
    if (post.isTranslated) {
        updatedPost = TranslateRepository.getInstance().getNonTranslatedPost(post, post.lang!!)!!
    }

    // The fragment load runs on Dispatchers.Main, while the translation lookup above runs on the
    // caller's dispatcher.
    withContext(Dispatchers.Main) {
        if (GroupPostListStateManager.getInstance() != null) {
            val bundle = Bundle()
            bundle.putBoolean("is_edit", true)
            bundle.putParcelable("post", updatedPost)
            bundle.putString("postId", post.id)
            context?.let {
                fragmentUtils.loadFragmentWithTagForAdd(
                    it as Activity?,
                    GroupFeedCreateFragment::class.java,
                    bundle,
                    true,
                    true
                )
            }
        } else {
            val bundle = Bundle()
            bundle.putBoolean("is_edit", true)
            bundle.putParcelable("post", updatedPost)
            bundle.putString("postId", post.id)
            context?.let {
                fragmentUtils.loadFragmentWithTagForAdd(
                    it as Activity?,
                    FeedCreateFragment::class.java,
                    bundle,
                    true,
                    true
                )
            }
        }
    }
}
