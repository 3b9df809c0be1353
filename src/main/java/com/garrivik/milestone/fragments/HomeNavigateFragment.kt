package com.garrivik.milestone.fragments

import com.garrivik.milestone.home.webapp.fragment.WebappListFragment

/**
 * The apps tab of a micro-apps spot, the only tab such a spot has: its list of web apps, from
 * which the user goes on to the feed, the chats and the other apps.
 */
class HomeNavigateFragment : WebappListFragment() {

    fun onFragmentHidden(hidden: Boolean) {
        if (!hidden) {
            setupActionBar()
        }
    }
}
