/*
 * Hosts two tabs in a ViewPager, titled activity at position 0 and groups at position 1, and
 * routes tab selection, FAB presses, bottom-nav double taps and visibility changes to the child
 * list fragment at the selected position. Child fragments are looked up by index in
 * childFragmentManager.fragments, so that list order must match tab positions. The Otto bus
 * registration runs from onCreate to onDestroy, and the app-bar listener from onAttach to
 * onDetach. Visibility arrives through setUserVisibleHint, onResume and, in embedded mode only,
 * onHiddenChanged. Each of these paths runs setupActionBar, which in turn re-inits the FAB and the
 * spotlight posts.
 */
package com.garrivik.milestone.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.adapters.FeedTabAdapter
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.DisplayFab
import com.garrivik.milestone.base.marker.DisplayFooter
import com.garrivik.milestone.base.marker.DisplayInBottomToolbar
import com.garrivik.milestone.base.marker.TitleSideBarOnly
import com.garrivik.milestone.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FloatingActionButtonPressed
import com.garrivik.milestone.events.RefreshActivityFeedListRecyclerViewEvent
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment
import com.garrivik.milestone.home.groups.joined.JoinListFragment
import com.garrivik.milestone.listener.TabSelectionListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.behavior.AppBarStateChangeListener
import com.garrivik.milestone.views.custom.SCTabLayout
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import java.util.Locale

/**
 * Class which will load the Join List information and Activity Feed Information.
 * Loads both the lists in one screen using Tab Layout.
 */
