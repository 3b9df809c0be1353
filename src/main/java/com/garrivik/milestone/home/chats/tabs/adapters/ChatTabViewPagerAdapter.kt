/*
 * Builds a two-tab pager: tab 0 is ChatListFragment and tab 1 is ChatGroupListFragment, titled by
 * the first two entries of mTitles. FragmentStatePagerAdapter creates pages through getItem and
 * may destroy and rebuild them, so each call returns a new fragment.
 */
package com.garrivik.milestone.home.chats.tabs.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.garrivik.milestone.fragments.ChatListFragment
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment

/**
 * fm is force-unwrapped, so a null manager throws here; mTitles needs at least two entries.
 */
class ChatTabViewPagerAdapter(fm: FragmentManager?, private val mTitles: Array<String>) : FragmentStatePagerAdapter(fm!!) {

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> mTitles[0]
            1 -> mTitles[1]
            else -> throw IllegalArgumentException("position $position not supported for getPageTitle")
        }
    }

    override fun getCount(): Int {
        // Must match the positions accepted by getPageTitle and getItem, which throw for any other
        // index.
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ChatListFragment()
            1 -> ChatGroupListFragment()
            else -> throw IllegalArgumentException("position $position not supported for getItem")
        }
    }
}
