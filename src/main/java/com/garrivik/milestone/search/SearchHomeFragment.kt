/*
 * Runs a post search screen: a free-text query typed into the action-bar SearchView, plus an
 * expandable filter panel for authors, groups, a date range and four content-type switches. Each
 * filter the user picks becomes a chip. While the panel is expanded, author and group chips sit in
 * their own chip groups. When it collapses, prepareSearchUi moves them into one summary group,
 * adds a label prefix, and rebuilds the date and content chips from fields. search() resets paging
 * and calls startSearch, which fills one reused request object and hands it to the view model. The
 * internal on...Result methods then apply returned posts and suggestions to the adapters.
 * onViewCreated must wire the request objects, and onCreateOptionsMenu must set searchView, before
 * startSearch runs.
 */
package com.garrivik.milestone.search

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.dialogs.DatePickerFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.SearchPostWithTextRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.search.adapter.SearchPostRecyclerAdapter
import com.garrivik.milestone.search.adapter.SearchableAdapter
import com.garrivik.milestone.search.adapter.SearchableGroupAdapter
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentSearchHomeBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Acts as the date picker's listener through onDateSet and as the result list's click listener
 * through onItemClick and onGroupNameClick.
 */
class SearchHomeFragment : BaseFragment(), DatePickerFragment.OnDateSelectListener,
    SearchPostRecyclerAdapter.OnItemClickListener, BackAndTitleOnly {
    /**
     * Scoped to this fragment by viewModels(), so the same instance serves every view this
     * fragment creates.
     */
    private val mViewModel: SearchHomeViewModel by viewModels()
    /**
     * Set only in onCreateOptionsMenu. startSearch, clearSearchText and onSearchResult dereference
     * it with !!, so they expect the options menu to exist already.
     */
    private var searchView: SearchView? = null
    /**
     * First filled from the "search_string" argument and updated on query submit. startSearch
     * overwrites it with the SearchView's current text, so the SearchView text is what gets sent.
     */
    private var searchString: String? = null
    private lateinit var binding: FragmentSearchHomeBinding
    private lateinit var searchableGroupAdapter: SearchableGroupAdapter
    private lateinit var searchableAdapter: SearchableAdapter
    /**
     * The same list object is given to SearchPostRecyclerAdapter and is passed again through
     * setPostList. Page 0 clears it and later pages append to it.
     */
    private var postList: MutableList<Post> = mutableListOf()
    private lateinit var searchPostRecyclerAdapter: SearchPostRecyclerAdapter
    /**
     * A HashSet, so picking the same user twice is caught by add() returning false, and no second
     * chip is made. Iteration order is not selection order.
     */
    private var selectedUsers = HashSet<SpotUser>()
    /**
     * The same set is also handed to SearchableGroupAdapter's constructor, so the adapter and this
     * fragment see one set of selected groups.
     */
    private var selectedGroups = HashSet<Groups>()
    /**
     * 0 means no start date. It is used only as the lower bound of the end-date picker and to
     * preset the start picker.
     */
    private var startDate = 0L
    /**
     * Defaults to the current time and is reset to the current time by clearEndDate. It is the
     * upper bound of the start-date picker.
     */
    private var endDate = System.currentTimeMillis()
    private var includeImages = false
    private var includeDocuments = false
    private var includeLinks = false
    private var includeVideos = false
    private var fromGroup = false
    private var groups: Groups? = null
    /**
     * True from startSearch until onSearchResult arrives. It is internal, like the other paging
     * fields, so other classes in the module can read and change it.
     */
    internal var isLoading = false
    internal var isPagination = false
    /**
     * Recomputed from each response: a full page of 20 sets it true, and anything shorter sets it
     * false. onCreateOptionsMenu runs its initial search only while it is true.
     */
    internal var hasMoreItems = true
    /**
     * search() resets it to 0. startSearch copies it into the request's pageNumber, and
     * onSearchResult treats 0 as "replace the list".
     */
    internal var currentPage = 0
    /**
     * The display strings are day/month/year text for the edit fields and chips. The
     * formattedStartDate and formattedEndDate strings are the ISO-style values sent in the
     * request. All four are null when no date is set.
     */
    private var formattedStartDisplayDate: String? = null
    private var formattedEndDisplayDate: String? = null
    private var formattedStartDate: String? = null
    private var formattedEndDate: String? = null
    /**
     * Set when a post is opened. In onCreateOptionsMenu it stops the search from re-running when
     * the menu is rebuilt.
     */
    private var fromDetail = false
    /**
     * The latest group text that was sent for lookup. onGroupSearchResult ignores any reply whose
     * text differs, so slow replies for older input are dropped.
     */
    private var groupSearchText = ""
    /**
     * These three request objects live as long as the fragment. onViewCreated links them together
     * once, and each startSearch only changes their fields.
     */
    private val searchPostWithTextRequest = SearchPostWithTextRequest()
    private val optionRequest = FeedOptionRequest()
    private val searchFilter = SearchPostWithTextRequest.Filter()
    private var isGroupAvailable: Boolean = false

    companion object {
        /**
         * The request codes go to DatePickerFragment.setListener and come back in onDateSet to
         * tell the start picker from the end picker.
         */
        private const val REQUEST_START_DATE = 100
        private const val REQUEST_END_DATE = 101
        /**
         * The FILTER_ values are stored in tvFilterSearch.tag to record whether the panel is open.
         * The CHIP_TAG_ values are chip tags that displaySearchFilters uses to send summary chips
         * back to the right group.
         */
        private const val FILTER_EXPAND = "filter_expand"
        private const val FILTER_COLLAPSE = "filter_collapse"
        /**
         * The trailing Z gives a numeric offset such as +0100, with no colon.
         */
        private const val FORMAT_DATE_ISO = "yyyy-MM-dd'T'HH:mm:ssZ"
        private const val CHIP_TAG_USER = "chip_tag_user"
        private const val CHIP_TAG_GROUP = "chip_tag_group"
        private const val CHIP_TAG_INCLUDES = "chip_tag_includes"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and the SearchView is created.
        setHasOptionsMenu(true)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Each channel element goes to only one collector. This is why it is subscribed
        // from onCreate, once per fragment instance, and not per view. Collection runs only while
        // the fragment is at least STARTED.
        lifecycleScope.launchWhenStarted {
            // receiveAsFlow reads the view model's channel as a flow, and each element is passed
            // to a SubscribeEventsCollector built around this fragment.
            mViewModel.subscribeChannel.receiveAsFlow().collect(SubscribeEventsCollector(this@SearchHomeFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchHomeBinding.inflate(inflater, container, false)
        setupActionBar()
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the filter panel and
        // list stay above the keyboard.
        if (activity != null && requireActivity().window != null) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        val arguments = arguments
        if (arguments != null) {
            searchString = arguments.getString("search_string")
            // Group arguments are read only when no search string was passed, so a search string
            // takes precedence over pre-selecting a group.
            if (ObjectHelper.isEmpty(searchString)) {
                fromGroup = arguments.getBoolean("from_group", false)
                groups = arguments.getParcelable("groupdata")
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the fields that are the same for every page: the current user, the current spot as
        // channel, and a page size of 20. onSearchResult compares each response's size against
        // that 20.
        searchPostWithTextRequest._user = UserRepository.instance.currentUserId
        searchPostWithTextRequest._channel = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        optionRequest.pageSize = 20
        searchPostWithTextRequest.options = optionRequest
        searchPostWithTextRequest.filter = searchFilter
        // Applying filters always starts again from page 0, because search() resets the paging
        // fields.
        binding.btnApplyFilter.setOnClickListener { search() }
        binding.tvFilterSearch.setOnClickListener {
            // The tag is always a String here, because prepareSearchUi at the end of this method
            // sets it before any click can arrive. FILTER_EXPAND means the panel is open, so this
            // click closes it.
            if (ObjectHelper.isExactlySame(FILTER_EXPAND, binding.tvFilterSearch.tag as String)) {
                //Collapse filters
                prepareSearchUi()
                // Moving chips out of cgPostedBy and cgGroup can change the button state, so it is
                // recomputed.
                setSearchBtnState()
                // Closing the panel without applying shows the earlier results again.
                // displaySearchFilters hid them.
                binding.rvSearchResult.visibility = View.VISIBLE
            } else if (ObjectHelper.isExactlySame(FILTER_COLLAPSE, binding.tvFilterSearch.tag as String)) {
                //Expand filters
                displaySearchFilters()
            }
        }
        setSearchBtnState()
        coloriseUi()
        // Both autocomplete adapters start empty. They are filled by onUserSearchResult and
        // onGroupSearchResult.
        searchableAdapter = SearchableAdapter(requireContext(), mutableListOf())
        binding.etPostedBy.setAdapter(searchableAdapter)
        searchableGroupAdapter = SearchableGroupAdapter(mutableListOf(), selectedGroups)
        binding.etGroup.setAdapter(searchableGroupAdapter)
        searchPostRecyclerAdapter = SearchPostRecyclerAdapter(postList, this)
        val layoutManager = LinearLayoutManager(activity)
        binding.rvSearchResult.layoutManager = layoutManager
        binding.rvSearchResult.adapter = searchPostRecyclerAdapter
        // postList belongs to the fragment and outlives a destroyed view. If it still holds posts
        // when the view is rebuilt, the list is shown right away.
        if (!postList.isEmpty()) {
            binding.rvSearchResult.visibility = View.VISIBLE
        }
        binding.etPostedBy.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                //get item at clicked position
                val item = searchableAdapter.getItem(position) as SpotUser
                // Only a user that was not selected before gets a chip. In both cases the field is
                // cleared and the button state is refreshed.
                Logger.i("clicked: $item")
                if (activity != null && selectedUsers.add(item)) {
                    val chip = createSelectedUserChip(binding.cgPostedBy.context, item)
                    binding.cgPostedBy.addView(chip)
                }
                //clear search box on selection
                binding.etPostedBy.setText("")
                setSearchBtnState()
            }
        binding.etPostedBy.addTextChangedListener(object : SCTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A lookup is requested only once at least two characters are typed, and again on
                // every later change.
                if (s.length >= 2) {
                    mViewModel.searchUser(s.toString())
                }
            }
        })
        binding.etGroup.addTextChangedListener(object : SCTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                Logger.d("filter: $charSequence")
                // Needs a non-empty text of at least two characters. The text is saved before the
                // request so that the reply can be matched against it.
                if (!ObjectHelper.isEmpty(charSequence.toString()) && charSequence.length >= 2
                ) {
                    groupSearchText = charSequence.toString()
                    mViewModel.searchGroup(groupSearchText)
                }
            }
        })
        binding.etGroup.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                //get item at clicked position
                val item = searchableGroupAdapter.getItem(position) as Groups
                // A newly selected group is removed from the suggestion list so that it cannot be
                // picked again. The chip's close icon puts it back through addGroup.
                Logger.i("clicked: $item")
                if (activity != null && selectedGroups.add(item)) {
                    searchableGroupAdapter.removeGroup(item)

                    val chip = createSelectedGroupChip(binding.cgGroup.context, item)
                    binding.cgGroup.addView(chip)
                }
                //clear search box on selection
                binding.etGroup.setText("")
                setSearchBtnState()
            }
        //Enter search filters if requested from group page
        if (fromGroup) {
            if (!ObjectHelper.isEmpty(groups)) {
                val chip = createSelectedGroupChip(binding.cgGroup.context, groups!!)
                binding.cgGroup.addView(chip)
                selectedGroups.add(groups!!)
                setSearchBtnState()
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("Flow is from Activity search")
        }
        //Set event listeners
        binding.etDateStart.setOnClickListener {
            // The start picker allows dates from the epoch up to the current end date, so the
            // start cannot be set after the chosen end.
            DisplayUtils.getInstance().hideKeyboard(binding.etDateStart)
            openDatePicker(REQUEST_START_DATE, 0, endDate)
            setSearchBtnState()
        }
        binding.etDateEnd.setOnClickListener {
            DisplayUtils.getInstance().hideKeyboard(binding.etDateEnd)
            // The end picker allows dates from the current start date up to now. With no start
            // set, that range begins at 0.
            openDatePicker(REQUEST_END_DATE, startDate, System.currentTimeMillis())
            setSearchBtnState()
        }
        binding.etDateStart.addTextChangedListener(object : SCTextWatcher() {
            override fun textChanged(oldText: String, newText: String) {
                // Only a real change to empty text clears the date, for example when the user
                // erases it. Changes that leave the text the same are ignored.
                if (!ObjectHelper.isSame(oldText, newText) && ObjectHelper.isEmpty(newText)) {
                    clearStartDate()
                }
            }
        })
        binding.etDateEnd.addTextChangedListener(object : SCTextWatcher() {
            override fun textChanged(oldText: String, newText: String) {
                if (!ObjectHelper.isSame(oldText, newText) && ObjectHelper.isEmpty(newText)) {
                    clearEndDate()
                }
            }
        })
        // Each switch only updates its include flag. The flags are read later by startSearch and
        // prepareSearchUi, so toggling a switch starts no search.
        binding.scImages.setOnCheckedChangeListener { buttonView, isChecked ->
            includeImages = isChecked
            DisplayUtils.getInstance().hideKeyboard(buttonView)
            setSearchBtnState()
        }
        binding.scLinks.setOnCheckedChangeListener { buttonView, isChecked ->
            includeLinks = isChecked
            DisplayUtils.getInstance().hideKeyboard(buttonView)
            setSearchBtnState()
        }
        binding.scVideos.setOnCheckedChangeListener { buttonView, isChecked ->
            includeVideos = isChecked
            DisplayUtils.getInstance().hideKeyboard(buttonView)
            setSearchBtnState()
        }
        binding.scDocuments.setOnCheckedChangeListener { buttonView, isChecked ->
            includeDocuments = isChecked
            DisplayUtils.getInstance().hideKeyboard(buttonView)
            setSearchBtnState()
        }
        // Receives the layout manager and this fragment. This fragment exposes the internal paging
        // fields and startSearch for loading more pages.
        binding.rvSearchResult.addOnScrollListener(
            SearchHomeScrollListener(
                layoutManager,
                this
            )
        )
        // Starts in the collapsed state. This also sets tvFilterSearch.tag, which the filter
        // toggle above casts to String.
        prepareSearchUi()
        // Paired with removeListener for the same three chip groups in onDestroyView.
        binding.cgPostedBy.setListener()
        binding.cgGroup.setListener()
        binding.cgSearchFilter.setListener()
    }

    override fun onResume() {
        super.onResume()
        // Resets the title only when the fragment is marked visible to the user, so a resumed but
        // hidden instance leaves the action bar alone.
        if (userVisibleHint) {
            setupActionBar()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.item_search)
        // The menu item's action view is the SearchView that every later query read comes from.
        searchView = item.actionView as SearchView
        if (searchView == null) {
            return
        }
        searchView?.apply {
            // Setting isIconified to false opens the SearchView expanded, so it shows as a text
            // field instead of an icon.
            this.isIconified = false
            requestFocusFromTouch()
            queryHint = context.getString(R.string.search_keyword_or_tags)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning true marks the submit as handled. An empty submit only drops focus,
                // posted so that it runs after the current event, and a non-empty submit runs a
                // full search from page 0.
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchString = query
                    if (ObjectHelper.isEmpty(query)) {
                        post {
                            searchView!!.clearFocus()
                        }
                    } else {
                        search()
                    }
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }
            })
            // Closing the SearchView leaves the screen through doBack, and returning true
            // suppresses the default close handling.
            setOnCloseListener {
                doBack(activity)
                true
            }
        }

        // Runs when a query is known, such as the "search_string" argument. setQuery with submit
        // false does not trigger the submit listener.
        if (searchString != null && searchView != null) {
            searchView!!.setQuery(searchString, false)
            // The automatic search runs only while hasMoreItems is true. On a return from a post,
            // fromDetail skips it and only re-reads the query. Otherwise startSearch runs with the
            // current paging fields, without the reset that search() performs.
            if (hasMoreItems) {
                if (fromDetail) {
                    searchString = searchView!!.getQuery().toString()
                    if (ObjectHelper.isEmpty(searchString)) {
                        searchString = ""
                    }
                } else {
                    startSearch()
                }
            }
            searchView!!.clearFocus()
        }
    }

    /**
     * Builds a chip for one selected user. Its close icon removes both the chip and the user. If
     * the panel is closed (grpApplyFilter GONE), the chip was in the summary row, so a new search
     * runs at once; otherwise only the button state is refreshed.
     */
    private fun createSelectedUserChip(context: Context, user: SpotUser): Chip {
        val chip = getChip(context, CHIP_TAG_USER, user.name)
        chip.ellipsize = TextUtils.TruncateAt.END
        chip.maxLines = 1
        chip.setOnCloseIconClickListener { v ->
            (v.parent as ChipGroup).removeView(v)
            selectedUsers.remove(user)
            if (binding.grpApplyFilter.visibility == View.GONE) {
                search()
            } else {
                setSearchBtnState()
            }
        }
        // The avatar is loaded as a bitmap without the memory cache and cropped to a circle. With
        // submit() the listener may run off the main thread, so the icon is set through
        // runOnUIThread. Returning false lets Glide finish the request as usual.
        if (!ObjectHelper.isEmpty(user.profileImage)) {
            GlideApp
                .with(context)
                .asBitmap()
                .load(user.profileImage)
                .fitCenter()
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        runOnUIThread(Runnable {
                            chip.chipIcon =
                                BitmapDrawable(resources, resource)
                        })
                        return false
                    }
                })
                .submit()
        }
        return chip
    }

    /**
     * Works like createSelectedUserChip, but closing also returns the group to the suggestion
     * adapter before it leaves selectedGroups.
     */
    private fun createSelectedGroupChip(context: Context, groups: Groups): Chip {
        val chip = getChip(context, CHIP_TAG_GROUP, groups.name)
        chip.setOnCloseIconClickListener { v ->
            (v.parent as ChipGroup).removeView(v)
            searchableGroupAdapter.addGroup(groups)
            selectedGroups.remove(groups)
            if (binding.grpApplyFilter.visibility == View.GONE) {
                search()
            } else {
                setSearchBtnState()
            }
        }
        if (!ObjectHelper.isEmpty(groups.icon)) {
            GlideApp
                .with(context)
                .asBitmap()
                .load(groups.icon)
                .fitCenter()
                .skipMemoryCache(true)
                .apply(RequestOptions.circleCropTransform())
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        runOnUIThread(Runnable {
                            chip.chipIcon =
                                BitmapDrawable(resources, resource)
                        })
                        return false
                    }
                })
                .submit()
        }
        return chip
    }

    /**
     * Both the checked and unchecked states get the same colors, so checking a chip does not
     * change how it looks. The tag records the chip's kind for displaySearchFilters.
     */
    private fun getChip(context: Context, chipTag: String, name: String): Chip {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val textColors = intArrayOf(
            AppTheme.getInstance(context).whiteTextColor, AppTheme.getInstance(
                context
            ).whiteTextColor
        )
        val colorsPrimary = intArrayOf(
            AppTheme.getInstance(context).primaryColor, AppTheme.getInstance(
                context
            ).primaryColor
        )
        val myCrossList = ColorStateList(states, textColors)
        val myBackGroundList = ColorStateList(states, colorsPrimary)
        //chip programmatically
        val chip = Chip(context)
        chip.tag = chipTag
        chip.setTextColor(AppTheme.getInstance(context).whiteTextColor)
        chip.chipBackgroundColor = myBackGroundList
        chip.closeIconTint = myCrossList
        chip.text = name
        chip.isCloseIconVisible = true
        return chip
    }

    /**
     * Opens the panel: shows an up arrow, restores the date texts, and moves each summary chip
     * back to its own group with its label prefix removed. Date and content chips have
     * CHIP_TAG_INCLUDES and are dropped, because prepareSearchUi rebuilds them from fields.
     */
    private fun displaySearchFilters() {
        binding.tvFilterSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null,
            ColoriseUtil.getTintedDrawable(
                resources, R.drawable.ic_up, AppTheme.getInstance(
                    binding.tvFilterSearch.context
                ).primaryColor
            ), null
        )
        // The display text is restored only when the ISO value exists, so both date forms stay
        // consistent.
        if (!ObjectHelper.isEmpty(formattedStartDate)) {
            binding.etDateStart.setText(formattedStartDisplayDate)
        }
        if (!ObjectHelper.isEmpty(formattedEndDate)) {
            binding.etDateEnd.setText(formattedEndDisplayDate)
        }
        binding.tvFilterSearch.tag = FILTER_EXPAND
        binding.grpApplyFilter.visibility = View.VISIBLE
        // The group field is shown only when the current spot allows groups, as decided by
        // isGroupEnabled.
        binding.tilGroup.setVisibility(if (isGroupEnabled) View.VISIBLE else View.GONE)
        binding.cgGroup.visibility = View.VISIBLE
        // Always takes child 0 and removes it, so the loop ends once the summary group is empty.
        while (binding.cgSearchFilter.childCount > 0) {
            val chip: Chip = binding.cgSearchFilter.getChildAt(0) as Chip
            binding.cgSearchFilter.removeView(chip)
            if (CHIP_TAG_USER == chip.tag) {
                val chipText = chip.text.toString()
                // Removes the prefix that prepareSearchUi added. If that label is L, the text "L:
                // name" loses L.length + 2 characters and becomes "name".
                chip.text =
                    chipText.substring((getString(R.string.posted_by) + ": ").length)
                binding.cgPostedBy.addView(chip)
            } else if (CHIP_TAG_GROUP == chip.tag) {
                val chipText = chip.text.toString()
                chip.text =
                    chipText.substring((getString(R.string.posted_in) + " ").length)
                binding.cgGroup.addView(chip)
            }
        }
        binding.cgSearchFilter.removeAllViews()
        hideProgress()
        binding.rvSearchResult.visibility = View.GONE
        binding.grpNoResult.visibility = View.GONE
        // Sets each switch to match its flag, in case the switches and flags drifted apart while
        // the panel was closed.
        binding.scImages.setChecked(includeImages)
        binding.scLinks.setChecked(includeLinks)
        binding.scVideos.setChecked(includeVideos)
        binding.scDocuments.setChecked(includeDocuments)
    }

    /**
     * Reads the spot's groupsEnabled preference. If the spot info, its preferences or the value is
     * null, it returns true.
     */
    private val isGroupEnabled: Boolean
        get() {
            val data = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
            if (data != null) {
                val preferences = data.preferences
                if (preferences != null) {
                    val groupsEnabled = preferences.groupsEnabled
                    if (groupsEnabled != null) {
                        return groupsEnabled
                    }
                }
            }
            return true
        }

    /**
     * Starts a new search from the first page: it resets paging, closes the panel, then either
     * sends the request or shows the no-network view.
     */
    private fun search() {
        currentPage = 0
        isPagination = false
        hasMoreItems = true
        prepareSearchUi()
        val isNetworkConnected = NetworkUtils.getInstance().isNetworkConnected
        if (isNetworkConnected) {
            binding.noNetwork.clNoNetwork.visibility = View.GONE
            startSearch()
        } else {
            binding.noNetwork.clNoNetwork.visibility = View.VISIBLE
        }
    }

    /**
     * Closes the panel and rebuilds the summary row. Author and group chips are either moved from
     * their groups with a prefix added, or created again from the selection sets when their group
     * is empty. Each date or content filter that is set gets a new chip whose close icon clears
     * that filter and searches again.
     */
    private fun prepareSearchUi() {
        binding.tvFilterSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null,
            ColoriseUtil.getTintedDrawable(
                resources, R.drawable.ic_down, AppTheme.getInstance(
                    binding.tvFilterSearch.context
                ).primaryColor
            ), null
        )
        binding.tvFilterSearch.tag = FILTER_COLLAPSE
        binding.grpApplyFilter.visibility = View.GONE
        binding.cgGroup.visibility = View.GONE
        binding.tilGroup.visibility = View.GONE
        binding.cgSearchFilter.removeAllViews()
        // Example: after one close, the user chips already live in the summary row, so cgPostedBy
        // is empty. When a later search calls this method, the summary row has just been cleared,
        // so chips are rebuilt from selectedUsers.
        if (binding.cgPostedBy.childCount == 0 && !ObjectHelper.isEmpty(selectedUsers)) {
            if (activity != null) {
                for (spotUser in selectedUsers) {
                    val chip = createSelectedUserChip(binding.cgSearchFilter.context, spotUser)
                    chip.text = (getString(R.string.posted_by) + ": "
                            + spotUser.name)
                    binding.cgSearchFilter.addView(chip)
                }
            }
        } else if (binding.cgPostedBy.childCount > 0) {
            while (binding.cgPostedBy.childCount > 0) {
                val chip: Chip = binding.cgPostedBy.getChildAt(0) as Chip
                chip.text = (getString(R.string.posted_by) + ": "
                        + chip.text)
                binding.cgPostedBy.removeView(chip)
                binding.cgSearchFilter.addView(chip)
            }
        }
        if (binding.cgGroup.childCount == 0 && !ObjectHelper.isEmpty(selectedGroups)) {
            if (activity != null) {
                for (spotGroup in selectedGroups) {
                    val chip = createSelectedGroupChip(binding.cgSearchFilter.context, spotGroup)
                    chip.text = (getString(R.string.posted_in) + " "
                            + spotGroup.name)
                    binding.cgSearchFilter.addView(chip)
                }
            }
        } else if (binding.cgGroup.childCount > 0) {
            while (binding.cgGroup.childCount > 0) {
                val chip: Chip = binding.cgGroup.getChildAt(0) as Chip
                chip.text = (getString(R.string.posted_in) + " "
                        + chip.text)
                binding.cgGroup.removeView(chip)
                binding.cgSearchFilter.addView(chip)
            }
        }
        // Each summary chip below exists only while its filter is set. Its close icon clears that
        // state and runs search(), which calls this method again.
        if (activity != null && !ObjectHelper.isEmpty(formattedStartDisplayDate)) {
            val chip = getChip(
                binding.cgSearchFilter.context, CHIP_TAG_INCLUDES, (getString(R.string.from)
                        + " " + formattedStartDisplayDate)
            )
            chip.setOnCloseIconClickListener { v ->
                (v.parent as ChipGroup).removeView(v)
                clearStartDate()
                search()
            }
            binding.cgSearchFilter.addView(chip)
        }
        if (activity != null && !ObjectHelper.isEmpty(formattedEndDisplayDate)) {
            val chip = getChip(
                binding.cgSearchFilter.context, CHIP_TAG_INCLUDES, (getString(R.string.to)
                        + " " + formattedEndDisplayDate)
            )
            chip.setOnCloseIconClickListener { v ->
                (v.parent as ChipGroup).removeView(v)
                clearEndDate()
                search()
            }
            binding.cgSearchFilter.addView(chip)
        }
        if (activity != null && includeImages) {
            val chip = getChip(
                binding.cgSearchFilter.context, CHIP_TAG_INCLUDES, (getString(R.string.includes)
                        + " " + getString(R.string.images))
            )
            chip.setOnCloseIconClickListener { v ->
                (v.parent as ChipGroup).removeView(v)
                binding.scImages.setChecked(false)
                includeImages = false
                search()
            }
            binding.cgSearchFilter.addView(chip)
        }
        if (activity != null && includeLinks) {
            val chip = getChip(
                binding.cgSearchFilter.context, CHIP_TAG_INCLUDES, (getString(R.string.includes)
                        + " " + getString(R.string.links))
            )
            chip.setOnCloseIconClickListener { v ->
                (v.parent as ChipGroup).removeView(v)
                binding.scLinks.setChecked(false)
                includeLinks = false
                search()
            }
            binding.cgSearchFilter.addView(chip)
        }
        if (activity != null && includeVideos) {
            val chip = getChip(
                binding.cgSearchFilter.context, CHIP_TAG_INCLUDES, (getString(R.string.includes)
                        + " " + getString(R.string.videos))
            )
            chip.setOnCloseIconClickListener { v ->
                (v.parent as ChipGroup).removeView(v)
                binding.scVideos.setChecked(false)
                includeVideos = false
                search()
            }
            binding.cgSearchFilter.addView(chip)
        }
        if (activity != null && includeDocuments) {
            val chip = getChip(
                binding.cgSearchFilter.context, CHIP_TAG_INCLUDES, (getString(R.string.includes)
                        + " " + getString(R.string.documents))
            )
            chip.setOnCloseIconClickListener { v ->
                (v.parent as ChipGroup).removeView(v)
                binding.scDocuments.setChecked(false)
                includeDocuments = false
                search()
            }
            binding.cgSearchFilter.addView(chip)
        }
        DisplayUtils.getInstance().hideKeyboard(activity?.currentFocus)
        // The summary row is hidden when no filter is active.
        if (binding.cgSearchFilter.childCount > 0) {
            binding.cgSearchFilter.visibility = View.VISIBLE
        } else {
            binding.cgSearchFilter.visibility = View.GONE
        }
    }

    /**
     * Clears both the SearchView text and the saved query, so the next menu build does not restore
     * an old query by itself.
     */
    private fun clearSearchText() {
        searchView!!.setQuery("", false)
        searchString = null
    }

    /**
     * Resets to "no start date": 0 for the picker bound, and null display and ISO strings. The
     * start date is then left out of later requests and summary chips.
     */
    private fun clearStartDate() {
        startDate = 0L
        formattedStartDisplayDate = null
        formattedStartDate = null
        binding.etDateStart.setText("")
        setSearchBtnState()
    }

    /**
     * Resets to "no end date" with the current time as the picker bound. The ISO string is null,
     * so the request carries no end date.
     */
    private fun clearEndDate() {
        endDate = System.currentTimeMillis()
        formattedEndDisplayDate = null
        formattedEndDate = null
        binding.etDateEnd.setText("")
        setSearchBtnState()
    }

    /**
     * Builds and sends the request for currentPage. Selected group and user ids are copied into
     * arrays in set iteration order. The query is read from the SearchView, and an empty query
     * becomes "". The images, videos and documents filters are sent as 1 or 0, while links is sent
     * as a Boolean.
     */
    internal fun startSearch() {
        SCLogsManager.getSCLogger().logDebug("searching for page number $currentPage")
        isLoading = true
        val groups = arrayOfNulls<String>(selectedGroups.size)
        val spotUsers = arrayOfNulls<String>(selectedUsers.size)
        var index = 0
        for (group in selectedGroups) {
            groups[index] = group.id
            index++
        }
        index = 0
        for (spotUser in selectedUsers) {
            spotUsers[index] = spotUser.id
            index++
        }
        searchString = searchView!!.getQuery().toString()
        if (ObjectHelper.isEmpty(searchString)) {
            searchString = ""
        }
        optionRequest.pageNumber = currentPage
        searchPostWithTextRequest.searchText = searchString
        searchPostWithTextRequest.userIds = spotUsers
        searchPostWithTextRequest.groupIds = groups
        searchPostWithTextRequest.startDate = formattedStartDate
        searchPostWithTextRequest.endDate = formattedEndDate
        searchFilter.setImages(if (includeImages) 1 else 0)
        searchFilter.setLinks(includeLinks)
        searchFilter.setVideos(if (includeVideos) 1 else 0)
        searchFilter.setDocuments(if (includeDocuments) 1 else 0)
        mViewModel.search(searchPostWithTextRequest)
    }

    /**
     * Opens the picker on the date already chosen for that field, or on today for a start date of
     * 0. requestCode travels with the listener so that onDateSet knows which field to fill.
     */
    private fun openDatePicker(requestCode: Int, minDate: Long, maxDate: Long) {
        if (activity != null) {
            val calendar = Calendar.getInstance()
            if (requestCode == REQUEST_START_DATE && startDate > 0) {
                calendar.timeInMillis = startDate
            } else if (requestCode == REQUEST_END_DATE && endDate > 0) {
                calendar.timeInMillis = endDate
            }
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            val datePickerFragment =
                DatePickerFragment.newInstance(dayOfMonth, month, year, minDate, maxDate)
            datePickerFragment.setListener(requestCode, this)
            datePickerFragment.show(
                requireActivity().supportFragmentManager,
                "DatePickerFragment"
            )
        }
        setSearchBtnState()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle("")
    }

    /**
     * During paging, an inline loading group is shown in the list. Otherwise the current fragment
     * shows a progress dialog keyed by the search path.
     */
    override fun showProgress() {
        if (isPagination) {
            binding.grpLoading.visibility = View.VISIBLE
        } else {
            val currentFragment = FragmentUtils.getInstance()
                .getCurrentFragment(activity as AppCompatActivity)
            currentFragment?.showProgressDialog("/v4/search/post/text")
        }
    }

    /**
     * Chooses its branch with the same isPagination test as showProgress, so a dialog opened in
     * one mode is dismissed only while the flag still has that value.
     */
    override fun hideProgress() {
        if (isPagination) {
            binding.grpLoading.visibility = View.GONE
        } else {
            val currentFragment = FragmentUtils.getInstance()
                .getCurrentFragment(activity as AppCompatActivity)
            currentFragment?.dismissProgressDialog()
        }
    }

    /**
     * Applies theme colors to texts, fields, the button and the switches. Its focus listener
     * colors the date fields light grey while focused and primary otherwise.
     */
    private fun coloriseUi() {
        ColoriseUtil.coloriseBackgroundView(
            binding.svSearch,
            ContextCompat.getColor(binding.svSearch.context, R.color.background_color)
        )
        ColoriseUtil.coloriseText(
            binding.tvFilterSearch,
            AppTheme.getInstance(binding.tvFilterSearch.context).primaryColor
        )
        ColoriseUtil.coloriseText(
            binding.tvPostContain, AppTheme.getInstance(
                binding.tvPostContain.context
            ).darkTextColor
        )
        ColoriseUtil.coloriseText(
            binding.tvImages,
            AppTheme.getInstance(binding.tvImages.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            binding.tvLinks,
            AppTheme.getInstance(binding.tvLinks.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            binding.tvVideos,
            AppTheme.getInstance(binding.tvVideos.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            binding.tvDocuments, AppTheme.getInstance(
                binding.tvDocuments.context
            ).darkTextColor
        )
        ColoriseUtil.coloriseBackgroundView(
            binding.btnApplyFilter,
            AppTheme.getInstance(binding.btnApplyFilter.context).primaryColor
        )
        binding.btnApplyFilter.setTextColor(
            AppTheme.getInstance(
                binding.btnApplyFilter.context
            ).whiteTextColor
        )
        ColoriseUtil.coloriseText(
            binding.tvNoResult, AppTheme.getInstance(
                binding.tvNoResult.context
            ).darkTextColor
        )
        ColoriseUtil.coloriseText(
            binding.tvNoResultHint, AppTheme.getInstance(
                binding.tvNoResultHint.context
            ).greyTextColor
        )
        ColoriseUtil.coloriseEditText(
            binding.etDateStart, AppTheme.getInstance(
                binding.etDateStart.context
            ).greyTextColor
        )
        ColoriseUtil.coloriseEditText(
            binding.etDateEnd, AppTheme.getInstance(
                binding.etDateEnd.context
            ).greyTextColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.tilPostedBy, AppTheme.getInstance(
                binding.tilPostedBy.context
            ).primaryColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.tilGroup, AppTheme.getInstance(
                binding.tilGroup.context
            ).primaryColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.tilDateStart, AppTheme.getInstance(
                binding.tilDateStart.context
            ).primaryColor
        )
        binding.tilDateStart.setEndIconTintList(
            ColorStateList.valueOf(
                AppTheme.getInstance(
                    binding.tilDateStart.context
                ).primaryColor
            )
        )
        ColoriseUtil.setTextInputLayoutColor(
            binding.tilDateEnd, AppTheme.getInstance(
                binding.tilDateEnd.context
            ).primaryColor
        )
        binding.tilDateEnd.setEndIconTintList(
            ColorStateList.valueOf(
                AppTheme.getInstance(
                    binding.tilDateEnd.context
                ).primaryColor
            )
        )
        val editTextFocusableListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                ColoriseUtil.coloriseViewBackground(
                    view, AppTheme.getInstance(
                        view.context
                    ).lightGreyTextColor
                )
            } else {
                ColoriseUtil.coloriseViewBackground(
                    view, AppTheme.getInstance(
                        view.context
                    ).primaryColor
                )
            }
        }
        binding.etDateStart.onFocusChangeListener = editTextFocusableListener
        binding.etDateEnd.onFocusChangeListener = editTextFocusableListener
        // Index 0 covers unchecked switches and index 1 checked ones. So an unchecked thumb uses
        // lightColor and a checked thumb uses primaryColor.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),  // unchecked
            intArrayOf(android.R.attr.state_checked) // checked
        )
        val thumbColors = intArrayOf(
            AppTheme.getInstance(activity as Context?).lightColor,
            AppTheme.getInstance(activity as Context?).primaryColor
        )
        val trackColors = intArrayOf(
            AppTheme.getInstance(activity as Context?).lightGreyTextColor,
            AppTheme.getInstance(activity as Context?).primaryLightColor
        )
        val thumbList = ColorStateList(states, thumbColors)
        val trackList = ColorStateList(states, trackColors)
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scImages.thumbDrawable),
            thumbList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scImages.trackDrawable),
            trackList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scLinks.thumbDrawable),
            thumbList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scLinks.trackDrawable),
            trackList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scVideos.thumbDrawable),
            thumbList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scVideos.trackDrawable),
            trackList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scDocuments.thumbDrawable),
            thumbList
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.scDocuments.trackDrawable),
            trackList
        )
    }

    override fun onPause() {
        // Hides the keyboard before the view loses focus on pause.
        DisplayUtils.getInstance().hideKeyboard(activity?.currentFocus)
        super.onPause()
    }

    /**
     * Clears the query, removes the chip-group listeners that onViewCreated set, and dismisses any
     * progress dialog left open before the view goes.
     */
    override fun onDestroyView() {
        clearSearchText()
        binding.cgPostedBy.removeListener()
        binding.cgGroup.removeListener()
        binding.cgSearchFilter.removeListener()
        val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        currentFragment?.dismissProgressDialog()
        super.onDestroyView()
    }

    /**
     * Removes already selected users from the suggestions, then updates the adapter on the UI
     * thread. Errors are logged, and the old suggestions stay.
     */
    internal fun onUserSearchResult(users: List<SpotUser>) {
        runOnUIThread(Runnable {
            try {
                searchableAdapter.filteredData = getUniqueUsersList(users)
                searchableAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                Logger.e(e)
                SCLogsManager.getSCLogger().logWarn(e)
            }
        })
    }

    /**
     * Ignores replies for text that is no longer the latest typed. An empty or null list leaves
     * the previous suggestions in place. Unlike the other result methods it does not post to the
     * UI thread, so it has to be called on the main thread, because it changes the adapter and
     * views.
     */
    internal fun onGroupSearchResult(groupList: List<Groups?>?, searchText: String) {
        if (searchText == groupSearchText) {
            try {
                isGroupAvailable = !groupList.isNullOrEmpty()
                if (isGroupAvailable) {
                    searchableGroupAdapter.filteredData = getUniqueGroupsList(groupList)
                    searchableGroupAdapter.notifyDataSetChanged()
                    if (ObjectHelper.isExactlySame(FILTER_EXPAND, binding.tvFilterSearch.tag as String)) {
                        binding.tilGroup.setVisibility(if (isGroupEnabled) View.VISIBLE else View.GONE)
                    }
                }
            } catch (e: Exception) {
                Logger.e(e)
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    /**
     * hasMoreItems comes from the raw page size: 20 posts gives true and 7 gives false.
     * Spam-marked posts are then dropped, so a page of 20 with 3 spam posts adds 17 but still
     * allows another page. Page 0 replaces the list, and a later page appends to it.
     */
    internal fun onSearchResult(searchTerm: String?, searchPostList: List<Post>) {
        isLoading = false
        hasMoreItems = searchPostList.size == 20
        runOnUIThread(Runnable {
            try {
                hideProgress()
                clearTimeOutToSearch()
                binding.noNetwork.clNoNetwork.visibility = View.GONE
                searchPostRecyclerAdapter.setSearchTerm(searchTerm)
                if (currentPage == 0) {
                    postList.clear()
                    searchPostRecyclerAdapter.clearList()
                }
                for (i in searchPostList.indices) {
                    val post = searchPostList[i]
                    if (!post.isMarkedSpam) postList.add(post)
                }
                if (postList.isEmpty()) {
                    binding.grpNoResult.visibility = View.VISIBLE
                    binding.rvSearchResult.visibility = View.GONE
                } else {
                    binding.grpNoResult.visibility = View.GONE
                    searchPostRecyclerAdapter.setPostList(postList)
                    // Only a fresh search scrolls back to the top. Appended pages keep the user's
                    // scroll position.
                    if (!isPagination) binding.rvSearchResult.smoothScrollToPosition(0)
                    binding.rvSearchResult.visibility = View.VISIBLE
                }
                searchView!!.clearFocus()
                DisplayUtils.getInstance().hideKeyboard(searchView)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
                if (activity != null) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * DatePicker months start at 0, so month + 1 is shown. Day 5 with month index 2 reads 05/03
     * followed by the year. The start becomes the start of that day in ISO form, and the end
     * becomes the last millisecond of that day, so the chosen end day is included.
     */
    override fun onDateSet(requestCode: Int, datePicker: DatePicker, year: Int, month: Int, day: Int) {
        when (requestCode) {
            REQUEST_START_DATE -> {
                formattedStartDisplayDate = String.format("%02d/%02d/%d", day, month + 1, year)
                binding.etDateStart.setText(formattedStartDisplayDate)
                val calendar = Calendar.getInstance()
                calendar[year, month, day, 0, 0] = 0
                startDate = calendar.timeInMillis
                formattedStartDate = toISOString(getStartOfDay(calendar.time))
            }
            REQUEST_END_DATE -> {
                formattedEndDisplayDate = String.format("%02d/%02d/%d", day, month + 1, year)
                binding.etDateEnd.setText(formattedEndDisplayDate)
                val calendar = Calendar.getInstance()
                calendar[year, month, day, 0, 0] = 0
                endDate = calendar.timeInMillis
                formattedEndDate = toISOString(getEndOfDay(calendar.time))
            }
        }
        setSearchBtnState()
    }

    /**
     * Returns null for a null date, and uses FORMAT_DATE_ISO and the default time zone when the
     * format or zone is null. The result carries a numeric offset.
     */
    fun toISOString(date: Date?, format: String?, tz: TimeZone?): String? {
        if (date == null) return null
        val pattern = format ?: FORMAT_DATE_ISO
        val timeZone = tz ?: TimeZone.getDefault()
        val converted = SimpleDateFormat(pattern)
        converted.timeZone = timeZone
        return converted.format(date)
    }

    fun toISOString(date: Date): String? {
        return toISOString(date, FORMAT_DATE_ISO, TimeZone.getDefault())
    }

    /**
     * Moves the time to 00:00:00.000 of the same calendar day.
     */
    private fun getStartOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.timeZone = TimeZone.getDefault()
        return calendar.time
    }

    /**
     * Moves the time to 23:59:59.999, the last millisecond of the same day.
     */
    private fun getEndOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

    /**
     * Opens the post's detail with the post, its id and a source marker. A sponsored post with
     * actions also sends its first action. fromDetail is set so that returning here does not
     * search again. Errors are logged and do not crash.
     */
    override fun onItemClick(view: View, position: Int, post: Post) {
        try {
            val bundle = Bundle()
            bundle.putString("post_id", post.id)
            if (ObjectHelper.isSame(post.type, "SPONSORED") && post.sponsoredData != null && post.sponsoredData!!.actions != null && post.sponsoredData!!.actions!!.isNotEmpty()) {
                bundle.putParcelable("action", post.sponsoredData!!.actions!![0])
            }
            bundle.putParcelable("post", post)
            bundle.putString("from_where", "from_search")
            PreferenceManager.setFromFeedListPage(true)
            fromDetail = true
            FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(
                requireActivity(),
                FeedDetailFragment::class.java, bundle, true, false
            )
        } catch (e: Exception) {
            Logger.e(e)
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun onGroupNameClick(post: Post) {
        // Looks up the group in the local database on the IO context, then switches to main to
        // open it. Navigation happens only when the group is found and an activity with a fragment
        // manager is attached.
        CoroutineScope(coroutineContextProvider.io).launch {
            val groups = GroupFeedRepository.getInstance(coroutineContextProvider).getGroupFromDB(
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotId, post.groupInfo?.id
                )
            withContext(coroutineContextProvider.main) {
                if (groups != null) {
                    val fragmentManager = activity?.supportFragmentManager
                    if (fragmentManager != null) {
                        fromGroup = true
                        loadGroupPosts(groups, this@SearchHomeFragment)
                    }
                }
            }
        }
    }

    /**
     * Showing a hidden fragment does not call onResume, so the action bar title is reset here too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && userVisibleHint) {
            setupActionBar()
        }
    }

    /**
     * Matches by id, so suggestions with the same id as a selected user are left out. Selected {a}
     * and new [a, b] give [b].
     */
    private fun getUniqueUsersList(newUsers: List<SpotUser>): MutableList<SpotUser> {
        val uniqueUsersList = mutableListOf<SpotUser>()
        val set = HashSet<String?>()
        if (!selectedUsers.isEmpty()) {
            for (spotUser in selectedUsers) {
                set.add(spotUser.id)
            }
        }
        if (newUsers.isNotEmpty()) {
            for (spotUser in newUsers) {
                if (!set.contains(spotUser.id)) {
                    uniqueUsersList.add(spotUser)
                }
            }
        }
        return uniqueUsersList
    }

    /**
     * Same filtering as for users, with null input giving an empty list. A null element fails at
     * the !!, and onGroupSearchResult catches and logs that error.
     */
    private fun getUniqueGroupsList(newGroups: List<Groups?>?): MutableList<Groups> {
        val uniqueGroupsList = mutableListOf<Groups>()
        val set = HashSet<String?>()
        if (selectedGroups.size > 0) {
            for (spotGroup in selectedGroups) {
                set.add(spotGroup.id)
            }
        }
        if (!newGroups.isNullOrEmpty()) {
            for (spotGroup in newGroups) {
                if (!set.contains(spotGroup!!.id)) {
                    uniqueGroupsList.add(spotGroup)
                }
            }
        }
        return uniqueGroupsList
    }

    /**
     * Disables the apply button and fades it to 40% only when nothing is set. That means no query,
     * no chips in cgPostedBy or cgGroup, empty date fields and all four switches off. Any single
     * filter turns it back on at full opacity.
     */
    private fun setSearchBtnState() {
        if ((searchView == null || ObjectHelper.isEmpty(searchView!!.query))
            && binding.cgPostedBy.childCount <= 0 && binding.cgGroup.childCount <= 0
            && ObjectHelper.isEmpty(binding.etDateStart.text) && ObjectHelper.isEmpty(binding.etDateEnd.text)
            && !binding.scImages.isChecked() && !binding.scDocuments.isChecked()
            && !binding.scLinks.isChecked() && !binding.scVideos.isChecked()
        ) {
            binding.btnApplyFilter.setEnabled(false)
            binding.btnApplyFilter.setAlpha(0.4f)
        } else {
            binding.btnApplyFilter.setEnabled(true)
            binding.btnApplyFilter.setAlpha(1.0f)
        }
    }
}
