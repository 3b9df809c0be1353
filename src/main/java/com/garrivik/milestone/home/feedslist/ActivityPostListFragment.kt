/*
 * Shows the activity feed for the current spot as a RecyclerView of non-pinned posts, with a
 * container row for pinned posts, a "new updates" message, a create-post FAB and a spotlight
 * dialog. The view model is built lazily from shared singletons and pushes events through two
 * channels. Collector objects handle those events and call back into this fragment's insert,
 * update, sticky and spotlight methods, which forward changes to the adapter. Otto bus
 * subscriptions are registered in onResume or when the fragment is shown, and unregistered in
 * onPause or when it is hidden. Pinned-post changes become StickyPayLoad objects: they are sent to
 * the adapter at once while the parent tab is visible, and otherwise appended to
 * stickyPayLoadList.
 */
package com.garrivik.milestone.home.feedslist

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.marker.DisplayFab
import com.garrivik.milestone.base.marker.TitleSideBarOnly
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent
import com.garrivik.milestone.events.FeedViewEvent
import com.garrivik.milestone.events.GetBotButtonColorEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.PostClickHandler
import com.garrivik.milestone.events.ScrollFeedListToTop
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.UpdateDataEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FeedTabFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.TabConfiguration
import com.garrivik.milestone.home.feedslist.base.BasePostListFragment
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.viewmodels.ActivityPostListViewModel
import com.garrivik.milestone.home.feedslist.viewmodels.factory.ActivityPostListViewModelFactory
import com.garrivik.milestone.home.spotlight.SpotlightFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.InternetChangeEvents
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.consumeAsFlow

