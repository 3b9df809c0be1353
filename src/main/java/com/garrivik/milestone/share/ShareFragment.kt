/*
 * Builds the share screen for content that arrives through the fragment arguments (text, images,
 * videos, documents or vCard contacts) and posts it to an activity feed, a feed group or a chat.
 * onCreateView creates or reuses the presenter and attaches this view to it. onViewCreated checks
 * storage permission, and once it is granted initShare turns the arguments into attachments in
 * BaseGallery's attachmentList and a preview. The same method asks the presenter for the current
 * spot, whose preferences later decide which tabs setupTabs builds. Any change to text,
 * attachments or tab selection goes through enableMenuIcon, which stores shouldEnableShare and
 * invalidates the menu so onPrepareOptionsMenu can enable or dim the share item. Tapping that item
 * starts the presenter's moderation check, and checkPostTypeAndPost routes the post by the
 * selected tab while the presenter reads the contract properties such as attachmentDetails,
 * shareText, feedGroupId and chatDetails.
 */
package com.garrivik.milestone.share

import android.Manifest
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.listener.TabSelectionListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.LiteSpot
import com.garrivik.milestone.models.LiteSpotPreferences
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.share.presenter.SharePresenter
import com.garrivik.milestone.share.presenter.SharePresenterContract
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SpotLoadingUtil
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentShareBinding

import java.io.File
import java.util.regex.Pattern

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the presenter's View: it supplies user, spot, text and attachment data through
 * overridden properties and receives results through callbacks that switch to the main dispatcher
 * before touching views.
 */
