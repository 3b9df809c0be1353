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
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.giphy.sdk.core.models.enums.MediaType
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.KeyBoardImageShareEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.download.DownloadCallbacks
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizerConfig
import com.garrivik.milestone.views.span.MentionSpanConfig
import com.belvelor.common.R
import android.app.Activity
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.fragments.GroupDetailFragment
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import kotlinx.coroutines.channels.consumeEach
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.logger.Logger
import android.content.Intent
import android.os.Parcelable
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.NetworkUtils
import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.garrivik.milestone.core.push_notification.NotificationDataManager
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.NotificationUtils
import kotlinx.coroutines.CoroutineScope
import android.text.util.Linkify
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import android.widget.FrameLayout
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.views.ProfileDetails
import com.garrivik.milestone.views.ProfileView
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import java.util.Date
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import com.garrivik.milestone.views.RecyclerItemClickListener
import com.garrivik.milestone.views.scrollListener.EndlessScrollDirection
import android.content.ClipData
import android.content.ClipboardManager
import android.location.Address
import android.location.Geocoder
import android.provider.MediaStore
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.milestone.contact.ShareContactFragment
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.utils.LocationClient
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.viewslikes.OnlyViewFragment
import java.io.IOException
import java.net.URL
import java.util.Locale
import androidx.fragment.app.FragmentManager
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Chat screen that lists messages and handles message selection, the long-press action popup,
 * swipe-to-reply and the attachment bottom sheet.
 * Chat screen for one or group conversations, with multi-select deletion, search mode and an
 * embedded mode whose arguments come from setParameters.
 */
