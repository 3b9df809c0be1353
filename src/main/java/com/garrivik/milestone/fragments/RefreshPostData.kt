/*
 * Pushes the current post into the adapter, and throws if either is null.
 */
package com.garrivik.milestone.fragments

internal fun refreshPostData(fragment: FeedDetailFragment) {
    fragment.run {
        feedDetailAdapter!!.updatePostData(mPost!!)
    }
}
