/*
 * The chats tab screen, which keeps the list it shows in groupsList and its pages in pageNumber
 * and endReached. onViewCreated first starts collecting the view model's channel, then reads the
 * stored list for the current spot on the IO context, builds the adapter from it and only after
 * that asks for the first page and the unread count. Results come back through the channel as
 * ChatListScreenDataModel values, and updateUI sends each kind to its handler. Row updates look a
 * chat up in groupsList.chats and redraw adapter position index + 1, because adapter positions sit
 * one past the chats index.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatListAdapter
import com.garrivik.milestone.home.chats.ChatListScreenDataModel
import com.garrivik.milestone.home.chats.ChatListViewModel
import com.garrivik.milestone.home.chats.ChatListViewModelFactory
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.belvelor.common.databinding.FragmentChatListBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The chats tab: the user's group and one-to-one chats, then the groups they may join. The list
 * shown first is the one stored for the spot; pages from the server replace it as they arrive.
 */
class ChatListFragment : BaseFragment(), ChatListAdapter.OnItemClickListener {

    /**
     * Built lazily on first access by the factory from the chat service, the repository and the
     * coroutine context provider, and scoped to this fragment.
     */
    internal val mViewModel: ChatListViewModel by viewModels {
        ChatListViewModelFactory(
            ChatService.getInstance(),
            ChatRepository.instance,
            coroutineContextProvider
        )
    }
    internal lateinit var binding: FragmentChatListBinding
    internal var adapter: ChatListAdapter? = null
    internal var groupsList: GroupChatListModel? = null
    internal var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Cleared whenever the list reloads from its first page, together with the scroll listener's
     * state.
     */
    internal var endReached = false

