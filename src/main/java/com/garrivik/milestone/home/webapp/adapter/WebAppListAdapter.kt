/*
 * Shows a list of web apps in a RecyclerView, either as plain micro-app cards or, in card mode, as
 * grid or list cards. In card mode the apps can be preceded by a header row at position 0 and a
 * sticky grid/list filter row at position 1, or, when ignoreHeader is set, by an optional web view
 * row at position 0. webAppInfoList keeps the full data set and filteredWList holds the rows
 * actually shown; ItemFilter rebuilds filteredWList from webAppInfoList by name. getItemViewType
 * records which leading rows exist in the presence flags, and setCardValues subtracts those rows
 * to map an adapter position to a list index. Taps go to launchWebApp or the card click handler,
 * which open a custom tab, ThirdPartyWebFragment, MicroAppsFragment or a SpotHomeFragment tab
 * through FragmentUtils.
 */
package com.garrivik.milestone.home.webapp.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.action_search.views.SearchWebview
import com.garrivik.milestone.callbacks.TransitionAttachedListener
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.fragments.AppMenuSelectorFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.views.AppsHeaderView
import com.garrivik.milestone.views.StickyFilterView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.stickyheader.StickyHeaders
import com.belvelor.common.R

import java.util.ArrayList
import java.util.Locale

/**
 * Implements StickyHeaders and its ViewSetup so that the filter row, the only row isStickyHeader
 * accepts, can be pinned while scrolling. Filterable hands out the single ItemFilter instance.
 */
class WebAppListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, StickyHeaders,
    StickyHeaders.ViewSetup, Filterable {
    /**
     * Used only by the card click path for apps flagged inAppBrowserTab. If it is null there, the
     * tap only logs a warning.
     */
    var mOnWebAppItemClickListener: OnWebAppItemClickListener? = null
    private var context: Context
    /**
     * Unfiltered source list. ItemFilter reads it and never changes it, so each query filters the
     * full set and not the previous result.
     */
    private val webAppInfoList: MutableList<WebAppInfo> = ArrayList()
    /**
     * Rows currently displayed. Every bind and click indexes into this list, and publishResults
     * replaces its contents.
     */
    val filteredWList: MutableList<WebAppInfo> = ArrayList()
    private val mFilter = ItemFilter()
    /**
     * Within this class both presence flags are only ever set to true, and only by
     * getItemViewType. setCardValues and editWebAppListAdapter subtract them from adapter
     * positions, so they must be set before card positions are mapped.
     */
    var isHeaderPresent = false
    var isStickyFilterPresent = false
    private var mAppTheme: AppTheme
    private val displayUtils: DisplayUtils
    private val fragmentUtils: FragmentUtils
    private val webAppRepository: WebAppRepository
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
    private val webAppUtils: WebAppUtils
    /**
     * Minimum height for plain micro-app cards, computed by getViewHeight whenever the data is
     * set.
     */
    private var viewHeight: Int = 0
    var isCard: Boolean = false
    private var mTransitionAttachedListener: TransitionAttachedListener? = null

    /**
     * In card mode, replaces the header and sticky filter rows with an optional web view row at
     * position 0.
     */
    var ignoreHeader: Boolean = false
    var webUrl: String? = null
    /**
     * Counted as one leading row before the apps in card mode with ignoreHeader. It is set from
     * webUrl in setWebAppListAdapter, or by getItemViewType when it builds position 0.
     */
    var isWebHeaderPresent: Boolean = false

    /**
     * Card-mode constructor with a transition listener. It leaves ignoreHeader false and webUrl
     * null, so card mode uses the header and filter rows. customizedListView must not be null,
     * because the !! throws NullPointerException. Both lists are filled with the same elements but
     * are separate lists.
     */
    @ExcludeGenerated
    constructor(
        context: Context,
        customizedListView: MutableList<WebAppInfo>?,
        isCard: Boolean,
        transitionAttachedListener: TransitionAttachedListener?,
        appTheme: AppTheme,
        displayUtils: DisplayUtils,
        webAppRepository: WebAppRepository,
        fragmentUtils: FragmentUtils,
        spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
        webAppUtils: WebAppUtils
    ) {
        this.context = context
        this.mAppTheme = appTheme
        this.displayUtils = displayUtils
        this.fragmentUtils = fragmentUtils
        this.webAppRepository = webAppRepository
        this.spotHomeUtilsMemoryCache = spotHomeUtilsMemoryCache
        this.webAppUtils = webAppUtils
        // getViewHeight reads displayUtils and context, so it runs only after both are assigned.
        viewHeight = getViewHeight()
        webAppInfoList.clear()
        webAppInfoList.addAll(customizedListView!!)
        filteredWList.clear()
        filteredWList.addAll(customizedListView)
        this.isCard = isCard
        mTransitionAttachedListener = transitionAttachedListener
    }

    /**
     * Constructor that takes ignoreHeader and webUrl but no transition listener.
     * mTransitionAttachedListener stays null, so sticky setup and teardown, the header search
     * button and the filter toggles skip their listener calls.
     */
    constructor(
        context: Context,
        customizedListView: MutableList<WebAppInfo>?,
        isCard: Boolean,
        ignoreHeader: Boolean,
        webUrl: String?,
        appTheme: AppTheme,
        displayUtils: DisplayUtils,
        webAppRepository: WebAppRepository,
        fragmentUtils: FragmentUtils,
        spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
        webAppUtils: WebAppUtils
    ) {
        this.context = context
        this.mAppTheme = appTheme
        this.displayUtils = displayUtils
        this.webAppRepository = webAppRepository
        this.fragmentUtils = fragmentUtils
        this.spotHomeUtilsMemoryCache = spotHomeUtilsMemoryCache
        this.webAppUtils = webAppUtils
        viewHeight = getViewHeight()
        this.isCard = isCard
        this.ignoreHeader = ignoreHeader
        this.webUrl = webUrl
        // This branch only restates the default false. A non-null webUrl also leaves the flag
        // false until getItemViewType builds position 0.
        if (webUrl == null) {
            isWebHeaderPresent = false
        }
        webAppInfoList.clear()
        webAppInfoList.addAll(customizedListView!!)
        filteredWList.clear()
        filteredWList.addAll(customizedListView)
    }


    fun setOnWebAppItemClickListener(onWebAppItemClickListener: OnWebAppItemClickListener?) {
        mOnWebAppItemClickListener = onWebAppItemClickListener
    }


    /**
     * Replaces both lists with the new data and redraws everything. Any active filter query is not
     * reapplied, so the new list appears unfiltered. isWebHeaderPresent follows webUrl directly
     * here, true for any non-null value. A null list throws at the !!.
     */
    fun setWebAppListAdapter(
        customizedListView: MutableList<WebAppInfo>?,
        isCard: Boolean,
        ignoreHeader: Boolean,
        webUrl: String?
    ) {
        webAppInfoList.clear()
        webAppInfoList.addAll(customizedListView!!)
        filteredWList.clear()
        filteredWList.addAll(customizedListView)
        viewHeight = getViewHeight()
        this.isCard = isCard
        this.ignoreHeader = ignoreHeader
        this.webUrl = webUrl
        isWebHeaderPresent = (webUrl != null)
        notifyDataSetChanged()
    }

    fun editWebAppListAdapter(index: Int, pString: String) {
        // Number of leading rows ahead of the first app. With header and filter present, index 2
        // becomes adapter position 4. It is notified only if the adapter holds at least 5
        // rows.
        val count = (if (isHeaderPresent) 1 else 0) + (if (isStickyFilterPresent) 1 else 0) +
                (if (isWebHeaderPresent) 1 else 0)
        // Only the app-count payload is handled, matched case-insensitively. Any other string is
        // ignored without notifying.
        if (ObjectHelper.isNotEmpty(pString) && pString.equals(
                "APP_COUNT_PAYLOAD",
                ignoreCase = true
            )
        ) {
            // Keeps the shifted position inside the current item count. An index past the end is
            // silently skipped.
            if (itemCount > (index + count)) {
                notifyItemChanged(index + count, pString)
            }
        }
    }

    /**
     * Outside card mode the view type is ignored, and every row inflates micro_app_card as a
     * WebAppViewHolder. In card mode with ignoreHeader, only the web view type and app cards can
     * occur. Otherwise the header and filter views are built in code through the Obj getters
     * rather than inflated.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        if (isCard) {
            if (ignoreHeader) {
                if (viewType == ITEM_VIEW_TYPE_WEBVIEW) {
                    viewHolder = WebViewHolder(searchWebviewObj)
                } else {
                    viewHolder = initWebAppCardViewHolder(viewGroup)
                }
                return viewHolder
            }
            if (viewType == ITEM_VIEW_TYPE_HEADER) {
                val appsHeaderView = appsHeaderViewObj
                viewHolder = HeaderHolder(appsHeaderView)
            } else if (viewType == ITEM_VIEW_TYPE_STICKY) {
                val stickyFilterView = stickyFilterViewObj
                viewHolder = FilterHolder(stickyFilterView)
            } else {
                viewHolder = initWebAppCardViewHolder(viewGroup)
            }
        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.micro_app_card, viewGroup,
                false
            )
            viewHolder = WebAppViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Chooses the layout from the stored grid preference at creation time and records the choice
     * in isGridType. Holders that already exist keep their layout until RecyclerView creates new
     * ones.
     */
    internal fun initWebAppCardViewHolder(viewGroup: ViewGroup): WebAppCardViewHolder {
        var webAppCardView: View?
        val viewCardHolder: WebAppCardViewHolder
        if (PreferenceManager.isGridType()) {
            webAppCardView = LayoutInflater.from(context)
                .inflate(R.layout.micro_app_card_view, viewGroup, false)
            viewCardHolder = WebAppCardViewHolder(webAppCardView, true)
        } else {
            webAppCardView = LayoutInflater.from(context)
                .inflate(R.layout.micro_app_list_view, viewGroup, false)
            viewCardHolder = WebAppCardViewHolder(webAppCardView, false)
        }
        return viewCardHolder
    }

    /**
     * Each access builds a new view. Nothing is cached, so every created holder gets its own
     * instance.
     */
    @get:ExcludeGenerated
    val stickyFilterViewObj: StickyFilterView
        get() = StickyFilterView(context, null)

    @get:ExcludeGenerated
    val appsHeaderViewObj: AppsHeaderView
        get() = AppsHeaderView(context, null)

    @get:ExcludeGenerated
    val searchWebviewObj: SearchWebview
        get() = SearchWebview(context, null)

    /**
     * Plain holders use the raw position, because non-card mode has no leading rows. Card holders
     * compute their own index from bindingAdapterPosition. isStickyHeader calls getItemViewType,
     * so this check can also set the presence flags.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is WebAppViewHolder) {
            setValues(position, viewHolder)
        } else if (viewHolder is WebAppCardViewHolder) {
            if (ignoreHeader) {
                setCardValues(viewHolder)
                return
            }
            if (isHeader(position) || isStickyHeader(position)) {
                return
            }
            setCardValues(viewHolder)
        } else if (viewHolder is WebViewHolder) {
            setWebCardValues(viewHolder)
        } else if (viewHolder is HeaderHolder) {
            viewHolder.setValues()
        } else if (viewHolder is FilterHolder) {
            viewHolder.setValues()
        }
    }

    /**
     * A non-empty payload list takes a partial update path that touches only the unread badge of
     * card holders. An empty list falls back to super, which forwards to the full two-argument
     * bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            for (i in payloads) {
                if (holder is WebAppCardViewHolder && i == "APP_COUNT_PAYLOAD") {
                    val chatCountText: String? =
                        PreferenceManager.getUnreadCount(spotHomeUtilsMemoryCache.currentSpotId)
                    // The badge is hidden only for a count of "0". A null count does not equal
                    // "0", so the badge is shown with that null as its text.
                    if (chatCountText.equals("0", ignoreCase = true)) {
                        holder.apply { appCount.visibility = View.GONE }
                    } else {
                        holder.apply {
                            appCount.visibility = View.VISIBLE
                            appCount.text = chatCountText
                        }
                    }
                }

            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Fills the web view row. An empty or null webUrl shows the shimmer placeholder instead of
     * content.
     */
    @ExcludeGenerated
    fun setWebCardValues(viewHolder: WebViewHolder) {
        if (ObjectHelper.isEmpty(webUrl)) {
            viewHolder.searchWebview.setShimmer()
        } else {
            viewHolder.searchWebview.setCardValue(webUrl!!)

        }

    }


    /**
     * Binds a plain micro-app card at filteredWList[position]. The pin menu appears only for local
     * web apps that open neither in a browser tab nor standalone. theme_icon takes priority and is
     * tinted with the primary dark color. Otherwise icon is loaded with background and tint
     * cleared.
     */
    @ExcludeGenerated
    internal fun setValues(position: Int, webAppViewHolder: WebAppViewHolder) {
        val webAppInfo = filteredWList[position]
        val appName: SCTextView = webAppViewHolder.appName
        appName.text = webAppInfo.name
        webAppViewHolder.appDesc.text = webAppInfo.description
        webAppViewHolder.appDesc.isSelected = true
        if (webAppUtils.isLocalWebApp(webAppInfo.url)) {
            webAppViewHolder.pin.visibility =
                if (webAppInfo.inAppBrowserTab || webAppInfo.standalone) View.GONE else View.VISIBLE
        } else {
            webAppViewHolder.pin.visibility = View.GONE
        }

        if (ObjectHelper.isNotEmpty(webAppInfo.theme_icon)) {
            GlideUtils.loadImage(webAppInfo.theme_icon, webAppViewHolder.appIcon)
            webAppViewHolder.appIcon.setColorFilter(mAppTheme.primaryDarkColor)
        } else {
            if (ObjectHelper.isNotEmpty(webAppInfo.icon)) {
                webAppViewHolder.appIcon.background = null
                webAppViewHolder.appIcon.clearColorFilter()
                GlideUtils.loadImage(webAppInfo.icon, webAppViewHolder.appIcon)
            }
        }

        // Exactly one of install and clear cache is visible, chosen by isFirstUpdate. The update
        // item is shown independently according to needToShowUpdateButton.
        webAppViewHolder.pin.setOnClickListener {
            val ctw = ContextThemeWrapper(context, R.style.PopupMenuListView)
            val menu = PopupMenu(ctw, webAppViewHolder.pin, Gravity.END)
            val popInflater: MenuInflater = menu.menuInflater
            popInflater.inflate(R.menu.menu_clear_cache, menu.menu)
            val installItem: MenuItem = menu.menu.findItem(R.id.app_install)
            val updateItem = menu.menu.findItem(R.id.app_update)
            val clearCacheItem = menu.menu.findItem(R.id.clear_cache)

            installItem.isVisible = webAppUtils.isFirstUpdate(webAppInfo.url)
            clearCacheItem.isVisible = !webAppUtils.isFirstUpdate(webAppInfo.url)
            updateItem.isVisible = webAppUtils.needToShowUpdateButton(webAppInfo.url)


            // Returns true for every item, so the menu click is always consumed, even for ids not
            // listed.
            menu.setOnMenuItemClickListener { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    R.id.clear_cache -> {
                        SCLogsManager.getSCLogger()
                            .logInfo(webAppInfo.name + " - Clearing the App Cache")
                        webAppUtils.deleteAppBundle(webAppInfo.url)
                    }

                    R.id.app_install -> {
                        SCLogsManager.getSCLogger()
                            .logInfo(webAppInfo.name + " - App Install Clicked")
                        launchWebApp(webAppInfo, "INSTALL_APP")
                    }

                    R.id.app_update -> {
                        SCLogsManager.getSCLogger()
                            .logInfo(webAppInfo.name + " - App Update Clicked")
                        launchWebApp(webAppInfo, "UPDATE_APP")
                    }
                }
                true
            }
            menu.show()
        }

        // The lambda captures the WebAppInfo bound at this time. A rebind replaces the listener
        // with one for the new item.
        webAppViewHolder.baseLayout.setOnClickListener {
            launchWebApp(webAppInfo, "NORMAL_LAUNCH")
        }
    }

    /**
     * Checks the network before doing anything else: when offline it logs, shows a toast and
     * returns before the app id is saved. Otherwise it saves the id and builds the launch URL.
     * Custom-tab apps go through the current fragment, if there is one. Standalone apps open
     * ThirdPartyWebFragment with the built URL. All others open MicroAppsFragment with the raw
     * url. launchType travels as APP_LAUNCH_TYPE. context must be a FragmentActivity or Activity
     * for the casts.
     */
    @ExcludeGenerated
    private fun launchWebApp(webAppInfo: WebAppInfo, launchType: String) {
        if (context == null) return

        val networkUtils = NetworkUtils.getInstance()

        if (!networkUtils.isNetworkConnected) {
            SCLogsManager.getSCLogger()
                .logInfo(webAppInfo.name + " - No Internet Connection")
            Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT)
                .show()
            return
        }
        PreferenceManager.saveWebAppId(webAppInfo._id)
        val launchUrl = webAppRepository.buildWebAppUrl(context, webAppInfo)
        if (webAppInfo.inAppBrowserTab) {
            val currentFragment = fragmentUtils.getCurrentFragment(
                context as FragmentActivity
            )
            currentFragment?.loadChromeCustomTabs(webAppInfo.url)

        } else if (webAppInfo.standalone) {
            val bundle = Bundle()
            bundle.putString("app_name", webAppInfo.name)
            bundle.putString("app_url", launchUrl)
            bundle.putString("app_id", webAppInfo._id)
            bundle.putString("APP_LAUNCH_TYPE", launchType)
            fragmentUtils.loadFragmentWithTagForAdd(
                context as Activity?,
                ThirdPartyWebFragment::class.java,
                bundle,
                true, true
            )
        } else {
            val bundle = Bundle()
            bundle.putString("app_id", webAppInfo._id)
            bundle.putString("app_name", webAppInfo.name)
            bundle.putString("app_url", webAppInfo.url)
            bundle.putString("APP_LAUNCH_TYPE", launchType)
            fragmentUtils.loadFragmentWithTagForAdd(
                context as Activity?,
                MicroAppsFragment::class.java, bundle, true, false
            )
        }
    }

    /**
     * Maps the holder's adapter position to a list index by subtracting each leading row. For
     * example, with the header and filter present, adapter position 2 becomes index 0. This relies
     * on getItemViewType having already set the presence flags for those rows.
     */
    @ExcludeGenerated
    internal fun setCardValues(webAppViewHolder: WebAppCardViewHolder) {
        var position = webAppViewHolder.bindingAdapterPosition
        if (isHeaderPresent) position -= 1
        if (isStickyFilterPresent) position -= 1
        if (isWebHeaderPresent) position -= 1

        webAppViewHolder.appName.text = filteredWList[position].name
        // Grid cards hide the description. List cards show it selected, which lets a marquee-style
        // text view scroll.
        if (webAppViewHolder.isGridType) {
            webAppViewHolder.appDesc.visibility = View.GONE
        } else {
            webAppViewHolder.appDesc.visibility = View.VISIBLE
            webAppViewHolder.appDesc.text = filteredWList[position].description
            webAppViewHolder.appDesc.isSelected = true
        }

        // Only the app named Chats shows the unread badge, read for the current spot and hidden
        // when it is "0". Every other card hides the badge, so a recycled holder does not keep a
        // stale count.
        if (ObjectHelper.isSame(
                filteredWList[position].name,
                "Chats"
            )
        ) {
            GlideUtils.loadImage(
                ResourcesCompat.getDrawable(
                    webAppViewHolder.appIcon.resources,
                    R.drawable.chat_grid,
                    null
                ), webAppViewHolder.appIcon
            )
            webAppViewHolder.appCount.text =
                PreferenceManager.getUnreadCount(spotHomeUtilsMemoryCache.currentSpotId)
            if (webAppViewHolder.appCount.text.toString()
                    .equals("0", ignoreCase = true)
            ) {
                webAppViewHolder.appCount.visibility = View.GONE
            } else {
                webAppViewHolder.appCount.visibility = View.VISIBLE
            }
        } else {
            webAppViewHolder.appCount.visibility = View.GONE
        }

        // Icon priority: theme_icon on a primary-colored circle with a white tint, then icon with
        // no background or tint. Failing both, a built-in drawable is used for the names Activity
        // or Feed, Chats, Groups or Bots. Any other name is left with only its background and tint
        // cleared.
        if (ObjectHelper.isNotEmpty(filteredWList?.get(position)?.theme_icon)) {
            webAppViewHolder.appIcon.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.circle_background, null)
            GlideUtils.loadImage(
                filteredWList[position].theme_icon,
                webAppViewHolder.appIcon
            )
            ColoriseUtil.coloriseShapeDrawable(
                webAppViewHolder.appIcon, ContextCompat.getColor(context, R.color.th_primary),
                ContextCompat.getColor(context, R.color.th_primary), 0
            )
            webAppViewHolder.appIcon.setColorFilter(mAppTheme.whiteTextColor)
        } else {
            if (ObjectHelper.isNotEmpty(filteredWList?.get(position)?.icon)) {
                webAppViewHolder.appIcon.background = null
                webAppViewHolder.appIcon.clearColorFilter()
                GlideUtils.loadImage(filteredWList[position].icon, webAppViewHolder.appIcon)
            } else {
                webAppViewHolder.appIcon.background = null
                webAppViewHolder.appIcon.clearColorFilter()

                if (ObjectHelper.isSame(
                        filteredWList[position].name,
                        "Activity"
                    ) || ObjectHelper.isSame(
                        filteredWList[position].name,
                        "Feed"
                    )
                ) {
                    webAppViewHolder.appIcon.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.circle_background,
                            null
                        )
                    GlideUtils.loadImage(
                        ContextCompat.getDrawable(context, R.drawable.activity_grid),
                        webAppViewHolder.appIcon
                    )
                    ColoriseUtil.coloriseShapeDrawable(
                        webAppViewHolder.appIcon,
                        ContextCompat.getColor(context, R.color.th_primary),
                        ContextCompat.getColor(context, R.color.th_primary), 0
                    )
                    webAppViewHolder.appIcon.setColorFilter(mAppTheme.whiteTextColor)
                }

                if (ObjectHelper.isSame(
                        filteredWList[position].name,
                        "Chats"
                    )
                ) {
                    webAppViewHolder.appIcon.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.circle_background,
                            null
                        )
                    GlideUtils.loadImage(
                        ContextCompat.getDrawable(context, R.drawable.chat_grid),
                        webAppViewHolder.appIcon
                    )
                    ColoriseUtil.coloriseShapeDrawable(
                        webAppViewHolder.appIcon,
                        ContextCompat.getColor(context, R.color.th_primary),
                        ContextCompat.getColor(context, R.color.th_primary), 0
                    )
                    webAppViewHolder.appIcon.setColorFilter(mAppTheme.whiteTextColor)
                } else if (ObjectHelper.isSame(
                        filteredWList[position].name,
                        "Groups"
                    )
                ) {
                    webAppViewHolder.appIcon.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.circle_background,
                            null
                        )
                    GlideUtils.loadImage(
                        ContextCompat.getDrawable(context, R.drawable.group_grid),
                        webAppViewHolder.appIcon
                    )
                    ColoriseUtil.coloriseShapeDrawable(
                        webAppViewHolder.appIcon,
                        ContextCompat.getColor(context, R.color.th_primary),
                        ContextCompat.getColor(context, R.color.th_primary), 0
                    )
                    webAppViewHolder.appIcon.setColorFilter(mAppTheme.whiteTextColor)
                } else if (ObjectHelper.isSame(
                        filteredWList[position].name,
                        "Bots"
                    )
                ) {
                    webAppViewHolder.appIcon.background =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.circle_background,
                            null
                        )
                    GlideUtils.loadImage(
                        ContextCompat.getDrawable(context, R.drawable.bots_grid),
                        webAppViewHolder.appIcon
                    )

                    ColoriseUtil.coloriseShapeDrawable(
                        webAppViewHolder.appIcon,
                        ContextCompat.getColor(context, R.color.th_primary),
                        ContextCompat.getColor(context, R.color.th_primary), 0
                    )
                    webAppViewHolder.appIcon.setColorFilter(mAppTheme.whiteTextColor)
                }

            }
        }
        // The lambda captures the index computed at bind time. MICROAPPS entries switch
        // SpotHomeFragment tabs instead of launching. Unlike launchWebApp, this path does no
        // network check, passes no APP_LAUNCH_TYPE, and sends custom-tab apps to
        // mOnWebAppItemClickListener.
        webAppViewHolder.baseLayout.setOnClickListener {
            displayUtils.hideKeyboard(webAppViewHolder.baseLayout)

            val webAppInfo = filteredWList[position]

            if (ObjectHelper.isSame(webAppInfo.type, "MICROAPPS")) {
                loadTabsAsMicroApps(position)
                return@setOnClickListener
            }

            PreferenceManager.saveWebAppId(webAppInfo._id)
            val launchUrl = webAppRepository.buildWebAppUrl(context, webAppInfo)
            if (webAppInfo.inAppBrowserTab) {
                if (mOnWebAppItemClickListener != null) {
                    mOnWebAppItemClickListener!!.openInAppBrowserLink(webAppInfo.url)
                } else {
                    SCLogsManager.getSCLogger().logWarn("Listener not attached")
                }
            } else if (webAppInfo.standalone) {
                val bundle = Bundle()
                bundle.putString("app_name", webAppInfo.name)
                bundle.putString("app_url", launchUrl)
                bundle.putString("app_id", webAppInfo._id)
                fragmentUtils.loadFragmentWithTagForAdd(
                    context as Activity?,
                    ThirdPartyWebFragment::class.java, bundle, true, true
                )
            } else {
                val bundle = Bundle()
                bundle.putString("app_id", webAppInfo._id)
                bundle.putString("app_name", webAppInfo.name)
                // The trim predicate drops leading and trailing characters with codes up to the
                // space character, which includes control characters.
                bundle.putString("app_url", webAppInfo.url.trim { it <= ' ' })
                fragmentUtils.loadFragmentWithTagForAdd(
                    context as Activity?,
                    MicroAppsFragment::class.java, bundle, true, false
                )
            }
        }

        // Enabling app context menu
        webAppViewHolder.menuSelector.visibility = View.VISIBLE
        // Every card opens the same AppMenuSelectorFragment; the tapped app is not passed to it.
        webAppViewHolder.menuSelector.setOnClickListener {
            loadAppMenuSelector()
        }

    }


    /**
     * Shows the selector as a dialog fragment on the activity's support fragment manager. context
     * must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    @ExcludeGenerated
    private fun loadAppMenuSelector() {
        val miniAppSelector = AppMenuSelectorFragment()
        miniAppSelector.show((context as AppCompatActivity).supportFragmentManager, miniAppSelector.tag)
    }


    /**
     * Maps the names Feed, Chats, Groups and Bots to the matching SpotHomeFragment loader. Any
     * other name, or a current fragment that is not SpotHomeFragment, does nothing.
     */
    @ExcludeGenerated
    private fun loadTabsAsMicroApps(position: Int) {
        val currentFragment = fragmentUtils.getCurrentFragment(
            context as FragmentActivity
        )
        if (ObjectHelper.isSame(filteredWList[position].name, "Feed")) {
            if (currentFragment is SpotHomeFragment) {
                currentFragment.loadFeedTabFragment()
            }
        } else if (ObjectHelper.isSame(filteredWList[position].name, "Chats")) {
            if (currentFragment is SpotHomeFragment) {
                currentFragment.loadChatFragment()
            }
        } else if (ObjectHelper.isSame(filteredWList[position].name, "Groups")) {
            if (currentFragment is SpotHomeFragment) {
                currentFragment.loadGroupFragment()
            }
        } else if (ObjectHelper.isSame(filteredWList[position].name, "Bots")) {
            if (currentFragment is SpotHomeFragment) {
                currentFragment.loadBotFragment()
            }
        }
    }

    /**
     * Card mode adds one row for each leading row that is present. For example, a header, a filter
     * and 5 apps give 7. With ignoreHeader, a web row and 5 apps give 6. Non-card mode is just the
     * filtered size.
     */
    override fun getItemCount(): Int {
        if (isCard) {
            if (ignoreHeader) {
                var count = if (isWebHeaderPresent) 1 else 0
                count += if (ObjectHelper.isNotEmpty(filteredWList)) filteredWList.size else 0
                return count
            }
            var count = if (isHeaderPresent) 1 else 0
            count += if (isStickyFilterPresent) 1 else 0
            count += if (ObjectHelper.isNotEmpty(filteredWList)) filteredWList.size else 0
            return count
        }
        return filteredWList.size
    }

    /**
     * Ids equal positions, so an item's id changes whenever filtering shifts rows.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Besides returning the type, this marks the presence flags the first time it sees positions 0
     * and 1. In card mode without ignoreHeader, position 0 is always the header and position 1 is
     * always the filter. With ignoreHeader, only position 0 with a non-null webUrl is the web row.
     * Non-card mode returns the base class default.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType: Int
        if (isCard) {
            viewType = ITEM_VIEW_TYPE_ITEM
            if (ignoreHeader) {

                if (webUrl != null && position == 0) {
                    viewType = ITEM_VIEW_TYPE_WEBVIEW
                    isWebHeaderPresent = true
                } else {
                    viewType = ITEM_VIEW_TYPE_ITEM
                }

            } else {
                if (isHeader(position)) {
                    viewType = ITEM_VIEW_TYPE_HEADER
                    isHeaderPresent = true
                } else if (position == 1) {
                    viewType = ITEM_VIEW_TYPE_STICKY
                    isStickyFilterPresent = true
                } else {
                    viewType = ITEM_VIEW_TYPE_ITEM
                }
            }
        } else {
            viewType = super.getItemViewType(position)
        }
        return viewType
    }

    /**
     * Purely positional: position 0 counts as the header whatever the mode.
     */
    fun isHeader(position: Int): Boolean {
        return position == 0
    }

    /**
     * True only for position 1 in card mode without ignoreHeader. Because it goes through
     * getItemViewType, calling it can also set isStickyFilterPresent.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == ITEM_VIEW_TYPE_STICKY
    }

    fun isWebViewType(position: Int): Boolean {
        return getItemViewType(position) == ITEM_VIEW_TYPE_WEBVIEW
    }

    /**
     * Raises the pinned filter row above the list while it is stuck and reports the transition.
     * teardownStickyHeaderView restores zero elevation and clears the flag.
     */
    override fun setupStickyHeaderView(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 100.0f)
        if (mTransitionAttachedListener != null) {
            mTransitionAttachedListener!!.transition = true
        }
    }

    override fun teardownStickyHeaderView(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 0.0f)
        if (mTransitionAttachedListener != null) {
            mTransitionAttachedListener!!.transition = false
        }
    }

    override fun getFilter(): Filter {
        return mFilter
    }

    @ExcludeGenerated
    private inner class ItemFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filterString = charSequence.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            val count = webAppInfoList.size
            val nlist = ArrayList<WebAppInfo>(count)
            var filterableString: WebAppInfo
            for (i in 0 until count) {
                filterableString = webAppInfoList[i]
                if (filterableString.name.lowercase(Locale.getDefault())
                        .contains(filterString.lowercase(Locale.getDefault()))
                ) {
                    nlist.add(webAppInfoList[i])
                }
            }
            results.values = nlist
            results.count = nlist.size
            return results
        }

        /**
         * Swaps in the result list, refreshes every row, and shows a no-result toast when nothing
         * matches. Any exception, such as a failed cast of values, is logged instead of thrown.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            try {
                filteredWList.clear()
                filteredWList.addAll(filterResults.values as ArrayList<WebAppInfo>)
                notifyDataSetChanged()
                if (filteredWList.size == 0)
                    Toast.makeText(
                        context,
                        context.getString(R.string.no_result_found),
                        Toast.LENGTH_SHORT
                    ).show()
            } catch (e: Exception) {
                Logger.e(e)
                SCLogsManager.getSCLogger().logError(e)
            }
        }
    }


    /**
     * Half the display width minus a 38dp dimension, converted to whole pixels. For example, a
     * 1080 px wide display at density 3 gives 540 - 114 = 426.
     */
    private fun getViewHeight(): Int {
        return displayUtils.getDisplayWidth() / 2 - context.resources.getDimension(R.dimen.dimen_38dp)
            .toInt()
    }

    /**
     * Holder for the plain micro-app card. Its minimum height and fixed colors are applied once at
     * creation, not on each bind.
     */
    inner class WebAppViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var baseLayout: ConstraintLayout = convertView.findViewById(R.id.base_layout)
        var rootLayout: RelativeLayout = convertView.findViewById(R.id.card_root_layout)
        var appName: SCTextView
        var appDesc: SCTextView
        var appIcon: ImageView
        var pin: ImageView

        init {
            rootLayout.minimumHeight = viewHeight
            appName = convertView.findViewById(R.id.app_name)
            appDesc = convertView.findViewById(R.id.app_desc)
            appIcon = convertView.findViewById(R.id.app_icon)
            pin = convertView.findViewById(R.id.micro_app_pin)
            appName.setTextColor(ResourcesCompat.getColor(appName.resources, R.color.black, null))
            ColoriseUtil.coloriseText(appDesc, mAppTheme.lightGreyTextColor)
            ColoriseUtil.coloriseBackgroundView(
                baseLayout,
                context.getColor(R.color.white)
            )
        }
    }


    /**
     * Holder for grid and list cards. isGridType records which layout was inflated, and
     * setCardValues uses it to show or hide the description.
     */
    inner class WebAppCardViewHolder(convertView: View, var isGridType: Boolean) :
        RecyclerView.ViewHolder(convertView) {
        var baseLayout: ViewGroup = convertView.findViewById(R.id.base_layout)
        var appName: SCTextView = convertView.findViewById(R.id.app_name)
        var appDesc: SCTextView = convertView.findViewById(R.id.app_desc)
        var appIcon: ImageView = convertView.findViewById(R.id.app_icon)
        var appCount: SCTextView = convertView.findViewById(R.id.app_count)
        var menuSelector: ImageView = convertView.findViewById(R.id.menu_selector)

        init {
            menuSelector.visibility = View.VISIBLE
            ColoriseUtil.coloriseText(appName, mAppTheme.darkTextColor)
            ColoriseUtil.coloriseText(appDesc, mAppTheme.whiteTextColor)
            ColoriseUtil.coloriseText(appCount, ContextCompat.getColor(context, R.color.white))
            ColoriseUtil.coloriseBackgroundView(baseLayout, mAppTheme.lightColor)
            ColoriseUtil.coloriseImageView(menuSelector, mAppTheme.greyTextColor)
        }
    }


    /**
     * init runs once per holder, so search button visibility and header height (100dp with apps,
     * 46dp without) reflect whether filteredWList was empty when the holder was created. setValues
     * refreshes the spot name and the search click on each bind.
     */
    inner class HeaderHolder(var appsHeaderView: AppsHeaderView) :
        RecyclerView.ViewHolder(appsHeaderView) {
        val header: View = appsHeaderView.findViewById(R.id.header_container)
        val btnSearch: View = appsHeaderView.findViewById(R.id.btn_search)
        val spot: TextView = appsHeaderView.findViewById(R.id.spot_name)


        fun setValues() {
            spot.text = spotHomeUtilsMemoryCache.currentSpotName
            btnSearch.setOnClickListener {
                if (mTransitionAttachedListener != null) {
                    mTransitionAttachedListener!!.openSearchFragment()
                }
            }
        }

        init {
            if (filteredWList.size > 0) {
                btnSearch.visibility = View.VISIBLE
                header.setBackgroundResource(R.drawable.apps_header_bg)

                if (header.layoutParams != null) {
                    header.layoutParams.height = displayUtils.convertDpToPixel(100f)
                    header.requestLayout()
                }
            } else {
                btnSearch.visibility = View.GONE
                header.setBackgroundResource(R.drawable.apps_header_bg_without_search)
                if (header.layoutParams != null) {
                    header.layoutParams.height = displayUtils.convertDpToPixel(46f)
                    header.requestLayout()
                }
            }
        }
    }

    /**
     * The two checkboxes act as a pair: a click checks its own box, saves the grid preference and
     * asks the listener to switch layouts, passing false for grid and true for list. The other box
     * is only cleared on the next bind, when both states are read back from the preference.
     */
    inner class FilterHolder(stickyFilterView: StickyFilterView) :
        RecyclerView.ViewHolder(stickyFilterView) {
        val cardBtn: CheckBox = stickyFilterView.findViewById(R.id.cardBtn)
        val listBtn: CheckBox = stickyFilterView.findViewById(R.id.listBtn)

        fun setValues() {
            cardBtn.isChecked = PreferenceManager.isGridType()
            cardBtn.setOnClickListener {
                cardBtn.isChecked = true
                PreferenceManager.setGridType(true)
                if (mTransitionAttachedListener != null) {
                    mTransitionAttachedListener!!.switchToLayoutList(false)
                }
            }
            listBtn.isChecked = !PreferenceManager.isGridType()
            listBtn.setOnClickListener {
                listBtn.isChecked = true
                PreferenceManager.setGridType(false)
                if (mTransitionAttachedListener != null) {
                    mTransitionAttachedListener!!.switchToLayoutList(true)
                }
            }
        }
    }


    /**
     * Wraps the SearchWebview used for the web row. setWebCardValues fills it.
     */
    inner class WebViewHolder(var searchWebview: SearchWebview) :
        RecyclerView.ViewHolder(searchWebview) {

    }

    /**
     * Receives the URL of card apps that open in an in-app browser tab.
     */
    interface OnWebAppItemClickListener {
        fun openInAppBrowserLink(launchUrl: String)
    }

    /**
     * View type codes returned by getItemViewType for card mode. They are distinct from each other
     * and from the base class default of 0.
     */
    companion object {
        const val ITEM_VIEW_TYPE_HEADER: Int = 121212121
        const val ITEM_VIEW_TYPE_STICKY: Int = 121212122
        const val ITEM_VIEW_TYPE_ITEM: Int = 121212123
        const val ITEM_VIEW_TYPE_WEBVIEW: Int = 121212124
    }


}
