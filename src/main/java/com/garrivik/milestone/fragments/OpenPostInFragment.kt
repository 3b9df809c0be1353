/*
 * Opens another post by adding a new FeedDetailFragment to the hosting activity, with the post and
 * channel ids in its argument bundle. The fixed flags mark this open as from a deep link rather
 * than a notification, with STATE set to 0.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import com.garrivik.milestone.utils.FragmentUtils

fun openPostInFragment(
    postId: String,
    channelId: String,
    fragment: FeedDetailFragment
) {
    fragment.run {
        val bundle = Bundle().apply {
            putString("post_id", postId)
            putString("channel_id", channelId)
            putBoolean("from_notification", false)
            putInt("STATE", 0)
            putBoolean("from_deeplink", true)
        }
        // Skipped when the fragment has no activity, so requireActivity() inside cannot throw.
        activity?.let {
            FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(
                requireActivity(),
                FeedDetailFragment::class.java,
                bundle,
                true, false
            )
        }
    }
}
