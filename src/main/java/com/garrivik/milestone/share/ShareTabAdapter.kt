/*
 * Supplies ViewPager2 pages from a mutable list of fragment details that the owner fills.
 */
package com.garrivik.milestone.share

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrivik.milestone.utils.ObjectHelper

class ShareTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    var fragmentDetailList = arrayListOf<FragmentDetails>()

    override fun getItemCount(): Int = ObjectHelper.getSize(fragmentDetailList)

    /**
     * Returns the fragment instance stored at the position instead of building a new one.
     */
    override fun createFragment(position: Int): Fragment =
            fragmentDetailList[position].fragment
}
