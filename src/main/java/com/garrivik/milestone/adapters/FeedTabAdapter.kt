/*
 * Supplies a two-page pager: position 0 holds an ActivityPostListFragment and position 1 a
 * JoinListFragment. getItem creates a new instance each time the pager asks for that page.
 */
package com.garrivik.milestone.adapters

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment
import com.garrivik.milestone.home.groups.joined.JoinListFragment
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * The manager must be non-null, because the !! throws during construction when it is null.
 */
class FeedTabAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> getActivityPostListFragment()
            1 -> getJoinListFragment()
            else -> null!!
        }
    }

    @ExcludeGenerated
    fun getActivityPostListFragment(): ActivityPostListFragment {
        return ActivityPostListFragment()
    }

    @ExcludeGenerated
    fun getJoinListFragment(): JoinListFragment {
        return JoinListFragment()
    }

    override fun getCount(): Int {
        return NUM_ITEMS
    }

    /**
     * Returning null gives the pager no adapter state to restore, so pages are rebuilt through
     * getItem rather than restored from saved fragment state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    companion object {
        /**
         * The count must match the positions that getItem handles.
         */
        private const val NUM_ITEMS = 2
    }
}
