/*
 * Gathers the flags that decide which post-options menu to build, computing them on the caller's
 * dispatcher, then switches to the main thread so showPopUpMenuInner can build and show the menu.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import android.view.View
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FeedHeaderView.showPopUpMenuCoroutine(
    post: Post,
    view: View?,
    isSponsoredCue: Boolean
) {
    val feedUtils = FeedUtils.getInstance()
    val isPinPostEnabled = feedUtils.isPinPostEnabled(post)
    val hasAdminPostPermission = hasAdminPostPermission()
    val isUcgEnabled = isUcgEnabled()
    val isCommentEnableDisable = feedUtils.isCommentEnableDisable(post)
    val isCommentEnableDisableOnOptions = feedUtils.isCommentEnableDisableOnOptions(post)

    // The flags are read before this point; only building and showing the menu runs on the main
    // thread.
    withContext(Dispatchers.Main) {
        showPopUpMenuInner(
            isPinPostEnabled,
            view,
            post,
            isSponsoredCue,
            hasAdminPostPermission,
            isUcgEnabled,
            isCommentEnableDisable,
            isCommentEnableDisableOnOptions
        )
    }
}