    /**
     * Page of the next request; loadChatGroups is called with a post-increment.
     */
    internal var pageNumber = 0
    /**
     * Updated on every scroll with the layout manager's first visible position. It is an adapter
     * position, so it is one past the chats index.
     */
    internal var currentFirstVisibleItem = 0
    /**
     * Read again on each access, so it follows the spot that is current at that moment. It falls
     * back to an empty string when the cache has no spot id.
     */
    internal val channelId: String
        get() = SpotHomeUtilsMemoryCache.getInstance().currentSpotId.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatListBinding.inflate(inflater, container, false)
        // The scroll listener set in onViewCreated casts to LinearLayoutManager, so this must stay
        // a LinearLayoutManager.
        binding.rvChatList.layoutManager = LinearLayoutManager(activity)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                currentFirstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            }
        })
        // consumeAsFlow allows one collection only, and a second collect would throw.
        // launchWhenStarted suspends this single collection below STARTED instead of restarting
        // it. Values that are not ChatListScreenDataModel are dropped.
        lifecycleScope.launchWhenStarted {
            mViewModel.subscribeChannel.consumeAsFlow().collect {
                if (it is ChatListScreenDataModel) consumeDataUpdateUi(it)
            }
        }
        // The stored list shows at once; the first page from the server follows.
        lifecycleScope.launch {
            // The database read runs on the IO context, and initAdapter then runs back on the
            // fragment's scope. The adapter therefore exists before the first server page is
            // requested.
            val stored = withContext(coroutineContextProvider.io) {
                ChatRepository.instance.getJoinedChatListFromDb(channelId)
            }
            initAdapter(stored)
            loadChatGroupsWithChip()
            mViewModel.fetchUnreadChatCount(channelId)
        }
    }

    fun registerEventBus() {
        mViewModel.registerEventBus()
    }

    /**
     * Reloads the list from its first page, with the loading chip showing until it arrives.
     */
    fun loadChatGroupsWithChip() {
        // Worked case: pageNumber is 0, loadChatGroups(0) is sent and pageNumber becomes 1, ready
        // for the next page. Resetting the scroll listener lets it ask for more pages again after
        // an earlier end.
        pageNumber = 0
        endReached = false
        endlessRecyclerViewScrollListener?.resetState()
        binding.chatChip.visibility = View.VISIBLE
        loadChatGroups(pageNumber++)
    }

    internal fun loadChatGroups(page: Int) {
        mViewModel.getChatGroups(channelId, page)
    }

    fun updateUI(model: ChatListScreenDataModel) {
        when (model) {
            is ChatListScreenDataModel.OnUserGroupMetaEvent ->
                lifecycleScope.launch { UserGroupMetaEventHandler(model.groupInfoEvent, this@ChatListFragment).handle() }
            // A new feed group opens from the groups tab; only a new chat group opens here.
            is ChatListScreenDataModel.NavigateToGroupChatFeed -> if (model.navigateToGroupChatEvent.groupStyle == GroupCreateFragment.CHAT_GROUP)
                // The current groupsList is handed over inside a mutable Ref holder rather than as
                // a plain value.
                navigateToGroupChatFeed(Ref.ObjectRef<GroupChatListModel?>().apply { element = groupsList }, model.navigateToGroupChatEvent)
            is ChatListScreenDataModel.LoadChatGroupsWithChip -> loadChatGroupsWithChip()
            is ChatListScreenDataModel.ScrollToTop -> binding.rvChatList.smoothScrollToPosition(0)
            is ChatListScreenDataModel.UnreadCountReceived -> setChatTabCount(model.unreadCount)
            is ChatListScreenDataModel.OnUserJoinedGroupFailure ->
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            is ChatListScreenDataModel.ChatSeen -> markChatSeen(model.target)
            is ChatListScreenDataModel.OnChatTypingReceived -> {
                val request = model.fetchChatTypingData.chatTypingRequest
                // The typing line replaces the last message of the chat it belongs to.
                val index = indexOfChat(request._group.ifEmpty { request._user })
                if (index > -1) {
                    groupsList?.chats?.get(index)?.typingText = request.text
                    // Only the matching row is redrawn, at position index + 1. When the chat is
                    // not in the list, the typing text is dropped.
                    adapter?.notifyItemChanged(index + 1)
                }
            }
            is ChatListScreenDataModel.UpdateTimerTyping -> adapter?.notifyDataSetChanged()
            is ChatListScreenDataModel.OnSendersChatReceived -> loadChatGroupsWithChip()
        }
    }

    // A chat is found by its group id, or for one-to-one chats by the other user's id.
    private fun indexOfChat(target: String?): Int {
        val chats = groupsList?.chats ?: return -1
        // Gives -1 when there is no list yet or when no chat matches the target.
        return chats.indexOfFirst { chat ->
            ObjectHelper.isSame(chat.group?.id ?: chat.newUser?.id, target)
        }
    }

    private fun markChatSeen(target: String) {
        val index = indexOfChat(target)
        if (index > -1) {
            // The unread label is cleared both in the list held here and, through the view model,
            // in the spot's store, so a reload from the store does not bring it back.
            groupsList?.chats?.get(index)?.unreadLabel = ""
            mViewModel.updateChatUnreadLabel(target, "", channelId)
            adapter?.notifyItemChanged(index + 1)
        }
    }

    internal fun isGroupListEmpty(groupChatListModel: GroupChatListModel?): Boolean {
        // The list counts as empty only when it has neither chats nor groups to join.
        return ObjectHelper.isEmpty(groupChatListModel?.chats) && ObjectHelper.isEmpty(groupChatListModel?.groupsToJoin)
    }

    internal fun setUiThemeColor() {
        val theme = AppTheme.getInstance(context)
        ColoriseUtil.coloriseText(binding.textviewNomember, theme.greyTextColor)
        ColoriseUtil.coloriseText(binding.tvStartConversation, theme.primaryColor)
    }

    internal fun setNoMembersLayout(visibility: Int) {
        binding.rlNoMembers.visibility = visibility
    }

    internal fun saveGroupsList(groupChatListModel: GroupChatListModel?) {
        mViewModel.storeJoinedChatData(groupChatListModel, channelId)
    }

    /**
     * After a first page, the list now held is written to the spot's store, so it is what shows
     * first next time.
     */
    internal suspend fun reloadGroupChatsFromDb() {
        storeJoinedChatListData()
    }

    internal fun hideRefreshProgressBar() {
        binding.chatChip.visibility = View.GONE
    }

    override fun onSearchClick() {
        val args = Bundle()
        args.putString(SearchInGroupChatListFragment.EXTRA_SEARCH_IN, SearchInGroupChatListFragment.SEARCH_IN_CHAT)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity, SearchInGroupChatListFragment::class.java, args, true, true
        )
    }

    override fun onIconClick(view: View, holder: ChatListAdapter.GroupViewHolder, chatGroupSize: Int) {
        // The photo opens the chat, like the rest of the row.
        holder.chatItemView.performClick()
    }
}
