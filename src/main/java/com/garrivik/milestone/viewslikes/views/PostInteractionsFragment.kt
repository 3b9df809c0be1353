/*
 * Shows the people who viewed, read or liked a post, with the list chosen by a screen-mode string
 * that is restored from the fragment arguments in onCreate. onViewCreated builds the view model
 * from the post id, chat id and mode. It then starts draining the view model's channel and sends
 * the first page request. Each UpdateLikes state goes to updateViews, which picks between the list
 * and the empty layout and, on page 0 with a post id, posts a ViewsUpdatedEvent carrying a count.
 * The refresh menu item, the retry controls and scrolling all send their requests back through the
 * view model.
 */
package com.garrivik.milestone.viewslikes.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnViewsDataReceived
import com.garrivik.milestone.events.ViewsUpdatedEvent
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.viewslikes.BaseViewsLikesFragment
import com.garrivik.milestone.viewslikes.adapter.ViewsLikesAdapter
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.garrivik.milestone.viewslikes.views.viewmodels.PostInteractionsViewModel
import com.garrivik.milestone.viewslikes.views.viewmodels.PostInteractionsViewModelFactory
import com.belvelor.common.R
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PostInteractionsFragment : BaseViewsLikesFragment(), View.OnClickListener {

    /**
     * Assigned in initializeViewModel from onViewCreated, so the menu, click and load-more paths
     * that use it need the view to have been created first.
     */
    private lateinit var mViewModel: PostInteractionsViewModel

    // Empty Layout
    private lateinit var mNoInteractionsLayout: RelativeLayout
    private lateinit var mNoInteractionsTextview: SCTextView
    private lateinit var mNoInternetLayout: RelativeLayout
    /**
     * Set in onCreateOptionsMenu; onPrepareOptionsMenu reads it and depends on that call having
     * run first.
     */
    private lateinit var menuItemRefresh: MenuItem

    /**
     * The code compares it against "viewCount", "readCount" and "likeCount", ignoring case in
     * updateViews and the menu check but matching exactly in errorText.
     */
    var mScreenMode = "viewCount"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A field set by getInstance is lost when the system recreates the fragment, but the
        // arguments bundle survives, so the mode is read back from it here.
        arguments?.getString(ARG_SCREEN_MODE)?.let { mScreenMode = it }
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_viewers_refresh, menu)
        menuItemRefresh = menu.findItem(R.id.item_refresh)
        menuItemRefresh.icon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // refresh is only shown for the view count screen when a chat id is present
        menuItemRefresh.isVisible = mScreenMode.equals("viewCount", true)
            && ObjectHelper.isNotEmpty(chatId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_refresh) {
            // Refresh restarts at page 0 for channelId, and its results come back through the
            // channel drained in consumeData.
            mViewModel.sendInitialRequestToFetchViewData(channelId)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_views, container, false)
        mNoInteractionsLayout = rootView.findViewById(R.id.rl_no_interactions)
        mNoInteractionsTextview = rootView.findViewById(R.id.tv_no_interactions)
        mNoInternetLayout = rootView.findViewById(R.id.rl_no_internet)
        setUpRecyclerView(rootView)

        val retryImageview = rootView.findViewById<View>(R.id.iv_retry_fetch)
        retryImageview.setOnClickListener(this)
        val retryTextView = rootView.findViewById<View>(R.id.tv_retry)
        retryTextView.setOnClickListener(this)
        return rootView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // The view model has to exist before consumeData subscribes to its channel and before the
        // request below reads mViewModel.
        initializeViewModel()
        consumeData()

        // send initial view and read data request
        mViewModel.sendInitialRequestToFetchViewData(channelId)
        // When offline, the request has still been sent, but the screen shows the no-internet
        // layout in place of the loader and list.
        if (NetworkUtils.getInstance().isNetworkConnected) {
            checkForEmptyAndAddLoader(viewList)
            updateContent(viewList)
        } else {
            showNoInternetLayout()
        }
        setUITheme(rootView)
        setOnScrollListnerOnRecyclerView(channelId)
        applyThemeStatusBarColor(AppTheme.getInstance(activity).primaryDarkColor)
    }

    private fun consumeData() {

        // Channel states are read on the io context but handled on main, because updateViews
        // touches views. The loop handles them in order and stops when the view's lifecycleScope
        // is cancelled, leaving the channel open for the next view.
        viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.io) {
            for (viewState in mViewModel.subscribeChannel) {
                withContext(coroutineContextProvider.main) {

                    when (viewState) {

                        is PostInteractionsViewUIModel.UpdateLikes -> updateViews(
                            viewState.viewsLikesDataList,
                            viewState.onViewsDataReceived
                        )
                    }
                }
            }
        }
    }

    private fun initializeViewModel() {
        val factory = PostInteractionsViewModelFactory(
            FeedApiService.getInstance(),
            postId,
            chatId, mScreenMode
        )
        mViewModel = ViewModelProvider(this, factory)[PostInteractionsViewModel::class.java]
    }

    /**
     * Reads the list through mViewModel on every access, so it can't be used before
     * initializeViewModel has run.
     */
    private val viewList: MutableList<ViewsLikesData>
        get() = mViewModel.getDataList()

    // ==================
    // === RecyclerView ===
    // ==================
    override fun setAdapterForRecyclerView(recyclerView: RecyclerView?) {
        adapter = ViewsLikesAdapter()
        recyclerView!!.adapter = adapter
    }

    fun updateViews(
        viewsLikesDataList: List<ViewsLikesData>,
        onViewsDataReceived: OnViewsDataReceived
    ) {
        // The block waits until the fragment itself is at least STARTED. This uses the fragment's
        // lifecycleScope, not the view's, so an update that arrives while the fragment is stopped
        // is held until it starts again.
        lifecycleScope.launchWhenStarted {
            if (viewsLikesDataList.isNotEmpty()) {
                var countToUpdateInChatTabViews: Int

                // only in case of first api call
                if (onViewsDataReceived.viewsLikesAnalyticsData.pageNumber == 0) {


                    // Update count of views
                    if (ObjectHelper.isNotEmpty(postId)) {

                        // update views count only if views is not empty
                        countToUpdateInChatTabViews =
                            if (mScreenMode.equals("viewCount", true)
                                && ObjectHelper.isNotEmpty(onViewsDataReceived.viewsLikesAnalyticsData.views)
                            ) {
                                onViewsDataReceived.viewsLikesAnalyticsData.count
                            } else if (mScreenMode.equals("readCount", true)
                                && (ObjectHelper.isNotEmpty(onViewsDataReceived.viewsLikesAnalyticsData.readBy))
                            ) {
                                onViewsDataReceived.viewsLikesAnalyticsData.count
                            } else {
                                0
                            }

                        // post id and the updated view count
                        val viewsUpdatedEvent = ViewsUpdatedEvent(
                            postId!!,
                            countToUpdateInChatTabViews
                        )

                        // update views count
                        BusProvider.getInstance().post(viewsUpdatedEvent)

                    } else if (ObjectHelper.isNotEmpty(chatId)) {

                        // Applies only when there is no post id but there is a chat id. In
                        // "viewCount" mode, an empty views list on page 0 means nobody has viewed
                        // it yet.
                        if (mScreenMode.equals("viewCount", true)) {
                            if (onViewsDataReceived.viewsLikesAnalyticsData.views.size
                                <= 0
                            ) {
                                // clear the previously available data from the recyclerview list
                                (viewsLikesDataList as ArrayList<ViewsLikesData>).clear()
                                showHideErrorLayout(true)
                                // Returns before updateContent, so the adapter is not refreshed on
                                // this path.
                                return@launchWhenStarted
                            }
                        }
                    }
                }
                showHideErrorLayout(false) // show list
            } else {
                // An empty page from the view model shows the mode's empty message instead of the
                // list.
                showHideErrorLayout(true)
            }
            updateContent(viewsLikesDataList)
        }
    }

    //
    // == Check to show error text or list ==
    //
    fun showHideErrorLayout(showErrorLayout: Boolean) {
        // Both branches hide the no-internet layout, so a successful result always replaces the
        // offline screen.
        if (showErrorLayout) {
            mNoInteractionsTextview.visibility = View.VISIBLE
            // errorText is read fresh from mScreenMode each time the empty layout is shown.
            mNoInteractionsTextview.text = errorText

            mNoInteractionsLayout.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            mNoInternetLayout.visibility = View.GONE
        } else {
            mNoInteractionsLayout.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
            mNoInternetLayout.visibility = View.GONE
        }
    }

    /**
     * Hides both the empty layout and the list so that only the retry controls are left visible.
     */
    private fun showNoInternetLayout() {
        mNoInteractionsLayout.visibility = View.GONE
        recyclerView!!.visibility = View.GONE
        mNoInternetLayout.visibility = View.VISIBLE
    }

    private fun setUITheme(rootView: View) {
        // Tints the retry icon grey, using the context of the icon's own view to resolve the
        // colour.
        ColoriseUtil.coloriseImageView(
            rootView.findViewById(R.id.iv_retry_fetch),
            ContextCompat.getColor(
                rootView.findViewById<View>(R.id.iv_retry_fetch).context,
                R.color.grey
            )
        )
    }

    /**
     * Any mode other than the three listed gets no message text.
     */
    private val errorText: String
        get() = when (mScreenMode) {
            "readCount" -> {
                getString(R.string.reads_yet)
            }

            "likeCount" -> {
                getString(R.string.no_likes_yet)
            }

            "viewCount" -> {
                getString(R.string.views_yet)
            }

            else -> ""
        }

    //
    // == Listeners ==
    //
    override fun onClick(v: View) {
        when (v.id) {
            // Taps while offline do nothing. When connected, the loader is added to the current
            // list before the request starts again from page 0.
            R.id.iv_retry_fetch, R.id.tv_retry -> if (NetworkUtils.getInstance().isNetworkConnected) {
                checkForEmptyAndAddLoader(viewList)
                updateContent(viewList)
                // retry from page 0
                mViewModel.sendInitialRequestToFetchViewData(channelId)
            }
        }
    }

    /**
     * Called by the base fragment's scroll handling, and hands the paging decision to the view
     * model.
     */
    override fun checkForLoadMore(lastFirstVisibleItem: Int, channelId: String) {
        mViewModel.checkForLoadMore(lastFirstVisibleItem, channelId)
    }

    companion object {
        private const val ARG_SCREEN_MODE = "screenMode"

        /**
         * Stores screenType both in the field and in the arguments bundle. The field is what
         * applies immediately, and the bundle lets onCreate restore the mode after the fragment is
         * recreated.
         */
        fun getInstance(screenType: String): PostInteractionsFragment {
            val postInteractionsFragment = PostInteractionsFragment()
            val bundle = Bundle()
            // The mode is held in this field and in the arguments bundle.
            postInteractionsFragment.mScreenMode = screenType
            bundle.putString(ARG_SCREEN_MODE, screenType)
            postInteractionsFragment.arguments = bundle
            return postInteractionsFragment
        }
    }

}
