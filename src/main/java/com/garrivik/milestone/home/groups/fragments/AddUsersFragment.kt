/*
 * Lets the user pick people who are not yet members of a group and add them to it. The view model
 * is created in onViewCreated and its channel is consumed on an IO coroutine, with each data model
 * passed to updateUI on the main context, which routes it to the progress, list, error or result
 * handlers. Pages are requested through loadNonGroupMembers with the shared currentPage counter
 * and searchText, from the first view setup, the search box and the endless scroll listener.
 * Picked users are kept in mSelectedUsers and mirrored in a horizontal strip, and the add button
 * sends their ids through addUsers. Leaving with a non-empty selection first asks for
 * confirmation.
 */
package com.garrivik.milestone.home.groups.fragments

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.RefreshGroupMembersEvent
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.home.groups.adapters.UsersSelectedAdapter
import com.garrivik.milestone.home.groups.datamodels.AddGroupUsersDataModel
import com.garrivik.milestone.home.groups.viewmodelfactory.AddGroupUsersViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.AddGroupUsersViewModel
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * Acts as its own click listener for the add button and as the AddUsersAdapter action listener, so
 * row callbacks such as onUserSelected and openUserProfile arrive here.
 */
class AddUsersFragment : BaseFragment(),
    View.OnClickListener,
    AddUsersAdapter.OnUsersActionsListener,
    BackAndTitleOnly, HandleBackPress {

    private lateinit var mErrorTxtView: SCTextView
    private var mAddUsersAdapter: AddUsersAdapter? = null
    private lateinit var mLoadingBar: ProgressCardView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mUsersView: RecyclerView
    /**
     * Id of the target group, read from the GROUP_ID argument in onCreate; it stays empty when
     * that argument is absent and is passed unchanged to every load and add request.
     */
    var mGroupId: String = ""
    /**
     * Users picked for adding; null until the first selection in onUserSelected, and a non-empty
     * set is what triggers the discard confirmation on back.
     */
    private var mSelectedUsers: HashSet<SpotUser>? = null
    private var mUsersSelectedAdapter: UsersSelectedAdapter? = null
    private lateinit var mUsersSelectedView: RecyclerView
    private lateinit var mUserSelectedCount: SCTextView
    private lateinit var mAddToGroupLayout: RelativeLayout
    private lateinit var mUserSelectedLayout: RelativeLayout
    private lateinit var mLine: View
    private lateinit var mAddToGroupTxt: SCTextView
    /**
     * Current search query, shared by the menu's search view, page loads, showProgress and
     * setupActionBar; an empty value means no filter.
     */
    var searchText: String = ""
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Next page number to request; each call passes currentPage++, so the value sent is the old
     * one and the field moves one ahead (0 is sent, field becomes 1).
     */
    var currentPage = 0
    /**
     * Set to null in onDestroyView, which makes the next onViewCreated fetch it again from
     * ViewModelProvider.
     */
    var mViewModel: AddGroupUsersViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            if (containsKey(GROUP_ID)) {
                // Only read when the key exists, so mGroupId keeps its empty default otherwise.
                mGroupId = getString(GROUP_ID, "")
            }
        }
        // Needed so onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_add_users, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before consumeData, which returns at once if mViewModel is still null and then
        // never listens to the channel.
        initViewModel()
        consumeData()
        mUsersView = view.findViewById(R.id.users_view)
        mUserSelectedLayout = view.findViewById(R.id.user_selected_layout)
        mUserSelectedCount = view.findViewById(R.id.selected_count_text)
        mUsersSelectedView = view.findViewById(R.id.selected_users_list)
        mLine = view.findViewById(R.id.line)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mLoadingBar = view.findViewById(R.id.loading_bar)
        mErrorTxtView = view.findViewById(R.id.error_text)
        mAddToGroupLayout = view.findViewById(R.id.add_to_group_layout)
        mAddToGroupTxt = view.findViewById(R.id.add_to_group_txt)
        // Clicks on the add text reach onClick through this fragment.
        mAddToGroupTxt.setOnClickListener(this)
        // Hidden until the first user is selected; showHideUsersSelectedLayout shows it again.
        mUserSelectedLayout.visibility = View.GONE
        // Runs after all findViewById calls because it wires adapters and the scroll listener to
        // these views.
        initUsersSelectedView()
        setTheme()
        // Starts paging again from the first page each time the view is created; scrollListener is
        // null on a first creation, so the reset only affects one kept from before.
        currentPage = 0
        scrollListener?.resetState()
        // Requests page 0 with the current query and leaves currentPage at 1 for the next scroll
        // load.
        mViewModel?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
    }

    override fun onDestroyView() {
        // Drops the reference while the view is gone; calls that use mViewModel?. do nothing until
        // onViewCreated sets it again.
        mViewModel = null
        super.onDestroyView()
    }

    /**
     * this function is used to load onCreateOptionsMenu
     * @param menu on menu to be inflated
     * @param inflater on inflater to set up menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add_group_member, menu)
        val searchView = menu.findItem(R.id.item_search).actionView as SearchView
        // Restores a query kept across menu rebuilds, for example after setupActionBar invalidates
        // the menu, so the search box reopens expanded with the same text.
        if (ObjectHelper.isNotEmpty(searchText)) {
            searchView.setQuery(searchText, false)
            searchView.isIconified = false
        } else {
            searchView.isIconified = true
        }
        // Empty hint and Integer.MAX_VALUE width let the expanded search box fill the toolbar.
        searchView.queryHint = ""
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnSearchClickListener {
            // Blanks the title while the search box is open so it does not sit behind the search
            // field.
            setTitle(" ")
        }
        // Closing the search only reloads when a query was active, resetting to page 0 of the
        // unfiltered list; returning false leaves the default collapse to the SearchView.
        searchView.setOnCloseListener {
            if (!ObjectHelper.isEmpty(searchText)) {
                searchText = ""
                currentPage = 0
                mViewModel?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
            }
            setTitle(getString(R.string.text_add_users))
            false
        }
        searchView.setOnQueryTextListener(object : DebounceQueryTextListener() {
            override fun search(query: String, isSubmit: Boolean) {
                // A new, non-empty query resets paging and loads page 0 for it; a repeat of the
                // current query is skipped. For example searchText "an" and query "ann" loads,
                // query "ann" again does not.
                if (!ObjectHelper.isExactlySame(searchText, query) && !ObjectHelper.isEmpty(query)) {
                    searchText = query
                    currentPage = 0
                    // The debounced listener may call search off the main thread, so the load is
                    // posted to the UI thread.
                    runOnUIThread {
                        mViewModel?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
                    }
                } else if (ObjectHelper.isEmpty(query)) {
                    currentPage = 0
                    searchText = query
                    runOnUIThread {
                        mViewModel?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
                    }
                }
            }
        })
    }

    /**
     * this function is used to set up theme for the views
     */
    fun setTheme() {
        // Applies AppTheme colours at runtime to the add bar, count text, divider, add text and
        // progress spinner; it needs the views found in onViewCreated.
        ColoriseUtil.coloriseViewBackground(
            mAddToGroupLayout,
            AppTheme.getInstance(mAddToGroupLayout.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            mUserSelectedCount,
            AppTheme.getInstance(mUserSelectedCount.context).lightGreyTertiaryTextColor
        )
        ColoriseUtil.coloriseBackgroundView(mLine, AppTheme.getInstance(mLine.context).tertiaryLightColor)
        ColoriseUtil.coloriseText(mAddToGroupTxt, AppTheme.getInstance(mAddToGroupTxt.context).primaryColor)
        mProgressBar.indeterminateTintList =
            (ColorStateList.valueOf(AppTheme.getInstance(mProgressBar.context).primaryColor))
    }

    /**
     * this function is used to initialize view model
     */
    private fun initViewModel() {
        // Builds the factory only when no view model is held; ViewModelProvider scoped to this
        // fragment then returns the stored instance while the fragment lives.
        if (mViewModel == null) {
            val feedGroupService = FeedGroupService.getInstance() as IFeedGroupService
            val userService = UserService.getInstance() as IUserService
            val addGroupUsersViewModelFactory = AddGroupUsersViewModelFactory(
                feedGroupService,
                userService,
                coroutineContextProvider
            )
            mViewModel = ViewModelProvider(this, addGroupUsersViewModelFactory).get(AddGroupUsersViewModel::class.java)
        }
    }

    /**
     * This function consumed data updated in AddGroupUsersViewModel and updates the UI
     */
    private fun consumeData() {
        // Receives on the IO dispatcher and switches to the main context for each item, because
        // updateUI touches views.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val channel = mViewModel?.subscribeChannel ?: return@launch
            // consumeEach keeps receiving until the channel is closed or the lifecycleScope is
            // cancelled.
            channel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    updateUI(it as AddGroupUsersDataModel)
                }
            }
        }
    }

    /**
     * This function updates UI corresponding to the data modal
     * @param dataModel data model to be updated in UI
     */
    private fun updateUI(dataModel: AddGroupUsersDataModel) {
        // Each AddGroupUsersDataModel subtype maps to one handler; the cast in consumeData assumes
        // every channel item is of this type.
        when (dataModel) {
            is AddGroupUsersDataModel.ShowProgress -> {
                showProgress(dataModel.currentPage)
            }

            is AddGroupUsersDataModel.HideProgress -> {
                hideProgress()
            }

            is AddGroupUsersDataModel.OnGroupNonMemberList -> {
                onGroupNonMemberList(dataModel.users, dataModel.pageNumber, dataModel.searchText)
            }

            is AddGroupUsersDataModel.ShowErrorMessage -> {
                showErrorMessage(dataModel.message)
            }

            is AddGroupUsersDataModel.OnUsersAdded -> {
                onUsersAdded(dataModel.addedMembers)
            }

            is AddGroupUsersDataModel.OnAddUsersError -> {
                onAddUsersError(dataModel.errorMessage)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_to_group_txt -> {
                // Dimmed and disabled to block repeat submissions while the request runs.
                // onUsersAdded or onAddUsersError enables it again.
                mAddToGroupTxt.alpha = 0.4F
                mAddToGroupTxt.isEnabled = false
                addUsersToGroup()
            }
        }
    }

    /**
     * This function calls check for changes function when back key is pressed
     */
    override fun handleBack() {
        // Called by the host for the back key; may finish the fragment or show the confirmation
        // dialog.
        checkForChangesAndDismiss()
    }

    /**
     * This function is used to add users to group
     */
    private fun addUsersToGroup() {
        // Collects the ids of all selected users and sends them with mGroupId; if the set is null
        // or empty no request is made and the add text stays disabled from onClick, though its
        // layout is only shown while the selection is non-empty.
        if (mSelectedUsers != null) {
            if (mSelectedUsers!!.size > 0) {
                val users: MutableList<String> = ArrayList()
                for (spotUser in mSelectedUsers!!) {
                    users.add(spotUser.id)
                }
                mViewModel?.addUsers(mGroupId, users)
                // The spinner stays until onUsersAdded or onAddUsersError hides it.
                mProgressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This function is used to show error in string format
     * @param stringId error message id
     */
    override fun showErrorMessage(stringId: Int) {
        // Resolves the string resource and goes through the String variant, so both end in the
        // same long toast.
        showErrorMessage(getString(stringId))
    }

    /**
     * this function show error message in UI
     * @param message error message
     */
    override fun showErrorMessage(message: String?) {
        // Posted to the UI thread so it can be called from any thread.
        runOnUIThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }
    }

    /**
     * this function is used to show user is added successfully
     * @param addedMembers is number of users added to the group
     */
    private fun onUsersAdded(addedMembers: Int) {
        // A positive count means success: the toast uses the singular text for exactly 1 and the
        // plural text otherwise, so 3 shows "3 " followed by the plural string.
        if (addedMembers > 0) {
            mProgressBar.visibility = View.GONE
            if (addedMembers == 1) {
                Toast.makeText(
                    activity,
                    addedMembers.toString() + " " + getString(R.string.user_added_successfully),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    addedMembers.toString() + " " + getString(R.string.users_added_successfully),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Posts the count on the bus so subscribers can refresh the group's member list before
            // this screen closes.
            BusProvider.getInstance().post(RefreshGroupMembersEvent(addedMembers))
            view?.let { DisplayUtils.getInstance().hideKeyboard(it) }
            mAddToGroupTxt.alpha = 1.0F
            mAddToGroupTxt.isEnabled = true
            // Finishes only while attached, since finishCurrentFragment needs the activity.
            if (activity != null) {
                finishCurrentFragment()
            }
        } else {
            // A count of 0 or less shows no message; it only hides the spinner and re-enables the
            // add text so the user can try again.
            mProgressBar.visibility = View.GONE
            mAddToGroupTxt.alpha = 1.0F
            mAddToGroupTxt.isEnabled = true
        }
    }

    /**
     * This function to show message when there is error to add users to the group
     * @param errorMessage error message as string
     */
    private fun onAddUsersError(errorMessage: String?) {
        // A null message shows no toast; the button is enabled again either way.
        if (errorMessage != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }
        mProgressBar.visibility = View.GONE
        mAddToGroupTxt.alpha = 1.0F
        mAddToGroupTxt.isEnabled = true
    }

    /**
     * this function is used to load non group members
     * @param users list of spot users
     * @param pageNumber int tell loading page of list
     * @param searchText search string if search used
     */
    private fun onGroupNonMemberList(users: ArrayList<SpotUser>, pageNumber: Int, searchText: String?) {
        // An empty first page means nothing to show: with no query it is the no-members state,
        // with a query the no-result state; an empty later page changes nothing.
        if (pageNumber == 0 && ObjectHelper.isEmpty(users)) {
            if (ObjectHelper.isEmpty(searchText)) {
                onNoNewUsersToAdd()
            } else {
                onNoUserFoundInSearch()
            }
        } else if (!ObjectHelper.isEmpty(users)) {
            // A non-empty page clears an earlier empty state and shows the list again.
            if (mErrorTxtView.visibility == View.VISIBLE) {
                mErrorTxtView.visibility = View.GONE
            }
            if (mUsersView.visibility != View.VISIBLE) {
                mUsersView.visibility = View.VISIBLE
            }
            // Marks incoming users whose id matches a selected user, so selections survive new
            // pages and new searches; ids are compared because each page brings new SpotUser
            // objects.
            if (mSelectedUsers != null) {
                if (mSelectedUsers!!.size > 0) {
                    for (spotUser in mSelectedUsers!!) {
                        for (user in users) {
                            if (ObjectHelper.isSame(spotUser.id, user.id)) {
                                user.isSelected = true
                            }
                        }
                    }
                }
            }
            // Page 0 replaces the adapter's list, any later page is appended; for example a new
            // search sends page 0 and wipes earlier results.
            if (pageNumber == 0) {
                mAddUsersAdapter?.initUsers(users)
            } else {
                mAddUsersAdapter?.appendUsers(users)
            }
        }
    }

    /**
     * this function check for if there is any changes to discard before dismissing the fragment
     */
    private fun checkForChangesAndDismiss() {
        // Any selected user counts as unsaved, so the user must confirm before leaving; otherwise
        // the keyboard is hidden and the fragment finishes straight away.
        if (mSelectedUsers != null && mSelectedUsers!!.size > 0) {
            showConfirmationDialog()
        } else {
            runOnUIThread {
                view?.let { DisplayUtils.getInstance().hideKeyboard(it) }
                if (activity != null) {
                    finishCurrentFragment()
                }
            }
        }
    }

    /**
     * this function shows alert dialog when user tries to exit the screen without saving
     */
    private fun showConfirmationDialog() {
        // The null parent inflates the dialog layout without attaching it; the AlertDialog hosts
        // it through setView.
        val layout: ViewGroup? = null
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, layout, false)
        val title = view.findViewById<TextView>(R.id.tv_alert_title)
        val message = view.findViewById<TextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
        title.text = getString(R.string.confirm)
        message.text = getString(R.string.text_group_member_discard)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        // Yes discards the selection by closing the screen, hiding the keyboard first; No only
        // closes the dialog and keeps the selection.
        builder.setPositiveButton(R.string.yes) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            runOnUIThread {
                this.view?.let { DisplayUtils.getInstance().hideKeyboard(it) }
                if (activity != null) {
                    finishCurrentFragment()
                }
            }
        }
        builder.setNegativeButton(R.string.no) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        // Not cancelable, so a tap outside or back cannot close it without a choice.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // Button colours are set after show(), since the dialog's buttons are only available once
        // it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(view.context).primaryColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(view.context).greyTextColor)
    }

    /**
     * this function get called when fragment is called on resume everytime fragment comes to state resume
     */
    override fun onResume() {
        super.onResume()
        // Re-applies the action bar every time the fragment resumes, which also restores the
        // search or the title.
        setupActionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden does not get onResume, so the action bar is
        // set here too.
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * this function is used to set up action bar
     */
    override fun setupActionBar() {
        super.setupActionBar()
        // With an active query the menu is rebuilt so onCreateOptionsMenu reopens the search box;
        // without one the normal title is shown.
        if (ObjectHelper.isNotEmpty(searchText)) {
            activity?.invalidateOptionsMenu()
        } else {
            setTitle(getString(R.string.text_add_users))
        }
    }

    /**
     * This function is used to show no user is there to add to the group
     */
    private fun onNoNewUsersToAdd() {
        // Hides this fragment's menu, including search, because the group has no one left to add;
        // onNoUserFoundInSearch makes it visible again.
        setMenuVisibility(false)
        mErrorTxtView.visibility = View.VISIBLE
        // Reads the field searchText, not the argument that onGroupNonMemberList checked; the two
        // can differ if the query changed before the result arrived.
        if (ObjectHelper.isEmpty(searchText)) {
            mErrorTxtView.text = getString(R.string.no_members_in_spot)
        } else {
            mErrorTxtView.text = getString(R.string.no_member_found_search)
        }
    }

    /**
     * this function is used to show on user is there in search result
     */
    private fun onNoUserFoundInSearch() {
        // Keeps the menu visible so the user can change or clear the query, and hides the list so
        // old results do not stay under the message.
        setMenuVisibility(true)
        mErrorTxtView.text = getString(R.string.no_member_found_search)
        mErrorTxtView.visibility = View.VISIBLE
        mUsersView.visibility = View.GONE
    }

    /**
     * this function is used to open user profile
     * @param user is spot user object to be open
     */
    override fun openUserProfile(user: SpotUser?) {
        // Opens the profile only while attached, passing the user under the "extra_user_info" key.
        if (activity != null && isAdded) {
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", user)
            FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
        }
    }

    /**
     * this function is used to inform about user selection change
     * @param isSelected tell selection change
     * @param selectedUser tells user who selection changed
     */
    override fun onUserSelected(isSelected: Boolean, selectedUser: SpotUser) {
        // The set is created lazily on the first selection.
        if (mSelectedUsers == null) {
            mSelectedUsers = HashSet()
        }
        // Keeps the row flag in step with the set, so later pages and the adapter show the same
        // state.
        selectedUser.isSelected = isSelected
        if (isSelected) {
            mSelectedUsers!!.add(selectedUser)
            mUsersSelectedAdapter?.onUserSelected(selectedUser)
            // Scrolls the strip to the last index, size minus one; with 3 selected that is
            // position 2, where the new chip is assumed to be added.
            mUsersSelectedView.scrollToPosition(mSelectedUsers!!.size - 1)
        } else {
            mSelectedUsers!!.remove(selectedUser)
            mUsersSelectedAdapter?.onUserRemoved(selectedUser)
        }
        // Updates the count text and the visibility of the strip and add bar after each change.
        showHideUsersSelectedLayout()
    }

    /**
     * this function is used to initialize users selected view
     */
    private fun initUsersSelectedView() {
        // Nested scrolling is turned off for both lists.
        mUsersSelectedView.isNestedScrollingEnabled = false
        mUsersView.isNestedScrollingEnabled = false
        val selectedLayoutManager = LinearLayoutManager(mUsersSelectedView.context)
        selectedLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Both adapters are null when there is no context, and every later adapter call uses ?.
        // for that case.
        mUsersSelectedAdapter = context?.let {
            UsersSelectedAdapter(
                it,
                AppTheme.getInstance(it),
                DisplayUtils.getInstance()
            )
        }
        mUsersSelectedView.layoutManager = selectedLayoutManager
        mUsersSelectedView.adapter = mUsersSelectedAdapter
        mUsersSelectedView.addOnItemClickListener(object : OnItemClickListener {
            // Tapping a chip in the strip deselects that user everywhere: clears the flag, removes
            // from the set, refreshes the row in the main list and drops the chip.
            override fun onItemClicked(position: Int, view: View) {
                val user = mUsersSelectedAdapter?.selectedUser(position)
                if (user != null) {
                    user.isSelected = false
                    // A chip can only exist after onUserSelected has created the set, so it is not
                    // null here.
                    mSelectedUsers!!.remove(user)
                    mAddUsersAdapter?.onUserSelectionChange(user)
                    mUsersSelectedAdapter?.onUserRemoved(user)
                    showHideUsersSelectedLayout()
                }
            }
        })

        val layoutManager = LinearLayoutManager(mUsersView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mUsersView.layoutManager = layoutManager
        mAddUsersAdapter = context?.let {
            AddUsersAdapter(
                "ADD_USERS", it,
                AppTheme.getInstance(it),
                GenericSpotThemeImpl.getInstance(it),
                SpotHomeUtilsMemoryCache.getInstance(),
                DisplayUtils.getInstance()
            )
        }
        mAddUsersAdapter?.usersActionsListener = this
        mUsersView.adapter = mAddUsersAdapter
        mUsersView.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val user = mAddUsersAdapter?.selectedUser(position)
                if (user != null) {
                    // Toggles the row flag and redraws only that row with the "CHECK_CHANGED"
                    // payload; only users whose isCurrentMember is false are passed to
                    // onUserSelected, so current members never enter the selection set.
                    user.isSelected = !user.isSelected
                    mAddUsersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    if (!user.isCurrentMember) {
                        onUserSelected(user.isSelected, user)
                    }
                }
            }
        })
        scrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager,
            EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM
        ) {
            // Ignores the page argument and sends currentPage, so scroll loads follow the same
            // counter that searches reset to 0.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                Logger.d("load more: $page")
                mViewModel?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
            }
        }
        // Added once here, and reset in onViewCreated when paging starts again.
        mUsersView.addOnScrollListener(scrollListener!!)


    }

    /**
     * this function is used to show hide users selected layout
     */
    private fun showHideUsersSelectedLayout() {
        // Shows the strip and add bar only while at least one user is selected; the count text
        // uses a plural resource, so 1 and 5 get their matching wording.
        if (mSelectedUsers == null) {
            mUserSelectedLayout.visibility = View.GONE
        }
        if (mSelectedUsers!!.size > 0) {
            mUserSelectedLayout.visibility = View.VISIBLE
            val resources = activity?.resources
            val text = resources?.getQuantityString(
                R.plurals.users_selected, mSelectedUsers!!.size, mSelectedUsers!!.size
            )
            mUserSelectedCount.text = text
            mAddToGroupLayout.visibility = View.VISIBLE
        } else {
            mUserSelectedLayout.visibility = View.GONE
            mAddToGroupLayout.visibility = View.GONE
        }
    }

    /**
     * this function is used to show progress in UI
     */
    private fun showProgress(currentPage: Int) {
        // Page 0 without a query shows the full loading card; page 0 during a search shows no new
        // indicator so the results are not covered; later pages show the small spinner under the
        // list.
        if (currentPage == 0) {
            if (ObjectHelper.isEmpty(searchText)) {
                mLoadingBar.visibility = View.VISIBLE
                mProgressBar.visibility = View.GONE
            }
        }
        else {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * this function is used to hide progress in UI
     */
    override fun hideProgress() {
        // Hides both indicators and is posted to the UI thread so it can be called from any
        // thread.
        runOnUIThread {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Argument key read in onCreate for the group id.
         */
        const val GROUP_ID: String = "groupId"
        /**
         * Creates the fragment without arguments, so mGroupId stays empty unless the caller adds a
         * GROUP_ID argument or sets the field.
         */
        fun newInstance(): AddUsersFragment {
            return AddUsersFragment()
        }
    }
}
