/*
 * Base screen for composing, editing or reviewing a post: a rich-text WebView editor supplies the
 * text, BaseGallery collects attachments, and a group picker sets where the post goes. Arguments
 * read in onCreate pick new, edit or review mode. Editor callbacks keep textFromEditor and
 * richTextFromEditor current and post TogglePostEvent, which togglePostButton turns into the
 * enabled state of the post menu item. Pressing post fills the shared postCreateRequest, may
 * detour through a link-preview lookup (onEmbedlyDetailReceived) and a content moderation check
 * (handleContentModResponse or displayContentModerationWarning), and ends in
 * postCreateRequestTask, which hands the request to the view model. Subclasses decide whether
 * group selection is allowed and how the group flag and feed display are applied.
 */
package com.garrivik.milestone.home.feed.create

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.giphy.sdk.core.models.Image
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.adapters.ContentItemsAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.BundleServiceManager
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.LaunchActivityFeedContentCreation
import com.garrivik.milestone.events.LaunchGroupFeedContentCreation
import com.garrivik.milestone.events.ScrollFeedListToTop
import com.garrivik.milestone.events.TogglePostEvent
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.fragments.GroupBottomSheetFragment
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.RichTextWebView
import com.garrivik.milestone.views.custom.SCConstraintLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentFeedCreateBinding

import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

import kotlin.Pair
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Abstract composer shared by the post-creation screens. It is its own click listener, keyboard
 * listener and attachment-view listener. Subclasses implement enableGroupSelection, setIsGroup and
 * displayInFeed.
 */