class ShareFragment :
    BaseFragment(),
    HandleBackPress,
    BackAndTitleOnly,
    SharePresenterContract.View {

    /**
     * Null until setupTabs runs after the spot loads; tab routing, selection checks, feedGroupId
     * and chatDetails all read its fragmentDetailList.
     */
    private var shareTabAdapter: ShareTabAdapter? = null
    /**
     * Created only when null in initializePresenter, so a recreated view reuses the same
     * presenter; the view is attached on every onCreateView and detached in onDestroyView.
     */
    override var presenter: SharePresenter? = null
    /**
     * Holds attachmentList, the one store of what will be posted; it is null before initShare runs
     * and again after onDestroyView, and every use goes through a safe call.
     */
    private var baseGallery: BaseGallery? = null
    /**
     * Written only by enableMenuIcon and read only by onPrepareOptionsMenu, so the share item's
     * state changes only after invalidateOptionsMenu.
     */
    private var shouldEnableShare = false

    /**
     * Set on the main dispatcher in onLiteSpotSuccess; its id becomes the spotId argument of every
     * tab fragment and the value of selectedChannelId.
     */
    private var liteSpot: LiteSpot? = null

    /**
     * Kept as fields so the listeners handed to the child tabs can be dropped in onDestroyView.
     */
    private var onChatSelection: OnFeedChatSelection? = null
    private var onFeedSelection: OnFeedChatSelection? = null


    /**
     * Assigned in onCreateView; shareText checks isInitialized, so it returns an empty string when
     * read before the view exists.
     */
    lateinit var binding: FragmentShareBinding

    /**
     * The values are distinct bits, so decideDocumentShare can add them into a mask: 1, 2 or 4
     * means a single kind, and 3, 5, 6 or 7 means mixed content.
     */
    companion object{
        const val SHARE_TYPE_IMAGE = 1
        const val SHARE_TYPE_VIDEO = 2
        const val SHARE_TYPE_DOCUMENT = 4
    }

    /**
     * Callback for the mixed-content dialog, with one method per content kind that the user can
     * pick.
     */
    private interface ContentChooser {
        fun contentImages()
        fun contentVideos()
        fun contentDocuments()
    }

    /**
     * Lets the group and chat tabs report whether the user has selected a target, which feeds
     * enableMenuIcon.
     */
    interface OnFeedChatSelection {
        fun onSelected(isSelected: Boolean)
    }

    /**
     * Every edit recomputes share enablement, so typed text alone can enable posting when no
     * attachment exists.
     */
    private val textWatcher = object : SCTextWatcher() {
        override fun textChanged(oldValue: String, newValue: String) {
            enableMenuIcon()
        }

    }

    /**
     * Receives the processed result from BaseGallery; the preview uses the first attachment's
     * snapshot and the label is set to video.
     */
    private val attachmentListener = object : BaseGallery.OnAttachmentProcessListener {
        override fun onComplete(attachments: List<Attachment>?) {
            attachments?.let {
                Logger.d("received $it")
                // Reads index 0, so a non-null list must hold at least one attachment.
                setImage(it[0].snapShotLoadingUrl)
                binding.tvImageCount.setText(R.string.video)
                enableMenuIcon()
            }
        }

        // Wraps a single attachment in a list so both overloads share one preview and enablement
        // path.
        override fun onComplete(attachments: Attachment?) {
            attachments?.let {
                val list = ArrayList<Attachment>()
                list.add(attachments)
                this.onComplete(list)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing both window flags makes the layout respect the system bars on this screen.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Needed so the fragment's options-menu callbacks run at all; the invalidate asks the
        // activity to rebuild its menu with this fragment's item.
        setHasOptionsMenu(true)
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is attached before the root is returned, so it is ready when onViewCreated
        // calls getCurrentSpot.
        binding = FragmentShareBinding.inflate(inflater, container, false)
        initializePresenter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initShare may add attachments before the spot result arrives, and setupTabs reads
        // attachmentList at that point to decide whether a contact card hides the activity and
        // group tabs.
        setupActionBar()
        checkPermissionAndShare()
        addListener()
        val theme = GenericSpotThemeImpl.getInstance(activity)
        theme.shareFromOtherAppTheme(binding.root)
        presenter?.getCurrentSpot()
    }

    override fun onDestroyView() {
        // Teardown detaches the presenter, releases the gallery singleton and the tab listeners,
        // and removes the watcher so a recreated view does not register it twice.
        presenter?.detachView()
        baseGallery = null
        BaseGallery.clearInstance()
        onFeedSelection = null
        onChatSelection = null
        binding.etSharedText.removeTextChangedListener(textWatcher)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // super first: in embedded mode it clears the menu, and the share item is the only way to
        // post (onPrepareOptionsMenu reads it).
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_share, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Assumes menu_share has been inflated into this menu so the share item exists.
        val item = menu.findItem(R.id.share)
        Logger.d("menu invalidated: enable button $shouldEnableShare")
        // Alpha 255 is full opacity; 130 dims the icon so the disabled state is visible.
        if (shouldEnableShare) {
            item.isEnabled = true
            item.icon?.alpha = 255
        } else {
            item.isEnabled = false
            item.icon?.alpha = 130
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> {
                // Posting starts only here, from the moderation check; routing by the selected tab
                // happens in checkPostTypeAndPost.
                presenter?.checkContentModerationAndPost()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The toolbar is shared, so its title and colour are applied again whenever the fragment
        // becomes visible.
        if (!hidden)
            setupActionBar()
    }

    private fun initializePresenter() {
        // The elvis operator runs the lambda only when presenter is null, so create() runs once
        // while attachView runs on every call.
        presenter ?: {
            presenter = SharePresenter(
                SpotApiService.getInstance(), FeedApiService.getInstance(),
                ChatService.getInstance(), SCLogsManager.getSCLogger()
            )
            presenter?.create()
        }.invoke()
        presenter?.attachView(this)
    }

    private fun addListener() {
        binding.etSharedText.addTextChangedListener(textWatcher)
    }

    /**
     * Builds the tabs in a fixed order (activity, groups, chat), each one gated by a spot
     * preference; a contact attachment removes the activity and group tabs. For example, with all
     * three preferences true and a contact attached, only the chat tab is built.
     */
    private fun setupTabs(prefs: LiteSpotPreferences, attachments: List<Attachment>?) {
        val bundle = Bundle().apply {
            putString("spotId", liteSpot?.id)
        }
        // True only when the first attachment has type "contact"; an empty or null list gives
        // false.
        val isSpotCardAttached = ObjectHelper.getSize(attachments).run {
            if (this > 0 && attachments?.get(0)?.attachmentType == "contact")
                true
            else false
        }
        shareTabAdapter = ShareTabAdapter(this)
        if (prefs.ugcActivity && !isSpotCardAttached) {
            val shareActivityFragment = ShareActivityFragment().apply {
                arguments = bundle
            }
            shareTabAdapter?.fragmentDetailList?.add(
                FragmentDetails(
                    shareActivityFragment,
                    getString(R.string.tab_name_activity).uppercase()
                )
            )
            // The activity tab needs no target, so enablement can be recomputed as soon as it
            // exists.
            enableMenuIcon()
        }
        if (prefs.ugcFeedGroup && !isSpotCardAttached) {
            // The group tab passes its selection state through this listener, so selecting or
            // clearing a group re-evaluates the share item.
            onFeedSelection = object : OnFeedChatSelection {
                override fun onSelected(isSelected: Boolean) {
                    enableMenuIcon(isSelected)
                }
            }
            val shareFeedGroupFragment = ShareFeedGroupFragment().apply {
                arguments = bundle
                setSelectionListener(onFeedSelection)
            }
            shareTabAdapter?.fragmentDetailList?.add(
                FragmentDetails(
                    shareFeedGroupFragment,
                    getString(R.string.tab_name_groups).uppercase()
                )
            )
        }
        if (prefs.ugcChat) {
            // Same pattern as the group tab, for choosing a chat.
            onChatSelection = object : OnFeedChatSelection {
                override fun onSelected(isSelected: Boolean) {
                    enableMenuIcon(isSelected)
                }
            }
            val shareChatFragment = ShareChatFragment().apply {
                arguments = bundle
                setSelectionListener(onChatSelection)
            }
            shareTabAdapter?.fragmentDetailList?.add(
                FragmentDetails(
                    shareChatFragment,
                    getString(R.string.tab_name_chat).uppercase()
                )
            )
        }
        // The adapter is set only after every tab has been added to fragmentDetailList.
        binding.viewPager.adapter = shareTabAdapter

        // Tab titles come from fragmentDetailList by position, which matches the adapter's order.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            shareTabAdapter?.run {
                tab.text = fragmentDetailList[position].title
            }
        }.attach()
        // A tab switch recomputes enablement from the new tab's own selection; the activity tab
        // also hides the keyboard.
        binding.tabLayout.addOnTabSelectedListener(object : TabSelectionListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                shareTabAdapter?.fragmentDetailList?.let { details ->
                    val tabPosition = binding.tabLayout.selectedTabPosition
                    // Indexes by the layout's selected position, which assumes it lies inside the
                    // list while a tab is being selected.
                    val shareFragment = details[tabPosition].fragment
                    when (shareFragment) {
                        is ShareActivityFragment -> {
                            DisplayUtils.getInstance().hideKeyboard(binding.etSharedText)
                            enableMenuIcon()
                        }
                        is ShareFeedGroupFragment -> {
                            enableMenuIcon(shareFragment.selectedGroup != null)
                        }
                        is ShareChatFragment -> {
                            enableMenuIcon(shareFragment.selectedChat != null)
                        }
                        else -> Logger.d("Unexpected case: $shareFragment")
                    }
                }
            }
        })
    }

    /**
     * Returns true when there is no adapter, when the position is out of range (for example -1
     * before any tab exists) or when the activity tab is selected. It returns false only when the
     * group or chat tab has nothing selected, or when the fragment is of an unexpected type.
     */
    private fun isGroupOrChatSelected(): Boolean {
        var isSelected = true
        shareTabAdapter?.fragmentDetailList?.let { details ->
            val tabPosition = binding.tabLayout.selectedTabPosition
            if(tabPosition>=0 && tabPosition<details.size) {
                val shareFragment = details[tabPosition].fragment
                when (shareFragment) {
                    is ShareActivityFragment -> {}
                    is ShareFeedGroupFragment -> {
                        isSelected = shareFragment.selectedGroup != null
                    }
                    is ShareChatFragment -> {
                        isSelected = shareFragment.selectedChat != null
                    }
                    else -> {
                        isSelected = false
                        Logger.d("Unexpected case: $shareFragment")
                    }
                }
            }
        }
        return isSelected
    }

    /**
     * Sets the app name as the title and the theme's primary dark colour on the toolbar;
     * onHiddenChanged calls it again.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.app_name))
        setToolbarBgColor(
            AppTheme.getInstance(
                toolbar.context
            ).primaryDarkColor
        )
    }

    /**
     * Back loads the last accessed spot through SpotLoadingUtil instead of simply popping this
     * screen.
     */
    override fun handleBack() {
        val spot = SpotRepository.getInstance().getLastAccessedSpot()
        SpotLoadingUtil.getInstance().loadSpot(spot, activity)
    }

    /**
     * The user properties are read by the presenter through the contract and come from
     * UserRepository.
     */
    override val userId: String?
        get() {
            return UserRepository.instance.currentUserId
        }

    override val userName: String?
        get() {
            return UserRepository.instance.getCurrentUserName()
        }

    /**
     * Null until onLiteSpotSuccess stores the spot.
     */
    override val selectedChannelId: String?
        get() {
            return liteSpot?.id
        }

    /**
     * On API 33 and above the check covers READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, otherwise
     * WRITE_EXTERNAL_STORAGE; initShare runs at once when they are granted, or later from the
     * permission result.
     */
    private fun checkPermissionAndShare() {
        val permissions = if (BuildUtils.getInstance().is33AndAbove())
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (isPermissionsGranted(activity, permissions)) {
            initShare()
        } else {
            SCLogsManager.getSCLogger().logDebug("Requesting for WRITE_EXTERNAL_STORAGE permission")
            getStoragePermission(::initShare)
        }
    }

    /**
     * The callback runs only on grant; a denial re-enables the menu and hides the image preview.
     */
    private fun getStoragePermission(func: () -> Unit) {
        // This list must stay the same as the one in checkPermissionAndShare, or the check and the
        // request would cover different permissions.
        val permissions = if (BuildUtils.getInstance().is33AndAbove())
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // StoragePermissionResult receives the callback together with this fragment.
        askCompactPermissions(permissions, StoragePermissionResult(func, this))
    }

    /**
     * Resets the gallery's list to a new empty one and registers the listener with UI handling
     * off, then fills the text field from BUNDLE_TEXT. After that it acts on the first key
     * present, in the order images, videos, text, documents.
     */
    private fun initShare() {
        baseGallery = BaseGallery.getInstance(this).also {
            it.attachmentList = arrayListOf()
            it.setAttachmentProcessListener(attachmentListener)
            it.setHandleUi(false)
        }
        val bundle = this.arguments
        Logger.d("bundle: $bundle")
        bundle?.let {
            // Defaults to an empty string when the key is absent, so the field is always set.
            val text = bundle.getString("BUNDLE_TEXT", "")
            binding.etSharedText.setText(text)
            // Because of the key order, a bundle holding both BUNDLE_TEXT and BUNDLE_DOCUMENTS
            // takes the text branch and ignores the documents.
            if (it.containsKey("BUNDLE_IMAGES")) {
                val images = bundle.getParcelableArrayList<Uri>("BUNDLE_IMAGES")
                images?.let { imagesList ->
                    shareImages(imagesList)
                }
            } else if (it.containsKey("BUNDLE_VIDEOS")) {
                val videos = bundle.getParcelableArrayList<Uri>("BUNDLE_VIDEOS")
                videos?.let { videoList ->
                    shareVideo(videoList)
                }
            } else if (it.containsKey("BUNDLE_TEXT")) {
                // For text only there is no preview to show; the share item depends on the text.
                binding.ivSharedImage.visibility = View.GONE
                binding.tvImageCount.visibility = View.GONE
                enableMenuIcon()
            } else if (it.containsKey("BUNDLE_DOCUMENTS")) {
                val documents = bundle.getParcelableArrayList<Uri>("BUNDLE_DOCUMENTS")

                // Each URI is sorted by a substring of its MIME type from ContentResolver.getType.
                // A null type becomes "" and so falls into documents.
                if (documents != null && ObjectHelper.isNotEmpty(documents) && context != null) {
                    val contentResolver = requireContext().contentResolver
                    val imagesList = ArrayList<Uri>()
                    val videoList = ArrayList<Uri>()
                    val documentsList = ArrayList<Uri>()
                    val contactList = ArrayList<Uri>()
                    for (documentUri in documents) {
                        var mimeType = contentResolver.getType(documentUri)
                        if (mimeType == null) {
                            mimeType = ""
                        }

                        // The checks run in order: "image/png" goes to images, "video/mp4" to
                        // videos, and a type containing "vcard" such as "text/x-vcard" to
                        // contacts.
                        if (mimeType.contains("image")) {
                            imagesList.add(documentUri)
                        } else if (mimeType.contains("video")) {
                            videoList.add(documentUri)
                        } else if (mimeType.contains("vcard")) {
                            contactList.add(documentUri)
                        } else {
                            documentsList.add(documentUri)
                        }
                    }
                    SCLogsManager.getSCLogger().logDebug(
                        "No. of Images : " + ObjectHelper.getSize(
                            imagesList
                        ) + " | No. of Videos : " + ObjectHelper.getSize(
                            videoList
                        ) + " | No. of Documents : " + ObjectHelper.getSize(
                            documentsList
                        )
                    )
                    // If any contact is present, only the contacts are shared and the other lists
                    // are dropped.
                    if (ObjectHelper.isEmpty(contactList))
                        decideDocumentShare(imagesList, videoList, documentsList)
                    else shareContact(contactList)
                } else {
                    binding.ivSharedImage.visibility = View.GONE
                    binding.tvImageCount.visibility = View.GONE
                }
            } else {
                binding.ivSharedImage.visibility = View.GONE
                binding.tvImageCount.visibility = View.GONE
            }
            // Runs after the attachments are added because a link preview is requested only when
            // the attachment list is empty.
            checkWebLink()
        }
    }

    /**
     * The label strings act both as flags and as the radio labels; their texts must match the
     * comparisons in showDifferentContentsAlertDialog.
     */
    private fun decideDocumentShare(
        imagesList: ArrayList<Uri>, videoList: ArrayList<Uri>,
        documentsList: ArrayList<Uri>
    ) {
        val imagesString = if (ObjectHelper.isEmpty(imagesList)) "" else "IMAGES"
        val videoString = if (ObjectHelper.isEmpty(videoList)) "" else "VIDEO"
        val documentString = if (ObjectHelper.isEmpty(documentsList)) "" else "" +
                "DOCUMENTS"
        // Example: images plus documents gives 1 + 4 = 5, which matches no single case, so the
        // dialog offers IMAGES and DOCUMENTS.
        var shareType = 0
        if (ObjectHelper.isNotEmpty(imagesString))
            shareType += SHARE_TYPE_IMAGE
        if (ObjectHelper.isNotEmpty(videoString))
            shareType += SHARE_TYPE_VIDEO
        if (ObjectHelper.isNotEmpty(documentString))
            shareType += SHARE_TYPE_DOCUMENT
        when (shareType) {
            SHARE_TYPE_IMAGE -> shareImages(imagesList)
            SHARE_TYPE_VIDEO -> shareVideo(videoList)
            SHARE_TYPE_DOCUMENT -> shareDocuments(documentsList)
            else -> showDifferentContentsAlertDialog(imagesString, videoString,
                documentString, object : ContentChooser {
                    override fun contentImages() {
                        shareImages(imagesList)
                    }

                    override fun contentVideos() {
                        shareVideo(videoList)
                    }

                    override fun contentDocuments() {
                        shareDocuments(documentsList)
                    }
                })
        }
    }

    /**
     * Requests a link preview only when the device is online, a URL is found in the text, no
     * attachment exists and the URL does not match the app-link pattern.
     */
    private fun checkWebLink() {
        val url = StringUtils.getInstance().checkForLinksInText(
            binding.etSharedText.text.toString()
        )
        Logger.d("url: $url")
        if (NetworkUtils.getInstance().isNetworkConnected) {
            if (url.isNotEmpty()) {
                if (ObjectHelper.isEmpty(baseGallery?.attachmentList) &&
                    ObjectHelper.isNotEmpty(url) &&
                    !Pattern.compile("https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+")
                        .matcher(url).find()
                ) {
                    val params = HashMap<String, Any?>()
                    params["url"] = url
                    // The presenter call runs on the IO dispatcher; its result comes back through
                    // onEmbedlyDataSuccess, which switches to main.
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        presenter?.getEmbedlyData(params)
                    }
                }
            }
        }
    }

    /**
     * Builds a local attachment. mimeType falls back to "", and the path comes from RealPathUtil,
     * or from FileUtils when that result is empty. documentUri keeps the original URI string and
     * attachmentUrl holds the path or "".
     */
    private fun createAttachment(documentUri: Uri, attachmentType: String?): Attachment {
        val documentFile = Attachment()

        // First read file mime type and customize file attachment accordingly
        val mime = requireContext().contentResolver.getType(documentUri)
        documentFile.mimeType = mime ?: ""
        val documentFilePath: String? = RealPathUtil.getRealPathFromUriAPI19(
            requireContext(), documentUri
        ).takeIf { ObjectHelper.isNotEmpty(it) } ?: FileUtils.instance
            .getFilePathFromURI(documentUri)
        SCLogsManager.getSCLogger()
            .logDebug("Document File Path : $documentFilePath | type: $attachmentType")
        documentFile.documentUri = documentUri.toString()
        documentFile.attachmentUrl = documentFilePath ?: ""
        documentFile.attachmentType = attachmentType ?: ""
        return documentFile
    }

    /**
     * Previews the first URI, adds every image as an attachment, caps the list at 10 and labels it
     * with the plural count. For example, 12 images are trimmed to the first 10 and labelled with
     * a count of 10.
     */
    private fun shareImages(imagesList: ArrayList<Uri>) {
        SCLogsManager.getSCLogger().logDebug("Share Images is called : $imagesList")
        if (ObjectHelper.isNotEmpty(imagesList) && context != null) {
            setImage(imagesList[0].toString())
            for (documentUri in imagesList) {
                // Read permission is granted on each URI before it is read.
                grantUriPermission(documentUri)
                // Add image to attachmentList
                baseGallery?.attachmentList?.add(createAttachment(documentUri, "image"))
            }
            // The size counts the whole attachment list, which initShare reset to empty, so in
            // practice it counts the images just added.
            if (ObjectHelper.getSize(baseGallery?.attachmentList) > 10) {
                baseGallery?.attachmentList = baseGallery?.attachmentList?.subList(0, 10)
                // The limit toast appears 1250 ms later and is skipped if the fragment is no
                // longer added, since getString needs an attached context.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isAdded) return@postDelayed
                    Toast.makeText(
                        context, getString(R.string.msg_max_image_post_limit), Toast.LENGTH_LONG
                    ).show()
                }, 1250)
            }
            binding.tvImageCount.text = StringUtils.getInstance().getPluralValue(
                R.plurals.image, ObjectHelper.getSize(baseGallery?.attachmentList)
            )
            enableMenuIcon()
        }
    }

    /**
     * Resolves each URI to a real path and skips those that fail; the name comes from the content
     * URI of the first resolved file. Only the first path reaches the trimmer, and several videos
     * also show the limit toast.
     */
    private fun shareVideo(videoList: ArrayList<Uri>) {
        SCLogsManager.getSCLogger().logDebug("Share Videos is called : $videoList")
        if (ObjectHelper.isNotEmpty(videoList)) {
            val videoPath = arrayListOf<String>()
            var name: String? = null
            for (videoUri in videoList) {
                grantUriPermission(videoUri)
                val realPath = RealPathUtil.getRealPathFromUri(
                    requireContext(), videoUri
                )
                if (!realPath.isNullOrEmpty()) {
                    // The name is the last path segment of the content URI; for example,
                    // ".../media/42" gives "42".
                    if (videoPath.isEmpty()) name = getVideoContentUri(requireContext(), File(realPath))
                        .toString().split("/").lastOrNull()
                    videoPath.add(realPath)
                    SCLogsManager.getSCLogger().logDebug("Video File Path : $realPath")
                }
            }
            if (videoPath.size > 1) {
                Toast.makeText(
                    context, getString(R.string.msg_video_upload_limit),
                    Toast.LENGTH_LONG
                ).show()
            }

            if (ObjectHelper.isNotEmpty(videoPath)) {
                // The extension check is a case-insensitive substring match, so "/dir/clip.MP4"
                // passes and other formats show the unsupported toast.
                if (videoPath[0].lowercase().contains(".mp4")) {
                    // The trimmer's result returns through onActivityResult into baseGallery,
                    // which reports it to attachmentListener.
                    baseGallery?.startVideoTrimmerActivity(videoPath[0], name)
                } else {
                    Toast.makeText(
                        activity,
                        getString(R.string.unsupported_file_extension),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Turns each vCard URI into a "contact" attachment that holds the raw text and the parsed
     * names, then shows the tinted contact icon and label.
     */
    private fun shareContact(contactList: ArrayList<Uri>) {
        if (ObjectHelper.isNotEmpty(contactList) && context != null) {
            val contentResolver = requireContext().contentResolver
            for (contactUri in contactList) {
                grantUriPermission(contactUri)
                val vcfString = getVcfString(contentResolver, contactUri)
                Logger.d("vcfString: $vcfString")
                val attach = Attachment().apply {
                    attachmentType = "contact"
                    contact = getContactModelFromVcf(vcfString)
                }
                baseGallery?.attachmentList?.add(attach)
            }
            enableMenuIcon()
            binding.ivSharedImage.setBackgroundResource(R.drawable.icon_contact)
            ColoriseUtil.coloriseViewDrawable(
                binding.ivSharedImage,
                AppTheme.getInstance(binding.ivSharedImage.context)
                    .getDefaultColor(0)
            )
            binding.tvImageCount.setText(R.string.contact)
        }
    }

    /**
     * Grants read access on the URI to this app's own package through the activity; nothing
     * happens when the fragment is detached.
     */
    private fun grantUriPermission(uri: Uri) {
        activity?.let {
            it.grantUriPermission(it.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * Reads the whole file into a String with the platform default charset; a null descriptor or
     * stream gives "".
     */
    private fun getVcfString(contentResolver: ContentResolver, vcfUri: Uri): String {
            val descriptor = contentResolver.openAssetFileDescriptor(vcfUri, "r")
            val inputStream = descriptor?.createInputStream()
            val sb = StringBuilder()
            inputStream?.let {
                val bytes = inputStream.readBytes()
                sb.append(String(bytes))
            }
            descriptor?.close()
            return sb.toString()
    }

    /**
     * Splits the vCard on CRLF and keeps the full text in vcf. Each line is split on ":" into a
     * key and a value; keys starting with "FN" set firstName and keys starting with "LN" set
     * lastName. For example, "FN:A B" gives firstName "A B".
     */
    private fun getContactModelFromVcf(vcfString: String): ContactModel {
       return ContactModel().also { contact ->
            contact.vcf = vcfString
            val strings = vcfString.split("\r\n")
            // A single-line vCard (no CRLF) skips parsing, so only vcf is filled and the name
            // comes from whatever firstName and lastName hold.
            if (ObjectHelper.getSize(strings) > 1) {
                strings.forEach {
                    val nameData = it.split(":")
                    if (ObjectHelper.getSize(nameData) >= 2) {
                        val action = nameData[0]
                        // Only the part before a second colon is kept, so "FN:a:b" gives "a".
                        val quote = nameData[1]
                        if (action.startsWith("FN")) {
                            contact.firstName = quote
                        } else if (action.startsWith("LN")) {
                            contact.lastName = quote
                        }
                    }
                }
            }
            // The two parts are joined with no separator and then trimmed.
            contact.name = "${contact.firstName}${contact.lastName}".trim()
        }
    }

    /**
     * Adds every URI as a "file" attachment, labels it with the plural count and picks the preview
     * icon from the first attachment's MIME type.
     */
    private fun shareDocuments(documentsList: ArrayList<Uri>) {
        if (ObjectHelper.isNotEmpty(documentsList) && context != null) {
            for (documentUri in documentsList) {
                grantUriPermission(documentUri)
                baseGallery?.attachmentList?.add(createAttachment(documentUri, "file"))
            }
            binding.tvImageCount.text = StringUtils.getInstance()
                .getPluralValue(R.plurals.document, ObjectHelper.getSize(baseGallery?.attachmentList))
            baseGallery?.attachmentList?.let {
                FileUtils.instance.setDocumentIcon(binding.ivSharedImage, it[0].mimeType)
                DisplayUtils.getInstance()
                    .addRoundedCorner(binding.ivSharedImage, R.dimen.dimen_6dp)
            }
            enableMenuIcon()
        }
    }

    /**
     * Every result goes to the gallery, which handles the trimmer's return.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        baseGallery?.handleOnActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows the preview view and hides it again if Glide fails to load the image, so a broken URI
     * leaves no empty frame.
     */
    fun setImage(image: String) {
        Logger.d("image path: $image")
        binding.ivSharedImage.visibility = View.VISIBLE
        val glideListener = object : GlideListener<Bitmap>() {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap?>?,
                isFirstResource: Boolean
            ): Boolean {
                binding.ivSharedImage.visibility = View.GONE
                return super.onLoadFailed(e, model, target, isFirstResource)
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return super.onResourceReady(
                    resource,
                    model,
                    target,
                    dataSource,
                    isFirstResource
                )
            }
        }
        GlideUtils.loadImage(image, glideListener, binding.ivSharedImage)
        DisplayUtils.getInstance()
            .addRoundedCorner(binding.ivSharedImage, R.dimen.dimen_6dp)
    }

    /**
     * Tabs are built only when the spot has preferences; otherwise none appear.
     */
    private fun setSpotDetails() {
        liteSpot?.preferences?.let {
            setupTabs(it, baseGallery?.attachmentList)
        }
    }

    /**
     * Stores the spot and builds the tabs on the main dispatcher, so the views are changed there
     * whatever thread the presenter calls from.
     */
    override fun onLiteSpotSuccess(liteSpot: LiteSpot) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            this@ShareFragment.liteSpot = liteSpot
            setSpotDetails()
        }
    }

    override fun onLiteSpotFailure(errorMessage: String?) {
        showErrorMessage(errorMessage)
    }

    override fun onEmbedlyDataSuccess(embedlyInfo: EmbedlyInfo) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            showEmbedlyData(embedlyInfo)
        }
    }

    /**
     * Loads the link thumbnail into ImageDimenTarget, skipping the memory cache. If that load
     * fails, a fixed fallback image is loaded and its width and height go to
     * presenter.setEmbedlyImageData.
     */
    override fun loadImageToGetDimen(embedlyInfo: EmbedlyInfo) {
        val embedlyImageListener = object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?, model: Any,
                target: Target<Bitmap?>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on to notify the target as usual.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?, model: Any,
                target: Target<Bitmap?>,
                isFirstResource: Boolean
            ): Boolean {
                // The fallback load is posted to the handler instead of being started inside this
                // failure callback.
                notLeakyHandler.post {
                    GlideApp.with(requireActivity())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load("https://cdn.example/v2_no_image1562064777811.jpg")
                        .error(R.drawable.imageplaceholder)
                        .into(object : SimpleTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                presenter?.setEmbedlyImageData(resource.width, resource.height)
                            }
                        })
                }
                return false
            }
        }
        GlideApp.with(requireActivity())
            .asBitmap()
            .skipMemoryCache(true)
            .load(embedlyInfo.thumbnail_url)
            .error(R.drawable.imageplaceholder)
            .listener(embedlyImageListener)
            .into(ImageDimenTarget(this))
    }

    /**
     * Builds two parallel lists for the upload, skipping "header" entries. Entries with an http
     * URL pass through as already uploaded. Local video, image and file entries are rebuilt with
     * their width and height, and entries of any other type, such as "contact", go into neither
     * list.
     */
    override val attachmentDetails: Pair<MutableList<Attachment>?, MutableList<ImageFilePaths>?>
        get() {
            val arrayList = ArrayList<Attachment>()
            val fileList = ArrayList<ImageFilePaths>()
            baseGallery?.let {
                val size = it.attachmentList.size
                for (i in 0 until size) {
                    if (!ObjectHelper.isSame(
                            it.attachmentList[i].attachmentType,
                            "header"
                        )
                    ) {
                        // A remote URL needs no upload or trim, so the original attachment is
                        // passed with isUploaded and isTrimCompleted set to true.
                        if (it.attachmentList[i].attachmentUrl?.startsWith("http") == true) {
                            arrayList.add(it.attachmentList[i])
                            fileList.add(ImageFilePaths().apply {
                                url = it.attachmentList[i].attachmentUrl
                                fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                                isUploaded = true
                                isTrimCompleted = true
                                attachment = it.attachmentList[i]
                            })
                        } else {
                            val file = it.attachmentList[i]
                            val attachment = Attachment()
                            val options = BitmapFactory.Options()
                            // With inJustDecodeBounds only the dimensions are read into options;
                            // no pixels are decoded.
                            options.inJustDecodeBounds = true
                            val reqWidth: Int
                            val reqHeight: Int
                            var uri: Uri? = null
                            // The dimensions of a video come from its snapshot file, and the entry
                            // is marked IS_TRIM_NOT_COMPLETED so the trim still happens before
                            // upload.
                            if (ObjectHelper.isSame(file.attachmentType, "video")) {
                                BitmapFactory.decodeFile(
                                    it.attachmentList[i].snapshotUrl,
                                    options
                                )
                                reqWidth = options.outWidth
                                reqHeight = options.outHeight
                                attachment.setHeight(reqHeight.toString())
                                attachment.setWidth(reqWidth.toString())
                                attachment.snapshotUrl = file.snapshotUrl
                                attachment.attachmentType = "video"
                                attachment.attachmentUrl = it.attachmentList[i].attachmentUrl
                                attachment.videoTrimStartTime = file.videoTrimStartTime
                                attachment.isSkipVideoTrim = file.isSkipVideoTrim
                                attachment.videoTrimEndTime = file.videoTrimEndTime
                                attachment.assetId = file.assetId
                                attachment.duration = file.duration
                                arrayList.add(attachment)
                                fileList.add(ImageFilePaths().apply {
                                    url = it.attachmentList[i].attachmentUrl
                                    fileState = IAttachmentState.IS_TRIM_NOT_COMPLETED
                                    isUploaded = false
                                    height = reqHeight.toString()
                                    width = reqWidth.toString()
                                    this.attachment = attachment
                                })
                            } else if (ObjectHelper.isSame(
                                    file.attachmentType,
                                    "image"
                                )
                            ) {
                                val path = file.attachmentUrl
                                // On API 29 and above a file URI from FileUtils is passed along
                                // with the path when reading the bounds; below that the URI stays
                                // null.
                                if (BuildUtils.getInstance()
                                        .is29AndAbove() && path != null && ObjectHelper.isNotEmpty(path)
                                ) {
                                    uri = FileUtils.instance.getFileUri(File(path), file)
                                }

                                if (path != null && ObjectHelper.isNotEmpty(path)) {
                                    FileUtils.instance.getImageOptions(options, uri, path)
                                }
                                reqWidth = options.outWidth
                                reqHeight = options.outHeight
                                attachment.setHeight(reqHeight.toString())
                                attachment.setWidth(reqWidth.toString())
                                attachment.attachmentUrl = it.attachmentList[i].attachmentUrl
                                attachment.attachmentType = "image"
                                attachment.assetId = file.assetId
                                attachment.documentUri = file.documentUri
                                arrayList.add(attachment)
                                fileList.add(ImageFilePaths().apply {
                                    url = it.attachmentList[i].attachmentUrl
                                    fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                                    isUploaded = false
                                    height = reqHeight.toString()
                                    width = reqWidth.toString()
                                    this.attachment = attachment
                                })
                            } else if (ObjectHelper.isSame(
                                    file.attachmentType,
                                    "file"
                                )
                            ) {
                                // A generic file gets a width and height only when its path is a
                                // valid image or video file; otherwise both stay unset on the
                                // attachment and on the path entry.
                                var outWidth = 0
                                var outHeight = 0
                                val isMediaFile =
                                    FileUtils.instance.isValidImageFile(file.attachmentUrl) ||
                                    FileUtils.instance.isValidVideoFile(file.attachmentUrl)
                                if (isMediaFile) {
                                    val path = file.attachmentUrl
                                    if (BuildUtils.getInstance().is29AndAbove() && path != null &&
                                        ObjectHelper.isNotEmpty(path)
                                    ) {
                                        uri = FileUtils.instance.getFileUri(File(path), file)
                                    }

                                    if (path != null && ObjectHelper.isNotEmpty(path)) {
                                        FileUtils.instance.getImageOptions(options, uri, path)
                                    }
                                    outWidth = options.outWidth
                                    outHeight = options.outHeight
                                    attachment.setHeight(outHeight.toString())
                                    attachment.setWidth(outWidth.toString())
                                }
                                attachment.attachmentUrl = it.attachmentList[i].attachmentUrl
                                attachment.documentUri = file.documentUri
                                attachment.mimeType = it.attachmentList[i].mimeType
                                attachment.attachmentType = "file"
                                attachment.assetId = file.assetId
                                arrayList.add(attachment)
                                fileList.add(ImageFilePaths().apply {
                                    url = it.attachmentList[i].attachmentUrl
                                    fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                                    isUploaded = false
                                    if (isMediaFile) {
                                        this.height = outHeight.toString()
                                        this.width = outWidth.toString()
                                    }
                                    this.attachment = attachment
                                })
                            }
                        }
                    }
                }
            }
            return Pair(arrayList, fileList)
        }

    /**
     * Returns the live attachment list, contacts included, unlike attachmentDetails.
     */
    override val chatAttachments: MutableList<Attachment>?
        get() {
            return baseGallery?.attachmentList
        }

    override val shareText: String
        get() {
            // Returns "" when the binding is not yet initialized.
            return if (::binding.isInitialized) binding.etSharedText.text.toString() else ""
        }

    /**
     * Routes by the selected tab; the signature goes to the activity and group posts but not to
     * chat, and getOrNull covers a position of -1.
     */
    override fun checkPostTypeAndPost(signature: String?) {
        shareTabAdapter?.run {
            fragmentDetailList?.let { details ->
                val tabPosition = binding.tabLayout.selectedTabPosition
                val shareFragment = details.getOrNull(tabPosition)?.fragment
                when (shareFragment) {
                    is ShareActivityFragment ->
                        presenter?.postInActivity(signature)
                    is ShareFeedGroupFragment ->
                        presenter?.postInFeedGroup(signature)
                    is ShareChatFragment ->
                        presenter?.postInChat()
                    else -> SCLogsManager.getSCLogger().logDebug("Unexpected case")
                }
            }
        }
    }

    override fun showContentModerationDialog(response: ContentModerationModel) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            showModerationDialog(response)
        }
    }

    /**
     * Wraps the text as a single insert op followed by a newline; for example, "hi" becomes
     * {"ops":[{"insert":"hi\n"}]}. A JSON error is logged and gives "".
     */
    override val shareRichText: String
        get() {
            return try {
                val richTextObject = JSONObject()
                val opsArray = JSONArray()
                val op = JSONObject()
                op.put("insert", "${shareText}\n")
                opsArray.put(op)
                richTextObject.put("ops", opsArray)
                richTextObject.toString()
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
                ""
            }
        }

    /**
     * Scans every tab rather than only the selected one; the last group fragment's selection wins,
     * and the result is null when there is no group tab or no group is selected.
     */
    override val feedGroupId: String?
        get() {
            var feedGroupId: String? = null
            shareTabAdapter?.run {
                fragmentDetailList?.let { details ->
                    details.forEach {
                        val shareFragment = it.fragment
                        if (shareFragment is ShareFeedGroupFragment) {
                            feedGroupId = shareFragment.selectedGroup?.id
                        }
                    }
                }
            }
            return feedGroupId
        }

    /**
     * Same scan for the chat tab, returning its selectedChat or null.
     */
    override val chatDetails: ShareFeedChatModel?
        get() {
            var shareFeedChatModel: ShareFeedChatModel? = null
            shareTabAdapter?.run {
                fragmentDetailList?.let { details ->
                    details.forEach {
                        val shareFragment = it.fragment
                        if (shareFragment is ShareChatFragment) {
                            shareFeedChatModel = shareFragment.selectedChat
                        }
                    }
                }
            }
            return shareFeedChatModel
        }

    /**
     * Starts UploadAttachmentService with the upload model, the "action_start_upload" action and
     * the "post_activity" post type, and adds the read-permission flag to the intent.
     */
    override fun startUpload(fileUploaderModel: FileUploaderModel) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            val uploadAttachIntent = Intent(activity, UploadAttachmentService::class.java)
            uploadAttachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uploadAttachIntent.action = "action_start_upload"
            uploadAttachIntent.putExtra(
                "com.evmemex.talk.extra_post_create_request", fileUploaderModel
            )
            uploadAttachIntent.putExtra("com.evmemex.talk.extra_post_type", "post_activity")
            activity?.startService(uploadAttachIntent)
        }
    }

    /**
     * When the hosting intent carries share_from_app set to true, only the current fragment is
     * finished; otherwise the whole activity is finished.
     */
    override fun close() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            val shareFromApp = activity?.intent?.getBooleanExtra(
                "share_from_app", false
            ) ?: false
            if (shareFromApp) {
                val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
                currentFragment?.finishCurrentFragment()
            } else activity?.finish()
        }
    }

    /**
     * Share is enabled only when enable is true, there is an attachment or non-empty text, and
     * isGroupOrChatSelected passes. For example, the text "hi" with no attachment on a group tab
     * with nothing selected gives false.
     */
    internal fun enableMenuIcon(enable: Boolean? = true) {
        shouldEnableShare =
            enable.isTrue && (ObjectHelper.isNotEmpty(baseGallery?.attachmentList) ||
                    ObjectHelper.isNotEmpty(shareText)) && isGroupOrChatSelected()
        Logger.d("shouldEnableShare: $shouldEnableShare")
        activity?.invalidateOptionsMenu()
    }

    /**
     * Shows a non-cancelable dialog with one radio button per non-empty label. OK stays disabled
     * until a choice is made and then calls the matching ContentChooser method; Cancel finishes
     * the activity.
     */
    private fun showDifferentContentsAlertDialog(
        imagesString: String,
        videoString: String,
        documentString: String,
        choosingContentType: ContentChooser
    ) {
        // Without an activity there is nothing to inflate the dialog into, so it returns early.
        if (activity == null) return
        SCLogsManager.getSCLogger().logDebug("Different Media Alert Dialog is shown")
        val alertView: View = LayoutInflater.from(activity).inflate(
            R.layout.sharing_different_media_alert_dialog,
            null, false
        )
        val alertMessage = alertView.findViewById<SCTextView>(R.id.alert_message)
        val radioGroup = alertView.findViewById<RadioGroup>(R.id.radio_group)
        alertMessage.setText(R.string.err_multiple_media_types)
        radioGroup.orientation = RadioGroup.VERTICAL
        if (ObjectHelper.isNotEmpty(imagesString)) radioGroup.addView(
            getRadioButton(
                imagesString
            )
        )
        if (ObjectHelper.isNotEmpty(videoString)) radioGroup.addView(
            getRadioButton(
                videoString
            )
        )
        if (ObjectHelper.isNotEmpty(documentString)) radioGroup.addView(
            getRadioButton(
                documentString
            )
        )
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setView(alertView)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setPositiveButton(
            R.string.ok
        ) { dialog, _ ->
            val radioButton: RadioButton? = radioGroup.findViewById(radioGroup.checkedRadioButtonId)
            // The dialog is dismissed only inside this check, so it stays open when no valid
            // button is found.
            if (radioButton != null && !TextUtils.isEmpty(radioButton.text)) {
                val buttonText = radioButton.text.toString()
                if (buttonText.equals("DOCUMENTS", ignoreCase = true)) {
                    choosingContentType.contentDocuments()
                } else if (buttonText.equals("IMAGES", ignoreCase = true)) {
                    choosingContentType.contentImages()
                } else if (buttonText.equals("VIDEO", ignoreCase = true)) {
                    choosingContentType.contentVideos()
                }
                dialog.dismiss()
            }
        }
        dialogBuilder.setNegativeButton(
            R.string.cancel
        ) { dialog, _ ->
            dialog.dismiss()
            activity?.finish()
        }
        val dialog = dialogBuilder.create()
        dialog.setOnShowListener {
            val theme = AppTheme.getInstance(alertView.context)
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(theme.getDefaultColor(0))
            positiveButton.isEnabled = false
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(theme.getDefaultColor(0))
            // Enables OK as soon as any radio is checked, since checkedRadioButtonId is -1 when
            // none is.
            radioGroup.setOnCheckedChangeListener { group, _ ->
                positiveButton.isEnabled = group.checkedRadioButtonId > -1
            }
        }
        dialog.show()
    }

    /**
     * Each button gets a generated id so radioGroup can report it through checkedRadioButtonId; it
     * is tinted and padded to fit the theme.
     */
    private fun getRadioButton(text: String): RadioButton {
        val rb = RadioButton(activity)
        rb.id = View.generateViewId()
        rb.text = text
        rb.isChecked = false
        rb.textSize = 16F
        rb.setTypeface(Typeface.SANS_SERIF)
        rb.setPaddingRelative(
            DisplayUtils.getInstance().convertDpToPixel(20f),
            DisplayUtils.getInstance().convertDpToPixel(8f),
            DisplayUtils.getInstance().convertDpToPixel(0f),
            DisplayUtils.getInstance().convertDpToPixel(8f)
        )
        rb.buttonDrawable = ColoriseUtil.getTintedDrawable(
            resources, R.drawable.report_radio_button,
            AppTheme.getInstance(rb.context).getDefaultColor(0)
        )
        ColoriseUtil.coloriseRBText(
            rb, AppTheme.getInstance(
                rb
                    .context
            ).getDefaultColor(15)
        )
        return rb
    }

    /**
     * Always false for this screen.
     */
    override val isContentModerationEnabled: Boolean
        get() {
            return false
        }
}
