/*
 * Decides whether the report cue in the pinned feed header is visible or invisible for the current
 * post. The flag starts true, and the checks compare the post author with the current user, the
 * sponsored type and the pin state.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import android.view.View
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.utils.ObjectHelper

internal suspend fun PinFeedHeaderView.updateReportCueVisibility(
    pinPostEnabled: Boolean,
    ucgEnabled: Boolean,
    hasAdminPostContent: Boolean,
    commentEnableDisable: Boolean
) {
    // A null type counts as not sponsored, and the case-insensitive match also accepts
    // "sponsored".
    val isPostSponsored: Boolean = post?.type != null && post?.type.equals(
        "SPONSORED",
        ignoreCase = true
    )
    var show = true
    if (pinPostEnabled) {
        if ((post?.user?.id.equals(
                UserRepository.instance.currentUserId,
                ignoreCase = true
            ) && !isPostSponsored) && (ucgEnabled || hasAdminPostContent)
        ) show = true

        if (post?.type.equals("SPONSORED", ignoreCase = true)) {
            // Have different logic for sponsored cases
            if (post?.isCanUnPin == true) {
                if (post?.isPinned == true) show = true
            }
        } else {
            if (post?.isPinned == true) show = true
        }

        if (ObjectHelper.isNotEmpty(post?.preferences) && ObjectHelper.isNotEmpty(post?.preferences?.commentEnabled) && commentEnableDisable && post?.preferences?.commentEnabled.isTrue) show =
            show

        if (post?.user?.id.equals(
                UserRepository.instance.currentUserId,
                ignoreCase = true
            ) && !isPostSponsored || !isPostSponsored
        ) show = true
    } else {
        // Here a sponsored post always ends invisible, since the first condition needs a
        // non-sponsored post; any other post keeps the initial true.
        if ((post?.user?.id.equals(
                UserRepository.instance.currentUserId,
                ignoreCase = true
            ) && !isPostSponsored) && (ucgEnabled || hasAdminPostContent)
        ) show = true
        else if (isPostSponsored) show = false
    }

    // INVISIBLE rather than GONE keeps the cue's layout space, so the header keeps its layout when
    // the cue is hidden.
    reportCue?.visibility = if (show) View.VISIBLE else View.INVISIBLE
}
