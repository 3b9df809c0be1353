/*
 * Lets the user search either chats or feed groups in the current spot, with the mode chosen by
 * the EXTRA_SEARCH_IN argument. Chat modes read joined and explore chat lists from the local
 * database when the view is created, then filter them in memory on every keystroke. Group modes
 * send the submitted query to the view model one page at a time. The view model reports back
 * through a channel, and each event becomes a UI update on the main thread. The handlers check the
 * query, replace or append adapter rows and track the last page, and after each adapter change the
 * adapter's row list is handed to the view model's searchInGroupChatList.
 */
package com.garrivik.milestone.home.search

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.extension.containsIgnoreCase
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentSearchInGroupChatBinding
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchInGroupChatListFragment : BaseFragment(), BackAndTitleOnly {

    /**
     * Set up in initRecyclerView. Its state is reset whenever a new server search starts, so
     * paging restarts from the top.
     */
    private var endLessScrollListener: EndlessRecyclerViewScrollListener? = null
    private var viewShadow: View? = null
    private var svSearch: ConstraintLayout? = null
    /**
     * The current query. Every group-result handler compares against it, and row matching in the
     * chat modes reads it directly.
     */
    internal var searchString: String = ""
    private lateinit var fragmentSearchInGroupChatBinding: FragmentSearchInGroupChatBinding
    private var searchView: SearchView? = null
    internal var searchInGroupChatListAdapter: SearchInGroupChatListAdapter? = null
    /**
     * Filled on the IO dispatcher by getChatListForSearch or getChatGroupListForSearch, and stays
     * null until that read finishes.
     */
    internal var chatListModel: GroupChatListModel? = null
    /**
     * Only the SEARCH_IN_CHAT_GROUP mode fills this; its groupsToJoin feed the all-groups section.
     */
    internal var chatListExplore: GroupChatListModel? = null
    /**
     * Set once a page comes back with fewer than 20 groups. onLoadMore then stops asking, and only
     * a new server search in searchFromServer clears it.
     */
    internal var endReached: Boolean = false
    /**
     * Number of the next page to request, not the last one received. searchFromServer sends 0 and
     * leaves it at 1, then each onLoadMore sends the current value and increments it.
     */
    internal var pageNumber: Int = 0
    /**
     * Groups read from the database for the unjoined mode. updateGroup removes the entry whose id
     * matches an updated group.
     */
    private var unjoinedFeedGroupList: ArrayList<Groups>? = null
    private var joinedFeedGroupList: MutableList<Groups>? = null

    /**
     * Created on first read with the searchIn value at that moment. The argument must therefore be
     * copied into searchIn before anything touches mViewModel, and onViewCreated does this before
     * consumeData.
     */
    internal val mViewModel: SearchGroupChatListViewModel by viewModels {
        val instance = GroupFeedRepository.getInstance(coroutineContextProvider)
        val service = FeedGroupService.getInstance() as IFeedGroupService
        SearchGroupChatListViewModelFactory(searchIn ?: "", instance, service, coroutineContextProvider)
    }

    companion object {
        /**
         * Argument key holding one of the four SEARCH_IN_* mode strings below.
         */
        const val EXTRA_SEARCH_IN = "extra_search_in"
        const val SEARCH_IN_CHAT = "search_in_chat"
        const val SEARCH_IN_GROUP_UNJOINED = "search_in_group_unjoined"
        const val SEARCH_IN_GROUP_JOINED: String = "search_in_group_joined"
        const val SEARCH_IN_CHAT_GROUP = "search_in_chat_GROUP"
        /**
         * Row types carried by SearchInGroupChatModel: section titles, groups, one-to-one chats
         * and group chats. The click handler branches on them.
         */
        const val TYPE_TITLE = 100
        const val TYPE_GROUP = 101
        const val TYPE_CHAT_INDIVIDUAL = 102
        const val TYPE_CHAT_GROUP = 103
    }

    /**
     * Overwritten in onViewCreated. It becomes null when the fragment has no arguments, and then
     * no mode branch in this class matches.
     */
    internal var searchIn: String? = SEARCH_IN_GROUP_JOINED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called and the search bar is added to the action bar.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        fragmentSearchInGroupChatBinding = FragmentSearchInGroupChatBinding.inflate(
            inflater, container, false
        )
        return fragmentSearchInGroupChatBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        svSearch = view.findViewById(R.id.sv_search)
        viewShadow = view.findViewById(R.id.view_shadow_bottom)

        // The default applies only when arguments exist but lack the key.
        searchIn = arguments?.getString(EXTRA_SEARCH_IN, SEARCH_IN_GROUP_JOINED)
        // Must follow the searchIn assignment (see mViewModel), and starts listening before any
        // request can send events.
        consumeData()

        // Each mode preloads only the local list its search needs. These loads run on the IO
        // dispatcher and finish later.
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT))
            getChatListForSearch()
        else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT_GROUP))
            getChatGroupListForSearch()
        else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED))
            getUnjoinedGroupForSearch()
        else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED))
            getJoinedGroupForSearch()

        if (this.view != null) {
            setupActionBar()
            colorizeUI()
            initRecyclerView()
        }
    }

    /**
     * Clears the query and hides the result views, and detaches the join callback from the
     * adapter. It then hides the keyboard before the view is destroyed.
     */
    override fun onDestroyView() {
        clearSearch()
        removeListener()
        DisplayUtils.getInstance().hideKeyboard(searchView)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.item_search)
        val searchMenuView = searchItem.actionView

        searchView = searchMenuView as SearchView
        // Restores the last query without submitting it, and opens the search view expanded and
        // focused.
        searchView?.setQuery(searchString, false)
        // Lets the search field take the full width of the action bar.
        searchView?.setMaxWidth(Integer.MAX_VALUE)
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()

        // The hint depends on the mode; an unknown or null mode gets a single space.
        searchView?.queryHint = when {
            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED) -> getString(R.string.search_groups)
            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED) -> getString(R.string.search_groups)
            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT) -> getString(R.string.search_conversations)
            ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT_GROUP) -> getString(R.string.search_conversations)
            else -> " "
        }

        // listen to search query text change
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit runs the server search in the group modes and the local filter in the chat
            // modes. Returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchString = query ?: ""
                searchFromServer()
                DisplayUtils.getInstance().hideKeyboard(searchView)
                return true
            }

            // Returns false so the SearchView's own handling of the text change still runs.
            override fun onQueryTextChange(newText: String?): Boolean {
                onQueryReceived(newText)
                return false
            }

            private fun onQueryReceived(query: String?) {
                searchString = query ?: ""
                // An empty query clears the list with an empty row list. Any other text resets the
                // page counter and filters locally. In the group modes search() adds no rows, so
                // they show the no-result message until the query is submitted.
                if (searchString.isEmpty()) {
                    searchInGroupChatListAdapter?.initDataList(ArrayList())
                    updateDataList()
                } else {
                    pageNumber = 0
                    search()
                }

            }
        })
        // go back when the search view is closed
        searchView?.setOnCloseListener {
            // Closing the search view leaves the screen, and returning true stops the SearchView
            // from handling the close itself.
            doBack(activity)
            return@setOnCloseListener true
        }
    }

    /**
     * Waits 500 ms on the fragment's handler, then runs ChatListLoadAction on the IO dispatcher
     * with this fragment, the membership flag and the group.
     */
    fun updateChatList(group: Groups, isMember: Boolean) {
        notLeakyHandler.postDelayed({
            lifecycleScope.launch(coroutineContextProvider.io) {
                ChatListLoadAction(this@SearchInGroupChatListFragment, isMember, group)()
            }
        }, 500)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // A single space keeps the action bar title blank while the search view fills it.
        setTitle(" ")
    }

    /**
     * Group modes restart paging: the page counter and end flag go back to their start values, the
     * scroll listener is reset on the main dispatcher, and page 0 is requested for the current
     * spot. Chat modes just rerun the local filter.
     */
    private fun searchFromServer() {
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED)) {
            pageNumber = 0
            endReached = false
            lifecycleScope.launch(coroutineContextProvider.main) { endLessScrollListener?.resetState() }
            mViewModel.getUnjoinedGroupWithName(searchString, pageNumber++, getSpotId())
        } else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)) {
            pageNumber = 0
            endReached = false
            lifecycleScope.launch(coroutineContextProvider.main) { endLessScrollListener?.resetState() }
            mViewModel.getJoinedGroupWithName(searchString, pageNumber++, getSpotId())
        } else {
            search()
        }
    }

    /**
     * Falls back to an empty string when no spot is current.
     */
    fun getSpotId(): String {
        val currentSpotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        return currentSpotId ?: ""
    }

    /**
     * Drops a response whose query text is not the same as the current query, so a late page for
     * an older query cannot overwrite newer results.
     */
    fun onJoinedGroupList(searchText: String, pageNumber: Int, groupsList: List<Groups>?) {
        if (!ObjectHelper.isSame(searchText, searchString))
            return

        processGroupResult(pageNumber, groupsList)
    }

    /**
     * Applies the same query check as onJoinedGroupList, for unjoined-group pages.
     */
    private fun onUnjoinedGroupList(searchText: String, pageNumber: Int, groupsList: List<Groups>?) {
        if (!ObjectHelper.isSame(searchText, searchString))
            return

        processGroupResult(pageNumber, groupsList)
    }

    /**
     * Showing posts the change to the list view, so the loader row is added after the current
     * layout pass; hiding removes it at once. Both then hand the new row list to the view model.
     */
    fun updatePaginationLoader(show: Boolean) {
        runOnUIThread {
            if (show) {
                fragmentSearchInGroupChatBinding.rvSearchResult.post {
                    if (show) searchInGroupChatListAdapter?.addLoader()
                    updateDataList()
                }
            } else {
                searchInGroupChatListAdapter?.removeLoader()
                updateDataList()
            }
        }
    }

    private fun showLoader(show: Boolean) {
        fragmentSearchInGroupChatBinding.pbLoader.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Page 0 with no rows shows the no-result message, page 0 with rows replaces the list, and
     * later pages append. A later page with no rows changes nothing here. Any page with fewer than
     * 20 rows ends paging: for example, page 0 with 12 groups replaces the list and sets
     * endReached, so scrolling requests no more pages.
     */
    private fun processGroupResult(pageNumber: Int, groupsList: List<Groups>?) {
        val searchResult = ArrayList<SearchInGroupChatModel>()

        if (!groupsList.isNullOrEmpty()) {
            val feedGroupList = searchInGroup(groupsList)
            if (feedGroupList.isNotEmpty())
                searchResult.addAll(feedGroupList)
        }
        Logger.d("search result: $searchResult")

        if (pageNumber == 0 && searchResult.isEmpty())
            showNoData()
        else if (searchResult.isNotEmpty()){
            if (searchResult.size < 20){
                endReached = true
            }
            if (pageNumber == 0)
                initDataInAdapter(searchResult)
            else if (pageNumber > 0)
                appendDataInAdapter(searchResult)
        }
    }

    private fun consumeData() {
        // Read here, on the main thread: the first read of mViewModel creates the view model, and a
        // first read on the IO thread would race the main thread's and make a second one.
        val channel = mViewModel.subscribeChannel
        // Collects for as long as the fragment's lifecycle scope lives. Each event is cast to
        // SearchInGroupChatListDataModel and handed to UpdateUiAction on the main dispatcher, one
        // at a time in channel order.
        lifecycleScope.launch(coroutineContextProvider.io) {
            channel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    UpdateUiAction(this@SearchInGroupChatListFragment, it as SearchInGroupChatListDataModel)()
                }
            }
        }
    }

    /**
     * Routes each view-model event to its handler; event types not listed here are ignored.
     */
    internal fun updateUI(searchGroupChatListDataModel: SearchInGroupChatListDataModel) {
        when (searchGroupChatListDataModel) {
            is SearchInGroupChatListDataModel.UpdateGroup -> {
                updateGroup(searchGroupChatListDataModel.group, searchGroupChatListDataModel.position)
            }
            is SearchInGroupChatListDataModel.UpdateGroupStatus -> {
                updateGroupStatus(searchGroupChatListDataModel.group)
            }
            is SearchInGroupChatListDataModel.UpdateChatList -> {
                updateChatList(searchGroupChatListDataModel.group, searchGroupChatListDataModel.isMember)
            }
            is SearchInGroupChatListDataModel.UpdatePaginationLoader -> {
                updatePaginationLoader(searchGroupChatListDataModel.show)
            }
            is SearchInGroupChatListDataModel.OnJoinedGroupList -> {
                onJoinedGroupList(
                    searchGroupChatListDataModel.searchText, searchGroupChatListDataModel.pageNumber,
                    searchGroupChatListDataModel.groupsList
                )
            }
            is SearchInGroupChatListDataModel.OnUnjoinedGroupList -> {
                onUnjoinedGroupList(
                    searchGroupChatListDataModel.searchText, searchGroupChatListDataModel.pageNumber,
                    searchGroupChatListDataModel.groupsList
                )
            }
            is SearchInGroupChatListDataModel.ShowLoader -> {
                showLoader(searchGroupChatListDataModel.show)
            }
            else -> {
            }
        }
    }

    /**
     * Clearing the adapter's join callback in onDestroyView stops the adapter from calling into
     * this fragment's view model after the view is gone.
     */
    private fun removeListener() {
        searchInGroupChatListAdapter?.setOnJoinClick(null)
    }

    /**
     * A join tap is ignored when no spot is current. Otherwise the view model joins the group in
     * that spot.
     */
    private val onJoinClickListener: SearchInGroupChatListAdapter.OnJoinClick = SearchInGroupChatListAdapter.OnJoinClick { groupId ->
        SpotHomeUtilsMemoryCache.getInstance().currentSpotId?.let { spotId -> mViewModel.joinGroup(groupId, spotId) }
    }

    /**
     * Tints the search bar background and the no-result text from the app theme.
     */
    private fun colorizeUI() {
        ColoriseUtil.coloriseBackgroundView(svSearch, AppTheme.getInstance(svSearch?.context).tertiaryLightColor)
        ColoriseUtil.coloriseText(fragmentSearchInGroupChatBinding.tvNoResult, AppTheme.getInstance(fragmentSearchInGroupChatBinding.tvNoResult.context).darkTextColor)
    }

    private fun initRecyclerView() {
        // The adapter receives the mode string, with a null mode passed as an empty string.
        searchInGroupChatListAdapter = SearchInGroupChatListAdapter(
            searchIn ?: "",
            AppTheme.getInstance(context),
            GenericSpotThemeImpl.getInstance(context),
            DisplayUtils.getInstance(), FeedUtils.getInstance()
        )
        searchInGroupChatListAdapter?.setOnJoinClick(onJoinClickListener)
        val activity = activity
        val linearLayoutManager = LinearLayoutManager(activity)
        fragmentSearchInGroupChatBinding.rvSearchResult.layoutManager = linearLayoutManager
        fragmentSearchInGroupChatBinding.rvSearchResult.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        fragmentSearchInGroupChatBinding.rvSearchResult.adapter = searchInGroupChatListAdapter
        // Row taps open a screen in only three cases. In the joined-groups mode, a group the user
        // is a member of opens its post list. In either chat mode, a group chat opens that group's
        // chat. In SEARCH_IN_CHAT, a one-to-one chat opens a chat with that user. Title rows and
        // any other combination do nothing.
        fragmentSearchInGroupChatBinding.rvSearchResult.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                if (searchInGroupChatListAdapter?.getDataAt(position)?.type == TYPE_GROUP &&
                    ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED) && searchInGroupChatListAdapter?.getDataAt(position)?.group!!.isMember) {
                    val bundle = Bundle()
                    bundle.putParcelable("group", searchInGroupChatListAdapter?.getDataAt(position)?.group!!)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(this@SearchInGroupChatListFragment.activity as Activity, GroupPostListFragment::class.java,
                        bundle, true, true)
                } else if (searchInGroupChatListAdapter?.getDataAt(position)?.type == TYPE_CHAT_GROUP && (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT) || ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT_GROUP))) {
                    // A group-chat row may hold the group directly or inside its chat, so the id
                    // and name are taken from whichever is present.
                    val groupId = if (searchInGroupChatListAdapter?.getDataAt(position)?.group != null)
                        searchInGroupChatListAdapter?.getDataAt(position)?.group?.id
                    else
                        searchInGroupChatListAdapter?.getDataAt(position)?.chat?.group?.id
                    val groupName = if (searchInGroupChatListAdapter?.getDataAt(position)?.group != null)
                        searchInGroupChatListAdapter?.getDataAt(position)?.group?.name
                    else
                        searchInGroupChatListAdapter?.getDataAt(position)?.chat?.group?.name
                    val bundle = Bundle()
                    bundle.putString("groupId",
                        groupId)
                    bundle.putString("groupName", groupName)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, ChatFragment::class.java,
                        bundle, true, true)
                }
                else if (searchInGroupChatListAdapter?.getDataAt(position)?.type == TYPE_CHAT_INDIVIDUAL && ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT)) {
                    // A chat with no newUser sends an empty user id and name, and the user object
                    // is still put in the bundle, possibly as null.
                    val onlineUserId = if (searchInGroupChatListAdapter?.getDataAt(position)?.chat?.newUser == null)
                        ""
                    else
                        searchInGroupChatListAdapter?.getDataAt(position)?.chat?.newUser?.id ?: ""
                    val groupName = searchInGroupChatListAdapter?.getDataAt(position)?.chat?.newUser?.name ?: ""
                    val bundle = Bundle()
                    bundle.putString("targetUsersId", onlineUserId)
                    bundle.putString("groupName", groupName)
                    bundle.putParcelable("newUserObject", searchInGroupChatListAdapter?.getDataAt(position)?.chat?.newUser)
                    bundle.putBoolean("isBlocked", searchInGroupChatListAdapter?.getDataAt(position)?.chat?.isBlocked ?: false)
                    bundle.putString("userProfileImage", searchInGroupChatListAdapter?.getDataAt(position)?.chat?.newUser?.profileImage
                            ?: null)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, ChatFragment::class.java,
                        bundle, true, true)
                }
            }
        })

        // onLoadMore ignores its page argument and uses pageNumber, so paging stays in step with
        // searchFromServer. Chat modes never request more pages.
        endLessScrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager, EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // request the next page of groups until the last page was received
                if (endReached)
                    return
                if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED))
                    mViewModel.getUnjoinedGroupWithName(searchString, pageNumber++, getSpotId())
                else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED))
                    mViewModel.getJoinedGroupWithName(searchString, pageNumber++, getSpotId())
            }
        }
        fragmentSearchInGroupChatBinding.rvSearchResult.addOnScrollListener(endLessScrollListener!!)
    }

    /**
     * Resets the query both in the field and in the search view, then hides the no-result text and
     * the list.
     */
    private fun clearSearch() {
        searchString = ""
        searchView?.setQuery("", false)
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT) && !searchString.isEmpty())
            getChatListForSearch()
        else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT_GROUP) && !searchString.isEmpty())
            getChatGroupListForSearch()
        else {
            fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.GONE
            fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.GONE
        }
    }

    /**
     * Reads through to the adapter's current rows, and is null until initRecyclerView creates the
     * adapter.
     */
    private val dataList: List<SearchInGroupChatModel>?
        get() = searchInGroupChatListAdapter?.dataList

    /**
     * Called after every adapter change so the view model holds the list currently shown.
     */
    fun updateDataList() {
        mViewModel.searchInGroupChatList = dataList
    }


    /**
     * Runs on the IO dispatcher. search() uses whatever has been loaded, so a query typed before
     * this read finishes matches nothing.
     */
    private fun getChatListForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            val currentSpotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            chatListModel = ChatRepository.instance.getJoinedChatListFromDb(currentSpotId)
        }
    }

    /**
     * Reads the joined chats and then the explore list for the current spot, one after the other.
     */
    private fun getChatGroupListForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            val currentSpotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            chatListModel = ChatRepository.instance.getJoinedChatListFromDb(currentSpotId)
            chatListExplore = ChatRepository.instance.getExploreChatListFromDb(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        }
    }

    /**
     * The result is cast to ArrayList so updateGroup can remove entries from it.
     */
    private fun getUnjoinedGroupForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            unjoinedFeedGroupList = GroupFeedRepository.getInstance(coroutineContextProvider).getJoinGroupLisFromDB(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, false) as ArrayList<Groups>
        }
    }

    /**
     * Joined groups for the current spot, read with the flag set to true.
     */
    private fun getJoinedGroupForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            joinedFeedGroupList = GroupFeedRepository.getInstance(coroutineContextProvider).getJoinGroupLisFromDB(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, true) as MutableList<Groups>
        }
    }

    /**
     * Runs synchronously on the in-memory lists. The results replace the adapter's rows, or the
     * no-result message shows when nothing matched.
     */
    private fun search() {
        Logger.d("searching for $searchString in $searchIn")

        val searchResult = ArrayList<SearchInGroupChatModel>()
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT))
            searchInChat(searchResult)
        else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT_GROUP))
            searchInChatGroup(searchResult)

        Logger.d("search result: $searchResult")

        if (searchResult.isEmpty())
            showNoData()
        else
            initDataInAdapter(searchResult)
    }

    /**
     * Builds up to two sections, each starting with a title row: group chats whose group name
     * matches, then explore groups whose name matches. For example, "club" against a chat with
     * group "Book club" and an explore group "Chess club" gives a title row, the chat row, a title
     * row and the group row.
     */
    private fun searchInChatGroup(searchResult: ArrayList<SearchInGroupChatModel>) {

        val chats = chatListModel?.chats
        if (!chats.isNullOrEmpty()) {
            val feedGroupList = searchInGroupChat(chats)
            if (feedGroupList.isNotEmpty()) {
                searchResult.add(SearchInGroupChatModel(TYPE_TITLE, R.string.my_chat))
                searchResult.addAll(feedGroupList)
            }
        }

        val groupsToJoin = chatListExplore?.groupsToJoin
        if (!groupsToJoin.isNullOrEmpty()) {
            val groupList = searchInGroup(groupsToJoin)
            if (groupList.isNotEmpty()) {
                searchResult.add(SearchInGroupChatModel(TYPE_TITLE, R.string.all_groups))
                searchResult.addAll(groupList)
            }
        }
    }

    /**
     * Adds a people section from one-to-one matches, then a my-chat section from group-chat
     * matches over the same chats. A chat whose user name and group name both match appears in
     * both sections.
     */
    private fun searchInChat(searchResult: ArrayList<SearchInGroupChatModel>) {
        val chats = chatListModel?.chats
        if (!chats.isNullOrEmpty()) {
            val userList = searchInOneToOneChat(chats)
            if (userList.isNotEmpty()) {
                searchResult.add(SearchInGroupChatModel(TYPE_TITLE, R.string.people))
                searchResult.addAll(userList)
            }
        }

        if (!chats.isNullOrEmpty()) {
            val feedGroupList = searchInGroupChat(chats)
            if (feedGroupList.isNotEmpty()) {
                searchResult.add(SearchInGroupChatModel(TYPE_TITLE, R.string.my_chat))
                searchResult.addAll(feedGroupList)
            }
        }
    }

    /**
     * Keeps chats whose newUser has a non-empty name that contains the query according to
     * containsIgnoreCase, and turns each into an individual-chat row.
     */
    private fun searchInOneToOneChat(chats: List<Chats>): List<SearchInGroupChatModel> {
        val list = ArrayList<SearchInGroupChatModel>()
        for (chat in chats) {
            Logger.d("matching with name: ${chat.user}")
            if (!ObjectHelper.isEmpty(chat.newUser) && !chat.newUser?.name.isNullOrEmpty() && chat.newUser?.name?.containsIgnoreCase(searchString) == true) {
                Logger.d("$searchString matched with ${chat.user}")
                val model = SearchInGroupChatModel(TYPE_CHAT_INDIVIDUAL, chat)
                Logger.d("value of model: $model" + "value of chat : $chat")
                list.add(model)
            }
        }
        return list
    }

    /**
     * Works like searchInOneToOneChat, but matches the chat's group name and makes group-chat
     * rows.
     */
    private fun searchInGroupChat(chats: List<Chats>): List<SearchInGroupChatModel> {
        val list = ArrayList<SearchInGroupChatModel>()
        for (chat in chats) {
            Logger.d("matching with name: ${chat.group}")
            if (!ObjectHelper.isEmpty(chat.group) && !chat.group?.name.isNullOrEmpty() && chat.group?.name?.containsIgnoreCase(searchString) == true) {
                Logger.d("$searchString matched with ${chat.group?.name}")
                val model = SearchInGroupChatModel(TYPE_CHAT_GROUP, chat)
                Logger.d("value of model: $model" + "value of chat : $chat")
                list.add(model)
            }
        }
        return list
    }

    /**
     * In either group mode every group is kept regardless of its name. In the other modes, only
     * groups whose name contains the query become rows.
     */
    private fun searchInGroup(groupList: List<Groups>): List<SearchInGroupChatModel> {
        val list = ArrayList<SearchInGroupChatModel>()
        for (group in groupList) {
            if (group.name?.containsIgnoreCase(searchString) == true
                || ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED) || ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED)) {
                list.add(SearchInGroupChatModel(TYPE_GROUP, group))
            }
        }
        return list
    }

    /**
     * Picks the message by mode, then shows it and hides the list. An unknown mode keeps whatever
     * text was set before.
     */
    private fun showNoData() {
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_JOINED) || ObjectHelper
                .isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED))
            fragmentSearchInGroupChatBinding.tvNoResult.text = getText(R.string.no_groups_found)
        else if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT) || ObjectHelper.isExactlySame(searchIn, SEARCH_IN_CHAT_GROUP))
            fragmentSearchInGroupChatBinding.tvNoResult.text = getText(R.string.no_conversation_found)

        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.VISIBLE
        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.GONE
    }

    /**
     * Replaces the rows, while appendDataInAdapter below adds to them. Both make the list visible
     * and hand the rows to the view model.
     */
    private fun initDataInAdapter(searchResult: ArrayList<SearchInGroupChatModel>) {
        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.GONE
        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.VISIBLE
        searchInGroupChatListAdapter?.initDataList(searchResult)
        updateDataList()
    }

    private fun appendDataInAdapter(searchResult: ArrayList<SearchInGroupChatModel>) {
        fragmentSearchInGroupChatBinding.tvNoResult.visibility = View.GONE
        fragmentSearchInGroupChatBinding.rvSearchResult.visibility = View.VISIBLE
        searchInGroupChatListAdapter?.appendDataList(searchResult)
        updateDataList()
    }

    /**
     * Hides the keyboard on every change, and restores the blank action bar title when the
     * fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DisplayUtils.getInstance().hideKeyboard(view)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * Reapplies the action bar on every resume.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * Removes the first unjoined entry with the same id as the updated group, then updates the
     * adapter row at the given position.
     */
    private fun updateGroup(group: Groups, position: Int) {
        runOnUIThread {
            val count = ObjectHelper.getSize(unjoinedFeedGroupList)
            var i = 0
            while (i < count) {
                val id = unjoinedFeedGroupList?.get(i)?.id
                if (ObjectHelper.isExactlySame(id, group.id)) {
                    unjoinedFeedGroupList?.removeAt(i)
                    break
                }
                i++
            }
            Logger.d("joined at index -1")
            searchInGroupChatListAdapter?.updateFeedGroup(group, position)
            updateDataList()
        }
    }

    /**
     * Updates the group's join status in the adapter. If that leaves no rows, the no-result
     * message shows.
     */
    private fun updateGroupStatus(group: Groups) {
        runOnUIThread {
            searchInGroupChatListAdapter?.updateJoinedGroupStatus(group)
            updateDataList()
            if ((searchInGroupChatListAdapter?.itemCount ?: 0) == 0) {
                showNoData()
            }
        }
    }
}
