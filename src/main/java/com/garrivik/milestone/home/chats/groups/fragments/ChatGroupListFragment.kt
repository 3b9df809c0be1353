/*
 * Shows the list of chat groups that the user can join for the current spot. Once the activity
 * exists, it reads the cached groups from the database on the IO context and shows them or a "no
 * groups" message. If the network is up, it also asks the view model for page 0. The view model
 * sends UI models through a channel; these are consumed on IO, switched to main and routed by
 * updateUI to the list, error, loader, scroll or single-group handlers. Scrolling asks the view
 * model whether to fetch more, and the view model's event bus is registered in onStart and
 * unregistered in onDestroy.
 */
package com.garrivik.milestone.home.chats.groups.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatGroupListViewModel
import com.garrivik.milestone.home.chats.ChatGroupListViewModelFactory
import com.garrivik.milestone.home.chats.groups.adapters.ChatGroupListAdapter
import com.garrivik.milestone.home.chats.groups.event.ChatGroupListDataModel
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class ChatGroupListFragment : BaseFragment(), ChatGroupListAdapter.OnItemClickListener {

    /**
     * The view model is created on first read, through a factory given the fragment's coroutine
     * context provider plus the memory cache, user repository, chat repository and chat service
     * singletons.
     */
    private val mViewModel : ChatGroupListViewModel by viewModels {
        ChatGroupListViewModelFactory(

            coroutineContextProvider,
            SpotHomeUtilsMemoryCache.getInstance(),
            UserRepository.instance,
            ChatRepository.instance,
            ChatService.getInstance()
        )
    }

    // /*--------------------------------------------------------------------------------------------
    // | Variables |
    // ---------------------------------------------------------------------------------------------
    private var mParentLayout: ConstraintLayout? = null
    /**
     * View fields stay null until findViews runs in onViewCreated, so every handler reaches them
     * through safe calls.
     */
    private var mChatGroupsView: RecyclerView? = null
    private var mPaginationProgressBar: ProgressCardView? = null
    private var mErrorTxt: SCTextView? = null
    /**
     * A null adapter marks that no list has been shown on the current view; showGroupsList uses it
     * to choose between first setup and a later page.
     */
    private var mChatGroupListAdapter: ChatGroupListAdapter? = null
    private var mGroupListLayoutManager: LinearLayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_group_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        shouldTintStatusBar = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The channel is subscribed before findViews runs, but every handler reaches the views
        // through safe calls, so an update that lands while a field is still null just skips that
        // view.
        consumeData()

        findViews(view)

        // color of background
        mParentLayout?.context?.let { context ->
            ColoriseUtil.coloriseBackgroundView(
                mChatGroupsView, ContextCompat.getColor(context, R.color.background_color))
            ColoriseUtil.coloriseBackgroundView(mParentLayout, ContextCompat.getColor(
                context, R.color.background_color))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initAdapter()
        // When offline, only the database copy from initAdapter is shown; otherwise the page 0
        // result comes back through the channel as a list model.
        if (NetworkUtils.getInstance().isNetworkConnected) {
            mViewModel.fetchExploreChatGroups(0)
        }
    }

    private fun initAdapter() {
        lifecycleScope.launch(coroutineContextProvider.io) {

            // The database read uses the spot id held in the memory cache at this moment, so it
            // shows whichever spot is current when the fragment opens.
            val mExploreChatGroupsApiResponse = ChatRepository.instance.getExploreChatListFromDb(
                SpotHomeUtilsMemoryCache.getInstance().currentSpotId)

            withContext(coroutineContextProvider.main) {
                // A null list and an empty list both end in the same no_groups_to_join message;
                // only a non-empty list reaches showGroupsList.
                if (mExploreChatGroupsApiResponse.groupsToJoin != null) {
                    if (mExploreChatGroupsApiResponse.groupsToJoin?.size == 0) {
                        showErrorMessage(R.string.no_groups_to_join)
                    } else {
                        showGroupsList(mExploreChatGroupsApiResponse.groupsToJoin
                                ?: ArrayList())
                    }
                } else {
                    showErrorMessage(R.string.no_groups_to_join)
                }
            }
        }
    }

    private fun consumeData() {
        // Read here, on the main thread: the first read of mViewModel creates the view model, and a
        // first read on the IO thread would race the main thread's and make a second one.
        val channel = mViewModel.subscribeChannel
        // consumeEach keeps this coroutine suspended on IO for as long as the channel stays open,
        // and it cancels the channel when the loop ends, including when lifecycleScope is
        // cancelled as the fragment is destroyed.
        lifecycleScope.launch(coroutineContextProvider.io) {
            channel.consumeEach{ chatGroupListUIModel ->
                withContext(coroutineContextProvider.main) {
                    updateUI(chatGroupListUIModel as ChatGroupListDataModel)
                }
            }
        }
    }

    /**
     * Each model subtype maps to one handler; a subtype not listed here is ignored, null groups
     * become an empty list, and a null group becomes Groups("").
     */
    fun updateUI(chatGroupListUIModel: ChatGroupListDataModel) {
        if (chatGroupListUIModel is ChatGroupListDataModel.ShowErrorMessage) {
            showErrorMessage(chatGroupListUIModel.errorMessage)
        } else if (chatGroupListUIModel is ChatGroupListDataModel.ShowErrorMessageWithId) {
            showErrorMessage(chatGroupListUIModel.stringId)
        } else if(chatGroupListUIModel is ChatGroupListDataModel.ShowGroupsList) {
            showGroupsList(chatGroupListUIModel.groups ?: ArrayList())
        }else if(chatGroupListUIModel is ChatGroupListDataModel.OnUserGroupJoinFailed) {
            onUserGroupJoinFailed(chatGroupListUIModel.errorMessage)
        }else if(chatGroupListUIModel is ChatGroupListDataModel.ShowHidePaginationLoader) {
            showHidePaginationLoader(chatGroupListUIModel.show)
        }else if(chatGroupListUIModel is ChatGroupListDataModel.ScrollToTop) {
            scrollToTop()
        }else if(chatGroupListUIModel is ChatGroupListDataModel.UpdateGroup) {
            updateGroup(chatGroupListUIModel.group ?: Groups(""), chatGroupListUIModel.position)
        }
    }

    override fun onStart() {
        super.onStart()
        // This registers on every onStart, but unregistration happens only in onDestroy, so a stop
        // and restart calls registerEventBus again with no unregister in between.
        registerEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter here makes the next showGroupsList on a new view build a fresh
        // adapter, set the layout manager and attach the scroll listener to the new RecyclerView.
        mChatGroupListAdapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        // The view model's data is cleared only when the fragment itself is destroyed, not when
        // just its view goes away.
        mViewModel.clearData()
    }

    // // // // / SUPER OVERRIDES // // // // // // // // // // // //

    override fun onSearchClick() {
        Logger.d("on Search click")
        triggerEvent("search_open_from_joinChatListTab")
        val bundle = Bundle()
        // This extra tells the search fragment to search within chat groups; the fragment is
        // loaded by class with this bundle.
        bundle.putString("extra_search_in", "search_in_chat_GROUP")
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            SearchInGroupChatListFragment::class.java,
            bundle,
            true,
            false
        )
    }
    // // // // / SUPER OVERRIDES // // // // // // // // // // // /

    // /*--------------------------------------------------------------------------------------------
    // | Private and protected Methods |
    // ---------------------------------------------------------------------------------------------


    // * Show list of groups
    // * @param groups list of groups
    fun showGroupsList(groups: List<Groups>) {
        mChatGroupsView?.visibility = View.VISIBLE
        mErrorTxt?.visibility = View.GONE

        if (mChatGroupListAdapter == null) {
            // On first setup, the adapter takes the passed list itself, cast to MutableList, so
            // the list must be mutable at runtime, as the ArrayList fallbacks are.
            mChatGroupListAdapter = ChatGroupListAdapter(groups as MutableList<Groups>, this)
            mGroupListLayoutManager = LinearLayoutManager(mChatGroupsView?.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            mChatGroupsView?.layoutManager = mGroupListLayoutManager
            mChatGroupsView?.adapter = mChatGroupListAdapter
            mChatGroupsView?.addOnScrollListener(mOnScrollListener)
        } else {
            showHidePaginationLoader(false)
            // On a later page, the adapter gets the view model's whole list of groups so far
            // rather than only the page passed in.
            mChatGroupListAdapter?.setChatGroups(mViewModel.getChatGroups() as MutableList<Groups>)
            // Example: 30 groups in the view model after a 10-group page gives oldSize 20.
            // oldSize is below the total whenever the page is non-empty, so the else branch only
            // runs for an empty page.
            val oldSize = mViewModel.getChatGroups().size - (groups.size)
            if (oldSize < mViewModel.getChatGroups().size) {
                mChatGroupListAdapter?.notifyDataSetChanged()
            } else {
                mChatGroupListAdapter?.notifyItemRangeInserted(oldSize, groups.size)
            }
        }
    }

    /**
     * Update Group
     * @param group Group
     * @param position position
     */
    private fun updateGroup(group: Groups, position: Int) {
        mChatGroupListAdapter?.updateChatGroup(group, position)
    }

    /**
     * On User Group Join Failed
     * @param errorMessage errorMessage
     */
    private fun onUserGroupJoinFailed(errorMessage: String?) {
        // The Snackbar is shown only while the fragment has an activity and the message is
        // non-empty; it is then followed by a full rebind so that every row reflects the adapter's
        // current data.
        if (null != activity && !errorMessage.isNullOrEmpty()) {
            Snackbar.make(
                requireActivity().window.decorView.findViewById(android.R.id.content),
                errorMessage,
                Snackbar.LENGTH_LONG
            ).show()
            mChatGroupListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Show Error Message
     * @param errorMessage errorMessage
     */
    override fun showErrorMessage(errorMessage: String?) {
        // A null or empty message keeps whatever text the error view already had, but the list is
        // still hidden and the error view shown.
        if (!errorMessage.isNullOrEmpty()) {
            mErrorTxt?.text = errorMessage
        }
        mChatGroupsView?.visibility = View.GONE
        mErrorTxt?.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            mErrorTxt,
            AppTheme.getInstance(mErrorTxt?.context).darkTextColor
        )
    }

    /**
     * Show Error Message
     * @param stringId stringId
     */
    override fun showErrorMessage(stringId: Int) {
        // getString needs the fragment to be attached to a context, and it throws
        // IllegalStateException when it is not.
        showErrorMessage(getString(stringId))
    }

    // * Show hide pagination loader
    // * @param show boolean
    fun showHidePaginationLoader(show: Boolean) {
        if (show) {
            mPaginationProgressBar?.visibility = View.VISIBLE
            // The white background is set again each time the loader is shown; hiding it only
            // changes its visibility.
            mPaginationProgressBar?.setBackgroundColor(Color.WHITE)
        } else {
            mPaginationProgressBar?.visibility = View.GONE
        }
    }

    // * On scroll listener
    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The view model decides from the visible row count, the first visible position
                // and the total item count, each 0 when there is no layout manager; the loader
                // shown here is hidden again when the next page reaches showGroupsList or a hide
                // model arrives.
                if (mViewModel.checkForLoadMore(
                        mGroupListLayoutManager?.childCount ?: 0,
                        mGroupListLayoutManager?.findFirstVisibleItemPosition() ?: 0,
                        mGroupListLayoutManager?.itemCount ?: 0
                    )
                ) {
                    showHidePaginationLoader(show = true)
                }
            }
        }

    // * Find views
    // * @param view view
    private fun findViews(view: View) {
        // These ids must exist in fragment_chat_group_list, or the matching field stays null and
        // its updates do nothing.
        mParentLayout = view.findViewById(R.id.parent_layout)
        mChatGroupsView = view.findViewById(R.id.chat_groups_view)
        mErrorTxt = view.findViewById(R.id.error_message)
        mPaginationProgressBar = view.findViewById(R.id.pagination_progress_bar)
    }

    fun registerEventBus() {
        // Registration and unregistration are delegated to the view model, which owns the event
        // bus subscription.
        mViewModel.registerEventBus()
    }

    fun unRegisterEventBus() {
        mViewModel.unRegisterEventBus()
    }
    /*--------------------------------------------------------------------------------------------
     * Common Methods
     *--------------------------------------------------------------------------------------------*/
    /**
     * Scroll to top
     */
    fun scrollToTop() {
        // scrollToPosition jumps straight to the first row without animating.
        mChatGroupsView?.scrollToPosition(0)
    }
}
