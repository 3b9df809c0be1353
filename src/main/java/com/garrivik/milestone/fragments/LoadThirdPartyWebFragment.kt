/*
 * Opens ThirdPartyWebFragment through FragmentUtils, passing the app id, name and URL in a bundle
 * under the keys app_id, app_name and app_url.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle

import com.garrivik.milestone.utils.FragmentUtils

internal suspend fun FeedDetailFragment.loadThirdPartyWebFragment(
    appId: String,
    appName: String,
    url: String
) {
    val commentFragmentBundle = Bundle().apply {
        putString("app_id", appId)
        putString("app_name", appName)
        putString("app_url", url)
    }

    // Nothing is loaded while the fragment has no activity, which also keeps the context cast from
    // running then.
    if (activity != null) {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity?,
            ThirdPartyWebFragment::class.java, commentFragmentBundle, true, true
        )
    }
}
