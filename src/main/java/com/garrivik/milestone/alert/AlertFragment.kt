/*
 * Shows a paged list of user alerts for the spot id cached in SpotHomeUtilsMemoryCache. It lets
 * the user mark all alerts or a chosen set as read, and opens a destination screen when an alert
 * is tapped. Requests go to AlertViewModel. Replies come back as AlertScreenDataModel messages on
 * the view model's channel, which consumeData reads and updateUi dispatches on the main context to
 * handlers that update AlertAdapter and the views. Paging state (pageId, isLoading, isLastPage) is
 * shared by the scroll listener, onUserAlert and onAppInForeground. Selection mode is tracked by
 * isSelectionEnabled and by the visibility of the selection group.
 */
package com.garrivik.milestone.alert

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager

import com.garrivik.milestone.alert.AlertScreenDataModel.MarkSelectedAlertRead
import com.garrivik.milestone.alert.AlertScreenDataModel.MissingSpotId
import com.garrivik.milestone.alert.AlertScreenDataModel.OnAlertReceived
import com.garrivik.milestone.alert.AlertScreenDataModel.OnAppInForeground
import com.garrivik.milestone.alert.AlertScreenDataModel.OnNewAlert
import com.garrivik.milestone.alert.AlertScreenDataModel.OnNoAlert
import com.garrivik.milestone.alert.AlertScreenDataModel.OnReadAll
import com.garrivik.milestone.alert.AlertScreenDataModel.ShowMessage
import com.garrivik.milestone.alert.AlertScreenDataModel.UpdateProgressState
import com.garrivik.milestone.alert.adapter.AlertAdapter
import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ScrollFeedListToTop
import com.garrivik.milestone.events.SelectFeedTabEvent
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.listener.PaginationScrollListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentAlertBinding

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlertFragment : BaseFragment(), BackAndTitleOnly {

    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException, so every view access here happens from onViewCreated
     * onward.
     */
    private lateinit var fragmentAlertBinding: FragmentAlertBinding
    private var alertAdapter: AlertAdapter? = null
    /**
     * Mirrors whether the multi-select bar is shown. onFragmentBackPressed reads it to decide
     * whether Back only leaves selection mode.
     */
    private var isSelectionEnabled: Boolean = false
    /**
     * Start id of the most recent next-page request. A repeat request for the same id is skipped.
     * It is null until a second page is asked for, and onAppInForeground resets it.
     */
    private var pageId: String? = null
    /**
     * Set true by the scroll listener when it starts a page request, and set false when a page
     * arrives in onUserAlert or the request is skipped. The listener reads it through isLoading().
     */
    private var isLoading = false
    /**
     * Set from the size of the last page received. While true, the scroll listener's isLastPage()
     * reports that no further pages exist.
     */
    private var isLastPage: Boolean = false
    private lateinit var alertViewModel: AlertViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the options menu but hides it at once. It stays hidden until a loaded or new
        // alert shows there are unread items.
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
        showMenuIcon(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentAlertBinding = FragmentAlertBinding.inflate(inflater, container, false)
        return fragmentAlertBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        consumeData()
        setupActionBar()
        initViews()
        setUiThemeColor()
        // Requests the first page with no start id unless the adapter already reports alerts. The
        // answer arrives later through the channel and is handled in updateUi.
        if (alertAdapter == null || !alertAdapter!!.isAlertsAvailable) {
            alertViewModel.getUserAlerts(currentSpotId())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_alert, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Both action items are restyled each time the menu is prepared, so a rebuilt menu keeps
        // the theme's text color.
        styleMenuButton(R.id.item_mark_all)
        styleMenuButton(R.id.item_mark_selected)
    }

    /**
     * Walks the toolbar's direct children and, for each ActionMenuView, posts the recolor. Posting
     * runs the lookup on a later pass of the message queue instead of inside this callback. If the
     * toolbar is null, nothing happens.
     */
    private fun styleMenuButton(menuResId: Int) {
        val toolbar = getToolbar()
        toolbar?.run {
            for (viewIndex in 0 until childCount) {
                val view = getChildAt(viewIndex);
                if (view is ActionMenuView) {
                    view.post {
                        updateMenuTextColor(view, menuResId, this)
                    }
                }
            }
        }
    }

    /**
     * Compares each child's view id with menuResId. Only a matching ActionMenuItemView gets the
     * theme's dark text color. With no match, every item keeps its color.
     */
    private fun updateMenuTextColor(view: ActionMenuView, menuResId: Int, toolbar: Toolbar) {
        for (viewIndex in 0 until view.childCount) {
            val child = view.getChildAt(viewIndex)
            if (child is ActionMenuItemView && menuResId == child.id) {
                child.setTextColor(AppTheme.getInstance(toolbar.context).darkTextColor)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_mark_all -> {
                // The adapter is marked read immediately after the request is sent, without
                // waiting for a reply. An OnReadAll message later runs the same onReadAll.
                alertViewModel.markAllAlertsRead(currentSpotId())
                onReadAll()
            }
            R.id.item_mark_selected -> {
                toggleSelectionView(true)
                // This must come after toggleSelectionView, which shows the menu again when unread
                // alerts exist. The menu therefore stays hidden while selecting.
                showMenuIcon(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Falls back to an empty string when no spot id is cached. No check is made here, and the
     * value is passed on as is to every view model call.
     */
    private fun currentSpotId(): String =
        SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: ""

    /**
     * The title is reapplied on view creation, on resume and when the fragment is unhidden. Hide
     * and show transactions do not trigger onResume.
     */
    override fun setupActionBar() {
        val toolBarTitle = getString(R.string.tab_name_alerts)
        setTitle(toolBarTitle)
        super.setupActionBar()
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * When the list already has items (for example, while a further page loads), the small
     * pbAlertLoader is shown. When the list is empty, pbLoading is shown.
     */
    override fun showProgress() {
        if (alertAdapter?.isAlertsAvailable == true) {
            fragmentAlertBinding.pbAlertLoader.visibility = View.VISIBLE
        } else {
            fragmentAlertBinding.pbLoading.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the same availability test as showProgress to choose which bar to hide, and runs it
     * through runOnUIThread.
     */
    override fun hideProgress() {
        runOnUIThread {
            if (alertAdapter?.isAlertsAvailable == true) {
                fragmentAlertBinding.pbAlertLoader.visibility = View.GONE
            } else {
                fragmentAlertBinding.pbLoading.visibility = View.GONE
            }
        }
    }

    private fun missingSpotId() {
        showErrorMessage("Unable to proceed")
    }

    /**
     * Handles one page of alerts. An empty or null startId means a first-page load, which replaces
     * the list. Any other startId appends. The menu is then shown only if unread alerts remain,
     * and the list replaces the empty-state text once any alerts exist. An empty page leaves the
     * current views unchanged.
     */
    private fun onUserAlert(userAlertList: ArrayList<UserAlert>, startId: String?) {
        // is last page ?
        isLoading = false
        // A page of 20 alerts keeps paging open. A page of 7, or a null list if getSize counts it
        // as zero, marks the last page and stops further scroll loads.
        isLastPage = ObjectHelper.getSize(userAlertList) < 20
        runOnUIThread {
            run {
                alertAdapter?.run {
                    when {
                        !TextUtils.isEmpty(startId) -> {
                            addUserAlertList(userAlertList)
                        }
                        else -> {
                            showMenuIcon(true)
                            setUserAlertList(userAlertList)
                        }
                    }
                    // Overrides the showMenuIcon(true) in the first-page branch. With zero unread
                    // alerts the menu ends hidden.
                    showMenuIcon(getUnreadCount() > 0)
                    if (isAlertsAvailable) {
                        fragmentAlertBinding.tvNoAlerts.visibility = View.GONE
                        fragmentAlertBinding.rvAlert.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shows the empty-state text only when the adapter holds nothing. An OnNoAlert message
     * arriving while alerts are displayed leaves them on screen.
     */
    private fun onNoAlert() {
        alertAdapter?.run {
            if (!alertAdapter!!.isAlertsAvailable) {
                fragmentAlertBinding.tvNoAlerts.visibility = View.VISIBLE
                fragmentAlertBinding.rvAlert.visibility = View.GONE
                showMenuIcon(false)
            }
        }
    }

    /**
     * Marks every row read locally and hides the menu, since no unread alerts are left to act on.
     */
    private fun onReadAll() {
        alertAdapter?.markAllRead()
        showMenuIcon(false)
    }

    /**
     * Runs on MarkSelectedAlertRead, after btnMarkAsRead's request. It updates the selected rows,
     * clears the selection with a redraw and closes the selection bar.
     */
    private fun onUserAlertMarkSelected() {
        alertAdapter?.markSelectedRead()
        alertAdapter?.deselectAll(notifyChange = true)
        toggleSelectionView(false)
    }

    /**
     * Merges pushed alerts into the adapter. It recomputes menu visibility from the unread count
     * and swaps the empty text for the list once alerts exist.
     */
    private fun onNewAlert(userAlertWithHeader: ArrayList<UserAlert>) {
        alertAdapter?.run {
            addNewAlert(userAlertWithHeader)
            showMenuIcon(getUnreadCount() > 0)
            if (isAlertsAvailable) {
                fragmentAlertBinding.tvNoAlerts.visibility = View.GONE
                fragmentAlertBinding.rvAlert.visibility = View.VISIBLE
            }
        }
    }

    private fun initViewModel() {
        val spotService: ISpotService = SpotApiService.getInstance()
        val memoryCache: SpotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val alertViewModelFactory = AlertViewModelFactory(spotService, memoryCache)
        // Scoped to this fragment, so the provider returns the same AlertViewModel instance for as
        // long as this fragment's ViewModelStore is kept, rather than building a new one each
        // time.
        alertViewModel =
            ViewModelProvider(this, alertViewModelFactory).get(AlertViewModel::class.java)
    }

    /**
     * Reads the view model's channel on the io context inside the fragment's lifecycleScope, so
     * the loop is cancelled when that scope ends. Each message is handed to updateUi on the main
     * context because the handlers touch views. consumeEach cancels the channel when the loop
     * finishes or fails.
     */
    private fun consumeData() {
        this@AlertFragment.lifecycleScope.launch(coroutineContextProvider.io) {
            alertViewModel.subscribeChannel.consumeEach { uiModel ->
                withContext(coroutineContextProvider.main) {
                    updateUi(uiModel as AlertScreenDataModel)
                }
            }
        }
    }

    /**
     * Routes each message type to exactly one handler. UpdateProgressState picks between
     * showProgress and hideProgress using its show flag.
     */
    private fun updateUi(uiModel: AlertScreenDataModel) {
        when (uiModel) {
            is UpdateProgressState -> {
                if (uiModel.show) {
                    showProgress()
                } else {
                    hideProgress()
                }
            }
            is MissingSpotId -> missingSpotId()
            is OnNoAlert -> onNoAlert()
            is OnAlertReceived -> onUserAlert(uiModel.alerts, uiModel.startId)
            is OnReadAll -> onReadAll()
            is MarkSelectedAlertRead -> onUserAlertMarkSelected()
            is ShowMessage -> {
                showErrorMessage(uiModel.message)
            }
            is OnNewAlert -> {
                onNewAlert(uiModel.newAlert)
            }
            is OnAppInForeground -> {
                onAppInForeground()
            }
        }
    }

    /**
     * Resets all paging state and reloads the first page. The reply then replaces the list instead
     * of appending to it.
     */
    private fun onAppInForeground() {
        pageId = null
        isLoading = false
        isLastPage = false
        alertViewModel.getUserAlerts(currentSpotId())
    }

    private fun initViews() {
        val appTheme = AppTheme.getInstance(context)
        // The adapter is rebuilt every time the view is created, replacing any earlier instance.
        alertAdapter = AlertAdapter(
            appTheme,
            requireContext(),
            FeedUtils.getInstance(),
            DisplayUtils.getInstance(),
            StringUtils.getInstance(),
            FileUtils.instance,
            DateTimeUtils.getInstance()
        )
        fragmentAlertBinding.let { binding ->
            val layoutManager = LinearLayoutManager(activity)
            binding.rvAlert.run {
                this.layoutManager = layoutManager
                // With no item animator, selection toggles and notifyDataSetChanged redraw rows
                // without item animations.
                itemAnimator = null
                adapter = alertAdapter
                addOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClicked(position: Int, view: View) {
                        // Taps are routed by the selection bar's visibility. When the bar is
                        // hidden, a tap opens the alert. When it is shown, the tap toggles that
                        // row's selection and refreshes the count.
                        if (fragmentAlertBinding.grpAlertSelection.visibility == View.GONE) {
                            handleAlertClickEvent(position)
                        } else {
                            alertAdapter?.markSelected(position)
                            updateSelectCountAndState()
                        }
                    }
                })
                addOnScrollListener(object : PaginationScrollListener(layoutManager) {
                    override fun isLoading(): Boolean = this@AlertFragment.isLoading
                    override fun isLastPage(): Boolean = this@AlertFragment.isLastPage
                    override fun loadMoreItems() {
                        // The flag is set before the request so that further scroll callbacks do
                        // not start a second load.
                        this@AlertFragment.isLoading = true
                        val startId: String? = alertAdapter?.lastAlert?.id
                        // The last alert's id becomes the next start id. If it equals pageId, that
                        // page was already requested, so nothing is sent and isLoading is cleared.
                        // Otherwise pageId records the id and the request goes out.
                        if (startId != null && !ObjectHelper.isExactlySame(pageId, startId)) {
                            pageId = startId
                            alertViewModel.getUserAlerts(currentSpotId(), startId)
                        } else {
                            Logger.d("Not Loading for : $pageId | $startId")
                            this@AlertFragment.isLoading = false
                        }
                    }
                })
            }
            // Row checkbox changes reported by the adapter update its selection state and the
            // count bar together.
            alertAdapter?.selectionListener = object : AlertAdapter.OnSelectionListener {
                override fun selected(isSelected: Boolean, position: Int) {
                    alertAdapter?.updateSelection(isSelected, position)
                    updateSelectCountAndState()
                }
            }
            // Sets the initial count text and disables btnMarkAsRead before anything is selected.
            updateSelectCountAndState()
            // Cancel leaves selection mode and clears the selection, the same steps Back takes in
            // onFragmentBackPressed.
            binding.btnCancel.setOnClickListener {
                toggleSelectionView(false)
                alertAdapter?.deselectAll()
            }
            binding.btnDeselectAll.setOnClickListener {
                alertAdapter?.deselectAll(notifyChange = true)
                updateSelectCountAndState()
            }
            // Sends only the selected ids. The adapter and the bar change when
            // MarkSelectedAlertRead comes back, not here.
            binding.btnMarkAsRead.setOnClickListener {
                alertViewModel.markSelectedAlertsRead(
                    currentSpotId(),
                    alertAdapter?.getSelectedUserAlertIds()
                )
            }
        }

    }

    /**
     * Applies theme colors to the selection bar's text and buttons and to both progress bars.
     */
    private fun setUiThemeColor() {
        fragmentAlertBinding.let { binding ->
            ColoriseUtil.coloriseText(
                binding.tvSelectedCount,
                AppTheme.getInstance(binding.tvSelectedCount.context).darkTextColor
            )
            binding.btnDeselectAll.setTextColor(
                AppTheme.getInstance(binding.btnDeselectAll.context).primaryColor
            )
            ColoriseUtil.coloriseViewBackground(
                binding.btnMarkAsRead,
                AppTheme.getInstance(binding.btnMarkAsRead.context).primaryColor
            )
            binding.btnMarkAsRead.setTextColor(
                AppTheme.getInstance(binding.btnMarkAsRead.context).whiteTextColor
            )
            ColoriseUtil.coloriseBackgroundView(
                binding.btnCancel,
                AppTheme.getInstance(binding.btnMarkAsRead.context).tertiaryLightColor
            )
            binding.btnCancel.setTextColor(
                AppTheme.getInstance(binding.btnCancel.context).primaryColor
            )
            // set progressbar color
            ColoriseUtil.coloriseProgressDrawable(
                binding.pbLoading,
                AppTheme.getInstance(binding.pbLoading.context).primaryColor
            )
            // pbAlertLoader
            ColoriseUtil.coloriseProgressDrawable(
                binding.pbAlertLoader,
                AppTheme.getInstance(binding.pbLoading.context).primaryColor
            )
        }
    }

    /**
     * Writes the selected count into the label. With at least one alert selected, btnMarkAsRead is
     * enabled at full opacity; with none, it is disabled and dimmed to 0.3 alpha.
     */
    private fun updateSelectCountAndState() {
        val selectionText = getString(R.string.selected_count, alertAdapter?.getSelectedCount())
        fragmentAlertBinding.let {
            it.tvSelectedCount.text = selectionText
            alertAdapter?.run {
                if (getSelectedCount() > 0) {
                    it.btnMarkAsRead.run {
                        isEnabled = true
                        alpha = 1f
                    }
                } else {
                    it.btnMarkAsRead.run {
                        isEnabled = false
                        alpha = 0.3f
                    }
                }
            }
        }
    }

    /**
     * Stores the mode, passes it to the adapter and redraws every row so selection controls appear
     * or disappear. It then animates the bar. The count is refreshed only when entering the mode.
     * In both cases it finishes by showing the menu only when unread alerts exist.
     */
    private fun toggleSelectionView(isSelectionEnabled: Boolean) {
        this.isSelectionEnabled = isSelectionEnabled
        if (isSelectionEnabled) {
            alertAdapter?.selectionEnabled = true
            alertAdapter?.notifyDataSetChanged()
            animateSelectionUi(View.VISIBLE)
            updateSelectCountAndState()
        } else {
            alertAdapter?.selectionEnabled = false
            alertAdapter?.notifyDataSetChanged()
            animateSelectionUi(View.GONE)
        }
        alertAdapter?.run {
            showMenuIcon(getUnreadCount() > 0)
        }
    }

    /**
     * The delayed transition must begin before the constraint change so that the visibility change
     * is animated. The current constraints are cloned, only the selection group's visibility is
     * changed, and the result is reapplied. Any exception is logged and swallowed, leaving the
     * layout as it was.
     */
    private fun animateSelectionUi(visibility: Int) {
        try {
            fragmentAlertBinding.let { binding ->
                TransitionManager.beginDelayedTransition(binding.clAlert)
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.clAlert)
                constraintSet.setVisibility(R.id.grp_alert_selection, visibility)
                constraintSet.applyTo(binding.clAlert)
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logDebug(ex.message.toString())
        }
    }

    private fun showMenuIcon(showIcon: Boolean) {
        // Uses Fragment.setMenuVisibility, which shows or hides this fragment's options menu items
        // without removing them.
        setMenuVisibility(showIcon)
    }

    /**
     * Offline, a tap only shows a toast. Online, header rows are ignored. For a real alert, the
     * row is flagged selected so that markSelectedRead updates it. The server is asked to mark it
     * read only when it is still unread, and then the alert is routed by type.
     */
    private fun handleAlertClickEvent(position: Int) {
        if (NetworkUtils.getInstance().isNetworkConnected) {
            val alert: UserAlert? = alertAdapter?.selectedAlert(position)
            SCLogsManager.getSCLogger()
                .logInfo("User Clicked on notification : ${alert?.id} on position $position")
            alert?.run {
                if (!isHeader) {
                    SCLogsManager.getSCLogger().logInfo("Handling click for type $notificationType")
                    isSelected = true
                    if (!read) {
                        alertViewModel.markSelectedAlertsRead(
                            currentSpotId(),
                            arrayListOf(this.id)
                        )
                    }
                    alertAdapter?.markSelectedRead()
                    handleAlertByType(this)
                }
            }
        } else {
            SCLogsManager.getSCLogger()
                .logWarn("Can not navigate to feed detail. No internet connection")
            Toast.makeText(
                activity,
                R.string.no_connection,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Routes by notificationType. Types 0, 1, 4 and 5 open the feed detail; 2, 3 and 8 open the
     * feed list; 6 opens a chat with one user; 7 opens a group chat; 10 opens a web app; and 11
     * passes the url to loadChromeCustomTabs. Any other type is only logged.
     */
    private fun handleAlertByType(userAlert: UserAlert) {
        when (userAlert.notificationType) {
            0,
            1,
            4,
            5 -> {
                openFeedDetail(userAlert)
            }
            2,
            3,
            8 -> {
                openFeedList()
            }
            6 -> {
                openChat(userAlert)
            }
            7 -> {
                openChatGroup(userAlert)
            }
            10 -> {
                // Type 10 needs both a url and an app id. If either is empty, the alert is only
                // logged.
                if (!ObjectHelper.isEmpty(userAlert.url) && !ObjectHelper.isEmpty(userAlert.appId)) {
                    openWebApp(userAlert)
                } else {
                    SCLogsManager.getSCLogger().logWarn("web app url or app id is missing")
                }
            }
            11 -> {
                loadChromeCustomTabs(userAlert.url)
            }
            else -> {
                SCLogsManager.getSCLogger()
                    .logWarn("Unhandled alert type ${userAlert.notificationType} received")
            }
        }
    }

    /**
     * Closes this fragment first, then posts the tab-selection event followed by the scroll-to-top
     * event on the bus, in that order.
     */
    private fun openFeedList() {
        finishCurrentFragment()
        BusProvider.getInstance().post(SelectFeedTabEvent())
        BusProvider.getInstance().post(ScrollFeedListToTop())
    }

    /**
     * Passes the post and comment ids under the keys that FeedDetailFragment reads from its
     * bundle. Either id may be null.
     */
    private fun openFeedDetail(userAlert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("post_id", userAlert.postId)
        bundle.putString("comment_id", userAlert.commentId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity, FeedDetailFragment::class.java, bundle,
            pushToBackstack = true,
            shouldRemoveFragmentInStack = true
        )
    }

    private fun openChat(userAlert: UserAlert) {
        val bundle = Bundle()
        // A direct chat is keyed by the other user's id, with the alert title used as the chat
        // name.
        bundle.putString("targetUsersId", userAlert.userId)
        bundle.putString("groupName", userAlert.title)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity, ChatFragment::class.java, bundle,
            pushToBackstack = true,
            shouldRemoveFragmentInStack = true
        )
    }

    private fun openChatGroup(userAlert: UserAlert) {
        val bundle = Bundle()
        // A group chat uses the alert subtitle as its name and the group id to identify it, unlike
        // openChat, which passes the title and a user id.
        bundle.putString("groupName", userAlert.subtitle)
        bundle.putString("groupId", userAlert.groupId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity, ChatFragment::class.java, bundle,
            pushToBackstack = true,
            shouldRemoveFragmentInStack = true
        )
    }

    /**
     * Looks up the web app whose _id equals the alert's appId. If the list is empty or has no
     * match, the method returns without navigating. Otherwise the alert url is written into the
     * found WebAppInfo, and one of three paths runs. An in-browser-tab app loads that url
     * directly. A standalone app opens ThirdPartyWebFragment with the built url. Every other app
     * opens MicroAppsFragment flagged as coming from a push notification.
     */
    private fun openWebApp(userAlert: UserAlert) {
        val externalUrl = userAlert.url
        val appId = userAlert.appId
        val webAppList: List<WebAppInfo> = WebAppRepository.getInstance()
            .getHiddenWebAppLisFromDB(currentSpotId(), false)
        if (!ObjectHelper.isEmpty(webAppList)) {
            // try to find the web app from the web appList
            val webAppInfo = webAppList.firstOrNull {
                ObjectHelper.isExactlySame(it._id, appId)
            } ?: return
            // The alert url replaces the stored one before buildWebAppUrl runs, so the built url
            // is based on the alert's link.
            webAppInfo.url = externalUrl
            val webAppUrl = activity?.let {
                WebAppRepository.getInstance().buildWebAppUrl(it, webAppInfo)
            }
            if (webAppInfo.inAppBrowserTab) {
                loadChromeCustomTabs(webAppInfo.url)
                return
            }
            if (webAppInfo.standalone) {
                val bundle = Bundle()
                bundle.putString("app_name", webAppInfo.name)
                bundle.putString("app_url", webAppUrl)
                bundle.putString("app_id", webAppInfo._id)
                activity?.run {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        context as Activity, ThirdPartyWebFragment::class.java, bundle,
                        pushToBackstack = true,
                        shouldRemoveFragmentInStack = true
                    )
                }
                return
            }
            val webAppBundle = Bundle()
            webAppBundle.putString("app_id", appId)
            webAppBundle.putString("app_name", webAppInfo.name)
            webAppBundle.putString("app_url", webAppUrl)
            webAppBundle.putBoolean("from_push_notification", true)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity, MicroAppsFragment::class.java, webAppBundle,
                pushToBackstack = true,
                shouldRemoveFragmentInStack = true
            )
        }
    }

    /**
     * Becoming visible after a hide restores this screen's title, since onResume does not run for
     * hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * When selecting, Back only closes the selection bar and clears the selection, and returns
     * true so the press is consumed. Otherwise it returns false and the press passes on.
     */
    override fun onFragmentBackPressed(): Boolean {
        return when {
            isSelectionEnabled -> {
                toggleSelectionView(false)
                alertAdapter?.deselectAll()
                return true
            }
            else -> {
                return false
            }
        }
    }
}
