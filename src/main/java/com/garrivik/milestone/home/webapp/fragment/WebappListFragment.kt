/*
 * Shows the current spot's web apps in a two-column grid, switching to a no-internet layout with a
 * try-again countdown when offline and nothing is listed. When the view is created, the adapter is
 * built from the non-hidden apps stored for the current spot, a fetch starts on a background
 * thread, and the view model's live list is observed. Each non-null emission is compared with the
 * stored and on-screen lists; on a rebuild, the shared webAppInfoList is refilled, built-in tab
 * cards are added for the micro-apps appearance, the database is rewritten and the adapter is
 * refreshed. The view model's event bus is registered in onCreate and onResume and unregistered in
 * onPause, and its channel events trigger a loader refresh or a scroll to the top.
 */
package com.garrivik.milestone.home.webapp.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.DisplayFooter
import com.garrivik.milestone.base.marker.TitleSideBarOnly
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.apps.IAppService
import com.garrivik.milestone.core.webapps.BundleServiceManager
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.webapp.WebAppViewModelFactory
import com.garrivik.milestone.home.webapp.adapter.WebAppListAdapter
import com.garrivik.milestone.home.webapp.models.WebAppUIModel
import com.garrivik.milestone.home.webapp.viewmodel.WebAppViewModel
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.consumeAsFlow

open class WebappListFragment : BaseFragment(), View.OnClickListener, TitleSideBarOnly, DisplayFooter, WebAppListAdapter.OnWebAppItemClickListener {

    var menuItemSearch: MenuItem? = null
    private var menuItemAlert: MenuItem? = null
    /**
     * Assigned inside initialiseView's coroutine, so it stays null until the adapter has been
     * built; most callers use safe calls for that reason.
     */
    var noInternetRelativeLayout: RelativeLayout? = null
    private var tryAgainLayout: LinearLayout? = null
    private var timerLayout: LinearLayout? = null
    private var timerText: SCTextView? = null
    private lateinit var appService: AppService
    var progressBar: ImageView? = null
    lateinit var webAppViewModel: WebAppViewModel
    private lateinit var webapputil: WebAppRepository
    var webAppsGridList: RecyclerView? = null
    /**
     * Shared list of visible apps: nonHiddenApps refills it from the database, updateWebAppContent
     * rebuilds it from the live list, and the same instance is handed to the adapter.
     */
    var webAppInfoList: MutableList<WebAppInfo>? = ArrayList()
    /**
     * Non-null once a timeout has been posted, which stops updateWebAppUi from posting another;
     * nothing resets it.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Started by the try-again tap and cancelled as soon as the live list emits.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True between onResume and onPause.
     */
    private var isTabVisible: Boolean = false


    var webAppListAdapter: WebAppListAdapter? = null

    companion object {
        /**
         * Passed as Longs to RequestCountDownTimer, together with SPOT_REQUEST_CURRENT, when the
         * try-again layout is tapped.
         */
        internal const val SPOT_REQUEST_INTERVAL = 31000
        internal const val SPOT_REQUEST_CURRENT = 1000
    }

