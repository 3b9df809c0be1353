/*
 * Shows the hidden web apps of the current spot in a RecyclerView with sticky headers, laid out as
 * a three-column grid or a one-column list, with a floating button that opens quick actions,
 * pull-to-refresh and a search entry. onCreateView runs initView, which reads the list from the
 * repository, builds the adapter and layout manager and then starts fetchChannelList on a
 * background thread. onViewCreated then wires the swipe layout and subscribes to events. The list,
 * the adapter and the RecyclerView are inherited fields that initView fills. isCollapsed, set by
 * setTransition, decides whether the search menu item is visible.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.milestone.action_search.SearchActionFragment
import com.garrivik.milestone.callbacks.TransitionAttachedListener
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.webapp.adapter.WebAppListAdapter
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.quick_action.QuickActionFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.SpacesItemDecoration
import com.garrivik.milestone.views.stickyheader.StickyHeadersGridLayoutManager
import com.belvelor.common.R

/**
 * The fragment passes itself as the listener for floating-button clicks, swipe refreshes, adapter
 * item clicks and toolbar collapse changes, so those callbacks all land in the overrides below.
 */
class WebAppScrollFragment : WebappListFragment(),
    View.OnClickListener,
    TransitionAttachedListener,
    SwipeRefreshLayout.OnRefreshListener,
    WebAppListAdapter.OnWebAppItemClickListener {

    /**
     * Set in initView. Its clicks are routed to onClick, which opens the quick-action dialog.
     */
    var actionButton: FloatingActionButton? = null
    /**
     * Only setTransition writes this. onCreateOptionsMenu uses it to choose the search item's
     * first visibility, and getTransition returns it.
     */
    var isCollapsed: Boolean = false
    /**
     * Null before onViewCreated and after onDestroyView. The show and hide helpers check for null
     * inside their UI-thread blocks, so a background reload that finishes late leaves no view to
     * touch.
     */
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to the parent. initView runs here, so the
        // list, adapter and layout manager already exist when onViewCreated and the menu callbacks
        // run.
        val rootView = inflater.inflate(R.layout.fragment_web_app_scroll, parent, false)
        initView(rootView)
        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // menuItemSearch is an inherited field that is read right after the superclass builds the
        // menu. The search item starts visible only when the toolbar is collapsed.
        menuItemSearch!!.setVisible(isCollapsed)
        val menuActionView = menuItemSearch!!.actionView
        if (menuActionView != null) {
            val searchView: View? = menuActionView.findViewById(R.id.search_button)
            if (searchView != null) {
                // A tap opens search only while the fragment is attached, because
                // openSearchFragment needs the activity to add the search fragment.
                searchView.setOnClickListener {
                    if (activity != null)
                        openSearchFragment()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Intialize swipe to refresh layout
        initializeSwipeRefreshLayout(view)
        subscribeEvents()
    }

    private fun initializeSwipeRefreshLayout(rootView: View) {
        // findViewById returns null if the layout has no swipe_root. Each later step is guarded,
        // so the fragment still works without pull-to-refresh.
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_root)
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setOnRefreshListener(this)
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
            )
        }
        if (mSwipeRefreshLayout != null) {
            // The spinner's end offset is 200 dp turned into pixels for this screen. At a density
            // of 2.0 that is 400 px.
            mSwipeRefreshLayout!!.setProgressViewOffset(
                false, 0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 200f,
                    resources.displayMetrics
                ).toInt()
            )
        }
    }

    private fun initView(rootLayout: View) {
        // get Fab
        actionButton = rootLayout.findViewById(R.id.action_button)
        // Set Theme
        actionButton?.let {
            // The icon is tinted with the theme's secondary colour, and the next call paints the
            // background with its dark colour.
            it.setColorFilter(AppTheme.getInstance(it.context).secondaryColor)
        }
        ColoriseUtil.coloriseViewBackground(actionButton,
            AppTheme.getInstance(actionButton?.context).darkColor)
        // Firstly show action button
        actionButton?.show()
        actionButton?.setOnClickListener(this)

        // get web app list from Repository
        webAppInfoList = WebAppRepository.getInstance().getHiddenWebAppLisFromDB(
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId, false
        )
        // The repository can hand back null. The line after this one swaps it for an empty list,
        // so the adapter, setTransition and openSearchFragment always get a non-null list.
        Logger.d("${webAppInfoList}")
        if (webAppInfoList == null) {
            webAppInfoList = ArrayList()
        }
        //region adapter init
        webAppListAdapter = WebAppListAdapter(
            requireActivity(), webAppInfoList, true, this,
            AppTheme.getInstance(context), DisplayUtils.getInstance(),
            WebAppRepository.getInstance(), FragmentUtils.getInstance(),
            SpotHomeUtilsMemoryCache.getInstance(), WebAppUtils.getInstance()
        )
        // The fragment is given to the adapter twice: once as a constructor argument and once as
        // the item-click listener.
        webAppListAdapter!!.setOnWebAppItemClickListener(this)
        //endregion

        //region recycler_view init
        webAppsGridList = rootLayout.findViewById(R.id.web_app_grid_view)
        (webAppsGridList?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // This replaces the RecyclerView's layout params, so any params set in the XML for it are
        // dropped.
        setGridListBottomMargin(webAppsGridList!!)

        // Progress bar
        progressBar = rootLayout.findViewById(R.id.post_image_loading)
        //endregion

        //region grid layout manager
        val gridLayoutManager = StickyHeadersGridLayoutManager<WebAppListAdapter>(
            activity, 3)
        // Headers and sticky headers take all three columns, and each app takes one cell. A header
        // followed by four apps gives three rows: the header, then three apps, then one app.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (webAppListAdapter!!.isStickyHeader(position) || webAppListAdapter!!.isHeader(position)) {
                    return 3
                }
                return 1
            }
        }
        webAppsGridList?.layoutManager = gridLayoutManager
        //endregion

        //region space between menu
        val spacesItemDecoration = SpacesItemDecoration(
            this@WebAppScrollFragment.requireActivity(),
            R.dimen.spacing, false, false, 2)
        // The decoration is added only once, here. Later layout-manager swaps in
        // switchToLayoutList keep it.
        webAppsGridList?.addItemDecoration(spacesItemDecoration)
        webAppsGridList?.adapter = webAppListAdapter
        //endregion

        // region Grid view or List view
        if (!PreferenceManager.isGridType()) {
            // set list view as default
            switchToLayoutList(true)
        }
        //endregion

        // No internet relative layout
        noInternetRelativeLayout = rootLayout.findViewById(R.id.no_internet_relative_layout)
        // Views are shown or hidden here, once the no-internet layout has been found.
        hideAndShowViews()

        // first time load the channel list
        GarriVikBackgroundThread.runHeavyWeightTask {
            // The first fetch runs off the UI thread, after the list has already been filled from
            // the database copy.
            fetchChannelList()
        }
    }

    /**
     * The new CoordinatorLayout params fill the parent. The MICROAPPS and MICROAPPS_ONLY
     * appearance types get no bottom margin. Every other type, including null, gets a bottom
     * margin of convertDpToPixel(56f).
     */
    private fun setGridListBottomMargin(webAppsGridList: RecyclerView) {
        // No bottom margin for RecyclerView if we have microapps
        val layoutParamsWebAppGridList =
            CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            )
        if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(),
                "MICROAPPS")||
            ObjectHelper.isSame(PreferenceManager.getAppearanceType(),
                "MICROAPPS_ONLY")) {
            layoutParamsWebAppGridList.setMargins(0, 0, 0, 0)
        } else {
            val margin = DisplayUtils.getInstance().convertDpToPixel(56f)
            layoutParamsWebAppGridList.setMargins(0, 0, 0, margin)
        }
        webAppsGridList.layoutParams = layoutParamsWebAppGridList
    }

    override fun setupActionBar() {
        // Any exception thrown while setting up the toolbar is logged through SCLogsManager and
        // not rethrown.
        try {
            super.setupActionBar()
            // The title is a single space, not empty. setTransition does the same in both of its
            // branches.
            setTitle(" ")
            setToolbarBgColor(
                ContextCompat.getColor(requireContext(), R.color.app_bar)
            )
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun subscribeEvents() {
        super.subscribeEvents()
        // This clears any refresh spinner left running, for example from before the view was
        // rebuilt.
        hideRefreshProgressBar()
    }

    override fun onDestroyView() {
        //region clear memory
        if (webAppsGridList != null) {
            // Detaching the adapter lets the RecyclerView let go of it before the view is
            // destroyed.
            webAppsGridList!!.adapter = null
        }
        // The listener is removed and the field set to null. Refresh callbacks posted later then
        // find null and do nothing.
        mSwipeRefreshLayout!!.setOnRefreshListener(null)
        mSwipeRefreshLayout = null
        //endregion
        super.onDestroyView()
    }

    /** The state last set through setTransition: whether the app toolbar is collapsed. */
    override fun getTransition(): Boolean = isCollapsed

    /**
     * Override method inherited from TransitionAttachedListener
     * @param state whether the app toolbar is collapsed
     */
    override fun setTransition(state: Boolean) {
        // When collapsed, the search item shows only if the list has at least one app. Otherwise
        // the item is hidden and the action bar is built again. Both branches call
        // setupDrawer(true).
        if (state) {
            isCollapsed = true
            setUpCollapsedAppToolbar()
            if (menuItemSearch != null && webAppInfoList != null && webAppInfoList!!.size > 0) {
                menuItemSearch?.setVisible(true)
            }
            setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.app_bar))
            setTitle(" ")
            setupDrawer(true)
        } else {
            isCollapsed = false
            if (menuItemSearch != null) {
                menuItemSearch?.setVisible(false)
            }
            setupActionBar()
            setTitle(" ")
            setupDrawer(true)
        }
    }

    override fun onClick(view : View) {
        // The superclass handles the click first. Then the floating button opens quick actions and
        // the search button opens search.
        super.onClick(view)
        //region switch ids
        when (view.id) {
            R.id.action_button ->
                showQuickActionFragment()
            R.id.search_button ->
                openSearchFragment()
        }
        //endregion
    }

    /**
     * open QuickActionFragment
     */
    private fun showQuickActionFragment() {
        val quickActionFragment = QuickActionFragment()
        // The quick-action fragment is shown as a dialog on the activity's fragment manager.
        quickActionFragment.show(requireActivity().supportFragmentManager, quickActionFragment.tag)
    }


    //region open search fragment
    private fun showSearchActionFragment(bundle: Bundle?) {
        // Nothing happens when the fragment is detached.
        if (activity != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity as Activity,
                SearchActionFragment::class.java,
                bundle,
                true,
                true
            )
        }
    }

    /**
     * open search fragment
     */
    override fun openSearchFragment() {
        // The list passed to search depends on the appearance type. MICROAPPS copies every app
        // whose type is not "MICROAPPS", ignoring case, so [web A, micro B, web C] becomes [A, C].
        // MICROAPPS_ONLY and ACTIVITY pass the fragment's own list. Any other type passes an empty
        // list.
        val bundle = Bundle()
        var searchWebAppList: MutableList<WebAppInfo> = ArrayList()

        if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(),
                "MICROAPPS")) {
            for (webAppInfo in webAppInfoList!!) {
                if (!webAppInfo.type.equals("MICROAPPS", ignoreCase = true)) {
                    // Add web-apps and exclude micro-apps
                    searchWebAppList.add(webAppInfo)
                }
            }
        } else if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(),
                "MICROAPPS_ONLY")  ||
            ObjectHelper.isSame(PreferenceManager.getAppearanceType(),
                "ACTIVITY")) {
            // This is the same list object the adapter shows, not a copy.
            searchWebAppList = (webAppInfoList as MutableList<WebAppInfo>?)!!
        }
        // The list travels under "webAppList", and "fromSearch" is added as a string marker.
        bundle.putParcelableArrayList("webAppList", searchWebAppList as java.util.ArrayList<WebAppInfo>)
        bundle.putString("fromSearch", "fromSearch")
        showSearchActionFragment(bundle)
    }
    //endregion

    // region list layout
    /**
     * switch to layout
     */
    override fun switchToLayoutList(isListType: Boolean) {
        // If the current span count already matches the requested mode, the method returns early.
        // Otherwise it installs a new manager with 1 or 3 spans, attaches the adapter again and
        // expands the toolbar. When initView calls this for list mode, the span count is still 3,
        // so the switch goes ahead.
        if (isListType) {
            // for List type
            // Change GridLayout
            val layoutManager =
                webAppsGridList!!.layoutManager as StickyHeadersGridLayoutManager<*>?
            if (layoutManager!!.spanCount == 1) {
                // list is currently enabled nothing to do here
                return
            }
            val gridLayoutManager = StickyHeadersGridLayoutManager<WebAppListAdapter>(
                activity, 1)
            // Both branches return 1, so in list mode every header and every app fills the single
            // column.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (webAppListAdapter!!.isStickyHeader(position) || webAppListAdapter!!.isHeader(position)) {
                        return 1
                    }
                    return 1
                }
            }
            webAppsGridList!!.layoutManager = gridLayoutManager
            webAppsGridList!!.adapter = webAppListAdapter
            // Calling setTransition(false) after each switch expands the toolbar and hides the
            // search item.
            setTransition(false)
        } else {
            // for grid type
            // Change GridLayout
            val layoutManager =
                webAppsGridList!!.layoutManager as StickyHeadersGridLayoutManager<*>?
            if (layoutManager!!.spanCount == 3) {
                // grid is currently enabled nothing to do here
                return
            }
            val gridLayoutManager = StickyHeadersGridLayoutManager<WebAppListAdapter>(
                activity, 3)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (webAppListAdapter!!.isStickyHeader(position) || webAppListAdapter!!.isHeader(position)) {
                        return 3
                    }
                    return 1
                }
            }
            webAppsGridList!!.layoutManager = gridLayoutManager
            webAppsGridList!!.adapter = webAppListAdapter
            setTransition(false)
        }
    }
    //endregion

    private fun showRefreshProgressBar() {
        // The spinner is started only if it is not already running. Swiping is disabled while it
        // runs, so a second pull cannot start another reload until hideRefreshProgressBar turns
        // swiping back on.
        runOnUIThread {
            if (mSwipeRefreshLayout != null) {
                if (!mSwipeRefreshLayout!!.isRefreshing) {
                    mSwipeRefreshLayout!!.isEnabled = false
                    mSwipeRefreshLayout!!.isRefreshing = true
                }
            }
        }
    }

    private fun hideRefreshProgressBar() {
        // The method acts only when a refresh is showing, so a second call, such as the offline
        // case plus the background completion, does nothing.
        runOnUIThread {
            if (mSwipeRefreshLayout != null) {
                if (mSwipeRefreshLayout!!.isRefreshing) {
                    mSwipeRefreshLayout!!.isEnabled = true
                    mSwipeRefreshLayout!!.isRefreshing = false
                }
            }
        }
    }

    override fun onRefresh() {
        showRefreshProgressBar()
        // A reload is started even when offline. Its completion then calls hide a second time,
        // which does nothing.
        reloadWebAppList()
        // Offline, the spinner is hidden at once; online, it is hidden once the background reload
        // returns.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            hideRefreshProgressBar()
        }
    }

    private fun reloadWebAppList() {
        // fetchWebAppList runs on the background thread. hideRefreshProgressBar then posts to the
        // UI thread once the fetch returns.
        GarriVikBackgroundThread.runHeavyWeightTask(
            Runnable {
                AppService.getInstance().fetchWebAppList()
                hideRefreshProgressBar()
            }
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, its toolbar is rebuilt. When it is hidden, the
        // keyboard is hidden for whichever view has focus.
        if (!hidden) {
            setupActionBar()
        } else {
            DisplayUtils.getInstance().hideKeyboard(requireActivity().currentFocus)
        }
    }

    override fun openInAppBrowserLink(launchUrl: String) {
        // The URL is opened with the inherited loadChromeCustomTabs helper.
        loadChromeCustomTabs(launchUrl)
    }
}
