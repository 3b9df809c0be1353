/*
 * Opens the micro apps screen by adding a MicroAppsFragment with the app's id, name and URL packed
 * into its arguments bundle.
 */
package com.garrivik.milestone.home.chats

import android.app.Activity
import android.os.Bundle

import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.utils.FragmentUtils

class MicroAppsLoader(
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
        // The fragment's activity is cast to a nullable Activity, so a detached fragment passes
        // null on to FragmentUtils.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            fragment.activity as Activity?, MicroAppsFragment::class.java,
            arguments, true, true
        )
    }
}