class FeedTabFragment : BaseFragment(), TitleSideBarOnly, DisplayFab, TabSelectionListener,
        DisplayFooter, DisplayInBottomToolbar {
    private var mFeedTabAdapter: FeedTabAdapter? = null
    private var mViewPager: ViewPager? = null
    private var tabLayout: SCTabLayout? = null
    /**
     * Index of the current tab, also used as an index into childFragmentManager.fragments; a null
     * tab on selection resets it to 0.
     */
    private var selectedTab = 0

    /**
     * Nullable Boolean; the app-bar listener compares it with == false, so a null value never
     * forces a collapse.
     */
    var isTabVisible: Boolean? = false
    /**
     * Badge on tab 1, created by setBadgeCountforChannel; removeBadgefromChannelTab does nothing
     * while it is null.
     */
    private var badgeChannel: BadgeDrawable? = null
    /**
     * App-bar expanded state, saved when the tab becomes hidden and applied again when it becomes
     * visible.
     */
    private var isExpanded = true
    /**
     * Changed only in embedded mode through onHiddenChanged; FAB events are ignored while it is
     * false.
     */
    private var isScreenVisible = true
    /**
     * Kept, together with appBarLayout, so that onDetach can remove the same listener it added.
     */
    private var appBarListener: AppBarStateChangeListener? = null
    private var appBarLayout: AppBarLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.feed_tab_layout, container, false)
        mViewPager = rootView.findViewById(R.id.pager)
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages; setupTabTheme then relies on getTabAt(0) and getTabAt(1) existing.
        setupViewPager(mViewPager)
        tabLayout = rootView.findViewById(R.id.tabs_layout)
        tabLayout?.setupWithViewPager(mViewPager)
        tabLayout?.addOnTabSelectedListener(this)
        setupTabTheme()
        // Deferred by 10 ms so the child-fragment lookup runs after the view is returned; if no
        // child fragments exist yet, both helpers do nothing.
        notLeakyHandler.postDelayed({
            if (userVisibleHint) {
                initFabListener(selectedTab)
                displaySpotlightPosts(selectedTab)
            }
        }, 10)
        setHasOptionsMenu(true)
        isTabVisible = true
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.getInstance().register(this)
    }

    // Setup the top-request menu options
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_activity, menu)
        val item: MenuItem? = menu.findItem(R.id.item_alert)
        // The !! throws if the inflated menu has no item_alert entry.
        val actionView = item!!.actionView
        if (actionView != null) {
            actionView.setOnClickListener {
                triggerEvent("alert_open")
                if (activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, AlertFragment::class.java, null, true, false)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_search -> {
                triggerEvent("home_search_open")
                if (activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, SearchHomeFragment::class.java, null, true, false)
                }
            }
        }
        // For the search item this still returns the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // The adapter is released with the view; setupViewPager builds a new one on the next
        // onCreateView.
        mFeedTabAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * On tab selection this will init the FAB Click Listener
     * @param tab
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectedTab = tab?.position ?: 0
        initFabListener(selectedTab)
        displaySpotlightPosts(selectedTab)
        // The group badge shows only while tab 0 is selected, and it is cleared as soon as tab 1
        // is selected.
        if (selectedTab == 0) {
            setBadgeCountforChannel(SpotHomeUtilsMemoryCache.getInstance().unreadGroupTabCount.toString())
        } else {
            removeBadgefromChannelTab()
        }

    }

    /**
     * Init the FAB listener based on the tab type selected like Activity Feed/Group
     * @param selectedTab
     */
    private fun initFabListener(selectedTab: Int) {
        // Only emptiness is checked here; the child fragment is then taken at position
        // selectedTab.
        if (!ObjectHelper.isEmpty(childFragmentManager.fragments)) {
            val fragment = childFragmentManager.fragments[selectedTab]
            fragment?.let {
                if (fragment is ActivityPostListFragment) {
                    fragment.initFabListener()
                } else if (fragment is JoinListFragment) {
                    fragment.initFabListener()
                }
            }
        }
    }

    /**
     * Only the activity feed list fetches spotlight posts; a JoinListFragment at this index is
     * left alone.
     */
    private fun displaySpotlightPosts(selectedTab: Int) {
        if (!ObjectHelper.isEmpty(childFragmentManager.fragments)) {
            val fragment = childFragmentManager.fragments[selectedTab]
            fragment?.let {
                if (fragment is ActivityPostListFragment) {
                    fragment.fetchSpotlightPosts()
                }
            }
        }
    }

    /**
     * Calls fragmentHiddenChange(false) on the selected child only when that child is a
     * JoinListFragment.
     */
    private fun joiListApiCall() {
        if (!ObjectHelper.isEmpty(childFragmentManager.fragments)) {
            val fragment = childFragmentManager.fragments[selectedTab]
            fragment?.let {
                if (fragment is JoinListFragment) {
                    fragment.fragmentHiddenChange(false)
                }
            }
        }
    }

    /**
     * Setting up the pagaer
     * @param viewPager
     */
    private fun setupViewPager(viewPager: ViewPager?) {
        if (mFeedTabAdapter == null) {
            mFeedTabAdapter = FeedTabAdapter(childFragmentManager)
        }
        viewPager?.adapter = mFeedTabAdapter
    }

    private fun setupTabTheme() {
        tabLayout?.setTheme()
        val tab: TabLayout.Tab? = tabLayout?.getTabAt(0)
        // Locale.ROOT keeps the uppercase titles the same whatever the device locale, for example
        // avoiding the Turkish dotted capital I.
        tab?.text = getString(R.string.tab_name_activity).uppercase(Locale.ROOT)
        val tab2: TabLayout.Tab? = tabLayout?.getTabAt(1)
        tab2?.text = getString(R.string.tab_name_groups).uppercase(Locale.ROOT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The app bar is forced fully expanded without animation, and a listener is attached, only
        // when the host is HomeActivity.
        if (activity is HomeActivity) {
            val toolbarLayout: AppBarLayout = requireActivity().findViewById(R.id.app_bar)
            toolbarLayout.isActivated = true
            toolbarLayout.setExpanded(true, false)
            val listener = object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // If the bar expands while this tab is marked not visible and collapsing is
                    // enabled, it is collapsed again at once with no animation.
                    if (state == State.EXPANDED && isTabVisible == false && isCollapsingToolbarEnabled()) {
                        appBarLayout.setExpanded(false, false)
                    }
                }
            }
            appBarListener = listener
            appBarLayout = toolbarLayout
            toolbarLayout.addOnOffsetChangedListener(listener)
        }
    }

    override fun onDetach() {
        appBarListener?.let { appBarLayout?.removeOnOffsetChangedListener(it) }
        appBarListener = null
        appBarLayout = null
        super.onDetach()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.tab_name_feed))
        initFabListener(selectedTab)
        displaySpotlightPosts(selectedTab)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Below code to add if we wants to have other functionality on popBack from child to parent
        if (BaseApplication.configDetails.isEmbeddedMode) {
            isScreenVisible = !hidden
            if (!hidden) {
                setupActionBar()
            }
            onFragmentHidden(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            setupActionBar()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If the view does not exist yet, even a visible hint falls into the else branch: it marks
        // the tab not visible and saves the app-bar state.
        if (view != null && isVisibleToUser) {
            isTabVisible = true
            setupActionBar()
            if (view != null) {
                setupTabTheme()
            }
            loadUi()
            restoreAppBarExpadedState(true)
        } else {
            isTabVisible = false
            restoreAppBarExpadedState(false)
        }
    }

    /**
     * Loads the initial page of every joined groups list among the child fragments
     */
    private fun loadUi() {
        val fragments = childFragmentManager.fragments
        if (!ObjectHelper.isEmpty(fragments)) {
            for (fragment in fragments) {
                if (fragment is JoinListFragment) {
                    val joinListFragment = fragment
                    joinListFragment.loadInitialPage()
                }
            }
        }
    }

    /**
     * Restore the app bar to the same location
     */
    private fun restoreAppBarExpadedState(enable: Boolean) {
        if (activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity
            val toolbarLayout: AppBarLayout = homeActivity.findViewById(R.id.app_bar)
            if (!enable) {
                // The bar counts as expanded when its bottom equals its height. For example,
                // height 200 and bottom 200 gives expanded, while bottom 50 (scrolled up by 150)
                // gives collapsed.
                isExpanded = toolbarLayout.height - toolbarLayout.bottom == 0
            } else {
                toolbarLayout.setExpanded(isExpanded, false)
            }
        }
    }

    /**
     * Setting the badge count for the Group tab.
     * @param count
     */
    fun setBadgeCountforChannel(count: String) {
        // The badge is fetched or created on tab 1 before any checks. With a count of 0 it is
        // created and then removed in the else branch.
        badgeChannel = tabLayout?.getTabAt(1)?.orCreateBadge
        if (tabLayout == null) {
            SCLogsManager.getSCLogger().logDebug("Returning because either tab layout is null or first tab is selected")
            return
        }
        if (selectedTab == 1) {
            removeBadgefromChannelTab()
            return
        }
        var countData = 0
        try {
            // A non-numeric count such as "abc" leaves countData at 0, so the badge is removed;
            // "5" shows 5.
            countData = count.toInt()
        } catch (exception: NumberFormatException) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
        if (countData > 0) {
            badgeChannel?.number = countData
            // The badge is shifted -10 dp horizontally and 10 dp vertically, converted to pixels.
            badgeChannel?.horizontalOffset = DisplayUtils.getInstance().convertDpToPixel(-10f)
            badgeChannel?.verticalOffset = DisplayUtils.getInstance().convertDpToPixel(10f)
            // Embedded mode colours the badge with the theme's badgeColor; otherwise it uses
            // accentColor.
            if (BaseApplication.configDetails.isEmbeddedMode) {
                badgeChannel?.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).badgeColor)
            } else {
                badgeChannel?.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).accentColor)
            }
        } else {
            badgeChannel?.number = 0
            tabLayout?.getTabAt(1)?.removeBadge()
        }
    }

    private fun removeBadgefromChannelTab() {
        // Clears the number and detaches the badge from tab 1, but keeps the reference, so a later
        // call can act on it again.
        badgeChannel?.let {
            it.number = 0
            val tab: TabLayout.Tab? = tabLayout?.getTabAt(1)
            tab?.removeBadge()
        }
    }

    fun onFragmentHidden(hidden: Boolean) {
        // On becoming visible it restores the app bar, refreshes the actions for the selected
        // child and posts a feed list refresh. On hiding it only saves the app-bar state.
        isTabVisible = !hidden
        if (!hidden) {
            restoreAppBarExpadedState(true)
            setupActionBar()
            initFabListener(selectedTab)
            displaySpotlightPosts(selectedTab)
            joiListApiCall()
            BusProvider.getInstance().post(RefreshActivityFeedListRecyclerViewEvent)
        } else {
            restoreAppBarExpadedState(false)
        }
    }

    /**
     * Listener for Bottom Nav Double click event
     * Scrolls the list of the currently selected tab to the top
     * @param bottomNavDoubleClickEvent
     */
    @Subscribe
    fun bottomNavDoubleTapEvent(bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) {
        // Only tabType 24 is handled. Position 0 posts ScrollToTopEvent(15) and position 1 posts
        // ScrollToTopEvent(26); any other position or type posts nothing.
        when (bottomNavDoubleClickEvent.tabType) {
            24 -> {
                val position = tabLayout?.selectedTabPosition
                if (position == null) {
                    return
                } else if (position == 0) {
                    BusProvider.getInstance().post(ScrollToTopEvent(15))
                } else if (position == 1) {
                    BusProvider.getInstance().post(ScrollToTopEvent(26))
                }
            }
        }
    }

    /**
     * Listener for FAB Click subscription, this needs to be done on every tab
     * Based on the current tab init the FAB with the respective type
     * @param event - Object for the class
     */
    @Subscribe
    fun floatingActionButtonPressedEventReceived(event: FloatingActionButtonPressed) {
        // Presses are dropped while the fragment is hidden in embedded mode, so the visible screen
        // handles the FAB instead.
        if (!isScreenVisible) {
            return
        }
        // The child lookup and the click handling both run inside runOnUIThread, so the child is
        // chosen using selectedTab as it stands when the block runs.
        runOnUIThread {
            val fragments = childFragmentManager.fragments
            // Nothing is done when no child fragment exists at selectedTab.
            val fragment = fragments.getOrNull(selectedTab)
            fragment?.let {
                if (fragment is ActivityPostListFragment) {
                    fragment.handleFloatingActionButtonClick()
                } else if (fragment is JoinListFragment) {
                    fragment.handleFloatingActionButtonClick()
                }
            }
        }
    }
}
