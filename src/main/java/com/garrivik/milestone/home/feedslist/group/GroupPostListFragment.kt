/*
 * Shows one group's post feed: regular posts in a RecyclerView, with pinned ("sticky") posts in a
 * container row inside the same adapter. The group comes from the fragment arguments and is stored
 * on the view model, which then pushes UI work through two channels. Each channel item goes to a
 * collector built with this fragment, and the fragment's public and internal insert, update,
 * refresh and FAB methods apply it on the main thread. Otto bus handlers run only between onResume
 * and onPause, and most do nothing unless this fragment is the current one. A one-time
 * group-creation success layout can replace the feed until the first content update hides it.
 */
package com.garrivik.milestone.home.feedslist.group

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.DisplayFab
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent
import com.garrivik.milestone.events.FloatingActionButtonPressed
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.ScrollFeedListToTop
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.GroupDetailFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.home.feedslist.base.BasePostListFragment
import com.garrivik.milestone.home.feedslist.repository.GroupPostsRepository
import com.garrivik.milestone.home.feedslist.viewmodels.GroupPostListViewModel
import com.garrivik.milestone.home.feedslist.viewmodels.factory.GroupPostListViewModelFactory
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentGroupPostList2Binding
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Besides the two marker interfaces, the fragment is the click listener for the host activity's
 * shared create-post FAB and for the update banner, both handled in onClick.
 */
class GroupPostListFragment : BasePostListFragment(), BackAndTitleOnly, DisplayFab {

