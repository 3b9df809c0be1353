/*
 * Opens MicroAppsFragment with the same app_id, app_name and app_url bundle keys that the
 * third-party web loader uses.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle

import com.garrivik.milestone.utils.FragmentUtils

internal suspend fun FeedDetailFragment.loadWebFragment(appId: String, appName: String, url: String) {
    val bundle = Bundle().apply {
        putString("app_id", appId)
        putString("app_name", appName)
        putString("app_url", url)
    }
    // There is no activity check here, so a detached fragment passes a null activity straight to
    // FragmentUtils.
    FragmentUtils.getInstance()
        .loadFragmentWithTagForAdd(activity as Activity?,
            MicroAppsFragment::class.java,
            bundle,
            true,
            true)
}
