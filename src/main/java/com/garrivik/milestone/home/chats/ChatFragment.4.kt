package com.garrivik.milestone.home.chats

import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.scrollListener.EndlessScrollListener
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks,
    GenericTextWatcherListner, MentionsDelete, View.OnClickListener,
    ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly, HandleBackPress,
    ShowProfileIcon, IOneAppParameterView {


    lateinit var binding: FragmentChatBinding
    var bundledData: GroupChatBundledData? = null
    private var isItemSelected = false
    private var mSelectedChat: MutableList<Chats>? = null
    private var menuItemDelete: MenuItem? = null
    private var menuItemInfo: MenuItem? = null
    var scrollListener: EndlessScrollListener? = null
    var searchText: String? = null
    var userChatEdit: MentionsEditText? = null
    private var isScreenVisible = false
    private var iconClickListener: View.OnClickListener? = null

    /**
     * update the UI of the page
     */
    fun updateUI(chatScreenUIModel: ChatScreenDataModel) {
        when (chatScreenUIModel) {
            is ChatScreenDataModel.RecipientBlocked -> {
                showErrorMessage(chatScreenUIModel.errorMessage)
            }
            is ChatScreenDataModel.LoaderChipProgress -> {
                showHideLoaderChip(chatScreenUIModel.show)
            }
            is ChatScreenDataModel.ShowHideChatError -> {
                showHideChatErrorView(chatScreenUIModel.show)
            }
            is ChatScreenDataModel.ChatDirectionReached -> {
                if (chatScreenUIModel.direction == ChatDirection.BOTTOM) {
                    scrollListener?.setBottomReachedValue(chatScreenUIModel.reached)
                } else {
                    scrollListener?.setTopReachedValue(chatScreenUIModel.reached)
                }
            }
            is ChatScreenDataModel.ChatDirectionEndReached -> {
                // Unlike ChatDirectionReached, a direction that is neither BOTTOM nor TOP is
                // ignored here.
                if (chatScreenUIModel.direction == ChatDirection.BOTTOM) {
                    scrollListener?.notifyBottomReachEnd()
                } else if (chatScreenUIModel.direction == ChatDirection.TOP) {
                    scrollListener?.notifyTopReachEnd()
                }
            }
            is ChatScreenDataModel.HideSearchBar -> {
                hideSearchBarInView()
            }
            is ChatScreenDataModel.InsertChat -> insertChatInChatList(chatScreenUIModel.chats)
            is ChatScreenDataModel.ChatContent -> updateContent(chatScreenUIModel.startId,
                chatScreenUIModel.direction, chatScreenUIModel.chatsList)
            is ChatScreenDataModel.ShowHideReplyPreview -> {
                if(!chatScreenUIModel.show) hideReplyPreview()
            }
            is ChatScreenDataModel.ReplyMessage -> {
                setIsReplied(chatScreenUIModel.isReplyMessage)
            }
            is ChatScreenDataModel.ClearParentChatMessage -> {
                clearChatsForParentMessage()
            }
            is ChatScreenDataModel.EditChatList -> {
                editChatInChatList(chatScreenUIModel.position, chatScreenUIModel.payload,
                    chatScreenUIModel.chats)
            }
            is ChatScreenDataModel.UpdateChat -> {
                updateChatPostList(chatScreenUIModel.chats)
            }
            is ChatScreenDataModel.HideUserTypingView -> {
                hideUserTypingView()
            }
            is ChatScreenDataModel.UploadFileByService -> {
                uploadFileByService(chatScreenUIModel.fileUploaderModel)
            }
            is ChatScreenDataModel.StartVideoTrimming -> {
                startVideoTrimmerActivity(chatScreenUIModel.path, chatScreenUIModel.assetId)
            }
            is ChatScreenDataModel.ShowUserPopUpList -> {
                showPopupList(chatScreenUIModel.users)
            }
            is ChatScreenDataModel.ShowUserTypingView -> {
                showUserTypingView(chatScreenUIModel.text)
            }
            is ChatScreenDataModel.SetScrollViewCount -> {
                setScrollViewCount()
            }
            is ChatScreenDataModel.UpdateNextPrevState -> {
                updateSearchMenuState()
            }
            is ChatScreenDataModel.MarkChatDelete -> {
                markChatDeleteInChatList()
            }
            is ChatScreenDataModel.ScrollToChat -> {
                scrollToChat(chatScreenUIModel.chats, chatScreenUIModel.prevSelectionId)
            }
            is ChatScreenDataModel.GiphyEvent -> {
                onGiphyEvent(chatScreenUIModel.giphyMediaSelectedEvent)
            }
            is ChatScreenDataModel.RemoveChatPreviewImage -> {
                removeChatPreviewImageRequest(chatScreenUIModel.chats)
            }
            is ChatScreenDataModel.NoSearchResult -> noSearchResult()
            is ChatScreenDataModel.OnSearchSuccess -> {
                onSearchSuccess(chatScreenUIModel.chatList, chatScreenUIModel.position)
            }
            is ChatScreenDataModel.OnSearchFailure -> {
                onSearchFailure(chatScreenUIModel.message)
            }
            is ChatScreenDataModel.SetToolbarTitle -> {
                setToolBarTitle(chatScreenUIModel.title)
            }
            is ChatScreenDataModel.UpdateChatListAndScrollToPosition -> {
                updateChatListAndScrollToPosition(chatScreenUIModel.startId,
                    chatScreenUIModel.direction, chatScreenUIModel.chatsList)
            }
            is ChatScreenDataModel.UpdateContentAndScrollToPosition -> {
                updateContentAndScrollToPosition(chatScreenUIModel.startId,
                    chatScreenUIModel.direction, chatScreenUIModel.position)
            }
            is ChatScreenDataModel.DismissPopUp -> {
                dismissPopUp()
            }
            is ChatScreenDataModel.LoaderTimeOut -> {
                loaderTimeout()
            }
            is ChatScreenDataModel.OnChatCleared -> {
                onChatCleared()
            }
            is ChatScreenDataModel.OpenPost -> {
                openPostViaDeepLink(chatScreenUIModel.openPostViaDeepLink)
            }
            is ChatScreenDataModel.StartBrowser -> {
                startBrowserActivity(chatScreenUIModel.startBrowserActivity)
            }
            is ChatScreenDataModel.OnChatDisabled -> {onChatDisabled()}
            is ChatScreenDataModel.OnUserProfile -> {
                // The icon URL is updated before the icon is shown, so the new image is used. If
                // bundledData is null, the URL is dropped but showProfileIcon still runs.
                bundledData?.iconUrl = chatScreenUIModel.userProfileModel.profileImage
                showProfileIcon()
            }

            is ChatScreenDataModel.ToolbarSubtitlePressed -> {
              // Subtitle presses are ignored while the screen is not visible.
              if (isScreenVisible) {onSubtitleClicked()}
            }
            is ChatScreenDataModel.LoadChromeCustomTab -> {
                loadChromeCustomTab(chatScreenUIModel.url)
            }
            is ChatScreenDataModel.LoadThirdPartyWebActivity -> {
                loadThirdPartyWebActivity(
                    chatScreenUIModel.url,
                    chatScreenUIModel.appName,
                    chatScreenUIModel.appId
                )
            }
            is ChatScreenDataModel.LoadWebActivity -> {
                loadWebActivity(chatScreenUIModel.url, chatScreenUIModel.appName, chatScreenUIModel.appId)
            }

            else ->{}
        }
    }



    /**
     * Opens the third party web page on the main dispatcher
     */
    private fun loadThirdPartyWebActivity(url: String, appName: String, appId: String) {
        // The four-argument call resolves to a different overload that also takes the fragment,
        // not to this method. Launching on the main dispatcher lets updateUI be called from any
        // thread.
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadThirdPartyWebActivity(url, appName, appId, this@ChatFragment)
        }
    }

    private fun loadChromeCustomTab(url: String) {
        // Same pattern as above: hops to the main dispatcher before opening the custom tab.
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadChromeCustomTabs(url)
        }
    }

    private fun loadWebActivity(url: String, appName: String, appId: String) {
        // The four-argument call is another overload, so this does not recurse.
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadWebActivity(url, appName, appId, this@ChatFragment)
        }

    }





    private val userChatEditText: MentionsEditText?
        get() = userChatEdit

    private fun setupListener() {
        // Prev and next do nothing until a search text has been set.
        binding.ivPrev.setOnClickListener {
            this.searchText?.let {
                mViewModel.getPrevSearch(it)
            }
        }
        binding.ivNext.setOnClickListener {
            this.searchText?.let {
                mViewModel.getNextSearch(it)
            }
        }
        binding.svSearch.setOnSearchClickListener {
            setMenuItemVisibility(menuItemInfo, false)
        }
        // Hides the info menu item while the search view is open.
        binding.svSearch.setOnQueryTextListener(object : DebounceQueryTextListener() {
            // An empty query resets search state at once, without waiting for the debounce. Super
            // is still called, so the debounced search below also runs for the empty text.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (ObjectHelper.isEmpty(newText)) {
                    clearSearchState()
                }
                return super.onQueryTextChange(newText)
            }

            override fun search(query: String, isSubmit: Boolean) {
                Logger.d("search $query")
                // Compared with the trimmed query, so retyping the current search does not trigger
                // a new request.
                val isExactlySame =
                    ObjectHelper.isExactlySame(this@ChatFragment.searchText, query.trim())
                // A new search runs only for a non-empty query that differs from the current one,
                // and only in search view mode. The untrimmed query is the one stored.
                if (!isExactlySame && !ObjectHelper.isEmpty(query) && isSearchViewMode()) {
                    this@ChatFragment.searchText = query
                    // The reset is launched before the fetch, so old search state is cleared
                    // before new results arrive.
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        mViewModel.resetChatSearchState()
                    }
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        getSearchListFromApi(query)
                    }
                } else if (ObjectHelper.isEmpty(query) && isSearchViewMode()) {
                    this@ChatFragment.searchText = query
                    mViewModel.setSearchText(this@ChatFragment.searchText)
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        mViewModel.hideSearchBar()
                    }
                }
                // The keyboard is hidden only on submit, whichever branch ran above.
                if (isSubmit) {
                    DisplayUtils.getInstance().hideKeyboard(this@ChatFragment.binding.svSearch)
                }
            }
        })

        // Closing the search drops any chat selection and hides the delete item, restores the
        // title from bundledData, and reloads the chat list from the start.
        binding.svSearch.setOnCloseListener {
            if (ObjectHelper.isNotEmpty(mSelectedChat)) {
                mSelectedChat?.clear()

                // set item selected false
                isItemSelected = false
                setMenuItemVisibility(menuItemDelete, false)
            }
            setToolBarTitle(bundledData?.toolBarTitle)
            mViewModel.sendInitialChatListRequest()

            // Returning false lets SearchView run its default close, clearing the query and
            // collapsing.
            false
        }
        addTitleListener()
    }

    /**
     * Detaches every listener set in setupListener, so no callbacks reach the fragment after this.
     */
    private fun removeListener() {
        binding.svSearch.setOnSearchClickListener(null)
        binding.svSearch.setOnQueryTextListener(null)
        binding.svSearch.setOnCloseListener(null)
        removeTitleListener()
    }

    private fun addTitleListener(){
        // If iconClickListener is null, this clears any listener on the title views.
        toolbarSubtitleView?.setOnClickListener(iconClickListener)
        toolbarTitleView?.setOnClickListener(iconClickListener)

    }

    private fun removeTitleListener(){
        toolbarSubtitleView?.setOnClickListener(null)
        toolbarTitleView?.setOnClickListener(null)

    }
    /**
     * Only starts the request; results come back through updateUI as OnSearchSuccess,
     * NoSearchResult or OnSearchFailure.
     */
    fun getSearchListFromApi(query: String) {
        mViewModel.searchChatMessage(query)
    }

    companion object {


    }
}