    /**
     * The view model must exist before registerEventBus is called. setHasOptionsMenu is needed for
     * onCreateOptionsMenu to run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        initializeViewModel()
        webAppViewModel.registerEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_webapp_list, container, false)
    }

    /**
     * initialiseView builds the adapter asynchronously, so the fetch and the observers started
     * here can run before it exists. updateWebAppContent therefore checks webAppListAdapter for
     * null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseView(view)
        setUiThemeColor(view)
        runOnBackgroundThread { fetchChannelList() }
        subscribeEvents()
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. Every
     * emission, including a null one, hides the loader and cancels the countdown before anything
     * is compared.
     */
    private fun updateWebAppContent() {
        webAppViewModel.liveCurrentWebAppInfoList.observe(viewLifecycleOwner) { webAppList ->
            runOnUIThread {
                if (progressBar != null) {
                    progressBar!!.visibility = View.GONE
                    progressBar!!.setImageDrawable(null)
                    progressBar!!.background = null

                }
                countDownTimer?.cancel()
                if (webAppList != null) {
                    // The stored list is read on the io context, and the comparison and the UI
                    // changes are switched back to main.
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        val allWebAppsList = webAppViewModel.getAllWebAppLisFromDB(
                            SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                        )
                        withContext(coroutineContextProvider.main) {
                            // Rebuilds when the incoming list's size differs from the stored count
                            // for the current spot, or when it differs from the list on screen, and
                            // always for a micro-apps spot, whose cards are added only here (the
                            // list read from the database has none). Otherwise the list and
                            // database are left untouched.
                            if (webAppList.size != allWebAppsList!!.size || webAppList != webAppInfoList
                                || ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
                                // The comparison uses list equality. Hidden apps are filtered out
                                // of webAppInfoList, so any hidden app in the incoming list makes
                                // the two lists differ. Example: 5 incoming apps (1 hidden) and 5
                                // stored gives equal sizes, but the screen holds 4, so the lists
                                // differ and a rebuild runs.
                                webAppInfoList!!.clear()
                                webAppViewModel.deleteAppsFromDB(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
                                for (info in webAppList) {
                                    // Elements are nullable and are dereferenced with !!. Only
                                    // apps whose hidden flag is false reach the screen.
                                    if (!info!!.hidden) webAppInfoList!!.add(info)
                                }
                                // Built-in tabs are shown as cards at the top of the list
                                if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
                                    // Each card is inserted at index 0. Adding Bots, then Chats,
                                    // then Feed leaves the order Feed, Chats, Bots, followed by
                                    // the apps.
                                    val currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
                                    if (currentSpotInfo != null && currentSpotInfo.numberOfBots > 0) {
                                        setTabAsCard("Bots")
                                    }
                                    if (currentSpotInfo != null && currentSpotInfo.preferences!!.chatEnabled.isTrue) {
                                        setTabAsCard("Chats")
                                    }
                                    setTabAsCard("Feed")
                                }
                                // The full incoming list is saved, hidden apps included, while the
                                // tab cards exist only in webAppInfoList.
                                webAppViewModel.saveWebListIntoDB(webAppList)
                                if (webAppListAdapter != null) {
                                    // Tabs are enabled for the MICROAPPS, ACTIVITY and
                                    // MICROAPPS_ONLY appearance types.
                                    val isEnableTabs = (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")
                                            || ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "ACTIVITY")
                                            || ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS_ONLY"))
                                    webAppListAdapter!!.setWebAppListAdapter(webAppInfoList, isEnableTabs, false, null)
                                }
                            }
                            // Runs on every non-null emission, whether or not a rebuild happened.
                            hideAndShowViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * The collection lives in the fragment's lifecycleScope, not the view's, and consumeAsFlow
     * allows the channel to be collected only once. updateWebAppContent is attached after the
     * collector is launched.
     */
    open fun subscribeEvents() {
        lifecycleScope.launch {
            webAppViewModel.subscribeChannel.consumeAsFlow().collect {
                if (it is WebAppUIModel.updateUiWebApp) {
                    updateWebAppUi()
                } else if (it is WebAppUIModel.bottomNavDoubleClickEvent) {
                    bottomNavDoubleClickEvent(it.bottomNavDoubleClickEvent)
                }
            }
        }
        updateWebAppContent()


    }

    /**
     * The search item is always hidden. Tapping the alert action view logs alert_open and adds
     * AlertFragment only while an activity is attached.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_apps, menu)
        menuItemAlert = menu.findItem(R.id.item_alert)
        menuItemSearch = menu.findItem(R.id.item_search_button)
        if (menuItemSearch != null) {
            menuItemSearch!!.isVisible = false
        }
        menuItemAlert?.actionView?.setOnClickListener {
            triggerEvent("alert_open")
            if (activity != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity,
                    AlertFragment::class.java, null, true, false
                )
            }
        }
    }

    override fun setupActionBar() {
        setTitle(getString(R.string.tab_name_apps))
        super.setupActionBar()
    }

    /**
     * The event bus is registered again here to match the unregister in onPause. The action bar is
     * set up only when the fragment is the visible page, and the bundle manifest is requested only
     * in embedded mode.
     */
    override fun onResume() {
        super.onResume()
        webAppViewModel.registerEventBus()
        isTabVisible = true
        hideAndShowViews()
        if (userVisibleHint) {
            setupActionBar()
        }
        if (BaseApplication.configDetails.isEmbeddedMode) {
            checkBundleManifest()
        }
    }

    /**
     * Only in embedded mode does becoming unhidden reset the title and action bar.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (BaseApplication.configDetails.isEmbeddedMode && !hidden) {
            setupActionBar()
        }
    }

    override fun onPause() {
        super.onPause()
        webAppViewModel.unRegisterEventBus()
        isTabVisible = false
    }

    /**
     * Assumes the host is a HomeActivity, because the cast throws for any other activity. The
     * fetch and the manifest request run only once a view exists, and unlike onResume the manifest
     * request here does not depend on embedded mode.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isAdded && isVisibleToUser) {
            if (activity != null) {
                val homeActivity = activity as HomeActivity?
                homeActivity!!.manageCollapsingToolbar(false)
                setupActionBar()
                triggerScreenView("on_webApp_screen")
                if (view != null) {
                    runOnBackgroundThread { fetchChannelList() }
                    checkBundleManifest()
                }
                hideAndShowViews()
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView release it before the view is torn down.
        webAppsGridList?.adapter = null
        super.onDestroyView()
    }

    private fun registerListeners() {

        tryAgainLayout?.setOnClickListener(this)
        // Dims the button to 0.3 alpha on press and restores it on release. Returning false leaves
        // the event unconsumed, so onClick still fires.
        tryAgainLayout?.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                tryAgainLayout?.alpha = 0.3f
            } else if (event.action == MotionEvent.ACTION_UP) {
                tryAgainLayout?.alpha = 1.0f
            }
            false
        }
    }

    override fun onClick(v: View) {
        if (v === tryAgainLayout) {
            tryAgainLayout?.visibility = View.GONE
            timerLayout!!.visibility = View.VISIBLE
            // A new timer is created on every tap and replaces the previous reference.
            countDownTimer = RequestCountDownTimer(
                SPOT_REQUEST_INTERVAL.toLong(),
                SPOT_REQUEST_CURRENT.toLong(), timerLayout, tryAgainLayout, timerText
            )
            countDownTimer!!.start()
            // By operator precedence, this fetches when the list is empty regardless of
            // connectivity, or when connected and the list is null. Example: offline with an empty
            // list still triggers a fetch.
            if ((NetworkUtils.getInstance().isNetworkConnected && webAppInfoList == null) || webAppInfoList!!.isEmpty()) {
                runOnBackgroundThread { fetchChannelList() }
            }
            hideAndShowViews()
        }
    }

    /**
     * The grid and its two-column layout are set synchronously. The adapter and the remaining
     * views are set only after the database read finishes on io.
     */
    private fun initialiseView(rootLayout: View) {
        progressBar = rootLayout.findViewById(R.id.post_image_loading)
        webAppsGridList = rootLayout.findViewById(R.id.web_app_grid_view)
        webAppsGridList?.layoutManager = GridLayoutManager(activity, 2)
        lifecycleScope.launch(coroutineContextProvider.io) {
            val list = nonHiddenApps()
            withContext(coroutineContextProvider.main) {
                webAppListAdapter = WebAppListAdapter(
                    requireActivity(),
                    list,
                    false,
                    false,
                    null,
                    AppTheme.getInstance(context),
                    DisplayUtils.getInstance(),
                    WebAppRepository.getInstance(), FragmentUtils.getInstance(),
                    SpotHomeUtilsMemoryCache.getInstance(),
                    WebAppUtils.getInstance()
                )
                webAppListAdapter!!.setOnWebAppItemClickListener(this@WebappListFragment)
                webAppsGridList?.adapter = webAppListAdapter
                noInternetRelativeLayout = rootLayout.findViewById(R.id.no_internet_relative_layout)
                tryAgainLayout = rootLayout.findViewById(R.id.try_again_layout)
                timerLayout = rootLayout.findViewById(R.id.timer_interval_layout)
                timerText = rootLayout.findViewById(R.id.timer_interval)
                registerListeners()
                hideAndShowViews()
            }
        }
    }

    /**
     * Both singletons and the coroutine provider are injected through the factory. Scoping the
     * view model to the fragment keeps it across configuration changes.
     */
    private fun initializeViewModel() {
        webapputil = WebAppRepository.getInstance()
        appService = AppService.getInstance()
        val viewModelFactory = WebAppViewModelFactory(webapputil, appService as IAppService, coroutineContextProvider)
        webAppViewModel = ViewModelProvider(this, viewModelFactory).get(WebAppViewModel::class.java)
    }

    /**
     * Paints both top frames white, whatever the theme.
     */
    private fun setUiThemeColor(rootLayout: View) {
        ColoriseUtil.coloriseBackgroundView(rootLayout.findViewById(R.id.top_frame), ContextCompat.getColor(rootLayout.context, R.color.white))
        ColoriseUtil.coloriseBackgroundView(rootLayout.findViewById(R.id.rr_top_frame), ContextCompat.getColor(rootLayout.context, R.color.white))
    }

    /**
     * Only the name and type are set on the card. Insertion at index 0 puts the newest card first.
     */
    internal fun setTabAsCard(name: String) {
        val webAppInfo = WebAppInfo()
        webAppInfo.name = name
        webAppInfo.type = "MICROAPPS"
        webAppInfoList!!.add(0, webAppInfo)
    }

    /**
     * Connected shows the grid. Offline with apps already listed leaves both views as they are.
     * Offline and empty shows the no-internet layout and hides the grid. webAppsGridList is
     * dereferenced with !!, so this needs the view to exist.
     */
    protected fun hideAndShowViews() {
        if (NetworkUtils.getInstance().isNetworkConnected) {
            noInternetRelativeLayout?.visibility = View.GONE
            webAppsGridList!!.visibility = View.VISIBLE
        } else {
            if (webAppInfoList != null && !webAppInfoList!!.isEmpty()) {
                return
            }
            noInternetRelativeLayout?.visibility = View.VISIBLE
            webAppsGridList!!.visibility = View.GONE
        }
    }

    /**
     * The database read runs on the caller's context. Clearing and refilling the shared list
     * happen on main, and the same list instance is returned. The local variable shadows the
     * field, hence the qualified references.
     */
    private suspend fun nonHiddenApps(): MutableList<WebAppInfo>? {
        val webAppInfoList = webAppViewModel.getAllWebAppLisFromDB(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        return withContext(coroutineContextProvider.main) {
            this@WebappListFragment.webAppInfoList?.clear()
            for (info in webAppInfoList!!) {
                if (!info!!.hidden) this@WebappListFragment.webAppInfoList!!.add(info)
            }
            this@WebappListFragment.webAppInfoList
        }
    }


    /**
     * Runs on a background thread: the view model fetches, then updateWebAppUi handles the loader
     * and the timeout.
     */
    protected fun fetchChannelList() {
        webAppViewModel.fetchWebAppList()
        updateWebAppUi()
    }

    /**
     * Does nothing while offline. With no apps listed, the loader GIF is played with both the disk
     * and memory caches bypassed.
     */
    internal fun updateWebAppUi() {
        if (NetworkUtils.getInstance().isNetworkConnected) {
            if (webAppInfoList == null || webAppInfoList!!.isEmpty()) {
                runOnUIThread {
                    if (progressBar != null) {
                        progressBar!!.visibility = View.VISIBLE
                        if (activity != null) {
                            val requestBuilder = GlideApp.with(requireActivity())
                                .asGif()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .load(R.drawable.web_loader)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                            requestBuilder.into(progressBar!!)
                        }
                    }
                }
            }
            if (timeoutRunnable == null) {
                // After 60000 ms the loader is hidden. If still no apps are listed, the
                // no-internet layout replaces the grid.
                timeoutRunnable = Runnable {
                    if (progressBar != null) {
                        progressBar!!.visibility = View.GONE
                        progressBar!!.setImageDrawable(null)
                        progressBar!!.background = null
                        if (webAppInfoList != null && !webAppInfoList!!.isEmpty()) {
                            return@Runnable
                        }
                        noInternetRelativeLayout!!.visibility = View.VISIBLE
                        webAppsGridList!!.visibility = View.GONE
                    }
                }
                val handler = notLeakyHandler
                handler.postDelayed(timeoutRunnable!!, 60000)
            }
        }
    }

    /**
     * Requests the manifest only while attached to an activity.
     */
    private fun checkBundleManifest() {
        if (activity != null) {
            BundleServiceManager.callBundleManifest()
        }
    }

    /**
     * All background fetches are routed through GarriVikBackgroundThread's heavy-weight task
     * queue.
     */
    private fun runOnBackgroundThread(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }


    /**
     * Only events whose tabType is 18 scroll. The scroll to position 0 is posted 100 ms later on
     * the grid itself.
     */
    internal fun bottomNavDoubleClickEvent(bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) {
        if (bottomNavDoubleClickEvent.tabType == 18) {
            webAppsGridList!!.postDelayed({ webAppsGridList!!.scrollToPosition(0) }, 100)
        }
    }

    /**
     * Link taps from the adapter open in Chrome Custom Tabs via the base fragment.
     */
    override fun openInAppBrowserLink(launchUrl: String) {
        loadChromeCustomTabs(launchUrl)
    }

}
