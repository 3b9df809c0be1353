/*
 * Builds the header's popup menu for a post and hides the menu icon when that menu has no items.
 * Pin, permission and comment-toggle flags are read first in the calling coroutine context. Then,
 * on the main thread, either the pin-post popup or the plain post popup is built, and the size of
 * the resulting popup menu sets the icon's visibility.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import android.view.View
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updating popup for menu icon.
 * @param post
 * @param isSponsoredCue
 * @param icViews
 */
internal suspend fun FeedHeaderView.updateMenuIconVisibility(
    post: Post, isSponsoredCue: Boolean, icViews: View?
) {
    val pinPostEnabled = FeedUtils.getInstance().isPinPostEnabled(post)
    val canAdminPostContent = hasAdminPostPermission()
    val isAdmin = isUcgEnabled()
    val commentEnableDisable = FeedUtils.getInstance().isCommentEnableDisable(post)
    val sponsoredCommentEnableDisable =
        FeedUtils.getInstance().isCommentEnableDisableOnOptions(post)
    withContext(Dispatchers.Main) {
        // Only the pin-post variant also receives the two comment enable/disable flags.
        if (pinPostEnabled) {
            pinPostPopUp(post, isSponsoredCue, canAdminPostContent, isAdmin, commentEnableDisable,sponsoredCommentEnableDisable)
        } else {
            postPopUp(post, isSponsoredCue, canAdminPostContent, isAdmin)
        }
        // Local copy of the popup property so the null check and the menu read use the same
        // reference.
        val popup = popup
        val menu = popup?.menu
        val size: Int = if (popup == null || menu == null) {
            0
        } else {
            menu.size()
        }

        // A missing popup or menu counts as size 0, so zero items gives GONE and one or more gives
        // VISIBLE; a null icViews changes nothing.
        if (size == 0) {
            icViews?.visibility = View.GONE
        } else {
            icViews?.visibility = View.VISIBLE
        }
    }

}
