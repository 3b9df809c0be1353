/*
 * Shows a search screen over web apps, starting from apps passed in the fragment arguments and
 * swapping in results that a presenter produces as the user types. Arguments read in onCreate fill
 * the local list and launch URL, and onViewCreated then attaches the presenter and builds a
 * RecyclerView adapter over that list. Queries of three or more characters go to the presenter,
 * which calls back into setSearchList, searchAppResult, showMultiPleApp, showLayoutVisibility and
 * updateSearchListUI. These switch between the result list and a container of multiple-app
 * previews. The local list is kept as the baseline, results are copied into one reused search
 * list, and isQueryCleared drops callbacks that arrive after the query was emptied.
 */
package com.garrivik.milestone.action_search

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.MultipleAppPreviewCallback
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.webapp.adapter.WebAppListAdapter
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.quick_action.ActionService
import com.garrivik.milestone.quick_action.model.QuickActions
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.views.MultipleAppPreview
import com.garrivik.milestone.views.SpacesItemDecoration
import com.garrivik.milestone.views.stickyheader.StickyHeadersGridLayoutManager
import com.belvelor.common.R

/**
 * A fragment that is the view side of the search contract, handles back presses, and receives
 * web-app item clicks and multiple-app preview callbacks.
 */
class SearchActionFragment : BaseFragment(), MultipleAppPreviewCallback,
    SearchActionFragmentContract.View, BackAndTitleOnly, HandleBackPress,
    WebAppListAdapter.OnWebAppItemClickListener {
    private lateinit var multipleapps: RelativeLayout
    private lateinit var multipleAppContainer: LinearLayout
    /**
     * Assigned only by the query listeners; reading it before the first query would throw, so
     * isQueryCleared checks isInitialized first.
     */
    private lateinit var searchString: String
    private var actionName: String? = null
    private lateinit var recyclerViewActions: RecyclerView
    private lateinit var webAppListAdapter: WebAppListAdapter
    /**
     * The no-argument Handler posts to the Looper of the thread that creates the fragment;
     * finalizer holds the pending delayed search so a later call can cancel it.
     */
    private val timeoutHandler = Handler()
    private var finalizer: Runnable? = null

    private val timeoutHandlerRec = Handler()
    private var finalizerRec: Runnable? = null
    private var presenter: SearchActionPresenter? = null
    private var searchView: SearchView? = null
    /**
     * True when the arguments carried a list rather than a single app; setupActionBar then toggles
     * the soft keyboard.
     */
    private var fromSearch = false
    /**
     * Taken from the single app passed in onCreate and handed to the adapter, which works because
     * onCreate runs before onViewCreated builds the adapter.
     */
    private var launchUrl: String? = null

    //list for storing local search list
    private var webAppInfoList: MutableList<WebAppInfo>? = ArrayList()

    //list for storing search result from the API
    private var webAppInfoListSearch: MutableList<WebAppInfo>? = ArrayList()

    /**
     * Returns null until initPresenter runs in onViewCreated, so callers use safe calls.
     */
    override fun getPresenter(): SearchActionFragmentContract.Presenter? {
        return presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_action_search, container, false)
    }

    /**
     * Starts with the multiple-app container hidden and the result list visible.
     */
    private fun initView(rootView: View) {
        recyclerViewActions = rootView.findViewById(R.id.rv_search_action)
        multipleapps = rootView.findViewById(R.id.multipleapp_container)
        multipleAppContainer = rootView.findViewById(R.id.microapp_container)
        multipleapps.visibility = View.GONE
        recyclerViewActions.visibility = View.VISIBLE
        setupRecyclerView(recyclerViewActions)
    }

    /**
     * Creates the presenter once but attaches the view on every onViewCreated, matching the
     * detachView in onDestroyView.
     */
    private fun initPresenter() {
        if (presenter == null) presenter = SearchActionPresenter(ActionService.getInstance())
        if (presenter != null) presenter!!.attachView(this as BaseView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        val rootView = getView()
        if (rootView != null) {
            setupActionBar()
            initView(rootView)
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * Builds the adapter over the local list and a three-column grid, then replaces it with one
     * column when the grid preference is off.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        webAppListAdapter = WebAppListAdapter(
            requireActivity(),
            webAppInfoList,
            true,
            true,
            launchUrl,
            AppTheme.getInstance(context),
            DisplayUtils.getInstance(),
            WebAppRepository.getInstance(),
            FragmentUtils.getInstance(),
            SpotHomeUtilsMemoryCache.getInstance(),
            WebAppUtils.getInstance()
        )
        webAppListAdapter.setOnWebAppItemClickListener(this)
        // With three spans, an item for which isWebViewType is true fills a whole row, while other
        // items take one cell each, so three sit side by side.
        val manager = StickyHeadersGridLayoutManager<WebAppListAdapter?>(activity, 3)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (webAppListAdapter.isWebViewType(position)) {
                    3
                } else {
                    1
                }
            }
        })
        recyclerView.layoutManager = manager
        if (activity != null) {
            recyclerView.addItemDecoration(
                SpacesItemDecoration(
                    requireActivity(),
                    R.dimen.spacing, false, true, 0
                )
            )
        }
        recyclerView.adapter = webAppListAdapter
        if (!PreferenceManager.isGridType()) {
            switchToLayoutList(recyclerView, !PreferenceManager.isGridType())
        }
    }

    /**
     * When yes is true, rebuilds the manager with one column where each item spans 1, one per row;
     * otherwise it builds a three-column grid where sticky headers and headers span all 3.
     * Reassigning the adapter after swapping managers makes the RecyclerView lay items out again.
     */
    private fun switchToLayoutList(recyclerView: RecyclerView, yes: Boolean) {
        if (yes) {
            // Skips rebuilding when the grid already has one column.
            if ((recyclerView.layoutManager as StickyHeadersGridLayoutManager<*>).spanCount == 1) return
            val manager = StickyHeadersGridLayoutManager<WebAppListAdapter?>(activity, 1)
            manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(
                            position
                        )
                    ) {
                        1
                    } else {
                        1
                    }
                }
            })
            recyclerView.layoutManager = manager
            recyclerView.adapter = webAppListAdapter
        } else {
            if ((recyclerView.layoutManager as StickyHeadersGridLayoutManager<*>).spanCount == 2) return
            val manager = StickyHeadersGridLayoutManager<WebAppListAdapter?>(activity, 3)
            manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(
                            position
                        )
                    ) {
                        3
                    } else {
                        1
                    }
                }
            })
            recyclerView.layoutManager = manager
            recyclerView.adapter = webAppListAdapter
        }
    }

    /**
     * The arguments come in two shapes: a single "webAppInfo" plus a "keyword", or a "webAppList"
     * plus a "fromSearch" string. setHasOptionsMenu is needed for onCreateOptionsMenu to run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val bundle = arguments
        if (bundle != null) {
            val webAppInfo = bundle.getParcelable<WebAppInfo>("webAppInfo")
            if (webAppInfo != null) {
                if (webAppInfoList != null) webAppInfoList!!.add(webAppInfo)
                actionName = bundle.getString("keyword")
                fromSearch = false
                launchUrl = webAppInfo.url
            } else {
                // This replaces the initial empty list, and the result is null when the key is
                // absent.
                webAppInfoList = bundle.getParcelableArrayList("webAppList")
                actionName = bundle.getString("fromSearch")
                fromSearch = true
            }
        }
    }

    /**
     * Clears the title before the base setup, tints the toolbar with the theme's primary dark
     * color, and toggles the soft keyboard when the screen was opened from a search.
     */
    override fun setupActionBar() {
        setTitle("")
        super.setupActionBar()
        if (activity != null) {
            setToolbarBgColor(AppTheme.getInstance(toolbar!!.context).primaryDarkColor)
        }
        if (fromSearch) {
            val view = view
            if (view != null) {
                DisplayUtils.getInstance().toggleSoftInput(view)
            }
        }
    }

    /**
     * Inflates the search menu and opens its SearchView expanded and focused, so typing can begin
     * at once.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.item_search)
        searchView = searchItem.actionView as SearchView

        // Lets the search field grow to the toolbar's full width.
        searchView!!.maxWidth = Int.MAX_VALUE
        searchView!!.isIconified = false
        searchView!!.requestFocusFromTouch()

        searchView!!.queryHint =
            if (searchView!!.context != null) searchView!!.context
                .getString(R.string.minimum_3_char) else null
        // Submit and text change share the same steps. Submit returns true to mark the event
        // handled, while change returns false.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchString = query
                DisplayUtils.getInstance().hideKeyboard(
                    activity?.currentFocus
                )
                // A query of only whitespace, such as "  " (length 2, empty once trimmed), just
                // drops focus: it sends no search and does not reset the list.
                if (searchString.length > 0) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        searchView?.clearFocus()
                        return true
                    }
                }
                // For an empty query, this cancels any pending delayed search, shows the list, and
                // restores the local list with no URL. After this, isQueryCleared is true, so late
                // results are ignored.
                if (!ObjectHelper.isNotEmpty(searchString)) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        if (finalizer != null) {
                            timeoutHandler.removeCallbacks(finalizer!!)
                        }
                        showLayoutVisibility(View.GONE, View.VISIBLE)
                        updateSearchListUI(webAppInfoList, true, true, null)
                    }
                    return true
                }
                // Only queries of three or more characters reach the presenter. For example, "ab"
                // does nothing and "abc" sends a request at once, without the one-second delay.
                if (searchString.length >= 3) {
                    val presenter = getPresenter()
                    presenter?.prepareSearchRequest(searchString)
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchString = newText
                if (searchString.length > 0) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        searchView?.clearFocus()
                        return false
                    }
                }
                if (!ObjectHelper.isNotEmpty(searchString)) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        if (finalizer != null) {
                            timeoutHandler.removeCallbacks(finalizer!!)
                        }
                        showLayoutVisibility(View.GONE, View.VISIBLE)
                        updateSearchListUI(webAppInfoList, true, true, null)
                    }
                    return false
                }

                if (searchString.length >= 3) {
                    val presenter = getPresenter()
                    presenter?.prepareSearchRequest(searchString)
                }
                return false
            }
        })
        // Closing the search view acts as back navigation, and returning true consumes the close
        // event.
        searchView?.setOnCloseListener {
            doBack(
                activity as Activity?
            )
            true
        }
        searchView?.setOnSearchClickListener { v: View? -> setTitle("") }
    }

    /**
     * Copies into the shared search list instead of keeping the given reference; a null argument
     * leaves it empty.
     */
    override fun setSearchList(webAppInfoList: List<WebAppInfo>?) {
        if (webAppInfoListSearch != null) {
            webAppInfoListSearch!!.clear()
        }
        if (webAppInfoList != null && webAppInfoListSearch != null) {
            webAppInfoListSearch!!.addAll(webAppInfoList)
        }
    }

    /**
     * Rebuilds the preview container from scratch with one MultipleAppPreview per quick action.
     * Each preview gets the whole search list plus its own index, and the work is skipped once the
     * query has been cleared.
     */
    override fun showMultiPleApp(quickActionList: List<QuickActions>) {
        if (isQueryCleared()) return
        runOnUIThread {
            multipleAppContainer.visibility = View.VISIBLE
            multipleAppContainer.removeAllViews()
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            var i = 0
            val length = quickActionList.size
            while (i < length) {
                val preview = MultipleAppPreview(context)
                preview.setCallback(this@SearchActionFragment)
                preview.setData(webAppInfoListSearch, i, quickActionList[i])
                multipleAppContainer.tag = i
                multipleAppContainer.addView(preview.rootView, params)
                i++
            }
        }
    }

    /**
     * Debounces typing: each call cancels the pending request and schedules a new one. If "a",
     * "ab" and "abc" arrive within a second, only "abc" is requested, one second after the last
     * call. Meanwhile the result list is cleared and shown empty.
     */
    fun prepareChatTypingRequest(text: String) {
        if (finalizer != null) {
            timeoutHandler.removeCallbacks(finalizer!!)
        }
        // when the timer ends the search request is sent
        finalizer = Runnable {
            val presenter = getPresenter()
            presenter?.prepareSearchRequest(text)
        }
        timeoutHandler.postDelayed(
            finalizer!!,
            1000
        ) //set timeout interval between last char typed and running the timer
        if (webAppInfoListSearch != null) {
            webAppInfoListSearch!!.clear()
        }
        showLayoutVisibility(View.GONE, View.VISIBLE)
        updateSearchListUI(webAppInfoListSearch, true, true, "")
    }

    /**
     * Showing the multiple-app container is refused after the query is cleared, but hiding it is
     * always allowed. View changes are posted through runOnUIThread.
     */
    override fun showLayoutVisibility(multipleAppVisibility: Int, recyclerViewVisibility: Int) {
        if (multipleAppVisibility == View.VISIBLE && isQueryCleared()) return
        runOnUIThread {
            multipleapps.visibility = multipleAppVisibility
            recyclerViewActions.visibility = recyclerViewVisibility
        }
    }

    /**
     * Replaces the search list contents with the result and shows them in the list with the given
     * URL.
     */
    override fun searchAppResult(webAppInfoList: List<WebAppInfo>, position: Int, url: String?) {
        if (webAppInfoListSearch != null) {
            webAppInfoListSearch!!.clear()
        }
        if (webAppInfoListSearch != null) {
            webAppInfoListSearch!!.addAll(webAppInfoList)
        }
        showLayoutVisibility(View.GONE, View.VISIBLE)
        updateSearchListUI(webAppInfoListSearch, true, true, url) //to show search result on search screen
    }

    /**
     * Hands the list to the adapter on the UI thread, with isCard, ignoreHeader and url passed
     * through unchanged.
     */
    override fun updateSearchListUI(
        webAppInfoList: MutableList<WebAppInfo>?,
        isCard: Boolean,
        ignoreHeader: Boolean,
        url: String?
    ) {
        // A search result that arrives after the query was cleared is dropped, so the original
        // list stays.
        if (webAppInfoList !== this.webAppInfoList && isQueryCleared()) return
        runOnUIThread {
            webAppListAdapter.setWebAppListAdapter(
                webAppInfoList,
                isCard,
                ignoreHeader,
                url
            )
        }
    }

    /**
     * Cancels finalizerRec if set, and detaches the presenter so callbacks stop reaching this
     * view; a recreated view attaches again in initPresenter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (finalizerRec != null) {
            timeoutHandlerRec.removeCallbacks(finalizerRec!!)
        }
        val presenter = getPresenter()
        presenter?.detachView()
    }

    //listener to reset toolbar title when fragment is shown
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        } else {
            // Hiding the fragment also hides the keyboard.
            DisplayUtils.getInstance().hideKeyboard(view)
        }
    }

    override fun handleBack() {
        // Hides the keyboard before the fragment finishes, so it does not stay open over the
        // previous screen.
        DisplayUtils.getInstance().hideKeyboard(view)
        finishCurrentFragment()
    }

    override fun openInAppBrowserLink(launchUrl: String) {
        // Opens the link through the base fragment's loadChromeCustomTabs.
        loadChromeCustomTabs(launchUrl)
    }

    private fun clearSearchText() {}

    /**
     * This is false before any query is typed, so results arriving then are accepted. It becomes
     * true only once the query text is the empty string.
     */
    private fun isQueryCleared() = ::searchString.isInitialized && searchString.isEmpty()
}
