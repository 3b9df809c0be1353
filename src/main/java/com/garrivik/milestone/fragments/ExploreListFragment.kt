/*
 * Shows a paged list of groups for the current spot, first filling it from a local database query
 * and then from pages the view model fetches through fetchFeedGroupUnjoinedData. onViewCreated
 * sets up the adapter and bottom-scroll listener, loads database rows, creates the view model,
 * starts reading its channel, and requests page 0; each later scroll to the bottom requests the
 * next page. Results arrive as ExploreGroupListDataModel items, which updateUI routes on the main
 * dispatcher to the list, join and loader handlers. pageNumber, endReached and mGroupsList are
 * shared by these paths, and an empty page or one with fewer than 20 groups stops further
 * requests.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.ExploreGroupRecyclerAdaptor
import com.garrivik.milestone.home.groups.datamodels.ExploreGroupListDataModel
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.groups.viewmodelfactory.ExploreGroupListViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.ExploreGroupListViewModel
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.belvelor.common.databinding.GroupExploreHomePageBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class ExploreListFragment : BaseFragment(), BackAndTitleOnly, ExploreGroupRecyclerAdaptor.OnItemClickListener {
    /**
     * Next page to request. Every fetch post-increments it, so the first call sends 0 and leaves 1
     * for the next scroll.
     */
    private var pageNumber = 0
    /**
     * Set once a page comes back empty or with fewer than 20 groups; after that onLoadMore stops
     * asking for pages.
     */
    private var endReached = false
    private var exploreRecyclerViewAdapter: ExploreGroupRecyclerAdaptor? = null
    private var mViewModel: ExploreGroupListViewModel? = null
    lateinit var binding: GroupExploreHomePageBinding
    /**
     * The one list handed to the adapter. It is seeded from the database only while empty, cleared
     * when page 0 arrives, and appended to for later pages.
     */
    private val mGroupsList = mutableListOf<Groups>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        triggerScreenView("allgrp_screen")
        binding = GroupExploreHomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Opens the search screen as an added fragment, passing the search scope under the key the
     * search fragment reads.
     */
    override fun onSearchClick() {
        val args = Bundle()
        args.putString("extra_search_in", "search_in_group_unjoined")
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            SearchInGroupChatListFragment::class.java,
            args,
            true,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ColoriseUtil.coloriseBackgroundView(
            binding.exploreListRecyclerView,
            ContextCompat.getColor(
                binding.exploreListRecyclerView.context,
                com.belvelor.common.R.color.background_color
            )
        )
        // The order matters. Adapter calls use safe calls, so setting data before setupAdapter
        // would silently drop it. consumeData returns without reading anything if the view model
        // is still null, and the fetch below would be skipped.
        setupAdapter()
        setDataFromDb()
        initViewModel()
        consumeData()
        mViewModel?.fetchFeedGroupUnjoinedData(getSpotId(), pageNumber++)
    }

    private fun setupAdapter() {
        // Stays null when the fragment has no context, and then every adapter update in this class
        // does nothing.
        exploreRecyclerViewAdapter = context?.let {
            ExploreGroupRecyclerAdaptor(
                this,
                it
            )
        }
        val context = binding.exploreListRecyclerView.context
        val linearLayoutManager = LinearLayoutManager(context)
        binding.exploreListRecyclerView.layoutManager = linearLayoutManager
        binding.exploreListRecyclerView.adapter = exploreRecyclerViewAdapter
        binding.exploreListRecyclerView.setHasFixedSize(false)
        binding.exploreListRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(
                linearLayoutManager,
                EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM
            ) {
            override fun onLoadMore(
                currentPage: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
                // Skips the scroll while a request is in flight or after the last page. pageNumber
                // only advances when a request is actually sent, so no page number is lost.
                if (mViewModel?.isLoading == true || endReached) {
                    return
                }
                mViewModel?.run {
                    fetchFeedGroupUnjoinedData(getSpotId(), pageNumber++)
                }
            }
        })
    }

    private fun setDataFromDb() {
        // The database read runs on the IO dispatcher, and the result is applied on main because
        // it touches views and mGroupsList.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val list = GroupFeedRepository.getInstance(coroutineContextProvider).getJoinGroupLisFromDB(
                SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: "",
                false
            )
            withContext(coroutineContextProvider.main) {
                // With no cached rows and no fetched rows yet, only the spinner shows until page 0
                // answers. Otherwise rows are copied in only if mGroupsList is empty, so a network
                // page that arrived first is neither overwritten nor duplicated.
                if (ObjectHelper.isEmpty(list) && mGroupsList.isEmpty()) {
                    binding.exploreListRecyclerView.visibility = View.GONE
                    binding.pbGroupLoader.visibility = View.VISIBLE
                    binding.nothingToExploreTitle.visibility = View.GONE
                    binding.nothingToExploreDescription.visibility = View.GONE
                    binding.createGroupTxt1.visibility = View.GONE
                    binding.allGroupMessage1.visibility = View.GONE
                } else {
                    if (mGroupsList.isEmpty()) {
                        mGroupsList.addAll(list)
                    }
                    exploreRecyclerViewAdapter?.setmGroups(mGroupsList)
                }
            }
        }
    }

    fun getSpotId(): String? {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    }

    fun updatePaginationLoader(show: Boolean) {
        if (show) {
            // Adding the loader is deferred with post, which moves the adapter change out of the
            // current call stack; that stack may be a RecyclerView scroll callback, where adapter
            // changes are not allowed. Removal runs at once.
            binding.exploreListRecyclerView.post {
                exploreRecyclerViewAdapter?.addLoader()
            }
        } else {
            exploreRecyclerViewAdapter?.removeLoader()
        }
    }

    private fun initViewModel() {
        // The factory is used only when the provider has no instance for this fragment yet. After
        // onDestroyView nulls the field, a new view gets the same fragment-scoped view model back.
        if (mViewModel == null) {
            mViewModel = ViewModelProvider(
                this, ExploreGroupListViewModelFactory(
                    FeedGroupService.getInstance(),
                    coroutineContextProvider,
                    GroupFeedRepository.getInstance(
                        coroutineContextProvider
                    ),
                    SpotHomeUtilsMemoryCache.getInstance()
                )
            ).get(ExploreGroupListViewModel::class.java)
        }
    }

    private fun consumeData() {
        // Uses the view's lifecycle scope, so reading stops when the view is destroyed even though
        // the view model and channel live on.
        viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.io) {
            // Each item is cast to ExploreGroupListDataModel. Any other type on the channel fails
            // the cast inside this coroutine.
            // Iterating leaves the channel open when this view's coroutine ends, so the next view
            // can read from it.
            val channel = mViewModel?.subscribeChannel ?: return@launch
            for (item in channel) {
                withContext(coroutineContextProvider.main) {
                    updateUI(item as ExploreGroupListDataModel)
                }
            }
        }
    }

    private fun updateUI(exploreGroupListDataModel: ExploreGroupListDataModel) {
        // Each model subtype maps to one handler; all run on the main dispatcher via consumeData.
        when (exploreGroupListDataModel) {
            is ExploreGroupListDataModel.OnExploreListReceived -> {
                onExploreListReceived(exploreGroupListDataModel.pageNumber, exploreGroupListDataModel.groups)
            }
            is ExploreGroupListDataModel.OnGroupJoin -> {
                onGroupJoin(exploreGroupListDataModel.joinedGroup)
            }
            is ExploreGroupListDataModel.UpdatePaginationLoader -> {
                updatePaginationLoader(exploreGroupListDataModel.show)
            }
        }
    }

    private fun setEmptyView(joinedAnyGroup: Boolean) {
        // The caller is a coroutine on the fragment's own lifecycle scope, so its result can land
        // after the view is gone; this check stops it from touching a dead binding.
        if (this.view == null) return

        binding.exploreListRecyclerView.visibility = View.GONE
        binding.pbGroupLoader.visibility = View.GONE
        // If the user has joined no group, a message is shown whose text depends on the CRUD flag.
        // Otherwise the "nothing to explore" title and description are shown instead.
        if (!joinedAnyGroup) {
            binding.allGroupMessage1.visibility = View.VISIBLE
            binding.nothingToExploreTitle.visibility = View.GONE
            binding.nothingToExploreDescription.visibility = View.GONE
            // Only when group CRUD is enabled does the create button appear; it opens
            // GroupCreateFragment with a groupStyle argument.
            if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
                binding.allGroupMessage1.visibility = View.VISIBLE
                binding.allGroupMessage1.setText(com.belvelor.common.R.string.msg_no_group_admin)
                binding.createGroupTxt1.visibility = View.VISIBLE
                binding.createGroupTxt1.setOnClickListener {
                    val args = Bundle()
                    args.putInt("groupStyle", 10)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        GroupCreateFragment::class.java,
                        args,
                        true,
                        false
                    )
                }
                // Both selector states get the theme's primary color, and the text is set to the
                // theme's white text color.
                ColoriseUtil.coloriseViewSelector(
                    binding.createGroupTxt1,
                    AppTheme.getInstance(binding.createGroupTxt1.context).primaryColor,
                    AppTheme.getInstance(binding.createGroupTxt1.context).primaryColor,
                    2
                )
                ColoriseUtil.coloriseText(
                    binding.createGroupTxt1,
                    AppTheme.getInstance(binding.createGroupTxt1.context).whiteTextColor
                )
            } else {
                binding.allGroupMessage1.visibility = View.VISIBLE
                binding.allGroupMessage1.setText(com.belvelor.common.R.string.msg_no_group_nonadmin)
            }
        } else {
            binding.nothingToExploreTitle.visibility = View.VISIBLE
            binding.nothingToExploreDescription.visibility = View.VISIBLE
            binding.createGroupTxt1.visibility = View.GONE
            binding.allGroupMessage1.visibility = View.GONE
        }
    }

    /**
     * The reverse of setEmptyView: it hides every placeholder and the spinner and shows the list.
     * It is guarded against a missing view in the same way.
     */
    private fun removeEmptyView() {
        if (this.view == null) return

        binding.allGroupMessage1.visibility = View.GONE
        binding.pbGroupLoader.visibility = View.GONE
        binding.createGroupTxt1.visibility = View.GONE
        binding.nothingToExploreTitle.visibility = View.GONE
        binding.nothingToExploreDescription.visibility = View.GONE
        binding.exploreListRecyclerView.visibility = View.VISIBLE

    }

    /**
     * The title is set on resume and again when the fragment is unhidden, because a fragment shown
     * again after hide gets onHiddenChanged, not onResume.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(com.belvelor.common.R.string.text_all_groups))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * For an empty page, paging stops and the joined-group check runs on IO. The empty view
     * appears only for page 0. For example, page 0 with 20 groups and then an empty page 1 keeps
     * the 20 rows and just stops loading.
     */
    private fun onExploreListReceived(pageNumber: Int, groups: List<Groups>?) {
        if (ObjectHelper.isEmpty(groups)) {
            endReached = true
            lifecycleScope.launch(coroutineContextProvider.io) {
                val joinedAnyGroup = GroupFeedRepository.getInstance(coroutineContextProvider).hasJoinedAnyGroup(
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                )
                withContext(coroutineContextProvider.main) {
                    if (pageNumber == 0) {
                        setEmptyView(joinedAnyGroup)
                    }
                }
            }
        } else {
            // Page 0 replaces whatever is in the list, including database rows. For example, 5
            // cached rows followed by a page 0 of 20 gives 20 rows, not 25. A page with fewer than
            // 20 groups marks the end.
            removeEmptyView()
            if (pageNumber == 0) {
                mGroupsList.clear()
            }
            groups?.run {
                if (groups.size < 20) {
                    endReached = true
                }
                mGroupsList.addAll(groups)
            }
            exploreRecyclerViewAdapter?.setmGroups(mGroupsList)
        }
    }

    /**
     * Only the adapter's copy is updated with the joined group; mGroupsList is left unchanged
     * here.
     */
    private fun onGroupJoin(joinedGroup: Groups) {
        exploreRecyclerViewAdapter?.updateGroup(joinedGroup)
    }

    /**
     * The adapter holds this fragment as its click listener, and the scroll listener is an inner
     * object of it. Detaching both, and dropping the view model reference, keeps the old
     * RecyclerView from holding on to the fragment after its view is destroyed.
     */
    override fun onDestroyView() {
        mViewModel = null
        binding.exploreListRecyclerView.adapter = null
        binding.exploreListRecyclerView.clearOnScrollListeners()
        super.onDestroyView()
    }
}