class ActivityPostListFragment : BasePostListFragment(), InternetChangeEvents, DisplayFab, TitleSideBarOnly {

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Created on first access. The factory reads currentSpotInfo with !!, so the spot must already
     * be in SpotHomeUtilsMemoryCache when the view model is first touched, or a
     * NullPointerException is thrown.
     */
    internal val mViewModel: ActivityPostListViewModel by viewModels {
        ActivityPostListViewModelFactory(
            SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo!!,
            FeedApiService.getInstance(),
            coroutineContextProvider,
            ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance),
            SCLogsManager.getSCLogger(),
            UserRepository.instance,
            SpotApiService.getInstance(),
            DateTimeUtils.getInstance(),
            BusProvider.getInstance(),
            FeedUtils.getInstance()
        )
    }

    override fun getViewModel(): ActivityPostListFragmentContract.ViewModelContract = mViewModel

    /*This variable holds the reference of current spot*/
    private var currentSpot: Spot? = null

    /*Messages box to display count of posts added by other users */
    private lateinit var updateMessage: SCTextView
    /**
     * Set by setUserVisibleHint. channelJoinOnResumeOrInternetChange refetches page 0 only while
     * this is true.
     */
    private var isTabVisible: Boolean = false
    /**
     * Read from preferences in onCreateView. The value "MICROAPPS" turns off repositioning of
     * updateMessage in the scroll listener.
     */
    private var spotAppearanceType: String? = null
    private var tabConfiguration: TabConfiguration? = null
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Written by the scroll listener with the first visible position from the previous scroll
     * event, so it trails by one event. A new listener starts its currentFirstVisibleItem from
     * this value.
     */
    private var scrolPos: Int = 0
    /**
     * The spotlight dialog last created by displaySpotlightPosts. It is dismissed before a new one
     * is shown, so at most one is open through this field.
     */
    private var mSpotlightFragment: SpotlightFragment? = null
    /**
     * Cached spotlight posts, newest first, because addToSpotlightList inserts at index 0.
     * displaySpotlightPosts hands this list to the dialog.
     */
    internal var spotlightPosts: MutableList<Post>? = null
    /**
     * Throttle flag for fetchSpotlightPosts. A call clears it, and a delayed task sets it back to
     * true after 1000 ms.
     */
    internal var shouldLoadSpotlight = true
    /**
     * Sticky-post payloads held back while allowStickyPostUpdate() is false. They are kept in
     * arrival order and cleared in onDestroy.
     */
    internal var stickyPayLoadList: ArrayList<StickyPayLoad> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the property forces the lazy view model to be created here, before its channels
        // are collected in subscribeEvents.
        mViewModel
        subscribeEvents()
        // The options menu is turned on only for spots without groups. The same condition gates
        // setupActionBar and the app-bar expansion in onAttach.
        if (!SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
            setHasOptionsMenu(true)
        }
        BusProvider.getInstance().post(FeedViewEvent())
        SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "onCreate Event Fired")
    }

    private fun subscribeEvents() {
        // consumeAsFlow allows only one collection. launchWhenStarted suspends the block below
        // STARTED instead of restarting it, so each channel is collected once for the life of the
        // fragment. Events sent before onStart wait in the channel.
        lifecycleScope.launchWhenStarted {
            mViewModel.baseUIModelSubscribeChannel.consumeAsFlow().collect(ActivityPostListUiEventCollector(this@ActivityPostListFragment))
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.subscribeChannel.consumeAsFlow().collect(ActivityPostListFragmentEventCollector(this@ActivityPostListFragment))
        }
    }

    /**
     * This function inflates the view for xml
     *
     * @param inflater           : inflates view from xml layout
     * @param container          : Viewgroup which will have the inflated view
     * @param savedInstanceState : retrieved bundle if any
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        val rootView: View? = inflater.inflate(R.layout.fragment_post_list2, container, false)
        initializeTabConfiguration()
        spotAppearanceType = PreferenceManager.getAppearanceType()
        return rootView
    }

    private fun initializeTabConfiguration() {
        // The tab configuration is built only when a current spot exists; otherwise
        // tabConfiguration stays null.
        if (getCurrentSpot() != null) {
            tabConfiguration = TabConfiguration(getCurrentSpot())
            tabConfiguration?.setSpotHomeUtils(SpotHomeUtilsMemoryCache.getInstance())
        }
    }

    /**
     * To define views of created layout
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeCommonViews(view)
        initializeRecyclerView(view)
        // The progress bar stays visible until a later update hides it.
        showHideProgressBar(true)
        // updateMessage is lateinit. The scroll listener and onClick read it, so it must be
        // assigned before any scroll event or click arrives.
        updateMessage = requireView().findViewById(R.id.update_message)
        swipeRefreshLayoutTbringToFront
        // Snapshot of the spot. While it is null, the scroll listener skips repositioning
        // updateMessage.
        currentSpot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        if (activity != null && activity is HomeActivity) {
            (activity as HomeActivity?)?.loadBannerImage(currentSpot?.image)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_activity, menu)
        // The alert item uses a custom action view, so its taps go through this listener rather
        // than onOptionsItemSelected.
        menu.findItem(R.id.item_alert).actionView?.setOnClickListener {
            triggerEvent("alert_open")
            if (activity != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, AlertFragment::class.java, null, true, false)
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
        // The search case falls through to super, so the returned value comes from the base class
        // for every item.
        return super.onOptionsItemSelected(item)
    }

    /**
     * This method initializes the Recycler view
     *
     * @param rootView - The root view of the fragment.
     */
    private fun initializeRecyclerView(rootView: View) {
        this.mRecyclerView = rootView.findViewById(R.id.post_list_recyler_view)
        ColoriseUtil.coloriseBackgroundView(mRecyclerView, ContextCompat.getColor(mRecyclerView.context, R.color.background_color))
        // Keeps up to 10 off-screen item views cached, so scrolling back to them does not rebind.
        this.mRecyclerView.setItemViewCacheSize(10)
        showRecyclerView()
        setupRecyclerView(mRecyclerView)
    }

    fun initFabListener() {
        Logger.d("initializePostFeedView Post List $this")
        if (activity != null && activity is HomeActivity) {
            (activity as HomeActivity).findViewById<FloatingActionButton>(R.id.fab_create_post).setOnClickListener(this)
            // The FAB shows only on the root screen. Example: with UGC on and a back stack of 0 it
            // is shown; with a back stack of 1 it is hidden and the bottom padding is cut.
            val backStackEntryCount = if (activity != null) requireActivity().supportFragmentManager.backStackEntryCount else 0
            val ucgEnabled = isUcgEnabled() || isAdminUcgEnabled()
            val showFab = ucgEnabled && backStackEntryCount == 0
            enableFab(showFab)
            if (!showFab) {
                removeBottomPadding()
            }
        }
    }

    fun fetchSpotlightPosts() {
        // Every call queues a reset 1000 ms later. Example: calls at 0 ms and 400 ms: the first
        // clears the flag and the second finds it false and does nothing. After the reset, the
        // next call passes again.
        notLeakyHandler.postDelayed({ shouldLoadSpotlight = true }, 1000)
        if (shouldLoadSpotlight) {
            shouldLoadSpotlight = false
            // With no cached spotlight posts, the call only spends the throttle slot.
            if (!ObjectHelper.isEmpty(spotlightPosts)) {
                displaySpotlightPosts()
            }
        }
    }

    private fun removeBottomPadding() {
        // With the FAB hidden, only 10 px of bottom padding is kept.
        mRecyclerView.setPadding(0, 0, 0, 10)
    }

    private fun isAdminUcgEnabled(): Boolean {
        // Returns false only when a spot exists and its permissions forbid posting content. With
        // no spot, it returns true. permissions must be non-null whenever a spot is present,
        // because of the !!.
        if (getCurrentSpot() != null && getCurrentSpot()!!.permissions!!.canPostContent.not()) {
            return false
        }
        return true
    }

    private fun isUcgEnabled(): Boolean {
        val spotPreferences = SpotHomeUtilsMemoryCache.getInstance().userSpotPreferences
        // Order of precedence: the user's spot preference, then the spot's own preference, then
        // true when neither is set.
        return if (spotPreferences?.ugcEnabled != null) {
            spotPreferences.ugcEnabled!!
        } else if (getCurrentSpot()?.preferences != null && getCurrentSpot()?.preferences?.ugcEnabled != null) {
            getCurrentSpot()?.preferences?.ugcEnabled!!
        } else true
    }

    /**
     * This function helps us to get the current spot which user has selected
     *
     * @return Current spot object
     */
    private fun getCurrentSpot(): Spot? {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
    }

    override fun setupActionBar() {
        // For spots with groups, the title and the FAB are left untouched here.
        if (!SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
            super.setupActionBar()
            setTitle(getString(R.string.tab_name_activity))
            initFabListener()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            setupActionBar()
        }
        // View-model resume and bus registration here pair with the unregister in onPause.
        getViewModel().resume()
        registerEventBus()
    }

    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
        // Rebuilds the host's menu once this fragment stops being in front.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * This function initializes the Recyclerview with neccessaru adapters
     * and configurations
     *
     * @param recyclerView : Recyclerview instance
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A plain view passed to the adapter's constructor.
        val itemDecorationView = View(activity)
        val fabEnable: Boolean = SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable()
        // Inserted at index 0. The sticky-container methods remove index 0 and put a new
        // decoration there, so this decoration must stay first.
        this.mRecyclerView.addItemDecoration(PostListSpaceItemDecoration(fabEnable, true), 0)
        // getFeedList() returns a fresh copy, so the adapter starts from a snapshot. Later changes
        // reach it through the notify helpers, and insertContent passes the view-model's own list.
        val postList: MutableList<Post> = getFeedList()
        baseFeedRecyclerAdapter = FeedRecyclerAdapter(
            postList,
            itemDecorationView,
            false,
            SpotHomeUtilsMemoryCache.getInstance(), requireContext(), AppTheme.getInstance(getContext())
        )
        baseFeedRecyclerAdapter?.internetChangeEvents = this
        // Attaching the adapter happens inside setAnimationAdapter.
        setAnimationAdapter(recyclerView, getPostRecyclerViewAdapter())
        // 2 dp converted to pixels and truncated. Example: at density 3.0 this gives 6 px.
        val scaled: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2.0f,
            resources.displayMetrics
        ).toInt()

        mScrollListener = object : RecyclerView.OnScrollListener() {
            // Holds findLastVisibleItemPosition, not a first position, and is what
            // checkForLoadMore receives.
            var lastFirstVisibleItem = 0
            var currentFirstVisibleItem = scrolPos
            var previousCurrentFirstVisibleItem = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    // Saves the previous first visible position before it is replaced with the
                    // current one.
                    scrolPos = currentFirstVisibleItem
                    currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    lastFirstVisibleItem = layoutManager.findLastVisibleItemPosition()
                }
                // Repositioning is skipped for the "MICROAPPS" appearance, when the view is gone,
                // or when there is no current spot.
                if (!ObjectHelper.isSame(spotAppearanceType, "MICROAPPS") && view != null && currentSpot != null) {
                    val params: ConstraintLayout.LayoutParams =
                        updateMessage.layoutParams as ConstraintLayout.LayoutParams
                    if (ObjectHelper.isEmpty(params)) {
                        return
                    }
                    var top: Int = scaled
                    val isAskBotEnabled: Boolean = SpotHomeUtilsMemoryCache.getInstance().displayAskBotInPostList()
                    // With both the FAB bar and the ask-bot, the top two rows sit above the posts.
                    // Example: scaled = 6, first child 120 px visible and second 300 px visible
                    // gives top = 432.
                    if (fabEnable && isAskBotEnabled) {
                        when (this.currentFirstVisibleItem) {
                            0 -> {
                                top = (getViewSize(layoutManager, 0) + getViewSize(layoutManager, 1)
                                        + (2 * scaled)) //0 for post contaier//1 for the card
                            }
                            1 -> {
                                top = (getViewSize(layoutManager, 0) + (3 * scaled))
                            }
                            else -> {
                                top = scaled
                            }
                        }
                    } else if (fabEnable.not() && isAskBotEnabled) {
                        when (this.currentFirstVisibleItem) {
                            0 -> {
                                top = (getViewSize(layoutManager, 0) + 2 * scaled) //0 for post contaier
                            }
                            else -> {
                                top = scaled
                            }
                        }
                    } else if (fabEnable) {
                        when (this.currentFirstVisibleItem) {
                            0 -> {
                                top = (getViewSize(layoutManager, 0) + scaled)//0 for post contaier
                            }
                            else -> {
                                // This 4 px is raised below to at least 2 * scaled.
                                top = 4
                            }
                        }
                    } else {
                        top = scaled
                    }
                    // The margin floor is 2 * scaled. Example: with scaled = 6, a top of 4 becomes
                    // 12.
                    params.setMargins(0, Math.max(top, 2 * scaled), 0, 0)
                    params.marginStart = 0
                    params.marginEnd = 0
                    updateMessage.layoutParams = params
                }
                previousCurrentFirstVisibleItem = currentFirstVisibleItem
                // Runs on every scroll event, including ones where the margin update returned
                // early, so load-more checks always get the last visible position.
                isScrollCompleted()
            }

            private fun isScrollCompleted() {
                this@ActivityPostListFragment.getViewModel().checkForLoadMore(lastFirstVisibleItem)
            }
        }
        mScrollListener?.let {
            recyclerView.addOnScrollListener(it)
        }
    }

    /**
     * Returns the on-screen height of the child at this index among the currently attached views,
     * not the adapter position. It returns 0 when there is no layout manager or no such child.
     * getGlobalVisibleRect clips, so a row half scrolled off counts only its visible part.
     */
    private fun getViewSize(layoutManager: RecyclerView.LayoutManager?, position: Int): Int {
        layoutManager?.let {
            val view: View? = it.getChildAt(position)
            if (view == null) {
                Logger.d("SizeCheck", "view is null")
                return 0
            }
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            val rectHeight: Int = rect.bottom - rect.top
            return rectHeight
        }
        return 0
    }

    /**
     * Sets the animation options on the fragment's adapter (first-only, 1000 ms, overshoot tension
     * 0.5) and then attaches it. All calls go through getPostRecyclerViewAdapter().
     */
    private fun setAnimationAdapter(
        recyclerView: RecyclerView,
        postRecyclerViewAdapter: FeedRecyclerAdapter
    ) {
        getPostRecyclerViewAdapter().setFirstOnly(true)
        getPostRecyclerViewAdapter().setDuration(1000)
        getPostRecyclerViewAdapter().setInterpolator(OvershootInterpolator(0.5f))
        recyclerView.adapter = getPostRecyclerViewAdapter()
    }

    /**
     * Pinned posts are supplied separately through getStickyFeedList.
     */
    override fun getFeedList(): MutableList<Post> = getViewModel().getNonPinnedPostList().toMutableList()

    override fun getPostRecyclerViewAdapter(): FeedRecyclerAdapter {
        // The unchecked cast throws if the adapter is null, so callers must run after
        // setupRecyclerView.
        return baseFeedRecyclerAdapter as FeedRecyclerAdapter
    }


    override fun onClick(view: View) {
        // Tapping the update message hides it, jumps to the top, and then lets the view model act
        // on the new posts.
        if (view.id == R.id.update_message) {
            updateMessage.visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.post_list_recyler_view).scrollToPosition(0)
            getViewModel().onNewUpdateClick()
        } else if (view.id == R.id.fab_create_post) {
            handleFloatingActionButtonClick()
            // The FAB is disabled for 500 ms so that repeated taps don't open the create-post
            // screen more than once.
            view.findViewById<View>(R.id.fab_create_post).isEnabled = false
            notLeakyHandler.postDelayed({
                view.findViewById<View>(R.id.fab_create_post).isEnabled = true
            }, 500)
        }
    }

    fun handleFloatingActionButtonClick() {
        val postEventData = Bundle()
        // Arguments for a new post: not an edit, with STATE 0.
        postEventData.putBoolean("is_edit", false)
        postEventData.putInt("STATE", 0)
        loadFeedFragment(postEventData)
        triggerEvent("create_post")
    }

    fun showUpdateBadge(isFromFetchLastModifiedEvent: Boolean) {
        // Delayed 500 ms. The view check covers a view destroyed in the meantime, since
        // updateMessage belongs to that view.
        Handler(Looper.getMainLooper()).postDelayed({
            if (view != null) {
                // A last-modified fetch always shows the badge. Otherwise the scroll position
                // decides through needToShowUpdateButton.
                var show = isFromFetchLastModifiedEvent
                if (show.not()) {
                    show = needToShowUpdateButton()
                }
                if (show) {
                    getViewModel().setShowNewUpdateButton(true)
                    updateMessage.visibility = View.VISIBLE
                } else {
                    // The view model's flag is cleared here, but an already visible message stays
                    // visible.
                    getViewModel().setShowNewUpdateButton(false)
                }
            }
        }, 500)
    }

    /**
     * True only when the list is scrolled past a threshold: first visible position above 3 with a
     * header, or above 2 without. Example: with a header, position 4 gives true and 3 gives false.
     * An adapter or layout manager of another type gives false.
     */
    fun needToShowUpdateButton(): Boolean {
        if (mRecyclerView.adapter !is FeedRecyclerAdapter) {
            return false
        }
        if (mRecyclerView.layoutManager !is LinearLayoutManager) {
            return false
        }
        val headerPresent = (mRecyclerView.adapter as FeedRecyclerAdapter).isHeaderPresent
        val firstCompletelyVisibleItemPosition: Int =
            (mRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        return ((if (headerPresent) 2 + 1 else 2) < firstCompletelyVisibleItemPosition)
    }

    fun scrollToPosition() {
        // Runs on the UI thread and checks the view again, since the fragment may detach before
        // the block runs.
        runOnUIThread {
            if (view != null && isAdded && activity != null) {
                requireView().findViewById<RecyclerView>(R.id.post_list_recyler_view)
                    .scrollToPosition(0)
            }
        }
    }

    fun unRegisterEventBus() {
        // Any exception from the bus is logged as a warning and not rethrown. Both onPause and
        // onFragmentHidden can unregister, so unmatched calls may happen.
        try {
            BusProvider.getInstance().unregister(this)
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
    }

    fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
    }

    internal fun setUserActivityCountOnMenu() {
        // Badge changes are moved onto the UI thread, since view-model events may arrive on
        // another thread.
        runOnUIThread {
            setAlertBadgeCount()
        }
    }

    internal fun onUnAuthorizedAccess(message: String) {
        runOnUIThread {
            showErrorMessage(message)
        }
    }

    internal fun loadCompleteProfile() {
        if (activity != null) {
            runOnUIThread {
                // Pending transactions are run first, so CompleteProfileFragment is loaded on top
                // of an up-to-date back stack. It receives the current spot as "current_channel".
                requireActivity().supportFragmentManager.executePendingTransactions()
                val bundle = Bundle()
                bundle.putParcelable(
                    "current_channel",
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
                )
                FragmentUtils.getInstance().loadFragment(
                    requireActivity(),
                    CompleteProfileFragment::class.java,
                    bundle,
                    false
                )
            }
        }
    }

    internal fun loadGroupFragment(msg: String) {
        if (activity != null) {
            runOnUIThread {
                // An empty message falls back to the generic error text. In both cases this
                // fragment is then finished.
                if (ObjectHelper.isEmpty(msg)) {
                    Toast.makeText(
                        activity,
                        R.string.some_error_occurred, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                }
                finishCurrentFragment()
            }
        }
    }

    @Subscribe
    fun onFetchSpamTypes(spamTypes: GetSpamTypesEvent) {
        // Spam types are handled only while SpotHomeFragment is the current fragment, or
        // FeedTabFragment in embedded mode (as for the video player). When a group state manager
        // exists, they are only logged.
        val current = FragmentUtils.getInstance().getCurrentFragment(activity)
        if (if (BaseApplication.configDetails.isEmbeddedMode) current !is FeedTabFragment else current !is SpotHomeFragment) {
            SCLogsManager.getSCLogger()
                .logDebug("Returning because spam is not reported from Post list fragment")
            return
        }
        if (GroupPostListStateManager.getInstance() != null) {
            SCLogsManager.getSCLogger().logDebug("Spam is reported for group")
        } else {
            runOnUIThread {
                onSpamTypes(spamTypes)
            }
        }
    }

    @Subscribe
    fun onNewPostCreated(scrollFeedListToTop: ScrollFeedListToTop) {/**
     * used for scrolling the newely created post to the top.
     */
        if (view != null) {
            requireView().findViewById<RecyclerView>(R.id.post_list_recyler_view)
                .scrollToPosition(0)
        }
    }

    /**
     * This function is triggered when Branch Link is clicked
     *
     * @param openPostViaDeepLink Object containing post id and channel id
     */
    @Subscribe
    fun openPostViaBranchLink(openPostViaDeepLink: OpenPostViaDeepLink?) {
        runOnUIThread {
            // Unlike the other handlers, there is no embedded-mode branch: only SpotHomeFragment
            // passes here.
            if (FragmentUtils.getInstance().getCurrentFragment(activity) !is SpotHomeFragment) {
                return@runOnUIThread
            }
            openPostViaDeepLink?.let { postDetail ->
                if (postDetail.postId != null && postDetail.channelId != null) {
                    val args = Bundle()
                    args.putString("post_id", postDetail.postId)
                    args.putBoolean("from_notification", false)
                    args.putString("channel_id", postDetail.channelId)
                    args.putInt("STATE", 0)
                    if (activity != null) {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            activity,
                            FeedDetailFragment::class.java,
                            args,
                            true,
                            false
                        )
                    }
                }
            }
        }
    }

    @Subscribe
    fun startBrowserActivityEvent(event: StartBrowserActivity) {
        // The current-fragment check applies only while attached; with no activity,
        // startBrowserActivity still runs. As for the video player, the feed's screen is
        // SpotHomeFragment, or FeedTabFragment in embedded mode.
        val current = FragmentUtils.getInstance().getCurrentFragment(activity)
        if (activity != null && (if (BaseApplication.configDetails.isEmbeddedMode)
                current !is FeedTabFragment else current !is SpotHomeFragment)
        ) {
            return
        }
        // Runs when the current-fragment check passes, or whenever the fragment has no activity.
        startBrowserActivity(event)
    }

    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        // Three gates: a detached fragment ignores the event, non-embedded mode requires
        // SpotHomeFragment, and embedded mode requires FeedTabFragment.
        if (activity == null) {
            return
        }
        if (BaseApplication.configDetails
                .isEmbeddedMode == false && FragmentUtils.getInstance()
                .getCurrentFragment(activity) !is SpotHomeFragment
        ) {
            return
        }
        if (BaseApplication.configDetails
                .isEmbeddedMode && FragmentUtils.getInstance()
                .getCurrentFragment(activity) !is FeedTabFragment
        ) {
            return
        }
        val url = startVideoPlayerEvent.url
        val thumbUrl = startVideoPlayerEvent.thumbnailUrl
        // An empty URL is ignored. The host activity's intent is marked with "skipBackgroundCheck"
        // before the player activity starts.
        if (url.isNotEmpty()) {
            requireActivity().intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", url)
            intent.putExtra("video_thumb_url", thumbUrl)
            startActivity(intent)
        }
    }

    @Subscribe
    fun onGetBotButtonColorEvent(getBotButtonColorEvent: GetBotButtonColorEvent?) {
        runOnUIThread {
            // The null check comes first, because getPostRecyclerViewAdapter() would throw on a
            // null adapter.
            if (baseFeedRecyclerAdapter != null) {
                getPostRecyclerViewAdapter().setBotButtonColor()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.d("---$isVisibleToUser")
        // Only when the fragment is added and becoming visible. Any other call just marks the tab
        // as not visible.
        if (isAdded && isVisibleToUser) {
            isTabVisible = true
            setupActionBar()
            if (requireView().findViewById<View>(R.id.post_list_recyler_view) != null && baseFeedRecyclerAdapter != null) {
                // Rebinds every row, since the list may have changed while the tab was hidden.
                baseFeedRecyclerAdapter!!.notifyDataSetChanged()
            }
            triggerScreenView("home_tab_click")
            SCLogsManager.getSCLogger().logInfo("On PostListFragment tab")
            // After one second: a non-empty list only checks for new updates, while an empty list
            // fetches page 0.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!ObjectHelper.isEmpty(getViewModel().getNonPinnedPostList())) {
                    getViewModel().checkForNewUpdates(null)
                } else {
                    getViewModel().fetchFeedListForPage(0)
                }
            }, 1000)
        } else {
            isTabVisible = false
        }
    }


    @Subscribe
    fun channelJoinOnBootUp(channelJoinOnBootUpEvent: ChannelJoinOnBootUpEvent) {
        // Unlike the resume or internet-change event, boot-up refetches page 0 even when the tab
        // is not visible.
        getViewModel().fetchFeedListForPage(0)
    }

    @Subscribe
    fun channelJoinOnResumeOrInternetChange(channelJoin: ChannelJoinOnResumeOrInternetChangeEvent) {
        if (isTabVisible) {
            getViewModel().fetchFeedListForPage(0)
        }
    }

    override fun onRetry() {}

    @Subscribe
    fun updateDataEvent(updateDataEvent: UpdateDataEvent?) {}
    override fun onDestroyView() {
        // The update-button flag is reset along with the view. The !! relies on setupRecyclerView
        // having created the listener.
        mViewModel.setShowNewUpdateButton(false)
        mRecyclerView.removeOnScrollListener(mScrollListener!!)
        super.onDestroyView()
    }

    @Subscribe
    fun onClickHandler(postClickHandler: PostClickHandler?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // explicitly toggle Search bar when fragment is instantiated.
        if (activity is HomeActivity && userVisibleHint && !SpotHomeUtilsMemoryCache.getInstance().hasGroups()) {
            val appBar: AppBarLayout = requireActivity().findViewById(R.id.app_bar)
            appBar.isActivated = true
            appBar.setExpanded(true, false)
        }
    }

    override fun onDestroy() {
        // The view model unregisters its own bus subscription here, and queued sticky payloads are
        // dropped.
        mViewModel.unRegisterEventBus()
        stickyPayLoadList.clear()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onFragmentHidden(hidden)
    }

    fun onFragmentHidden(hidden: Boolean) {
        // When hidden, events stop and the spotlight dialog closes. When shown again, events
        // resume and the action bar is rebuilt.
        if (hidden) {
            unRegisterEventBus()
            hideSpotlightDialog()
        } else {
            registerEventBus()
            setupActionBar()
        }
    }

    fun insertContent(pageNumber: Int) {
        SCLogsManager.getSCLogger().logInfo("insertContent() called with: pageNumber = [${pageNumber}]")
        // The page number is set on the adapter before the full-data notify, which passes the view
        // model's own list, not a copy.
        getPostRecyclerViewAdapter().pageNumber = pageNumber
        notifyDataOnAdapterFromBgThread(getViewModel().getNonPinnedPostList())
    }

    fun updateContentAtIndex(index: Int, pageNumber: Int, pString: String) {
        SCLogsManager.getSCLogger().logInfo("updateContentAtIndex() called with: index = [${index}], pageNumber = [${pageNumber}], pString = [${pString}]")
        // pString is a payload for a partial rebind of one row. hideStickyFeedsContainer calls
        // this with page -1.
        getPostRecyclerViewAdapter().pageNumber = pageNumber
        notifyItemChangedOnAdapterFromBgThread(index, pString)
    }

    fun insertContentAtIndex(index: Int, needToScrollToTop: Boolean) {
        SCLogsManager.getSCLogger().logInfo("insertContentAtIndex() called with: index = [${index}]")
        notifyItemInsertedOnAdapterFromBgThread(index, needToScrollToTop)
    }

    fun removeAndInsertContentAtIndex(removeIndex: Int, insertIndex: Int, needToScrollToTop: Boolean) {
        SCLogsManager.getSCLogger().logInfo("removeAndInsertContentAtIndex() called with: removeIndex = [${removeIndex}] & insertIndex = [${insertIndex}]")
        notifyItemRemovedAndInsertedOnAdapterFromBgThread(removeIndex, insertIndex, needToScrollToTop)
    }

    fun refreshContentAtIndex(index: Int) {
        SCLogsManager.getSCLogger().logInfo("refreshContentAtIndex() called with: refreshIndex = [${index}]")
        notifyItemRefreshedOnAdapterFromBgThread(index)
    }

    /**
     * A copy of the pinned posts, so later changes in the view model do not reach this list.
     */
    override fun getStickyFeedList(): MutableList<Post> = getViewModel().getPinnedPostList().toMutableList()

    override fun getStickyPostsContainerPosition(): Int {
        // RecyclerView.NO_POSITION means no pinned-posts container row exists.
        return getPostRecyclerViewAdapter().stickyContainerPosition
    }

    internal fun hideStickyFeedsContainer() {
        runOnUIThread {
            // With a container present, the decoration at index 0 is replaced by one built with
            // false as its second argument, and the container row gets a removal payload. Nothing
            // happens when there is no container.
            if (getStickyPostsContainerPosition() != RecyclerView.NO_POSITION) {
                mRecyclerView.removeItemDecorationAt(0)
                mRecyclerView.addItemDecoration(
                    PostListSpaceItemDecoration(
                        SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable(),
                        false
                    ), 0
                )
                updateContentAtIndex(
                    getStickyPostsContainerPosition(), -1,
                    "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED"
                )
            }
        }
    }

    private fun allowStickyPostUpdate(): Boolean {
        // True only when the parent is a visible SpotHomeFragment whose mSelectedTab is 15, or a
        // FeedTabFragment whose isTabVisible is true. With no parent it returns false.
        parentFragment?.let {
            if (it is SpotHomeFragment && it.isScreenVisible) {
                if (it.mSelectedTab == 15) {
                    return true
                }
            }
            if (it is FeedTabFragment && it.isTabVisible.isTrue) {
                return true
            }
            return false
        }
        return false
    }

    fun insertStickyPostsContent() {
        runOnUIThread {
            // Removes the no-feeds view first, because a pinned post is about to appear.
            mViewModel.removeNoFeedsView()
            // Existing container: the whole pinned list goes out as an insert with
            // scroll-to-start, either at once or queued.
            if (getStickyPostsContainerPosition() != RecyclerView.NO_POSITION) {
                val stickyPayLoad = StickyPayLoad()
                with(stickyPayLoad) {
                    name = "PAYLOAD_STICKY_POSTS_INSERT"
                    stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                    needToScrollToStart = true
                }
                if (allowStickyPostUpdate()) {
                    notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
                } else {
                    stickyPayLoadList.add(stickyPayLoad)
                }
            } else {
                // No container yet: the decoration at index 0 is swapped for one built with true,
                // the container row is added to the adapter, and its insertion is notified with
                // scroll-to-top.
                mRecyclerView.removeItemDecorationAt(0)
                mRecyclerView.addItemDecoration(
                    PostListSpaceItemDecoration(
                        SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable(),
                        true
                    ), 0
                )
                getPostRecyclerViewAdapter().insertStickyPostView()
                insertContentAtIndex(getStickyPostsContainerPosition(), true)
                if (allowStickyPostUpdate()) {
                    // The payload is built inside the 200 ms delayed block, so it copies the
                    // pinned list as it is when the block runs.
                    notLeakyHandler.postDelayed({
                        val stickyPayLoad = StickyPayLoad()
                        with(stickyPayLoad) {
                            name = "PAYLOAD_STICKY_POSTS_INSERT"
                            stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                            needToScrollToStart = true
                        }
                        notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
                    }, 200)
                } else {
                    // If the tab is not visible, the payload is queued at once, with no delay.
                    val stickyPayLoad = StickyPayLoad()
                    with(stickyPayLoad) {
                        name = "PAYLOAD_STICKY_POSTS_INSERT"
                        stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                        needToScrollToStart = true
                    }
                    stickyPayLoadList.add(stickyPayLoad)
                }
            }
        }
    }

    fun updateStickyPostsContentAtIndex(index: Int, pString: String) {
        runOnUIThread {
            val stickyPayLoad = StickyPayLoad()
            with(stickyPayLoad) {
                name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
                // Each payload carries a fresh copy of the whole pinned list, plus the index and
                // payload string for that row.
                stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                this.index = index
                payLoad = pString
            }
            if (allowStickyPostUpdate()) {
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
            } else {
                stickyPayLoadList.add(stickyPayLoad)
            }
        }
    }

    fun insertStickyPostsContentAtIndex(index: Int, needToScrollToStart: Boolean) {
        runOnUIThread {
            mViewModel.removeNoFeedsView()
            // Same two branches as insertStickyPostsContent. An existing container gets an
            // index-specific insert.
            if (getStickyPostsContainerPosition() != RecyclerView.NO_POSITION) {
                val stickyPayLoad = StickyPayLoad()
                with(stickyPayLoad) {
                    name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
                    stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                    this.index = index
                    this.needToScrollToStart = needToScrollToStart
                }
                if (allowStickyPostUpdate()) {
                    notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
                } else {
                    stickyPayLoadList.add(stickyPayLoad)
                }
            } else {
                mRecyclerView.removeItemDecorationAt(0)
                mRecyclerView.addItemDecoration(
                    PostListSpaceItemDecoration(
                        SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable(),
                        true
                    ), 0
                )
                getPostRecyclerViewAdapter().insertStickyPostView()
                insertContentAtIndex(getStickyPostsContainerPosition(), true)
                if (allowStickyPostUpdate()) {
                    notLeakyHandler.postDelayed({
                        val stickyPayLoad = StickyPayLoad()
                        with(stickyPayLoad) {
                            // A new container gets a plain insert without an index, so the
                            // container starts with the whole pinned list.
                            name = "PAYLOAD_STICKY_POSTS_INSERT"
                            stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                            this.needToScrollToStart = needToScrollToStart
                        }
                        notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
                    }, 200)
                } else {
                    val stickyPayLoad = StickyPayLoad()
                    with(stickyPayLoad) {
                        name = "PAYLOAD_STICKY_POSTS_INSERT"
                        stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                        this.needToScrollToStart = needToScrollToStart
                    }
                    stickyPayLoadList.add(stickyPayLoad)
                }
            }
        }
    }

    fun removeAndInsertStickyPostsContentAtIndex(removeIndex: Int, insertIndex: Int, needToScrollToStart: Boolean) {
        runOnUIThread {
            val stickyPayLoad = StickyPayLoad()
            with(stickyPayLoad) {
                name = "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX"
                // Carries both indexes so the container can move one pinned post in one step.
                stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                this.removeIndex = removeIndex
                this.insertIndex = insertIndex
                this.needToScrollToStart = needToScrollToStart
            }
            if (allowStickyPostUpdate()) {
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
            } else {
                stickyPayLoadList.add(stickyPayLoad)
            }
        }
    }

    fun refreshStickyPostsContentAtIndex(index: Int) {
        runOnUIThread {
            val stickyPayLoad = StickyPayLoad()
            with(stickyPayLoad) {
                name = "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX"
                // A refresh of one pinned row, queued like the others while the tab is not
                // visible.
                stickyPostsList = getViewModel().getPinnedPostList().toMutableList()
                this.index = index
            }
            if (allowStickyPostUpdate()) {
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
            } else {
                stickyPayLoadList.add(stickyPayLoad)
            }
        }
    }

    internal fun addToSpotlightList(post: Post) {
        // The list is created here, off the UI thread. The insert at index 0 happens on the UI
        // thread.
        if (ObjectHelper.isEmpty(spotlightPosts)) {
            spotlightPosts = ArrayList()
        }
        runOnUIThread {
            spotlightPosts!!.add(0, post)
            // While the dialog is showing, the new post is appended to it. Otherwise the dialog is
            // rebuilt with the whole list.
            if (mSpotlightFragment != null && mSpotlightFragment?.dialog != null && mSpotlightFragment!!.dialog!!.isShowing) {
                mSpotlightFragment?.addToList(post)
                return@runOnUIThread
            }
            // Show spotlight dialog
            displaySpotlightPosts()
        }
    }

    internal fun showSpotlightPosts(spotlightPosts: MutableList<Post>) {
        this.spotlightPosts = spotlightPosts
        runOnUIThread {
            displaySpotlightPosts()
        }
    }

    private fun displaySpotlightPosts() {
        // Does nothing unless the fragment is resumed, so posts that arrive while paused are only
        // cached.
        if (!isResumed) {
            return
        }
        // The previous dialog is dismissed before the emptiness check, so an empty list still
        // closes an open dialog.
        if (mSpotlightFragment != null) {
            mSpotlightFragment!!.dismiss()
        }
        if (activity == null || ObjectHelper.isEmpty(spotlightPosts)) {
            return
        }
        val spotlightPostsBundle = Bundle()
        // The cast requires spotlightPosts to be an ArrayList; another MutableList type would
        // throw a ClassCastException.
        spotlightPostsBundle.putParcelableArrayList("extra_spotlight_posts", spotlightPosts as ArrayList<out Post>)
        mSpotlightFragment = SpotlightFragment.getInstance()
        mSpotlightFragment!!.arguments = spotlightPostsBundle
        // Not cancelable, so it cannot be dismissed by the back key or an outside tap.
        mSpotlightFragment!!.isCancelable = false
        if (activity != null) {
            mSpotlightFragment!!.show(requireActivity().supportFragmentManager, mSpotlightFragment!!.tag)
        }
    }

    internal fun hideSpotlightDialog() {
        runOnUIThread {
            mSpotlightFragment?.dismiss()
        }
    }

    internal fun removeSpotlightPost(postId: String) {
        // A linear search removes the first post with a matching id. The dialog is told to drop
        // the id even without a match, and it closes once the list is empty. Example: ids [a, b]
        // and removing b leaves [a], so the dialog stays open. An empty list does nothing.
        val size: Int = ObjectHelper.getSize(spotlightPosts)
        var postListPosition = -1
        if (size > 0) {
            for (i in 0 until size) {
                if (ObjectHelper.isSame(postId, spotlightPosts?.get(i)?.id)) {
                    postListPosition = i
                    break
                }
            }
            if (postListPosition > -1) {
                spotlightPosts?.removeAt(postListPosition)
            }
            runOnUIThread {
                if (mSpotlightFragment != null) {
                    mSpotlightFragment!!.removePost(postId)
                    if (ObjectHelper.isEmpty(spotlightPosts)) {
                        mSpotlightFragment!!.dismiss()
                    }
                }
            }
        }
    }

    internal fun reloadSpotlightPost(postId: String, source: String) {
        // Finds the first post with a matching id. No match or an empty list launches nothing.
        val size: Int = ObjectHelper.getSize(spotlightPosts)
        var postIndexToUpdate = -1
        if (size > 0) {
            run loop@{
                (0 until size).forEach { i ->
                    if (ObjectHelper.isSame(postId, spotlightPosts!![i].id)) {
                        postIndexToUpdate = i
                        return@loop
                    }
                }
            }
            if (postIndexToUpdate > -1) {
                // The post is fetched on the IO dispatcher through getNonTranslatedPost with the
                // given source. It is then applied on the main dispatcher at the index found
                // before the fetch.
                lifecycleScope.launch(coroutineContextProvider.io) {
                    //This method is just to refresh the spotlight post.
                    val translatedPost = TranslateRepository.getInstance().getNonTranslatedPost(
                        spotlightPosts!![postIndexToUpdate], source
                    )
                    withContext(coroutineContextProvider.main) {
                        ReloadSpotlightPostUpdate(
                            translatedPost,
                            this@ActivityPostListFragment,
                            postIndexToUpdate
                        ).update()
                    }
                }
            }
        }
    }

    @Subscribe
    fun bottomNavDoubleTapEvent(bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) {
        // Only tab type 15 is forwarded, rebroadcast as ScrollToTopEvent(15). This is the same
        // value that allowStickyPostUpdate compares with mSelectedTab.
        if (bottomNavDoubleClickEvent.tabType == 15) {
            BusProvider.getInstance().post(ScrollToTopEvent(15))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ActivityPostListFragment {
            return ActivityPostListFragment()
        }
    }
}
