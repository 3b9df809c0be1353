/*
 * Shows a paged, searchable list of users in a RecyclerView and lets the user open a profile or a
 * chat, start a dial or email intent, or confirm blocking someone. Lists arrive through
 * UserViewModel LiveData: addObservers passes browse results to onUserListReceived and gathers
 * search pages in searchMemberList before setSearchUserList shows them. The fields currentPage,
 * isLoading, isLastPage and searchText are state shared by the menu callbacks, the pagination
 * listener and the observers. The pagination listener advances currentPage and calls
 * fetchMemberList when searchText is empty, or getSearchListFromApi when it is not. Opened with
 * FROM_WHERE equal to FROM_CHAT, it hides the manage-users item, skips the admin-details request,
 * and opens a chat instead of a profile on tap.
 */
package com.garrivik.milestone.user.directory

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.listener.PaginationScrollListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.manageuser.ManageUserFragment
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.user.viewmodel.UserViewModel
import com.garrivik.milestone.user.viewmodel.UserViewModelFactory
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentUserDirectoryBinding

import kotlin.annotation.AnnotationRetention

import kotlinx.coroutines.launch

/**
 * Besides the fragment lifecycle, it takes the adapter's callbacks (onCallClick, onBlockClick,
 * onEmailClick, updateMatchFound) and handleBack from HandleBackPress.
 */
class UserDirectoryFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener,
    UserDirectoryAdapter.OnMatchFound, HandleBackPress, UserDirectoryAdapter.OnItemClickListener {

    /**
     * Read once in onCreate from the arguments and only ever compared with "FROM_CHAT" to pick
     * between chat and directory behaviour.
     */
    private var fromWhere: String? = null

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException, so every use sits in onViewCreated or later.
     */
    private lateinit var binding: FragmentUserDirectoryBinding

    private var hasInvitationPermission: Boolean = false
    /**
     * Stays false until permManageLiveData delivers a value through displayManageUser;
     * onPrepareOptionsMenu, updateManageUserVisibility and the search close listener read it.
     */
    private var hasManageUserPermission: Boolean = false

    /**
     * These three stay null until onCreateOptionsMenu runs, which is why every use goes through a
     * safe call.
     */
    private var mMenuItemSearch: MenuItem? = null
    private var mMenuItemManage: MenuItem? = null
    private var searchView: SearchView? = null

    /**
     * Built in initializeRecyclerView and set to null in onDestroyView; setupAdapter builds a new
     * one when it finds null.
     */
    private var mUserDirectoryAdapter: UserDirectoryAdapter? = null

    // Store a member variable for the listener
    private var scrollListener: PaginationScrollListener? = null

    /**
     * Pagination state. isLoading blocks further page requests while one is pending, and
     * isLastPage turns true once a page holds fewer than 20 users. currentPage is zero-based: a
     * result for page 0 replaces the list, and a result for any later page is appended.
     */
    var isLoading = false
    var isLastPage = false
    var currentPage: Int = 0

    private lateinit var userViewModel: UserViewModel

    /**
     * Holds every search page received so far, because setSearchUserList replaces the adapter
     * contents as a whole rather than appending.
     */
    private val searchMemberList = mutableListOf<SpotUser>()
    /**
     * Null or empty means browse mode, and anything else means search mode; this choice routes
     * pagination, menu visibility and onHiddenChanged.
     */
    var searchText: String? = ""
    /**
     * Holds the Boolean flag of the last onUserListLiveData pair, so the observer can tell when
     * that flag goes from true to false.
     */
    private var showingFromDb: Boolean = false
    /**
     * Set by onBlockClick before the dialog opens, so a later result from deleteUserLiveData
     * removes this user.
     */
    private var selectedUser: SpotUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true) //to customise action bar
        // With no arguments, fromWhere stays null and the screen acts as a plain directory.
        fromWhere = arguments?.getString("FROM_WHERE")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUserDirectoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. initViewModel must run before addObservers and fetchMemberListDb,
        // which touch the lateinit userViewModel. initView builds the adapter before any observer
        // delivers a list, because those calls go through a safe call on the adapter and would do
        // nothing without it.
        setupActionBar()
        initViewModel()
        initView()
        setThemeUI()
        addObservers()
        fetchMemberListDb()
        if (ObjectHelper.isNotSame(
                fromWhere,
                "FROM_CHAT"
            )
        ) {
            // Admin details are only requested outside the chat flow.
            userViewModel.getAdminDetails(spotId = getSpotId(), userId = getUserId())
        }
        registerForContextMenu(binding.rvUserList)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_user_directory, menu)

        mMenuItemSearch = menu.findItem(R.id.item_search)
        mMenuItemManage = menu.findItem(R.id.item_manage_users)

        // The cast requires item_search in menu_user_directory to carry a SearchView action view.
        searchView = mMenuItemSearch?.actionView as SearchView
        searchView?.queryHint = ""
        // An unlimited max width lets the expanded search field fill the whole toolbar.
        searchView?.maxWidth = Integer.MAX_VALUE

        // setupActionBar invalidates the menu on each resume, so the menu is rebuilt often. This
        // restores an active query into the new SearchView. The query is set before the text
        // listener is attached, so restoring it starts no new search.
        if (ObjectHelper.isEmpty(searchText)) {
            searchView?.isIconified = true
        } else {
            searchView?.isIconified = false
            searchView?.setQuery(searchText, false)
        }

        if (ObjectHelper.isExactlySame(
                fromWhere,
                "FROM_CHAT"
            )
        ) {
            setMenuItemVisibility(mMenuItemManage, false)
        } else {
            setMenuItemVisibility(mMenuItemManage, true)
        }

        // Expanding the search hides the manage item and blanks the title so the field has the bar
        // to itself.
        searchView?.setOnSearchClickListener {
            setMenuItemVisibility(mMenuItemSearch, true)
            setMenuItemVisibility(mMenuItemManage, false)
            setTitle(" ")
        }
        // Closing the search clears searchText and currentPage, so onPrepareOptionsMenu and the
        // pagination listener work in browse mode again. Returning false lets SearchView run its
        // default collapse.
        searchView?.setOnCloseListener {
            setMenuItemVisibility(mMenuItemSearch, true)
            if (ObjectHelper.isExactlySame(
                    fromWhere,
                    "FROM_CHAT"
                )
            ) {
                setMenuItemVisibility(mMenuItemManage, false)
            } else {
                setMenuItemVisibility(mMenuItemManage, hasManageUserPermission)
            }

            if (!ObjectHelper.isEmpty(searchText)) {
                searchText = null
                currentPage = 0
            }
            setTitle(getString(R.string.user_directory))
            false
        }

        searchView?.setOnQueryTextListener(object : DebounceQueryTextListener() {

            override fun search(query: String, isSubmit: Boolean) {

                // A new non-empty query restarts the search at page 0. For example, typing "an"
                // and then "ann" sends two page-0 requests, while sending "ann" again sends none.
                if (!ObjectHelper.isExactlySame(searchText, query) && !ObjectHelper.isEmpty(query)) {
                    searchText = query
                    currentPage = 0
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        getSearchListFromApi(query, currentPage)
                    }

                } else if (ObjectHelper.isEmpty(query)) {
                    currentPage = 0
                    searchText = query
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        DisplayUtils.getInstance().hideKeyboard(mMenuItemSearch?.actionView)
                        // Page 0 is requested and currentPage is still 0 when the response
                        // arrives, so onUserListReceived replaces the adapter contents and the
                        // next scroll requests page 1.
                        fetchMemberList(currentPage)
                    }
                }
            }
        })
    }

    /**
     * The non-null assertion relies on initializeRecyclerView having built the adapter; the search
     * item appears in browse mode only when the list has at least one row.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (ObjectHelper.isEmpty(searchText)) {
            setMenuItemVisibility(
                mMenuItemSearch,
                mUserDirectoryAdapter!!.itemCount > 0
            )
            setMenuItemVisibility(mMenuItemManage, hasManageUserPermission)
        } else {
            searchView?.isIconified = false
            setMenuItemVisibility(mMenuItemSearch, true)
            setMenuItemVisibility(mMenuItemManage, false)
        }
    }

    /**
     * The result of super is always returned, so the manage tap still passes to the default
     * handling after the fragment is loaded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_manage_users) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity, ManageUserFragment::class.java,
                null, true, false
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The fragment only finishes once the options menu exists, because the search action view is
     * needed to hide the keyboard first.
     */
    override fun handleBack() {
        if (mMenuItemSearch?.actionView != null) {
            DisplayUtils.getInstance().hideKeyboard(mMenuItemSearch?.actionView)
            finishCurrentFragment()
        }
    }

    /**
     * Both ids come from the shared memory cache and may be null; fetchMemberListDb skips its
     * request when the spot id is null.
     */
    private fun getSpotId(): String? {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    }

    private fun getUserId(): String? {
        return SpotHomeUtilsMemoryCache.getInstance().userId
    }

    /**
     * Called from initView and again from displayManageUser once the permission is known.
     */
    private fun updateManageUserVisibility() {
        if (ObjectHelper.isExactlySame(
                fromWhere,
                "FROM_CHAT"
            )
        ) {
            setMenuItemVisibility(mMenuItemManage, false)
        } else {
            setMenuItemVisibility(mMenuItemManage, hasManageUserPermission)
        }
    }

    /**
     * Scoped to this fragment, so the same UserViewModel instance is returned again after a
     * configuration change; the factory supplies its services and repository.
     */
    private fun initViewModel() {
        userViewModel = ViewModelProvider(
            this, UserViewModelFactory(
                SpotApiService.getInstance(), UserService.getInstance(), coroutineContextProvider,
                UserRepository.instance
            )
        )[UserViewModel::class.java]
    }

    private fun setThemeUI() {
        applyThemeStatusBarColor(AppTheme.getInstance(activity).primaryDarkColor)
        ColoriseUtil.coloriseBackgroundView(
            binding.rvUserList,
            AppTheme.getInstance(context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            binding.tvNoMember,
            AppTheme.getInstance(binding.tvNoMember.context).darkTextColor
        )
        // MULTIPLY tints the indeterminate spinner drawable with the theme's primary color.
        binding.pbLoading.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(
                AppTheme.getInstance(context).primaryColor,
                PorterDuff.Mode.MULTIPLY
            )
    }

    private fun initView() {
        updateManageUserVisibility()
        initializeRecyclerView()
    }

    /**
     * A true value means the user was deleted and false means blocked; only the toast text
     * differs, and in both cases selectedUser is removed from the list.
     */
    private fun deleteUserFromList(forDelete: Boolean) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (forDelete) {
                displayToastMsg(getString(R.string.member_deleted_successfully))
            } else {
                displayToastMsg(getString(R.string.member_block_succesfully))
            }
            mUserDirectoryAdapter?.removeMemberFromList(selectedUser)
        }
    }

    private fun makeUserAdmin() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            val toastMsg = getString(R.string.make_admin_successfully)
            selectedUser!!.isOrgAdmin = true
            mUserDirectoryAdapter!!.updateAdminText(selectedUser)
            displayToastMsg(toastMsg)
        }
    }

    private fun removeUserAdmin() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            val toastMsg = getString(R.string.remove_admin_successfully)
            selectedUser!!.isOrgAdmin = false
            mUserDirectoryAdapter!!.updateAdminText(selectedUser)
            displayToastMsg(toastMsg)
        }
    }

    /**
     * Builds the adapter only if it is missing, then replaces its contents with the whole list
     * given.
     */
    private fun setupAdapter(userList: List<SpotUser>) {
        if (mUserDirectoryAdapter == null) {
            mUserDirectoryAdapter = UserDirectoryAdapter(
                this, fromWhere,
                SpotHomeUtilsMemoryCache.getInstance(), requireContext()
            )
            binding.rvUserList.adapter = mUserDirectoryAdapter
        }
        mUserDirectoryAdapter?.setMemberList(userList)
    }

    /**
     * An empty result still goes through setupAdapter so that old rows are cleared before the "no
     * users found" text appears.
     */
    private fun setSearchUserList(searchUserList: List<SpotUser>) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (!ObjectHelper.isEmpty(searchUserList)) {
                updateMatchFound(true)
                setupAdapter(searchUserList)
                binding.bottomPbLoading.visibility = View.GONE
            } else {
                setupAdapter(searchUserList)
                updateMatchFound(false)
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. Nothing is sent when the query is null.
     * The bottom spinner shows only for pages after 0, since a page-0 result replaces the list.
     */
    private fun getSearchListFromApi(searchText: String?, currentPage: Int) {
        searchText?.apply {
            if (currentPage == 0) {
                binding.bottomPbLoading.visibility = View.GONE
            } else {
                binding.bottomPbLoading.visibility = View.VISIBLE
            }
            userViewModel.getUserList(
                pageNumber = currentPage,
                searchText = searchText
            )
        }
    }

    private fun fetchMemberListDb() {
        getSpotId()?.run {
            userViewModel.getAllUserList(this)
        }
    }

    /**
     * itemCount is read before clearData, so clearing a filled list still takes the "has rows"
     * branch. For example, with 30 rows on page 0 and a network connection, the rows are cleared,
     * but the list stays visible with the bottom spinner rather than the full-screen loader.
     */
    private fun fetchMemberList(pageNumber: Int) {
        val itemCount = mUserDirectoryAdapter?.itemCount ?: 0
        if (pageNumber == 0 && itemCount > 0 && NetworkUtils.getInstance().isNetworkConnected) {
            mUserDirectoryAdapter?.clearData()
        }
        // Set before the request so the pagination listener makes no second call;
        // onUserListReceived or the offline timeout clears it.
        isLoading = true
        if (itemCount == 0) {
            binding.grpLoading.visibility = View.VISIBLE
            binding.rvUserList.visibility = View.GONE
            setMenuItemVisibility(mMenuItemSearch, false)
            binding.tvNoMember.visibility = View.GONE
            binding.bottomPbLoading.visibility = View.GONE
        } else {
            binding.grpLoading.visibility = View.GONE
            binding.rvUserList.visibility = View.VISIBLE
            setMenuItemVisibility(mMenuItemSearch, true)
            binding.tvNoMember.visibility = View.GONE
            binding.bottomPbLoading.visibility = View.VISIBLE
        }
        if (NetworkUtils.getInstance().isNetworkConnected) {
            userViewModel.getUserList(
                pageNumber = pageNumber,
            )
        } else {
            Toast.makeText(
                context,
                R.string.no_internet_conn,
                Toast.LENGTH_SHORT
            ).show()
            // The loaders and isLoading are only reset after the delay, and the request is not
            // retried on its own. For pageNumber 0 the rollback below gives -1, so the next scroll
            // asks for page 0 again.
            setTimeoutForLoader()
            // currentPage equals pageNumber here, so this rolls it back by one; the next scroll
            // requests the page that was not fetched.
            currentPage = pageNumber - 1
        }

    }

    /**
     * Offline fallback: after 10 s (10000 ms) the loaders are hidden and isLoading is
     * cleared, so scrolling can trigger pagination again. Nothing is posted if the network came
     * back meanwhile.
     */
    private fun setTimeoutForLoader() {
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            notLeakyHandler.postDelayed({
                binding.bottomPbLoading.visibility = View.GONE
                binding.grpLoading.visibility = View.GONE
                isLoading = false
            }, 10000)
        }
    }

    /**
     * The layout manager is shared with the pagination listener, which receives the fragment's
     * isLoading and isLastPage through the two overrides below.
     */
    private fun initializeRecyclerView() {
        val linearLayoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.rvUserList.layoutManager = linearLayoutManager

        scrollListener = object : PaginationScrollListener(linearLayoutManager) {
            override fun loadMoreItems() {
                SCLogsManager.getSCLogger().logInfo("UsersList request from pagination")
                // The page number is raised before the request, so after page 0 the first
                // load-more asks for page 1.
                currentPage += 1

                if (ObjectHelper.isEmpty(searchText)) {
                    fetchMemberList(currentPage)
                } else {
                    // Set here because getSearchListFromApi does not set isLoading itself, while
                    // fetchMemberList does.
                    this@UserDirectoryFragment.isLoading = true
                    getSearchListFromApi(searchText, currentPage)
                }
            }

            override fun isLastPage(): Boolean {
                return this@UserDirectoryFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@UserDirectoryFragment.isLoading
            }
        }

        // Add the scroll listener to RecyclerView
        binding.rvUserList.addOnScrollListener(scrollListener!!)

        binding.rvUserList.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                DisplayUtils.getInstance().hideKeyboard(mMenuItemSearch?.actionView)
                // A position the adapter cannot map is only logged.
                val user = mUserDirectoryAdapter?.getUserAtPosition(position)
                if (user != null) {
                    SCLogsManager.getSCLogger()
                        .logInfo("clicked on user. userId ${user.id} userName ${user.name}")
                    if (ObjectHelper.isExactlySame(
                            fromWhere,
                            "FROM_CHAT"
                        )
                    ) {
                        // no chat with oneself
                        if (ObjectHelper.isExactlySame(
                                UserRepository.instance.currentUserId,
                                user.id
                            )
                        ) {
                            return
                        }
                        openChatProfile(user)

                    } else {
                        // The profile screen receives the whole user under extra_user_info.
                        val args = Bundle()
                        args.putParcelable("extra_user_info", user)

                        FragmentUtils.getInstance().loadUserProfile(requireActivity(), args)
                    }
                } else {
                    SCLogsManager.getSCLogger().logDebug("User object null")
                }
            }
        })

        // Creating the adapter here, during onViewCreated, is what the non-null assertion in
        // onPrepareOptionsMenu relies on.
        mUserDirectoryAdapter = UserDirectoryAdapter(
            this, fromWhere,
            SpotHomeUtilsMemoryCache.getInstance(), requireContext()
        )
        binding.rvUserList.adapter = mUserDirectoryAdapter
    }

    /**
     * The chat screen gets the target id, name, image and the full user object. isBlocked is
     * always false and fromDirectory is always true on this path.
     */
    private fun openChatProfile(user: SpotUser) {
        val args = Bundle()
        args.putString("targetUsersId", user.id)
        args.putString("groupName", user.name)
        args.putParcelable("newUserObject", user)
        args.putBoolean("isBlocked", false)
        args.putBoolean("fromDirectory", true)
        args.putString("userProfileImage", user.profileImage)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity?, ChatFragment::class.java,
            args, true, BaseApplication.configDetails.isEmbeddedMode
        )
    }

    override fun onPause() {
        DisplayUtils.getInstance().hideKeyboard(mMenuItemSearch?.actionView)
        super.onPause()
    }

    /**
     * setupActionBar invalidates the menu, so the search state is restored again through
     * onCreateOptionsMenu.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    private fun hideProgressBar() {
        // Posting puts the hide after the current main-thread work, so it runs after the
        // visibility changes made in the same pass.
        notLeakyHandler.post {
            binding.grpLoading.visibility = View.GONE
        }
    }

    /**
     * The scroll listener is removed and the adapter dropped together with the view, so a
     * recreated view builds a new adapter through initializeRecyclerView.
     */
    override fun onDestroyView() {
        scrollListener?.apply {
            binding.rvUserList.removeOnScrollListener(this)
        }

        // release adapter reference
        mUserDirectoryAdapter = null
        removeObserver()
        super.onDestroyView()
    }

    private fun addObservers() {
        // Every observer is bound to viewLifecycleOwner, so no callback reaches a destroyed
        // binding.
        userViewModel.toastMessageLiveData.observe(viewLifecycleOwner) { s -> displayToastMsg(s) }
        userViewModel.deleteUserLiveData
            .observe(viewLifecycleOwner) { b -> deleteUserFromList(b) }
        userViewModel.permManageLiveData.observe(viewLifecycleOwner) { b ->
            displayManageUser(
                b
            )
        }
        userViewModel.permBlockLiveData.observe(viewLifecycleOwner) { b ->
            hasBlockPermission(
                b
            )
        }
        userViewModel.onUserListLiveData
            .observe(viewLifecycleOwner) { pair: Pair<Boolean, List<SpotUser>> ->
                if (showingFromDb && !pair.first) {
                    mUserDirectoryAdapter?.clearData()
                }
                showingFromDb = pair.first
                if (!pair.first || ObjectHelper.isNotEmpty(pair.second)) {
                    onUserListReceived(pair.second)
                }
            }
        userViewModel.onSearchUserListLiveData
            .observe(viewLifecycleOwner) { pair: Pair<List<SpotUser>, Int> ->
                val userList = pair.first
                // The page number comes with the result, and this local value shadows the
                // currentPage field, which is left unchanged.
                val currentPage = pair.second
                isLoading = false
                // Example: page 0 brings 20 users and page 1 brings 5, so searchMemberList holds
                // 25 and isLastPage becomes true.
                isLastPage = ObjectHelper.getSize(userList) < 20
                if (currentPage == 0) {
                    searchMemberList.clear()
                }
                searchMemberList.addAll(userList)
                setSearchUserList(searchMemberList)

            }
    }

    private fun removeObserver() {
        userViewModel.toastMessageLiveData.removeObservers(viewLifecycleOwner)
        userViewModel.permManageLiveData.removeObservers(viewLifecycleOwner)
        userViewModel.permBlockLiveData.removeObservers(viewLifecycleOwner)
        userViewModel.onUserListLiveData.removeObservers(viewLifecycleOwner)
        userViewModel.onSearchUserListLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onClick(view: View) {}

    /**
     * Hides the search item together with the list, since there is nothing to search.
     */
    private fun setNoMembersLayout(showNoMember: Boolean) {
        if (showNoMember) {
            binding.rvUserList.visibility = View.GONE
            setMenuItemVisibility(mMenuItemSearch, false)
            binding.tvNoMember.visibility = View.VISIBLE
        } else {
            binding.rvUserList.visibility = View.VISIBLE
            setMenuItemVisibility(mMenuItemSearch, true)
            binding.tvNoMember.visibility = View.GONE
        }
    }

    /**
     * Called by the adapter through OnMatchFound and by setSearchUserList; it only toggles the
     * empty-state text and leaves the list as it is.
     */
    override fun updateMatchFound(matchFound: Boolean) {
        if (matchFound) {
            binding.tvNoMember.visibility = View.GONE
        } else {
            binding.tvNoMember.visibility = View.VISIBLE
            binding.tvNoMember.text = getString(R.string.no_users_found)
        }

    }

    /**
     * Only ACTION_TYPE_BLOCK fills in the button text, title and message.
     */
    private fun onConfirmationDialog(@ActionType actionType: Int, user: SpotUser) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val title = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
        val message = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        var actionText: String? = ""
        when (actionType) {
            ACTION_TYPE_BLOCK -> {
                actionText = getString(R.string.block)
                title.setText(R.string.sure_block_user)
                message.setText(R.string.msg_block)
            }
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(dialogView)
        // The network is checked when the button is pressed. Offline, a toast is shown and the
        // dialog closes without sending any block request.
        builder.setPositiveButton(actionText) { dialogInterface, _ ->
            if (NetworkUtils.getInstance().isNetworkConnected) {
                when (actionType) {
                    ACTION_TYPE_BLOCK -> {
                        userViewModel.blockUser(
                            blockUserId = user.id,
                            currentUserId = getUserId(),
                            currentSpotId = getSpotId()
                        )
                    }
                }
            } else if (activity != null) {
                Toast.makeText(
                    activity,
                    R.string.no_internet_conn,
                    Toast.LENGTH_SHORT
                ).show()
            }
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }

        // With cancelable set to false, back presses and outside taps do not close the dialog, so
        // one of the two buttons must be chosen.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The buttons are colored after show() because AlertDialog.getButton returns null until
        // the dialog has been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(dialog.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(dialog.context).greyTextColor)
    }

    /**
     * When the fragment is shown again, the action bar is set up again. Any active search is
     * dropped and page 0 is fetched again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // No view means nothing has been created yet, so there is nothing to refresh.
            if (view == null) {
                return
            }
            setupActionBar()
            if ((mUserDirectoryAdapter?.itemCount ?: 0) > 0) {
                mMenuItemSearch?.isVisible = true
            }
            if (!ObjectHelper.isEmpty(searchText)) {
                searchText = null
                currentPage = 0
                // Same as in the empty-query path: page 0 is fetched and currentPage is left
                // at 0.
                fetchMemberList(currentPage)
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.user_directory))
        activity?.invalidateOptionsMenu()
    }

    /**
     * The permission is stored first so that later menu rebuilds in onPrepareOptionsMenu see it,
     * and the item is then updated on the main dispatcher.
     */
    private fun displayManageUser(hasPermission: Boolean) {
        SCLogsManager.getSCLogger().logDebug("has manage user permission: $hasPermission")
        hasManageUserPermission = hasPermission
        lifecycleScope.launch(coroutineContextProvider.main) {
            updateManageUserVisibility()
        }
    }

    private fun displayToastMsg(msg: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The flag is stored on the adapter, so it only takes effect if the adapter exists when the
     * value arrives.
     */
    private fun hasBlockPermission(hasPermission: Boolean) {
        SCLogsManager.getSCLogger().logDebug("has block user permission: $hasPermission")
        SCLogsManager.getSCLogger().logDebug("adapter: $mUserDirectoryAdapter")
        lifecycleScope.launch(coroutineContextProvider.main) {
            mUserDirectoryAdapter?.hasBlockPermission = hasPermission
        }
    }

    private fun hasDeletePermission(hasPermission: Boolean) {
        SCLogsManager.getSCLogger().logDebug("has delete user permission: $hasPermission")
        SCLogsManager.getSCLogger().logDebug("adapter: $mUserDirectoryAdapter")
        lifecycleScope.launch(coroutineContextProvider.main) {
            mUserDirectoryAdapter?.hasDeletePermission = hasPermission
        }
    }

    private fun hasRoleChangePermission(hasPermission: Boolean) {
        SCLogsManager.getSCLogger().logDebug("has role change permission: $hasPermission")
        SCLogsManager.getSCLogger().logDebug("adapter: $mUserDirectoryAdapter")
        lifecycleScope.launch(coroutineContextProvider.main) {
            mUserDirectoryAdapter?.hasRoleChangePermission = hasPermission
        }
    }

    override fun onCallClick(user: SpotUser) {
        openCall(user)
    }

    /**
     * The user is remembered before the dialog opens, so the later delete or block result knows
     * which row to remove.
     */
    override fun onBlockClick(user: SpotUser) {
        selectedUser = user
        onConfirmationDialog(ACTION_TYPE_BLOCK, user)
    }

    override fun onEmailClick(user: SpotUser) {
        openEmail(user)
    }

    /**
     * ACTION_SENDTO with a mailto URI offers only apps that handle email, shown through a chooser.
     */
    private fun openEmail(spotUser: SpotUser) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:${spotUser.email}")
        }
        startActivity(Intent.createChooser(intent, "title"))
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    private fun openCall(spotUser: SpotUser) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${spotUser.mobileNumber}")
        }

        startActivity(intent)
    }

    /**
     * Clears isLoading and sets isLastPage from the 20-item threshold, then replaces the list for
     * page 0 or appends for later pages. Example: currentPage 2 with 7 users appends them and sets
     * isLastPage, which ends pagination. An empty page only shows the no-members layout when the
     * adapter is already empty, so the rows already shown stay put. Any exception is logged, not
     * thrown.
     */
    private fun onUserListReceived(userList: List<SpotUser>) {
        try {
            isLoading = false
            binding.bottomPbLoading.visibility = View.GONE
            isLastPage = ObjectHelper.getSize(userList) < 20
            hideProgressBar()
            if (!userList.isEmpty()) {
                setNoMembersLayout(false)
                if (currentPage == 0) {
                    mUserDirectoryAdapter?.setMemberList(userList)
                } else {
                    mUserDirectoryAdapter?.addMemberList(userList)
                }
            } else {
                val itemCount = mUserDirectoryAdapter?.itemCount ?: 0
                if (itemCount == 0) {
                    setNoMembersLayout(true)
                    SCLogsManager.getSCLogger().logInfo("Seams like there is no user in spot")
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger()
                .logError(e)
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ACTION_TYPE_BLOCK)
    annotation class ActionType

    companion object {
        private const val ACTION_TYPE_BLOCK = 1001
    }
}
