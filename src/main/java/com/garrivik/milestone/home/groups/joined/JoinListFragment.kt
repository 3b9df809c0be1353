/*
 * Shows the groups the user has joined in the current spot as a paged vertical list, with an
 * empty-state layout when there are none. On view creation it builds the view model, attaches an
 * adapter to the shared groupsJoined list and registers LiveData observers, then asks for the
 * local list and the unread count. Local results replace the list, while network pages replace it
 * when the view model's page is 0 and are appended otherwise. pageNumber and endReached are reset
 * by loadInitialPage and fragmentHiddenChange, advanced on each request and checked by the scroll
 * listener. The scroll position is saved in onPause and restored in onResume.
 */
package com.garrivik.milestone.home.groups.joined

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SendUnreadFeedCountToOneApp
import com.garrivik.milestone.fragments.ExploreListFragment
import com.garrivik.milestone.fragments.GroupOptionsBottomSheet
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.groups.adapters.JoinedGroupRecyclerAdaptor
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.groups.joined.viewmodel.JoinedFeedGroupViewModel
import com.garrivik.milestone.home.groups.joined.viewmodel.JoinedFeedGroupViewModelFactory
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.belvelor.common.databinding.GroupJoinHomePageBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JoinListFragment : BaseFragment(), View.OnClickListener, JoinedGroupRecyclerAdaptor.OnItemClickListener {

    /**
     * Pixel offset of the first visible row from the top padding, saved in onPause and reapplied
     * in onResume; reset to 0 when a fetched page's size differs from the held list's size.
     */
    private var top: Int = 0
    /**
     * Adapter position of the first visible row, saved and restored alongside top.
     */
    private var index: Int = 0
    private lateinit var viewModel: JoinedFeedGroupViewModel
    private var groupRecyclerViewAdapter: JoinedGroupRecyclerAdaptor? = null
    private lateinit var binding: GroupJoinHomePageBinding
    private val spotHomeUtils = SpotHomeUtilsMemoryCache.getInstance()
    private var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Set once a page returns fewer than 20 items and stops the scroll listener from requesting
     * more until loadInitialPage or fragmentHiddenChange clears it.
     */
    private var endReached = false
    /**
     * The single list every update path changes in place before telling the adapter; hideShowView
     * decides between list and empty state from its emptiness.
     */
    private val groupsJoined: ArrayList<Groups> = ArrayList()
    private var isTabVisible: Boolean = false
    /**
     * Next page to request; callers pass pageNumber++ so the current value is sent and then
     * advanced, e.g. after a reset fetch(0) leaves it at 1 and the next scroll sends 1.
     */
    private var pageNumber: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldTintStatusBar = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so every view access in this class must come after this inflate.
        binding = GroupJoinHomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before addObservers and before hideShowView reads
        // viewModel.isLoading.
        initViewModel()
        initViews()
        // Empties the held list before the adapter is attached, so a recreated view is filled only
        // by what the observers deliver next.
        groupsJoined.clear()
        initializeRecyclerView()
        addObservers()
        // Both requests use the spot id held in the memory cache; the local result arrives through
        // localJoinedGroupLiveData.
        viewModel.getAllJoinedGroupsFromDb(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        viewModel.fetchUnreadFeedGroupCount(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        // With the list still empty, the empty state is shown only if the view model is not
        // loading.
        hideShowView()
    }

    private fun initViews() {
        ColoriseUtil.coloriseBackgroundView(
            binding.joinListRecylerView,
            ContextCompat.getColor(binding.joinListRecylerView.context, R.color.background_color)
        )
    }

    private fun initializeRecyclerView() {

        // onPause and onResume cast the layout manager to LinearLayoutManager, so it must stay
        // one.
        val mlayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        binding.joinListRecylerView.layoutManager = mlayoutManager
        // The adapter is created once per fragment instance and reattached when the view is
        // recreated; with no context it stays null and every later adapter call is skipped.
        if (groupRecyclerViewAdapter == null) {
            groupRecyclerViewAdapter = context?.let {
                JoinedGroupRecyclerAdaptor(
                    it,
                    this
                )
            }
            groupRecyclerViewAdapter?.setmGroups(groupsJoined)
        }
        binding.joinListRecylerView.adapter = groupRecyclerViewAdapter
        // A new listener is made for every view; fragmentHiddenChange calls resetState on it when
        // paging restarts.
        endlessRecyclerViewScrollListener =
            object :
                EndlessRecyclerViewScrollListener(mlayoutManager, LoadOnScrollDirection.BOTTOM) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {

                    // Skips the load while a request is in flight, after the last page or while
                    // offline, so the same page is not requested twice and none is skipped.
                    if (!viewModel.isLoading && !endReached && NetworkUtils.getInstance().isNetworkConnected) {
                        fetchGroupJoinedList(pageNumber++)

                    }
                }
            }
        binding.joinListRecylerView.addOnScrollListener(endlessRecyclerViewScrollListener!!)
    }

    private fun addObservers() {
        // All observers are bound to viewLifecycleOwner, so updates stop once the view is
        // destroyed.
        viewModel.localJoinedGroupLiveData.observe(
            viewLifecycleOwner,
            { joinList -> setLocalJoinListData(joinList) })
        viewModel.joinedGroupLiveData.observe(viewLifecycleOwner, { joinList ->
            hideProgressLoader()
            Logger.d("received ${ObjectHelper.getSize(joinList)}")
            setJoinListData(joinList)
        })

        viewModel.scrollToTopLiveData.observe(viewLifecycleOwner) { scrollToTop() }

        viewModel.newGroupCreatedLiveData.observe(
            viewLifecycleOwner,
            { group -> addNewCreatedGroup(group) })

        // first is the group and second the bundle of feed data, both handed to the adapter row
        // update.
        viewModel.latestGroupActivityLiveData.observe(viewLifecycleOwner) {
            updateJoinedListOnLatestActivity(it.first, it.second)
        }

        // A group exit delivers the whole remaining list, which replaces the held one.
        viewModel.groupExitLiveData.observe(viewLifecycleOwner, { joinList ->
            updateJoinedList(
                joinList
            )
        })

        /**
         * Observer to show the spinner when fetching more posts
         */
        viewModel.updatePaginationLoader.observe(viewLifecycleOwner) { isStart ->
            updatePaginationLoader(isStart)
        }
    }

    /**
     * Does nothing offline. Online, it hides the bottom loader, shows the list only if it already
     * holds groups, shows the joined chip until setJoinListData hides it, and passes offset
     * straight to the view model as the page to load.
     */
    internal fun fetchGroupJoinedList(offset: Int) {
        if (NetworkUtils.getInstance().isNetworkConnected) {
            runOnUIThread {
                binding.bottomPbLoading.visibility = View.GONE
                binding.joinListRecylerView.visibility =
                    if (ObjectHelper.isEmpty(groupsJoined)) View.GONE else View.VISIBLE
                binding.joinedGroupChip.visibility = View.VISIBLE
            }
            viewModel.fetchJoinedGroupsList(offset)
        }
    }

    private fun updatePaginationLoader(show: Boolean) {
        binding.bottomPbLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Opens search as an added fragment with an extra scoping it to joined groups.
     */
    override fun onSearchClick() {
        val bundle = Bundle()
        bundle.putString(
            "extra_search_in",
            "search_in_group_joined"
        )
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            SearchInGroupChatListFragment::class.java,
            bundle,
            true,
            false
        )
    }

    /**
     * The provider is scoped to this fragment, so the same view model instance is returned when
     * the view is recreated.
     */
    private fun initViewModel() {
        val viewModelFactory = JoinedFeedGroupViewModelFactory(
            GroupFeedRepository.getInstance(coroutineContextProvider),
            FeedGroupService.getInstance(),
            coroutineContextProvider,
            SpotHomeUtilsMemoryCache.getInstance()
        )
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(JoinedFeedGroupViewModel::class.java)
    }

    /**
     * Pushes the held list to the adapter only when the view exists and the list is non-empty; an
     * empty list leaves the adapter untouched.
     */
    private fun setupRecyclerView() {
        if (view == null)
            return
        if (groupsJoined.size > 0) {
            if (groupRecyclerViewAdapter != null) {
                groupRecyclerViewAdapter!!.setmGroups(groupsJoined)
            }
        }
    }

    /**
     * Reapplies the saved position 20 ms later through notLeakyHandler; before any pause index and
     * top are 0, which scrolls to the first row.
     */
    override fun onResume() {
        super.onResume()
        notLeakyHandler.postDelayed({
            val linearLayoutManager = binding.joinListRecylerView.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(index, top)
        }, 20)
    }

    /**
     * Worked example: if the first child's top is -30 and paddingTop is 8, top becomes -38, so
     * restoring with that offset leaves the row partly scrolled off exactly as before.
     */
    override fun onPause() {
        val layoutManager = binding.joinListRecylerView.layoutManager as LinearLayoutManager
        index = layoutManager.findFirstVisibleItemPosition()
        val startView = layoutManager.getChildAt(0)
        top =
            (if (startView == null) 0 else startView.top - layoutManager.paddingTop)
        super.onPause()
    }

    /**
     * Only acts when spot info exists. With group CRUD enabled it shows the admin message and
     * hides the all-groups link; otherwise it hides the create link and shows the joined message
     * with the all-groups link. It always hides orTxt, so the orTxt shown by hideShowView stays
     * visible only when spot info is null.
     */
    private fun setJoinMessage() {
        if (spotHomeUtils.currentSpotInfo != null) {
            if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
                binding.allGroupMessage.setText(R.string.msg_no_group_admin)
                binding.allGroupsTxt.visibility = View.GONE
            } else {
                binding.createGroupTxt.visibility = View.GONE
                binding.allGroupMessage.setText(R.string.msg_no_group_joined)
                binding.allGroupsTxt.visibility = View.VISIBLE
            }
            binding.orTxt.visibility = View.GONE
        }
    }


    /**
     * Only when hosted by HomeActivity: routes the activity's create button clicks to onClick,
     * where fab_create_post leads to handleFloatingActionButtonClick, and shows the button.
     */
    fun initFabListener() {
        Logger.d("initFabListener Join List $this")
        if (activity != null && activity is HomeActivity) {
            val floatingActionButton =
                (activity as HomeActivity).findViewById<FloatingActionButton>(R.id.fab_create_post)
            floatingActionButton.setOnClickListener(this)
            floatingActionButton.show()
        }
    }

    /**
     * Loads the first page only when the view exists and the tab becomes visible; any other call
     * just clears isTabVisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.d("---$isVisibleToUser")
        if (view != null && isVisibleToUser) {
            isTabVisible = true
            triggerScreenView("my_feedgrp_screen")
            SCLogsManager.getSCLogger().logInfo("On JoinListFragment tab")
            loadInitialPage()
        } else
            isTabVisible = false
    }

    /**
     * On becoming visible it restarts paging from page 0, resets the scroll listener and fetches
     * the first page if online.
     */
    fun fragmentHiddenChange(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            pageNumber = 0
            endReached = false
            endlessRecyclerViewScrollListener?.resetState()
            if (NetworkUtils.getInstance().isNetworkConnected)
                fetchGroupJoinedList(pageNumber++)
        }
    }

    /**
     * The coroutine switches to the main context at once, so the view and paging work below runs
     * on the main thread.
     */
    fun loadInitialPage() {
        pageNumber = 0
        endReached = false
        lifecycleScope.launch(coroutineContextProvider.io) {
            withContext(coroutineContextProvider.main) {
                hideShowView()
                // pageNumber was just reset to 0, so this fetches page 0 whenever the device is
                // online and leaves pageNumber at 1.
                if (pageNumber == 0 && NetworkUtils.getInstance().isNetworkConnected)
                    fetchGroupJoinedList(pageNumber++)
            }
        }
    }

    private fun scrollToTop() {
        runOnUIThread {
            binding.joinListRecylerView.scrollToPosition(0)
        }
    }

    /**
     * Returns early without a view. A non-empty list shows the recycler; an empty list while
     * loading changes nothing. Otherwise the empty layout is shown with both links themed and
     * clickable; the two branches differ only in orTxt, which the second branch shows when group
     * CRUD is enabled and setJoinMessage then hides again unless spot info is null.
     */
    internal fun hideShowView() {
        if (view == null)
            return
        if (groupsJoined.isNotEmpty()) {
            binding.noGroupsLayout.visibility = View.GONE
            binding.joinListRecylerView.visibility = View.VISIBLE
        } else {
            if (spotHomeUtils.currentSpotInfo != null && spotHomeUtils.currentSpotInfo!!.groups <= 0 && !viewModel.isLoading) {
                binding.noGroupsLayout.visibility = View.VISIBLE
                binding.allGroupsTxt.setOnClickListener(this)
                binding.createGroupTxt.setOnClickListener(this)
                ColoriseUtil.coloriseViewSelector(
                    binding.allGroupsTxt,
                    AppTheme.getInstance(binding.allGroupsTxt.context).tertiaryLightColor,
                    AppTheme.getInstance(binding.allGroupsTxt.context).tertiaryLightColor, 0
                )
                ColoriseUtil.coloriseText(
                    binding.allGroupsTxt,
                    AppTheme.getInstance(binding.allGroupsTxt.context).primaryColor
                )
                ColoriseUtil.coloriseViewSelector(
                    binding.createGroupTxt,
                    AppTheme.getInstance(binding.createGroupTxt.context).tertiaryLightColor,
                    AppTheme.getInstance(binding.createGroupTxt.context).tertiaryLightColor, 2
                )
                ColoriseUtil.coloriseText(
                    binding.createGroupTxt,
                    AppTheme.getInstance(binding.createGroupTxt.context).primaryColor
                )
                binding.joinListRecylerView.visibility = View.GONE
                if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled())
                    binding.createGroupTxt.visibility = View.VISIBLE
                else {
                    binding.createGroupTxt.visibility = View.GONE
                    binding.orTxt.visibility = View.GONE
                }
                setJoinMessage()
            } else if (!viewModel.isLoading) {
                binding.noGroupsLayout.visibility = View.VISIBLE
                binding.allGroupsTxt.setOnClickListener(this)
                binding.createGroupTxt.setOnClickListener(this)
                ColoriseUtil.coloriseViewSelector(
                    binding.allGroupsTxt,
                    AppTheme.getInstance(binding.allGroupsTxt.context).tertiaryLightColor,
                    AppTheme.getInstance(binding.allGroupsTxt.context).tertiaryLightColor, 0
                )
                ColoriseUtil.coloriseText(
                    binding.allGroupsTxt,
                    AppTheme.getInstance(binding.allGroupsTxt.context).primaryColor
                )
                ColoriseUtil.coloriseViewSelector(
                    binding.createGroupTxt,
                    AppTheme.getInstance(binding.createGroupTxt.context).tertiaryLightColor,
                    AppTheme.getInstance(binding.createGroupTxt.context).tertiaryLightColor, 2
                )
                ColoriseUtil.coloriseText(
                    binding.createGroupTxt,
                    AppTheme.getInstance(binding.createGroupTxt.context).primaryColor
                )
                binding.joinListRecylerView.visibility = View.GONE
                if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
                    binding.createGroupTxt.visibility = View.VISIBLE
                    binding.orTxt.visibility = View.VISIBLE
                } else {
                    binding.createGroupTxt.visibility = View.GONE
                    binding.orTxt.visibility = View.GONE
                }
                setJoinMessage()
            }
        }
    }

    /**
     * Detaches the adapter from the RecyclerView while the adapter field itself is kept for reuse
     * when the view is recreated.
     */
    override fun onDestroyView() {
        binding.joinListRecylerView.adapter = null
        viewModel.localJoinedGroupLiveData.removeObservers(viewLifecycleOwner)
        viewModel.joinedGroupLiveData.removeObservers(viewLifecycleOwner)
        viewModel.groupExitLiveData.removeObservers(viewLifecycleOwner)
        viewModel.newGroupCreatedLiveData.removeObservers(viewLifecycleOwner)
        viewModel.scrollToTopLiveData.removeObservers(viewLifecycleOwner)
        viewModel.latestGroupActivityLiveData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.all_groups_txt -> {
                openUnjoinedGroup()
            }
            R.id.create_group_txt -> {
                // The create link is disabled for 500 ms so repeated taps do not open the create
                // screen more than once.
                binding.createGroupTxt.isEnabled = false
                openCreateGroup()
                notLeakyHandler.postDelayed(object : Runnable {
                    override fun run() {
                        binding.createGroupTxt.isEnabled = true
                        notLeakyHandler.removeCallbacksAndMessages(this)
                    }
                }, 500)
            }
            R.id.fab_create_post -> handleFloatingActionButtonClick()
            else -> {
            }
        }
    }

    /**
     * With group CRUD enabled it shows the options sheet when preferences exist and groupsEnabled
     * is null or true, and opens group creation directly otherwise, including when preferences are
     * null. Without CRUD it opens the explore list only when groupsEnabled is true and does
     * nothing otherwise.
     */
    fun handleFloatingActionButtonClick() {
        val spotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
            if (spotInfo != null && spotInfo.preferences != null && (spotInfo.preferences!!.groupsEnabled == null ||
                    spotInfo.preferences!!.groupsEnabled.isTrue
                )
            ) {
                val bottomSheetDialog = GroupOptionsBottomSheet()
                if (activity != null)
                    bottomSheetDialog.show(requireActivity().supportFragmentManager, bottomSheetDialog.tag)
            } else
                openCreateGroup()
        } else if (spotInfo?.preferences?.groupsEnabled == true) {
            openUnjoinedGroup()
        }

    }

    private fun openUnjoinedGroup() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            ExploreListFragment::class.java,
            null,
            true,
            false
        )
    }

    private fun openCreateGroup() {
        val bundle = Bundle()
        bundle.putInt("groupStyle", 10)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            GroupCreateFragment::class.java,
            bundle,
            true,
            false
        )
    }

    /**
     * Local data always replaces the held list, whatever page is current.
     */
    private fun setLocalJoinListData(joinList: List<Groups>) {
        groupsJoined.clear()
        groupsJoined.addAll(joinList)
        setupRecyclerView()
    }

    /**
     * Page 0 replaces the held list and later pages are appended to it and to the adapter.
     * Example: page 0 returns 20 groups, so endReached stays false; page 1 returns 7, the list
     * grows to 27 and endReached becomes true. The saved scroll position is reset whenever the
     * held size and the page size differ, e.g. 20 held and 7 received.
     */
    private fun setJoinListData(joinList: List<Groups>) {


        /*
            Reset the saved scroll position when the list size changes
         */
        if (groupsJoined.size != joinList.size) {
            index = 0
            top = 0
        }

        if (viewModel.pageNumber == 0)
            groupsJoined.clear()
        groupsJoined.addAll(joinList)
        // A page smaller than 20 items is the last one
        if (joinList.size < 20)
            endReached = true

        binding.bottomPbLoading.visibility = View.GONE
        if (viewModel.pageNumber == 0)
            setupRecyclerView()
        else if (joinList.isNotEmpty())
            groupRecyclerViewAdapter?.appendGroups(joinList)
        hideShowView()

        // Hides the chip that fetchGroupJoinedList showed while the request was running.
        binding.joinedGroupChip.visibility = View.GONE


        /*
            Send updated count of group feed tab
         */
        setGroupTabCount(SpotHomeUtilsMemoryCache.getInstance().unreadGroupTabCount.toString())
        BusProvider.getInstance()
            .post(SendUnreadFeedCountToOneApp(SpotHomeUtilsMemoryCache.getInstance().unreadGroupTabCount))
    }

    /**
     * Scrolls to the top, then after 500 ms opens the new group's post list; default groups open
     * without the creation-success layout.
     */
    private fun addNewCreatedGroup(group: Groups) {

        /*
            Scroll the recyclerview to top when new group is created
         */

        runOnUIThread {
            binding.joinListRecylerView.scrollToPosition(0)
            val bundle = Bundle()
            bundle.putParcelable("group", group)
            if (group.isDefaultGroup) {
                bundle.putBoolean("showGroupCreationSuccessfulLayout", false)
            } else {
                bundle.putBoolean("showGroupCreationSuccessfulLayout", true)
            }
            notLeakyHandler.postDelayed({
                if (activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        GroupPostListFragment::class.java,
                        bundle,
                        true,
                        true
                    )
                }
                // Passing null clears every pending callback on this handler, including a pending
                // re-enable of the create link or the onResume scroll restore.
                notLeakyHandler.removeCallbacksAndMessages(null)
            }, 500)
        }
    }

    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketConnectionEvent) {
        socketConnectionEvent.action
    }

    /**
     * Update the group list when user exits a group
     */
    private fun updateJoinedList(joinList: List<Groups>) {
        // Replaces the held list and redraws without touching pageNumber or endReached.
        runOnUIThread {
            groupsJoined.clear()
            groupsJoined.addAll(joinList)
            if (groupRecyclerViewAdapter != null) {
                groupRecyclerViewAdapter!!.setmGroups(groupsJoined)
            }
            hideShowView()
        }
    }

    /**
     * Forwards the group and its feed bundle to the adapter, which updates the matching row.
     */
    private fun updateJoinedListOnLatestActivity(groups: Groups, feedData: Bundle) {
        runOnUIThread {
            if (groupRecyclerViewAdapter != null)
                groupRecyclerViewAdapter?.updateReceived(groups, feedData)
        }

    }

    /**
     * Posts the hide to the UI thread since results may be delivered from any observer callback.
     */
    private fun hideProgressLoader() {
        runOnUIThread { binding.bottomPbLoading.visibility = View.GONE }
    }
}
