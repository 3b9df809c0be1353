/*
 * Shows the popup menu anchored on the report cue for the current post, passing all five flags
 * through unchanged.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

internal suspend fun PinFeedHeaderView.showReportCueMenu(
    pinPostEnabled: Boolean,
    commentEnableDisable: Boolean,
    ucgEnabled: Boolean,
    hasAdminPostContent: Boolean,
    sponsoredCommentEnableDisable: Boolean
) {
    showPopUpMenu(
        reportCue,
        post,
        pinPostEnabled,
        commentEnableDisable,
        ucgEnabled,
        hasAdminPostContent,
        sponsoredCommentEnableDisable
    )
}
