/*
 * Opens a ThirdPartyWebFragment on top of the current screen, passing the app id, name and URL in
 * its arguments bundle.
 */
package com.garrivik.milestone.home.chats

import android.app.Activity
import android.os.Bundle

import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.utils.FragmentUtils

class ThirdPartyWebLoader(
    private val appId: String,
    private val appName: String,
    private val url: String,
    private val fragment: ChatFragment
) {
    fun run() {
        val arguments = Bundle().apply {
            putString("app_id", appId)
            putString("app_name", appName)
            putString("app_url", url)
        }
        // Nothing loads when the fragment has no activity. Inside the block, context, cast to
        // Activity, is what gets passed.
        fragment.activity?.let {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                fragment.context as Activity?, ThirdPartyWebFragment::class.java,
                arguments, true, true
            )
        }
    }
}
