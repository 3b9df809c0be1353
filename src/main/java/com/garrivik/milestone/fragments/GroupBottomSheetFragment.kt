/*
 * Shows a bottom sheet that lists the user's joined groups they can post to, loads them page by
 * page and searches them on the server. onCreateView inflates the layout, and initialiseViews
 * builds the view model and starts consumeData, which reads the view model's channel on the IO
 * context and passes each item to updateUI on the main context. Browse and search pages fill two
 * separate lists through getGroupModelList, and setData shows whichever list is current.
 * setGroupSelected and setSelectedGroupModel need to be called before the view is created, because
 * the tick mark, colours and row selection are read from them.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GroupBottomSheetDismissEvent
import com.garrivik.milestone.events.GroupSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.GroupsRecyclerAdapter
import com.garrivik.milestone.home.groups.datamodels.GroupBottomSheetDataModel
import com.garrivik.milestone.home.groups.viewmodelfactory.GroupBottomSheetViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.GroupBottomSheetViewModel
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.belvelor.common.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * The fragment is its own click, editor-action and text-change listener, so initialiseViews and
 * setClickListeners register `this`.
 */
class GroupBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener,
    TextView.OnEditorActionListener, TextWatcher {


    /**
     * Read by initialiseViews for the tick mark, by setThemeForViews for the text colour and by
     * onClick to choose which event to post.
     */
    private var isGroupSelected: Boolean = false
    private var mViewModel: GroupBottomSheetViewModel? = null

    /**
     * Compared by group id in getGroupModelList to mark the matching row as selected.
     */
    private var selectedGroupsModel: GroupsModel? = null
    private var everyOneContainer: RelativeLayout? = null
    private var everyOneTextView: TextView? = null
    private var everyOneTickMark: ImageView? = null
    private var nestedScrollView: NestedScrollView? = null
    private var groupsRecyclerView: RecyclerView? = null
    private var noGroupsTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var groupsRecyclerAdapter: GroupsRecyclerAdapter? = null
    /**
     * Next browse page to request; each request post-increments it, so the first call asks for
     * page 0 and leaves it at 1.
     */
    private var pageNumber: Int = 0
    private var searchPageNumber: Int = 0
    private var searchBarLayout: RelativeLayout? = null
    private var groupSearch: EditText? = null
    private var ivGrpSearch: ImageView? = null
    /**
     * Set once a page comes back empty or with fewer than 20 raw items, after which the scroll
     * listener stops requesting browse pages.
     */
    private var endReached: Boolean = false
    private var searchEndReached: Boolean = false
    /**
     * Search results and the browse list are kept apart so that clearing the search can show the
     * browse list again without fetching it.
     */
    private var searchGroupsModelList = mutableListOf<GroupsModel>()
    private var groupsModelListOriginal = mutableListOf<GroupsModel>()
    private val coroutineContextProvider = DefaultCoroutineContextProvider()

    /**
     * Only assigned in onStart when the dialog is a BottomSheetDialog, so onDestroy checks
     * isInitialized before using it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * An empty value means browse mode, and the scroll listener pages the browse list; otherwise
     * it pages this search query.
     */
    private var searchText: String = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = View.inflate(context, R.layout.group_bottom_sheet_fragment, null)
        initialiseViews(contentView)
        return contentView
    }

    override fun onStart() {
        super.onStart()

        // Copying dialog into a local val lets the `is` check smart-cast it.
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheet = dialog
                    .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
            context ?: return
            // Fixes the sheet at 85% of the display height, e.g. 2000 px gives 1700 px.
            bottomSheet.layoutParams.height =
                (DisplayUtils.getInstance().getDisplayHeight() * 0.85).toInt()
            bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The callback dismisses the fragment once the sheet is dragged to hidden.
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        }
        setThemeForViews()
        setClickListeners()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar?.visibility = View.VISIBLE
        // Shows the full-screen spinner and requests page 0; hideLoader or setData hides the
        // spinner again.
        mViewModel?.fetchJoinedGroupsList(pageNumber++)
    }

    private fun initViewModel() {
        if (null == mViewModel) {
            // Scoped to this fragment, so the same view model instance is returned while the
            // fragment's ViewModelStore lives.
            mViewModel = ViewModelProvider(
                this,
                GroupBottomSheetViewModelFactory(
                    FeedGroupService.getInstance(),
                    DefaultCoroutineContextProvider()
                )
            ).get(GroupBottomSheetViewModel::class.java)
        }
    }

    private fun consumeData() {
        // Runs in lifecycleScope, so collection stops when the fragment's lifecycle is destroyed;
        // if the view model or channel is null, nothing is collected.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val receiveChannel = mViewModel?.subscribeChannel ?: return@launch
            receiveChannel.consumeEach {
                // View updates must run on the main context, so each item is handed over from the
                // IO collector.
                withContext(coroutineContextProvider.main) {
                    updateUI(it as GroupBottomSheetDataModel)
                }
            }
        }
    }


    fun updateUI(groupBottomSheetDataModel: GroupBottomSheetDataModel) {
        when (groupBottomSheetDataModel) {
            is GroupBottomSheetDataModel.OnGroupsLoaded -> {
                onGroupsLoaded(groupBottomSheetDataModel.groups, groupBottomSheetDataModel.pageNumber)
            }
            is GroupBottomSheetDataModel.UpdatePaginationLoader -> {
                updatePaginationLoader(groupBottomSheetDataModel.show)
            }
            is GroupBottomSheetDataModel.OnSearchGroupsLoaded -> {
                onSearchGroupsLoaded(groupBottomSheetDataModel.groups, groupBottomSheetDataModel.pageNumber)
            }
            is GroupBottomSheetDataModel.HideLoader -> {
                hideLoader()
            }
        }
    }

    private fun hideLoader() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Adds or removes the loader row that the adapter shows at the end of the list while the next
     * page loads.
     */
    private fun updatePaginationLoader(show: Boolean) {
        if (show)
            groupsRecyclerAdapter?.addLoader()
        else
            groupsRecyclerAdapter?.removeLoader()
    }

    private fun onSearchGroupsLoaded(groups: List<Groups>, pageNumber: Int) {
        // Page 0 starts a new query and replaces earlier results; later pages are appended.
        if (pageNumber == 0)
            searchGroupsModelList.clear()
        if (groups.isNotEmpty()) {
            // The page size check uses the raw server count before filtering, e.g. 20 items keeps
            // paging open, 7 items marks the end.
            if (groups.size < 20)
                searchEndReached = true
            searchGroupsModelList.addAll(getGroupModelList(groups))
        } else
            searchEndReached = true
        setData(searchGroupsModelList, true)
    }

    private fun onGroupsLoaded(groups: List<Groups>, pageNumber: Int) {
        // Same paging rules as the search handler, applied to the browse list and endReached.
        if (pageNumber == 0)
            groupsModelListOriginal.clear()
        if (groups.isNotEmpty()) {
            if (groups.size < 20)
                endReached = true
            groupsModelListOriginal.addAll(getGroupModelList(groups))
        } else
            endReached = true
        setData(groupsModelListOriginal, false)
    }

    private fun initialiseViews(contentView: View) {
        initViewModel()
        consumeData()
        everyOneContainer = contentView.findViewById(R.id.to_everyone_container)
        everyOneTextView = contentView.findViewById(R.id.to_everyone_text_view)
        everyOneTickMark = contentView.findViewById(R.id.to_everyone_image_view)
        // The "everyone" tick shows only when no group is currently selected.
        everyOneTickMark?.visibility = if (isGroupSelected) View.INVISIBLE else View.VISIBLE
        noGroupsTextView = contentView.findViewById(R.id.no_groups_text)
        progressBar = contentView.findViewById(R.id.pb_group_loader)
        searchBarLayout = contentView.findViewById(R.id.search_bar_layout)
        groupSearch = contentView.findViewById(R.id.group_search_bar)
        ivGrpSearch = contentView.findViewById(R.id.iv_start_srch)
        groupSearch?.addTextChangedListener(this)
        groupSearch?.setOnEditorActionListener(this)
        groupsRecyclerView = contentView.findViewById(R.id.groups_recycler_view)
        nestedScrollView = contentView.findViewById(R.id.nested_scrollview)
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        groupsRecyclerView?.layoutManager = mLayoutManager
        // Nested scrolling is off so the NestedScrollView does all the scrolling, and its listener
        // below drives paging.
        groupsRecyclerView?.isNestedScrollingEnabled = false
        searchBarLayout?.visibility = View.GONE
        // Loads the next page once the list is scrolled down to its end
        nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, oldScrollY ->
            val childCount = view.childCount
            // Fires when the last child exists, the scroll has reached its bottom and the user is
            // scrolling down; e.g. content 3000 px in a 1700 px view triggers at scrollY of 1300
            // or more.
            if (null != view.getChildAt(childCount - 1) && scrollY >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && scrollY > oldScrollY) {
                if (TextUtils.isEmpty(searchText)) {
                    // Requests are skipped while the view model reports a load in progress or
                    // after the last page.
                    if (mViewModel?.isLoading == true || endReached)
                        return@OnScrollChangeListener
                    mViewModel?.fetchJoinedGroupsList(pageNumber++)
                } else {
                    if (mViewModel?.isLoading != true && !searchEndReached)
                        mViewModel?.searchJoinedGroupsList(searchPageNumber++, searchText)
                }
            }
        })
    }


    /**
     * Shared renderer for both lists. A non-search call clears searchText, so later scrolling
     * pages the browse list.
     */
    private fun setData(list: List<GroupsModel>, isSearch: Boolean) {
        progressBar?.visibility = View.GONE
        if (!isSearch)
            searchText = ""
        if (list.isNotEmpty()) {
            groupsRecyclerView?.visibility = View.VISIBLE
            searchBarLayout?.visibility = View.VISIBLE
            noGroupsTextView?.visibility = View.GONE
            // The adapter is created once and later only given a new list; toMutableList passes a
            // copy rather than the backing list.
            if (null == groupsRecyclerAdapter) {
                groupsRecyclerAdapter = context?.let {
                    GroupsRecyclerAdapter(it,
                        list.toMutableList<GroupsModel?>(),AppTheme.getInstance(it),
                        DisplayUtils.getInstance())
                }
                groupsRecyclerView?.adapter = groupsRecyclerAdapter
            } else
                groupsRecyclerAdapter?.setGroupsModelList(list.toMutableList<GroupsModel?>())
        } else {
            groupsRecyclerView?.visibility = View.GONE
            noGroupsTextView?.visibility = View.VISIBLE;
            noGroupsTextView?.setText(
                if (isSearch) R.string.no_groups_search_error_text else
                    R.string.no_groups_error_text
            )
            // After an empty search the search bar stays visible so the query can be changed; an
            // empty browse list hides it.
            searchBarLayout?.visibility = if (isSearch) View.VISIBLE else View.GONE
        }
    }


    private fun getGroupModelList(groups: List<Groups>): List<GroupsModel> {
        val groupsModelList = mutableListOf<GroupsModel>()
        for (i in groups.indices) {
            val group = groups[i]
            // Keeps only groups the user is a member of where UCG is enabled or admin posting is
            // allowed.
            if (group.isMember && (SpotHomeUtilsMemoryCache.getInstance().isUcgEnabled(group) ||
                        FeedUtils.getInstance()
                            .canAdminPostContent(group))
            ) {
                val model = GroupsModel().apply {
                    this.setGroupId(group.id)
                    this.setGroupName(group.name)
                    this.setGroupIcon(group.icon)
                    // listInActivityFeed is only set when the group has preferences.
                    group.preferences?.let {
                        this.setListInActivityFeed(it.listInActivityFeed)
                    }
                    this.setSelected(this.getGroupId() == selectedGroupsModel?.getGroupId())
                }
                groupsModelList.add(model)
            }
        }
        return groupsModelList
    }

    private fun setThemeForViews() {

        ColoriseUtil.coloriseImageView(everyOneTickMark, AppTheme.getInstance(context).primaryColor)
        ColoriseUtil.coloriseText(
            everyOneTextView,
            if (isGroupSelected) AppTheme.getInstance(context).darkColor else AppTheme.getInstance(
                context
            ).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            ivGrpSearch,
            AppTheme.getInstance(ivGrpSearch?.context).primaryColor
        );
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            AppTheme.getInstance(context).primaryColor
        )
    }

    private fun setClickListeners() {
        everyOneContainer?.setOnClickListener(this)
    }

    /**
     * Only affects the views if it is called before onCreateView and onStart read the flag.
     */
    fun setGroupSelected(isGroupSelected: Boolean) {
        this.isGroupSelected = isGroupSelected
    }

    fun setSelectedGroupModel(groupModel: GroupsModel?) {
        this.selectedGroupsModel = groupModel
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // When "everyone" is already the choice, the sheet is only dismissed; otherwise a
            // GroupSelectedEvent carrying null is posted.
            R.id.to_everyone_container -> if (!isGroupSelected) {
                BusProvider.getInstance().post(GroupBottomSheetDismissEvent())
            } else {
                BusProvider.getInstance().post(GroupSelectedEvent(null))
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Starts a new search from page 0, hides the list and shows the spinner until results arrive.
     */
    private fun searchFromServer() {
        searchPageNumber = 0
        searchEndReached = false
        groupsRecyclerView?.visibility = View.GONE;
        progressBar?.visibility = View.VISIBLE
        mViewModel?.searchJoinedGroupsList(searchPageNumber++, searchText)

    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action searches; the method always returns false, so the editor's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            DisplayUtils.getInstance().hideKeyboard(groupSearch)
            val searchTextTemp = groupSearch?.text?.toString() ?: ""
            if (TextUtils.isEmpty(searchTextTemp)) {
                this.searchText = ""
                setData(groupsModelListOriginal, false)
                return false
            }
            // Pressing Done again with the same query does not fetch again.
            if (searchTextTemp == this.searchText)
                return false
            this.searchText = searchTextTemp
            searchFromServer()
        }
        return false
    }

    override fun afterTextChanged(s: Editable) {
        // Clearing the field restores the browse list at once; any other text change waits for
        // Done.
        if (TextUtils.isEmpty(s.toString())) {
            this.searchText = ""
            setData(groupsModelListOriginal, false)
        }
    }

    override fun onDestroy() {
        // The callback was only added if onStart set up the behaviour.
        if (::bottomSheetBehavior.isInitialized)
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroy()
    }

}