@Suppress("TooManyFunctions", "UselessCallOnNotNull")
class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks,
    GenericTextWatcherListner, MentionsDelete,
    View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener, BackAndTitleOnly, HandleBackPress,
    ShowProfileIcon, IOneAppParameterView {

    // Specifies the count of chat messages that are not visible in the viewport
    @JvmField
    var mChatBadgeCount: Int = 0

    //Show the 'Add users' UI when the group is successfully created
    @JvmField
    var mShowGroupCreationLayout = false

    // Specifies the visibility status of the scroll down view, which is displayed when new messages are available.
    @JvmField
    var mIsScrollBottomViewVisible: Boolean = false

    /**
     * Object of the [FileUtils] class
     */
    private var fileUtil: FileUtils = FileUtils.instance
    /**
     * True while the user is picking their own messages for deletion. selectChatToDelete turns it
     * on, and multiSelectChat turns it off once the last chat is deselected, as do handleBack, the
     * delete confirmation and hideSearchBarInView. The item click listeners only add or remove
     * selections while it is true, and long-press opens the action dialog only while it is false.
     */
    private var isItemSelected: Boolean = false

    //For handling UI in search mode
    private var mSelectedChat: MutableList<Chats>? = null

    //UserName popup
    private var listPopupWindow: ListPopupWindow? = null
    /**
     * Created only by showGroupDetailFragment. Once it is non-null, getToolbarTitle returns its
     * groupName for every later title request, including the plain title passed in by
     * initToolBarTitle or the search close listener.
     */
    private var mGroupName: GroupName? = null
    /**
     * Set only when the fragment arguments carried the group-creation key.
     * hideGroupCreationSuccessScreen checks it and clears it, so the success layout is taken down
     * at most once, on the first content that arrives.
     */
    private var mIsGroupCreationShown = false
    /**
     * The three menu items are found in onCreateOptionsMenu and stay null until then, so
     * setMenuItemVisibility calls made before the menu exists pass null items.
     */
    private var menuItemDelete: MenuItem? = null
    private var menuItemSearch: MenuItem? = null
    private var menuItemInfo: MenuItem? = null
    /**
     * The query currently searched. Null or empty means no active search: the previous and next
     * buttons do nothing, and updateMenuItemVisibility shows the info and search icons again.
     */
    var searchText: String? = null
    /**
     * Built in initViews only when a context is present, added to rlUserChatEdit and set to null
     * in onDestroyView, so every later use goes through a null-safe call.
     */
    var userChatEdit: MentionsEditText? = null
    lateinit var binding: FragmentChatBinding
    /**
     * Set in setUpGroupRecyclerView with the two-way scroll direction. updateUI forwards top and
     * bottom reached or end-reached flags to it, and the content update handlers reset it after
     * each list change.
     */
    var scrollListener: EndlessScrollListener? = null
    /**
     * May be assigned from outside before onCreate. Otherwise initBundledData builds it from the
     * arguments, and in both cases it is handed to the view model factory on the first read of
     * mViewModel.
     */
    var bundledData: GroupChatBundledData? = null
    lateinit var chatAdapter: ChatAdapter
    private var linearLayoutManager: LinearLayoutManager? = null

    /**
     * isBlocked and blockedBy are refreshed from the local joined-chat list by onClick before any
     * click is handled, and handleAnyBlockedCase reads both to decide which unblock dialog to
     * show.
     */
    private var isBlocked = false
    private var blockedBy: List<BlockedBy>? = null
    /**
     * The message the user is replying to. replyChatMessage sets it and mirrors it to the view
     * model; image and Giphy sends copy its id into parentMessageId, and
     * clearChatsForParentMessage, also called at the end of every uploadFileByService, drops it so
     * the next message is not a reply.
     */
    private var chatsForParentMessage: Chats? = null
    private var isReplyMessage = false
    /**
     * Created lazily by getGenericTextWatcher with whatever userChatEdit is at that moment, and
     * set back to null in onDestroyView so the next view gets a watcher bound to its new edit
     * text.
     */
    private var genericTextWatcher: GenericTextWatcher? = null
    /**
     * Points at this fragment after onCreate and is handed to every new BottomSheetFragment, which
     * reports picker results through onActivityResultFromBottomSheet.
     */
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null

    /**
     * Object of the [DownloadFileFromURL] class to download gif
     */
    private var downloader: DownloadFileFromURL? = null

    /**
     * Mime Type of the GIF that will be pasted from the keyboard
     */
    private var imageType: String? = null
    /**
     * Replaced on every showPopupList call. onClickUserOnPopUpList reads filteredData at the
     * clicked position, so the position always refers to this adapter's filtered list, not to the
     * user list the view model sent.
     */
    private var searchableAdapter: SearchableAdapter? = null

    //End UserName popup
    private var toolbarTitle: String? = ""
    /**
     * Kept so onDestroyView can detach its callback and dismiss it when the view goes away.
     */
    private var bottomSheetFragment: BottomSheetFragment? = null
    /**
     * Cleared when openMaps starts and set again once a location arrives or the location
     * permission is granted, so it stays false if the permission is denied.
     */
    var showBottomSheet = true
    /**
     * Follows onHiddenChanged. While the fragment is hidden, ToolbarSubtitlePressed items from the
     * view model are ignored so no profile or group screen opens behind another fragment.
     */
    private var isScreenVisible: Boolean = true
    /**
     * Created on first access. The factory takes bundledData when set and otherwise builds a new
     * GroupChatBundledData from the arguments, plus service, repository, cache, coroutine context
     * and file helper singletons.
     */
    val mViewModel: ChatViewModel by viewModels {
        ChatViewModelFactory(
                bundledData ?: GroupChatBundledData(arguments),
                ChatService.getInstance() as IChatService,
                SearchService.getInstance() as ISearchService,
                UserService.getInstance(),
                ChatRepository.instance,
                SpotHomeUtilsMemoryCache.getInstance(),
                UserRepository.instance,
                coroutineContextProvider,
                fileUtil,
                WebAppRepository.getInstance()
        )
    }
    /**
     * Tapping the toolbar title, subtitle or profile icon opens the profile or group details, but
     * only when isNormalGroup is true, so task groups do not react.
     */
    private var iconClickListener: View.OnClickListener? = View.OnClickListener {
        if (isNormalGroup()) {
            this@ChatFragment.onSubtitleClicked()
        }
    }

    /**
     * Order matters: initBundledData must run before anything reads mViewModel, because the lazy
     * view model factory takes bundledData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomSheetCustomCallbacks = this
        initBundledData()
        setHasOptionsMenu(true)
        // Also asks BundleServiceManager to load its manifest each time the fragment is created.
        BundleServiceManager.callBundleManifest()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resize mode makes the window shrink when the keyboard opens, which keeps the input bar
        // above the keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = FragmentChatBinding.inflate(inflater)
        initViews()
        setupListener()
        // The loader chip starts hidden while the group creation success layout is to be shown,
        // matching setUpGroupRecyclerView, which skips the initial chat request in that case.
        showHideLoaderChip(!mShowGroupCreationLayout)
        // Resolve the inline translation language off the main thread, then apply it to the UI
        lifecycleScope.launch(coroutineContextProvider.io) {
            val language =
                TranslateRepository.getInstance().getCurrentInlineLanguageName()
            // The chat list and the views are set up on the main context after the language
            // lookup on io.
            withContext(coroutineContextProvider.main) {
                loadChatViews(language)
            }
        }
        return binding.root
    }

    /**
     * Runs after the view exists so consumeData can start reading the view model's channel with
     * binding already inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isFromNotification = bundledData?.isFromNotification ?: false
        val targetUserIds = bundledData?.targetUsers
        // When the chat was opened from a notification, the target users' details are requested so
        // the toolbar and icon can be filled in.
        if (isFromNotification && targetUserIds != null && ObjectHelper.isNotEmpty(targetUserIds)) {
            mViewModel.getUserDetails(targetUserIds)
        }
        consumeData()
    }

    private fun initViews() {
        binding.chatError.visibility = View.GONE
        context?.let {
            // The same four image types are accepted by onCommitInternal, so content the keyboard
            // offers here also passes the later type check.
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
        // Focus alone opens and closes the keyboard, so leaving the input hides it without a
        // separate call.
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
        userChatEdit?.setOnClickListener {
            DisplayUtils.getInstance().showKeyboard(userChatEdit)
        }
        binding.chatMedia.setOnClickListener(this)
        binding.chatMedia.visibility = View.VISIBLE
        binding.ivUserChatReply.visibility = View.VISIBLE
        binding.retryButtonChat.setOnClickListener(this)
        // The send button starts disabled and tinted light; afterTextChanged enables it and
        // switches to the primary color once text other than whitespace is typed.
        binding.ivUserChatReply.isEnabled = false
        ColoriseUtil.coloriseImageView(
            binding.ivUserChatReply,
            AppTheme.getInstance(requireContext()).primaryLightColor
        )
        binding.ivUserChatReply.setOnClickListener(this)
        // In search mode the scroll-bottom button reloads the normal chat list, leaving the search
        // results. Otherwise it clears the unread badge and jumps to the last item when the list
        // is not empty.
        binding.chatScrollBottomView.setScrollBottomListener(
            {
                if (isSearchViewMode()) {
                    mViewModel.sendInitialChatListRequest()
                } else {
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
     * Setups the theme colors for UI elements
     */
    internal fun setUiThemeColor() {
        // Does nothing when the fragment is detached, since each color lookup needs a context.
        context?.let {
            ColoriseUtil.coloriseImageView(binding.chatMedia, AppTheme.getInstance(binding.chatMedia.context).primaryColor)
            ColoriseUtil.coloriseBackgroundView(binding.chatBackground, ContextCompat.getColor(it, R.color.white))
            ColoriseUtil.coloriseBackgroundView(binding.rvChat, ContextCompat.getColor(it, R.color.white))
            ColoriseUtil.coloriseImageView(binding.ivUserChatReply, AppTheme.getInstance(binding.ivUserChatReply.context).primaryLightColor)
            ColoriseUtil.coloriseBackgroundView(binding.rlUserChatTypeLayout, ContextCompat.getColor(it, R.color.white))
            // Draws the input box as a white shape with a primary-color border; the last argument
            // is passed through as given.
            ColoriseUtil.coloriseShapeDrawable(binding.rlUserChatEdit, ContextCompat.getColor(it, R.color.white), AppTheme.getInstance(binding.rlUserChatEdit.context).primaryColor, 4)

            userChatEdit?.setTextColor(AppTheme.getInstance(userChatEdit?.context).greyTextColor)
            userChatEdit?.setHintTextColor(AppTheme.getInstance(userChatEdit?.context).lightGreyTextColor)
        }
    }

    /**
     * Refreshes the toolbar icon and, after updateSubtitle's short delay, the subtitle every time
     * the action bar is set up again, such as on resume or when the fragment is shown.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        showProfileIcon()
        updateSubtitle()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_chat, menu)
        menuItemDelete = menu.findItem(R.id.item_delete)
        menuItemInfo = menu.findItem(R.id.item_info)
        menuItemSearch = menu.findItem(R.id.chat_search)
        // Entering search shows the search bar and sets the view model flag. isSearchViewMode
        // itself reads only the bar's visibility, so the bar must be visible before the first
        // query arrives. The search, delete and info items are hidden until search ends.
        menuItemSearch?.setOnMenuItemClickListener {
            // Show the search bar and hide the other menu items while searching
            binding.clSearch.visibility = View.VISIBLE
            mViewModel.isSearchViewMode = true
            binding.svSearch.requestFocus()
            DisplayUtils.getInstance().toggleSoftInput(binding.svSearch)
            setMenuItemVisibility(menuItemSearch, false)
            setMenuItemVisibility(menuItemDelete, false)
            setMenuItemVisibility(menuItemInfo, false)
            // Returning false leaves the click unconsumed, so the normal menu handling still runs
            // after this listener.
            return@setOnMenuItemClickListener false
        }
        // Puts a query kept in searchText back into the search view when the menu is rebuilt, so
        // invalidateOptionsMenu does not lose an open search.
        if(ObjectHelper.isNotEmpty(searchText)) {
            binding.svSearch.setQuery(searchText, false)
            binding.svSearch.isIconified = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Begin the check of whether the search option menu has to be shown or not.
        updateSearchMenuState()
    }

    /**
     * Reads the locally stored chats off the main thread and shows them in the chat list.
     */
    internal fun loadLocalChats() {
        // Replaces the whole adapter list with the chats stored locally; the read happens on io
        // and the adapter is only touched on main.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val localChats = mViewModel.addLocalChatsToList()
            withContext(coroutineContextProvider.main) {
                chatAdapter.mChatList.clear()
                chatAdapter.mChatList.addAll(localChats)
                chatAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Copies the chats currently shown by the adapter into the view model.
     */
    internal fun setViewModelChatList() {
        // A new ArrayList is made, so the view model holds its own list of the same Chats objects;
        // changes to the adapter list reach it only when this is called again, which is why it
        // follows every adapter change.
        mViewModel.mChatList = ArrayList(chatAdapter.mChatList)
    }

    /**
     * @param mMentionsEditText The MentionsEditText to be initialized with the tokenizer and mention span configuration.
     *
     * Sets the mention span and tokenizer to the edittext.
     */
    private fun initMentionEditText(mMentionsEditText: MentionsEditText) {
        // Set the mention span configuration to the edittext for highlighting the mentioned tokens in the chat.
        mMentionsEditText.setMentionSpanConfig(
                MentionSpanConfig.Builder()
                .setMentionTextColor(AppTheme.getInstance
                        (mMentionsEditText.context).primaryColor)
                .build())

        // Set the tokenizer for tokenizing the string in the edittext to highlight the mention token.
        val mWordTokenizerConfig = WordTokenizerConfig.Builder().build()
        // The tokenizer decides which part of the typed text counts as a mention token, and the
        // span config above colors the tokens it finds.
        mMentionsEditText.setTokenizer(WordTokenizer(mWordTokenizerConfig))
        mMentionsEditText.setAvoidPrefixOnTap(true)
        // Registers this fragment so onMentionDeleted can remove the matching UserNameMetaInfo
        // when a mention span is deleted from the text.
        mMentionsEditText.setMentionsDelete(this)
    }

    /**
     * Create the [MentionsEditText] that accepts the given content MIME types
     * to enable sharing of content (images,gifs) from keyboard
     */
    private fun createEditTextWithContentMimeTypes(context: Context, mimeTypes: Array<String>) : MentionsEditText {
        // The anonymous subclass advertises the accepted MIME types to the keyboard and wraps the
        // input connection, so content committed by the keyboard goes to onCommitInternal. When
        // the base class gives no connection, null is returned and content insertion is not
        // offered.
        val editText = object : MentionsEditText(context) {
            override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
                val inputConnection = super.onCreateInputConnection(editorInfo) ?: return null
                EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
                return InputConnectionCompat.createWrapper(inputConnection, editorInfo) { inputContentInfo, flags, _ ->
                    onCommitInternal(inputContentInfo, flags)
                }
            }
        }
        // The edit text is built in code, so layout, padding, colors, hint and input behavior that
        // a layout file would hold are set here.
        editText.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        editText.isCursorVisible = true
        editText.setBackgroundColor(ResourcesCompat.getColor(editText.resources, android.R.color.transparent, null))
        // With isSingleLine off and maxLines 4, the box grows up to four lines and then scrolls.
        editText.maxLines = 4
        // set padding
        val padding = context.resources.getDimension(R.dimen.dimen_8).toInt()
        editText.setPadding(padding, padding, padding, padding)
        editText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
        editText.setHintTextColor(ResourcesCompat.getColor(context.resources, R.color.light_gray, null))
        editText.setTextIsSelectable(true)
        editText.setHint(R.string.type)
        // Sentence capitalisation with the long message text variation
        editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
        editText.isSingleLine = false
        // Set the Action of the message sending button to none
        editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        return editText
    }

    /**
     * Called when inserting content from the keyboard has been tried.
     *
     * @param inputContentInfo Content to insert with meta information about the content.
     * @param flags One of [InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION]
     */
    internal fun onCommitInternal(inputContentInfo: InputContentInfoCompat, flags: Int): Boolean {
        // Check whether the inserted content has one of the supported image MIME types
        val contentMimeTypes = arrayOf(CONTENT_MIME_TYPE_PNG, CONTENT_MIME_TYPE_JPG,
            CONTENT_MIME_TYPE_JPEG, CONTENT_MIME_TYPE_GIF)
        // Each supported type is tried in turn and the loop stops at the first match; hasMimeType
        // also matches wildcard types in the content description.
        var contains = false
        for (mContentMimeType in contentMimeTypes) {
            if (inputContentInfo.description.hasMimeType(mContentMimeType)) {
                contains = true
                break
            }
        }
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Mime Type : ${inputContentInfo.description.getMimeType(0)}")
        // Unsupported content is reported on the event bus with its first MIME type, and false
        // tells the keyboard the content was not taken.
        if (!contains) {
            // Report the unsupported content type
            BusProvider.getInstance().post(KeyBoardImageShareEvent(inputContentInfo.description.getMimeType(0)))
            return false
        }
        // The read permission is requested only when the keyboard asked for it through the flag;
        // if the request fails, the content is refused.
        if (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        val linkUri = inputContentInfo.linkUri
        inputContentInfo.releasePermission()
        // Without a link URI there is no address to download from, so the content is refused.
        if (linkUri == null) {
            return false
        }
        // Records whether the content is a GIF; the download callback reads this to choose between
        // reading the real image size and using a fixed square.
        imageType = if (inputContentInfo.description.hasMimeType(CONTENT_MIME_TYPE_GIF)) MediaType.gif.toString() else null
        shareImage(linkUri)
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : $linkUri")
        return true
    }

    /**
     * Shares GIF to the convo
     *
     * @param uri Uri of the gif to be shared to conversations
     */
    private fun shareImage(uri: Uri?) {
        // Stops when detached. The reply card is hidden before the URI check, so even a null URI
        // closes a reply in progress.
        if(activity == null) {
            return
        }
        // hide the reply preview card
        hideReplyPreview()
        if(uri == null) {
            return
        }
        // The file name must contain a dot. For anim.v2.gif, indexOf finds a dot at 4 and
        // lastIndexOf at 7, so the type passed on is .gif; a name with no dot ends the method
        // without a placeholder.
        val fileName = uri.lastPathSegment
        if (fileName != null) {
            val start = fileName.indexOf(".")
            if (start < 0) { // do nothing if the file name doesn't contain ".' (extension)
                return
            }
            // Get the file extension from the image Uri
            val fileType = fileName.substring(fileName.lastIndexOf("."))
            SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Type : $fileType")
            // Get the file path of the GIF where it needs to be stored locally
            val filePath = fileUtil.getApplicationGifDirectory(fileType)
            SCLogsManager.getSCLogger().logDebug(
                "KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Path : $filePath")
            // Create a download progress view to be inserted in the adapter
            val chats = insertChatPreviewImageRequest()
            SCLogsManager.getSCLogger().logInfo("Adapter refreshed with download progress view")
            // Download the file in Background thread
            downloader = DownloadFileFromURL(uri.toString(), filePath, object : DownloadCallbacks {
                override fun downloadSuccess(message: String, pDownloadFilePath: String) {
                    runOnUIThread {
                        // If the fragment is not attached to the activity, return
                        if (context == null) {
                            SCLogsManager.getSCLogger().logInfo("ChatFragment Context is null")
                            // Remove the download progress view
                            removeChatPreviewImageRequest(chats)
                            return@runOnUIThread
                        }
                        SCLogsManager.getSCLogger().logInfo("GIF image download success")
                        // Check if adapter still contains the download model, if not return doing nothing, or
                        // if it still contains the model go on proceeding attaching the GIF
                        if (!chatAdapter.mChatList.contains(chats)) {
                            SCLogsManager.getSCLogger().logInfo("Adapter doesn't " +
                                    "contain the download progress view it must have been removed by the user")
                            return@runOnUIThread
                        } else {
                            SCLogsManager.getSCLogger().logInfo("Download progress view has been adapter in the adapter")
                        }
                        // Define the imageWidth and imageHeight variables
                        val mWidth: Int
                        val mHeight: Int
                        // If the image is a GIF read it's height and width
                        if(imageType.equals(MediaType.gif.toString(), ignoreCase = true)) {
                            // Get the height and width of the image
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            // Get the height and width of the downloaded image
                            fileUtil.getImageOptions(options, Uri.parse(pDownloadFilePath), pDownloadFilePath)
                            mWidth = options.outWidth
                            mHeight = options.outHeight
                        } else {
                            // Otherwise use a fixed 1:1 size
                            mWidth = context?.let {
                                DisplayUtils.getInstance().convertPixelsToDp(it.resources.getDimension(R.dimen.dimen_120dp), it).toInt()
                            } ?: 0
                            mHeight = mWidth
                        }
                        // If the OS supports direct access to the file then pass the real file Path
                        // to the image or else put the the downloaded file path
                        if (BuildUtils.getInstance().is29AndAbove()) {
                            val realPath = fileUtil.getRealPathFromURI(Uri.parse(pDownloadFilePath))
                            if (realPath != null) {
                                // Insert image in the chat
                                insertChatImageRequest(chats, realPath, mWidth, mHeight)
                            } else {
                                // Remove the download progress view
                                removeChatPreviewImageRequest(chats)
                            }
                        } else {
                            // Insert image in the chat
                            insertChatImageRequest(chats, pDownloadFilePath, mWidth, mHeight)
                        }
                        // Reset the file image type
                        imageType = null
                    }
                }

                // When the fragment is detached, this returns before removing the placeholder,
                // unlike the success path, which removes it in the same case.
                override fun downloadFailed(message: String) {
                    runOnUIThread {
                        // If the fragment is not attached to the activity, return
                        if (context == null) {
                            SCLogsManager.getSCLogger().logInfo("ChatFragment Context is null")
                            return@runOnUIThread
                        }
                        // Remove the download progress view
                        removeChatPreviewImageRequest(chats)
                        SCLogsManager.getSCLogger().logInfo("GIF image download failed")
                        // Reset the file image type
                        imageType = null
                        SCLogsManager.getSCLogger().logInfo("Download progress view has been adapter in the adapter")
                        Toast.makeText(activity, getString(R.string.err_download_image), Toast.LENGTH_SHORT).show()
                    }
                }

                // Progress updates are ignored; the placeholder shows no percentage.
                override fun downloadProgress(progress: Int) {}
            })
            // The download starts only after the placeholder is in the list, so a fast success
            // callback always finds it.
            downloader?.execute()
        } else {
            // Reached when the URI has no last path segment; the user gets an
            // insertion-not-supported toast.
            SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image insertion is not supported here")
            runOnUIThread {
                // Show the user that image insertion is not supported
                Toast.makeText(activity, String.format(getString(R.string.err_image_insertion), ""), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The placeholder comes from the view model, is inserted at the end, and the list is copied
     * back to the view model. Scrolling is posted so it runs after the adapter has handled the
     * insertion.
     */
    private fun insertChatPreviewImageRequest(): Chats {
        val chats = mViewModel.createPostWithImagePreview()
        hideGroupCreationSuccessScreen()
        chatAdapter.insertChatPost(chats, bundledData?.isGroupChat ?: false)
        setViewModelChatList()
        notLeakyHandler.post {
            if (chatAdapter.itemCount >= 1) {
                binding.rvChat.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }
        return chats
    }

    /**
     * Precondition: chats must still be in mChatList, because its index is read first and the same
     * slot is later replaced; shareImage checks this before calling. The first attachment gets the
     * size, path and image type, and a single ImageFilePaths entry marks it as not yet uploaded.
     */
    private fun insertChatImageRequest(chats: Chats, uploadedUrl: String, w: Int, h: Int) {
        val pos = chatAdapter.mChatList.indexOf(chats)
        (chats.attachments[0] as Attachment).setHeight(h.toString())
        (chats.attachments[0] as Attachment).setWidth(w.toString())
        (chats.attachments[0] as Attachment).attachmentUrl = uploadedUrl
        (chats.attachments[0] as Attachment).attachmentType = "image"
        val filePaths: MutableList<ImageFilePaths> = ArrayList()
        val imageFilePaths = ImageFilePaths()
        imageFilePaths.url = uploadedUrl
        imageFilePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imageFilePaths.isUploaded = false
        imageFilePaths.attachment = chats.attachments[0] as Attachment
        imageFilePaths.width = w.toString()
        imageFilePaths.height = h.toString()
        filePaths.add(imageFilePaths)
        val chatsRequest = ChatGenericRequest()
        chatsRequest.channel = this.spotId
        chatsRequest.userId = UserRepository.instance.userInfo?.id ?: ""
        chatsRequest.userName = UserRepository.instance.userInfo?.name ?: ""
        // A reply in progress makes this image a reply to that message.
        if (this.chatsForParentMessage != null) {
            chatsRequest.parentMessageId = this.chatsForParentMessage!!.id
        }
        chatsRequest.type = "NORMAL"
        // One-to-one chats address the target users; only when there are none does the request
        // carry the group id.
        if (!bundledData?.targetUserArray.isNullOrEmpty()) {
            chatsRequest.targetUsers = bundledData?.targetUserArray ?: arrayOf()
        } else {
            if (bundledData?.groupId != null) {
                chatsRequest.group = bundledData?.groupId
            }
        }
        chatsRequest.attachments = chats.attachments
        // The local chat takes the request's id, so the stored row, the list entry and the upload
        // job all share one id.
        chats.id = chatsRequest.id
        val gson = JsonParseUtils.getGson()
        val serializeObj = gson.toJson(chatsRequest)
        // The upload job carries the request serialized as JSON, so the service can send it once
        // the file is uploaded.
        val fileUploaderModel = FileUploaderModel(chatsRequest.id, System.currentTimeMillis(), filePaths, 1, serializeObj)
        // The upload is handed to the service first, then the chat is stored locally, and then the
        // placeholder slot is refreshed in place to show the uploading state.
        uploadFileByService(fileUploaderModel)
        ChatRepository.instance.insertChat(chats)
        chatAdapter.mChatList.removeAt(pos)
        chatAdapter.mChatList.add(pos, chats)
        chatAdapter.notifyItemChanged(pos)
        setViewModelChatList()
        SCLogsManager.getSCLogger().logInfo("Adapter refreshed with uploading image progress view")
    }

    /**
     * A non-empty targetUsers means a one-to-one chat, so the other user's profile opens;
     * otherwise the group detail screen opens.
     */
    private fun onSubtitleClicked() {
        if (ObjectHelper.isNotEmpty(bundledData?.targetUsers)) {
            val spotUser = SpotUser()
            spotUser.id = bundledData?.targetUsers!!
            spotUser.username = bundledData?.toolBarTitle ?: ""
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", spotUser)
            FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
        } else {
            showGroupDetailFragment()
        }
    }

    /**
     * Runs only while bundledData is still null, so data set before onCreate, or a second onCreate
     * call, leaves it untouched.
     */
    private fun initBundledData() {
        if (bundledData == null) {
            bundledData = GroupChatBundledData(arguments)
            if (!ObjectHelper.isEmpty(bundledData?.groupId)) {
                // Pending notifications for this chat are cleared when it opens: a group uses its
                // group id as the notification key.
                deleteChatNotification(bundledData?.groupId)
            } else {
                if (!ObjectHelper.isEmpty(bundledData?.targetUsers)) {
                    // A one-to-one chat uses the target user id followed by the spot id as the
                    // key; target u1 in spot s9 gives u1s9.
                    deleteChatNotification(bundledData?.targetUsers + spotId)
                }
            }

            // The group-creation flag is read once and then removed from the arguments, so a
            // recreated fragment does not show the success layout again.
            arguments?.let { fragmentBundle ->
                if (fragmentBundle.containsKey("showGroupCreationSuccessfulLayout")) {
                    mShowGroupCreationLayout = fragmentBundle.getBoolean("showGroupCreationSuccessfulLayout", false)
                    mIsGroupCreationShown = true
                    fragmentBundle.remove("showGroupCreationSuccessfulLayout")
                }
            }
        }
    }
    /**
     * One-to-one chats pass the target user id under the groupId key, so the detail screen gets an
     * id in both cases.
     */
    private fun showGroupDetailFragment() {
        val bundle = Bundle()
        if (!ObjectHelper.isEmpty(bundledData?.groupId)) {
            bundle.putString("groupId", bundledData?.groupId)
        } else {
            bundle.putString("groupId", bundledData?.targetUsers)
        }

        bundle.putString("groupName", bundledData?.toolBarTitle)
        if (!ObjectHelper.isEmpty(bundledData?.userProfileImage)) bundle.putString(
            "userProfileImage",
            bundledData?.userProfileImage
        )
        // From here on mGroupName is non-null, so getToolbarTitle returns this name instead of any
        // title passed in later.
        mGroupName = GroupName()
        mGroupName!!.groupName = bundledData?.toolBarTitle
        bundle.putParcelable("group_name", mGroupName)
        bundle.putString("EXTRA_FROM", "FROM_CHAT")
        if (activity != null) {
            FragmentUtils.getInstance()
                .loadFragmentWithTagForAdd(activity as Activity, GroupDetailFragment::class.java, bundle, true, true)
        }
    }

    // Reads the view model's subscription channel on the IO context and handles each item on the main context.
    private fun consumeData() {
        // Read here, on the main thread: the first read of mViewModel creates the view model, and a
        // first read on the IO thread would race the main thread's and make a second one.
        val channel = mViewModel.subscribeChannel
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            channel.consumeEach { msg ->
                withContext(coroutineContextProvider.main) {
                    ConsumeDataUpdate(this@ChatFragment, msg as ChatScreenDataModel).run()
                }
            }
        }
    }

    /**
     * update the UI of the page
     */
    fun updateUI(chatScreenUIModel: ChatScreenDataModel) {
        // Each ChatScreenDataModel type maps to exactly one handler, and types without a branch
        // are ignored by the else branch.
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
                // For ChatDirectionReached any direction other than BOTTOM is treated as the top;
                // for ChatDirectionEndReached only BOTTOM and TOP act.
                if (chatScreenUIModel.direction == ChatDirection.BOTTOM) {
                    scrollListener?.setBottomReachedValue(chatScreenUIModel.reached)
                } else {
                    scrollListener?.setTopReachedValue(chatScreenUIModel.reached)
                }
            }
            is ChatScreenDataModel.ChatDirectionEndReached -> {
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
                // Only the hide request is acted on; a show value of true changes nothing here.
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
                showPopupList(chatScreenUIModel.users ?: emptyList())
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
                // The new profile image URL is written into bundledData before the icon is
                // redrawn, so showProfileIcon picks it up.
                bundledData?.iconUrl = chatScreenUIModel.userProfileModel.profileImage
                showProfileIcon()
            }

            is ChatScreenDataModel.ToolbarSubtitlePressed -> {
              // Ignored while the fragment is hidden, so no detail screen opens over another
              // fragment.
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
        // ThirdPartyWebLoader opens the page. Launching on the main dispatcher lets updateUI be
        // called from any thread.
        lifecycleScope.launch(coroutineContextProvider.main) {
            ThirdPartyWebLoader(appId, appName, url, this@ChatFragment).run()
        }
    }

    private fun loadChromeCustomTab(url: String) {
        // Launched on the main dispatcher like the other two loaders, so the custom tab opens on
        // the main thread whichever thread called updateUI.
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadChromeCustomTabs(url)
        }
    }

    private fun loadWebActivity(url: String, appName: String, appId: String) {
        // MicroAppsLoader opens the web app.
        lifecycleScope.launch(coroutineContextProvider.main) {
            // MicroAppsLoader gets the same app id, name and URL order as the third-party loader.
            MicroAppsLoader(appId, appName, url, this@ChatFragment).run()
        }

    }





    /**
     * A read-only alias of userChatEdit used by the mention insertion path.
     */
    private val userChatEditText: MentionsEditText?
        get() = userChatEdit

    /**
     * The previous and next buttons step through results only while searchText is set; before the
     * first query they do nothing.
     */
    private fun setupListener() {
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
        // An empty query clears the result count, disables both arrows and removes search
        // highlights at once, before the text is passed to the base listener.
        binding.svSearch.setOnQueryTextListener(object : DebounceQueryTextListener() {
            override fun onQueryTextChange(newText: String?): Boolean {
                if (ObjectHelper.isEmpty(newText)) {
                    clearSearchState()
                }
                return super.onQueryTextChange(newText)
            }

            // Three cases: a new non-empty query in search mode is stored, the search state is
            // reset and the API is queried; an empty query in search mode hides the search bar;
            // anything else does nothing. The previous query hi and a new query of hi with spaces
            // around it count as the same after trimming, so no new search starts.
            override fun search(query: String, isSubmit: Boolean) {
                Logger.d("search $query")
                val isExactlySame =
                    ObjectHelper.isExactlySame(this@ChatFragment.searchText, query.trim())
                if (!isExactlySame && !ObjectHelper.isEmpty(query) && isSearchViewMode()) {
                    this@ChatFragment.searchText = query
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        mViewModel.resetChatSearchState()
                    }
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        getSearchListFromApi(query)
                    }
                } else if (ObjectHelper.isEmpty(query) && isSearchViewMode()) {
                    this@ChatFragment.searchText = query
                    mViewModel.searchText = this@ChatFragment.searchText
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        mViewModel.hideSearchBar()
                    }
                }
                // A submitted query also closes the keyboard so the results are not covered.
                if (isSubmit) {
                    DisplayUtils.getInstance().hideKeyboard(this@ChatFragment.binding.svSearch)
                }
            }
        })

        // Closing the search view clears any selection, restores the plain title and reloads the
        // chat list. Returning false leaves the search view's own close handling in place.
        binding.svSearch.setOnCloseListener {
            if (ObjectHelper.isNotEmpty(mSelectedChat)) {
                mSelectedChat?.clear()

                // set item selected false
                isItemSelected = false
                setMenuItemVisibility(menuItemDelete, false)
            }
            setToolBarTitle(bundledData?.toolBarTitle)
            mViewModel.sendInitialChatListRequest()

            false
        }
        addTitleListener()
    }

    /**
     * Called from onDestroyView so the search view and the toolbar title views no longer call into
     * this fragment after its view is gone.
     */
    private fun removeListener() {
        binding.svSearch.setOnSearchClickListener(null)
        binding.svSearch.setOnQueryTextListener(null)
        binding.svSearch.setOnCloseListener(null)
        removeTitleListener()
    }

    /**
     * The toolbar title views belong to the host, so the listener is added when the fragment is
     * shown and removed when it is hidden.
     */
    private fun addTitleListener(){
        toolbarSubtitleView?.setOnClickListener(iconClickListener)
        toolbarTitleView?.setOnClickListener(iconClickListener)

    }

    private fun removeTitleListener(){
        toolbarSubtitleView?.setOnClickListener(null)
        toolbarTitleView?.setOnClickListener(null)

    }
    fun getSearchListFromApi(query: String) {
        mViewModel.searchChatMessage(query)
    }

    /**
     * Acts only on a change of state. Hiding also resets the unread badge to 0, so a later show
     * starts counting from zero.
     */
    internal fun showHideChatScrollIcon(show: Boolean) {
        if (show && binding.chatScrollBottomView.visibility == View.GONE) {
            SCLogsManager.getSCLogger().logDebug("Chat Scroll Showing ScrollBottomView")
            binding.chatScrollBottomView.visibility = View.VISIBLE
            mIsScrollBottomViewVisible = true
        } else if (!show && binding.chatScrollBottomView.visibility == View.VISIBLE) {
            SCLogsManager.getSCLogger().logDebug("Chat Scroll Hiding ScrollBottomView")
            binding.chatScrollBottomView.visibility = View.GONE
            mIsScrollBottomViewVisible = false
            mChatBadgeCount = 0
            binding.chatScrollBottomView.setChatCount(mChatBadgeCount)
        }
    }

    @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
    private fun scrollToChat(chats: Chats?, prevSelectionId: String?) {
        if (chats != null) {
            val mChatList: MutableList<Chats> = chatAdapter.mChatList
            val index = mChatList.indexOf(chats)
            if (index > -1) {
                var indexToHighlight = -1
                run loop@{
                    mChatList.forEachIndexed { i, p ->
                        if (ObjectHelper.isSame(prevSelectionId, p.id)) {
                            p.isHighlight = false
                            indexToHighlight = i
                            return@loop
                        }
                    }
                }
                if (indexToHighlight > -1) {
                    chatAdapter.notifyItemChanged(indexToHighlight)
                }
                mChatList[index].isHighlight = true
                chatAdapter.notifyItemChanged(index)
                binding.rvChat.scrollToPosition(index)
            }
        }
    }

    /**
     * Turns the clicked popup entry into a mention. The end index is the start plus the name
     * length minus one, so a 4-letter name starting at 6 ends at 9.
     */
    private fun onClickUserOnPopUpList(genericTextWatcher: GenericTextWatcher, position: Int) {
        val userNameMetaInfoList = genericTextWatcher.userNameMetaInfoList
        if (genericTextWatcher.formattedCommentText == null) genericTextWatcher.formattedCommentText =
            ""
        // The formatted text is always reset to empty here, whatever the null check above set it
        // to.
        genericTextWatcher.formattedCommentText =""

        val startIndex: Int = genericTextWatcher.userTagStartIndex
        val selectedItem = searchableAdapter?.filteredData?.get(position)
        val endIndex =
            genericTextWatcher.userTagStartIndex + (selectedItem?.name?.length ?: 0) - 1
        val userNameMetaInfo = UserNameMetaInfo()
        userNameMetaInfo.setUserId(selectedItem?.id)
        userNameMetaInfo.setName(selectedItem?.name)
        userNameMetaInfo.setStart(startIndex)
        userNameMetaInfo.setEnd(endIndex)
        val actualNameLength = userNameMetaInfo.name.length
        userNameMetaInfoList.add(userNameMetaInfo)
        // The list is sorted so the new entry sits by position; the loop then finds it by name,
        // ignoring case, and by start and end.
        userNameMetaInfoList.sort()
        val size = userNameMetaInfoList.size

        var indexOfSameUser = -1
        run loop@{
            for (i in 0 until size) {
                val listedMetaInfo = userNameMetaInfoList[i]

                if (userNameMetaInfo.name.equals(listedMetaInfo.name, true) &&
                    userNameMetaInfo.start == listedMetaInfo.start &&
                    userNameMetaInfo.end == listedMetaInfo.end
                ) {
                    indexOfSameUser = i
                    return@loop
                }
            }
        }
        // Every entry after the new one is passed to updateUserMetaInfo with the inserted name's
        // length, so mentions further along the text keep matching their text.
        if (indexOfSameUser > -1) {
            for (i in indexOfSameUser + 1 until size) {
                val listedMetaInfo = userNameMetaInfoList[i]
                genericTextWatcher.updateUserMetaInfo(listedMetaInfo, actualNameLength)
            }
        }
        userNameMetaInfoList.sort()
        // The typed tag spans from the start to the start plus userTagLength; a tag of length 3 at
        // 6 is replaced from 6 to 9 by the mention.
        val endIndexForMentions: Int =
            startIndex + genericTextWatcher.userTagLength
        genericTextWatcher.lastUserSearch = ""
        genericTextWatcher.userTagLength = 0
        userChatEditText?.insertMention(
            userNameMetaInfo, genericTextWatcher.editText.text, startIndex,
            endIndexForMentions
        )
        // After the insertion the popup is closed and both text lengths are set to the new length,
        // so the watcher sees no change left to handle.
        genericTextWatcher.listner.dismissMentionsPopUpWindow()
        genericTextWatcher.currentTextLength = genericTextWatcher.editText.text.length
        genericTextWatcher.previousTextLenth = genericTextWatcher.currentTextLength
    }

    /**
     * The view model records the requested state even when offline, but the chip is only shown
     * when a network connection is present.
     */
    private fun showHideLoaderChip(show: Boolean) {
        mViewModel.isLoaderChipVisible = show
        val connected = NetworkUtils.getInstance().isNetworkConnected
        if (connected && show) {
            binding.loaderChip.visibility = View.VISIBLE
        } else binding.loaderChip.visibility = View.GONE
    }

    private fun showHideChatErrorView(show: Boolean) {
        binding.chatError.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * New chats go to the end of the list, and the scroll is posted so it runs after the adapter
     * has taken the insertion.
     */
    private fun insertChatInChatList(chats: Chats) {
        hideGroupCreationSuccessScreen()
        chatAdapter.insertChatPostList(
            chats, bundledData?.isGroupChat ?: false
        )
        setViewModelChatList()
        getNotLeakyHandler().post {
            if (chatAdapter.itemCount >= 1) {
                binding.rvChat.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }
    }

    /**
     * A non-empty startId marks a page added to the current list. Only on a full reload, with an
     * empty startId, are chats found in mSelectedChat marked selected again, so the selection
     * survives a refresh.
     */
    private fun updateContent(startId: String?, direction: String?, chatsList: List<Chats>) {
        if (ObjectHelper.isNotEmpty(chatsList)) {
            hideGroupCreationSuccessScreen()
        }
        if (ObjectHelper.getSize(mSelectedChat) > 0 && ObjectHelper.isEmpty(startId)) {
            chatsList.forEach {
                if (mSelectedChat?.contains(it) == true) {
                    it.isSelected = true
                }
            }
        }
        chatAdapter.setmPostList(chatsList, bundledData?.isGroupChat ?: false, startId, direction)
        setViewModelChatList()
        scrollListener?.reset()
    }

    /**
     * A chat arriving while the scroll-bottom view is visible only raises the badge. Otherwise the
     * list follows the new message when the user is near the end: with 50 items and the last
     * visible at 45, 45 is at least 50 minus 5, so it scrolls to 49; at 44 it stays.
     */
    private fun updateChatPostList(chats: Chats) {
        hideGroupCreationSuccessScreen()
        chatAdapter.insertChatPostList(
            chats, bundledData?.isGroupChat ?: false
        )

        setViewModelChatList()
        if (mIsScrollBottomViewVisible) {
            mChatBadgeCount++
            binding.chatScrollBottomView.setChatCount(mChatBadgeCount)
        } else {
            val count = chatAdapter.mChatList.size
            val lastItemVisible = linearLayoutManager?.findLastVisibleItemPosition() ?: -1
            if (count > 0 && lastItemVisible >= count - 5) {
                binding.rvChat.scrollToPosition(count - 1)
            }
        }
        scrollListener?.reset()
    }

    @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
    private fun updateChatListAndScrollToPosition(startId: String?, direction: String?, chatsList: List<Chats>?) {
        if (ObjectHelper.isNotEmpty(chatsList)) {
            hideGroupCreationSuccessScreen()
        }
        if (ObjectHelper.getSize(mSelectedChat) > 0 &&
            ObjectHelper.isEmpty(startId) && chatsList != null
        ) {
            chatsList.forEach {
                if (mSelectedChat?.contains(it) == true) {
                    it.isSelected = true
                }
            }
        }
        if (chatsList != null) {
            chatAdapter.setmPostList(chatsList, bundledData?.isGroupChat ?: false, startId, direction)
            setViewModelChatList()
            scrollToPosition(chatsList.size - 1)
        }
        scrollListener?.reset()
    }

    /**
     * Re-applies the current adapter list and scrolls to the given position, but does nothing
     * while the scroll-bottom view is visible.
     */
    private fun updateContentAndScrollToPosition(startId: String?, direction: String?, position: Int) {
        val size = chatAdapter.mChatList.size
        if (size > 0) {
            hideGroupCreationSuccessScreen()
        }
        if (!mIsScrollBottomViewVisible) {
            val mChatList: MutableList<Chats> = chatAdapter.mChatList
            chatAdapter.setmPostList(mChatList, bundledData?.isGroupChat ?: false, startId, direction)
            setViewModelChatList()
            scrollToPosition(position)
            scrollListener?.reset()
        }
    }

    /**
     * Negative positions are ignored; an empty list gives itemCount minus 1, which is -1, and
     * nothing happens.
     */
    internal fun scrollToPosition(position: Int) {
        if (position < 0) {
            return
        }
        binding.rvChat.scrollToPosition(position)
    }

    /**
     * The adapter edits the item at the index using the payload string, and the new list is copied
     * to the view model.
     */
    private fun editChatInChatList(index: Int, pString: String, chats: Chats?) {
        chatAdapter.editmChatPostList(
            index, pString, bundledData?.isGroupChat ?: false, chats
        )
        setViewModelChatList()
    }

    /**
     * The adapter list is handed back to the adapter so chats marked deleted are redrawn, then
     * copied to the view model.
     */
    private fun markChatDeleteInChatList() {
        val mChatList: MutableList<Chats> = chatAdapter.mChatList
        chatAdapter.setmChatPostList(mChatList, bundledData?.isGroupChat ?: false)
        setViewModelChatList()
    }

    /**
     * Without an activity nothing is started, nothing is recorded and the reply is not cleared.
     * Otherwise the service gets the job with the channel id, chat id and post type, the pending
     * upload is recorded in ChatRepository, and the reply in progress is cleared.
     */
    internal fun uploadFileByService(fileUploaderModel: FileUploaderModel) {
        val appContext = getActivity()?: return
        val uploadServiceIntent = Intent(appContext, UploadAttachmentService::class.java)
        uploadServiceIntent.action = "action_start_upload"
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_post_create_request", fileUploaderModel as Parcelable
        )
        uploadServiceIntent.putExtra("com.evmemex.talk.extra_channel_id", spotId)
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_group_chat_id", mViewModel.groupChatId
        )
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_post_type", "chat"
        )
        val componentName = appContext.let {
            SCLogsManager.getSCLogger().logDebug("Starting upload")
            appContext.startService(
                uploadServiceIntent
            )
        }

        // startService returns null when no service matched the intent; only a log line records
        // that.
        if (componentName == null) {
            SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null")
        }

        ChatRepository.instance
            .insertUploadFilesToServer(mViewModel.groupChatId, fileUploaderModel.uniqueId)
        clearChatsForParentMessage()
    }

    /**
     * The flag is cleared first, so even when no activity is attached and the method returns
     * early, the layout is never looked at again.
     */
    private fun hideGroupCreationSuccessScreen() {
        if (mIsGroupCreationShown) {
            mIsGroupCreationShown = false
            getActivity()?: return
                mShowGroupCreationLayout = false
                setGroupCreationSuccessfulUI(false)
        }
    }

    /**
     * Method to show or hide the group creation success layout, view created and controlled
     * from code
     *
     * @param show true to add the layout, false to remove it
     */
    fun setGroupCreationSuccessfulUI(show: Boolean) {
        // The layout gets a fixed id so the hide branch can find it by id later. Its Add users
        // action opens AddUsersFragment for this group only while the view exists, the activity is
        // present and the fragment is added.
        if (show) {
            val context = binding.root.context
            val groupCreationSuccessfulLayout = GroupCreationSuccessfulLayout(context)
            val relativeParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            groupCreationSuccessfulLayout.layoutParams = relativeParams
            groupCreationSuccessfulLayout.id = R.id.group_creation_layout
            binding.root.addView(groupCreationSuccessfulLayout)
            groupCreationSuccessfulLayout.setAddUsersClickListener(object :
                GroupCreationSuccessfulLayout.AddUsersClickListener {
                override fun navigateToAddUsersScreen() {
                    if (view != null && activity != null && isAdded
                    ) {
                        val bundle = Bundle()
                        bundle.putString(
                            "groupId", bundledData?.groupId
                        )
                        if (activity != null) {
                            FragmentUtils.getInstance()
                                .loadFragmentWithTagForAdd(
                                    activity, AddUsersFragment::class.java,
                                    bundle, true, true
                                )
                        }
                    }
                }
            })
        } else {
            // Hiding looks the layout up by the id it was given when it was added.
            val groupLayout = binding.root.findViewById<GroupCreationSuccessfulLayout>(
                R.id.group_creation_layout
            )
            mShowGroupCreationLayout = false
            groupLayout.visibility = View.GONE
            binding.root.removeView(groupLayout)
        }
    }

    /**
     * Delete chat notifications if any
     */
    private fun deleteChatNotification(notificationId: String?) {
        // A null id does nothing. The stored notification is deleted, and the shown one is
        // cancelled using the id's hashCode as the notification id.
        notificationId ?: return

        //Remove chat specific notifications if remaining
        NotificationDataManager.getInstance().deletePushNotification(notificationId)
        //Cancel chat specific notifications
        if (activity != null) {
            NotificationUtils.getInstance().cancelNotification(
                notificationId.hashCode(), spotId,
                clearAlert = false
            )
        }
    }

    /**
     * Is search view mode/
     *
     * @return yes / No
     */
    fun isSearchViewMode(): Boolean {
        // Search mode is read from the search bar's visibility, not from the view model's flag, so
        // both must be changed together.
        return binding.clSearch.visibility == View.VISIBLE
    }

    /**
     * Hide search bar layout when user clicks on close button on search bar. It will show toolbar
     * items again.
     */
    private fun hideSearchBarInView() {
        // Clears the query in both the fragment and the view model, clears result highlights and
        // any selection, restores the title and menu, and hides the scroll-bottom view with its
        // badge set to 0.
        searchText = null
        mViewModel.searchText = searchText
        binding.svSearch.setQuery(null, false)

        //Clear Search state
        clearSearchState()

        //Clear selection state
        isItemSelected = false
        setToolBarTitle(bundledData?.toolBarTitle)
        PreferenceManager.saveChatInSelectionMode(false)
        if (ObjectHelper.isNotEmpty(mSelectedChat)) {
            mSelectedChat = null
        }
        setMenuItemVisibility(menuItemInfo, isNormalGroup())
        activity?.invalidateOptionsMenu()
        //Hide search bar layout
        binding.clSearch.visibility = View.GONE
        mViewModel.isSearchViewMode = false
        if (binding.chatScrollBottomView.visibility == View.VISIBLE) {
            mIsScrollBottomViewVisible = false
            binding.chatScrollBottomView
                .setChatCount(0)
            binding.chatScrollBottomView
                .visibility = View.GONE
        }
    }

    /**
     * Hide user typing layout.
     */
    @SuppressLint("DefaultLocale")
    private fun hideUserTypingView() {
        // Putting back the default subtitle replaces any typing text.
        updateSubtitle()
    }

    /**
     * Show user typing layout.
     *
     * @param typingStatusString Typing status text.
     */
    @SuppressLint("DefaultLocale")
    private fun showUserTypingView(typingStatusString: String?) {
        // Typing status is never shown while hidden, and search mode shows an empty subtitle
        // instead.
        if (isHidden) return
        //Show typing status only if not in search mode
        if (isSearchViewMode()) {
            setSubtitle("")
        } else {
            setSubtitle(typingStatusString ?: "")
        }
    }

    /**
     * Clear previous search state
     */
    private fun clearSearchState() {
        // Runs on a new scope on the main context rather than on lifecycleScope. Each chat with
        // search indexes other than -1 has both reset to -1 and is redrawn, so highlights
        // disappear.
        CoroutineScope(coroutineContextProvider.main)
            .launch {
                binding.tvCount.visibility = View.GONE
                binding.tvCount.text = ""
                ColoriseUtil.coloriseImageView(
                    binding.ivNext,
                    ContextCompat.getColor(requireContext(), R.color.next_prev_button_disabled)
                )
                binding.ivNext.isEnabled = false
                ColoriseUtil.coloriseImageView(
                    binding.ivPrev,
                    ContextCompat.getColor(requireContext(), R.color.next_prev_button_disabled)
                )
                binding.ivPrev.isEnabled = false

                //Clear all chats search objects
                for (c in 0 until chatAdapter.mChatList.size) {
                    val chats = chatAdapter.mChatList[c]
                    //Reset chat message search indexes
                    if (chats.startIndex > -1 && chats.endIndex > -1) {
                        chats.startIndex = -1
                        chats.endIndex = -1
                        chatAdapter.notifyItemChanged(c)
                    }
                }
            }
    }

    /**
     * Calculate subtitle in chat screen. In normal group it should be "Tap here for group
     * info", in One on One chat it should be "contact info" and for other groups it is
     * left unchanged.
     */
    private fun updateSubtitle() {
        // Runs 200 ms later. Any selection hides the subtitle; a one-to-one chat shows the contact
        // hint and a normal group the group hint, while a task group keeps whatever subtitle it
        // has.
        notLeakyHandler.postDelayed({
            val hasSelection = ObjectHelper.isNotEmpty(mSelectedChat)
            //Hide subtitle when user selects any chat
            if (hasSelection) {
                setSubtitle(null)
            } else {
                if (ObjectHelper.isEmpty(bundledData?.groupId)) {
                    //Single Chat
                    if (!isHidden) {
                        setSubtitle(getString(R.string.tap_contact_info))
                    }
                } else {
                    //Group chats
                    if (!isHidden && isNormalGroup()) {
                        setSubtitle(getString(R.string.tap_group_info))
                    }
                }
            }
        }, 200L)
    }

    /**
     * Set the toolbar title
     *
     * @param toolbarTitle String which we need to set to title.
     */
    private fun setToolBarTitle(toolbarTitle: String?) {
        // Skipped while hidden; the title goes through getToolbarTitle, so a known mGroupName wins
        // over the passed text.
        if (!isHidden) {
            this.toolbarTitle = getToolbarTitle(toolbarTitle)
            runOnUIThread { setTitle(this.toolbarTitle) }
        }
    }

    /**
     * Get toolbar text based on the latest group name in the group name objects.
     * @param toolbarTitle Group title, In some cases it belongs to title, otherwise it will come from
     * group name object.
     *
     * @return Title to show for a Group
     */
    private fun getToolbarTitle(toolbarTitle: String?): String? {
        //Group  Title
        var toolbarTitle = toolbarTitle
        // Once the group detail screen has been opened, its name replaces every title passed in.
        if (mGroupName != null) {
            toolbarTitle = mGroupName?.groupName
        }
        return toolbarTitle
    }

    /**
     * Preview the selected message
     * @param chat Chat which user wants to reply
     */
    private fun replyChatMessage(chat: Chats) {
        // The reply state is kept both here and in the view model, then the keyboard opens and the
        // reply card shows the chosen message.
        isReplyMessage = true
        chatsForParentMessage = chat
        mViewModel.isReplyMessage = isReplyMessage
        mViewModel.setChatsForParentMessage(chatsForParentMessage)
        userChatEdit?.requestFocus()
        DisplayUtils.getInstance().showKeyboard(userChatEdit)
        //Show message preview
        binding.rlReplyPreview
            .showPreview(chat)
    }

    /**
     * Keeps the fragment and view model reply flags equal.
     */
    private fun setIsReplied(isReplied: Boolean) {
        isReplyMessage = isReplied
        mViewModel.isReplyMessage = isReplyMessage
    }

    private fun getChatsForParentMessage(): Chats? {
        return chatsForParentMessage
    }

    /**
     * Clear current selected chat
     */
    fun clearChatsForParentMessage() {
        // Clears the view model first, then the local copy, so both forget the parent message.
        mViewModel.setChatsForParentMessage(null)
        chatsForParentMessage = null
    }

    /**
     * Hide message preview
     */
    private fun hideReplyPreview() {
        // Only hides the card; the parent message stays set until clearChatsForParentMessage or
        // onReplyCardClosed.
        binding.rlReplyPreview
            .hidePreview()
    }

    /**
     * Start video trimmer activity
     */
    private fun startVideoTrimmerActivity(videoFilePath: String?, assetId: String?) {
        // An empty path is logged and nothing opens. The trim screen returns its result to
        // onActivityResult under REQUEST_VIDEO_TRIM_CODE.
        if (ObjectHelper.isEmpty(videoFilePath)) {
            SCLogsManager.getSCLogger().logError("Unable to proceed, video file path is empty")
            return
        } else {
            SCLogsManager.getSCLogger().logInfo("Proceeding with video file path: $videoFilePath")
        }
        val bundle = Bundle()
        bundle.putString("extra_video_path", videoFilePath)
        bundle.putString("extra_asset_id", assetId)

        FragmentUtils.getInstance()
            .loadVideoTrimFragment(
                requireActivity(), bundle, true,
                this, REQUEST_VIDEO_TRIM_CODE
            )
    }

    /**
     * Show Mentions User Pop-UP list
     *
     * @param userList user list
     */
    private fun showPopupList(userList: List<SpotUser>) {
        // Empty input closes the popup. Otherwise the one popup window is reused: closed if
        // already open, then given a new adapter over the received users and shown anchored to the
        // input.
        if (userChatEdit?.text.toString().isEmpty()) {
            dismissMentionsPopUpWindow(listPopupWindow)
        } else {
            val activity = activity
            if (activity != null) {
                if (listPopupWindow == null) {
                    listPopupWindow = ListPopupWindow(activity)
                } else {
                    dismissMentionsPopUpWindow(listPopupWindow)
                }
                listPopupWindow?.isModal = false
                searchableAdapter = SearchableAdapter(
                    requireActivity(), userList
                )
                listPopupWindow?.setAdapter(searchableAdapter)
                listPopupWindow?.anchorView = userChatEdit
                listPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                listPopupWindow?.setDropDownGravity(Gravity.BOTTOM)
                // INPUT_METHOD_NEEDED keeps the keyboard up while the popup is shown.
                listPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                listPopupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(activity, android.R.drawable.editbox_dropdown_light_frame)
                )
                // A tap passes the position in the adapter's filtered list to
                // onClickUserOnPopUpList.
                listPopupWindow?.setOnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                    onClickUserOnPopUpList(
                        getGenericTextWatcher(),
                        i
                    )
                }
                listPopupWindow?.show()
            }
        }
    }

    /**
     * Created on first use with the current userChatEdit; after onDestroyView it is null again, so
     * the next call builds a watcher for the new edit text.
     */
    fun getGenericTextWatcher(): GenericTextWatcher {
        if (genericTextWatcher == null) {
            genericTextWatcher = GenericTextWatcher(userChatEdit, this)
        }
        return genericTextWatcher!!
    }

    /**
     * Dismiss the popup window
     *
     * @param listPopupWindow PopUpWindow
     */
    private fun dismissMentionsPopUpWindow(listPopupWindow: ListPopupWindow?) {
        // Dismiss failures are only logged, so closing the popup never throws to the caller.
        try {
            if (listPopupWindow != null && listPopupWindow.isShowing) {
                listPopupWindow.dismiss()
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }
    /**
     * Text that is empty after trimming disables send and shows the media button; "   " counts as
     * empty. Any other text enables send, hides the media button, links web URLs and lets the view
     * model prepare a typing request.
     */
    override fun afterTextChanged(text: String?) {

        if (text != null && text.trim { it <= ' ' }.isEmpty()) {
            binding.ivUserChatReply.isEnabled = false
            ColoriseUtil.coloriseImageView(binding.ivUserChatReply, AppTheme.getInstance(binding.ivUserChatReply.context).getPrimaryLightColor())
            binding.chatMedia.visibility = View.VISIBLE
        } else {
            binding.ivUserChatReply.isEnabled = true
            binding.chatMedia.visibility = View.GONE
            binding.ivUserChatReply.visibility = View.VISIBLE
            userChatEdit?.editableText?.let { Linkify.addLinks(it, Linkify.WEB_URLS) }
            mViewModel.prepareChatTypingRequest()
            ColoriseUtil.coloriseImageView(binding.ivUserChatReply, AppTheme.getInstance(binding.ivUserChatReply.context).getPrimaryColor())
        }
    }

    override fun dismissMentionsPopUpWindow() {
        ChatFragment@ this
            .dismissMentionsPopUpWindow(listPopupWindow)
    }

    /**
     * Mention searches go to the view model, which answers with ShowUserPopUpList.
     */
    override fun searchUserList(searchString: String) {
        mViewModel.searchUserList(searchString)
    }

    /**
     * Filters the current popup adapter by the typed name and shows the popup again; before the
     * first popup exists nothing happens.
     */
    override fun updateSearchAdapter(username: String) {
        if (searchableAdapter != null && searchableAdapter?.filter != null) {
            searchableAdapter?.filter?.filter(username)
            runOnUIThread {
                searchableAdapter?.notifyDataSetChanged()
                showMentionsPopUpWindow(listPopupWindow)
            }
        }
    }

    private fun showMentionsPopUpWindow(popupWindow: ListPopupWindow?) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.show()
        }
    }

    /**
     * Pre-increment, so a badge at 2 is shown as 3; nothing changes while the scroll-bottom view
     * is hidden.
     */
    private fun setScrollViewCount() {
        if (mIsScrollBottomViewVisible) {
            binding.chatScrollBottomView.setChatCount(++mChatBadgeCount)
        }
    }

    /**
     * The steps override each other in order: the count text first enables or disables both
     * arrows, then shouldEnablePrevious and shouldEnableNext decide each arrow, and last any
     * selection disables both. Menu icons and the subtitle are refreshed in between.
     */
    private fun updateSearchMenuState() {
        // update UI with result counts
        val sCountMessage = mViewModel.getCurrentIdxMessage(searchText)
        binding.tvCount.text = sCountMessage

        // enables or disables buttons
        if (ObjectHelper.isEmpty(sCountMessage)) {
            binding.tvCount.visibility = View.GONE
            binding.ivPrev.isEnabled = false
            binding.ivNext.isEnabled = false
        } else {
            binding.tvCount.visibility = View.VISIBLE
            binding.ivPrev.isEnabled = true
            binding.ivNext.isEnabled = true
        }

        // updates menu item icons
        updateMenuItemVisibility()

        // Enable or disable previous and next buttons
        if (mViewModel.shouldEnablePrevious(searchText)) {
            ColoriseUtil.coloriseImageView(binding.ivPrev, ContextCompat.getColor(binding.ivPrev.context, R.color.next_prev_button))
            binding.ivPrev.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.ivPrev, ContextCompat.getColor(binding.ivPrev.context, R.color.next_prev_button_disabled))
            binding.ivPrev.isEnabled = false
        }
        if (mViewModel.shouldEnableNext(searchText)) {
            ColoriseUtil.coloriseImageView(binding.ivNext, ContextCompat.getColor(binding.ivNext.context, R.color.next_prev_button))
            binding.ivNext.isEnabled = true
        } else {
            ColoriseUtil.coloriseImageView(binding.ivNext, ContextCompat.getColor(binding.ivNext.context, R.color.next_prev_button_disabled))
            binding.ivNext.isEnabled = false
        }
        if (ObjectHelper.isNotEmpty(mSelectedChat)) {
            ColoriseUtil.coloriseImageView(binding.ivPrev, ContextCompat.getColor(binding.ivPrev.context, R.color.next_prev_button_disabled))
            binding.ivPrev.isEnabled = false

            ColoriseUtil.coloriseImageView(binding.ivNext, ContextCompat.getColor(binding.ivNext.context, R.color.next_prev_button_disabled))
            binding.ivNext.isEnabled = false

        }
    }

    /**
     * Block data is read from the database on io before the click is handled on main, so
     * onChatClick sees current isBlocked and blockedBy values. Chats without target users keep the
     * old values.
     */
    override fun onClick(v: View) {
        lifecycleScope.launch(coroutineContextProvider.io) {
            if (bundledData?.targetUsers != null) {
                val pair = getBlockValue(bundledData?.targetUsers)
                isBlocked = pair.first
                blockedBy = pair.second
            }
            withContext(coroutineContextProvider.main) {
                onChatClick(v, this@launch)
            }
        }
    }

    /**
     * A block by the current user is checked first and shows the unblock dialog; only otherwise is
     * a block by the other user checked. True means a dialog was shown.
     */
    fun handleAnyBlockedCase(): Boolean {
        if (isBlocked) {
            val message = requireActivity().resources.getString(
                R.string.sure_unblock_self,
                bundledData?.toolBarTitle
            ) // Show unblock pop up
            showSelfBlockUnblockPopUp(message)
            return true
        } else {
            val (userIsBlocked, userNameBlockedBy) = otherUserBlocked()
            if (userIsBlocked) {
                val message = requireActivity().resources.getString(
                    R.string.sure_unblock_other,
                    userNameBlockedBy
                ) // Show unblock pop up
                showOtherBlockMsgPopUp(message)
                return true
            }
        }
        return false
    }

    /**
     * Returns a Pair of blocked by user status and name
     */
    private fun otherUserBlocked(): Pair<Boolean, String?> {
        // Returns the first blockedBy entry whose id equals the target user id, with its name; no
        // list or no match gives false and null.
        if (ObjectHelper.isEmpty(blockedBy)) {
            return Pair(false, null)
        }
                blockedBy!!.forEach { blockedBy ->
            if (blockedBy.id == bundledData?.targetUsers) {
                return Pair(true, blockedBy.name)
            }
        }
        return Pair(false, null)
    }

    /**
     * Updates the visibility of menu items based on certain conditions.
     */
    private fun updateMenuItemVisibility() {
        // Set visibility of deletion icon
        setMenuItemVisibility(menuItemDelete, isItemSelected)

        // Set visibility of info and search icons based on search text
        if (ObjectHelper.isEmpty(searchText)) {
            // Show info icon if not deleting messages and user is in a normal group (i.e. not a task group)
            setMenuItemVisibility(menuItemInfo, !isItemSelected && isNormalGroup())
            // Show search icon if not deleting messages
            setMenuItemVisibility(menuItemSearch, !isItemSelected)
        } else {
            // Hide info and search icons when there is search text
            setMenuItemVisibility(menuItemInfo, false)
            // While a query is set, the info and search icons stay hidden whatever the selection
            // state is.
            setMenuItemVisibility(menuItemSearch, false)
        }

        // Update subtitle
        updateSubtitle()
    }

    /**
     * Checks if the current group is a normal group, i.e. not a task group.
     *
     * @return true if the current group is a normal group, false otherwise
     */
    private fun isNormalGroup(): Boolean {
        // False when there is no bundled data, so the toolbar click listener does nothing before
        // initBundledData has run.
        return bundledData != null && !bundledData!!.isTaskGroup
    }


    /**
     * Giphy selections arrive through updateUI and are handed on unchanged to
     * initialiseGiphyShare.
     */
    private fun onGiphyEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        SCLogsManager.getSCLogger().logInfo("Chat Fragment Giphy Media Selected Event Received")
        initialiseGiphyShare(giphyMediaSelectedEvent)
    }

    /**
     * Shares the selected Giphy media in the chat
     * */
    private fun initialiseGiphyShare(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        // Uses the fixed-width rendition and needs a context. GIFs keep that size; other media are
        // scaled to the 120dp width while keeping the ratio, so 200 by 100 at a width of 120
        // becomes 120 by 60 with integer division.
        val imageObject = giphyMediaSelectedEvent.media.images.fixedWidth
        if (imageObject != null && context != null) {

            var mGifImageWidth = imageObject.width
            var mGifImageHeight = imageObject.height

            /* Media other than gif is scaled to a fixed width, keeping its aspect ratio
            * */

            val gifType = giphyMediaSelectedEvent.mediaType
            if (!gifType.equals(MediaType.gif.name, true)) {
                context?.let { context ->
                    val scaledWidth = DisplayUtils.getInstance()
                        .convertPixelsToDp(context.resources.getDimension(R.dimen.dimen_120dp), context).toInt()
                    mGifImageHeight = mGifImageHeight * scaledWidth / mGifImageWidth
                    mGifImageWidth = scaledWidth
                }

            }

            val attachmentList = mutableListOf<Attachment>()
            val attachment = Attachment()
            attachment.setHeight(mGifImageHeight.toString())
            attachment.setWidth(mGifImageWidth.toString())
            attachment.attachmentUrl = imageObject.gifUrl ?: ""
            attachment.size = fileUtil.getFileSizeString(imageObject.gifSize)
            attachment.attachmentType = "image"
            attachment.mimeType = "image/gif"
            attachmentList.add(attachment)

            // Creating Chat object
            val chats = Chats()
            chats.type = "NORMAL"
            chats.text = ""
            // The chat is built locally as unsynced and uploading, with the current user, time,
            // channel and chat id, so it can show at once before the server confirms it.
            chats.newUser = SpotHomeUtilsMemoryCache.getInstance().buildUser()
            chats.attachments = attachmentList
            chats.modifiedAt = Date(System.currentTimeMillis())
            chats.channel = spotId
            chats.sendersId = mViewModel.groupChatId
            chats.isSynched = false
            chats.isUploadedToBucket = false
            chats.isUploading = true

            // Creating ChatGenericRequest for sending chat request to server
            val genericRequest = ChatGenericRequest()
            genericRequest.channel = spotId
            genericRequest.userId = UserRepository.instance.userInfo?.id ?: ""
            genericRequest.userName = UserRepository.instance.userInfo?.name ?: ""
            // A reply in progress makes the Giphy message a reply to that message.
            if (chatsForParentMessage != null) {
                genericRequest.parentMessageId = chatsForParentMessage?.id
            }
            genericRequest.type = "NORMAL"
            // Target users take priority; the group id is used only when the target list is null
            // or empty.
            if (bundledData?.targetUserArray != null && bundledData!!.targetUserArray!!.isNotEmpty()) {
                genericRequest.targetUsers = bundledData?.targetUserArray ?: arrayOf()
            } else if (bundledData?.groupId != null) {
                genericRequest.group = bundledData?.groupId
            }
            genericRequest.attachments = chats.attachments
            // The chat takes the request id so the list entry and the upload job share one id.
            chats.id = genericRequest.id

            // Creating ImageFilePaths object with single gif data
            val pathsList = mutableListOf<ImageFilePaths>()
            val paths = ImageFilePaths()
            paths.url = imageObject.gifUrl
            paths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            // A URL containing http is marked as already uploaded, and any other value as not
            // uploaded.
            paths.isUploaded = imageObject.gifUrl?.contains("http") ?: false
            paths.attachment = attachment
            paths.width = mGifImageWidth.toString()
            paths.height = mGifImageHeight.toString()
            pathsList.add(paths)

            val fileUploaderModel = FileUploaderModel(
                genericRequest.id,
                System.currentTimeMillis(),
                pathsList,
                1,
                JsonParseUtils.getGson().toJson(genericRequest)
            )

            // Storing and sending run on io through GiphyShareStore with the built chat and upload
            // job.
            lifecycleScope.launch(coroutineContextProvider.io) {
                GiphyShareStore(chats, this@ChatFragment, fileUploaderModel).run()
            }
        }
    }

    /**
     * Removes the chat from mChatList and asks the adapter to remove it, then copies the list to
     * the view model; a chat already gone is only logged.
     */
    private fun removeChatPreviewImageRequest(
        chat: Chats
    ) {
        if (chatAdapter.mChatList.contains(chat)) {
            chatAdapter.mChatList.remove(chat)
            chatAdapter.removeChatPost(chat, bundledData?.isGroupChat ?: false)
            setViewModelChatList()
        } else {
            SCLogsManager.getSCLogger()
                .logInfo("Adapter doesn't contain the download progress view it must have been removed by the user")
        }
    }

    /**
     * Also clears earlier highlights and arrow states so no old result stays marked.
     */
    private fun noSearchResult() {
        makeToast(getString(R.string.no_result_found))
        clearSearchState()
    }

    private fun makeToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the search results in the chat list and scrolls to the given position
     */
    private fun onSearchSuccess(chatsList: List<Chats>?, position: Int) {
        DisplayUtils.getInstance().hideKeyboard(userChatEdit)

        // Top-reached is cleared so scrolling upward from the results can load again.
        scrollListener?.setTopReachedValue(false)

        // Nothing was found
        if (ObjectHelper.isEmpty(chatsList)) {
            makeToast(getString(R.string.no_result_found))
            return
        }

        // Setting the search result list to the adapter and scrolling to the position
        chatAdapter.setmChatPostList(chatsList!!, bundledData?.isGroupChat ?: false)

        setViewModelChatList()

        binding.rvChat.scrollToPosition(position)

        if (position < ObjectHelper.getSize(chatsList) - 1) {
            binding.chatScrollBottomView.visibility = View.VISIBLE
        } else {
            binding.chatScrollBottomView.visibility = View.GONE
        }

        updateSearchMenuState()
    }

    private fun onSearchFailure(errorMessage: String?) {
        makeToast(errorMessage ?: "")
    }


    /**
     * Removes the first stored mention with the same name, ignoring case, and the same start and
     * end; other mentions of the same name at other places are kept.
     */
    override fun onMentionDeleted(mentionable: Mentionable?) {
        val deletedMention = mentionable as UserNameMetaInfo?
        deletedMention?.let {
            if (getGenericTextWatcher().userNameMetaInfoList != null) {
                for (index in 0 until getGenericTextWatcher().userNameMetaInfoList!!.size) {
                    val value = getGenericTextWatcher().userNameMetaInfoList!![index]
                    if (value != null) {
                        if (value.name.equals(it.name, ignoreCase = true)) {
                            if (value.start == it.start
                                && value.end == it.end
                            ) {
                                getGenericTextWatcher().userNameMetaInfoList!!.removeAt(index)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Displaying profile icon on activity toolbar
     */
    private fun showProfileIcon() {
        // Builds the toolbar icon from the title initial and the icon URL, with a placeholder
        // drawable for group chats. It is given to HomeActivity when that is the host, and in
        // embedded mode a ProfileView is also placed in the toolbar.
        with(ProfileDetails()) {
            // setup initials and title icon.
            if (ObjectHelper.isNotEmpty(bundledData?.toolBarTitle)) {
                initial = bundledData?.toolBarTitle ?: ""
                textColor = 1
            }

            imageUrl = bundledData?.iconUrl
            listener = iconClickListener

            radius = R.dimen.dimen_16
            if (ObjectHelper.isEmpty(bundledData?.targetUsers)) {
                defIcon = R.drawable.ic_chatlist_placeholder
                defIconColorFilter = 1
                defIconBackground = 3
            }

            if (activity != null && activity is HomeActivity) {
                (activity as HomeActivity).setProfileIcon(this)
            }

            if (BaseApplication.configDetails.isEmbeddedMode) {
                context?.let { tempContext ->
                    val profileView = ProfileView(tempContext)
                    profileView.layoutParams = FrameLayout.LayoutParams(
                        resources.getDimension(R.dimen.chat_profile_icon_size).toInt(),
                        resources.getDimension(R.dimen.chat_profile_icon_size).toInt()
                    )
                    activityHelper.setToolbarImage(true, profileView)
                    profileView.setDetails(this)
                }

            }
        }
    }

    /**
     * Scans the locally stored joined chats for one whose user id matches the target, ignoring
     * case. The last match sets isBlocked and writes blockedBy straight into the field, and the
     * field is returned.
     */
    private suspend fun getBlockValue(targetUserId: String?): Pair<Boolean, List<BlockedBy>?> {
        var isBlocked = false
        val joinedChatResponse =
            ChatRepository.instance.getJoinedChatListFromDb(spotId)
        if (joinedChatResponse.chats != null) {
            val totalItem = joinedChatResponse.chats
            totalItem?.let { totalChats ->
                for (index in totalChats.indices) {
                    val chat = totalChats[index]
                    if (chat.newUser?.id != null) {
                        val compareUserId: String? = chat.newUser?.id
                        if (compareUserId.equals(targetUserId, ignoreCase = true)) {
                            isBlocked = chat.isBlocked
                            blockedBy = chat.blockedBy
                        }
                    }
                }
            }
        }
        return Pair(isBlocked, blockedBy)
    }

    /**
     * Shows the self block and unblock popup to user
     */
    fun showSelfBlockUnblockPopUp(message: String) {
        // Unblocking is sent only when online; offline it shows the unable-to-unblock message with
        // the chat title. Cancel just closes the dialog.
        DialogUtils.getInstance().showDialog(
            getString(R.string.confirm),
            message,
            Pair(R.string.unblock) {
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    mViewModel.sendChatUnblockRequest(createUnblockUserRequest())
                } else {
                    makeToast(
                        resources.getString(
                            R.string.unable_unblock,
                            bundledData!!.toolBarTitle
                        )
                    )
                }
            },
            Pair(R.string.cancel) {

            },
            context = requireContext(),
        )
    }

    /**
     * Shows the other user self block popup to user
     */
    fun showOtherBlockMsgPopUp(message: String) {
        // Only informs the user; the single button closes the dialog.
        DialogUtils.getInstance().showDialog(
            getString(R.string.sign_out_switch),
            message,
            Pair(R.string.ok) {
            },
            context = requireContext(),
        )
    }

    /**
     * Forms and return the ChatGenericRequest object for unblock user api
     */
    private fun createUnblockUserRequest(): ChatGenericRequest {
        // The unblock request names the current user and the target user and always marks the chat
        // as not a group.
        val genericRequest = ChatGenericRequest()
        genericRequest.channel = spotId
        genericRequest.userId = UserRepository.instance.currentUserId ?: ""
        genericRequest.target = bundledData?.targetUsers ?: ""
        genericRequest.isGroup = false
        return genericRequest
    }

    /**
     * Each call builds a new sheet with GIFs and contacts enabled and this fragment as its
     * callback, shown on the activity's fragment manager.
     */
    fun showBottomSheetDialogFragment() {
        val b = Bundle()
        b.putBoolean("INCLUDE_GIFS", true)
        b.putBoolean("INCLUDE_CONTACT", true)
        bottomSheetFragment = BottomSheetFragment().apply {
            arguments = b
        }
        bottomSheetFragment?.setCallback(bottomSheetCustomCallbacks)
        activity?.supportFragmentManager?.let { bottomSheetFragment?.show(it, bottomSheetFragment?.tag) }
    }

    /**
     * Closing the reply card ends the reply in both places: the flags and the stored parent
     * message.
     */
    override fun onReplyCardClosed() {
        setIsReplied(false)
        clearChatsForParentMessage()
    }

    /**
     * stackFromEnd starts the list at the bottom like a chat, and the item animator is removed so
     * list updates are drawn without animation. The scroll listener loads in both directions, and
     * the first chat request is skipped while the group creation success layout is shown.
     */
    fun setUpGroupRecyclerView(currentInlineLang: String?) {
        chatAdapter = ChatAdapter(bundledData?.spotUserObject, UserRepository.instance, currentInlineLang)
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        linearLayoutManager?.stackFromEnd = true
        binding.rvChat.itemAnimator = null
        binding.rvChat.layoutManager = linearLayoutManager
        binding.rvChat.adapter = chatAdapter
        if (linearLayoutManager != null) {
            scrollListener = ChatScrollListener(linearLayoutManager!!, this, EndlessScrollDirection.TWO_WAY)
        }
        if (scrollListener != null) {
            binding.rvChat.addOnScrollListener(scrollListener!!)
        }
        if (!mShowGroupCreationLayout) {
            mViewModel.sendInitialChatListRequest()
        }
        setUpRecyclerViewClick()
    }

    /**
     * A tap changes the selection only in selection mode and only for the user's own chats that
     * are not deleted and not of type INFO.
     */
    private fun setUpRecyclerViewClick() {
        binding.rvChat.addOnItemTouchListener(
            RecyclerItemClickListener(
                context,
                binding.rvChat,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(
                        view: View,
                        position: Int
                    ) {
                        if (position >= 0 && position < chatAdapter.mChatList
                                .size
                        ) {
                            val chats = chatAdapter.mChatList[position]
                            if (isItemSelected) {
                                if (ObjectHelper.isSame(
                                        chats.newUser?.id,
                                        UserRepository.instance.currentUserId
                                    )
                                    && !chats.isDeleted
                                    && (chats.type == null || ObjectHelper.isNotSame(
                                        chats.type,
                                        "INFO"
                                    ))
                                ) {
                                    multiSelectChat(position)
                                }
                            }
                        }
                    }

                    // Outside selection mode, a long-press on a message that is not deleted and
                    // not INFO opens the action dialog; inside selection mode it toggles the
                    // selection like a tap.
                    override fun onItemLongClick(
                        view: View,
                        position: Int
                    ) {
                        if (position >= 0 && position < chatAdapter.mChatList
                                .size
                        ) {
                            val chats = chatAdapter.mChatList[position]
                            if (!isItemSelected && !chats.isDeleted
                                && (chats.type == null
                                        || ObjectHelper.isNotSame(chats.type, "INFO"))
                            ) {
                                // Messages not yet synced with the server get no action dialog.
                                if (!chats.isSynched) return
                                showPopupWindow(chats, position)
                            } else if (isItemSelected) {
                                if (ObjectHelper.isSame(
                                        chats.newUser?.id,
                                        UserRepository.instance.currentUserId
                                    )
                                    && !chats.isDeleted
                                    && (chats.type == null || ObjectHelper.isNotSame(
                                        chats.type,
                                        "INFO"
                                    ))
                                ) {
                                    multiSelectChat(position)
                                }
                            }
                        }
                    }
                })
        )
        // Swiping a message starts a reply to it, using the same path as the dialog's reply
        // action.
        val swipeController =
            MessageSwipeController(requireContext(), object : SwipeControllerActions {
                override fun showReplyUI(position: Int) {
                    if (position >= 0 && position < chatAdapter.mChatList
                            .size
                    ) {
                        replyChatMessage(chatAdapter.mChatList[position])
                    }
                }
            })
        val itemTouchHelper = ItemTouchHelper(swipeController)
        itemTouchHelper.attachToRecyclerView(binding.rvChat)
    }

    /**
     * Toggles the chat at the position. A removal updates the count in the title; the last removal
     * ends selection mode, restores the menu and title, and clears the stored flag 200 ms later.
     * Positions beyond the list are logged and ignored.
     */
    private fun multiSelectChat(position: Int) {
        if (ObjectHelper.getSize(chatAdapter.mChatList) <= position) {
            SCLogsManager.getSCLogger()
                .logDebug("position is greater than or same as size of list, returning")
            SCLogsManager.getSCLogger()
                .logDebug("size: " + ObjectHelper.getSize(chatAdapter.mChatList))
            SCLogsManager.getSCLogger().logDebug("position: $position")
            return
        }
        val chat = chatAdapter.mChatList[position]
        // check if this chat is selected already or not
        if (mSelectedChat != null && mSelectedChat!!.contains(chat)) {
            // Chat is selected, so updating the ui and removing the chat.
            chat.isSelected = false
            mSelectedChat?.remove(chat)
            showSelectedChatItem(chat, position)
            if (mSelectedChat?.size ?: 0 > 0) {
                setToolBarTitle(getString(R.string.selected_count, mSelectedChat?.size ?: 0))
            }
            if (mSelectedChat?.size ?: 0 <= 0) {
                isItemSelected = false
                updateMenuItemVisibility()
                notLeakyHandler.postDelayed({
                    PreferenceManager.saveChatInSelectionMode(false)
                    notLeakyHandler.removeCallbacksAndMessages(this@ChatFragment)
                }, 200)
                initToolBarTitle()
            }
        } else {
            // chat is not selected, therefore selecting the chat and adding to the list
            if (ObjectHelper.isNotEmpty(chat.taskData?.type)) return
            chat.isSelected = true
            mSelectedChat?.add(chat)
            showSelectedChatItem(chat, position)
            setToolBarTitle(getString(R.string.selected_count, mSelectedChat!!.size))
        }
    }

    /**
     * Lets the view model refresh the title, sets the plain title, and in selection mode replaces
     * it with the selected count; HomeActivity hides the profile icon while chats are selected.
     */
    private fun initToolBarTitle() {
        mViewModel.initToolBarTitle()
        val title = bundledData?.toolBarTitle
        setToolBarTitle(title)
        if (isItemSelected) {
            setToolBarTitle(getString(R.string.selected_count, mSelectedChat?.size ?: 0))
        }
        updateSubtitle()
        if (activity is HomeActivity) {
            (activity as? HomeActivity)?.showProfileIcon(ObjectHelper.isEmpty(mSelectedChat))
            updateSubtitle()
        }
    }

    /**
     * Redraws one item's selection state and copies the list to the view model.
     */
    private fun showSelectedChatItem(
        chat: Chats?, position: Int
    ) {
        if (chat == null) return
        chatAdapter.showSelectedChats(chat, position, bundledData?.isGroupChat ?: false)
        setViewModelChatList()
    }

    /**
     * Builds the action dialog. Delete and viewed-by appear only for the user's own messages,
     * viewed-by only in group chats, share and copy only for messages without attachments, and
     * task messages lose share, copy and delete. The dialog is 60% of the screen width, so 1080 px
     * gives 648.
     */
    private fun showPopupWindow(chat: Chats, position: Int) {
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
            val dialogView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.chat_delete_popup_window, viewGroup, false)
            val tvReply = dialogView.findViewById<TextView>(R.id.tv_reply)
            ColoriseUtil.coloriseText(
                tvReply,
                ContextCompat.getColor(tvReply.context, R.color.th_grey_text)
            )
            tvReply.setText(R.string.reply_chat)
            tvReply.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            val tvShare = dialogView.findViewById<TextView>(R.id.tv_share_chat)

            ColoriseUtil.coloriseText(
                tvShare,
                ContextCompat.getColor(tvShare.context, R.color.th_grey_text)
            )
            tvShare.setText(R.string.share_chat)
            tvShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            val tvCopy = dialogView.findViewById<TextView>(R.id.tv_copy_chat)

            ColoriseUtil.coloriseText(
                tvCopy,
                ContextCompat.getColor(tvCopy.context, R.color.th_grey_text)
            )
            tvCopy.setText(R.string.copy)
            tvCopy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            val deleteChat = dialogView.findViewById<TextView>(R.id.tv_delete_chat)
            ColoriseUtil.coloriseText(
                deleteChat,
                ContextCompat.getColor(deleteChat.context, R.color.th_grey_text)
            )
            deleteChat.setText(R.string.delete)
            deleteChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            val viewChat = dialogView.findViewById<TextView>(R.id.tv_view_chat)
            ColoriseUtil.coloriseText(
                viewChat,
                ContextCompat.getColor(viewChat.context, R.color.th_grey_text)
            )
            viewChat.setText(R.string.viewed_by)
            viewChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)


            val isChatTypeOfTask = ObjectHelper.isNotEmpty(chat.taskData?.type)
            if (!chat.newUser?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                deleteChat.visibility = View.GONE
                viewChat.visibility = View.GONE
            }
            if(bundledData?.groupId == null){
                viewChat.visibility = View.GONE
            }

            if (ObjectHelper.isEmpty(chat.attachments)) {
                tvShare.visibility = View.VISIBLE
                tvCopy.visibility = View.VISIBLE
            } else {
                tvShare.visibility = View.GONE
                tvCopy.visibility = View.GONE
            }

            if (isChatTypeOfTask) {
                tvShare.visibility = View.GONE
                tvCopy.visibility = View.GONE
                deleteChat.visibility = View.GONE
            }

            builder.setView(dialogView)

            val dialog = builder.create()
            dialog.show()
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
            // The window attributes can only be copied after show, because the dialog window
            // exists only from then on.
            params.copyFrom(dialog.window!!.attributes)
            val displayMetrics = DisplayMetrics()
            val windowManager: WindowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            display.getMetrics(displayMetrics)
            val width = (displayMetrics.widthPixels * 0.6f).toInt()


            params.width = width
            dialog.window?.setAttributes(params)

            // Each action closes the dialog after handing the chat to its handler.
            deleteChat.setOnClickListener {
                selectChatToDelete(chat, position)
                dialog.dismiss()
            }


            tvCopy.setOnClickListener {
                copyTextMessage(chat)
                dialog.dismiss()
            }

            tvShare.setOnClickListener {
                shareChatData(chat)
                dialog.dismiss()
            }

            tvReply.setOnClickListener {
                replyChatMessage(chat)
                dialog.dismiss()

            }

            viewChat.setOnClickListener {
                loadOnlyViewFragment(chat.id, "viewCount")
                dialog.dismiss()
            }
        }
    }

    /**
     * Only the user's own chats can be chosen, and others return false. The first choice creates
     * the list, turns on selection mode and stores the flag; a task chat does not turn it on, and
     * multiSelectChat refuses task chats.
     */
    private fun selectChatToDelete(chats: Chats, position: Int): Boolean {
        // Exec deletion on click only if its of user own chat
        var isTaskChat = false
        val taskData = chats.taskData
        run {
            if (ObjectHelper.isNotEmpty(taskData?.type)) {
                isTaskChat = true
            }
        }
        if (chats.newUser!!.id.equals(UserRepository.instance.currentUserId, true)) {
            // Create the list for storing selected messages.
            // Whenever the user selects any item for the first time then it will
            // execute this piece after that it wont execute cause the item is already selected.
            if (!isItemSelected && !isTaskChat) {
                mSelectedChat = ArrayList()
                isItemSelected = true
                updateMenuItemVisibility()
                PreferenceManager.saveChatInSelectionMode(true)
            }
            multiSelectChat(position)
            return true
        }
        return false
    }

    /**
     * HTML tags are removed before copying so plain text goes to the clipboard.
     */
    private fun copyTextMessage(chats: Chats): Boolean {
        triggerEvent("copy_chat")
        activity?.let {
            val clipboard: ClipboardManager =
                it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("Chat Text", StringUtils.getInstance().removeHtmlTags(chats.text.orEmpty()))
            clipboard.setPrimaryClip(clip)
            Toast.makeText(it, "Copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
        return true
    }

    /**
     * With attachments, the first attachment URL is downloaded on a background thread, inserted
     * into the media store and shared as an image; any failure is only logged. Without attachments
     * the text is shared with HTML tags removed.
     */
    private fun shareChatData(chats: Chats) {
        if (ObjectHelper.getSize(chats.attachments) > 0) {
            GarriVikBackgroundThread.runHeavyWeightTask {
                try {
                    var url = URL(chats.attachments[0].attachmentUrl)
                    var image =
                        url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Image")
                    sendIntent.putExtra("share_from_app", true)
                    activity?.let {
                        sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse(MediaStore.Images.Media.insertImage(it.contentResolver, image, "", null))
                        )
                        sendIntent.type = "image/*"
                        startActivity(Intent.createChooser(sendIntent, "Share image via..."))
                    }

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logInfo("Exception ${e.message}")
                }
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("Sharing char Text")
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                StringUtils.getInstance().removeHtmlTags(chats.text.orEmpty())
            )
            sendIntent.putExtra("share_from_app", true)
            val shareIntent = Intent.createChooser(sendIntent, "Share Chat")
            startActivity(shareIntent)
        }

    }

    /**
     * Opens the viewers list for this chat in the current channel.
     */
    private fun loadOnlyViewFragment(chatId: String?, viewCount: String?) {
        val bundle = Bundle()
        bundle.putString("chat_id", chatId)
        bundle.putString("viewCount", viewCount)
        bundle.putString("channel_id", spotId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity?, OnlyViewFragment::class.java, bundle, true, true
        )
    }

    /**
     * The current spot id from the memory cache, or an empty string when none is set.
     */
    private val spotId: String
        get() {
            val CHANNEL_ID = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            return if (CHANNEL_ID != null) CHANNEL_ID else ""
        }


    /**
     * Only trim results with data are handled. Equal start and end times stop with a warning.
     * Otherwise a thumbnail is made off the main thread, from the asset id on API 29 and above or
     * from the path before that.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                REQUEST_VIDEO_TRIM_CODE -> {
                    try {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_TRIM_CODE")
                        val startTime = data.getIntExtra("extra_video_start", -1)
                        val endTime = data.getIntExtra("extra_video_end", -1)
                        val isSkipVideoTrim =
                            data.getBooleanExtra("extra_video_skip_trim", false)
                        val videoPath = data.getStringExtra("extra_video_path")
                        val assetId = data.getStringExtra("extra_asset_id")
                        if (startTime == endTime) {
                            SCLogsManager.getSCLogger().logWarn("Video Trim start and end time are same.")
                        } else {
                            GarriVikBackgroundThread.runHeavyWeightTask {
                                val thumbnailPath: String? = if (BuildUtils.getInstance().is29AndAbove()) {
                                    var uri = Uri.withAppendedPath(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        assetId
                                    ).toString()
                                    fileUtil.getThumbnailForVideo(uri);

                                } else if (videoPath != null) {
                                    fileUtil.getThumbnailForVideo(videoPath);
                                } else {
                                    null
                                }
                                // A thumbnail result equal to error, ignoring case, is reported to
                                // the view model instead of sending a video.
                                if (thumbnailPath != null && thumbnailPath.equals("error", true)) {
                                    runOnUIThread {
                                        mViewModel.onThumbnailError(thumbnailPath);
                                    }

                                } else {
                                    // Create thumbnail with video attachment
                                    var attachment = Attachment()
                                    attachment.attachmentType = "video"
                                    attachment.attachmentUrl = videoPath ?: ""
                                    attachment.assetId = assetId
                                    attachment.snapshotUrl = thumbnailPath ?: ""
                                    attachment.videoTrimStartTime = startTime
                                    attachment.videoTrimEndTime = endTime
                                    attachment.isSkipVideoTrim = isSkipVideoTrim
                                    // Integer division by 1000, so start 5000 and end 17500 give
                                    // 12.
                                    attachment.duration = (endTime - startTime) / 1000;
                                    SCLogsManager.getSCLogger().logDebug("video attachment created $attachment")
                                    runOnUIThread {
                                        mViewModel.onThumbnailSuccess(attachment);
                                    }

                                }

                            }
                        }
                    } catch (e: Exception) {
                        Logger.e(e)
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Only OK results are handled; other result codes and any exception are logged.
     */
    override fun onActivityResultFromBottomSheet(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        imageFilePath: String?,
    ) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [$requestCode], resultCode = [$resultCode]");
        try {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    // A recorded video URI is turned into a real path and passed to the view
                    // model.
                    1234 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE")
                        val recordedVideoUri = data?.data
                        SCLogsManager.getSCLogger().logInfo("recordedVideoUri: $recordedVideoUri")
                        activity?.let {
                            if (recordedVideoUri != null) {
                                val realPath = RealPathUtil.getRealPathFromUriAPI19(it, recordedVideoUri)
                                SCLogsManager.getSCLogger().logInfo("real path from uri: $realPath")
                                mViewModel.onRequestVideoCode(realPath);
                            }
                        }
                    }
                    201 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                        data?.let {
                            mViewModel.onRequestGalleryCode(it);
                        }
                    }
                    // Opens the Giphy picker only when a fragment manager exists and the network
                    // is up; offline shows a toast.
                    388 -> {
                        if (fragmentManager == null) {
                            return
                        }
                        if (!NetworkUtils.getInstance().isNetworkConnected) {
                            Toast.makeText(
                                context, getString(com.belvelor.common.R.string.no_internet_conn),
                                Toast.LENGTH_SHORT
                            ).show()
                            return;
                        }
                        val giphyDialogFragment: GiphyDialogFragment = GiphyDialogFragment()
                        fragmentManager?.let { giphyDialogFragment.show(it, "giphy_dialog") }
                    }
                    405 -> {
                        openMaps()
                    }
                    400 -> {
                        if (fragmentManager == null) {
                            return
                        }
                        openContact()
                    }
                    1176 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT")
                        val dataString = data?.dataString.orEmpty()
                        val uri = Uri.parse(dataString)
                        var attachment = Attachment()
                        // A file URI gives its path directly; other schemes are resolved by
                        // FileUtils and, failing that, by RealPathUtil. No path ends with an
                        // invalid-file toast.
                        var path: String? = if (uri.scheme == "file") {
                            uri.path
                        } else {
                            fileUtil.getFilePathFromURI(uri);
                        }
                        if (path == null) {
                            activity?.let {
                                // fall back to resolving the real path from the uri
                                path = RealPathUtil.getRealPathFromUriAPI19(it, uri)
                            }
                        }
                        if (path == null) {
                            Toast.makeText(
                                activity,
                                getString(com.belvelor.common.R.string.err_invalid_file_type),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        attachment.mimeType = fileUtil.getMimeType(uri)
                        attachment.documentUri = data!!.dataString
                        attachment.attachmentUrl = path
                        attachment.size = fileUtil.getFileSizeString(path)
                        attachment.attachmentType = "file"
                        // In search mode the normal list is requested first and the document post
                        // is made 2000 ms later, giving that request time to come back.
                        if (isSearchViewMode()) {
                            // In search Mode, we need to first exit from search mode and then wait for other API to come before create post
                            mViewModel.sendInitialChatListRequest()
                            notLeakyHandler.postDelayed({
                                mViewModel.createPostWithDocument(
                                    attachment = attachment,
                                    isRetry = false
                                )
                                notLeakyHandler.removeCallbacksAndMessages(this@ChatFragment)
                            }, 2000)

                        } else {
                            mViewModel.createPostWithDocument(
                                attachment = attachment,
                                isRetry = false
                            )
                        }
                    }
                    else -> {
                        SCLogsManager.getSCLogger().logError(" Request code is not of camera/gallery type: $requestCode")
                    }

                }
            } else {
                SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: $resultCode")
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    /**
     * With contact permission the contact sharing screen opens at once; otherwise it opens only
     * once the permission is granted.
     */
    private fun openContact() {
        if (isPermissionGranted(activity, android.Manifest.permission.READ_CONTACTS)) {
            Logger.d("Contact Permission granted, move to next")
            val bundle = Bundle()
            bundle.putString("groupId", bundledData?.groupId)
            activity?.let {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    it as Activity,
                    ShareContactFragment::class.java,
                    getFragmentStackBundle(), true, false
                )
            }
        } else {
            askCompactPermission(
                android.Manifest.permission.READ_CONTACTS,
                object : PermissionResult {
                    override fun permissionGranted() {
                        activity?.let {

                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                                it as Activity,
                                ShareContactFragment::class.java,
                                getFragmentStackBundle(), true, false
                            )
                        }
                        SCLogsManager.getSCLogger().logDebug("READ CONTACT Permission Granted")
                    }

                    override fun permissionDenied() {
                        SCLogsManager.getSCLogger().logDebug("READ CONTACT Permission Not Granted")
                    }

                    override fun permissionForeverDenied() {

                    }
                })
        }
    }

    /**
     * The contact sharing screen always receives IS_NEW_USER set to true.
     */
    private fun getFragmentStackBundle(): Bundle? {
        val b = Bundle()
        b.putBoolean("IS_NEW_USER", true)
        return b
    }

    /**
     * Marks the bottom sheet as not to be shown, creates the location client, and reads
     * findLocation either at once or after the location permissions are granted.
     */
    fun openMaps() {
        setBottomSheetValue(false)
        val locationClient = showLocationOnMap()

        val hasStoragePerm = isPermissionsGranted(
            activity,
            arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
        SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm $hasStoragePerm")
        if (!hasStoragePerm) {
            SCLogsManager.getSCLogger().logDebug(
                "Requesting for " + android.Manifest.permission.ACCESS_FINE_LOCATION +
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
            askCompactPermissions(
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ), OpenMapsPermissionResult(locationClient, this)
            )

        } else {
            locationClient?.findLocation
        }

    }

    /**
     * A grant reads the location and allows the bottom sheet again; a denial leaves
     * showBottomSheet false.
     */
    internal class OpenMapsPermissionResult(
        private val locationClient: LocationClient?,
        private val chatFragment: ChatFragment,
    ) : PermissionResult {

        override fun permissionGranted() {
            locationClient?.findLocation
            chatFragment.setBottomSheetValue(true)
        }

        override fun permissionDenied() {
            // no-op
        }

        override fun permissionForeverDenied() {
            // no-op
        }
    }

    /**
     * Written around the location flow; false while a location is being found.
     */
    fun setBottomSheetValue(value: Boolean) {
        this.showBottomSheet = value;
    }

    /**
     * Needs an activity, otherwise null. The callback turns the location into one address: its
     * first address line, or feature name, locality, postal code and country joined; a Geocoder
     * error leaves both empty. It then opens the map screen with the coordinates.
     */
    private fun showLocationOnMap(): LocationClient? {
        return activity?.let {
            LocationClient(
                it
            ) { location ->
                var locationTitle: String? = null
                var locationAddress: String? = null
                val coder = context?.let { Geocoder(it, Locale.getDefault()) }
                var address: List<Address>? = try {
                    coder?.getFromLocation(
                        location.latitude,
                        location.longitude, 1
                    )
                } catch (e: IOException) {
                    SCLogsManager.getSCLogger().logInfo("Location Address Loader Unable connect to Geocoder: " + e.message)
                    null
                }

                if (address != null && address.isNotEmpty()) {
                    val location = address[0]
                    val sb = StringBuilder()
                    if (location.getAddressLine(0) != null) {
                        sb.append(location.getAddressLine(0))
                    } else {
                        sb.append(location.featureName)
                        sb.append(location.locality).append("\n")
                        sb.append(location.postalCode).append("\n")
                        sb.append(location.countryName)
                    }
                    locationTitle = location.featureName
                    locationAddress = sb.toString()
                    SCLogsManager.getSCLogger().logInfo("Location Address $locationTitle $locationAddress")
                }
                setBottomSheetValue(true)
                // open the map screen with the resolved location
                val bundle = Bundle()
                bundle.putDouble("BUNDLE_LATITUDE", location.latitude)
                bundle.putDouble("BUNDLE_LONGITUDE", location.longitude)
                bundle.putString("BUNDLE_TITLE", locationTitle)
                bundle.putString("BUNDLE_ADDRESS", locationAddress)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity as Activity?,
                    MapFragment::class.java,
                    bundle,
                    true,
                    false
                )
            }
        }
    }


    /**
     * Delete acts only in selection mode and collects the ids of the selected chats for the
     * confirmation dialog; the call is then passed on to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_info -> {
                showGroupDetailFragment()
            }
            R.id.item_delete -> {
                if (isItemSelected) {
                    val deleteChats = ArrayList<String>()
                    mSelectedChat!!.forEach { (id) ->
                        deleteChats.add(id)
                    }
                    showDeleteConfirmationDialog(deleteChats)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Always takes the first selected chat and removes it, so the loop ends once the list is
     * empty; chats still in the adapter are redrawn as unselected.
     */
    private fun removeSelectedChats() {
        val mChatList = chatAdapter.mChatList
        while (ObjectHelper.isNotEmpty(mSelectedChat)) {
            val chats = mSelectedChat!![0]
            chats.isSelected = false
            val index = mChatList.indexOf(chats)
            if (index > -1) {
                chatAdapter.showSelectedChats(chats, index, bundledData?.isGroupChat() ?: false)
                setViewModelChatList()
            }
            mSelectedChat?.remove(chats)
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside. OK sends the delete and ends selection
     * mode; Cancel keeps the selection.
     */
    private fun showDeleteConfirmationDialog(deleteChats: List<String>) {
        activity?.let { activity ->
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
            val title: SCTextView = dialogView.findViewById(R.id.tv_alert_title)
            val message: SCTextView = dialogView.findViewById(R.id.tv_alert_message)

            ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
            title.setText(R.string.delete)
            message.setText(R.string.delete_confirmation)

            val builder = AlertDialog.Builder(activity)
            builder.setView(dialogView)
                    .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                        sendDeleteChatRequest(deleteChats)
                        isItemSelected = false
                        activity.invalidateOptionsMenu()
                        mSelectedChat = null
                        PreferenceManager.saveChatInSelectionMode(false)
                        initToolBarTitle()
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                        dialog.dismiss()
                    }
                    .setCancelable(false)
            val dialog = builder.create()
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.context).primaryColor)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.context).greyTextColor)
        }
    }

    /**
     * The delete request is sent first. Each chat found is marked deleted locally and in
     * ChatRepository and written back to its slot if that slot still holds the same id. An
     * unsynced chat with attachments gets its upload stopped; an unsynced chat without attachments
     * has its offline request dropped.
     */
    private fun sendDeleteChatRequest(deleteChats: List<String>) {
        mViewModel.sendChatDeleteRequest(mViewModel.groupChatId, deleteChats)
        SCLogsManager.getSCLogger().logInfo("Chat Delete Request Send")
        deleteChats.forEach { chatId ->
            val chat = mViewModel.getChatFromChatList(chatId)
            val position = mViewModel.getChatPositionFromChatList(chatId)
            if (!ObjectHelper.isEmpty(chat)) {
                chat?.isDeleted = true
                chat?.text = "This message was deleted"
                chat?.isSelected = false
                chat?.let {
                    ChatRepository.instance.updateChatIsDeleted(it.text, it.isDeleted, it.isSelected, it.id)
                }
                if (chatAdapter.mChatList.size > position && ObjectHelper.isExactlySame(chatAdapter.mChatList[position].id, chatId)) {
                    chatAdapter.mChatList[position] = chat!!
                }
            }
            // Unsynced chats: stop a pending attachment upload, or else drop the queued offline request
            val isAttachmentPresent = ObjectHelper.getSize(chat?.attachments) > 0
            if (isAttachmentPresent && chat?.isSynched == false) {
                val intent = Intent(activity, UploadAttachmentService::class.java)
                intent.action = "action_stop_upload"
                intent.putExtra("com.evmemex.talk.extra_post_id", chatId)
                activity?.startService(intent)
                return@forEach
            }
            val synched = chat?.isSynched ?: true
            if (!synched) {
                OfflineRequestRepository.instance.deleteOfflineRequest(chatId)
            }
        }
        // One redraw for all deleted chats, then a reload of the normal list if the deletion
        // happened during a search.
        markChatDeleteInChatList()
        if (isSearchViewMode()) {
            mViewModel.sendInitialChatListRequest()
        }
    }


    /**
     * Back has three levels: first it leaves selection mode, then it leaves search, and only then
     * it leaves the chat. Leaving clears the saved target user and group id and pops this
     * fragment, or finishes it in embedded mode; unless the chat came from the directory, the home
     * fragment is told to show its chat list.
     */
    override fun handleBack() {
        val chatinselectionMode = PreferenceManager.isChatinselectionMode()
        if (chatinselectionMode) {
            PreferenceManager.saveChatInSelectionMode(false)
            activity?.invalidateOptionsMenu()
            removeSelectedChats()
            mSelectedChat = null
            isItemSelected = false
            initToolBarTitle()
        } else if (isSearchViewMode()) {
            mViewModel.sendInitialChatListRequest()
        } else {
            PreferenceManager.saveTargetUserId("")
            PreferenceManager.saveGroupId("")

            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            // In embedded mode only the current host fragment is finished
            if (BaseApplication.configDetails.isEmbeddedMode) {
                finishCurrentFragment()
            } else {
                fragmentManager?.popBackStackImmediate(ChatFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            if (bundledData != null && bundledData?.fromDirectory == false) {
                val fragment: SpotHomeFragment? =
                        fragmentManager?.findFragmentByTag(SpotHomeFragment::class.java.simpleName) as SpotHomeFragment?
                fragment?.apply {
                    mSelectedTab = 17
                    loadChatListFragment()
                }
            }
        }
    }

    /**
     * Pending posts are removed first so delayed subtitle and selection tasks do not run on a dead
     * view. Listeners, popups, the bottom sheet and any running download are released before the
     * base class.
     */
    override fun onDestroyView() {
        notLeakyHandler.removeCallbacksAndMessages(null)
        setSubtitle("")
        genericTextWatcher = null
        bottomSheetFragment?.setCallback(null)
        bottomSheetFragment?.dismiss()
        userChatEdit?.setOnClickListener(null)
        userChatEdit = null
        binding.chatScrollBottomView.setScrollBottomListener(null)
        listPopupWindow?.dismiss()

        PreferenceManager.saveChatInSelectionMode(false)
        mSelectedChat = null
        downloader?.cancelTask()
        downloader = null
        removeListener()
        super.onDestroyView()
    }

    /**
     * Hiding clears the subtitle and detaches the title listener; showing restores title, action
     * bar and listener.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isScreenVisible = !hidden
        when {
            hidden -> {
                setSubtitle("")
                removeTitleListener()
            }
            else -> {
                initToolBarTitle()
                setupActionBar()
                addTitleListener()
            }
        }
    }

    /**
     * Only a visible fragment resumes the view model and refreshes the toolbar, with the selected
     * count replacing the title in selection mode; the options menu is rebuilt in every case.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            mViewModel.resume()
            initToolBarTitle()
            setupActionBar()
            if (isItemSelected) {
                setToolBarTitle(getString(R.string.selected_count, mSelectedChat?.size ?: 0))
            }
        }
        activity?.invalidateOptionsMenu()
    }

    /**
     * The view model is paused and the keyboard closed whenever the fragment stops being in front.
     */
    override fun onPause() {
        super.onPause()
        mViewModel.pause()
        DisplayUtils.getInstance().hideKeyboard(userChatEdit)
    }

    /**
     * View model data is cleared and the stored selection flag reset only when the fragment itself
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.clearData()
        PreferenceManager.saveChatInSelectionMode(false)
    }

    private fun dismissPopUp() {
        dismissMentionsPopUpWindow()
    }

    /**
     * When loading times out with no chats, the list and input bar are replaced by the error view;
     * if chats are present only the chip is hidden.
     */
    private fun loaderTimeout() {
        showHideLoaderChip(false)
        if (chatAdapter.mChatList.isEmpty()) {
            binding.rvChat.visibility = View.GONE
            binding.rlUserChatTypeLayout.visibility = View.GONE
            binding.chatError.visibility = View.VISIBLE
            binding.viewHorizontalLine.visibility = View.GONE
        }
    }

    /**
     * Only a non-empty list is cleared: the adapter gets an empty list, a fresh first page is
     * requested and the scroll-bottom view is reset.
     */
    private fun onChatCleared() {
        SCLogsManager.getSCLogger().logDebug("User has Cleared the Chat. Removing Chat Data from Adapter")
        if (ObjectHelper.isNotEmpty(chatAdapter.mChatList)) {
            updateContent(null, null, mutableListOf())
            mViewModel.sendInitialChatListRequest()
            mIsScrollBottomViewVisible = false
            binding.chatScrollBottomView.setChatCount(0)
            binding.chatScrollBottomView.visibility = View.GONE
        }
    }

    /**
     * The post opens only when this chat is the current fragment and both the post id and channel
     * id are present.
     */
    private fun openPostViaDeepLink(openPostViaDeepLink: OpenPostViaDeepLink) {
        val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
        if (currentFragment !is ChatFragment) {
            return
        }
        val postId = openPostViaDeepLink.postId
        val channelId = openPostViaDeepLink.channelId

        if (postId != null && channelId != null) {
            val bundle = Bundle().apply {
                putString("post_id", postId)
                putBoolean("from_notification", false)
                putString("channel_id", channelId)
                putInt("STATE", 0)
            }
            activity?.let { activity ->
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, FeedDetailFragment::class.java, bundle, true, false)
            }
        }
    }

    /**
     * Just informs the user that chat was disabled by an admin.
     */
    private fun onChatDisabled() {
        Toast.makeText(context, getString(R.string.admin_disabled_chat), Toast.LENGTH_SHORT).show()
    }

    /**
     * Set Parameters In Arguments
     */
    override fun setParameters(names: List<String>?, values: List<String>?) {
        // Embedded Mode specific
        if (BaseApplication.configDetails.isEmbeddedMode && names != null ) {
            // Replaces the arguments with a new Bundle built from the name and value lists.
            // userName is stored under groupName and userId under targetUsersId, and
            // from_notification is true only for the text true, ignoring case. Names not listed
            // are skipped.
            arguments = Bundle()
            for (i in names.indices) {
                val name = names[i]
                when (name) {
                    "userName" ->
                        arguments?.putString("groupName", values?.get(i))

                    "userId" ->
                        arguments?.putString("targetUsersId", values?.get(i))

                    "groupId" ->
                        arguments?.putString("groupId", values?.get(i))

                    "userProfileImage" ->
                        arguments?.putString("userProfileImage", values?.get(i))

                    "from_notification" ->
                        arguments?.putBoolean("from_notification", values?.get(i).toBoolean())

                    "groupName" ->
                        arguments?.putString("groupName", values?.get(i))

                    "chatId" ->
                        arguments?.putString("chatId", values?.get(i))

                    "targetUsersId" ->
                        arguments?.putString("targetUsersId", values?.get(i))
                }
            }
        }
    }

    /**
     * KEY_GROUP_NAME and ATTR_GROUP_NAME share one string, as do KEY_TARGET_USER_ID and
     * ATTR_TARGET_USER_ID, so each pair addresses the same Bundle entry.
     * The keyboard content types accepted by onCommitInternal; both "image/jpg" and "image/jpeg"
     * are listed, so either label for JPEG content is taken.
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
         * The same text as the key that initBundledData reads and removes from the arguments.
         */
        const val SHOW_GROUP_CREATION_LAYOUT = "showGroupCreationSuccessfulLayout"

        /**
         * These four types are the ones checked in onCommitInternal; the edit text advertises the
         * same list to the keyboard.
         */
        const val CONTENT_MIME_TYPE_JPG = "image/jpg"
        const val CONTENT_MIME_TYPE_JPEG = "image/jpeg"
        const val CONTENT_MIME_TYPE_PNG = "image/png"
        const val CONTENT_MIME_TYPE_GIF = "image/gif"

        /**
         * Passed to the video trim screen and matched in onActivityResult to pick up the trimmed
         * video.
         */
        private const val REQUEST_VIDEO_TRIM_CODE = 301
    }
}
