/*
 * Shows a searchable, paged list of users from which several can be picked into a horizontal
 * strip, then acted on with a positive and a negative button whose look, permission and click
 * handling subclasses supply. A search, a resume or a scroll to the bottom requests users through
 * loadPage or onLoadMore, and the subclass's getUsers runs the fetch. Results come back through
 * onUserList, which drops responses whose query no longer matches the search box, marks users
 * already in the selection, then replaces or appends the list. selectedUserSet is shared by both
 * adapters, the row click listeners and selectionListener. The bottom buttons show only while that
 * set is non-empty and a permission allows an action.
 */
package com.garrivik.milestone.manageuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.home.groups.adapters.UsersSelectedAdapter
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.manageuser.interfaces.BaseMangeUserOptionPresenterContract
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentManageUserOptionBinding

/**
 * Base Fragment to handle user search functionality and perform user action.
 * This class handle features including user searching and showing  positive and negative button
 * view based on use requirements
 *
 */

abstract class BaseManageUserOptionFragment : BaseFragment(), BackAndTitleOnly,
    BaseMangeUserOptionPresenterContract.View {

    /**
     * Set in onCreateView; as a lateinit it throws if any method reaches it before the view is
     * inflated.
     */
    protected lateinit var fragmentMangerUserOptionBinding: FragmentManageUserOptionBinding
    /**
     * Built in setupView only when a context is available and set to null in onDestroyView, so
     * every use goes through a safe call.
     */
    var addUsersAdapter: AddUsersAdapter? = null
    private var selectedUserAdapter: UsersSelectedAdapter? = null
    /**
     * Created in onCreateOptionsMenu. Its query text is the reference onUserList uses to reject
     * stale responses, and it is the text sent with each scroll-triggered load.
     */
    var searchView: SearchView? = null

    /**
     * Keeps the selection across searches and pages. Being a hash set, SpotUser equality decides
     * duplicates, and mapSelectedUsers relies on the same equality through indexOf.
     */
    private val selectedUserSet = hashSetOf<SpotUser>()
    private var endlessScrollListener: EndlessRecyclerViewScrollListener? = null


    // Flag used to check if the event has more data or this the last page so that no more scroll
    // event is performed for lower scroll direction
    var endReached = false
    /**
     * True when the latest loadPage asked for a page other than 0; onUserList then appends instead
     * of replacing, and showProgress uses the bottom page loader.
     */
    private var isPaginating = false

    /**
     * Checked in handleBackPress so the back stack is popped only while this fragment is
     * registered under this tag.
     */
    abstract val fragmentTagName: String

    /**
     * Called on every setupActionBar, when the search view closes and when back collapses search,
     * so the subclass's title returns after the search clears it.
     */
    abstract fun updateTitle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and searchView stays null.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        fragmentMangerUserOptionBinding =
            FragmentManageUserOptionBinding.inflate(inflater, container, false)
        return fragmentMangerUserOptionBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView creates the adapters and scroll listener that later search and result
        // callbacks depend on; the theme is applied last, after the view state is set.
        setupActionBar()
        setupListener()
        setupView()
        GenericSpotThemeImpl.getInstance(activity).manageUserOptionTheme(view)

    }


    /**
     * Handle destroy lifecycle callback
     */
    override fun onDestroyView() {
        // Runs before the adapters are set to null, because removeListener detaches the listener
        // from addUsersAdapter through that reference.
        removeListener()
        addUsersAdapter = null
        selectedUserAdapter = null
        DisplayUtils.getInstance().hideKeyboard(view)
        super.onDestroyView()
    }

    /**
     * Handle resume lifecycle callback to refresh UI.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
        // Reloads page 0 with the current query whenever the fragment resumes, guarded by the
        // ObjectHelper check on searchView.
        if (ObjectHelper.isNotEmpty(searchView)) {
            loadPage(0, searchView?.query?.toString() ?: "")
        }
    }

    /**
     * Handle fragment is visible or hidden to perform some operation if required
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment becomes visible again, the action bar and subclass title are set
            // again.
            setupActionBar()
        }
    }

    //create menu for action bar to show search option
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        // The menu item's action view must be a SearchView; any other type makes this cast throw.
        searchView = menu.findItem(R.id.item_search).actionView as SearchView
        searchView?.queryHint = ""
        // Lifts the default width cap so the expanded search field can span the toolbar.
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.setOnQueryTextListener(object : DebounceQueryTextListener() {
            // Every debounced query restarts paging: the endless listener's page count is reset
            // and page 0 is loaded. The keyboard is hidden only for an explicit submit, so typing
            // keeps it open.
            override fun search(query: String, isSubmit: Boolean) {
                runOnUIThread {
                    Logger.d("Search: $query")
                    endlessScrollListener?.resetState()
                    loadPage(0, query)
                    if(isSubmit) {
                        DisplayUtils.getInstance().hideKeyboard(searchView)
                    }
                }
            }
        })

        /**
         * On search the title is blanked, and on closing the search view
         * the title is reset
         */
        searchView?.setOnSearchClickListener {
            // Opening the search refreshes the selection strip and the bottom buttons from the
            // current selection.
            showHideUsersSelectedLayout()
            setTitle(" ")
        }
        searchView?.setOnCloseListener {
            updateTitle()
            // Returning false lets SearchView carry out its default close behaviour after the
            // title is restored.
            false
        }
    }

    /**
     * Sets up the action bar and refreshes its title.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        // The subclass title is applied after the base action bar setup.
        updateTitle()
    }

    /**
     * Handles the back press here; always consumes the event.
     */
    override fun onFragmentBackPressed(): Boolean {
        handleBackPress()
        // Returns true so the host treats back as handled here: it either collapses the search or
        // pops the fragment.
        return true
    }

    /**
     * Called by loadPage with the page number and query. Results are expected back through
     * onUserList, or through noUserFound when there are none.
     */
    abstract fun getUsers(pageNumber: Int, searchText: String = "")
    /**
     * Receives the page number counted by the endless scroll listener, together with the current
     * query.
     */
    abstract fun onLoadMore(page: Int, query: String)
    abstract fun setupPositiveButtonUi(btnPositive: LoadingButton)
    abstract fun setupNegativeButtonUi(btnNegative: LoadingButton)
    abstract fun onPositiveButtonClick()
    abstract fun onNegativeButtonClick()
    /**
     * These two flags decide whether rows can be selected (enableListSelection) and which bottom
     * buttons updateBottomViewVisibility shows.
     */
    abstract fun hasPermissionPositiveButton(): Boolean
    abstract fun hasPermissionNegativeButton(): Boolean

    /**
     * Expanded means not iconified; a null searchView counts as collapsed.
     */
    private fun isSearchExpanded(): Boolean {
        searchView?.let {
            if (!it.isIconified) {
                return true
            }
        }
        return false
    }

    /**
     * This method will display an info message to the user
     *
     * @param message to be shown
     */
    override fun showInfoMessage(message: String?) {
        runOnUIThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }
    }


    /**
     * Show loading progress
     */
    override fun showProgress() {
        // A paging load shows the small bottom loader. A first load shows the full loader only
        // when the adapter reports no users; a null adapter makes the comparison false, so nothing
        // is shown.
        if (isPaginating) {
            fragmentMangerUserOptionBinding.pbPageLoader.visibility = View.VISIBLE
        } else if (addUsersAdapter?.hasUsers() == false) {
            fragmentMangerUserOptionBinding.pbLoading.visibility = View.VISIBLE;
        }
    }

    override fun hideProgress() {
        // Hides both loaders whichever one was shown.
        runOnUIThread {
            fragmentMangerUserOptionBinding.pbLoading.visibility = View.GONE
            fragmentMangerUserOptionBinding.pbPageLoader.visibility = View.GONE
        }
    }

    /**
     * Only ids are collected. Their order follows hash set iteration, not the order in which users
     * were picked.
     */
    override fun getSelectedUserIds(): ArrayList<String> {
        val list = arrayListOf<String>()
        selectedUserSet.forEach { spotUser ->
            list.add(spotUser.id)
        }
        return list
    }


    override fun startLoadingPositiveButton() {
        // Disabling the other button while one action loads blocks a second action.
        // stopLoadingButton re-enables both.
        fragmentMangerUserOptionBinding.btnPositive.onStartLoading()
        fragmentMangerUserOptionBinding.btnNegative.setButtonEnabled(false)
    }

    override fun startLoadingNegativeButton() {
        fragmentMangerUserOptionBinding.btnNegative.onStartLoading()
        fragmentMangerUserOptionBinding.btnPositive.setButtonEnabled(false)
    }

    override fun stopLoadingButton() {
        runOnUIThread {
            fragmentMangerUserOptionBinding.btnPositive.onStopLoading()
            fragmentMangerUserOptionBinding.btnNegative.onStopLoading()
            fragmentMangerUserOptionBinding.btnPositive.setButtonEnabled(true)
            fragmentMangerUserOptionBinding.btnNegative.setButtonEnabled(true)
        }
    }

    override fun onUserList(userList: ArrayList<SpotUser>, searchText: String?) {
        // A null searchView compares as an empty query. A response for "an" arriving after the box
        // changed to "ann" is logged and dropped.
        val searchQuery = searchView?.query?.toString() ?: ""
        if (!ObjectHelper.isSame(searchText, searchQuery)) {
            SCLogsManager.getSCLogger()
                .logDebug("Not setting response, response does not match search query")
            return
        }

        // A page shorter than 20 is taken as the last one: 7 results set endReached, while exactly
        // 20 leaves it false. The flag is reset only by loading page 0.
        if (userList.size < 20) {
            endReached = true
        }
        runOnUIThread {
            fragmentMangerUserOptionBinding.rvUser.visibility = View.VISIBLE
            fragmentMangerUserOptionBinding.tvNoUser.visibility = View.GONE
            // Selection is marked before the list reaches the adapter, so rows that are already
            // selected render as checked.
            mapSelectedUsers(userList)
            // Uses the flag from the most recent loadPage call, not from the page that produced
            // this response.
            if (isPaginating) {
                addUsersAdapter?.appendUsers(users = userList)
            } else {
                addUsersAdapter?.initUsers(users = userList)
            }
        }
    }

    /**
     * This method will take care of enabling and disabling the user selection layout
     * and adapter if any of action is enabled then enable selection else disable it
     */
    private fun enableListSelection(): Boolean {
        // Selection is allowed when either action is permitted. When neither is, the list is
        // display-only.
        return hasPermissionPositiveButton() || hasPermissionNegativeButton()
    }

    /**
     * this method will load the given page; loading page 0 resets the end reached flag
     *
     * @param pageNumber  return from fetch user callback, in the search case it will be 0
     * @param searchText search query
     */
    fun loadPage(pageNumber: Int, searchText: String = "") {
        // loadPage(3, "an") sets isPaginating to true and leaves endReached unchanged. loadPage(0,
        // "") sets isPaginating to false and clears endReached.
        isPaginating = (pageNumber != 0)
        if (pageNumber == 0) {
            endReached = false
        }
        Logger.d("searchText: $searchText")
        getUsers(pageNumber, searchText)
    }

    fun removeSelectedUsers() {
        // Each selected user is removed from the search list, but selectedUserSet itself is left
        // as is. If the list ends up empty, the empty state is shown.
        for (user in selectedUserSet) {
            addUsersAdapter?.removeUser(user)
        }
        if (addUsersAdapter?.hasUsers() == false) {
            noUserFound()
        }
    }

    /**
     * Handle clear selection event. This will clear both from selected user list and searh
     * users list.
     */
    fun clearSelection() {
        // Clears the strip, the row checks and the set together, then collapses the strip and
        // hides the bottom buttons.
        selectedUserAdapter?.clearAll()
        addUsersAdapter?.clearAllSelection()
        selectedUserSet.clear()
        showHideUsersSelectedLayout()
    }

    fun handleBackPress() {
        // With search expanded, back clears the query without submitting it, collapses the view
        // and restores the title; otherwise the fragment is popped.
        if (isSearchExpanded()) {
            searchView?.apply {
                setQuery("", false)
                onActionViewCollapsed()
            }
            updateTitle()
        } else {
            if (activity != null && activity?.supportFragmentManager?.findFragmentByTag(fragmentTagName) != null) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    /**
     * this method will select searched user, if found already in the selected list.
     *
     * @param spotList
     */
    private fun mapSelectedUsers(spotList: ArrayList<SpotUser>) {
        // For each selected user found in the new page, that entry's flag is set, so a selection
        // survives new searches and pages. The cost grows with set size times page size.
        for (spotUser in selectedUserSet) {
            val index = spotList.indexOf(spotUser)
            if (index > -1) {
                spotList[index].isSelected = true
            }
        }
    }

    fun showDialog(
        title: String,
        message: String,
        positiveListener: DialogInterface.OnClickListener? = null
    ) {
        // Uses the negative button's window to dismiss the keyboard before the dialog appears.
        DisplayUtils.getInstance().hideKeyboard(fragmentMangerUserOptionBinding.btnNegative)

        val binder =
            LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false);
        val titleView = binder.findViewById<SCTextView>(R.id.tv_alert_title);
        val msg = binder.findViewById<SCTextView>(R.id.tv_alert_message);

        titleView.text = title;
        msg.text = message;


        val alertDialogBuilder =
            AlertDialog.Builder(requireActivity());
        alertDialogBuilder.setView(binder);
        // Without a caller listener, Yes just stops the button loading and dismisses. A supplied
        // listener replaces that handling, so stopLoadingButton is not called here in that case.
        if (positiveListener == null) {
            alertDialogBuilder
                .setPositiveButton(R.string.yes) { dialog, id ->
                    stopLoadingButton()
                    dialog.dismiss()
                }
        } else {
            alertDialogBuilder
                .setPositiveButton(R.string.yes, positiveListener)
        }

        // No always stops any button loading before dismissing.
        alertDialogBuilder.setNegativeButton(R.string.no) { dialog, id ->
            stopLoadingButton()
            dialog.dismiss()
        }
        // Not cancelable, so the dialog closes only through its buttons and their handlers run.
        alertDialogBuilder.setCancelable(false)

        val alertDialog = alertDialogBuilder.create()
        alertDialog.show();
        // Button colours are set after show(), because AlertDialog.getButton returns null before
        // the dialog is shown.
        ColoriseUtil.coloriseText(titleView, AppTheme.getInstance(titleView.context).getDarkTextColor())
        val theme = AppTheme.getInstance(binder.context)
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(theme.getPrimaryColor())
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(theme.getGreyTextColor())
    }

    override fun getUserId(): String {
        // Gives an empty string when the cache has no user id.
        return SpotHomeUtilsMemoryCache.getInstance().userId ?: ""
    }

    override fun getSpotId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: ""
    }

    override fun noUserFound() {
        runOnUIThread {
            // With a query present, only the list is swapped for the empty message and the strip
            // follows the selection. Without one, the top views and bottom buttons are hidden as
            // well.
            if (!ObjectHelper.isEmpty(searchView?.query)) {
                showNoMemberUiSearch()
            } else {
                showNoMemberUI()
            }
        }

    }

    override fun enableSearch(enable: Boolean) {
        runOnUIThread {
            // Toggles this fragment's menu items, which includes the search action.
            setMenuVisibility(enable)
        }
    }

    override fun showErrorMessage(message: String?) {
        runOnUIThread {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            // Shows the error, then leaves the screen via doBack.
            doBack(activity)
        }
    }

    private fun hideBottomView() {
        fragmentMangerUserOptionBinding.btnPositive.visibility = View.GONE
        fragmentMangerUserOptionBinding.btnNegative.visibility = View.GONE
        fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.GONE
        fragmentMangerUserOptionBinding.viewBg.visibility = View.GONE
    }

    private fun updateBottomViewVisibility() {
        val hasPositive = hasPermissionPositiveButton()
        val hasNegative = hasPermissionNegativeButton()
        // Example: positive permitted and negative not gives VIEW_POSITIVE_ONLY, so the positive
        // button, shadow and background show and the negative button is gone.
        val state =
            if (hasPositive && hasNegative) VIEW_ALL
            else if (hasPositive) VIEW_POSITIVE_ONLY
            else if (hasNegative) VIEW_NEGATIVE_ONLY
            else HIDE_ALL

        when (state) {
            HIDE_ALL -> {
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.GONE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.GONE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.GONE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.GONE
            }
            VIEW_ALL -> {
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.VISIBLE
            }

            VIEW_POSITIVE_ONLY -> {
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.GONE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.VISIBLE
            }

            VIEW_NEGATIVE_ONLY -> {
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.GONE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Set up listener to register click listener. Removing listener is important to avoid
     * memory leaks. Use removeListener() in ideally onDestroyView() to avoid memory leaks
     *
     * @see removeListener()
     */
    private fun setupListener() {
        // Clicks are passed to the subclass; removeListener clears them in onDestroyView.
        fragmentMangerUserOptionBinding.btnPositive.setOnClickListener {
            onPositiveButtonClick()
        }

        fragmentMangerUserOptionBinding.btnNegative.setOnClickListener {
            onNegativeButtonClick()
        }

        fragmentMangerUserOptionBinding.btnDeselectAll.setOnClickListener {
            clearSelection()
        }
    }

    /**
     * Remove registered listener.
     * Removing all the registered listener is important to avoid memory
     * leaks. This should ideally be called in onDestroyView().
     */
    private fun removeListener() {
        fragmentMangerUserOptionBinding.btnPositive.setOnClickListener(null)
        fragmentMangerUserOptionBinding.btnNegative.setOnClickListener(null)
        fragmentMangerUserOptionBinding.btnDeselectAll.setOnClickListener(null)
        // Also drops the endless scroll listener that setupView added.
        fragmentMangerUserOptionBinding.rvUser.clearOnScrollListeners()
        addUsersAdapter?.usersActionsListener = null
    }

    /**
     * Setup RecyclerView and its Adapter to show the list of users
     */
    private fun setupView() {
        //setting defaults
        setupPositiveButtonUi(fragmentMangerUserOptionBinding.btnPositive)
        setupNegativeButtonUi(fragmentMangerUserOptionBinding.btnNegative)
        // The bottom buttons start hidden and appear only once something is selected.
        hideBottomView()
        // Both adapters are created only when the fragment has a context; otherwise they stay null
        // and the lists stay empty.
        selectedUserAdapter = context?.let {
            UsersSelectedAdapter(
                context = it,
                appTheme = AppTheme.getInstance(it),
                displayUtil = DisplayUtils.getInstance()
            )
        }

        // initialisation, recycler view,item animator, layoutManager, Adapter
        addUsersAdapter = context?.let {
            AddUsersAdapter(
                context = it,
                appTheme = AppTheme.getInstance(it),
                genericSpotThemeImpl = GenericSpotThemeImpl.getInstance(it),
                spotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance(),
                displayUtil = DisplayUtils.getInstance()
            )
        }

        // Tells the adapter whether rows may be selected, using the same permission rule as the
        // row click listener below.
        addUsersAdapter?.enableSelection = enableListSelection()
        // selectionListener is a property initialised when the fragment is constructed, so it is
        // already set when this runs.
        addUsersAdapter?.usersActionsListener = selectionListener
        val layoutManager = LinearLayoutManager(activity)
        fragmentMangerUserOptionBinding.rvUser.let {
            it.itemAnimator = DefaultItemAnimator()
            it.layoutManager = layoutManager
            it.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            it.adapter = addUsersAdapter
            // Row taps toggle selection only when some action is permitted.
            if (enableListSelection()) {
                it.addOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClicked(position: Int, view: View) {
                        val user = addUsersAdapter?.selectedUser(position)
                        // A position that does not resolve to a user is ignored.
                        if (user == null) return
                        user.isSelected = !user.isSelected

                        // If user is selected then add to the set and target user adapter else
                        // remove from the set and target user adapter
                        if (user.isSelected) {
                            selectedUserSet.add(user)
                            selectedUserAdapter?.onUserSelected(user)
                            // Scrolls the strip to its last index, which assumes the adapter
                            // appended the new user at the end.
                            fragmentMangerUserOptionBinding.rvSelectedUsers.scrollToPosition(
                                selectedUserSet.size - 1
                            )
                        } else {
                            selectedUserSet.remove(user)
                            selectedUserAdapter?.onUserRemoved(user)
                        }
                        showHideUsersSelectedLayout()
                        // The payload asks for a partial rebind of the checkbox state instead of a
                        // full row redraw.
                        addUsersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    }
                })

            }


            // Fires when the user scrolls near the bottom and passes the current query, so later
            // pages stay within the active search.
            endlessScrollListener = object : EndlessRecyclerViewScrollListener(
                layoutManager,
                LoadOnScrollDirection.BOTTOM
            ) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    val searchText = searchView?.query?.toString() ?: ""
                    this@BaseManageUserOptionFragment.onLoadMore(page, searchText)
                }
            }

            it.addOnScrollListener(endlessScrollListener!!)
        }

        // set up selected list recyclerview
        fragmentMangerUserOptionBinding.rvSelectedUsers.let {
            it.itemAnimator = DefaultItemAnimator()
            it.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = selectedUserAdapter
            // Tapping a user in the strip deselects them in the set, in the search list row and in
            // the strip itself.
            it.addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    val user = selectedUserAdapter?.selectedUser(position)
                    if (user != null) {
                        user.isSelected = false
                        selectedUserSet.remove(user)
                        // Keeps the matching row in the search list in step with the strip.
                        addUsersAdapter?.onUserSelectionChange(user)
                        selectedUserAdapter?.onUserRemoved(user)
                        showHideUsersSelectedLayout()
                    }
                }

            })
        }
    }

    /**
     * Same add-or-remove logic as a row click, for selection changes reported by AddUsersAdapter
     * itself.
     */
    private val selectionListener = object : AddUsersAdapter.OnUsersActionsListener {
        override fun onUserSelected(isSelected: Boolean, selectedUser: SpotUser) {
            selectedUser.isSelected = isSelected
            // If user is selected then add to the set and target user adapter else
            // remove from the set and target user adapter
            if (isSelected) {
                selectedUserSet.add(selectedUser)
                selectedUserAdapter?.onUserSelected(selectedUser)
                fragmentMangerUserOptionBinding.rvSelectedUsers.scrollToPosition(
                    selectedUserSet.size - 1
                )
            } else {
                selectedUserSet.remove(selectedUser)
                selectedUserAdapter?.onUserRemoved(selectedUser)
            }
            showHideUsersSelectedLayout()
        }

        // Toggles the user's selection, routes it through onUserSelected, then refreshes that
        // user's row; a null user does nothing.
        override fun openUserProfile(user: SpotUser?) {
            if (user != null) {
                user.isSelected = !user.isSelected
                onUserSelected(user.isSelected, user)
                addUsersAdapter?.onUserSelectionChange(user)
            }
        }
    }



    private fun showHideUsersSelectedLayout() {
        // With 3 users selected, the plural string is built with count 3, the strip is shown and
        // the buttons follow the permissions. With 0, both the strip and the buttons are hidden.
        if (selectedUserSet.size > 0) {
            animateSelectionUi(View.VISIBLE)
            fragmentMangerUserOptionBinding.tvSelectedCount.text =
                activity?.resources?.getQuantityString(
                    R.plurals.users_selected,
                    selectedUserSet.size, selectedUserSet.size
                )
            updateBottomViewVisibility()
        } else {
            animateSelectionUi(View.GONE)
            hideBottomView()
        }
    }

    private fun showNoMemberUI() {
        fragmentMangerUserOptionBinding.tvNoUser.visibility = View.VISIBLE
        fragmentMangerUserOptionBinding.tvNoUser.text = getString(R.string.no_users_found)
        // The full empty state hides the top group directly, without animation.
        fragmentMangerUserOptionBinding.grpTopViews.visibility = View.GONE
        fragmentMangerUserOptionBinding.rvUser.visibility = View.GONE
        hideBottomView()
    }

    private fun showNoMemberUiSearch() {
        fragmentMangerUserOptionBinding.tvNoUser.visibility = View.VISIBLE
        fragmentMangerUserOptionBinding.tvNoUser.text = getString(R.string.no_users_found)
        fragmentMangerUserOptionBinding.rvUser.visibility = View.GONE
        // The search empty state keeps the strip and buttons driven by the current selection.
        showHideUsersSelectedLayout()
    }

    /**
     * This method will do sliding animation the slide of selected user
     *
     * @param visibility which need to be set
     */
    private fun animateSelectionUi(visibility: Int) {
        // The delayed transition starts before the ConstraintSet is applied, so the visibility
        // change of the top group animates. clone copies the layout's current constraints first.
        TransitionManager.beginDelayedTransition(fragmentMangerUserOptionBinding.clManageUserOption)
        val constraintSet = ConstraintSet()
        constraintSet.clone(fragmentMangerUserOptionBinding.clManageUserOption)
        constraintSet.setVisibility(R.id.grp_top_views, visibility)
        constraintSet.applyTo(fragmentMangerUserOptionBinding.clManageUserOption)
    }

    companion object {
        /**
         * These values are used only inside updateBottomViewVisibility to pick the button layout.
         */
        const val HIDE_ALL = 0
        const val VIEW_ALL = 1
        const val VIEW_POSITIVE_ONLY = 2
        const val VIEW_NEGATIVE_ONLY = 3
    }
}
