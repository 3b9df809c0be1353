/*
 * Shows a paged, searchable list of a group's members and lets an admin add members, delete a
 * member, or grant and revoke admin rights. The group id and admin flag come from the fragment
 * arguments. Once the view exists, a ViewModel is created, a coroutine starts reading its channel,
 * and page 0 is requested. Each request sends a page number and the current search text to the
 * ViewModel. Replies arrive as GroupMemberListDataModel items, and updateUI turns them into
 * adapter changes, toasts and progress changes. The currentPage counter is shared by all request
 * paths; each path passes currentPage++, and new searches, refresh events and returning to the
 * screen reset it to 0.
 */
package com.garrivik.milestone.home.groups.fragments

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GroupMemberDeletedEvent
import com.garrivik.milestone.events.RefreshGroupMembersEvent
import com.garrivik.milestone.events.SelectedUserEvent
import com.garrivik.milestone.home.groups.adapters.GroupMemberListAdapter
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel
import com.garrivik.milestone.home.groups.viewmodelfactory.GroupMemberListViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.GroupMemberListViewModel
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * Reads the "groupId", "isAdmin" and "groupOwnerId" arguments. Registers the member RecyclerView
 * for context menus, so delete and admin actions arrive through onContextItemSelected.
 */
class GroupMemberListFragment : BaseFragment(), BackAndTitleOnly, AdapterView.OnItemClickListener {
    /**
     * Null until initViewModel runs in onViewCreated; every call goes through ?., so a request
     * made before then is silently dropped.
     */
    private var mViewModel: GroupMemberListViewModel? = null
    /**
     * Group id for which api had to be called to get member list
     */
    var groupId: String? = null
        private set
    private var mRecyclerView: RecyclerView? = null
    /**
     * Set to null in onDestroyView; setUserList builds a new adapter when it finds this null.
     */
    private var groupMemberListAdapter: GroupMemberListAdapter? = null
    private var tvNoMember: SCTextView? = null
    private var pbBottom: ProgressBar? = null
    private var grpProgressBar: View? = null
    /**
     * The filter sent with every fetch. Closing the search, resuming or unhiding with a non-empty
     * value sets it to null and reloads unfiltered.
     */
    private var searchText: String? = ""
    /**
     * Next page number to request. Every call site passes currentPage++, so the current value is
     * sent and the counter moves on: after a reset to 0, the first fetch sends 0 and leaves 1, and
     * the next scroll load sends 1 and leaves 2.
     */
    private var currentPage = 0
    private var mMenuItemSearch: MenuItem? = null
    private var mSearchView: SearchView? = null
    /**
     * Controls the add-users menu item, deleting members, opening the add-users screen and the
     * adapter's admin mode.
     */
    private var mIsAdmin = false
    private var mGroupOwnerId: String? = ""
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Holds the channel collector so consumeData does not start a second one while the first is
     * still active.
     */
    private var consumeJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            groupId = bundle.getString("groupId")
            // isAdmin and groupOwnerId keep their defaults (false and "") when the key is absent.
            if (bundle.containsKey("isAdmin")) {
                mIsAdmin = bundle.getBoolean("isAdmin")
            }
            if (bundle.containsKey("groupOwnerId")) {
                mGroupOwnerId = bundle.getString("groupOwnerId")
            }
        }
        // Without this, onCreateOptionsMenu is never called, and the search and add items never
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.group_member_listing, container,
            false
        )
        // Views must be looked up before initializeRecyclerView and initView run, because both use
        // these fields.
        mRecyclerView = view.findViewById(R.id.rv_member_list)
        grpProgressBar = view.findViewById(R.id.grp_loading)
        pbBottom = view.findViewById(R.id.bottom_pb_loading)
        val pbtop = view.findViewById<ProgressBar>(R.id.pb_loading)
        // Tints the top loading indicator with a fixed colour using multiply blending.
        pbtop.indeterminateDrawable
            .setColorFilter(-0x686869, PorterDuff.Mode.MULTIPLY)
        tvNoMember = view.findViewById(R.id.tv_no_members)
        // Uses mIsAdmin, which onCreate has already read from the arguments, and starts the list
        // with an empty adapter and no permissions.
        initializeRecyclerView()
        setupActionBar()
        initView()
        mRecyclerView?.let { registerForContextMenu(it) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyThemeStatusBarColor(
            AppTheme.getInstance(
                activity
            ).primaryDarkColor
        )
        // Order matters: the ViewModel must exist before consumeData reads its channel, and the
        // collector is started before the first request is sent.
        initViewModel()
        consumeData()
        // Requests page 0 and leaves currentPage at 1 for the first scroll load.
        fetchMemberList(currentPage++)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_group_member_list, menu)
        val addItem = menu.findItem(R.id.item_add_users)
        // Only admins see the add-users item.
        addItem.isVisible = mIsAdmin
        mMenuItemSearch = menu.findItem(R.id.item_search)
        mSearchView = mMenuItemSearch?.actionView as SearchView
        mSearchView?.queryHint = ""
        // Lets the expanded search field use the full toolbar width.
        mSearchView?.maxWidth = Int.MAX_VALUE
        // When the search expands, the add item is hidden and the title is blanked to make room
        // for the field.
        mSearchView?.setOnSearchClickListener { //show to search
            setMenuItemVisibility(mMenuItemSearch, true)
            setMenuItemVisibility(addItem, false)
            setTitle(" ")
        }
        // On close, the add item returns if the user is an admin. An active filter is dropped and
        // page 0 is reloaded unfiltered.
        mSearchView?.setOnCloseListener { //hide to search
            setMenuItemVisibility(mMenuItemSearch, true)
            setMenuItemVisibility(addItem, mIsAdmin)
            if (!ObjectHelper.isEmpty(
                    searchText
                )
            ) {
                searchText = null
                currentPage = 0
                fetchMemberList(currentPage++)
            }
            setTitle(getString(R.string.member_list))
            // Returning false lets SearchView run its default close handling.
            false
        }
        mSearchView?.setOnQueryTextListener(object : DebounceQueryTextListener() {
            override fun search(query: String, isSubmit: Boolean) {
                // A new non-empty query restarts paging from page 0 with that filter. The handling
                // is posted to the UI thread, where paging state and view visibility are changed.
                runOnUIThread {
                    // Three cases. A new non-empty query filters from page 0, so typing "ann"
                    // after "an" refetches. An empty query always reloads page 0 unfiltered. A
                    // repeat of the same non-empty query does nothing.
                    if (!ObjectHelper.isExactlySame(
                            searchText,
                            query
                        ) && !ObjectHelper.isEmpty(query)
                    ) {
                        searchText = query
                        currentPage = 0
                        fetchMemberList(currentPage++)
                    } else if (ObjectHelper.isEmpty(
                            query
                        )
                    ) {
                        currentPage = 0
                        searchText = query
                        fetchMemberList(currentPage++)
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // No action here; the SearchView expands itself.
            R.id.item_search -> {}
            R.id.item_add_users -> openGroupAddUsers()
        }
        // Both cases still return the superclass result, so the selection is not reported as
        // handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called from onCreateView, onResume and onHiddenChanged, so the title is restored whenever
     * the screen returns.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.member_list))
    }

    private fun initView() {
        ColoriseUtil.coloriseBackgroundView(
            mRecyclerView,
            AppTheme.getInstance(
                context
            ).tertiaryLightColor
        )
        setTitle(getString(R.string.member_list))
        ColoriseUtil.coloriseText(
            tvNoMember, AppTheme.getInstance(
                tvNoMember?.context
            ).darkTextColor
        )
    }

    private fun initializeRecyclerView() {
        val mLayoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL, false
        )
        mRecyclerView?.layoutManager = mLayoutManager
        groupMemberListAdapter = GroupMemberListAdapter(
            ArrayList(), null, mIsAdmin,
            AppTheme.getInstance(context), DisplayUtils.getInstance()
        )
        mRecyclerView?.adapter = groupMemberListAdapter
        scrollListener = object : EndlessRecyclerViewScrollListener(
            (mLayoutManager),
            EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM
        ) {
            // The listener's page argument is only logged. The page actually sent comes from
            // currentPage, so the fragment counter is the one source of page numbers.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Logger.d("page: $page")
                fetchMemberList(currentPage++)
            }
        }
        mRecyclerView?.addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)
    }

    override fun onPause() {
        super.onPause()
        // The bus is registered only between onResume and onPause, so @Subscribe handlers run only
        // while the fragment is resumed.
        BusProvider.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        BusProvider.getInstance().register(this)
        setupActionBar()
        // Coming back with a filter active drops it and reloads page 0 unfiltered.
        if (!ObjectHelper.isEmpty(searchText)) {
            searchText = null
            currentPage = 0
            fetchMemberList(currentPage++)
        }
    }

    override fun onDestroyView() {
        // The next SetUserList reply creates a fresh adapter and attaches it.
        groupMemberListAdapter = null
        DisplayUtils.getInstance().hideKeyboard(mSearchView)
        super.onDestroyView()
    }

    @Subscribe
    fun refreshGroupMembers(refreshGroupMembersEvent: RefreshGroupMembersEvent?) {
        // Ignores the event unless the fragment is added and has a view and an activity.
        if (view != null && isAdded && activity != null) {
            runOnUIThread {
                currentPage = 0
                // This is the only place the scroll listener's own paging state is cleared
                // alongside the counter, so scroll loads can start again after a refresh.
                scrollListener?.resetState()
                fetchMemberList(currentPage++)
            }
        }
    }

    @Subscribe
    fun selectUser(selectedUserEvent: SelectedUserEvent) {
        // Opens the profile of the user carried by the event, passed as a parcelable under
        // "extra_user_info".
        val bundle = Bundle()
        bundle.putParcelable(
            "extra_user_info",
            selectedUserEvent.user
        )
        FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
    }

    /**
     * Posted to the UI thread because it runs from channel replies; it switches between the list
     * and the no-members text.
     */
    private fun setNoMembersLayout(showNoMember: Boolean) {
        runOnUIThread {
            if (showNoMember) {
                mRecyclerView?.visibility = View.GONE
                tvNoMember?.visibility = View.VISIBLE
            } else {
                mRecyclerView?.visibility = View.VISIBLE
                tvNoMember?.visibility = View.GONE
            }
        }
    }

    fun fetchMemberList(page: Int) {
        // Page 0 shows the full-screen loader and hides the list. Later pages keep the list
        // visible and show the bottom loader. Replies then set the final visibility through
        // HideProgress and SetNoMembersLayout.
        if (page == 0) {
            grpProgressBar?.visibility = View.VISIBLE
            pbBottom?.visibility = View.GONE
            mRecyclerView?.visibility = View.GONE
        } else {
            grpProgressBar?.visibility = View.GONE
            pbBottom?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.VISIBLE
        }
        tvNoMember?.visibility = View.GONE
        // A local copy lets the null check smart-cast the mutable property. No request is sent
        // when it is null.
        val groupId = groupId
        if (groupId != null) mViewModel?.fetchMemberList(groupId, page, searchText)
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
        val bundle = Bundle()
        FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
    }

    private fun userDelete(user: SpotUser?) {
        // Acts only for an admin, with the view and activity present and a user that has a
        // non-empty id. There is no confirmation step, unlike the admin actions.
        if (view == null || activity == null || !isAdded || !mIsAdmin || user == null || ObjectHelper.isEmpty(
                user.id
            )
        ) {
            return
        }
        val deleteMembers: MutableList<String> = ArrayList()
        deleteMembers.add(user.id)
        // Sends a one-element list of ids. Success comes back as OnGroupMemberDeleted.
        mViewModel?.addDeleteGroupMembers(groupId, deleteMembers, null)
    }

    private fun openGroupAddUsers() {
        // Checked again here even though the menu item is hidden for non-admins.
        if (!mIsAdmin) {
            return
        }
        if (activity != null) {
            val bundle = Bundle()
            bundle.putString(
                "groupId",
                groupId
            )
            if (activity != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity,
                    AddUsersFragment::class.java,
                    bundle,
                    true,
                    true
                )
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        var wantToCloseDrawer = true
        // The menu item's groupId is used as the adapter position to find the user.
        val itemId = item.groupId
        val user = groupMemberListAdapter?.getUserAtPosition(itemId)
        // Context menu item ids: 0 delete member, 1 remove admin, 2 make admin
        when (item.itemId) {
            0 -> {
                userDelete(user)
            }
            // Admin changes go through a confirmation dialog first; user deletion does not.
            1 -> if (user != null) onConfirmationDialog(
                REMOVE_ADMIN,
                user
            )
            2 -> if (user != null) onConfirmationDialog(
                MAKE_ADMIN,
                user
            )
            else -> wantToCloseDrawer = super.onContextItemSelected(item)
        }
        // True for the three handled ids; any other id returns whatever the superclass returns.
        return wantToCloseDrawer
    }

    private fun onGroupMemberDeleted(event: GroupMemberDeletedEvent) {
        // An event with an empty removedUserId is ignored, with no toast and no list change.
        if (!ObjectHelper.isEmpty(event.removedUserId)) {
            showInfoMessage(getString(R.string.member_deleted_successfully))
            runOnUIThread { groupMemberListAdapter?.removeUser(event.removedUserId) }
        }
    }

    private fun initViewModel() {
        if (mViewModel == null) {
            // Scoped to this fragment, so the same ViewModel is returned across view recreation.
            // The null check skips the provider lookup when one is already held.
            mViewModel =
                ViewModelProvider(this, GroupMemberListViewModelFactory(FeedGroupService.getInstance(), ChatService.getInstance(), coroutineContextProvider)).get(
                    GroupMemberListViewModel::class.java
                )
        }
    }

    /**
     * Consuming data from The View Model channel which sends UI data
     */
    private fun consumeData() {
        // Guards against a second collector when the view is created again while the first is
        // still running.
        if (consumeJob?.isActive == true) return
        // Reads on the io dispatcher and switches to main for each item. consumeEach ends when the
        // channel closes, and lifecycleScope cancels the job when the fragment is destroyed. Any
        // element that is not a GroupMemberListDataModel throws at the cast.
        consumeJob = lifecycleScope.launch(coroutineContextProvider.io) {
            mViewModel?.subscribeChannel?.consumeEach {
                withContext(coroutineContextProvider.main) {
                    updateUI(it as GroupMemberListDataModel)
                }
            }
        }
    }

    internal fun updateUI(groupMemberListDataModel: GroupMemberListDataModel) {
        // Each reply variant maps to exactly one handler; the results of make-admin and
        // remove-admin requests from the confirmation dialog arrive here too.
        when (groupMemberListDataModel) {
            is GroupMemberListDataModel.ShowInfoMessage -> showInfoMessage(groupMemberListDataModel.message)
            is GroupMemberListDataModel.OnGroupMemberDeleted -> onGroupMemberDeleted(groupMemberListDataModel.event)
            is GroupMemberListDataModel.SetUserList -> setUserList(
                groupMemberListDataModel.userList,
                groupMemberListDataModel.groupMemberPermissions,
                groupMemberListDataModel.pageNumber
            )
            is GroupMemberListDataModel.SetNoMembersLayout -> setNoMembersLayout(groupMemberListDataModel.showNoMember)
            is GroupMemberListDataModel.HideProgress -> hideProgress()
            is GroupMemberListDataModel.MakeGroupAdminSuccess -> makeGroupAdminSuccess(groupMemberListDataModel.userId)
            is GroupMemberListDataModel.MakeRemoveGroupAdminFailure -> makeRemoveGroupAdminFailure(groupMemberListDataModel.error)
            is GroupMemberListDataModel.RemoveGroupAdminSuccess -> removeGroupAdminSuccess(groupMemberListDataModel.userId)
        }
    }

    private fun setUserList(
        userList: ArrayList<SpotUser>?,
        groupMemberPermissions: HashMap<String, GroupMemberResponse>?,
        pageNumber: Int
    ) {
        runOnUIThread {
            // A null list changes nothing. With no adapter (after onDestroyView), a new one is
            // built from this list. Otherwise page 0 replaces the contents and later pages append.
            // groupMemberPermissions must be non-null whenever an adapter already exists, or the
            // !! throws.
            if (userList != null) if (groupMemberListAdapter == null) {
                groupMemberListAdapter = GroupMemberListAdapter(
                    userList, groupMemberPermissions, mIsAdmin,
                    AppTheme.getInstance(context), DisplayUtils.getInstance()
                )
                mRecyclerView?.adapter = groupMemberListAdapter
            } else if (pageNumber == 0) {
                groupMemberListAdapter?.setMemberList(userList, groupMemberPermissions!!)
            } else {
                groupMemberListAdapter?.addMembers(userList, groupMemberPermissions!!)
            }
        }
    }

    override fun showInfoMessage(message: String?) {
        runOnUIThread {
            Toast.makeText(
                activity, message, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Hides both loaders; the list's own visibility is left to SetNoMembersLayout.
     */
    override fun hideProgress() {
        runOnUIThread {
            grpProgressBar?.visibility = View.GONE
            pbBottom?.visibility = View.GONE
        }
    }

    private fun makeGroupAdminSuccess(userId: String) {
        runOnUIThread {
            val toastMsg = getString(R.string.make_admin_successfully)
            showToastMsg(toastMsg)
            SCLogsManager.getSCLogger().logDebug("Group admin privileges assigned successfully")
            // Updates only the matching row's admin label, without refetching.
            groupMemberListAdapter?.updateGroupAdminText(userId, true)
        }
    }

    /**
     * Shared by the make-admin and remove-admin failures; the server's error text is shown as the
     * toast.
     */
    private fun makeRemoveGroupAdminFailure(error: String) {
        runOnUIThread {
            SCLogsManager.getSCLogger()
                .logDebug("Error from Api Make/Remove admin : $error")
            showToastMsg(error)
        }
    }

    private fun removeGroupAdminSuccess(userId: String) {
        runOnUIThread {
            val toastMsg = getString(R.string.remove_admin_successfully)
            showToastMsg(toastMsg)
            SCLogsManager.getSCLogger()
                .logDebug("Group admin privileges revoked successfully")
            groupMemberListAdapter?.updateGroupAdminText(userId, false)
        }
    }

    /**
     * Shows immediately rather than posting; every shown caller already runs on the UI thread.
     */
    private fun showToastMsg(msg: String) {
        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun onConfirmationDialog(actionType: Int, user: SpotUser) {
        val layoutInflater =
            LayoutInflater.from(activity)
        val dialogView =
            layoutInflater.inflate(R.layout.layout_dialog, null, false)
        val tv_alert_title = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tv_alert_message = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tv_alert_title, AppTheme.getInstance(
                tv_alert_title.context
            ).darkTextColor
        )
        var confirmationMessage = ""
        // actionType picks the positive button label and message. Any value other than the two
        // constants leaves the label empty and the template text unchanged.
        when (actionType) {
            REMOVE_ADMIN -> {
                SCLogsManager.getSCLogger()
                    .logDebug("Showing confirmation dialog for removing User as group Admin")
                confirmationMessage = getString(R.string.remove_admin)
                tv_alert_title.setText(R.string.confirm)
                tv_alert_message.setText(R.string.sure_remove_admin_user)
            }
            MAKE_ADMIN -> {
                SCLogsManager.getSCLogger()
                    .logDebug("Showing confirmation dialog for making User as group Admin")
                confirmationMessage = getString(R.string.make_admin)
                tv_alert_title.setText(R.string.confirm)
                tv_alert_message.setText(R.string.sure_make_admin_user)
            }
        }
        val finalConfirmationMessage = confirmationMessage
        var alertDialog: AlertDialog.Builder? = null
        // Without an activity the builder stays null, and every later call, including show, does
        // nothing.
        if (activity != null) {
            alertDialog =
                AlertDialog.Builder(requireActivity())
        }
        alertDialog?.setView(dialogView)
        alertDialog?.setPositiveButton(
            finalConfirmationMessage
        ) { dialog, _ ->
            if (NetworkUtils.getInstance().isNetworkConnected) {
                when (actionType) {
                    MAKE_ADMIN -> mViewModel?.makeAdmin(groupId, user.id)
                    REMOVE_ADMIN -> mViewModel?.removeAdmin(groupId, user.id)
                }
            } else {
                SCLogsManager.getSCLogger().logDebug("No internet connection")
                val toastMsg = activity?.getString(R.string.no_internet_conn) ?: ""
                showToastMsg(toastMsg)
            }
            dialog.dismiss()
        }
        alertDialog?.setNegativeButton(
            R.string.cancel
        ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        // Only the two buttons can close the dialog.
        alertDialog?.setCancelable(false)
        val dialog = alertDialog?.create()
        dialog?.show()
        // Button colours are set after show, because AlertDialog creates its buttons only when
        // shown.
        if (dialog is androidx.appcompat.app.AlertDialog) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(dialog.context).primaryColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(
                    AppTheme.getInstance(
                        dialog.context
                    ).greyTextColor
                )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Mirrors onResume for fragments shown again after being hidden: title restored and any
        // filter dropped with a reload of page 0. It does nothing if the view is gone.
        if (!hidden) {
            if (view == null) {
                return
            }
            setupActionBar()
            if (!ObjectHelper.isEmpty(searchText)) {
                searchText = null
                currentPage = 0
                fetchMemberList(currentPage++)
            }
        }
    }

    companion object {
        /**
         * These share their values with context menu ids 1 and 2, but here they are only used as
         * dialog action types.
         */
        private const val REMOVE_ADMIN = 1
        private const val MAKE_ADMIN = 2
    }
}