abstract class BaseFeedCreateFragment : BaseFragment(), View.OnClickListener,
    BackAndTitleOnly, SCConstraintLayout.Listener, HandleBackPress,
    SelectedAttachmentsView.InteractionListener {

    /**
     * Assigned in onCreateView. Any access before that point throws, so view work is kept to
     * onViewCreated and later callbacks.
     */
    internal lateinit var binding: FragmentFeedCreateBinding

    private var downloader: DownloadFileFromURL? = null
    /**
     * Starts false and is set from the spot cache in initializeBundle. When a group id argument is
     * present, an IO coroutine may later overwrite it with the group's value. It is read in
     * onCreate for the bundle manifest call and in initializeViews for the web app list.
     */
    private var isPostContentEnabled: Boolean = false

    /**
     * Created lazily through the factory and scoped to this fragment. The singletons it receives
     * are read at first access, not at construction.
     */
    internal val mViewModel: BaseFeedCreateViewModel by viewModels {
        BaseFeedCreateViewModelFactory(
            UserRepository.instance,
            SpotHomeUtilsMemoryCache.getInstance(),
            FeedApiService.getInstance(),
            SCLogsManager.getSCLogger(),
            coroutineContextProvider
        )
    }
    /**
     * Both contexts are captured once from coroutineContextProvider when the fragment is
     * constructed. Main is used for UI-bound launches, io for the group permission check.
     */
    private var mainContext: CoroutineContext = coroutineContextProvider.main
    private var ioContext: CoroutineContext = coroutineContextProvider.io

    /**
     * One request object lives for the whole fragment and is mutated step by step: user and
     * channel, text and type on post click, then template, templateData and attachments from the
     * link preview, then cmSignature. Nothing in this class resets template, so
     * handleContentModResponse can read template == "LINK" to tell whether the link flow ran.
     */
    private val postCreateRequest: PostCreateRequest = PostCreateRequest()
    /**
     * Defaults to an empty Post so new posts have a non-null value. initializeBundle replaces it
     * with the "post" argument, which can be null, and onFetchPost replaces it with a fetched
     * post.
     */
    protected var post: Post? = Post()
    /**
     * Last group picked in the bottom sheet. It is passed back to the next sheet so that sheet
     * shows the current choice, and it is cleared when "everyone" is chosen.
     */
    protected var selectedGroupModel: GroupsModel? = null
    private var groupBottomSheetFragment: GroupBottomSheetFragment? = null
    /**
     * Edit mode: it changes the title, skips the web app list, stores the original post, and
     * blocks the group picker and the scroll-to-top after posting.
     */
    internal var isEdit = false
    private var isReview = false
    protected var groupName = ""
    protected var isGroupSelected = false
    protected var customTargeted = false
    protected var fromPinnedFeedList = false
    var mBaseGallery: BaseGallery? = null
    private var postId: String? = null
    /**
     * Set only from a fetched post in onFetchPost. When non-empty, getInitialRichText sends it to
     * the editor instead of post.text.
     */
    private var inputFeedText = ""
    /**
     * Plain text last reported by the editor. It is used for link detection, moderation and
     * postCreateRequest.text.
     */
    private var textFromEditor = ""
    /**
     * Rich text object from the editor, expected to hold an "ops" array whose items have an
     * "insert" value (see isRichTextEmpty and isMentionPresent). An empty JSONObject means no
     * content.
     */
    private var richTextFromEditor = JSONObject()
    internal var needToShowActivityTab = false
    internal var isScreenVisible = true
    /**
     * Read by onPrepareOptionsMenu. It is written by togglePostButton, resetAdapter and
     * onFetchPost, and each of them calls invalidateOptionsMenu so the change takes effect.
     */
    internal var shouldEnablePostButton = false

    private fun setIsGroupCustomTargeted(isCustomTargeted: Boolean) {
        customTargeted = isCustomTargeted
    }

    /**
     * Order matters here. The gallery must exist before the saved camera path is restored and
     * before initializeBundle, which writes mBaseGallery?.groupId. If the gallery were created
     * later, those safe-call writes would silently do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        triggerScreenView("new_post_screen")
        SCLogsManager.getSCLogger().logInfo("Loading FeedCreateFragment: $this")
        super.onCreate(savedInstanceState)
        subscribeEvents()
        mBaseGallery = BaseGallery.getInstance(this)
        mBaseGallery?.setAttachmentProcessListener(attachmentListener)
        SCLogsManager.getSCLogger().logInfo("Loading FeedCreateFragment: onCreate $this")
        // Restores the camera output path saved in onSaveInstanceState, so a photo taken while the
        // process was recreated can still be picked up.
        if (savedInstanceState != null) {
            mBaseGallery?.imageFilePath = savedInstanceState.getString(FILE_PATH)
        }
        initializeBundle()
        // Uses the value set synchronously in initializeBundle. A group-specific value fetched in
        // the IO coroutine may not have arrived yet.
        if (isPostContentEnabled) {
            BundleServiceManager.callBundleManifest()
        }
    }

    @ExcludeGenerated
    private fun subscribeEvents() {
        // launchWhenStarted suspends until the lifecycle reaches STARTED. SubscribeEventsTask then
        // runs on the main context with this fragment.
        lifecycleScope.launchWhenStarted {
            withContext(mainContext) {
                SubscribeEventsTask(this@BaseFeedCreateFragment)()
            }
        }
    }

    /**
     * Function used init content app list ui and its click functionality
     * @param contentAppList - content app list data to shown in ui
     */
    internal fun initContentAppList(contentAppList: List<ContentApp>) {
        // Lists the content apps vertically. Tapping one hands off to a creation flow by bus event
        // and closes this composer.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.contentAppsList.layoutManager = layoutManager
        val contentItemsAdapter = ContentItemsAdapter(contentAppList) { contentApp ->
            if (activity != null) {
                val bundle = Bundle()
                bundle.putString("app_id", contentApp.id)
                bundle.putString("app_url", contentApp.contentCreationUrl)
                bundle.putString("app_name", contentApp.name)
                bundle.putBoolean("IS_FROM_CONTENT_CREATION", true)
                // With group selection allowed, the app opens as an activity-feed creation.
                // Otherwise it is tied to the group id and name stored in PreferenceManager.
                if (enableGroupSelection()) {
                    BusProvider.getInstance().post(LaunchActivityFeedContentCreation(bundle))
                } else {
                    bundle.putString("BUNDLE_GROUP_ID", PreferenceManager.getGroupId())
                    bundle.putString("BUNDLE_GROUP_NAME", PreferenceManager.getGroupName())
                    BusProvider.getInstance().post(LaunchGroupFeedContentCreation(bundle))
                }
                // The composer is finished right after the launch event is posted, so nothing
                // typed here carries over to the content app.
                finishCurrentFragment()
            }
        }
        binding.contentAppsList.adapter = contentItemsAdapter
        binding.contentAppsList.visibility = View.VISIBLE
    }

    /**
     * Function used to handle post creation request based on content moderation response
     * @param signature - signature from content moderation response
     */
    internal fun handleContentModResponse(signature: String) {
        // The moderation signature must be on the request before submission. isEmbedly is
        // recomputed from the template because the flag given to sendPostCreateRequest is not
        // kept.
        postCreateRequest.cmSignature = signature
        postCreateRequestTask(isEdit, postCreateRequest.template == "LINK")
    }

    /**
     * Function used to display content moderation warning dialog
     * @param contentModerationModel - content moderation response model
     */
    internal fun displayContentModerationWarning(contentModerationModel: ContentModerationModel) {
        SCLogsManager.getSCLogger()
            .logDebug("Showing content moderation dialog | ${contentModerationModel.warningMessage}")
        // Two choices. "Continue" attaches the response's signature and submits. "Edit" only
        // invalidates the menu, so onPrepareOptionsMenu re-enables the post item that
        // onOptionsItemSelected disabled, and the user can change the text and press post again.
        DialogUtils.getInstance().showDialog(
            getString(R.string.attention),
            contentModerationModel.warningMessage ?: getString(R.string.cm_warning_msg),
            Pair(R.string.continue_posting, {
                postCreateRequest.cmSignature = contentModerationModel.signature
                postCreateRequestTask(isEdit, postCreateRequest.template == "LINK")
            }),
            Pair(R.string.edit, {
                SCLogsManager.getSCLogger()
                    .logDebug("User choose to edit post before posting based on content moderation api response")
                activity?.invalidateOptionsMenu()
            }), context = requireContext()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        SCLogsManager.getSCLogger().logInfo("Loading $this: onCreateView")
        setHasOptionsMenu(true)
        // ADJUST_RESIZE shrinks the window above the keyboard, so the editor and attachment bar
        // stay visible. It also lets SCConstraintLayout report keyboard changes through
        // onSoftKeyboardShown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = FragmentFeedCreateBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        setupActionBar()
        setUiThemeColor()
        initializeClickListeners()
        // In edit mode the unmodified post is first stored in the repository's original-post
        // table. The screen is then filled from it, and the content app list is hidden because
        // apps cannot be used while editing.
        if (isEdit) {
            val originalPost = post
            // The store runs in lifecycleScope, so it is cancelled if the fragment is destroyed
            // before it finishes.
            if (originalPost != null) lifecycleScope.launch {
                ActivityPostsRepository.getInstance(
                    TalkDatabase.getInstance(),
                    OfflineRequestRepository.instance
                ).storePostInOriginalPostDb(originalPost)
            }
            setFeedFragmentForEdit(post)
            binding.contentAppsList.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is re-applied on every resume, because another screen may have changed the
        // shared action bar while this one was covered.
        setupActionBar()
    }

    override fun onPause() {
        super.onPause()
        PreferenceManager.setRefresh(false)
        // Closes the keyboard when the screen loses focus, so it does not stay open over the next
        // screen.
        DisplayUtils.getInstance().hideKeyboard(binding.rootView)
    }

    override fun onStop() {
        // Drops every runnable still queued on notLeakyHandler: the delayed scroll-to-top, the
        // Glide fallback load, and an upload service start still inside its 500 ms delay.
        notLeakyHandler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    /**
     * Reverses view setup: removes the subtitle dropdown icon and text and detaches listeners. The
     * WebView callback is nulled before the WebView is paused and destroyed, so late JavaScript
     * callbacks cannot reach this fragment's fields.
     */
    override fun onDestroyView() {
        val toolbarSubtitleView = toolbarSubtitleView
        toolbarSubtitleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        setSubtitle("")
        binding.rootView.setListener(null)
        binding.camera.setOnClickListener(null)
        binding.photo.setOnClickListener(null)
        binding.video.setOnClickListener(null)
        binding.attachment.setOnClickListener(null)
        if (downloader != null) {
            downloader!!.cancelTask()
            downloader = null
        }

        with(binding.richText) {
            callback = null
            onPause()
            removeAllViews()
            destroy()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // BaseGallery is held as a shared instance created for this fragment. It is cleared here
        // so the next composer starts with a fresh attachment list.
        BaseGallery.clearInstance()
        mBaseGallery = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(FILE_PATH, mBaseGallery?.imageFilePath)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_feed, menu)
    }

    /**
     * Full alpha (255) shows the item as active and 130 dims it. The enabled flag and the alpha
     * are always set together from shouldEnablePostButton.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.postFeed)
        if (shouldEnablePostButton) {
            item.isEnabled = true
            item.icon?.alpha = 255
        } else {
            item.isEnabled = false
            item.icon?.alpha = 130
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.postFeed) {
            // Images marked "image_preview" are still downloading. Posting is refused with a toast
            // until they finish, and false is returned without disabling the item.
            if (checkPreviewImages()) {
                Toast.makeText(
                    context,
                    getString(R.string.please_wait_downloading_images),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // For edits the view model compares the request with the original post and the
            // gallery's attachments to set its edit flags. The !! means post and the gallery must
            // be non-null in edit mode.
            if (isEdit) {
                mViewModel.addEditPostFlags(postCreateRequest, post!!, mBaseGallery!!)
            }
            triggerEvent("post_create_clicked")
            SCLogsManager.getSCLogger().logInfo("On Post feed clicked")
            // Author and channel are filled on every press from the current user and current spot,
            // so a retried submission carries up-to-date values.
            postCreateRequest.user = UserRepository.instance.getCurrentUserName()
            postCreateRequest.set_user(UserRepository.instance.currentUserId)
            postCreateRequest.set_channel(
                SpotHomeUtilsMemoryCache.getInstance()
                    .currentSpotId
            )
            // Blocks submitting an empty post
            if (ObjectHelper.isEmpty(richTextFromEditor) && ObjectHelper.isEmpty(
                    mBaseGallery?.attachmentList
                )
            ) {
                SCLogsManager.getSCLogger().logWarn("The message appears to be blank, \n  please write something.")
                Toast.makeText(activity, getString(R.string.err_message_blank), Toast.LENGTH_SHORT)
                    .show()
                return super.onOptionsItemSelected(item)
            }
            DisplayUtils.getInstance().hideKeyboard(binding.rootView)
            // The progress dialog is shown before any branch. onCreateNewPost later dismisses it
            // on whichever fragment is current.
            showProgressDialog("/post/create")
            // Pulls a link out of the plain text. An empty result means no link, which sends the
            // post down the normal path.
            val url: String =
                StringUtils.getInstance().checkForLinksInText(textFromEditor)
            SCLogsManager.getSCLogger().logInfo("received url from feed content " + url.length)
            // The link-preview lookup runs only when online, a link was found and no attachments
            // are selected. Attachments take precedence over a link card.
            if (NetworkUtils.getInstance().isNetworkConnected && url.isNotEmpty() && ObjectHelper.isEmpty(
                    mBaseGallery?.attachmentList
                )
            ) {
                val pat = Pattern.compile("https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+")

                if (pat.matcher(url).find()) {
                    //If there is app-link present in text then don't do the embedly call.
                    postCreateRequest.text = textFromEditor
                    postCreateRequest.richText = richTextFromEditor.toString()
                    postCreateRequest.type = "NORMAL"
                    postDelayedEvents()
                    sendPostCreateRequest(isEdit, false)
                } else {
                    postCreateRequest.text = textFromEditor
                    postCreateRequest.richText = richTextFromEditor.toString()
                    postCreateRequest.type = "NORMAL"
                    // Only the url is sent. The response comes back later through
                    // onEmbedlyDetailReceived, which does the scroll and the submission, so
                    // neither happens in this branch.
                    val params: HashMap<String, Any> =
                        HashMap()
                    params["url"] = url
                    mViewModel.getEmbedlyDetails(params)
                }
            } else {
                SCLogsManager.getSCLogger().logInfo("Normal Post")
                postCreateRequest.text = textFromEditor
                postCreateRequest.richText = richTextFromEditor.toString()
                postCreateRequest.type = "NORMAL"
                postDelayedEvents()
                sendPostCreateRequest(isEdit, false)
            }
            // Disabled after every submitting branch to block double taps. Any later
            // invalidateOptionsMenu restores the state from shouldEnablePostButton.
            item.isEnabled = false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This function is used to check whether the post has media files which are still downloading
     * @return check contain preview image or not
     */
    private fun checkPreviewImages(): Boolean {
        // Iterates over a copy, so the loop is not disturbed if the gallery list changes
        // meanwhile. The type check ignores case, so "IMAGE_PREVIEW" also blocks posting.
        val attachments: List<Attachment?> =
            ArrayList(mBaseGallery!!.attachmentList)
        for (attachment in attachments) {
            val type = attachment!!.attachmentType
            if ("image_preview".equals(type, ignoreCase = true)) {
                return true
            }
        }
        return false
    }


    /**
     * Click Methods for Media Attachment
     */
    override fun onClick(view: View) {
        // Dispatches on view id to the media handlers. The gif picker additionally needs a
        // connection and an attached activity.
        if (view.id == R.id.camera) {
            handleCameraClick()
        } else if (view.id == R.id.photo) {
            handlePhotoClick()
        } else if (view.id == R.id.video) {
            handleVideoClick()
        } else if (view.id == R.id.attachment) {
            checkFileManagerPermAndStart()
        } else if (view.id == R.id.gifs) {
            if (!NetworkUtils.getInstance().isNetworkConnected) {
                showErrorMessage(R.string.no_internet_conn)
            } else {
                if (activity != null) {
                    handleGifClick()
                }
            }
        }
    }

    /**
     * Function to get attachment count based on attachment type
     * @param type attachment type eg: image
     * @return attachment's count
     */
    private fun getAttachmentSize(type: String): Int {
        // Counts the gallery attachments of one type through FeedUtils; the type is passed as is,
        // e.g. "image" or "video". The count feeds the per-type limits below.
        return FeedUtils.getInstance()
            .getAttachmentList(mBaseGallery?.attachmentList, type).size
    }


    /**
     * Handler method for gif button click
     */
    private fun handleGifClick() {
        // Gifs count as images, so the picker only opens while fewer than 10 images are attached.
        if (getAttachmentSize("image") < 10)
            GiphyDialogFragment().show(requireActivity().supportFragmentManager, "gifs_dialog")
        else
            showErrorMessage(R.string.msg_max_image_upload_limit)
    }

    /**
     * Handler method for Video button click
     */
    private fun handleVideoClick() {
        // Only one video per post. A second attempt shows the limit message.
        if (getAttachmentSize("video") < 1) {
            mBaseGallery?.startVideoGallery(1)
        } else showErrorMessage(R.string.msg_video_select_limit)
    }

    /**
     * Handler method for Photo Button click
     */
    private fun handlePhotoClick() {
        // The gallery is asked for the remaining slots only. With 3 images attached,
        // startPhotoGallery(7) is called; at 10 the limit message is shown.
        val imageCount = getAttachmentSize("image")
        if (imageCount < 10)
            mBaseGallery?.startPhotoGallery(10 - imageCount)
        else
            showErrorMessage(R.string.msg_max_image_upload_limit)
    }

    /**
     * Handler method for Camera button click
     * Launches Dual camera fragment from Base Gallery to capture images or videos
     */
    private fun handleCameraClick() {
        val imageCount = getAttachmentSize("image")
        val videoCount = getAttachmentSize("video")
        // The camera is allowed only while there are fewer than 10 images and no video. The flag
        // passed is true only when no image is attached yet, e.g. 0 images gives true and 4 images
        // give false. With 10 images the image limit message is shown; with 2 images and a video
        // the video limit message is shown.
        if (imageCount < 10 && videoCount < 1) {
            if (imageCount > 0) {
                mBaseGallery?.startDualCamera(false)
            } else {
                mBaseGallery?.startDualCamera(true)
            }
        } else if (imageCount >= 10) {
            showErrorMessage(R.string.msg_max_image_upload_limit)
        } else {
            showErrorMessage(R.string.msg_video_upload_limit)
        }

    }

    override fun onSoftKeyboardShown(isShowing: Boolean) {
        if (isShowing) {
            // The content app list gives way to the keyboard. It is only hidden here and not shown
            // again when the keyboard closes.
            if (binding.contentAppsList.visibility == View.VISIBLE) {
                binding.contentAppsList.visibility = View.GONE
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Review takes priority over edit when both flags are set. Each branch logs its own screen
        // view along with the title.
        if (isReview) {
            triggerScreenView("post_review_screen")
            setTitle(getString(R.string.review_post))
        } else if (isEdit) {
            triggerScreenView("post_edit_screen")
            setTitle(getString(R.string.edit_post))
        } else {
            triggerScreenView("new_post_screen")
            setTitle(getString(R.string.post_update))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden/shown changes come through this call rather than resume, so the visibility flag
        // and title are updated here too.
        isScreenVisible = !hidden
        if (!hidden) setupActionBar()
    }

    /**
     * Forwards activity results to the event handler in Base Gallery.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All activity results, including gallery, camera and document picks, are passed to
        // BaseGallery. It turns them into attachments and reports back through attachmentListener.
        mBaseGallery?.handleOnActivityResult(requestCode, resultCode, data)

    }

    override fun onAddAttachment() {

    }

    override fun handleBack() {
        // The keyboard is hidden before the screen is finished, so it does not stay over the
        // previous screen.
        DisplayUtils.getInstance().hideKeyboard(view)
        if (activity != null) {
            finishCurrentFragment()
        }
    }

    /**
     * Callback for attachment onclick. A local video opens the video trim screen,
     * an image opens the full screen image preview.
     *
     * @param attachment attachment
     */
    override fun onAttachmentClick(attachment: Attachment) {
        // Nothing happens for an attachment without a URL.
        if (ObjectHelper.isEmpty(attachment) || ObjectHelper.isEmpty(attachment.attachmentUrl)) {
            return
        }
        // Local videos open the trim screen. Any other attachment opens the full-screen viewer
        // only if it is an image, so a remote video or a document tap does nothing.
        if (NetworkUtils.getInstance()
                .isNetworkUri(Uri.parse(attachment.attachmentUrl)) || !ObjectHelper.isSame(
                "video", attachment.attachmentType
            )
        ) {
            if (ObjectHelper.isSame(
                    "image",
                    attachment.attachmentType
                )
            ) {
                // The index is looked up in the gallery list so the viewer opens on the tapped
                // image. If the attachment is no longer in the list, -1 and no viewer is shown.
                val selectedIndex = mBaseGallery?.attachmentList?.indexOf(attachment) ?: -1
                if (selectedIndex > -1) {
                    showPreviewImage(mBaseGallery?.attachmentList, selectedIndex)
                }
            }

        } else {
            showPreviewVideo(attachment)
        }
    }

    /**
     * Function used to show video previews
     */
    private fun showPreviewVideo(attachment: Attachment) {
        // The path, asset id and current trim start and end are passed so the trim screen opens at
        // the previous selection. Request code 301 and this fragment are given as the result
        // target.
        val bundle = Bundle()
        bundle.putString("extra_video_path", attachment.attachmentUrl)
        bundle.putString("extra_asset_id", attachment.assetId)
        bundle.putInt("extra_video_start", attachment.videoTrimStartTime)
        bundle.putInt("extra_video_end", attachment.videoTrimEndTime)
        bundle.putBoolean("fromFeedFragment", true)
        FragmentUtils.getInstance().loadVideoTrimFragment(
            requireActivity(), bundle, true,
            this, 301
        )
    }

    /**
     * Function used to show image previews
     */
    private fun showPreviewImage(attachmentsList: List<Attachment>?, selectedIndex: Int) {
        // Every attachment's imageLoadingUrl goes into the viewer list, so the position must come
        // from the same list. The origin coordinates stay 0, 0 because coords is never filled.
        val urlList: MutableList<String> =
            ArrayList()
        if (attachmentsList == null) {
            return
        }
        for (attachment in attachmentsList) {
            urlList.add(attachment.imageLoadingUrl)
        }
        val coords = IntArray(2)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = urlList
        fullScreenImageDetails.position = selectedIndex
        fullScreenImageDetails.left = coords[0]
        fullScreenImageDetails.top = coords[1]
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)
        // Cast to Activity, so this needs the fragment to be attached to an activity context.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            FullScreenImageFragment::class.java, bundle, true, true
        )
    }

    /**
     * Callback from selected attachment view to remove an attachment when user clicks on
     * the attachment's cancel button.
     *
     * @param attachment attachment to be removed.
     */
    override fun onFileRemoved(attachment: Attachment) {
        // After removing the attachment, TogglePostEvent carries whether the list is now empty, so
        // the post button is re-evaluated. The attachment strip is hidden only once the last
        // attachment is gone.
        Logger.d("onFileRemoved $attachment")
        mBaseGallery?.let {
            it.attachmentList?.remove(attachment)
        }
        val isAttachmentEmpty: Boolean = ObjectHelper.isEmpty(mBaseGallery?.attachmentList)
        BusProvider.getInstance().post(TogglePostEvent(isAttachmentEmpty))
        if (isAttachmentEmpty) {
            binding.grpAttachment.visibility = View.GONE
        }
    }

    override fun onAttachmentClear() {
        Logger.d("onAttachmentClear")
        mBaseGallery?.let {
            it.attachmentList?.clear()
        }
        // Clearing always leaves the list empty, so true is posted directly and the strip is
        // hidden.
        BusProvider.getInstance().post(TogglePostEvent(true))
        binding.grpAttachment.visibility = View.GONE
    }

    /**
     * Gets the parcelled [Post] object to pre-populate fields when post is being edited.
     */
    private fun initializeBundle() {
        // Reads mode flags, the post, a post id and group extras from the arguments. With no
        // arguments the defaults stay: a new post, an empty Post and no group.
        val arguments = arguments
        if (arguments != null) {
            isEdit = arguments.getBoolean("is_edit")
            isReview = arguments.getBoolean("is_review")
            post = arguments.getParcelable("post")
            postId = arguments.getString("postId")
            fromPinnedFeedList = arguments.getBoolean("from_pin_feed_list")
            isPostContentEnabled = SpotHomeUtilsMemoryCache.getInstance().isSpotPostContentEnabled()
            // The group name is shown as the toolbar subtitle right away. setGroupTitle also adds
            // the dropdown and click handling if group selection is allowed.
            if (arguments.containsKey(EXTRA_GROUP_NAME)) {
                groupName = arguments.getString(EXTRA_GROUP_NAME, "")
                setGroupTitle(groupName)
            }
            // The group id goes to the gallery, which is why the gallery has to exist first.
            // Whether the group allows post content is fetched off the main thread and replaces
            // the spot-level value when it returns.
            if (arguments.containsKey(EXTRA_GROUP_ID)) {
                val groupId = arguments.getString(EXTRA_GROUP_ID, "")
                mBaseGallery?.groupId = groupId
                lifecycleScope.launch(ioContext) {
                    isPostContentEnabled = mViewModel.isGroupPostContentEnabled(groupId)
                }
            }
            if (arguments.containsKey(
                    EXTRA_SHOW_ONLY_IN_GROUP
                )
            ) {
                customTargeted = arguments.getBoolean(EXTRA_SHOW_ONLY_IN_GROUP, false)
            }
        }
        // An edit opened with only a post id fetches the post with the flag true. onFetchPost
        // applies a fetched post only when its event has isForce set.
        if (isEdit && post == null && ObjectHelper.isNotEmpty(postId)) {
            mViewModel.fetchPost(postId!!,true)
        }
    }

    /**
     * Initialize views.
     */
    private fun initializeViews() {
        // The root layout reports keyboard visibility, and the attachment view reports taps,
        // removals and clears back to this fragment.
        binding.rootView.setListener(this)
        binding.selectedAttachmentsView.setInteractionListener(this)
        binding.selectedAttachmentsView.attachmentsGroup.referencedIds = IntArray(1)
        binding.selectedAttachmentsView.addAttachmentPhotoIV.visibility = View.GONE
        binding.selectedAttachmentsView.divider.visibility = View.GONE
        // The editor loads its page from the web-app rich-text URL, with the app's debug flag. The
        // "bootstrap" call is sent right away, and the callback below answers the page's requests.
        binding.richText.apply {
            init(
                WebAppUtils.getInstance().richTextUrl(),
                BaseApplication.configDetails.isAppDebug
            )
            callJsSuccess(null, "receivedResponseFromNative", null, "bootstrap")
            callback = object : RichTextWebView.Callback {
                // Answers the editor's config request. Spot name, spot id and user id are
                // URL-encoded; the vanity URL, XSRF token name and CDN cookie are sent raw.
                // groupId is added only when a group is set.
                override fun onInitialConfig(uniqueId: Any?, methodName: String) {
                    val responseObj = JSONObject()
                    responseObj.put(
                        "cname",
                        WebAppUtils.getInstance()
                            .getURLEncodedString(
                                SpotHomeUtilsMemoryCache.getInstance().currentSpotName
                            )
                    )
                    responseObj.put(
                        "cid",
                        WebAppUtils.getInstance()
                            .getURLEncodedString(
                                SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                            )
                    )
                    responseObj.put(
                        "uid", WebAppUtils.getInstance().getURLEncodedString(
                            UserRepository.instance.currentUserId
                        )
                    )
                    responseObj.put("vanityURL", PreferenceManager.getTalkVanityUrl())
                    responseObj.put(
                        "XSRFTokenName", PreferenceManager
                            .getXSRFTokenName()
                    )
                    responseObj.put("Cloud-CDN-Cookie", PreferenceManager.getCdnCookie())

                    if (ObjectHelper.isNotEmpty(mBaseGallery?.groupId)) {
                        responseObj.put("groupId", mBaseGallery?.groupId)
                    }
                    callJsSuccess(responseObj, methodName, uniqueId)
                }

                override fun getXSRFToken(uniqueId: Any?, methodName: String) {
                    callJsSuccess(PreferenceManager.getXSRFToken(), methodName, uniqueId)
                }

                override fun getSpotDetails(uniqueId: Any?, methodName: String) {
                    val spot: Spot? = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
                    // The current spot's preferences are serialised with Gson and re-parsed into
                    // org.json, because callJsSuccess takes a JSONObject.
                    val preferences =
                        JSONObject(JsonParseUtils.getGson().toJson(spot?.preferences))
                    val responseObj = JSONObject()
                    responseObj.put("preferences", preferences)
                    callJsSuccess(responseObj, methodName, uniqueId)
                }

                // Both fields are replaced on every editor change; a missing "richText" becomes an
                // empty object and a missing "text" becomes "". A toggle event is sent only when
                // the text differs from the original post text, so in an unchanged edit the button
                // stays as it was.
                override fun onRichTextChange(response: JSONObject?, uniqueId: Any?, methodName: String) {
                    richTextFromEditor = response?.getJSONObject("richText") ?: JSONObject()
                    textFromEditor = response?.getString("text") ?: ""
                    if (textFromEditor != post?.text) {
                        BusProvider.getInstance().post(
                            TogglePostEvent(
                                ObjectHelper.isEmpty(
                                    mBaseGallery?.attachmentList
                                )
                            )
                        )
                    }
                }

                // A fetched post's text (inputFeedText) wins and is sent without rich text;
                // putting null removes the "richText" key. Otherwise the post's text and rich text
                // are sent, and the fields are seeded so an untouched edit still has content when
                // post is pressed.
                override fun getInitialRichText(uniqueId: Any?, methodName: String) {
                    val responseObj = JSONObject()
                    var richText: JSONObject? = null
                    if (ObjectHelper.isNotEmpty(inputFeedText)) {
                        responseObj.put("text", inputFeedText)
                    } else {
                        responseObj.put("text", post?.text)
                        textFromEditor = (post?.text ?: "")
                        val richTextData = post?.richText?.data
                        if (richTextData != null && ObjectHelper.isNotEmpty(richTextData)) {
                            richText = JSONObject(richTextData)
                            richTextFromEditor = richText
                        }
                    }
                    responseObj.put("richText", richText)
                    callJsSuccess(responseObj, methodName, uniqueId)

                    // The spinner is hidden only after the initial text is delivered, through
                    // runOnUIThread, so the editor is not shown half-filled.
                    runOnUIThread {
                        binding.pbRichText.visibility = View.GONE
                    }
                }

            }
        }
        // The content app list is only requested for new posts. The first argument tells the view
        // model whether this instance is a FeedCreateFragment.
        if (!isEdit && !isReview) {
            mViewModel.getWebAppList(this is FeedCreateFragment, isPostContentEnabled)
        }
    }

    /**
     * Set ui colors based on selected theme
     */
    private fun setUiThemeColor() {
        // Returns when the view is gone. Otherwise the five media buttons, the rich-text spinner
        // and the attachment strip background take the theme's primary and tertiary-light colors.
        if (view == null) return
        ColoriseUtil.coloriseImageView(
            binding.camera, AppTheme.getInstance(
                binding.camera.context
            ).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            binding.photo, AppTheme.getInstance(
                binding.photo.context
            ).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            binding.video, AppTheme.getInstance(
                binding.video.context
            ).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            binding.attachment, AppTheme.getInstance(
                binding.attachment.context
            ).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            binding.gifs, AppTheme.getInstance(
                binding.gifs.context
            ).primaryColor
        )
        binding.selectedAttachmentsView.setBgColor(
            AppTheme.getInstance(
                binding.selectedAttachmentsView.context
            ).tertiaryLightColor
        )
        ColoriseUtil.coloriseProgressDrawable(
            binding.pbRichText,
            AppTheme.getInstance(binding.pbRichText.context).primaryColor
        )
    }

    /**
     * Initialize Edit value using existing Post-list Data
     *
     * @param post post being edited
     */
    private fun setFeedFragmentForEdit(post: Post?) {
        // LINK posts keep their thumbnail in the attachments, so those are not copied into the
        // gallery. For other posts every attachment is added, and the first one sets the creation
        // type.
        if (post != null) {
            // Attachments of link posts are not taken over for editing
            if (!post.template.equals("LINK", ignoreCase = true)) {
                for (i in post.attachments.indices) {
                    mBaseGallery!!.attachmentList.add(post.attachments[i])
                }
            }
            if (ObjectHelper.isNotEmpty(mBaseGallery?.attachmentList)) {
                mBaseGallery?.handleFeedCreationType(mBaseGallery!!.attachmentList[0])
                // The cast expects the gallery list to be an ArrayList; another List type would
                // fail here.
                binding.selectedAttachmentsView.addAttachments(mBaseGallery!!.attachmentList as ArrayList<Attachment>)
                binding.selectedAttachmentsView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Initialize click listener for various attachments buttons
     */
    private fun initializeClickListeners() {
        binding.camera.setOnClickListener(this)
        binding.photo.setOnClickListener(this)
        binding.video.setOnClickListener(this)
        binding.attachment.setOnClickListener(this)
        binding.gifs.setOnClickListener(this)

    }

    /**
     * Set group title.
     *
     * @param subtitle subtitle
     */
    protected fun setGroupTitle(subtitle: String) {
        setSubtitle(subtitle)
        val toolbarSubtitleView = toolbarSubtitleView
        val tintedDrawable: Drawable? = ColoriseUtil.getTintedDrawable(
            resources, R.drawable.ic_down,
            AppTheme.getInstance(context).whiteTextColor
        )
        if (BaseApplication.configDetails.isEmbeddedMode) {
            if (!this.isEdit && enableGroupSelection()) {
                activityHelper.setToolbarSubtitle(
                    true,
                    subtitle, tintedDrawable
                )
            }
        }
        //  Set toolbarSubtitle
        if (toolbarSubtitleView != null) {
            // With selection allowed, the subtitle is always clickable, while the dropdown icon
            // appears only for new posts. onSubtitleClicked itself ignores clicks while editing.
            if (enableGroupSelection()) {
                if (!isEdit) {
                    toolbarSubtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        tintedDrawable,
                        null
                    )
                }
                toolbarSubtitleView.setOnClickListener { onSubtitleClicked() }
            }
        }
    }

    /**
     * Shows the group selection bottom sheet when the subtitle is clicked
     */
    internal fun onSubtitleClicked() {
        // A new bottom sheet is made on each click and handed the current group and flag. Its
        // reference is kept so changeGroup and dismissGroupBottomSheet can close it.
        if (!isEdit) {
            if (activity != null) {
                groupBottomSheetFragment = GroupBottomSheetFragment()
                groupBottomSheetFragment?.setSelectedGroupModel(selectedGroupModel)
                groupBottomSheetFragment?.setGroupSelected(isGroupSelected)
                groupBottomSheetFragment?.let {
                    val fragmentManager: FragmentManager =
                        requireActivity().getSupportFragmentManager()
                    it.show(fragmentManager, groupBottomSheetFragment?.getTag())
                }
            }
        }
    }

    /**
     * Whether the user may choose the target group
     */
    abstract fun enableGroupSelection(): Boolean

    /**
     * Opens the document picker upon clicking the attach document element in menu
     */
    private fun checkFileManagerPermAndStart() {
        // Returns when detached; otherwise asks the gallery to open its document picker.
        if (activity == null) return
        mBaseGallery?.startDocumentGallery()
    }

    /**
     * Scrolls the feed list to top shortly after posting, unless a post is being edited.
     */
    internal fun postDelayedEvents() {
        // The feed scroll happens 300 ms later and is skipped for edits. The runnable is dropped
        // if onStop runs first.
        notLeakyHandler.postDelayed(Runnable {
            if (!isEdit) {
                BusProvider.getInstance().post(ScrollFeedListToTop())
            }
        }, 300)
    }

    /**
     * This function is used to send the post content and attachments once embedly and content moderation api calls are completed
     */
    internal fun sendPostCreateRequest(isEdit: Boolean, isEmbedly: Boolean) {
        // Offline only shows an error. Text with moderation enabled goes to the moderation check,
        // whose outcome resumes in handleContentModResponse or displayContentModerationWarning.
        // Everything else, including attachment-only posts, is submitted directly.
        val textIsEmpty = isRichTextEmpty()
        val contentModerationEnabled =
            SpotHomeUtilsMemoryCache.getInstance().isContentModerationEnabled
        if (!NetworkUtils.getInstance()
                .isNetworkConnected
        ) showErrorMessage(R.string.no_internet_conn)
        else if (!textIsEmpty && contentModerationEnabled) {
            mViewModel.checkContentModeration(
                textFromEditor,
                UserRepository.instance.currentUserId,
                SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            )
        } else {
            postCreateRequestTask(isEdit, isEmbedly)
        }
    }

    /**
     * Function to check if there is mention present in richtext
     */
    internal fun isMentionPresent(): Boolean {
        // Walks the ops and answers from the first op whose insert is an object. For
        // [{"insert":"hi "},{"insert":{"mention":{}}}] it returns true; if the first embedded
        // object is not a mention, it returns false without looking further.
        if (ObjectHelper.isNotEmpty(richTextFromEditor) && richTextFromEditor.length() > 0) {
            val opsArray =
                richTextFromEditor.getJSONArray("ops") as JSONArray
            for (i in 0 until opsArray.length()) {
                val opsObj: JSONObject = opsArray.get(i) as JSONObject
                val insertObj = opsObj["insert"]
                if (insertObj is JSONObject) {
                    return insertObj.optJSONObject("mention") != null
                }
            }
        }
        return false
    }

    /**
     * Show change Group detail AlertDialog
     *
     * @param groupsModelSelected
     */
    internal fun showGroupChangeAlertDialog(groupsModelSelected: GroupsModel?) {
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tv_alert_title =
            dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tv_alert_message =
            dialogView.findViewById<SCTextView>(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(
            tv_alert_title, AppTheme.getInstance(
                tv_alert_title.context
            ).darkTextColor
        )
        val alertDialog =
            AlertDialog.Builder(requireActivity())
        alertDialog.setView(dialogView)
        tv_alert_title.text = getString(R.string.text_warning)
        tv_alert_message.text = getString(R.string.text_alert_message)
        alertDialog.setPositiveButton(
            R.string.ok
        ) { dialog, which -> changeGroup(groupsModelSelected, false) }
        alertDialog.setNegativeButton(
            R.string.cancel
        ) { dialog, which -> dialog.dismiss() }
        alertDialog.setCancelable(false)
        val dialog = alertDialog.create()
        dialog.show()
        // Button colors are set after show(), because getButton returns the buttons only once the
        // dialog exists.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(dialogView.context).greyTextColor)
    }

    /**
     * Applies the selected group, keeping the entered text.
     * Sets Group Name, GroupID, SubTitle
     *
     * @param selectedGroup
     */
    fun updateGroup(selectedGroup: GroupsModel?) {
        // The picker path keeps the text, unlike the confirmation dialog path, which clears it.
        changeGroup(selectedGroup, true)
    }

    /**
     * Closes or dismiss the Group Selection dialog
     */
    internal fun dismissGroupBottomSheet() {
        groupBottomSheetFragment?.dismiss()
    }

    /**
     * This function is used to toggle the post button between enable and disable
     * and gets triggered if there is any change in edit text
     */
    internal fun togglePostButton(status: TogglePostEvent) {
        runOnUIThread {
            // With empty text, the button is enabled only if attachments exist, and never while
            // any file is flagged infected. E.g. no text and 2 clean attachments gives true; text
            // with one infected file gives false.
            shouldEnablePostButton =
                if (isRichTextEmpty()) ObjectHelper.isNotEmpty(
                    mBaseGallery?.attachmentList
                ) else true
            shouldEnablePostButton =
                shouldEnablePostButton && mBaseGallery?.anyInfectedFilePresent() == false
            // The event can ask for all five gallery options to be fully visible and enabled
            // again.
            if (status.isShowAllOptions) {
                mBaseGallery?.setItemsAlpha(1.0f, 1.0f, 1.0f, 1.0f, 1.0f)
                mBaseGallery?.setItemsEnabled(true, true, true, true, true)
            }
            // The content app list is hidden as soon as the post becomes postable, and is not
            // shown again here when it stops being postable.
            if (binding.contentAppsList.visibility == View.VISIBLE && shouldEnablePostButton) {
                binding.contentAppsList.visibility = View.GONE
            }
            activity?.invalidateOptionsMenu()
        }
    }


    private fun isRichTextEmpty(): Boolean {
        // Empty when the object is empty, when "ops" is an empty array, or when all inserts
        // together are empty. E.g. {"ops":[{"insert":""}]} is empty. A missing "ops" also counts
        // as empty, because getAllInsert then returns "".
        var textIsEmpty = ObjectHelper.isEmpty(richTextFromEditor)
        if (!textIsEmpty) {
            val opsJsonArray = richTextFromEditor.optJSONArray("ops")
            if ((opsJsonArray != null && opsJsonArray.length() == 0) || ObjectHelper.isEmpty(
                    getAllInsert(opsJsonArray)
                )
            ) textIsEmpty = true
        }
        return textIsEmpty
    }

    /**
     * Joins every op's insert with getString. An embed object is added as its JSON text, so an
     * embed alone makes the result non-empty.
     */
    private fun getAllInsert(opsJsonArray: JSONArray?): String {
        var insertData: String = ""
        if (opsJsonArray != null) {
            for (i in 0 until opsJsonArray.length()) {
                val opsObj = opsJsonArray.getJSONObject(i)
                val insertObj: String = opsObj.getString("insert")
                insertData += insertObj
            }
        }
        return insertData
    }

    /**
     * This callback will be called when process of adding the post to the list is complete
     */
    internal fun onCreateNewPost() {
        // Dismisses the progress dialog on whichever fragment is current, since the user may
        // already have left this screen when the post is added.
        lifecycleScope.launch(mainContext) {
            val fragment: BaseFragment? =
                FragmentUtils.getInstance().getCurrentFragment(activity)
            fragment?.dismissProgressDialog()
        }
    }

    /**
     * Shows the keyboard for the given field
     *
     * @param editText to focus editing
     */
    internal fun showKeyboard(editText: EditText) {
        lifecycleScope.launch(mainContext) {
            ShowKeyboardTask(editText)()
        }
    }

    /**
     * Fills the screen with a fetched post for editing
     * @param fetchEvent
     */
    internal fun onFetchPost(fetchEvent: FetchPostByIdEvent) {
        lifecycleScope.launch(mainContext) {
            // Applied only while a composer is the current fragment. Inside, only forced events
            // with an attached activity turn the screen into edit mode for the fetched post.
            if (FragmentUtils.getInstance()
                    .getCurrentFragment(activity) is BaseFeedCreateFragment
            ) {
                SCLogsManager.getSCLogger().logDebug("fetchPost")
                val post: Post = fetchEvent.post
                if (activity != null && fetchEvent.isForce) {
                    this@BaseFeedCreateFragment.post = post
                    isEdit = true
                    // The button is disabled until the editor reports a change, so the fetched
                    // post can't be re-sent unchanged.
                    shouldEnablePostButton = false
                    activity?.invalidateOptionsMenu()
                    inputFeedText = post.text
                    // The gallery list is replaced only when the fetched post has attachments;
                    // otherwise the existing list stays. The first attachment then sets the
                    // creation type.
                    if (ObjectHelper.isNotEmpty(post.attachments)) {
                        mBaseGallery?.attachmentList = post.attachments
                    }
                    if (ObjectHelper.getSize(
                            mBaseGallery?.attachmentList
                        ) > 0
                    ) {
                        mBaseGallery?.handleFeedCreationType(mBaseGallery!!.attachmentList[0])
                    }
                }
            }
        }
    }

    /**
     * Init Giphy Selection on [GiphyMediaSelectedEvent]
     *
     * @param selectEvent
     */
    internal fun initGiphyShare(selectEvent: GiphyMediaSelectedEvent) {
        // Runs on the main context because it touches the binding and the gallery list.
        lifecycleScope.launch(mainContext) {
            handleGiphyShare(selectEvent)
        }
    }

    private fun handleGiphyShare(selectEvent: GiphyMediaSelectedEvent) {
        binding.contentAppsList.visibility = View.GONE
        val media = selectEvent.media
        val imagesObject = media.images
        if (context != null) {
            // Only the fixed-width rendition is used. If it is missing, nothing is added and the
            // content app list stays hidden.
            val ip: Image = imagesObject.fixedWidth ?: return
            val attachment = Attachment()
            attachment.attachmentType = "image"
            attachment.mimeType = "image/gif"
            attachment.attachmentUrl = ip.gifUrl ?: ""
            // The Giphy byte size is turned into a readable size string. Width and height are
            // stored as strings from the rendition.
            attachment.size = FileUtils.instance.getFileSizeString(ip.gifSize.toLong())
            attachment.setWidth(ip.width.toString())
            attachment.setHeight(ip.height.toString())
            mBaseGallery?.attachmentList?.add(attachment)
            // resetAdapter enables the post button and re-adds the whole list to the attachment
            // view.
            resetAdapter()
            mBaseGallery?.handleFeedCreationType(attachment)
        }
    }

    /**
     * Method to set Group Details like Group name, group ID and subtitle based on the selected group option
     */
    private fun changeGroup(selectedGroup: GroupsModel?, keepText: Boolean) {
        // A chosen group stores the model, the group flag and id. It is custom-targeted when the
        // group is not listed in the activity feed. null means "everyone": the flags and group id
        // are cleared and the everyone title is shown.
        if (selectedGroup != null) {
            selectedGroupModel = selectedGroup
            groupBottomSheetFragment?.dismiss()
            setIsGroup(true)
            setIsGroupCustomTargeted(!selectedGroup.isListInActivityFeed)
            setGroupTitle(selectedGroup.groupName)
            mBaseGallery?.groupId = selectedGroup.groupId
            groupName = selectedGroup.groupName
        } else {
            groupBottomSheetFragment?.dismiss()
            setIsGroup(false)
            setIsGroupCustomTargeted(false)
            selectedGroupModel = null
            mBaseGallery?.groupId = null
            setGroupTitle(resources.getString(R.string.to_everyone))
        }
        val requestParams = JSONObject()
        // When groupId is null, put removes the key, so the editor gets no groupId for "everyone".
        requestParams.put("groupId", mBaseGallery?.groupId)
        // For a discarding change, both text fields and the editor content are cleared by sending
        // an empty richText along with the group change.
        if (!keepText) {
            textFromEditor = ""
            richTextFromEditor = JSONObject()
            requestParams.put("richText", richTextFromEditor)
        }
        binding.richText.callJsSuccess(
            requestParams, "receivedResponseFromNative",

            null, "onGroupChanged"
        )
        // The sheet, if still referenced, is told the new group flag that setIsGroup may have
        // changed.
        groupBottomSheetFragment?.setGroupSelected(isGroupSelected)
    }

    /**
     * This function is used to decide whether the post is of action url/normal post based on embedly response
     * @param embedlyInfo embedly response info model
     */
    internal fun onEmbedlyDetailReceived(embedlyInfo: EmbedlyInfo) {
        // Three outcomes. No title, description or thumbnail means a normal post. A thumbnail
        // without width or height is downloaded first, and loadImageToGetDimen finishes the post.
        // Otherwise the link card is filled and sent right away.
        runOnUIThread {
            val attachmentExtra: Attachment = Attachment()
            val templateData: TemplateData = TemplateData()
            if (ObjectHelper.isEmpty(embedlyInfo.title)
                && ObjectHelper.isEmpty(embedlyInfo.description)
                && ObjectHelper.isEmpty(embedlyInfo.thumbnail_url)
            ) {
                SCLogsManager.getSCLogger()
                    .logInfo("No title, description and thumbnail url, So normal post")
                postDelayedEvents()
                sendPostCreateRequest(isEdit, true)
                return@runOnUIThread
            }
            var isImageDownloading = false
            if (ObjectHelper.isNotEmpty(embedlyInfo.thumbnail_url)) {
                attachmentExtra.attachmentUrl = (embedlyInfo.thumbnail_url)
                attachmentExtra.attachmentType = ("image")
                //If there is no width,height then pick it from the image present in the url
                // or placeholder icon will be taken as width and height to be set with placeholder.
                if (ObjectHelper.isEmpty(embedlyInfo.height) || ObjectHelper.isEmpty(embedlyInfo.width)) {
                    // Marks the async path. The template fill and submission below are skipped,
                    // because setEmbedlyData does both once the image size is known.
                    isImageDownloading = true
                    loadImageToGetDimen(embedlyInfo, attachmentExtra, templateData)
                }
                if (!isImageDownloading) {
                    SCLogsManager.getSCLogger()
                        .logInfo("Embedly gave width and height for thumbnail url. isImageDownloading false")
                    attachmentExtra.setWidth(embedlyInfo.width)
                    attachmentExtra.setHeight(embedlyInfo.height)
                    val attachmentList = ArrayList<Attachment>()
                    attachmentList.add(attachmentExtra)
                    postCreateRequest.attachments = (attachmentList)
                }
            }
            if (!isImageDownloading) {
                if (ObjectHelper.isNotEmpty(embedlyInfo.title)) templateData.title =
                    (embedlyInfo.title)
                if (ObjectHelper.isNotEmpty(embedlyInfo.description)) templateData.description =
                    (embedlyInfo.description)
                if (ObjectHelper.isNotEmpty(embedlyInfo.provider_url)) templateData.providerUrl =
                    (embedlyInfo.provider_url)
                if (ObjectHelper.isNotEmpty(embedlyInfo.url)) templateData.link =
                    (embedlyInfo.url)
                if (ObjectHelper.isNotEmpty(embedlyInfo.type)) templateData.type =
                    (embedlyInfo.type)
                if (ObjectHelper.isNotEmpty(embedlyInfo.raw_link)) templateData.rawLink =
                    (embedlyInfo.raw_link)
                if (ObjectHelper.isNotEmpty(embedlyInfo.html)) templateData.html =
                    (embedlyInfo.html)
                // A link post gets template "LINK". The title, description, provider url, link,
                // type, raw link and html are copied only when non-empty.
                postCreateRequest.template = ("LINK")
                postCreateRequest.templateData = (templateData)
            }
            if (!isImageDownloading) {
                postDelayedEvents()
                sendPostCreateRequest(isEdit, true)
            }
        }
    }

    /**
     * Function to load the embedly image into glide & determine its height and width
     * @param embedlyInfo embedly response info model
     * @param attachmentExtra attachment with attachment type image
     * @param templateData template type matching backend response format
     */
    private fun loadImageToGetDimen(
        embedlyInfo: EmbedlyInfo,
        attachmentExtra: Attachment,
        templateData: TemplateData
    ) {
        // The thumbnail is decoded as a bitmap with the memory cache skipped, only to read its
        // size. Success goes to the target below.
        GlideApp.with(
            requireActivity()
        ).asBitmap().skipMemoryCache(true)
            .load(embedlyInfo.thumbnail_url)
            .error(R.drawable.imageplaceholder)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // When the thumbnail can't be loaded, the empty image url is used instead
                    notLeakyHandler.post {
                        attachmentExtra.attachmentUrl = ("https://cdn.example/no_image.jpg")
                        GlideApp.with(requireActivity()).asBitmap()
                            .skipMemoryCache(true).load(attachmentExtra.attachmentUrl)
                            .error(R.drawable.imageplaceholder)
                            .into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    setEmbedlyData(
                                        embedlyInfo,
                                        attachmentExtra,
                                        templateData,
                                        resource.width,
                                        resource.height
                                    )
                                }
                            })
                    }
                    // Returning false lets Glide carry on with its normal failure handling; the
                    // fallback runs separately through the handler.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(object : SimpleTarget<Bitmap?>() {
                // The decoded bitmap's pixel size becomes the attachment's width and height, e.g.
                // a 640x360 thumbnail gives "640" and "360".
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    setEmbedlyData(
                        embedlyInfo,
                        attachmentExtra,
                        templateData,
                        resource.width,
                        resource.height
                    )
                }
            })
    }

    /**
     * Function to create post's payload with image url & its dimensions & post type
     * @param embedlyInfo embedly response info model
     * @param attachmentExtra attachment with attachment type image
     * @param templateData template type matching backend response format
     */
    internal fun setEmbedlyData(
        embedlyInfo: EmbedlyInfo,
        attachmentExtra: Attachment,
        templateData: TemplateData,
        width: Int,
        height: Int
    ) {
        // The measured size is written back into embedlyInfo as strings, then copied to the
        // attachment. The link request gets that single attachment, replacing any earlier list.
        embedlyInfo.width = width.toString()
        embedlyInfo.height = height.toString()
        attachmentExtra.setWidth(embedlyInfo.width)
        attachmentExtra.setHeight(embedlyInfo.height)
        val attachmentList = ArrayList<Attachment>()
        attachmentList.add(attachmentExtra)
        postCreateRequest.attachments = (attachmentList)
        if (ObjectHelper.isNotEmpty(embedlyInfo.title)) templateData.title = (embedlyInfo.title)
        if (ObjectHelper.isNotEmpty(embedlyInfo.description)) templateData.description =
            (embedlyInfo.description)
        if (ObjectHelper.isNotEmpty(embedlyInfo.provider_url)) templateData.providerUrl =
            (embedlyInfo.provider_url)
        if (ObjectHelper.isNotEmpty(embedlyInfo.url)) templateData.link = (embedlyInfo.url)
        if (ObjectHelper.isNotEmpty(embedlyInfo.type)) templateData.type = (embedlyInfo.type)
        if (ObjectHelper.isNotEmpty(embedlyInfo.raw_link)) templateData.rawLink =
            (embedlyInfo.raw_link)
        if (ObjectHelper.isNotEmpty(embedlyInfo.html)) templateData.html = (embedlyInfo.html)
        postCreateRequest.template = ("LINK")
        postCreateRequest.templateData = (templateData)
        // This is the end of the async thumbnail path: scroll, then submit with isEmbedly true.
        postDelayedEvents()
        sendPostCreateRequest(isEdit, true)
    }

    /**
     * Refreshes the selected attachments view
     */
    private fun resetAdapter() {
        if (activity == null) return
        // Enables the post button without checking text or infected files, since an attachment was
        // just added.
        shouldEnablePostButton = true
        activity?.invalidateOptionsMenu()
        if (mBaseGallery != null && mBaseGallery!!.attachmentList != null) {
            if (ObjectHelper.isNotEmpty(mBaseGallery!!.attachmentList)) {
                binding.grpAttachment.visibility = View.VISIBLE
            }
            // The full list is handed over again; the cast expects an ArrayList.
            binding.selectedAttachmentsView.addAttachments(mBaseGallery!!.attachmentList as ArrayList<Attachment>)
        }
        SCLogsManager.getSCLogger()
            .logDebug("Reset mBaseGallery.adapter is called:  " + mBaseGallery?.attachmentList)
    }

    /**
     * Function to prepare the payload required for post creation
     * @param isEdit whether post has been edited
     * @param isEmbedly whether the post comes from the embedly flow
     */
    private fun postCreateRequestTask(isEdit: Boolean, isEmbedly: Boolean) {
        // A missing gallery counts as no attachments. Text-only posts carry group selection state;
        // posts with attachments go through the attachment path with the list itself.
        val attachments = mBaseGallery?.attachmentList
            ?: ArrayList()
        if (ObjectHelper.isEmpty(attachments)) {
            mViewModel.createPostWithoutAttachment(
                postCreateRequest,
                mBaseGallery?.groupId, post, isEdit, isEmbedly, isGroupSelected
            )
        } else {
            mViewModel.createPostWithAttachment(
                isEdit, attachments, postCreateRequest, post,
                mBaseGallery?.groupId
            )
        }
        // Runs after either path, so the post is added to the local list with its group, targeting
        // and name without waiting for the create call.
        mViewModel.addPostToList(
            isEdit, postCreateRequest, post,
            mBaseGallery?.groupId, customTargeted, groupName
        )
    }

    /**
     * Starts the attachment upload service after a short delay
     * @param fileUploaderModel feed creation request with post content & attachment details
     */
    internal fun uploadAttachments(fileUploaderModel: FileUploaderModel) {
        // The upload service starts 500 ms later with the uploader model and a post type extra.
        // activity?.startService skips the start if the fragment has been detached.
        notLeakyHandler.postDelayed(Runnable {
            val service =
                Intent(requireActivity(), UploadAttachmentService::class.java)
            service.action = "action_start_upload"
            service.putExtra("com.evmemex.talk.extra_post_create_request", fileUploaderModel)
            service.putExtra("com.evmemex.talk.extra_post_type", "post_activity")
            activity?.startService(service)
        }, 500)
    }

    /**
     * Applies whether the post targets a group; changeGroup calls it before updating the title.
     */
    abstract fun setIsGroup(isGroup: Boolean)
    abstract fun displayInFeed(post: Post?)

    override fun onEmbedlyCardRemoved() {}


    /**
     * Created with the fragment, before onCreate registers it on the gallery. A single result is
     * wrapped in a one-item list so both callbacks share one path.
     */
    private val attachmentListener = object : BaseGallery.OnAttachmentProcessListener {
        override fun onComplete(attachment: Attachment?) {
            if (attachment != null) {
                val list = ArrayList<Attachment>()
                list.add(attachment)
                onComplete(list)
            }
        }

        // A null list is ignored. A non-empty one shows the attachment strip, and either is added
        // to the attachment view.
        override fun onComplete(attachments: MutableList<Attachment>?) {
            attachments?.let {
                if (ObjectHelper.isNotEmpty(attachments)) {
                    binding.grpAttachment.visibility = View.VISIBLE
                }

                binding.selectedAttachmentsView.addAttachments(attachments as ArrayList<Attachment>)
            }
        }

    }

    companion object {
        /**
         * FILE_PATH keys the camera path in the saved state. The EXTRA_ keys are the argument
         * names initializeBundle reads for targeting and group.
         */
        const val FILE_PATH: String = "FILE_PATH"
        const val BUNDLE_GROUP_CAN_POST_CONTENT: String = "BUNDLE_GROUP_CAN_POST_CONTENT"
        const val CONTENT_CREATION_REQUEST_CODE: Int = 6666
        const val EXTRA_SHOW_ONLY_IN_GROUP: String = "extra_show_only_in_group"
        const val EXTRA_GROUP_ID: String = "extra_group_id"
        const val EXTRA_GROUP_NAME: String = "extra_group_name"
    }
}