    /**
     * Created only in showGroupDetailFragment from the current group name and passed to the detail
     * screen; once it is set, groupTitle reads the title from it and writes that name back onto
     * the view model's group.
     */
    private var mGroupName: GroupName? = null
    /**
     * Set to true whenever the arguments contained the creation key, whatever its boolean value.
     * While it is true, onViewCreated skips the database load. hideGroupCreationSuccessScreen
     * clears it on the first content update.
     */
    private var mIsGroupCreationShown: Boolean = false
    /**
     * Mirrors onHiddenChanged, so FAB bus events are ignored while another fragment covers this
     * one.
     */
    private var isScreenVisible: Boolean = true
    /**
     * Built lazily by the factory on first access, which is setBundledData in onCreate. The
     * factory dereferences currentSpotInfo with !!, so a missing current spot throws at that
     * point.
     */
    internal val mViewModel: GroupPostListViewModel by viewModels {
        GroupPostListViewModelFactory(GroupFeedRepository.getInstance(coroutineContextProvider), SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo!!,
                FeedApiService.getInstance(), coroutineContextProvider, SCLogsManager.getSCLogger(), BusProvider.getInstance(),
                GroupPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance),
                UserRepository.instance, FeedUtils.getInstance())
    }
    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentGroupPostList2Binding

    /**
     * Kept so that onDestroyView can detach the same listener instance.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Survives view recreation, so a new scroll listener starts its first-visible counter from the
     * last recorded position.
     */
    private var scrollPos = 0
    /**
     * True only when the arguments asked for the success layout; onViewCreated uses it to choose
     * between that layout and the feed.
     */
    private var mShowGroupCreationLayout: Boolean = false

    /**
     * Returns the same view model typed as the contract, which is what the base class and the
     * helper methods below call.
     */
    override fun getViewModel(): GroupPostListContract.ViewModelContract {
        return mViewModel
    }

    /**
     * setBundledData must run before subscribeEvents, so the group is on the view model before any
     * channel item is collected. setHasOptionsMenu(true) is what makes onCreateOptionsMenu run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBundledData()
        setHasOptionsMenu(true)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // launchWhenStarted pauses collection while the fragment is below STARTED. consumeAsFlow
        // can be collected only once and cancels the channel when collection ends. Both collectors
        // are therefore started here in onCreate, which runs once per fragment instance.
        lifecycleScope.launchWhenStarted {
            mViewModel.baseUIModelSubscribeChannel.consumeAsFlow().collect(UiEventCollector(this@GroupPostListFragment))
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.subscribeChannel.consumeAsFlow().collect(GroupEventCollector(this@GroupPostListFragment))
        }
    }

    private fun setBundledData() {
        val bundle = arguments
        if (bundle != null) {
            // With no group in the arguments, the view model keeps whatever group it already
            // holds.
            val group = bundle.getParcelable<Groups>("group")
            if (group != null) {
                mViewModel.group = group
            }
            // The key is removed after it is read because arguments are saved with the fragment,
            // and a recreated fragment should not show the success layout again. A stored value of
            // false still marks the screen as shown, so the database load is skipped until a
            // content update clears the flag.
            if (bundle.containsKey(SHOW_GROUP_CREATION_LAYOUT)) {
                mShowGroupCreationLayout = bundle.getBoolean(SHOW_GROUP_CREATION_LAYOUT, false)
                bundle.remove(SHOW_GROUP_CREATION_LAYOUT)
                mIsGroupCreationShown = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentGroupPostList2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeCommonViews(binding.root)
        // The adapter field outlives the view, so the progress bar is shown only on the first view
        // creation, before setupRecyclerView has ever run.
        if (getPostRecyclerViewAdapter() == null) {
            showHideProgressBar(true)
        }
        val group = mViewModel.group
        // The fresh group is read on the io context and applied on main. viewLifecycleOwner's
        // scope cancels this work if the view is destroyed before it finishes.
        if (!ObjectHelper.isEmpty(group) && !ObjectHelper.isEmpty(group.id)) {
            viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.io) {
                val groups = mViewModel.getGroupById(group.id)
                withContext(coroutineContextProvider.main) {
                    UpdatedGroupSetter(groups, this@GroupPostListFragment)()
                }
            }
        }
        // While the creation success layout is pending, the feed is not loaded from the local
        // database.
        if (!isGroupSuccessfulScreenShowing()) {
            lifecycleScope.launch { mViewModel.getFeedListFromDb() }
        }
        initializeRecyclerView()
        initializePostFeedView()
        triggerScreenView("grp_feed_screen")
        // Both branches end with the progress bar hidden, because
        // setGroupCreationSuccessfulUI(show = true) hides it too.
        if (mShowGroupCreationLayout) {
            setGroupCreationSuccessfulUI(view, true)
        } else {
            showHideProgressBar(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_activity_group, menu)
        // Visibility is fixed when the menu is created, from whether the current group has a
        // folder app.
        menu.findItem(R.id.item_folder).isVisible = mViewModel.group.getFolderApp() != null
    }

    /**
     * Every branch falls through to super, so the base class still sees each selected item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.item_search -> if (activity != null) {
                triggerEvent("feedGrp_search_opened")
                val bundle = Bundle()
                // The search screen gets a from-group flag and the whole group parcelable, so it
                // can scope its results.
                bundle.putBoolean("from_group", true)
                bundle.putParcelable("groupdata", mViewModel.group)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, SearchHomeFragment::class.java, bundle, true, true)
            }
            R.id.item_group_info -> {
                triggerEvent("feedGrp_info_opened")
                showGroupDetailFragment()
            }
            R.id.item_folder -> {
                triggerEvent("feedGrp_folder_opened")
                val group = mViewModel.group
                // Opening the folder needs a context and a folder app whose URL, id and name are
                // all non-empty. Otherwise the tap only logs the analytics event.
                if (context != null && ObjectHelper.isNotEmpty(group.getFolderApp()) && ObjectHelper.isNotEmpty(group.getFolderApp()!!.appUrl)
                        && ObjectHelper.isNotEmpty(group.getFolderApp()!!.appId) && ObjectHelper.isNotEmpty(group.getFolderApp()!!.appName)) {
                    // The final URL is built from the folder app's URL and id plus this group's id
                    // and name.
                    val webAppUrl = WebAppRepository.getInstance().buildWebAppUrl(requireContext(), group.getFolderApp()?.appUrl,
                            group.getFolderApp()?.appId, mViewModel.group.id, mViewModel.group.name)
                    val bundle = Bundle()
                    bundle.putString("app_id", group.getFolderApp()!!.appId)
                    bundle.putString("app_name", group.getFolderApp()!!.appName)
                    bundle.putString("app_url", webAppUrl)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(), MicroAppsFragment::class.java, bundle,
                            true, false)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeRecyclerView() {
        // This decoration sits at index 0, and the sticky-post methods below replace index 0
        // assuming it is this one. Its second argument starts as true, and the sticky code sets it
        // to false when the container is removed.
        binding.postListRecylerView.addItemDecoration(PostListSpaceItemDecoration(false, true))
        ColoriseUtil.coloriseBackgroundView(binding.postListRecylerView, ContextCompat.getColor(binding.postListRecylerView.context,
                R.color.background_color))
        showRecyclerView()
        setupRecyclerView(binding.postListRecylerView)
    }

    private fun initializePostFeedView() {
        // The shared FAB exists only in HomeActivity. The two view model checks decide whether
        // posting is allowed, and allowUserToPostContent or dontAllowUserToPostContent apply the
        // result to the FAB.
        if(activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity
            homeActivity.findViewById<FloatingActionButton>(R.id.fab_create_post)
                .setOnClickListener(this)
            getViewModel().shouldUserPostContent()
            getViewModel().shouldAdminPostContent()
        }
    }

    /**
     * A new adapter is built every time the view is created. It is seeded with a copy of the
     * non-pinned posts, so later changes reach it only through the notify helpers.
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val feedList = getFeedList()
        baseFeedRecyclerAdapter = GroupFeedRecyclerAdaptor(feedList, true, SpotHomeUtilsMemoryCache.getInstance(),
                requireContext(), AppTheme.getInstance(context))
        recyclerView.adapter = baseFeedRecyclerAdapter
        mScrollListener = object : RecyclerView.OnScrollListener() {
            // Despite its name, lastFirstVisibleItem holds the last visible position; that value
            // is what drives load-more.
            internal var currentFirstVisibleItem: Int = 0
            internal var lastFirstVisibleItem: Int = 0
            internal var previousCurrentFirstVisibleItem: Int = 0

            init {
                // Seeds the counter so that scrollPos stays continuous across view recreation.
                this.currentFirstVisibleItem = scrollPos
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager != null) {
                    val llm = recyclerView.layoutManager as LinearLayoutManager
                    // scrollPos receives the position from the previous callback before
                    // currentFirstVisibleItem is updated, so it lags by one scroll event.
                    scrollPos = currentFirstVisibleItem
                    currentFirstVisibleItem = llm.findFirstVisibleItemPosition()
                    lastFirstVisibleItem = llm.findLastVisibleItemPosition()
                }
                previousCurrentFirstVisibleItem = currentFirstVisibleItem
                // Runs on every scroll callback, however small. For example, with rows 5 to 9
                // visible, checkForLoadMore(9) is called; if the layout manager is null, the
                // previous last position is sent again.
                isScrollCompleted()
            }

            private fun isScrollCompleted() {
                getViewModel().checkForLoadMore(lastFirstVisibleItem)
            }
        }
        recyclerView.addOnScrollListener(mScrollListener!!)
    }

    /**
     * Returns a copy, so callers can mutate it without touching the view model's list.
     */
    override fun getFeedList(): MutableList<Post> = getViewModel().getNonPinnedPostList().toMutableList()

    override fun getPostRecyclerViewAdapter(): GroupFeedRecyclerAdaptor? {
        // Null until setupRecyclerView has run; callers below use that null to skip adapter work.
        return baseFeedRecyclerAdapter as GroupFeedRecyclerAdaptor?
    }

    /**
     * Any update first dismisses the creation success layout. The banner is shown when the call
     * comes from a last-modified fetch, or when the user has scrolled past the first three rows
     * (see needToShowUpdateButton). The view check matters because the coroutine is tied to the
     * fragment, not to its view.
     */
    fun showUpdateBadge(isFromFetchLastModifiedEvent: Boolean) {
        hideGroupCreationSuccessScreen()
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (view != null) {
                if (isFromFetchLastModifiedEvent || needToShowUpdateButton()) {
                    getViewModel().setShowNewUpdateButton(true)
                    binding.root.findViewById<SCTextView>(R.id.update_message).visibility = View.VISIBLE
                    binding.root.findViewById<SCTextView>(R.id.update_message).invalidate()
                } else {
                    getViewModel().setShowNewUpdateButton(false)
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val viewId = v.id
        when (viewId) {
            // Hides the banner, smooth-scrolls to the top and lets the view model apply the
            // pending update.
            R.id.update_message -> {
                binding.root.findViewById<SCTextView>(R.id.update_message).visibility = View.GONE
                binding.postListRecylerView.smoothScrollToPosition(0)
                mViewModel.onNewUpdateClick()
            }
            R.id.fab_create_post -> handleFloatingActionButtonClick()
        }
    }

    @Subscribe
    fun floatingActionButtonPressedEventReceived(event: FloatingActionButtonPressed) {
        // FAB presses broadcast on the bus are ignored while this fragment is hidden. Handling is
        // posted to the UI thread because it opens a fragment.
        if (!isScreenVisible) {
            return
        }
        runOnUIThread {
            handleFloatingActionButtonClick()
        }
    }

    private fun handleFloatingActionButtonClick() {
        triggerEvent("Group_feed_open")
        addGroupFeed()
    }

    private fun showGroupDetailFragment() {
        val mBundle = Bundle()
        // The group name goes in twice: as a plain string and wrapped in mGroupName. The
        // attachments app and a FROM_FEED_GROUP origin marker go with it.
        mBundle.putString("groupId", mViewModel.group.id)
        mGroupName = GroupName()
        mGroupName!!.groupName = mViewModel.group.name
        mBundle.putParcelable("group_name", mGroupName)
        mBundle.putParcelable("NAVIGATION_ATTACHMENT", mViewModel.group.getAttachmentsApp())
        val groupName = mViewModel.group.name
        mBundle.putString("groupName", groupName)
        mBundle.putString("EXTRA_FROM", "FROM_FEED_GROUP")
        triggerScreenView("feedGrp_info_screen")
        if (activity != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, GroupDetailFragment::class.java, mBundle,
                    true, true)
        }
    }

    private fun addGroupFeed() {
        val group = getViewModel().group
        val bundle = Bundle()
        bundle.putBoolean("is_edit", false)
        // Posting is allowed only when permissions exist and allow it; null permissions mean
        // false.
        bundle.putBoolean("BUNDLE_GROUP_CAN_POST_CONTENT", if (group.sCPermissions != null) group.sCPermissions!!.canPostContent else false)
        // STATE 1 here, while the deep-link path opens FeedDetailFragment with STATE 0.
        bundle.putInt("STATE", 1)
        // Inverts listInActivityFeed: a group listed in the activity feed gives false. Null
        // preferences also give false.
        bundle.putBoolean("extra_show_only_in_group", if (group.preferences != null) !group.preferences!!.listInActivityFeed else false)
        bundle.putString("extra_group_id", mViewModel.group.id)
        bundle.putString("extra_group_name", mViewModel.group.name)
        if (activity != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, GroupFeedCreateFragment::class.java, bundle, true, true)
        }
    }

    /**
     * Rebinds the whole adapter with the view model's current non-pinned posts.
     */
    fun insertContent() {
        hideGroupCreationSuccessScreen()
        lifecycleScope.launch(coroutineContextProvider.main) {
            notifyDataOnAdapter(mViewModel.getNonPinnedPostList())
        }
    }

    fun insertContentAtIndex(index: Int, needToScrollToTop: Boolean) {
        hideGroupCreationSuccessScreen()
        lifecycleScope.launch(coroutineContextProvider.main) {
            notifyItemInsertedOnAdapterFromBgThread(index, needToScrollToTop)
        }
    }

    /**
     * Unlike the insert and update helpers, this calls the adapter helper directly instead of
     * launching on main, and does nothing when no adapter exists yet.
     */
    fun removeAndInsertContentAtIndex(removeIndex: Int, insertIndex: Int, needToScrollToTop: Boolean) {
        hideGroupCreationSuccessScreen()
        SCLogsManager.getSCLogger().logInfo("removeAndInsertContentAtIndex() called with: removeIndex = [$removeIndex] & insertIndex = [$insertIndex]")
        if (getPostRecyclerViewAdapter() != null) {
            notifyItemRemovedAndInsertedOnAdapterFromBgThread(removeIndex, insertIndex, needToScrollToTop)
        }
    }

    fun refreshContentAtIndex(index: Int) {
        SCLogsManager.getSCLogger().logInfo("refreshContentAtIndex() called with: refreshIndex = [$index]")
        if (getPostRecyclerViewAdapter() != null) {
            notifyItemRefreshedOnAdapterFromBgThread(index)
        }
    }

    /**
     * pString is the payload name passed to the adapter for a partial rebind, for example
     * PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED from hideStickyFeedsContainer.
     */
    fun updateContentAtIndex(index: Int, pString: String) {
        hideGroupCreationSuccessScreen()
        lifecycleScope.launch(coroutineContextProvider.main) {
            notifyItemChangedOnAdapter(index, pString)
        }
    }

    fun scrollToPosition() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // The coroutine may run after the view is gone, so the jump to the top happens only
            // while the view, attachment and activity all exist.
            if (view != null && isAdded && activity != null) {
                binding.postListRecylerView.scrollToPosition(0)
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // groupTitle can also copy a renamed title back onto the group.
        setTitle(groupTitle)
        // Re-claims the shared FAB on every action bar setup, because another fragment may have
        // replaced its click listener.
        initializePostFeedView()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment leaves the action bar to the visible one; onHiddenChanged sets it up
        // when this fragment is shown again.
        if (!isHidden) {
            setupActionBar()
        }
        // Registering on each resume and unregistering on each pause limits every @Subscribe
        // handler here to the resumed state.
        registerBusEvent()
        mViewModel.resume()
    }

    override fun onPause() {
        super.onPause()
        unRegisterBusEvent()
    }

    private fun registerBusEvent() {
        // Any exception the bus throws on register or unregister is logged as a warning and
        // swallowed, so lifecycle callbacks never fail because of it.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    private fun unRegisterBusEvent() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    @Subscribe
    fun openPostViaBranchLink(openPostViaDeepLink: OpenPostViaDeepLink?) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // Only the fragment on top handles deep links, so a copy lower in the back stack does
            // not open the post too.
            if (FragmentUtils.getInstance().getCurrentFragment(activity) !is GroupPostListFragment) {
                return@launch
            }
            if (openPostViaDeepLink != null) {
                val postId = openPostViaDeepLink.postId
                val channelId = openPostViaDeepLink.channelId
                // Both ids are required; if either is missing, the event is dropped.
                if (postId != null && channelId != null) {
                    val bundle = Bundle()
                    bundle.putString("post_id", postId)
                    bundle.putBoolean("from_notification", false)
                    bundle.putString("channel_id", channelId)
                    bundle.putInt("STATE", 0)
                    if (activity != null) {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, FeedDetailFragment::class.java, bundle, true, false)
                    }
                }
            }
        }
    }

    @Subscribe
    fun startBrowserActivityEvent(event: StartBrowserActivity) {
        // Like the other bus handlers, this acts only when this fragment is the current one.
        if (FragmentUtils.getInstance().getCurrentFragment(activity) !is GroupPostListFragment) {
            return
        }
        startBrowserActivity(event)
    }

    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        if (FragmentUtils.getInstance().getCurrentFragment(activity) !is GroupPostListFragment) {
            return
        }
        val url = startVideoPlayerEvent.url
        val thumbnailUrl = startVideoPlayerEvent.thumbnailUrl
        // An empty URL is ignored. Before the player starts, the host activity's own intent gets
        // skipBackgroundCheck = true.
        if (url.isNotEmpty()) {
            requireActivity().intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", url)
            intent.putExtra("video_thumb_url", thumbnailUrl)
            startActivity(intent)
        }
    }

    @Subscribe
    fun onFetchSpamTypes(spamTypes: GetSpamTypesEvent) {
        if (FragmentUtils.getInstance().getCurrentFragment(activity) !is GroupPostListFragment) {
            return
        }
        // Spam types are handled on main because onSpamTypes touches the UI.
        lifecycleScope.launch(coroutineContextProvider.main) {
            onSpamTypes(spamTypes)
        }
    }

    @Subscribe
    fun channelJoinOnResumeOrInternetChange(channelJoin: ChannelJoinOnResumeOrInternetChangeEvent) {
        if (FragmentUtils.getInstance().getCurrentFragment(activity) !is GroupPostListFragment) {
            return
        }
        // A channel join after resume or a connectivity change reloads the feed from page 0.
        getViewModel().fetchFeedListForPage(0)
    }

    internal fun allowUserToPostContent() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            enableFab(true)
        }
    }

    internal fun dontAllowUserToPostContent() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            enableFab(false)
            // Without the FAB, the list gets a 10-pixel bottom padding; setPadding takes raw
            // pixels, not dp.
            binding.postListRecylerView.setPadding(0, 0, 0, 10)
        }
    }

    @Subscribe
    fun onNewPostCreated(scrollFeedListToTop: ScrollFeedListToTop?) {
        // Unlike the other handlers, this scrolls without checking the current fragment, whenever
        // the bus delivers the event while this fragment is resumed.
        lifecycleScope.launch {
            binding.postListRecylerView.scrollToPosition(0)
        }
    }

    override fun onDestroy() {
        // The view model's bus registration and state managers are released before
        // super.onDestroy.
        mViewModel.unRegisterEventBus()
        mViewModel.clearStateManagers()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removing the listener and the adapter stops the destroyed RecyclerView from holding
        // them. The adapter field is kept, which is what onViewCreated checks on recreation.
        if (view != null) {
            binding.postListRecylerView.removeOnScrollListener(mScrollListener!!)
            binding.postListRecylerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The visibility flag is updated before the action bar setup.
        isScreenVisible = !hidden
        if (!hidden) {
            setupActionBar()
        } else {
            SCLogsManager.getSCLogger().logInfo("No need to setupActionBar")
        }
    }

    private fun hideGroupCreationSuccessScreen() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // Checking the flag makes repeat calls cheap. The flag is cleared even when the
            // activity is gone, in which case the layout is left as it is.
            if (mIsGroupCreationShown) {
                mIsGroupCreationShown = false
                if (activity != null) {
                    mShowGroupCreationLayout = false
                    setGroupCreationSuccessfulUI(view, false)
                }
            }
        }
    }

    /**
     * With a null view nothing changes, including mShowGroupCreationLayout.
     */
    private fun setGroupCreationSuccessfulUI(view: View?, show: Boolean) {
        if (view == null) {
            return
        }
        if (show) {
            showHideProgressBar(false)
            binding.groupCreationLayout.visibility = View.VISIBLE
            // The add-users listener checks attachment again at click time, because the click can
            // come long after this setup.
            binding.groupCreationSuccessfulLayout.setAddUsersClickListener(object : GroupCreationSuccessfulLayout.AddUsersClickListener {
                override fun navigateToAddUsersScreen() {
                    if (this@GroupPostListFragment.view != null && activity != null && isAdded) {
                        val bundle = Bundle()
                        val id = mViewModel.group.id
                        bundle.putString("groupId", id)
                        if (activity != null) {
                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, AddUsersFragment::class.java, bundle, true, true)
                        }
                    }
                }
            })
        } else {
            // Hiding also resets the request flag, so a later view recreation does not show the
            // layout again.
            mShowGroupCreationLayout = false
            binding.groupCreationLayout.visibility = View.GONE
        }
    }

    private val groupTitle: String?
        get() {
            // Reading this getter also writes to the group: once mGroupName is set, its name
            // replaces group.name.
            var title = mViewModel.group.name
            if (mGroupName != null) {
                title = mGroupName!!.groupName
                mViewModel.group.name = mGroupName!!.groupName
            }
            return title
        }

    fun needToShowUpdateButton(): Boolean {
        // For example, a first visible position of 3 returns true and 2 returns false. A layout
        // manager that is not a LinearLayoutManager returns false.
        return binding.postListRecylerView.layoutManager is LinearLayoutManager && (binding.postListRecylerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 2
    }

    private fun isGroupSuccessfulScreenShowing(): Boolean {
        return mIsGroupCreationShown
    }

    companion object {
        /**
         * Argument key; its presence, not its value, marks the success screen as shown (see
         * setBundledData).
         */
        const val SHOW_GROUP_CREATION_LAYOUT = "showGroupCreationSuccessfulLayout"
    }

    //Sticky Posts Stuff Starts Here

    override fun getStickyFeedList(): MutableList<Post> = mViewModel.getPinnedPostList().toMutableList()

    /**
     * Falls back to -1 when there is no adapter. -1 equals RecyclerView.NO_POSITION, which the
     * sticky methods compare against.
     */
    override fun getStickyPostsContainerPosition(): Int {
        return getPostRecyclerViewAdapter()?.stickyContainerPosition ?: -1
    }

    internal fun hideStickyFeedsContainer() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // Acts only when a container row exists. The index-0 spacing decoration is swapped for
            // its false variant, then the container row is rebound with the removal payload.
            // updateContentAtIndex launches again, so that rebind runs after this coroutine.
            if (getStickyPostsContainerPosition() != -1) {
                binding.postListRecylerView.removeItemDecorationAt(0)
                binding.postListRecylerView.addItemDecoration(PostListSpaceItemDecoration(false, false), 0)
                updateContentAtIndex(getStickyPostsContainerPosition(), "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED")
            }
        }
    }

    /**
     * The pinned list is snapshotted once; the delayed payload below delivers this snapshot, not a
     * later read. Without an adapter nothing happens.
     */
    fun insertStickyPostsContent() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if(getPostRecyclerViewAdapter() == null) {
                return@launch
            }
            val stickyPosts = mViewModel.getPinnedPostList().toMutableList()
            hideGroupCreationSuccessScreen()
            mViewModel.removeNoFeedsView()
            // When the container row exists, the posts are pushed to it as one payload that
            // scrolls it to its start.
            if(getStickyPostsContainerPosition() != RecyclerView.NO_POSITION) {
                val stickyPayLoad = StickyPayLoad()
                stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
                stickyPayLoad.stickyPostsList = stickyPosts
                stickyPayLoad.needToScrollToStart = true
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
            }else {
                // No container yet: the spacing decoration is reset to its true variant, the
                // container row is added and announced with a scroll to top, and the posts follow
                // after 200 ms on notLeakyHandler, once the row has been inserted.
                binding.postListRecylerView.removeItemDecorationAt(0)
                binding.postListRecylerView.addItemDecoration(PostListSpaceItemDecoration(false, true), 0)
                // Must precede the next line, which reads getStickyPostsContainerPosition() after the
                // container has been inserted.
                getPostRecyclerViewAdapter()?.insertStickyPostView()
                insertContentAtIndex(getStickyPostsContainerPosition(), true)
                notLeakyHandler.postDelayed({
                    val stickyPayLoad = StickyPayLoad()
                    stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
                    stickyPayLoad.stickyPostsList = stickyPosts
                    stickyPayLoad.needToScrollToStart = true
                    notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
                }, 200)
            }
        }
    }

    /**
     * Pushes a partial update for one pinned post, carrying pString as the inner payload and the
     * full pinned snapshot.
     */
    fun updateStickyPostsContentAtIndex(index: Int, pString: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if(getPostRecyclerViewAdapter() == null) {
                return@launch
            }
            val stickyPosts = mViewModel.getPinnedPostList().toMutableList()
            val stickyPayLoad = StickyPayLoad()
            stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
            stickyPayLoad.stickyPostsList = stickyPosts
            stickyPayLoad.index = index
            stickyPayLoad.payLoad = pString
            notifyStickyPostsDataOnAdapterFromBgThread((stickyPayLoad))
        }
    }

    fun insertStickyPostsContentAtIndex(index: Int, needToScrollToStart: Boolean) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if(getPostRecyclerViewAdapter() == null) {
                return@launch
            }
            val stickyPosts = mViewModel.getPinnedPostList().toMutableList()
            hideGroupCreationSuccessScreen()
            mViewModel.removeNoFeedsView()
            // With a container present, the post is inserted at index inside it.
            if(getStickyPostsContainerPosition() != RecyclerView.NO_POSITION) {
                val stickyPayLoad = StickyPayLoad()
                stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
                stickyPayLoad.stickyPostsList = stickyPosts
                stickyPayLoad.index = index
                stickyPayLoad.needToScrollToStart = needToScrollToStart
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
            }else {
                // With no container, index is not used: the container is created and the full
                // pinned list is delivered with PAYLOAD_STICKY_POSTS_INSERT after 200 ms.
                binding.postListRecylerView.removeItemDecorationAt(0)
                binding.postListRecylerView.addItemDecoration(PostListSpaceItemDecoration(false, true), 0)
                getPostRecyclerViewAdapter()?.insertStickyPostView()
                insertContentAtIndex(getStickyPostsContainerPosition(), true)
                notLeakyHandler.postDelayed({
                    val stickyPayLoad = StickyPayLoad()
                    stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
                    stickyPayLoad.stickyPostsList = stickyPosts
                    stickyPayLoad.needToScrollToStart = needToScrollToStart
                    notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
                }, 200)
            }
        }
    }

    /**
     * Moves one pinned post inside the container. Both indices refer to the pinned list snapshot,
     * not to adapter rows.
     */
    fun removeAndInsertStickyPostsContentAtIndex(removeIndex: Int, insertIndex: Int, needToScrollToStart: Boolean) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if(getPostRecyclerViewAdapter() == null) {
                return@launch
            }
            val stickyPosts = mViewModel.getPinnedPostList().toMutableList()
            val stickyPayLoad = StickyPayLoad()
            stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX"
            stickyPayLoad.stickyPostsList = stickyPosts
            stickyPayLoad.removeIndex = removeIndex
            stickyPayLoad.insertIndex = insertIndex
            stickyPayLoad.needToScrollToStart = needToScrollToStart
            notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
        }
    }

    /**
     * Rebinds one pinned post at index, sending the current pinned snapshot with it.
     */
    fun refreshStickyPostsContentAtIndex(index: Int) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if(getPostRecyclerViewAdapter() == null) {
                return@launch
            }
            val stickyPosts = mViewModel.getPinnedPostList().toMutableList()
            val stickyPayLoad = StickyPayLoad()
            stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX"
            stickyPayLoad.stickyPostsList = stickyPosts
            stickyPayLoad.index = index
            notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad)
        }
    }

    //Sticky Posts Stuff Ends Here

    internal fun addToSpotlightList(post: Post) {}

    internal fun hideSpotlightDialog() {}

    internal fun reloadSpotlightPost(postId: String, source: String) {}

    internal fun removeSpotlightPost(postId: String) {}

    internal fun showSpotlightPosts(spotlightPosts: List<Post>) {}
}
