/*
 * Shows the fragment's comment-creation view when commenting is enabled. Otherwise it sets the
 * view to GONE, which removes it from the layout entirely.
 */
package com.garrivik.milestone.fragments

import android.view.View

internal fun FeedDetailFragment.setCommentViewVisibility(commentEnableDisable: Boolean) {
    if (commentEnableDisable) {
        binding.createCommentView.visibility = View.VISIBLE
    } else {
        binding.createCommentView.visibility = View.GONE
    }
}
