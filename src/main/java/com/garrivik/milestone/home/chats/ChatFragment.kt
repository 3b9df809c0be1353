package com.garrivik.milestone.home.chats

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.search.ISearchService
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.webapps.BundleServiceManager
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.search.adapter.SearchableAdapter
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.scrollListener.EndlessScrollListener
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks,
    GenericTextWatcherListner, MentionsDelete,
    View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly, HandleBackPress,
    ShowProfileIcon, IOneAppParameterView {

    @JvmField
    var mChatBadgeCount: Int = 0

    @JvmField
    var mShowGroupCreationLayout = false

    @JvmField
    var mIsScrollBottomViewVisible = false
    private var fileUtil: FileUtils = FileUtils.getInstance()
    private var isItemSelected = false
    private var mSelectedChat: List<Chats>? = null
    private var listPopupWindow: ListPopupWindow? = null
    private var mGroupName: GroupName? = null
    private var mIsGroupCreationShown = false
    private var menuItemDelete: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    private var menuItemInfo: MenuItem? = null
    var searchText: String? = null
    var userChatEdit: MentionsEditText? = null
    lateinit var binding: FragmentChatBinding
    var scrollListener: EndlessScrollListener? = null
    var bundledData: GroupChatBundledData? = null
    lateinit var chatAdapter: ChatAdapter
    private var linearLayoutManager: LinearLayoutManager? = null
    private var isBlocked = false
    private var blockedBy: List<BlockedBy>? = null
    private var chatsForParentMessage: Chats? = null
    private var isReplyMessage = false
    private var genericTextWatcher: GenericTextWatcher? = null
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null
    private var downloader: DownloadFileFromURL? = null
    private var imageType: String? = null
    private var searchableAdapter: SearchableAdapter? = null
    private var toolbarTitle: String? = ""
    private var bottomSheetFragment: BottomSheetFragment? = null
    /**
     * The factory runs only on the first read of mViewModel. If bundledData has not been set by
     * then, a fresh GroupChatBundledData is built from the fragment arguments.
     */
    val mViewModel: ChatViewModel by viewModels {
        ChatViewModelFactory(
                bundledData ?: GroupChatBundledData(arguments),
                ChatService.getInstance() as IChatService,
                SearchService.getInstance() as ISearchService,
                UserService.getInstance(),
                ChatRepository.getInstance(),
                SpotHomeUtilsMemoryCache.getInstance(),
                UserRepository.getInstance(),
                coroutineContextProvider,
                fileUtil,
                WebAppRepository.getInstance()
        )
    }

    var showBottomSheet = true
    private var isScreenVisible = true
    private var iconClickListener = View.OnClickListener {
        // Tapping the icon opens the subtitle action only for normal groups.
        if (isNormalGroup()) {
            this@ChatFragment.onSubtitleClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomSheetCustomCallbacks = this
        initBundledData()
        setHasOptionsMenu(true)
        BundleServiceManager.callBundleManifest()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This changes the host activity's window, so the whole activity resizes when the keyboard
        // opens, not just this fragment's views.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The binding is lateinit, and initViews and setupListener read it, so it has to be
        // inflated before either runs.
        binding = FragmentChatBinding.inflate(inflater)
        initViews()
        setupListener()
        // The loader chip is shown only when the group creation layout is not.
        showHideLoaderChip(!mShowGroupCreationLayout)
        // Resolve the inline translation language off the main thread, then apply it to the UI
        lifecycleScope.launch(coroutineContextProvider.io) {
            val language =
                TranslateRepository.getInstance().getCurrentInlineLanguageName()
            // The translate view is a UI widget, so it is updated on the main context after the
            // language lookup on io.
            withContext(coroutineContextProvider.main) {
                AppUtils.updateLayoutDirectionForAppLocale(language)
                coroutineScope {
                    val autoTranslateText = SpotFeedbackManager.getInstance().getAutoTranslateText(binding.translate)
                    with(binding.translate) {
                        text = autoTranslateText
                        paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        setOnClickListener(this@ChatFragment)
                    }
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isFromNotification = bundledData?.isFromNotification ?: false
        val targetUserIds = bundledData?.targetUsers
        // The null check lets targetUserIds be used as non-null. User details are fetched only
        // when the screen was opened from a notification with at least one target user.
        if (isFromNotification && targetUserIds != null && ObjectHelper.isNotEmpty(targetUserIds)) {
            mViewModel.getUserDetails(targetUserIds)
        }
        consumeData()
    }

    private fun initViews() {
        binding.chatError.visibility = View.GONE
        // userChatEdit is created only while a context is attached, and stays null otherwise.
        context?.let {
            // Only these four image MIME types are passed as accepted content for the input.
            userChatEdit = createEditTextWithContentMimeTypes(
                    it,
                    arrayOf(
                            "image/png",
                            "image/jpg",
                            "image/jpeg",
                            "image/gif"
                    )
            )
        }
        binding.rlUserChatEdit.addView(userChatEdit)
        userChatEdit?.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    DisplayUtils.getInstance().showKeyboard(userChatEdit)
                } else {
                    DisplayUtils.getInstance().hideKeyboard(userChatEdit)
                }
            }
        userChatEdit?.let { initMentionEditText(it) }
        userChatEdit?.addTextChangedListener(getGenericTextWatcher())
        // A click on a field that already has focus fires no focus change, so the keyboard is
        // requested here as well.
        userChatEdit?.setOnClickListener {
            DisplayUtils.getInstance().showKeyboard(userChatEdit)
        }
        binding.chatMedia.setOnClickListener(this)
        binding.chatMedia.visibility = View.VISIBLE
        binding.ivUserChatReply.visibility = View.VISIBLE
        binding.retryButtonChat.setOnClickListener(this)
        // The reply button starts disabled and is tinted with the theme's primary light colour.
        binding.ivUserChatReply.isEnabled = false
        ColoriseUtil.coloriseImageView(
            binding.ivUserChatReply,
            AppTheme.getInstance(requireContext()).primaryLightColor
        )
        binding.ivUserChatReply.setOnClickListener(this)
        binding.chatScrollBottomView.setScrollBottomListener(
            {
                // In search mode the list holds search results, so this requests the initial chat
                // list again instead of scrolling.
                if (isSearchViewMode()) {
                    mViewModel.sendInitialChatListRequest()
                } else {
                    // This guard keeps the scroll target from being -1 on an empty list. With 25
                    // items it scrolls to position 24 and clears the unread badge.
                    if (chatAdapter.itemCount > 0) {
                        mChatBadgeCount = 0
                        binding.chatScrollBottomView.setChatCount(mChatBadgeCount)
                        scrollToPosition(chatAdapter.itemCount - 1)
                    }
                }
            }
        )
        binding.rlReplyPreview.setCardReplyPreviewCloseListener(this)
        binding.clSearch.visibility = View.GONE
    }

    /**
     * KEY_GROUP_NAME and ATTR_GROUP_NAME share one string, as do KEY_TARGET_USER_ID and
     * ATTR_TARGET_USER_ID, so each pair addresses the same Bundle entry.
     */
    companion object {
        /**
         * Represents the key for group name value pair being stored in heading(Bundle object)
         */
        private const val KEY_GROUP_NAME = "groupName"

        /**
         * Represents the key for profile image value pair being stored in heading(Bundle object)
         */
        private const val KEY_PROFILE_IMAGE = "userProfileImage"

        /**
         * Represents the key for target user value pair being stored in heading(Bundle object)
         */
        private const val KEY_TARGET_USER_ID = "targetUsersId"
        private const val ATTR_USER_ID = "userId"
        private const val ATTR_CHAT_ID = "chatId"
        private const val ATTR_TARGET_USER_ID = "targetUsersId"
        private const val ATTR_GROUP_NAME = "groupName"
        private const val ATTR_GROUP_ID = "groupId"
        private const val ATTR_USER_NAME = "userName"
        private const val ATTR_USER_PROFILE_IMAGE = "userProfileImage"
        private const val ATTR_FROM_NOTIFICATION = "from_notification"
        /**
         * This key is public so callers outside the fragment can set the group creation layout
         * flag.
         */
        const val SHOW_GROUP_CREATION_LAYOUT = "showGroupCreationSuccessfulLayout"
    }
}
