/*
 * Shows one group's pending join requests as a selectable, paged list and lets the user accept or
 * reject the selected people together. The group id comes from the fragment arguments.
 * onActivityCreated asks JoinRequestsViewModel for page 0, and later pages are requested as the
 * list reaches its bottom. Results arrive as JoinedRequestsDataModel events on the view model's
 * channel; consumeData reads them and updateUI sends each kind to its own handler. Selection is
 * kept in step across the SpotUser.isSelected flags, mSelectedUsers and the select-all label, and
 * the accept/reject bar follows whether that set is empty. After an accept or reject the list
 * reloads from page 0, and a banner shows at the bottom for three seconds.
 */
package com.garrivik.milestone.home.groups.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.home.groups.datamodels.JoinedRequestsDataModel
import com.garrivik.milestone.home.groups.viewmodelfactory.JoinRequestsViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.JoinRequestsViewModel
import com.garrivik.milestone.home.groups.views.GroupMemberAddedLayout
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * Implements View.OnClickListener so both LoadingButtons share onClick, and
 * AddUsersAdapter.OnUsersActionsListener so the adapter can report row selection and profile taps.
 */
class JoinRequestsFragment :
    BaseFragment(),
    View.OnClickListener,
    BackAndTitleOnly,
    AddUsersAdapter.OnUsersActionsListener {

    companion object {
        /**
         * Argument key read in onCreate; a missing key leaves mGroupId as an empty string.
         */
        const val GROUP_ID = "groupId"

        /**
         * A var so onViewCreated can replace it with the localized string. It lives in the
         * companion, so every instance sees the latest value. handleMenuItemClick compares the
         * menu label against it, ignoring case, to choose between select and deselect.
         */
        var SELECT_ALL = "   Select All"

        var UNSELECT_ALL = "Deselect All"
        /**
         * Sets no arguments, so the caller must put GROUP_ID into the returned fragment's
         * arguments before it is created.
         */
        fun newInstance(): JoinRequestsFragment {
            return JoinRequestsFragment()
        }
    }

    private lateinit var mSelectActionView: TextView
    /**
     * Every user loaded since the last page-0 load; it is cleared when page 0 arrives again.
     */
    private var mPendingUsers: MutableList<SpotUser> = ArrayList()
    /**
     * The same users with isSelected reset. Its size is what onUserSelected compares against, and
     * handleMenuItemClick walks it.
     */
    private var mPendingUsersModel = ArrayList<SpotUser>()
    private var mAddUsersAdapter: AddUsersAdapter? = null
    private lateinit var mGroupId: String
    /**
     * Number of the next page to request. Callers post-increment it, so a call sends the current
     * value and leaves the counter one higher.
     */
    private var pageNumber = 0
    private lateinit var mAcceptBtn: LoadingButton
    private lateinit var mRejectBtn: LoadingButton
    private lateinit var mParentLayout: ConstraintLayout
    private lateinit var mAcceptRejectLayout: LinearLayout
    private lateinit var mMembersView: RecyclerView
    private lateinit var mProgressBar: ProgressCardView
    private lateinit var mPaginationProgress: ProgressBar
    private lateinit var mErrorTxtView: SCTextView
    /**
     * Created on the first selection. Readers check isInitialized before use, and membership
     * depends on SpotUser's equals/hashCode.
     */
    private lateinit var mSelectedUsers: HashSet<SpotUser>
    /**
     * Built on first access through the factory and scoped to this fragment.
     */
    private val mViewModel: JoinRequestsViewModel by viewModels {
        JoinRequestsViewModelFactory(FeedGroupService.getInstance(), coroutineContextProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGroupId = this.arguments?.getString(
            GROUP_ID,
            ""
        ).orEmpty()
        // The options menu is registered but stays hidden until a first page with users arrives in
        // onPendingGroupMembersLoaded.
        setHasOptionsMenu(true)
        setMenuVisibility(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_join_requests, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts listening to the view model before onActivityCreated requests the first page.
        consumeData()
        SELECT_ALL = getString(R.string.select_all)
        UNSELECT_ALL = getString(R.string.deselect_all)
        mParentLayout = view.findViewById(R.id.parent_layout)
        mAcceptBtn = view.findViewById(R.id.btn_action_accept)
        mRejectBtn = view.findViewById(R.id.btn_action_reject)
        mAcceptRejectLayout = view.findViewById(R.id.accept_reject_layout)
        mMembersView = view.findViewById(R.id.member_list)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mPaginationProgress = view.findViewById(R.id.pb_page_loader)
        mErrorTxtView = view.findViewById(R.id.error_text)
        mAcceptBtn.setButtonText(getString(R.string.text_accept))
        mRejectBtn.setButtonText(getString(R.string.text_reject))
        mAcceptBtn.setTextAllCaps(false)
        mRejectBtn.setTextAllCaps(false)
        // Both buttons call onClick with themselves, so the view id decides between accept and
        // reject.
        mAcceptBtn.setButtonOnClickListener { onClick(mAcceptBtn) }
        mRejectBtn.setButtonOnClickListener { onClick(mRejectBtn) }
        mAcceptBtn.setButtonColor(
            AppTheme.getInstance(mAcceptBtn.context)
                .primaryColor
        )
        mAcceptBtn.setTextColor(AppTheme.getInstance(mAcceptBtn.context).whiteTextColor)
        mRejectBtn.setButtonColor(
            AppTheme.getInstance(mRejectBtn.context)
                .tertiaryLightColor
        )
        mRejectBtn.setTextColor(AppTheme.getInstance(mRejectBtn.context).primaryColor)
        ColoriseUtil.coloriseProgressDrawable(
            mPaginationProgress,
            AppTheme.getInstance(mPaginationProgress.context).primaryColor
        )
        setupActionBar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mProgressBar.visibility = View.VISIBLE
        // Sends page 0 and leaves pageNumber at 1 for the first scroll-triggered load.
        mViewModel.loadPendingGroupMembers(mGroupId, pageNumber++)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again through a hide/show transaction is not resumed, so the title is
        // restored here as well.
        if (!hidden) {
            setupActionBar()
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unRegisterEventBus in onDestroy.
        registerEventBus()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, and any id other than the two buttons does nothing.
        val viewId = v?.id
        if (viewId == R.id.btn_action_accept) {
            acceptRejectUsers(true)
        } else if (viewId == R.id.btn_action_reject) {
            acceptRejectUsers(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu so the inflated select_all item is not added twice.
        menu.clear()
        inflater.inflate(R.menu.menu_join_requests, menu)
        val selectAllItem: MenuItem = menu.findItem(R.id.select_all)
        // mSelectActionView is assigned only in this branch. onUserSelected and
        // handleMenuItemClick set its text, so they need this branch to have run first.
        if (selectAllItem.actionView != null) {
            mSelectActionView = selectAllItem.actionView!!.findViewById(R.id.action_text)
            mSelectActionView.text = SELECT_ALL
            // The custom action view swallows clicks, so forward them to the menu item
            selectAllItem.actionView!!.setOnClickListener {
                menu.performIdentifierAction(R.id.select_all, 0)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select_all -> {
                handleMenuItemClick()
            }
        }
        // Returns true for every item id, so the event counts as handled even for items other than
        // select_all.
        return true
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.text_joining_request))
    }

    private fun onNoPendingMembers() {
        // Removes the options menu, since there is nothing to select, and shows the error text
        // where the list was.
        setHasOptionsMenu(false)
        mProgressBar.visibility = View.GONE
        mMembersView.visibility = View.GONE
        mErrorTxtView.visibility = View.VISIBLE
    }

    private fun onUsersAccepted(acceptedMembers: Int) {
        mAcceptBtn.onStopLoading()
        mAcceptRejectLayout.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
        mMembersView.visibility = View.GONE
        // Resetting to 0 and then post-incrementing requests page 0 again, so accepted users drop
        // out of the list, and leaves the counter at 1.
        pageNumber = 0
        mViewModel.loadPendingGroupMembers(mGroupId, pageNumber++)
        // The reloaded page arrives with its flags reset by createUsersModel, so the old selection
        // is cleared to match.
        mSelectedUsers.clear()
        showUserAddedSuccessLayout(
            StringUtils.getInstance().getPluralValue(
                R.plurals.members_approved,
                acceptedMembers
            ),
            true,
            true
        )
        // Removes the banner after 3000 ms. The removal path returns early if the view has gone by
        // then.
        Handler(Looper.getMainLooper()).postDelayed(
            { showUserAddedSuccessLayout("", false, false) },
            3000
        )
    }

    /**
     * Same flow as onUsersAccepted, but it uses the rejected plural and passes approve = false, so
     * the banner gets the close icon.
     */
    private fun onUsersRejected(rejectedMembers: Int) {
        mRejectBtn.onStopLoading()
        mAcceptRejectLayout.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
        mMembersView.visibility = View.GONE
        pageNumber = 0
        mViewModel.loadPendingGroupMembers(mGroupId, pageNumber++)
        mSelectedUsers.clear()
        showUserAddedSuccessLayout(
            StringUtils.getInstance().getPluralValue(
                R.plurals.members_rejected,
                rejectedMembers
            ),
            true,
            false
        )
        Handler(Looper.getMainLooper()).postDelayed(
            { showUserAddedSuccessLayout("", false, false) },
            3000
        )
    }

    private fun onApiError(errorMessage: String) {
        // Receives an empty string when the event carries no message.
        showToast(errorMessage)
    }

    /**
     * Keeps the row flag, the selected set and the menu label in step. For example, with 3 users
     * loaded, selecting the third makes the size 3 of 3 and the label reads deselect-all;
     * unselecting one gives 2 of 3, and the label goes back to select-all.
     */
    override fun onUserSelected(
        isSelected: Boolean,
        selectedUser: SpotUser,
    ) {
        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = HashSet()
        }
        selectedUser.isSelected = isSelected
        if (isSelected) {
            mSelectedUsers.add(selectedUser)
        } else {
            mSelectedUsers.remove(selectedUser)
        }
        // Counts only the users loaded so far, not every pending request on the server.
        if (mSelectedUsers.size == mPendingUsersModel.size) {
            mSelectActionView.text = UNSELECT_ALL
        } else {
            mSelectActionView.text = SELECT_ALL
        }
        showHideUsersSelectedLayout()
    }

    override fun openUserProfile(user: SpotUser?) {
        // Does nothing once the fragment is detached. The user, which may be null, is passed under
        // the key "extra_user_info".
        if (activity != null && isAdded) {
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", user)
            FragmentUtils.getInstance().loadUserProfile(
                requireActivity(),
                bundle
            )
        }
    }

    private fun onPendingGroupMembersLoaded(
        users: ArrayList<SpotUser>,
        pageNumber: Int,
    ) {
        // An empty page is ignored entirely: the lists, progress and menu are left as they were.
        if (!ObjectHelper.isEmpty(users)) {
            // Here pageNumber is the parameter, the page the event reports, not the field. Page 0
            // replaces both lists; later pages append to them.
            if (pageNumber == 0) {
                mPendingUsers.clear()
                mPendingUsersModel.clear()
            }
            // createUsersModel sorts users in place, so mPendingUsers and the appended adapter
            // rows also get that order. Sorting only happens within one page. For example, page 0
            // with 20 users leaves 20 in each list and calls setUsersView; then page 1 with 5
            // users makes it 25 and appends 5 rows.
            createUsersModel(users)
            mPendingUsers.addAll(users)
            mProgressBar.visibility = View.GONE
            if (pageNumber == 0) {
                if (ObjectHelper.isEmpty(users)) {
                    setMenuVisibility(false)
                    onNoPendingMembers()
                } else {
                    // The select-all menu becomes visible once the first page shows users.
                    setMenuVisibility(true)
                    setUsersView(mPendingUsersModel)
                }
            } else {
                if (!ObjectHelper.isEmpty(users)) {
                    mAddUsersAdapter?.appendUsers(users)
                }
            }
        }
    }

    /**
     * The first call builds the adapter, the layout manager, the row tap handler and the endless
     * scroll listener; later calls only refresh the list. If context is null, the adapter stays
     * null, the ?. calls are skipped, and the next call tries again.
     */
    private fun setUsersView(users: ArrayList<SpotUser>) {
        mErrorTxtView.visibility = View.GONE
        mMembersView.visibility = View.VISIBLE
        if (mAddUsersAdapter == null) {
            val layoutManager = LinearLayoutManager(mMembersView.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            mAddUsersAdapter = context?.let {
                AddUsersAdapter(
                    context = it,
                    appTheme = AppTheme.getInstance(it),
                    genericSpotThemeImpl = GenericSpotThemeImpl.getInstance(it),
                    spotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance(),
                    displayUtil = DisplayUtils.getInstance()
                )
            }
            mAddUsersAdapter?.initUsers(users)
            mAddUsersAdapter?.usersActionsListener = this@JoinRequestsFragment
            mMembersView.layoutManager = layoutManager
            mMembersView.adapter = mAddUsersAdapter
            mMembersView.addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    val user: SpotUser? = mAddUsersAdapter?.selectedUser(position)
                    if (user != null) {
                        // Toggles the flag directly and notifies with the CHECK_CHANGED payload
                        // instead of asking for a full rebind.
                        user.isSelected = !user.isSelected
                        mAddUsersAdapter?.notifyItemChanged(
                            position,
                            "CHECK_CHANGED"
                        )
                        onUserSelected(user.isSelected, user)
                    }
                }
            })
            mMembersView.addOnScrollListener(
                object : EndlessRecyclerViewScrollListener(
                    layoutManager,
                    EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM
                ) {
                    // Ignores the page argument and uses the field counter. For example, after
                    // page 0 the counter is 1, so the first time the bottom is reached page 1 is
                    // sent and the counter becomes 2.
                    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                        mViewModel.loadPendingGroupMembers(
                            mGroupId,
                            pageNumber++
                        )
                    }
                }
            )
        } else {
            mAddUsersAdapter?.refreshList(users)
        }
    }

    // Reads view model events on the IO context and renders each on the main context
    private fun consumeData() {
        // Read here, on the main thread: the first read of mViewModel creates the view model, and a
        // first read on the IO thread would race the main thread's and make a second one.
        val channel = mViewModel.subscribeChannel
        // Runs until the channel closes or the fragment's lifecycleScope is cancelled.
        lifecycleScope.launch(coroutineContextProvider.io) {
            channel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    // Casts every element. Any element that is not a JoinedRequestsDataModel would
                    // throw ClassCastException.
                    updateUI(it as JoinedRequestsDataModel)
                }
            }
        }
    }

    private fun updateUI(joinRequestsDataModel: JoinedRequestsDataModel) {
        when (joinRequestsDataModel) {
            is JoinedRequestsDataModel.ShowProgress -> showProgress(joinRequestsDataModel.pageNumber)
            is JoinedRequestsDataModel.HideProgress -> hideProgress()
            is JoinedRequestsDataModel.OnNoPendingMembers -> onNoPendingMembers()
            is JoinedRequestsDataModel.OnApiError -> onApiError(joinRequestsDataModel.errorMessage ?: "")
            is JoinedRequestsDataModel.OnPendingGroupMembersLoaded -> onPendingGroupMembersLoaded(
                joinRequestsDataModel.users,
                joinRequestsDataModel.pageNumber
            )
            is JoinedRequestsDataModel.OnUsersAccepted -> onUsersAccepted(joinRequestsDataModel.acceptedMembers)
            is JoinedRequestsDataModel.OnUsersRejected -> onUsersRejected(joinRequestsDataModel.rejectedMembers)
        }
    }

    fun registerEventBus() {
        mViewModel.registerEventBus()
    }

    fun unRegisterEventBus() {
        mViewModel.unRegisterEventBus()
    }

    /**
     * Shows the accept/reject bar while at least one user is selected and hides it otherwise.
     */
    private fun showHideUsersSelectedLayout() {
        if (!::mSelectedUsers.isInitialized) {
            mAcceptRejectLayout.visibility = View.GONE
        }
        if (mSelectedUsers.isNotEmpty()) {
            mAcceptRejectLayout.visibility = View.VISIBLE
        } else {
            mAcceptRejectLayout.visibility = View.GONE
        }
    }

    private fun createUsersModel(users: ArrayList<SpotUser>) {
        if (users.isNotEmpty()) {
            // Sorts in place by SpotUser's natural ordering, then resets each flag so reloaded
            // users start unchecked.
            users.sort()
            for (user in users) {
                user.isSelected = false
                mPendingUsersModel.add(user)
            }
        }
    }

    /**
     * The current label picks the action. If 2 of 4 users are selected, the label still reads
     * select-all, so a tap selects all 4 and flips the label; a second tap clears all 4.
     */
    private fun handleMenuItemClick() {
        var isSelectAllClicked = false
        if (mSelectActionView.text.toString().equals(SELECT_ALL, ignoreCase = true)) {
            isSelectAllClicked = true
            mSelectActionView.text = UNSELECT_ALL
        } else {
            isSelectAllClicked = false
            mSelectActionView.text = SELECT_ALL
        }
        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = HashSet()
        }
        // Clearing first means a partial selection is replaced outright instead of merged.
        mSelectedUsers.clear()
        for (user in mPendingUsersModel) {
            user.isSelected = isSelectAllClicked
            if (isSelectAllClicked) {
                mSelectedUsers.add(user)
            }
        }
        // Refreshing with the whole model redraws every checkmark after the bulk flag change.
        mAddUsersAdapter?.refreshList(mPendingUsersModel)
        showHideUsersSelectedLayout()
    }

    private fun acceptRejectUsers(accept: Boolean) {
        // Does nothing when nothing is selected. Otherwise it sends the ids of the selected users
        // and starts that button's spinner. onUsersAccepted, onUsersRejected, hideProgress or
        // showToast stops the spinner.
        if (::mSelectedUsers.isInitialized && !mSelectedUsers.isEmpty()) {
            val users: ArrayList<String> = ArrayList()
            for (user in mSelectedUsers) {
                users.add(user.id)
            }
            if (accept) {
                mViewModel.acceptUsers(mGroupId, users)
                mAcceptBtn.onStartLoading()
            } else {
                mViewModel.rejectUsers(mGroupId, users)
                mRejectBtn.onStartLoading()
            }
        }
    }

    /**
     * With show = true it adds a GroupMemberAddedLayout to mParentLayout; with show = false it
     * finds the banner by id and removes it. It returns early when the view or activity is gone or
     * the fragment is detached.
     */
    private fun showUserAddedSuccessLayout(
        message: String,
        show: Boolean,
        approve: Boolean,
    ) {
        if (view == null) {
            return
        }
        if (activity == null) {
            return
        }
        if (!isAdded) {
            return
        }
        runOnUIThread {
            // Checked again because the posted block may run after the view is destroyed.
            if (view == null) {
                return@runOnUIThread
            }
            if (show) {
                val memberAddedLayout = GroupMemberAddedLayout(requireView().context)
                // ConstraintSet connections need a view id, and the removal branch finds the
                // banner by this same id.
                memberAddedLayout.id = R.id.parent
                memberAddedLayout.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                mParentLayout.addView(memberAddedLayout)
                // Stretch the banner across the parent and pin it to the bottom
                val constraintSet = ConstraintSet()
                constraintSet.clone(mParentLayout)
                constraintSet.connect(
                    memberAddedLayout.id,
                    ConstraintSet.START,
                    mParentLayout.id,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    memberAddedLayout.id,
                    ConstraintSet.END,
                    mParentLayout.id,
                    ConstraintSet.END
                )
                constraintSet.connect(
                    memberAddedLayout.id,
                    ConstraintSet.BOTTOM,
                    mParentLayout.id,
                    ConstraintSet.BOTTOM
                )
                constraintSet.connect(
                    memberAddedLayout.id,
                    ConstraintSet.TOP,
                    mParentLayout.id,
                    ConstraintSet.TOP
                )
                // With both top and bottom connected, the bias decides the vertical position; 1.0
                // places it at the bottom edge.
                constraintSet.setVerticalBias(memberAddedLayout.id, 1.0f)
                constraintSet.applyTo(mParentLayout)
                // Approvals get the done icon with 5 dp; rejections get the close icon with 10 dp.
                if (approve) {
                    memberAddedLayout.setMessageAndIcon(
                        message,
                        R.drawable.ic_done,
                        DisplayUtils.getInstance().convertDpToPixel(5f)
                    )
                } else {
                    memberAddedLayout.setMessageAndIcon(
                        message,
                        R.drawable.ic_close,
                        DisplayUtils.getInstance().convertDpToPixel(10f)
                    )
                }
            } else {
                val layout = requireView().findViewById<GroupMemberAddedLayout>(R.id.parent)
                if (layout != null) {
                    layout.visibility = View.GONE
                    (view as ViewGroup).removeView(layout)
                }
            }
        }
    }

    fun showProgress(pageNumber: Int) {
        // Page 0 uses the full-screen progress card; later pages show only the small pagination
        // loader.
        if (pageNumber == 0) {
            mProgressBar.visibility = View.VISIBLE
            mPaginationProgress.visibility = View.GONE
        } else {
            mProgressBar.visibility = View.GONE
            mPaginationProgress.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        mProgressBar.visibility = View.GONE
        mPaginationProgress.visibility = View.GONE
        // Also stops both button spinners, so a finished request never leaves a button loading.
        mAcceptBtn.onStopLoading()
        mRejectBtn.onStopLoading()
    }

    private fun showToast(errorMessage: String) {
        // Clears the loading states before the toast so the screen does not stay busy after a
        // failed request.
        mProgressBar.visibility = View.GONE
        mAcceptBtn.onStopLoading()
        mRejectBtn.onStopLoading()
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG)
            .show()
    }
}
