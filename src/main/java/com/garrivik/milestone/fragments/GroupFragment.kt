/*
 * Shows two tabs over a view pager, the joined groups on page 0 and the explorable groups on page
 * 1, each page a child fragment of this one. The action bar title is set on every resume and
 * whenever the host shows the fragment after hiding it.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.home.groups.joined.JoinListFragment
import com.belvelor.common.R
import com.belvelor.common.databinding.GroupLayoutBinding

/**
 * The groups screen: the groups the user has joined and all the spot's groups, one tab each.
 */
class GroupFragment : BaseFragment(), BackAndTitleOnly {

    private lateinit var binding: GroupLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GroupLayoutBinding.inflate(inflater, container, false)
        val titles = arrayOf(getString(R.string.txt_joined), getString(R.string.all_groups))
        // Pages live in the child fragment manager, which is what getGroupData searches, and with
        // this behavior only the current page is resumed.
        binding.pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = titles.size
            override fun getItem(position: Int): Fragment =
                if (position == 0) JoinListFragment() else ExploreListFragment()
            override fun getPageTitle(position: Int) = titles[position]
        }
        binding.tabs.setupWithViewPager(binding.pager)
        binding.tabs.setTheme()
        binding.loaderChip.visibility = View.GONE
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        if (activity != null) {
            setTitle(getString(R.string.tab_name_groups))
        }
    }

    /**
     * Asks the joined groups tab for its first page again.
     */
    fun getGroupData() {
        // A joined page that the pager has not created yet gets no call.
        childFragmentManager.fragments.filterIsInstance<JoinListFragment>().forEach { it.fetchGroupJoinedList(0) }
    }

    /**
     * Hiding and showing a fragment does not resume it, so this sets the title when the host shows
     * it again, as onResume does.
     */
    fun onFragmentHidden(hidden: Boolean) {
        if (!hidden) {
            setupActionBar()
        }
    }
}
