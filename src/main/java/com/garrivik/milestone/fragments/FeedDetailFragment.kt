/*
 * Shows one post with its comments, or the comments of a task identified by caseId and processId,
 * and keeps a local comment list in step with server events. getBundleArgs reads the arguments
 * during onCreateView. onViewCreated then loads task comments, loads comments for a post passed in
 * the arguments, or first fetches the post by id under a 60-second timeout. View model events from
 * subscribeChannel are collected by FeedDetailEventCollector, which is given this fragment;
 * several handlers hand work to small Thread subclasses that hold weak references and post their
 * list changes back to the UI thread. mCommentList is the shared state: top-level comments in
 * display order, each carrying its replies, changed in place and handed to FeedDetailAdapter after
 * every change. A comment the user sends is shown at once through createLocalComment, and the
 * server's echo of the user's own comment marks the matching entry as uploaded.
 */
package com.garrivik.milestone.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.CancelNotificationEvent
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.GetCommentListEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.ReactCommentEvent
import com.garrivik.milestone.events.ReactPostDetailEvent
import com.garrivik.milestone.events.SelectFeedTabEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.home.feed.detail.FeedDetailViewModel
import com.garrivik.milestone.home.feed.detail.FeedDetailViewModelFactory
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.PollAnswerOption
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.ObjectHelper.getSize
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CreateCommentParams
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.nguyenhoanglam.imagepicker.model.Asset
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import kotlin.io.use
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen for one post and its comments. Most event handlers return at once when the screen was
 * opened from the approval feed.
 *
 * Detail screen for a single post and its comments. It receives adapter callbacks, comment input
 * and back presses.
 */
@Suppress("RedundantLambdaArrow")
class FeedDetailFragment : BaseFragment(), View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {

    /**
     * Created lazily on first access, which happens in getBundleArgs during onCreateView. The
     * factory reads the "post" argument, the current user's id and name, and the current spot id;
     * the spot id is forced with !!, so the cache must hold one before this property is first
     * read.
     */
    internal val mViewModel by viewModels<FeedDetailViewModel> {
        FeedDetailViewModelFactory(
            FeedApiService.getInstance(),
            SearchService.getInstance(),
            arguments?.getParcelable("post"),
            UserRepository.instance.currentUserId,
            UserRepository.instance.getCurrentUserName(),
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId!!,
            GroupFeedRepository.getInstance(coroutineContextProvider),
            coroutineContextProvider
        )
    }
    /**
     * DataBinding object
     */
    internal lateinit var binding: FragmentFeedDetailBinding
    /**
     * Id of the post against which comments would be listed
     */
    private var postId: String? = null
    /**
     * These three views are looked up in onViewCreated and later used with !! by
     * toggleProgressBar, toggleFailureContainer, fetchPost and the timeout runnable, so none of
     * those may run before the view exists.
     */
    private var progressBarContainer: LinearLayout? = null
    private var failureButtonContainer: LinearLayout? = null
    private var failureText: SCTextView? = null
    /**
     * Zero-based page of comments to request. Page 0 clears the list when its result arrives, and
     * higher pages are prepended above what is shown. showPreviousComment increments it;
     * onFetchPost resets it to 0.
     */
    internal var currentPage = 0
    /**
     * Adapter showing the post and its comments.
     */
    internal var feedDetailAdapter: FeedDetailAdapter? = null
    /**
     * This gets a Saved Comment List and is a member of this Class. The delete handler changes
     * this list in place and passes it to the adapter after each change.
     */
    internal var mCommentList: MutableList<Comment> = ArrayList()
    /**
     * Compared with "from_task" to switch to task comments, and with "from_search" to always
     * refetch the post and to skip the timeout, progress bar and failure views.
     */
    private var fromWhere: String? = null
    /**
     * Both flags start true but are overwritten by getBoolean with a false default whenever
     * arguments exist, so a missing key turns them off. The task adapter and showHideCommentView
     * read them only on the task path.
     */
    private var enableCreateComment = true
    private var enableReaction = true
    /**
     * This variable is used to store case id
     */
    private var caseId: String? = null
    /**
     * Paired with caseId to identify a task; fetchComment and postTaskComment force both with !!
     * when there is no post, so a task screen needs both arguments.
     */
    private var processId: String? = null
    /**
     * Dismissed and cleared in onDestroyView so no menu outlives its view.
     */
    private var popup: PopupMenu? = null
    /**
     * Comment passed in the "comment" argument; createComment copies its timestamps while it is
     * set, and both post methods clear it after handing the comment off.
     */
    private var editComment: Comment? = null
    /**
     * Set by shareImage for the running keyboard-image download; onDestroyView cancels it and
     * drops the reference.
     */
    private var downloader: DownloadFileFromURL? = null
    /**
     * This is used for checking weather feed is approval feed or not
     */
    private var isFromApprovalFeed = false
    /**
     * Read from "IS_TAP_ON_COMMENTS"; once the first comment page is applied, the input gets focus
     * and the list scrolls to its last row.
     */
    private var isFromComments = false
    /**
     * Handler and runnable behind the 60-second fetch timeout. Both are created lazily by
     * startTimer and set back to null by stopTimer, so the next start builds fresh ones.
     */
    private var timerHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Callback handed to the attachment bottom sheet.
     */
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null
    /**
     * After a page of comments is applied, isFromReadMore scrolls near the end once and then
     * resets itself, while isFromMoreComment scrolls to row 1.
     */
    private var isFromMoreComment = false
    private var isFromReadMore = false
    /**
     * When true, back rebuilds SpotHomeFragment, onCreateView sets the refresh preference,
     * onDestroyView posts SelectFeedTabEvent, and a fetched post is offered to the cached post
     * lists.
     */
    private var fromnotification: Boolean = false
    /**
     * Set to an empty string when the "comment_id" key is absent, because FetchCommentThread reads
     * it with !! to find the comment to scroll to.
     */
    private var commentIdFromAlerts: String? = null
    /**
     * -2 is the "not set" default from getInt. A value of 1 scrolls to the last row and any other
     * value to the second-to-last, but only while isFromReadMore is true.
     */
    private var intialScrollPosition: Int = 0
    private var fromDeeplink: Boolean = false
    private var channelId: String? = null
    /**
     * This is a comment to be deleted by user post API call has been made
     */
    private var reportComment: Comment? = null
    /**
     * This is open when comment report dialog is open
     */
    private var isReportComment = false
    /**
     * When fromReply is true, replyToComment must be present: after comments load, the input is
     * focused with a mention of its author and it is read with !!.
     */
    private var replyToComment: Comment? = null
    private var fromReply: Boolean = false
    /**
     * This gets a Saved PostObject and is a member of this Class.
     */
    internal var mPost: Post? = null
    /**
     * Passed to every FeedDetailAdapter built here; it may still be null when the adapter is
     * created, since getGroupData is only requested shortly before.
     */
    internal var groups: Groups? = null

    /**
     * Subscribing here rather than in onCreateView ties collection to the fragment's lifecycle,
     * not the view's, so it survives view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
    }

    /**
     * launchWhenStarted suspends collection while the fragment is below STARTED, so events wait in
     * the channel until then. consumeAsFlow can be collected only once, which is why this runs
     * only from onCreate.
     */
    private fun subscribeEvents() {
        lifecycleScope.launchWhenStarted {
            withContext(coroutineContextProvider.main) {
                mViewModel.subscribeChannel.consumeAsFlow().collect(FeedDetailEventCollector(this@FeedDetailFragment))
            }
        }
    }

    /**
     * Dismisses the progress dialog opened by checkContentModerationAndPost. On a warning the user
     * either continues, which hands the returned signature to the comment view, or chooses edit,
     * which leaves the draft in place and refreshes the options menu. Without a warning the
     * signature is used at once.
     */
    internal fun handleContentModResponse(model: ContentModerationModel) {
        dismissProgressDialog()
        if (model.warning) {
            SCLogsManager.getSCLogger().logDebug("Showing content moderation dialog | ${model.warningMessage}")
            DialogUtils.getInstance().showDialog(
                getString(R.string.attention),
                model.warningMessage ?: getString(R.string.cm_warning_msg),
                Pair(R.string.continue_posting) { binding.createCommentView.addOrEditComment(model.signature) },
                Pair(R.string.edit) {
                    SCLogsManager.getSCLogger().logDebug("User choose to edit comment/reply before posting based on content moderation api response")
                    activity?.invalidateOptionsMenu()
                },
                context = requireContext()
            )
        } else {
            binding.createCommentView.addOrEditComment(model.signature)
        }
    }

    /**
     * A screen opened from a notification detaches and reattaches SpotHomeFragment before closing,
     * which makes that fragment rebuild its view. commit is asynchronous, so the rebuild happens
     * after this method returns.
     */
    override fun handleBack() {
        if (fromnotification) {
            if (activity != null) {
                val mainFragment: SpotHomeFragment? =
                    requireActivity().supportFragmentManager.findFragmentByTag("SpotHomeFragment") as SpotHomeFragment?
                mainFragment?.let {
                    val ft: FragmentTransaction =
                        requireActivity().supportFragmentManager.beginTransaction()
                    ft.detach(it)
                    ft.attach(it)
                    ft.commit()
                }
            }
        }
        finishCurrentFragment()
    }

    /**
     * Runs on each onCreateView, so every value is read again from the arguments each time the
     * view is recreated. getBoolean falls back to false and getInt to -2 when a key is missing.
     * The first access to mViewModel here also creates the view model.
     */
    private fun getBundleArgs() {
        val bundle = arguments
        if (bundle != null) {
            enableCreateComment = bundle.getBoolean("enable_create_comment")
            enableReaction = bundle.getBoolean("enable_reaction")
            caseId = bundle.getString("caseId")
            processId = bundle.getString("processId")
            postId = bundle.getString("post_id")
            channelId = bundle.getString("channel_id")
            mPost = bundle.getParcelable("post")
            mViewModel.getGroupData()
            fromWhere = bundle.getString("from_where")
            editComment = bundle.getParcelable("comment")
            // A post whose template is "approval" in any letter case marks the approval feed,
            // which makes most event handlers return at once; without a post the flag is false.
            isFromApprovalFeed = "APPROVAL".equals(mPost?.template, ignoreCase = true)
            isFromComments = bundle.getBoolean("IS_TAP_ON_COMMENTS", false)
            fromnotification = bundle.getBoolean("from_notification", false)
            commentIdFromAlerts = if (bundle.containsKey("comment_id")) {
                bundle.getString("comment_id")
            } else {
                ""
            }
            intialScrollPosition = bundle.getInt("index", -2)
            isFromReadMore = bundle.getBoolean("IS_FROM_READ_MORE", false)
            isFromMoreComment = bundle.getBoolean("IS_FROM_MORE_COMMENT", false)
            fromDeeplink = bundle.getBoolean("from_deeplink")
            fromReply = bundle.getBoolean("IS_FROM_REPLY")
            replyToComment = bundle.getParcelable("REPLY_TO_COMMENT_ID")

            // The view model keeps its own copies of the task ids for its task requests.
            mViewModel.caseId = caseId
            mViewModel.processId = processId
        }
    }

    /**
     * Registers this fragment as the bottom-sheet callback and reads the arguments before
     * inflating. Adjust-resize keeps the comment input above the soft keyboard.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        SCLogsManager.getSCLogger().logInfo("Loading feedDetail page: ")
        bottomSheetCustomCallbacks = this
        getBundleArgs()

        if (fromnotification) {
            PreferenceManager.setRefresh(true)
        }

        // Inflate the layout for this fragment
        binding = FragmentFeedDetailBinding.inflate(inflater, container, false)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupActionBar()
        return binding.root
    }

    /**
     * The context check guards the work below, which needs a live context.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context == null) {
            return
        }

        // Clears any pending notification for this post once the screen is visible.
        postId?.let { postId ->
            BusProvider.getInstance().post(CancelNotificationEvent(postId))
        }

        binding.rvFeedDetail.layoutManager = LinearLayoutManager(activity)

        // Without an item animator, the payload updates and range inserts used throughout change
        // rows without animation.
        binding.rvFeedDetail.itemAnimator = null

        // An adapter exists up front only when a post was passed in. Otherwise
        // setupTaskCommentAdapter, onFetchPost or FetchCommentThread creates it later.
        if (mPost != null) {
            mPost?.apply {
                feedDetailAdapter =
                    FeedDetailAdapter(
                        this,
                        groups,
                        requireContext(),
                        coroutineContextProvider
                    ).apply {
                        setClickListener(adapterClickListener)
                    }
                binding.rvFeedDetail.adapter = feedDetailAdapter
            }
        }

        progressBarContainer = view.findViewById(R.id.feed_detail_progress_bar_container)
        binding.feedDetailProgressBarContainer.backgroundTintList = ContextCompat.getColorStateList(binding.feedDetailProgressBarContainer.context, R.color.th_primary)

        failureButtonContainer = view.findViewById(R.id.fetch_post_failure_button_container)
        failureText = view.findViewById(R.id.fetch_post_failure_text)
        ColoriseUtil.coloriseText(failureText, AppTheme.getInstance(context).darkTextColor)
        ColoriseUtil.coloriseProgressDrawable(
            binding.feedDetailProgressBar,
            AppTheme.getInstance(context).primaryDarkColor
        )

        binding.fetchPostFailureTryAgain.setOnClickListener(this)
        binding.createCommentView.setCreateCommentInteractionListener(this)

        showHideCommentView()

        // Three start paths. Task screens build the task adapter and load comments. A passed-in
        // post that did not come from search loads its comments directly. Everything else,
        // including search results that carry a post, fetches the post by postId first.
        if (isFromTask()) {
            setupTaskCommentAdapter()
            fetchComment()
        } else if (!ObjectHelper.isSame("from_search", fromWhere) && mPost != null) {
            mPost?.let {
                SCLogsManager.getSCLogger().logDebug("FeedDetailFragment comment", it.id)
            }
            fetchComment()
        } else {
            SCLogsManager.getSCLogger().logDebug("FeedDetailFragment ", "from api")
            fetchPost(true)
        }
    }

    /**
     * The title is set again on resume because another screen may have changed it while this one
     * was paused.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * Task screens are titled "comments" and every other screen "details"; nothing happens while
     * detached.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        if (activity != null) {
            if (isFromTask()) {
                setTitle(getString(R.string.comments))
            } else {
                setTitle(getString(R.string.details))
            }
        }
    }


    /**
     * Requests the next older page. Example: after page 0 loaded ten comments, a tap sets
     * currentPage to 1, and fetchComment passes mCommentList[0].id, the oldest shown, as the
     * cursor.
     */
    private val adapterClickListener : FeedDetailAdapter.OnClickListener = object : FeedDetailAdapter.OnClickListener{
        override fun showPreviousComment() {
            currentPage++
            fetchComment()
        }
    }

    companion object {
        /**
         * Matches ids ignoring letter case. It returns false for a null id or an empty or null
         * list, so such comments are always treated as new. Both reply-adding paths use it to
         * avoid adding a reply twice.
         */
        private fun isCommentAlreadyInList(
            newComment: Comment?,
            commentList: List<Comment>?,
        ): Boolean {
            if (newComment?.id != null && !commentList.isNullOrEmpty()) {
                for (i in commentList.indices) {
                    if (newComment.id.equals(commentList[i].id, ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * The keyboard is hidden before the fragment leaves the screen.
     */
    override fun onPause() {
        DisplayUtils.getInstance().hideKeyboard(binding.createCommentView)
        super.onPause()
    }



    /**
     * Post a comment
     *
     * @param params details of the comment to post or edit
     */
    private fun postComment(params: CreateCommentParams) {
        // The post's modified time is bumped and saved even if the send then fails.
        try {
            SCLogsManager.getSCLogger().logInfo("On Post comment clicked: ")
            var schemaVersion: Int = 0
            if (mPost != null) {
                mPost!!.modifiedAt = Date()
                updateLastModifiedDate(mPost)
            }
            // In review mode, the schema version of the comment being reviewed is looked up by id;
            // 0 means not found or version 0.
            if(params.isForReview) {
                val commentId = binding.createCommentView.commentId
                schemaVersion = mCommentList.firstOrNull { comment ->
                    comment.id == commentId}?.schemaVersion?:0
            }
            // The edit call is used for a plain edit, or for a review of a comment whose schema
            // version is above 0. Example: isEdit and isForReview with a found version of 2 edits;
            // a version of 0 adds a new comment that carries the existing comment id.
            if ((params.isEdit && !params.isForReview) || (schemaVersion > 0)) {
                mViewModel.editComment(binding.createCommentView.commentId,
                    params.parentId, getCommentText(), getCommentAttachments().toMutableList(),
                    getTemplateData(), true, params.isForReview, params.contentModerationSignature, params.createdTime)
            } else {
                mViewModel.addComment(params.parentId, getCommentText().trim(),
                    getCommentAttachments().toMutableList(),getTemplateData(), params.isForReview,
                    binding.createCommentView.commentId, params.contentModerationSignature, params.createdTime)
            }
            // The draft is cleared right after the request is handed to the view model, before any
            // server answer.
            binding.createCommentView.clearView()
            mPost!!.isUserCommented = true
            editComment = null
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
    }

    /**
     * Task counterpart of postComment; it only separates edits from new comments and has no review
     * step. Failures are logged as warnings.
     */
    private fun postTaskComment(params: CreateCommentParams) {
        try {
            if (params.isEdit) {
                mViewModel.editTaskComment(binding.createCommentView.commentId,
                    params.parentId, caseId, params.parentId, getCommentText(),
                    getCommentAttachments().toMutableList(), getTemplateData(), true, params.contentModerationSignature)
            } else {
                mViewModel.addTaskComment(params.parentId, caseId!!, processId!!,
                    getCommentText().trim(), getCommentAttachments().toMutableList(),
                    getTemplateData(), params.contentModerationSignature)
            }
            binding.createCommentView.clearView()
            editComment = null
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
    }

    /**
     * Runs in lifecycleScope, so the request is dropped once the fragment is destroyed. The cursor
     * is the oldest shown comment, and it is sent only for pages after the first. Without a post,
     * the task ids are forced with !!.
     */
    fun fetchComment() {
        lifecycleScope.launch {
            var lastCommentId : String? = null
            if(currentPage > 0 && !ObjectHelper.isEmpty(mCommentList)) {
                lastCommentId = mCommentList.get(0).id
            }
            if (mPost != null) {
                mViewModel.fetchComment(mPost!!.id, currentPage, lastCommentId)
            } else {
                mViewModel.fetchTaskComment(caseId!!, processId!!, currentPage, lastCommentId)
            }
        }
    }

    /**
     * An empty parent id is ignored; startId is passed through even when null.
     */
    fun fetchCommentReply(parentId: String?, startId: String?) {
        if (!ObjectHelper.isEmpty(parentId)) {
            mViewModel.fetchCommentReply(startId, parentId!!)
        }
    }

    /**
     * Without a post, the input is shown only on a task screen whose create-comment flag is on.
     * With a post, the check runs on the io context and its result is applied on main, only if the
     * fragment is still added.
     */
    private fun showHideCommentView() {
        if (mPost == null) {
            if (isFromTask()) {
                if (enableCreateComment) {
                    binding.createCommentView.visibility = View.VISIBLE
                } else {
                    binding.createCommentView.visibility = View.GONE
                }
            } else {
                binding.createCommentView.visibility = View.GONE
            }
        }else{
            lifecycleScope.launch(coroutineContextProvider.io) {
                var isEnabled = FeedUtils.getInstance().isCommentEnableDisable(mPost)
                withContext(coroutineContextProvider.main) {
                    if (isAdded) {
                        setCommentViewVisibility(isEnabled)
                    }
                }
            }
        }
    }

    // Wrap mentioned user names in user markup tags carrying their IDs
    private fun convertToFormattedString(metaInfoList : List<UserNameMetaInfo>?, orginalText : String) : String {
        // Returns the original text when there are no mentions or when any outer step throws.
        var spannableString : String = orginalText
        try {
            val builder = StringBuilder()
            var currentPos = 0
            // Spans must come in ascending, non-overlapping order, since each plain portion is
            // taken from currentPos up to the next start. A span that breaks this makes substring
            // throw, and only that span is logged and skipped.
            if (!metaInfoList.isNullOrEmpty()) {
                metaInfoList.forEach {
                    try {
                        val startPos = it.start
                        val endPos = it.end
                        val userId = it.userId
                        val userName = it.name
                        // The span end is inclusive, hence end + 1. Example: "Hi Ann!" with a span
                        // from 3 to 5 named "Ann" appends "Hi ", then the tagged "Ann", sets
                        // currentPos to 6, and the trailing "!" is appended after the loop.
                        val strPortion = orginalText.substring(startPos, endPos + 1)
                        if (startPos != 0 && currentPos == 0) {
                            val plainPortion = orginalText.substring(0, startPos)
                            builder.append(plainPortion)
                            currentPos = startPos
                        } else {
                            val plainPortion = orginalText.substring(currentPos, startPos)
                            builder.append(plainPortion)
                        }
                        // When the name does not match the text in the span, nothing is appended
                        // and currentPos stays put, so the span's text is copied untagged by the
                        // next plain portion or the tail.
                        val word = userName.compareTo(strPortion)
                        if (word == 0) {
                            builder.append("<__sc_user__ id=\"" + userId + "\">" + userName + "</__sc_user__>")
                            currentPos = endPos + 1
                        }
                    } catch (exception: Exception) {
                        SCLogsManager.getSCLogger().logError(exception)
                    }
                }
                if (currentPos < orginalText.length) {
                    val plainPortion = orginalText.substring(currentPos)
                    builder.append(plainPortion)
                }
                spannableString = builder.toString()
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
        return spannableString
    }

    /**
     * To create a local Response Object
     *
     * @param commentCreateRequest CommentModel
     */
    private fun createLocalResponseObject(commentCreateRequest: CommentCreateRequest, createdAt : Date? = null): CommentCreateResponse {
        // Builds the response shape that createComment expects from a request that has not reached
        // the server, using the cached current user as author. Without a given creation time,
        // "now" is used.
        return CommentCreateResponse().apply {
            _user = SpotHomeUtilsMemoryCache.getInstance().buildUser()
            text = commentCreateRequest.text
            _post = mPost
            _id = commentCreateRequest._id
            modifiedAt = Date()
            this.createdAt = createdAt ?: Date()
            attachments = commentCreateRequest.attachments
            templateData = commentCreateRequest.templateData
            isEdit = commentCreateRequest.isEdit
            _parent = commentCreateRequest._parent
            this.caseId = commentCreateRequest.caseId
        }
    }
    /**
     * Only the retry button on the fetch-failure view is wired to this listener.
     */
    override fun onClick(view: View) {
        when (view.id) {
            com.belvelor.common.R.id.fetch_post_failure_try_again -> {
                fetchPost(true)
            }
        }
    }


    /**
     * Inserts or replaces the sender's own comment in the list right away. Responses whose author
     * is not the current user are ignored here. Any exception is logged and the list stays as it
     * was at that point.
     */
    private fun createComment(
        newComment: CommentCreateResponse,
        isEditMode: Boolean,
        isForReview: Boolean,
    ) {
        try {
            val fragment =
                FragmentUtils.getInstance()
                    .getCurrentFragment(activity)
            // The current fragment's progress dialog is dismissed first, whichever fragment that
            // is.
            fragment?.dismissProgressDialog()

            if (newComment._user.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                val comment = Comment()
                comment.id = newComment._id
                comment.text = newComment.text
                comment.userLiked = false
                comment.likesCount = 0.toLong()
                comment.spotUser = newComment._user
                if (newComment._post != null) {
                    comment.postId = newComment._post.id
                    comment.spotId = newComment._post.spotId
                }
                comment.parentId = newComment.getParent() ?: ""
                comment.caseId = newComment.getCaseId() ?: ""
                comment.userId = newComment._user.id
                comment.attachments = newComment.getAttachments()
                comment.templateData = newComment.templateData

                // A comment with attachments is marked as uploading and not yet on the server; the
                // server echo later flips both flags.
                if (ObjectHelper.isNotEmpty(comment.attachments)) {
                    comment.isUploading = true
                    comment.isUploadedToServer = false
                    comment.isEdit = newComment.isEdit
                }
                // While an edit is open, the edited comment's original timestamps are kept instead
                // of the response's.
                if ((editComment != null) || ObjectHelper.isEmpty(newComment)) {
                    comment.createdAt = editComment!!.createdAt
                    comment.modifiedAt = editComment!!.modifiedAt
                } else {
                    comment.createdAt = newComment.getCreatedAt()
                    comment.modifiedAt = newComment.getModifiedAt()
                }

                // Edit and review both replace an existing entry, copying its reaction state so
                // likes are not reset by the edit.
                if (isEditMode || isForReview) {
                    val count = ObjectHelper.getSize(mCommentList)
                    var index = 0
                    // For a reply, the parent is found first and then the reply inside its
                    // replies. The outer break ends the search once the parent is found, even when
                    // the reply is not among its replies.
                    if (ObjectHelper.isNotEmpty(comment.parentId)) {
                        for (i in 0 until count) {
                            val commentItem = mCommentList[i]
                            if (ObjectHelper.isSame(comment.parentId, commentItem.id)) {
                                val countreply = ObjectHelper.getSize(commentItem.replies)
                                index = 0
                                while (index < countreply) {
                                    val replyItem = commentItem.replies[index]
                                    if (ObjectHelper.isSame(replyItem.id, comment.id)) {
                                        comment.userLiked = replyItem.userLiked
                                        comment.likesCount = replyItem.reactionsCount
                                        comment.reactionsCount = replyItem.reactionsCount
                                        comment.userReacted = replyItem.userReacted
                                        comment.userReaction = replyItem.userReaction
                                        comment.createdAt = replyItem.createdAt

                                        commentItem.replies.removeAt(index)
                                        commentItem.replies.add(index, comment)
                                        feedDetailAdapter!!.updateCommentAtIndex(
                                            i,
                                            mCommentList,
                                        )
                                        // Adapter rows are shifted by one because row 0 shows the
                                        // post, so comment index i sits at row i + 1.
                                        binding.rvFeedDetail.smoothScrollToPosition(
                                            (i + 1),
                                        )
                                        break
                                    }
                                    index++
                                }
                                break
                            }
                        }
                    } else {
                        while (index < count) {
                            if (mCommentList[index].id.equals(comment.id, ignoreCase = true)) {
                                comment.userLiked = mCommentList[index].userLiked
                                comment.likesCount =
                                    mCommentList[index].likesCount
                                comment.reactionsCount =
                                    mCommentList[index].reactionsCount
                                comment.userReacted =
                                    mCommentList[index].userReacted
                                comment.userReaction =
                                    mCommentList[index].userReaction
                                // A top-level edit keeps the old replies and reply count, which
                                // the response does not carry. Only this edit path writes the
                                // change to the local store here.
                                comment.replies = mCommentList[index].replies
                                comment.commentsCount = mCommentList[index].commentsCount

                                mCommentList.removeAt(index)
                                mCommentList.add(index, comment)
                                feedDetailAdapter!!.updateCommentAtIndex(
                                    index,
                                    mCommentList,
                                )

                                binding.rvFeedDetail.smoothScrollToPosition((index + 1))
                                val postCommentViewModel = PostCommentRepository.getInstance()
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    updateCommentInDb(
                                        postCommentViewModel,
                                        comment,
                                    )
                                }
                                break
                            }
                            index++
                        }
                    }
                } else {
                    var index = 0
                    if (ObjectHelper.isNotEmpty(comment.parentId)) {
                        val count = mCommentList.size
                        while (index < count) {
                            val item = mCommentList[index]
                            if (ObjectHelper.isSame(item.id, comment.parentId)) {
                                // A new reply is appended to its parent and the parent's reply
                                // count goes up by one; nothing is added if the parent is not
                                // listed.
                                item.replies.add(comment)
                                item.commentsCount = item.commentsCount + 1
                                feedDetailAdapter!!.updateCommentAtIndex(
                                    index,
                                    mCommentList,
                                )
                                // Converts the list index to an adapter row: one extra for the
                                // post row, and one more when the "show previous" row is shown.
                                // Example: index 3 becomes row 5 with that row, or row 4 without
                                // it.
                                index =
                                    if ((feedDetailAdapter!!.displayShowPrevious())) (index + 2) else (index + 1)
                                scrollToPosition(binding.rvFeedDetail, index)
                                val postCommentViewModel = PostCommentRepository.getInstance()
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    insertCommentInDb(
                                        postCommentViewModel,
                                        comment,
                                    )
                                }
                                break
                            }
                            index++
                        }
                    } else {
                        // A new top-level comment goes at the end of the list, and the post's
                        // comment count rises by one.
                        mCommentList.add(comment)
                        if (mPost != null) {
                            mPost!!.commentsCount = mPost!!.commentsCount + 1
                        }
                        feedDetailAdapter!!.addCommentAtIndex(
                            ObjectHelper.getSize(mCommentList) - 1,
                            mCommentList,
                        )
                        binding.rvFeedDetail.smoothScrollToPosition(feedDetailAdapter!!.getItemCount())
                        val postCommentViewModel = PostCommentRepository.getInstance()
                        lifecycleScope.launch(coroutineContextProvider.io) {
                            insertCommentInDb(
                                postCommentViewModel,
                                comment,
                            )
                        }
                    }
                }

                // Only one cached list gets the comment: the group list when its manager exists,
                // otherwise the activity list.
                if (groupPostListStateManager != null) {
                    groupPostListStateManager!!.addCommentInPostList(comment)
                } else if (postListStateManager != null) {
                    postListStateManager!!.addCommentInPostList(comment)
                }

                BusProvider.getInstance().post(UserPostListCommentUpdate(comment))
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)

        }
    }


    /**
     * Two steps: the row is first brought to the top, then, after layout, realigned so its bottom
     * meets the list's bottom. Example: a 1200-pixel list and a 300-pixel row give an offset of
     * 900. If the row is still not laid out, it stays at the top.
     */
    private fun scrollToPosition(rv: RecyclerView, itemPosition: Int) {
        val layoutManager = rv.layoutManager as LinearLayoutManager?
        layoutManager!!.scrollToPositionWithOffset(itemPosition, 0)
        // Once laid out, align the item's bottom with the bottom of the list.
        rv.post(
            Runnable {
                val itemList = layoutManager.findViewByPosition(itemPosition)
                if (itemList != null) {
                    layoutManager.scrollToPositionWithOffset(
                        itemPosition,
                        rv.getMeasuredHeight() - itemList.getMeasuredHeight(),
                    )
                }
            },
        )
    }

    /**
     * Both getters fetch the singleton anew on each access and may return null, which is why
     * callers check them before use.
     */
    private val postListStateManager: PostListStateManager?
        get() = ActivityPostListStateManager.getInstance()

    private val groupPostListStateManager: PostListStateManager?
        get() = GroupPostListStateManager.getInstance()

    /**
     * Listeners are unhooked, the timer stopped and the download cancelled before the view goes,
     * so no callback touches a dead view.
     */
    override fun onDestroyView() {
        if (popup != null) {
            popup!!.dismiss()
            popup = null
        }
        binding.createCommentView.setCreateCommentInteractionListener(null)
        binding.createCommentView.closeMentionPopUp()
        if (feedDetailAdapter != null) {
            feedDetailAdapter!!.setClickListener(null)
        }
        stopTimer()
        if (downloader != null) {
            downloader!!.cancelTask()
        }
        downloader = null

        if (fromnotification) {
            BusProvider.getInstance().post(SelectFeedTabEvent())
        }
        super.onDestroyView()
    }

    /**
     * binding still refers to the last inflated view here, so the list drops its adapter reference
     * before the fragment goes.
     */
    override fun onDestroy() {
        binding.rvFeedDetail.adapter = null
        super.onDestroy()
    }

    /**
     * Returns null when the JSON cannot be parsed as a Post; the error is logged.
     */
    private fun fetchPostToRefresh(jsonObject: String): Post? {
        val gson = JsonParseUtils.getGson()
        val post: Post
        try {
            post = gson.fromJson(jsonObject, Post::class.java)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
            return null
        }
        return post
    }

    // Copies the user's answers and the option counts from the poll JSON into the post's poll.
    private fun setUpdatedPollData(tempPost: Post?, jsonData: String): Post? {
        // Nothing changes unless the post has a poll and the parsed poll has both user answers and
        // answer options. The same post instance is changed and returned.
        val gson = JsonParseUtils.getGson()
        try {
            val poll = gson.fromJson(jsonData, Poll::class.java)
            if (poll != null && tempPost != null && tempPost.sponsoredData != null && tempPost.sponsoredData!!.poll != null && poll.userPollAnswers != null && !poll.userPollAnswers!!.isEmpty() && poll.answerOptions != null && !poll.answerOptions!!.isEmpty()
            ) {
                tempPost.sponsoredData!!.poll!!.userPollAnswers = poll.userPollAnswers
                tempPost.sponsoredData!!.poll!!.participated = true

                val pollAnswerOptionList: List<PollAnswerOption>? =
                    tempPost.sponsoredData?.poll!!.answerOptions
                if (pollAnswerOptionList != null) {
                    for (pollAnswerOption in pollAnswerOptionList) {
                        // Options are matched by id ignoring letter case; each option takes the
                        // new count of its match and keeps its old count when none matches.
                        for (maxPolVmo in poll.answerOptions!!) {
                            if (maxPolVmo.id.equals(pollAnswerOption.id, ignoreCase = true)) {
                                pollAnswerOption.count = maxPolVmo.count
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }

        return tempPost
    }

    fun getUserId(): String? {
        return UserRepository.instance.currentUserId
    }

    private fun isFromTask(): Boolean {
        return ObjectHelper.isSame("from_task", fromWhere)
    }

    fun isFromNotification(): Boolean {
        return fromnotification
    }

    fun isFromDeeplink(): Boolean {
        return fromDeeplink
    }

    /**
     * Both return null when no post is loaded, for example on a task screen.
     */
    fun getPostId(): String? {
        var postId: String? = null
        if (mPost != null) {
            postId = mPost!!.id
        }
        return postId
    }

    fun getGroupId(): String? {
        var groupId: String? = null
        if (mPost != null) {
            groupId = mPost!!.groupId
        }
        return groupId
    }

    fun getUserName(): String? {
        return UserRepository.instance.getCurrentUserName()
    }

    /**
     * Mentions are converted to markup first, then characters with code 0x20 or below are stripped
     * from both ends. Example: "  hi \n" becomes "hi", and a text of only spaces becomes "".
     */
    private fun getCommentText(): String {
        val userNameMetaInfoList = binding.createCommentView.userNameMetaInfoList

        val originalText: String = binding.createCommentView.commentText
        val newText = convertToFormattedString(userNameMetaInfoList, originalText)
        var startIndex = 0
        var endIndex = newText.length - 1
        var flageIndex = false
        while (startIndex <= endIndex) {
            val index = if (!flageIndex) startIndex else endIndex
            val match = newText[index].code <= 0x20
            if (!flageIndex) {
                if (!match) flageIndex = true else startIndex++
            } else {
                if (match) endIndex-- else break
            }
        }
        return newText.subSequence(startIndex, endIndex + 1).toString()
    }

    private fun getCommentAttachments(): List<Attachment> {
        return binding.createCommentView.commentAttachments
    }

    private fun getTemplateData(): TemplateData? {
        return binding.createCommentView.templateData
    }

    /**
     * Returns the live list, not a copy, so callers that change it change what the adapter shows.
     */
    fun getCommentList(): MutableList<Comment> {
        return mCommentList
    }


    /**
     * Both run on the main context and reach the adapter only if it exists; the payload limits the
     * redraw to part of the row.
     */
    internal fun updateCommentAtIndex(position: Int, payload: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            feedDetailAdapter?.updateCommentByPayload(position, payload, mCommentList)
        }
    }

    internal fun updateReplyAtIndex(commentPosition: Int, replyPosition: Int, payload: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            feedDetailAdapter?.updateReplyByPayload(commentPosition, replyPosition, payload, mCommentList)
        }
    }

    /**
     * Only the post row (position 0) is redrawn to show the paused or resumed upload state.
     */
    internal fun showRetryOnPost(showRetryUploadPost: ShowRetryUploadPost) {
        runOnUIThread {
            mPost!!.isUploadPaused = showRetryUploadPost.isUploadPaused
            feedDetailAdapter!!.notifyItemChanged(0)
        }
    }

    /**
     * Lets a comment appear before the server confirms it; see createComment for how it is placed.
     */
    internal fun createLocalComment(
        commentCreateRequest: CommentCreateRequest,
        isEditMode: Boolean,
        isForReview: Boolean = false,
        createdAt: Date? = null
    ) {
        val localResponse = createLocalResponseObject(commentCreateRequest, createdAt)
        createComment(localResponse, isEditMode, isForReview)
    }

    /**
     * Starts the attachment upload service with the upload model, the current spot id and whether
     * the upload may be cancelled. The id extra is the post id, or the caseId on a task screen.
     * The cast selects the Parcelable overload of putExtra.
     */
    internal fun uploadFileByService(fileUploaderModel: FileUploaderModel, isUploadCancelable: Boolean) {
        val uploadServiceIntent = Intent(activity, UploadAttachmentService::class.java)
        uploadServiceIntent.action = "action_start_upload"
        uploadServiceIntent.putExtra("com.evmemex.talk.extra_post_create_request", fileUploaderModel as Parcelable)
        uploadServiceIntent.putExtra(
            "com.evmemex.talk.extra_channel_id",
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        )
        uploadServiceIntent.putExtra("com.evmemex.talk.extra_is_upload_cancelable", isUploadCancelable)
        mPost?.let {
            uploadServiceIntent.putExtra("com.evmemex.talk.extra_post_id", it.id)
        } ?: kotlin.run {
            uploadServiceIntent.putExtra("com.evmemex.talk.extra_post_id", caseId)
        }

        if (activity != null) {
            SCLogsManager.getSCLogger().logDebug("Starting Service to Upload Attachments for Comments")
            requireActivity().startService(uploadServiceIntent)
        } else {
            SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null")
        }
    }

    /**
     * Ignored on the approval feed and while the fragment is hidden. Task pages are applied on
     * main here; post pages go through FetchCommentThread, which needs a live activity to reach
     * the UI thread.
     */
    internal fun onFetchComment(commentListEvent: GetCommentListEvent) {
        if (!isFromApprovalFeed) {
            if (isHidden) {
                return
            }

            val isFromTask = isFromTask()
            if (isFromTask) {
                lifecycleScope.launch(coroutineContextProvider.main) {
                    displayTaskComments(commentListEvent)
                }
            } else {
                if (activity != null) {
                    val fetchCommentThread = FetchCommentThread(activity as Activity,
                            commentListEvent, feedDetailAdapter, this, binding.rvFeedDetail, mPost)
                    fetchCommentThread.start()
                }
            }
        }
    }

    /**
     * The task form of the adapter has no post row data; it gets the task ids and the two
     * permission flags instead.
     */
    private fun setupTaskCommentAdapter() {
        feedDetailAdapter = FeedDetailAdapter(
            caseId,
            processId,
            enableCreateComment,
            enableReaction,
            requireContext(),
            coroutineContextProvider
        ).also {
            it.setClickListener(adapterClickListener)
        }

        binding.rvFeedDetail.adapter = feedDetailAdapter
    }

    /**
     * A page is applied only when its first comment belongs to this task, so an empty page changes
     * nothing and leaves any progress dialog open.
     */
    private fun displayTaskComments(event: GetCommentListEvent) {
        val commentList = event.commentList
        if (ObjectHelper.isNotEmpty(commentList)) {
            val id = commentList?.get(0)?.caseId
            if (ObjectHelper.isSame(id, caseId)) {
                PreferenceManager.setFromFeedListPage(false)
                // Page 0 replaces everything: the list is emptied and every row after row 0 is
                // removed from the adapter.
                if (currentPage == 0) {
                    mCommentList.clear()
                    feedDetailAdapter?.let {
                        if (it.itemCount > 1) {
                            it.notifyItemRangeRemoved(1, it.itemCount - 1)
                        }
                    }
                }
                // The page is reversed and placed at the front. Example: a page arriving as [c3,
                // c2, c1] becomes c1, c2, c3, followed by the comments already shown.
                val reversedComments = commentList!!.reversed()
                val commentsSize = ObjectHelper.getSize(commentList)
                mCommentList.addAll(0, reversedComments)
                if (feedDetailAdapter == null) {
                    setupTaskCommentAdapter()
                    feedDetailAdapter?.updateComment(mCommentList)
                } else {
                    feedDetailAdapter?.let {
                        it.updateComment(mCommentList)
                        feedDetailAdapter?.notifyDataSetChanged()
                        // Scroll state is saved before the insert and restored after, so
                        // prepending older comments does not move what the user sees.
                        val state = binding.rvFeedDetail.layoutManager?.onSaveInstanceState()
                        it.notifyItemRangeInserted(1, commentsSize)
                        binding.rvFeedDetail.layoutManager?.onRestoreInstanceState(state)
                    }
                }

                // Only the first page's event supplies the comment total that the adapter shows.
                if (event.pageNumber == 0) {
                    feedDetailAdapter!!.commentCount = event.count
                }
                if (isFromReadMore && intialScrollPosition != -2) {
                    val scrollToPosition = if (intialScrollPosition == 1) {
                        feedDetailAdapter!!.itemCount - 1
                    } else {
                        feedDetailAdapter!!.itemCount - 2
                    }
                    binding.rvFeedDetail.smoothScrollToPosition(scrollToPosition)
                    isFromReadMore = false
                }
                val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
                if (currentFragment != null) {
                    currentFragment.dismissProgressDialog()
                }
                // Replying to a reply targets that reply's parent thread while still recording the
                // reply's own id.
                if (fromReply) {
                    val comment = replyToComment!!
                    var commentParentId = comment.id
                    if (ObjectHelper.isNotEmpty(comment.parentId)) {
                        commentParentId = comment.parentId
                    }
                    requestKeyboardFocusWithMention(
                        comment.spotUser?.id,
                        comment.spotUser?.name,
                        commentParentId, comment.id
                    )
                }
            }
        }
    }

    /**
     * Merges fetched replies into the parent's replies. A fetched reply equal to a listed one
     * replaces it, others are appended, and the result is sorted by creation time, oldest first,
     * with null times ahead of set ones. A parent index outside the list drops the fetched
     * replies.
     */
    internal fun onFetchCommentReply(commentListEvent: GetCommentListEvent, parentCommentId: String?) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            val index = feedDetailAdapter!!.getCommentIndex(parentCommentId.orEmpty())
            if (index > -1 && index < mCommentList.size) {
                val replies: MutableList<Comment> = mutableListOf()
                if (!ObjectHelper.isEmpty(mCommentList[index].replies)) {
                    replies.addAll(mCommentList[index].replies)
                }
                for (replyComment in commentListEvent.commentList!!) {
                    val replyIndex = replies.indexOf(replyComment)
                    if (replyIndex > -1) {
                        replies[replyIndex] = replyComment
                    } else {
                        replies.add(replyComment)
                    }
                }
                replies.sortWith(java.util.Comparator { first: Comment?, second: Comment? ->
                    compareValues(
                        first?.createdAt,
                        second?.createdAt
                    )
                })
                mCommentList[index].replies = replies
                feedDetailAdapter?.notifyDataSetChanged()
            } else {
                SCLogsManager.getSCLogger().logDebug("Ignoring reply, comment not found")
            }
        }
    }


    /**
     * A comment has been deleted
     * @param deletedComment value of deleted comment
     */
    fun onCommentDeleted(deletedComment: Comment) {
        // The deleted comment is found with indexOf, so it depends on Comment equality, not on
        // object identity.
        if (isFromApprovalFeed) return
        if (!ObjectHelper.isEmpty(mCommentList)) {
            if (!ObjectHelper.isEmpty(deletedComment.parentId)) {
                val list = mCommentList
                for ((commentIdx, comment) in list.withIndex()) {
                    if (ObjectHelper.isSame(comment.id, deletedComment.parentId)) {
                        if (ObjectHelper.isNotEmpty(comment.replies)) {
                            val replyIdx = comment.replies.indexOf(deletedComment)
                            if (replyIdx > -1) {
                                SCLogsManager.getSCLogger()
                                    .logDebug("removing reply from idx $replyIdx")
                                comment.replies.removeAt(replyIdx)
                                // The reply count never drops below zero.
                                if (comment.commentsCount > 0)
                                    comment.commentsCount = comment.commentsCount - 1
                                feedDetailAdapter!!.updateCommentAtIndex(commentIdx, list)
                            } else {
                                SCLogsManager.getSCLogger().logDebug("did not find reply index")
                            }
                        }
                        break
                    }
                }
            } else {
                // Top-level deletion removes the comment and its row; the replies go with it.
                val idx = mCommentList.indexOf(deletedComment)
                if (idx > -1) {
                    mCommentList.remove(deletedComment)
                    feedDetailAdapter!!.deleteCommentAtIndex(idx, mCommentList)
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("Comment list is null: ")
        }
    }

    /**
     * User list for mentions has been received
     * @param userList list of all users
     */
    fun onUserList(userList: List<SpotUser>) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            binding.createCommentView.updateMentionUsers(userList)
        }

    }

    /**
     * Pin or unpin an existing post
     */
    fun onPinPost(pinUnpinEvent: PinUnpinEvent) {
        // Only acts while the view exists. On success the pin flag of the matching post is copied.
        // On an error for this post the flag is set back: a failed "/post/pin" leaves it unpinned,
        // and any other failed path leaves it pinned.
        if (isFromApprovalFeed) return
        if (activity != null && isAdded && view != null) {
            runOnUIThread {
                if (pinUnpinEvent.post != null && mPost != null && ObjectHelper.isExactlySame(
                        pinUnpinEvent.post!!.id, mPost!!.id
                    )
                ) {
                    mPost!!.isPinned = pinUnpinEvent.post!!.isPinned
                    feedDetailAdapter!!.notifyItemChanged(0)
                } else if (pinUnpinEvent.error != null && mPost != null) {
                    if (ObjectHelper.isExactlySame(
                            pinUnpinEvent.postId,
                            mPost!!.id
                        )
                    ) {
                        mPost!!.isPinned =
                            !ObjectHelper.isExactlySame(
                                pinUnpinEvent.path,
                                "/post/pin"
                            )
                        feedDetailAdapter!!.notifyItemChanged(0)
                    }
                    // The error toast is shown for any pin error while a post is loaded, even when
                    // the failed post is a different one.
                    Toast.makeText(context, pinUnpinEvent.error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Fire the intent to launch Browser activity
     * @param event intent to launch using Browser activity
     */
    fun startBrowser(event: StartBrowserActivity) {
        // Ignored on the approval feed.
        if (isFromApprovalFeed) return
        startBrowserActivity(event)
    }

    /**
     * Fetched spam types for reporting
     * @param getSpamTypesEvent spam type fetched event
     */
    @SuppressLint("InflateParams")
    fun onFetchSpamTypes(getSpamTypesEvent: GetSpamTypesEvent) {
        // Builds one radio button per spam type. radioOption ends up as the last one created, so
        // the last type is preselected. Nothing is shown once the fragment is detached.
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (activity == null) return@launch
            val fragment = FragmentUtils.getInstance().getCurrentFragment(activity)
            fragment?.dismissProgressDialog()
            SCLogsManager.getSCLogger().logInfo("opening report window")
            val spamTypes = getSpamTypesEvent.spamTypes
            // 1. Inflate the custom alert dialog layout
            val li = LayoutInflater.from(activity)
            val promptsView = li.inflate(
                R.layout.layout_dialog,
                null, false
            )
            // Get the TextViews for Title and Message on the Dialog.
            val tvTitle = promptsView.findViewById<SCTextView>(R.id.tv_alert_title)
            val tvMessage = promptsView.findViewById<SCTextView>(R.id.tv_alert_message)
            tvMessage.visibility = View.GONE
            val rgOptions = promptsView.findViewById<RadioGroup>(R.id.rg_options)
            var radioOption: RadioButton? = null
            // 1001 is the report type for a comment
            if (getSpamTypesEvent.reportType == 1001) {
                tvTitle.setText(R.string.question_reporting_comment)
            } else {
                tvTitle.setText(R.string.question_reporting_post)
            }
            ColoriseUtil.coloriseText(
                tvTitle,
                AppTheme.getInstance(tvTitle.context).darkTextColor
            )
            for (option in spamTypes) {
                radioOption = RadioButton(activity)
                radioOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                radioOption.setPaddingRelative(DisplayUtils.getInstance().convertDpToPixel(25f), DisplayUtils.getInstance().convertDpToPixel(10f), DisplayUtils.getInstance().convertDpToPixel(0f), DisplayUtils.getInstance().convertDpToPixel(8f))
                radioOption.typeface = Typeface.SANS_SERIF
                radioOption.setButtonDrawable(
                    ColoriseUtil.getTintedDrawable(
                        resources,
                        R.drawable.report_radio_button,
                        AppTheme.getInstance(radioOption.context).primaryColor
                    )
                )
                ColoriseUtil.coloriseRBText(
                    radioOption,
                    AppTheme.getInstance(radioOption.context).greyTextColor
                )
                radioOption.text = option.name
                rgOptions.addView(radioOption)
            }
            radioOption?.isChecked = true

            // 3. Get the Alert Dialog Builder instance to build and customize the dialog box.
            val alertDialogBuilder =
                AlertDialog.Builder(requireContext())
            // 4. Set the above custom layout as alert dialog view.
            alertDialogBuilder.setView(promptsView)
            // 5. Set the button texts for the alert box
            // Setting positive (submit) button
            alertDialogBuilder.setPositiveButton(R.string.submit_init_cap) { dialog2, id ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                // The checked button's child index picks the spam type; -1 falls back to the first
                // type.
                val checkedRadioButton =
                    rgOptions.findViewById<RadioButton>(rgOptions.checkedRadioButtonId)
                val idx = rgOptions.indexOfChild(checkedRadioButton)
                val `val` = spamTypes[if ((idx == -1)) 0 else idx]._id
                val reportSpam = ReportSpam()
                reportSpam?.set_user(UserRepository.instance.currentUserId)
                reportSpam?.set_channel(
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                )
                // Comment reports use the comment stored by onReportCommentEvent and add the
                // post's group id when there is one; post reports use the loaded post's id.
                if (isReportComment) {
                    reportSpam?.set_comment(reportComment!!.id)
                    reportSpam?.commentOptions = null
                    if (mPost != null && mPost!!.groupInfo != null && mPost!!.groupInfo?.id != null) {
                        reportSpam?.set_group(mPost!!.groupInfo?.id)
                    }
                } else {
                    reportSpam?.set_post(mPost!!.id)
                }
                reportSpam?.set_type(`val`)
                // A group id picks the group report endpoint. Report state is cleared on cancel,
                // and after a submitted comment report by onCommentReported.
                if (isReportComment) {
                    if (ObjectHelper.isEmpty(reportSpam?.get_group())) {
                        mViewModel.reportComment(reportSpam)
                    } else {
                        mViewModel.reportCommentInGroup(reportSpam)
                    }
                } else {
                    mViewModel.reportPost(reportSpam)
                }
                dialog2.dismiss()
            }
            // Setting negative (cancel) button
            alertDialogBuilder.setNegativeButton(
                R.string.cancel
            ) { dialog2, id ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                isReportComment = false
                reportComment = null
                dialog2.dismiss()
            }
            // 6. setCancelable(false) prevents the alert box from closing when the user touches the view outside of the box.
            alertDialogBuilder.setCancelable(false)
            // 7. Get the Alert Dialog instance.
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            // 8. Show the Alert Dialog box
            alertDialog.show()
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(alertDialog.context).primaryColor)
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(alertDialog.context).greyTextColor)
        }
    }

    /**
     * Comments for a post has been enabled or disabled
     * @param post updated post object
     */
    fun onCommentEnableDisableForPost(post: Post) {
        // Copies the new comment preferences, redraws every row and recomputes whether the input
        // is shown.
        if (isFromApprovalFeed) return
        if (mPost != null) {
            mPost!!.preferences = post.preferences
            runOnUIThread {
                feedDetailAdapter!!.notifyDataSetChanged()
                showHideCommentView()
            }
        }
    }

    /**
     * Existing post has been edited
     * @param post updated post object
     */
    fun onEditPost(post: Post) {
        // The post is marked out of sync, so onAppInForeground refetches it later. Upload progress
        // is set to complete and unpaused. The edit flag follows whether a transcode status is
        // present.
        if (isFromApprovalFeed) return
        if (mPost != null) {
            mPost!!.isInSync = false
            mPost!!.text = post.text
            mPost!!.attachments = post.attachments
            mPost!!.uploadPercent = 100
            mPost!!.isUploadPaused = false
            mPost!!.transcodeStatus = post.transcodeStatus
            mPost!!.transcodeId = post.transcodeId
            mPost!!.isEdit = !ObjectHelper.isEmpty(mPost!!.transcodeStatus)
            runOnUIThread { feedDetailAdapter!!.notifyItemChanged(0) }
        }
    }

    /**
     * Existing post has been deleted
     * @param deletePostEvent post deleted info
     */
    fun onPostDeleted(deletePostEvent: DeletePostEvent) {
        // Events whose post has no user are ignored. Without an error the screen closes; with an
        // error, showPostDeletedError runs on main. This handler is not skipped on the approval
        // feed.
        if (deletePostEvent.post.user != null) {
            if (ObjectHelper.isEmpty(deletePostEvent.error)) {
                lifecycleScope.launch(coroutineContextProvider.main) {
                    if (activity != null) {
                        finishCurrentFragment()
                    }
                }
            } else {
                if (activity == null) return
                lifecycleScope.launch(coroutineContextProvider.main) {
                    showPostDeletedError(
                        deletePostEvent
                    )
                }
            }
        }
    }

    /**
     * Called failed like/unlike has been disabled for me
     * @param message error message
     */
    fun onLikeCommentDisabled(message: String) {
        // The activity is read once here; the toast is skipped if it was already null.
        if (isFromApprovalFeed) return
        SCLogsManager.getSCLogger().logError("like or comment is disabled")
        val activity = WeakReference(activity).get()
        lifecycleScope.launch(coroutineContextProvider.main) {
            activity?.let { showLikeCommentDisabledToast(it, message) }
        }
    }

    /**
     * Applies a fetched post: stops the timeout, hides the progress and failure views and
     * recomputes the input visibility. It then creates or updates the adapter and reloads comments
     * from page 0. Ignored while hidden or detached.
     */
    internal fun onFetchPost(post: Post) {
        if (isHidden) return
        lifecycleScope.launch(coroutineContextProvider.main ) {
            if (activity == null) {
                return@launch
            }
            mPost = post
            mViewModel.getGroupData()
            stopTimer()
            toggleProgressBar(false)
            toggleFailureContainer(false)
            showHideCommentView()
            if (feedDetailAdapter == null) {
                feedDetailAdapter = FeedDetailAdapter(mPost, groups,
                    requireActivity(), coroutineContextProvider)
                feedDetailAdapter?.setClickListener(adapterClickListener)
                binding.rvFeedDetail.adapter = feedDetailAdapter
            } else {
                // Search results get a payload update limited to views and likes; otherwise the
                // whole post row is rebound with scroll state kept.
                if (ObjectHelper.isSame("from_search", fromWhere)) {
                    feedDetailAdapter!!.updatePostDataWithPayload(mPost!!, "UPDATE_VIEW_LIKE")
                } else {
                    val recyclerViewState: Parcelable? = binding.rvFeedDetail.layoutManager?.onSaveInstanceState()
                    feedDetailAdapter?.updatePostData(mPost!!)
                    binding.rvFeedDetail.layoutManager?.onRestoreInstanceState(recyclerViewState)
                }
            }
            currentPage = 0
            fetchComment()
            // The list is replaced with an empty one, so entries shown before the refetch no
            // longer exist in local state.
            mCommentList = ArrayList()
            // A removed or spam post is dropped from the cached lists and the screen is closed
            if (mPost!!.isMarkedSpam || mPost!!.deleted) {
                try {
                    postListStateManager?.removePostFromPostList(mPost!!.id)
                    groupPostListStateManager?.removePostFromPostList(mPost!!.id)
                    Toast.makeText(
                        activity,
                        getString(com.belvelor.common.R.string.post_removed),
                        Toast.LENGTH_SHORT
                    ).show()
                    PreferenceManager.setNavigateToPostList(true)
                    try {
                        binding.createCommentView.hideKeyboard()
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                    val currentChildFragment: BaseFragment? =
                        FragmentUtils.getInstance().
                        getCurrentFragment(activity)
                    if (currentChildFragment != null) {
                        currentChildFragment.dismissProgressDialog()
                    }
                    finishCurrentFragment()
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            } else if (fromnotification) {
                // A post opened from a notification is offered to both cached lists, which add it
                // only when their updated-time check passes.
                postListStateManager?.addPostInListOnUpdatedTimeCheckConditionSuccess(mPost!!)
                groupPostListStateManager?.addPostInListOnUpdatedTimeCheckConditionSuccess(mPost!!)
            }
        }
    }

    /**
     * An empty message is ignored. Otherwise a toast is shown and the screen closes even though
     * the post never loaded.
     */
    internal fun onFetchPostError(message: String?) {
        if (!ObjectHelper.isEmpty(message)) {
            lifecycleScope.launch(coroutineContextProvider.main) {
                if (activity == null) {
                    return@launch
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                    .show()
                val currentChildFragment: BaseFragment? =
                    FragmentUtils.getInstance().getCurrentFragment(activity)
                if (currentChildFragment != null) {
                    currentChildFragment.dismissProgressDialog()
                }
                finishCurrentFragment()
            }
        }
    }

    /**
     * Work happens on UpdateSponsoredFeedThread; it is skipped when the fragment is detached.
     */
    internal fun onUpdateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        if (activity != null) {
            UpdateSponsoredFeedThread(activity as Activity, actionSetEvent, this,
                mPost).start()
        }
    }

    /**
     * Clears the waiting flag on every action of the failed post, looking first in the regular
     * list and then in the sticky list, and writes the post back at its old index. A toast is
     * shown with the server message or a generic retry text.
     */
    internal fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        var updatePost: Post? = null
        if (postListStateManager != null) {
            val postIndex: Int
            updatePost = postListStateManager!!.getPostFromPostList(actionSetCallInfoFailed.id)
            if (updatePost != null) {
                postIndex = postListStateManager!!.getPostIndexFromList(actionSetCallInfoFailed.id)
                val actionList: List<Action> = updatePost.sponsoredData?.actions!!
                val actionListSize: Int = ObjectHelper.getSize(actionList)
                for (i in 0 until actionListSize) {
                    actionList[i].isWaiting = false
                }
                postListStateManager!!.addPostToList(updatePost, postIndex)
            } else {
                updatePost = postListStateManager!!.getPostFromStickyPostList(actionSetCallInfoFailed.id)
                if (updatePost != null) {
                    postIndex = postListStateManager!!.getStickyPostIndexFromList(actionSetCallInfoFailed.id)
                    val actionList: List<Action> = updatePost.sponsoredData?.actions!!
                    val actionListSize: Int = ObjectHelper.getSize(actionList)
                    for (i in 0 until actionListSize) {
                        actionList[i].isWaiting = false
                    }
                    postListStateManager!!.addStickyPostToList(updatePost, postIndex)
                }
            }
            // The post row is refreshed only while the fragment is added and the post was found in
            // either list.
            if (isAdded && updatePost != null) {
                val finalUpdatePost: Post = updatePost
                lifecycleScope.launch(coroutineContextProvider.main ) {
                    feedDetailAdapter!!
                        .updatePostData(finalUpdatePost)
                }
            }
        }
        if (!ObjectHelper.isEmpty(actionSetCallInfoFailed.message)) {
            Toast.makeText(activity, actionSetCallInfoFailed.message, Toast.
            LENGTH_SHORT).show()
        } else {
            Toast.makeText(
                activity, getString(com.belvelor.common.R.string.err_try_again_later), Toast.
                LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only this screen's post is handled. Each matching action leaves the waiting state and takes
     * its selected state when the result holds true under its lowercased response path. Example:
     * path "Accepted" reads key "accepted"; {"accepted": true} selects, and false or a missing key
     * resets to the normal state.
     */
    internal fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo) {
        try {
            val mPost = this.mPost
            if (mPost == null || !ObjectHelper.isExactlySame(mPost.id, actionGetEvent.id)) {
                return
            }
            val postSponsoredData: SponsoredData? = mPost.sponsoredData
            if (postSponsoredData != null) {
                for (action in postSponsoredData.actions) {
                    if (ObjectHelper.isSame(action.actionId, actionGetEvent.actionId)) {
                        action.isWaiting = false
                        // Kotlin's lowercase() without arguments ignores the device locale, so
                        // this key matches the Locale.ROOT key built in UpdateSponsoredFeedThread.
                        val actionNewState: String? = action.responsePath.lowercase()
                        if (actionGetEvent.result.get(actionNewState) != null &&
                            actionGetEvent.result[actionNewState].asBoolean) {
                            action.status = action.selectedState
                        } else {
                            action.status = action.normalState
                        }
                        val activity: Activity? = WeakReference<Activity>(this.activity).get()
                        if (activity != null) {
                            activity.runOnUiThread { feedDetailAdapter!!.updatePostData(mPost) }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Rebinds the post row on main; the adapter must already exist.
     */
    internal fun onPostEdit(post: Post) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            feedDetailAdapter!!.updatePostData(post)
        }

    }


    // [S] Translation Events
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        // Events for another post are dropped. The returns inside let leave this method, because
        // let is inline. On a task screen, the event's postId must equal the caseId.
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ")
        try {
            if (ObjectHelper.isEmpty(translateSuccessEvent.postId)) return
            mPost?.let { post ->
                if (ObjectHelper.isNotSame(post.id, translateSuccessEvent.postId)) {
                    return
                }
            }
            caseId?.let { caseId ->
                if (ObjectHelper.isNotSame(caseId, translateSuccessEvent.postId)) return
            }
            val activity = WeakReference(this.activity).get()
            // Reply translations go first, then comment translations; anything else translates the
            // post itself. All of them run on the io context and only while an activity is
            // attached.
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                if (activity != null) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        translateSuccess(translateSuccessEvent)
                    }
                }
            } else if (!ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                if (activity != null) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        applyTranslatedComment(translateSuccessEvent, this@FeedDetailFragment)
                    }
                }
            } else {
                if (activity != null) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        // An already translated post is not translated again, but the screen is
                        // still refreshed on main.
                        if (!mPost!!.isTranslated) {
                            val post = mPost
                            if (ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                                mPost = TranslateRepository.getInstance()
                                    .getTranslatedPost(post!!, translateSuccessEvent.target)
                            } else if (post?.comments != null) {
                                mPost = TranslateRepository.getInstance().getTranslatedComment(
                                    post,
                                    translateSuccessEvent.target,
                                    translateSuccessEvent.commentId!!,
                                )
                            }
                        }
                        withContext(coroutineContextProvider.main) {
                            refreshPostData(this@FeedDetailFragment)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Uses the same id filters as onTranslateSuccess. The work then runs on the UI thread so that
     * mCommentList is read there.
     */
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ")
        try {
            mPost?.let { post ->
                if (ObjectHelper.isNotSame(post.id, reloadPostEvent.postId)) {
                    return
                }
            }
            caseId?.let { caseId ->
                if (ObjectHelper.isNotSame(caseId, reloadPostEvent.postId)) return
            }
            val activity = WeakReference(this.activity).get()
            if (activity != null) {
                activity.runOnUiThread {
                    // For a reply, the parent's index, the reply's index and object, and the reply
                    // count are found on the UI thread and passed to the io work in Ref holders.
                    // Each index stays -1 when not found.
                    if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                        if (ObjectHelper.isNotEmpty(mCommentList)) {
                            var commentRefPosition = -1
                            var replyPosition = -1
                            var replyRef: Comment? = null
                            var replyListSize = -1
                            for (commentIndex in 0 until mCommentList.size) {
                                val comment = mCommentList[commentIndex]
                                if (ObjectHelper.isExactlySame(comment.id, reloadPostEvent.parentId)) {
                                    commentRefPosition = commentIndex
                                    val finalReplyRef = comment.replies
                                    replyListSize = ObjectHelper.getSize(finalReplyRef)
                                    for (replyIndex in 0 until replyListSize) {
                                        val reply = finalReplyRef[replyIndex]
                                        if (ObjectHelper.isExactlySame(
                                                reply.id,
                                                reloadPostEvent.commentId,
                                            )
                                        ) {
                                            replyRef = reply
                                            replyPosition = replyIndex
                                            break
                                        }
                                    }
                                    break
                                }
                            }

                            lifecycleScope.launch(coroutineContextProvider.io) {
                                reloadReplyFromTranslation(
                                    Ref.ObjectRef<Comment?>().apply { element = replyRef },
                                    reloadPostEvent,
                                    Ref.IntRef().apply { element = commentRefPosition },
                                    Ref.IntRef().apply { element = replyPosition },
                                    Ref.IntRef().apply { element = replyListSize },
                                )
                            }
                        }
                    } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                        lifecycleScope.launch(coroutineContextProvider.io) {
                            reloadCommentFromTranslation(reloadPostEvent)
                        }
                    } else {
                        // A translated post is reloaded on the io context; an untranslated one is
                        // simply rebound.
                        if (mPost!!.isTranslated) {
                            val tempPost = mPost
                            if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    reloadComment(
                                        tempPost,
                                        reloadPostEvent,
                                    )
                                }
                            } else {
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    reloadPost(
                                        tempPost,
                                        reloadPostEvent,
                                    )
                                }
                            }
                        } else {
                            feedDetailAdapter!!.updatePostData(mPost!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    // [E] Translation Events
    fun onAddComment(commentCreateResponse: CommentCreateResponse?) {
        // Post comments without a caseId go to AddCommentThread. Every other case, including a
        // null response, goes to onAddTaskComment on main, which logs a null response.
        if (isFromApprovalFeed) return
        if (activity != null) {
            if (mPost != null && commentCreateResponse != null && ObjectHelper.isEmpty(commentCreateResponse.caseId)) {
                AddCommentThread(
                    activity as Activity?,
                    commentCreateResponse,
                    feedDetailAdapter,
                    this,
                    mPost!!,
                ).start()
            } else {
                lifecycleScope.launch(coroutineContextProvider.main) {
                    onAddTaskComment(
                        commentCreateResponse,
                    )
                }
            }
        }
    }

    /**
     * Handles task comment events. Other users' comments are added or replaced in the list; the
     * echo of the current user's own comment only marks its local entry as uploaded and takes the
     * server's attachments.
     */
    private fun onAddTaskComment(response: CommentCreateResponse?) {
        val commentCreateResponse = response
        if (commentCreateResponse == null) {
            SCLogsManager.getSCLogger().logError("CommentObject is null: ")
        } else {
            if (!ObjectHelper.isExactlySame(commentCreateResponse!!._user.id,
                    UserRepository.instance.currentUserId)
            ) {
                if (ObjectHelper.isSame(commentCreateResponse.caseId, caseId)) {
                    val commentObject = Comment()
                    commentObject.text = commentCreateResponse.text
                    commentObject.spotUser = commentCreateResponse._user
                    commentObject.caseId = commentCreateResponse.caseId
                    commentObject.id = commentCreateResponse._id
                    commentObject.parentId = commentCreateResponse.parent
                    commentObject.reactionsCount = commentCreateResponse.reactions
                    commentObject.modifiedAt = Date()
                    commentObject.createdAt = Date()
                    commentObject.userLiked = false
                    commentObject.attachments = commentCreateResponse.attachments
                    commentObject.templateData = commentCreateResponse.templateData
                    val parentId = commentCreateResponse.parent
                    commentObject.parentId = parentId
                    val commentObjectPosition: Int
                    var parentCommentPosition: Int = RecyclerView.NO_POSITION
                    // A reply's parent is found by id, then the reply is looked up among its
                    // replies with indexOf; -1 means not present.
                    if (!ObjectHelper.isEmpty(commentObject.parentId)) {
                        val temp = ObjectHelper.getSize(mCommentList)
                        for (i in 0 until temp) {
                            if (ObjectHelper.isSame(mCommentList[i].id, commentObject.parentId)) {
                                parentCommentPosition = i
                                break
                            }
                        }
                        commentObjectPosition = if (parentCommentPosition > -1)
                            mCommentList[parentCommentPosition].replies.indexOf(commentObject)
                        else -1
                    } else {
                        commentObjectPosition = mCommentList.indexOf(commentObject)
                    }

                    SCLogsManager.getSCLogger()
                        .logDebug("idx of comment: " + commentObjectPosition + " | idx of parent: " + parentCommentPosition)
                    // Edited replies replace their old entry or are appended under a listed
                    // parent. Edits to top-level comments are not applied on this path.
                    if (commentCreateResponse.isEdit) {
                        if (parentCommentPosition > -1) {
                            //found parent and now next step is to either replace or add
                            if (commentObjectPosition > -1) {
                                mCommentList[parentCommentPosition].replies.set(commentObjectPosition,
                                    commentObject)
                            } else {
                                mCommentList[parentCommentPosition].replies.add(commentObject)
                            }
                        }
                    } else {

                        // A new reply is added only if its parent is listed and the reply is not
                        // already there, and only then is the parent's count raised. A new
                        // top-level comment is appended.
                        if (parentCommentPosition > -1) {
                            if (!isCommentAlreadyInList(commentObject,
                                    mCommentList[parentCommentPosition].replies)
                            ) {
                                mCommentList[parentCommentPosition].replies.add(commentObject)
                                mCommentList[parentCommentPosition].commentsCount =
                                    mCommentList[parentCommentPosition].commentsCount + 1
                            }
                        } else if (ObjectHelper.isEmpty(commentObject.parentId)) {
                            mCommentList.add(commentObject)
                        }
                    }

                    if (parentCommentPosition > -1) {
                        feedDetailAdapter!!.updateCommentAtIndex(parentCommentPosition, mCommentList)
                    } else if (ObjectHelper.isEmpty(commentObject.parentId)) {
                        feedDetailAdapter!!.addCommentAtIndex(ObjectHelper.getSize(mCommentList) - 1,
                            mCommentList)
                    }

                    // Both cached lists get the comment here, and the refresh preference is set so
                    // list screens reload.
                    if (postListStateManager != null) {
                        postListStateManager!!.addCommentInPostList(commentObject)
                    }
                    //Check if it is group post
                    if (groupPostListStateManager != null) {
                        groupPostListStateManager!!.addCommentInPostList(commentObject)
                    }
                    PreferenceManager.setRefresh(true)
                }
            } else {
                if (commentCreateResponse.caseId != null && commentCreateResponse.caseId.equals(caseId,
                        true)
                ) {
                    if (commentCreateResponse.isEdit) {
                        SCLogsManager.getSCLogger().logDebug("Users Comment Edited Successfully")
                    } else {
                        SCLogsManager.getSCLogger().logDebug("Users Comment Posted Successfully")
                    }
                    val tempSize = mCommentList.size
                    // For the user's own echo, a top-level comment is matched by id directly, and
                    // a reply through its parent's replies.
                    if (ObjectHelper.isEmpty(commentCreateResponse.parent)) {
                        for (k in 0 until tempSize) {
                            val commentObject = mCommentList[k]
                            if (ObjectHelper.isSame(commentObject.id, commentCreateResponse._id)) {
                                commentObject.isUploading = false
                                commentObject.isUploadedToServer = true
                                commentObject.attachments = commentCreateResponse.attachments
                                feedDetailAdapter!!.updateCommentAtIndex(k, mCommentList)
                                break
                            }
                        }
                    } else {
                        for (k in 0 until tempSize) {
                            val commentObject = mCommentList[k]
                            if (ObjectHelper.isSame(commentCreateResponse.parent, commentObject.id)) {
                                val tempReplyList: MutableList<Comment> = commentObject.replies
                                val replySize = ObjectHelper.getSize(tempReplyList)
                                for (i in 0 until replySize) {
                                    val comment = tempReplyList[i]
                                    if (ObjectHelper.isSame(commentCreateResponse._id,
                                            comment.id)
                                    ) {
                                        comment.isUploading = false
                                        comment.isUploadedToServer = true
                                        comment.attachments = commentCreateResponse.attachments
                                        feedDetailAdapter!!.updateCommentAtIndex(k, mCommentList)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * On Report Post callBack , When a User has been marked post as Report this Callback will be used
     */
    internal fun onPostReported() {
            // Removes the reported post from both cached lists and goes back. Nothing happens when
            // postId is null, as when the post came only as a parcelable.
            lifecycleScope.launch(coroutineContextProvider.main) {
                if (postId != null) {
                    ActivityPostListStateManager.getInstance()?.removePostFromPostList(postId!!)
                    GroupPostListStateManager.getInstance()?.removePostFromPostList(postId!!)
                    doBack(activity)
                }
            }

    }

    /**
     * This is a callback that is called when a reaction on the post or one of its comments is received
     */
    internal fun onReactPost(reactPostDetailEvent: ReactPostDetailEvent) {
        // Reactions by the current user are ignored, since that user's own reactions are already
        // shown. A reaction with a post updates the post counts with a payload redraw; one without
        // a post is handled as a comment reaction.
        if(isFromApprovalFeed)
            return
        if (isNotEmpty(reactPostDetailEvent.newLike._user)) {
            if (!ObjectHelper.isExactlySame(
                    reactPostDetailEvent.newLike._user,
                    UserRepository.instance.currentUserId
                )
            )
            {
                // The post id is compared only while a post is loaded, so with no post the event
                // passes here and is stopped by the null check on the UI thread.
                if (reactPostDetailEvent.newLike._post != null) {
                    //Reactions that belong to a different post are ignored
                    if (mPost != null) {
                        if (!ObjectHelper.isExactlySame(
                                mPost?.id,
                                reactPostDetailEvent.newLike._post!!.id
                            )
                        ) {
                            //Returning if the ids doesn't match
                            return
                        }
                    }
                    val activity: Activity? = WeakReference(activity).get()
                    if (activity != null) {
                        activity.runOnUiThread {
                            if (mPost != null) {
                                /*If mPost has already deleted then don't update the adapter*/
                                mPost!!.reactionsCount = reactPostDetailEvent.post.reactionsCount
                                mPost!!.reactionsList = reactPostDetailEvent.post.reactionsList
                                feedDetailAdapter!!.updatePostDataWithPayload(
                                    mPost!!,
                                    "LIKE_POST"
                                )
                            }
                        }
                    }
                } else {
                    //Checking if post is null then , it means its comment. Hence delegate this event to comment listener
                    onReactComment(
                        ReactCommentEvent(
                            reactPostDetailEvent.newLike,
                            reactPostDetailEvent.isReacted
                        )
                    )
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("LikeObject is null: ")
        }
    }

    /**
     * Updates the reacted comment on a separate thread.
     */
    private fun onReactComment(reactCommentEvent: ReactCommentEvent) {
        // Ignored on the approval feed and once the fragment is detached.
        if (isFromApprovalFeed)
            return
        if (activity != null) {
            OnReactCommentThread(activity, reactCommentEvent, feedDetailAdapter, this).start()
        }
    }

    /**
     * this is used to set Text to Comment Object in comment view
     */
    internal fun editCommentOnUi(comment: Comment, isForReview : Boolean) {
        // Fills the input only for a comment of this post, of this task, or, without a post, a
        // reply whose parent is listed. Any other comment is ignored.
        if (mPost != null) {
            if (ObjectHelper.isSame(comment.postId, mPost!!.id)) {
                binding.createCommentView.setData(comment,isForReview)
                return
            }
        }
        if (ObjectHelper.isSame(comment.caseId, caseId)) {
            binding.createCommentView.setData(comment,isForReview)
        } else if (mPost == null && ObjectHelper.isNotEmpty(comment.parentId)) {
            for (currentComment in mCommentList) {
                if (ObjectHelper.isSame(currentComment.id, comment.parentId)) {
                    binding.createCommentView.setData(comment,isForReview)
                    return
                }
            }
        }
    }

    /**
     * This Callback is called when one of the comment has been reported
     * So we just have to remove it from comment List
     */
    internal fun onCommentReported() {
        // remove deleted comment from comment list
         onCommentDeleted(reportComment!!)
        // reportComment must have been set by onReportCommentEvent before this runs, since
        // onCommentDeleted receives it with !!.
        reportComment = null
        isReportComment = false
    }

    /**
     * This callback is called when a comment Report event has been generated
     * @param reportedComment is the comment to be report
     */
    internal fun onReportCommentEvent(reportedComment: Comment) {
            // Stores the comment that the next spam-type dialog reports; the dialog's submit reads
            // both values.
            reportComment = reportedComment
            isReportComment = true
    }

    /**
     * These four launchers hop to the main context, since the BaseFragment navigation helpers they
     * call touch the UI.
     */
    internal fun loadThirdPartWebActivity(url: String, appName: String, appId: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadThirdPartyWebFragment(appId, appName, url)
        }
    }

    internal fun loadChromeCustomTab(url: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadChromeCustomTabs(url)
        }
    }

    internal fun loadWebActivity(url: String, appName: String, appId: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            loadWebFragment(appId, appName, url)
        }
    }

    internal fun startVideoPlayer(videoUrl: String, thumbnailUrl: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            launchVideoPlayer(videoUrl, thumbnailUrl)
        }
    }

    /**
     * A null query is sent as an empty string.
     */
    override fun searchUser(username: String?) {
        mViewModel.searchUser(username.orEmpty())
    }

    /**
     * The option string selects the bottom-sheet flags: documents only, images with the given
     * limit, or images and documents. Both image options allow GIFs. An unknown option passes an
     * empty bundle.
     */
    override fun showAttachmentOptions(options: String?, imageLimit: Int) {
        //this method is called to open a choose option dialog
        val bottomSheetFragment = BottomSheetFragment()
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks)
        val bundle = Bundle()
        when (options) {
            "only_documents" -> bundle.putBoolean(
                "only_documents",
                true
            )
            "only_images" -> {
                bundle.putBoolean("only_images", true)
                bundle.putInt("SELECT_IMG_LIMIT", imageLimit)
                bundle.putBoolean("INCLUDE_GIFS", true)
            }
            "only_images_documents" -> {
                bundle.putBoolean(
                    "only_images_documents",
                    true
                )
                bundle.putBoolean("INCLUDE_GIFS", true)
            }
        }
        bottomSheetFragment.arguments = bundle
        if (activity != null) bottomSheetFragment.show(
            activity!!.supportFragmentManager,
            bottomSheetFragment.tag
        )
    }

    /**
     * The toast is skipped while detached.
     */
    override fun showToast(message: String?) {
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    //this method is called to send comment to server
    override fun addOrEditComment(params: CreateCommentParams) {
        // Task screens post through the task endpoints, everything else through the post
        // endpoints.
        if (isFromTask()) {
            postTaskComment(params)
        } else {
            postComment(params)
        }
    }


    /**
     * Three outcomes. Online, with text and moderation on: a progress dialog is shown and the text
     * is checked; handleContentModResponse later dismisses it and posts with the returned
     * signature. Offline with text and moderation on: only a log line, nothing is posted. Empty
     * text or moderation off: the comment is posted directly.
     */
    override fun checkContentModerationAndPost(params: CreateCommentParams) {
        val commentText = getCommentText()
        val isContentModerationEnabled = SpotHomeUtilsMemoryCache.getInstance().isContentModerationEnabled
        val isNetworkConnected = NetworkUtils.getInstance().isNetworkConnected
        val commentIsEmpty = ObjectHelper.isEmpty(commentText)
        if (isNetworkConnected && !commentIsEmpty && isContentModerationEnabled) {
            showProgressDialog("/content/moderation/check")
                mViewModel.checkContentModeration(commentText)
        }
        else if (!commentIsEmpty && isContentModerationEnabled) {
            SCLogsManager.getSCLogger().logDebug("Unexpected condition reached contentModerationEnabled: true | networkConnected: false | commentIsEmpty: false")
        } else {
            addOrEditComment(params)
        }
    }

    //this method is called when an option from bottom sheet is selected
    //this method is called from Fragment and bottom Sheet
    override fun onActivityResultFromBottomSheet(requestCode: Int, resultCode: Int, data: Intent?, imageFilePath: String?) {
        // Handles the bottom-sheet result by request code: gallery picks, a picked document, or
        // the GIF request. Exceptions are logged.
        SCLogsManager.getSCLogger().logInfo("onActivityResultFromBottomSheet() called with: requestCode = [$requestCode], resultCode = [$resultCode]")

        try {
            // The gallery branch reads the picked assets from the "ImagePickerAssets" extra and
            // treats a missing extra as an empty list.
            if (data != null && requestCode == 201) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                var mGalleryAssets: ArrayList<Asset> =
                    data.getParcelableArrayListExtra<Asset>(
                        "ImagePickerAssets"
                    ) ?: ArrayList()
                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                //converting assets to gallery assets
                val scFilePathUriArrayList: ArrayList<GalleryAsset> = FileUtils.instance
                    .getGalleryAssetsFromAssets(
                        mGalleryAssets
                    )
                // A video selection is only logged and adds nothing to the comment.
                if (FileUtils.instance.isVideoAsset(mGalleryAssets)) {
                    SCLogsManager.getSCLogger().logInfo("Video")
                } else {
                    //converting assets to attachment
                    val attachmentArrayList: ArrayList<Attachment> = ArrayList()
                    val attachmentArrayListSize: List<Attachment> =
                        FileUtils.instance.getAttachmentListFromAssets(
                            mGalleryAssets
                        )
                    attachmentArrayList.addAll(attachmentArrayListSize)
                    //calculating dimensions of each attachment from its gallery asset
                    val scFilePathUrisListSize = attachmentArrayList.size
                    // Attachments and gallery assets are paired by index, so both helpers must
                    // return the assets in the same order.
                    for (i in 0 until scFilePathUrisListSize) {
                        calculateWidthHeightForAttachment(
                            attachmentArrayList[i]!!,
                            scFilePathUriArrayList[i].url
                        )
                    }

                    //Compress images and save at Spot specific folder.
                    FileUtils.instance.createScaledImages(scFilePathUriArrayList)
                    // The scaled copies are made before the attachments reach the input view.
                    SCLogsManager.getSCLogger().logInfo(" gallery image FilePath: $imageFilePath")
                    binding.createCommentView.addAttachments(attachmentArrayList)
                }
            } else if (data != null && requestCode == 1176) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT")
                // The document branch resolves a local path: the URI path for file URIs, then
                // RealPathUtil, then FileUtils. If all fail, a toast is shown and nothing is
                // attached.
                val documentUri = Uri.parse(data.dataString)
                val attachmentArrayList: ArrayList<Attachment> = ArrayList()
                val attachment = Attachment()
                //converting ContentUri to absolute file path uri
                var filePath =
                    if ("file" == documentUri.scheme) {
                        documentUri.path
                    }else {
                        RealPathUtil.getRealPathFromUriAPI19(requireActivity(), documentUri)
                    }
                if (filePath == null) {
                    filePath = FileUtils.instance.getFilePathFromURI(documentUri)
                }
                if (filePath == null) {
                    Toast.makeText(activity, getString(com.belvelor.common.R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show()
                    return
                }
                // The stored attachment keeps the resolved path, the original URI string and the
                // file size as text.
                attachment.mimeType = FileUtils.instance.getMimeType(documentUri)
                attachment.attachmentUrl = filePath
                attachment.documentUri = data.dataString
                attachment.attachmentType = "file"
                attachment.size = FileUtils.instance.getFileSizeString(filePath)
                //for documents you need to add this one , as these are not linked to any path after selected from gallery
                if (FileUtils.instance.isValidImageFile(filePath)) {
                    // Image documents take their dimensions from imageFilePath, the path passed in
                    // by the bottom sheet, not from the resolved document path.
                    calculateWidthHeightForAttachment(attachment, imageFilePath)
                }
                //handling documents
                attachmentArrayList.add(attachment)
                binding.createCommentView.addAttachments(attachmentArrayList)
            } else if (requestCode == BottomSheetFragment.REQUEST_GIPHY) {
                // The GIF picker opens only while attached to a fragment manager and online.
                if (fragmentManager == null) return
                if (!NetworkUtils.getInstance().isNetworkConnected) {
                    Toast.makeText(context, getString(com.belvelor.common.R.string.no_internet_conn), Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                val giphyDialogFragment = GiphyDialogFragment()
                giphyDialogFragment.show(
                    requireFragmentManager(),
                    "giphy_dialog"
                )
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }


    /**
     * The post is refetched when it was marked out of sync, but not while an edit is open in the
     * input, so the draft is not disturbed.
     */
    internal fun onAppInForeground() {
        if (!binding.createCommentView.isEditMode() && mPost != null && !mPost!!.isInSync) {
                mViewModel.fetchPost(mPost!!.id)

        }
    }


    /**
     * Acts only when this fragment is the current one, since the event is not addressed to a
     * particular screen.
     */
    fun onGiphyEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (FragmentUtils.getInstance().getCurrentFragment(activity) is FeedDetailFragment) {
                SCLogsManager.getSCLogger().logInfo("Feed Detail Fragment Giphy Media Selected Event Received")
                shareGifImage(giphyMediaSelectedEvent)
            }
        }
    }

    /**
     * Uses the fixed-width rendition. The return inside run leaves this method, because run is
     * inline; a missing rendition adds nothing.
     */
    private fun shareGifImage(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        val gifData = giphyMediaSelectedEvent.media.images.fixedWidth
        gifData?.run {
            if (context == null)
                return
            val attachment = Attachment().apply {
                attachmentType = "image"
                mimeType =  "image/gif"
                attachmentUrl = gifUrl ?: ""
                size = FileUtils.instance.getFileSizeString(this@run.gifSize)
                setWidth(this@run.width.toString())
                setHeight(this@run.height.toString())
            }
            val list = arrayListOf<Attachment>().apply {
                add(attachment)
            }
            binding.createCommentView.addAttachments(list)
        }
    }
    override fun shareKeyBoardImage(uri: Uri?) {
        shareImage(uri)
    }

    /**
     * Adds an image the keyboard inserted. Nothing is added once 10 attachments are present, and
     * URIs whose last path segment has no dot are dropped silently.
     */
    private fun shareImage(inputContentInfo: Uri?) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (activity == null)
                return@launch
            SCLogsManager.getSCLogger().logInfo("Feed Detail Fragment Giphy Media Selected Event Received")
            if (binding.createCommentView.commentAttachments.size >= 10) {
                Toast.makeText(activity, getString(R.string.msg_max_image_upload_limit),
                    Toast.LENGTH_SHORT).show()
                return@launch
            }

            inputContentInfo?.run {
                val uriPath = lastPathSegment
                uriPath?.run {
                    if (!this.contains("."))
                        return@launch
                    // The extension keeps its dot. Example: "abc.gif" gives ".gif", which selects
                    // the local target file.
                    val fileExtension = this.substring(this.lastIndexOf("."))
                    SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                        "File Type : $fileExtension")
                    val localPath = FileUtils.instance.getApplicationGifDirectory(fileExtension)
                    SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                        "File Path : $localPath")
                    // A placeholder attachment is shown while the file downloads, and the download
                    // callback gets that same placeholder.
                    val list = arrayListOf<Attachment>()
                    val attachment = Attachment().apply {
                        attachmentType = "image_preview"
                    }
                    list.add(attachment)
                    binding.createCommentView.addAttachments(list)
                    SCLogsManager.getSCLogger().logInfo("Adapter refreshed with download progress view")
                    val callback = ShareImageCallbacks(this@FeedDetailFragment,
                        attachment)
                    // The ?: branch runs only when the URI has no last path segment, since the
                    // block above yields Unit, never null.
                    downloader = DownloadFileFromURL(inputContentInfo.toString(),
                        localPath, callback).execute() }
                    ?: run {
                        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                            "Image insertion is not supported here")
                        lifecycleScope.launch(coroutineContextProvider.main) {
                            showImageInsertionError(this@FeedDetailFragment)
                        }
                    }
            }
        }

    }

    /**
     * Retries the post fetch after the socket reconnects, but only when no post is loaded yet.
     */
    internal fun socketConnected() {
        if (mPost == null)
            lifecycleScope.launch(coroutineContextProvider.main) {
                fetchPost(true)
            }
    }

    /**
     * The given post must be non-null, as it is passed on with !!.
     */
    fun notifyPostViewOnLike(post: Post?) {
        mPost = post
        mViewModel.getGroupData()
        feedDetailAdapter?.updatePostDataWithPayload(mPost!!, "LIKE_POST")
    }

    /**
     * Bounds-only decoding reads the image size without loading its pixels. From Android 10, the
     * file is opened through the content resolver, from MediaStore when the attachment has an
     * asset id and from a file URI otherwise; on IOException it falls back to decoding the path.
     */
    internal fun calculateWidthHeightForAttachment(attachment: Attachment, pathName: String?) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            if (BuildUtils.getInstance().is29AndAbove()) {
                var contentUri : Uri?
                if (attachment.assetId == null)
                    contentUri = FileUtils.instance.getFileUri(File(attachment.attachmentUrl), attachment)
                else {
                    contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attachment.assetId!!.toLong())
                }
                try {
                    requireContext().contentResolver.openFileDescriptor(contentUri!!, "r").use { parcelableFd ->
                        if (parcelableFd != null)
                            BitmapFactory.decodeFileDescriptor(parcelableFd.fileDescriptor, null, options)
                    }
                } catch (ex: IOException) {
                    SCLogsManager.getSCLogger().logError(ex.message.orEmpty())
                    BitmapFactory.decodeFile(pathName, options)
                }
            }
            else
                BitmapFactory.decodeFile(pathName, options)
            // Whatever the decode left in outWidth and outHeight is stored as text.
            attachment.setHeight(options.outHeight.toString())
            attachment.setWidth(options.outWidth.toString())
    }

    /**
     * The 200 ms delay lets pending layout settle before the input asks for focus.
     */
    fun requestKeyboardFocus() {
        if (!fromReply) {
            if (binding.createCommentView.parentId == null)
                binding.createCommentView.setParentId(null)
        }
        notLeakyHandler.postDelayed({
            binding.createCommentView.requestKeyboardFocus()
        }, 200L)
    }

    /**
     * The input is reset and a mention added only when a user is given and the reply target
     * differs from the current one. Example: tapping reply on the same comment twice keeps the
     * single existing mention.
     */
    fun requestKeyboardFocusWithMention(userId: String?, userName: String?, parentId: String?, commentId: String?) {
        if (ObjectHelper.isNotEmpty(userId) && ObjectHelper.isNotEmpty(userName)
            && (ObjectHelper.isNotSame(binding.createCommentView.replyingToCommentId, commentId) ||
                    ObjectHelper.isNotSame(binding.createCommentView.parentId, parentId ))) {
            binding.createCommentView.clearView()
            binding.createCommentView.setParentId(parentId, commentId)
            binding.createCommentView.addAtMention(userId!!, userName!!)
        }
        notLeakyHandler.postDelayed({
            binding.createCommentView.requestKeyboardFocus()
        }, 200L)
    }

    /**
     * Becoming visible again restores the title on the next message-loop turn; hiding closes the
     * keyboard.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notLeakyHandler.post { setupActionBar() }
        } else {
            DisplayUtils.getInstance().hideKeyboard(binding.createCommentView)
        }
    }

    /**
     * Offline shows the no-connection failure at once, even without a postId. Otherwise it
     * requests the post, optionally shows progress and starts the timeout; with no postId nothing
     * further happens.
     */
    internal fun fetchPost(toShowProgress: Boolean) {
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            failureText!!.text = getString(R.string.no_internet_conn)
            toggleFailureContainer(true)
            toggleProgressBar(false)
            return
        }
        postId?.run {
            mViewModel.fetchPost(this)
            toggleFailureContainer(false)
            if (toShowProgress)
                toggleProgressBar(true)
            startTimer()
        }
    }

    /**
     * Posts the timeout 60000 ms ahead on the calling thread's looper, so it must be called on a
     * thread with a looper. Search screens never time out.
     */
    private fun startTimer() {
        if (ObjectHelper.isSame("from_search", fromWhere))
            return
        if (timeoutRunnable == null) {
            timeoutRunnable = Runnable {
                failureText!!.text = getString(R.string.unable_to_fetch_post)
                toggleProgressBar(false)
                toggleFailureContainer(true)
            }
        }
        if (timerHandler == null) {
            timerHandler = Handler(Looper.myLooper()!!)
        }
        timerHandler?.postDelayed(timeoutRunnable!!, 60000L)
    }

    /**
     * The nudge is handled on the main context.
     */
    internal fun onNudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            handleNudgeSelectedEvent(nudgeSelectedEvent)
        }
    }


    /**
     * Opening happens on the main context, since it replaces fragments.
     */
    fun openPostViaDeepLink(postId: String, channelId: String) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            openPostInFragment(postId, channelId, this@FeedDetailFragment)
        }
    }

    /**
     * Timer fields are cleared only when both exist, so the next startTimer builds new ones.
     */
    private fun stopTimer() {
        if(ObjectHelper.isSame("from_search", fromWhere)) return
        if (timeoutRunnable != null && timerHandler != null) {
            timerHandler?.removeCallbacks(timeoutRunnable!!)
            timeoutRunnable = null
            timerHandler = null
        }
    }

    /**
     * Both toggles do nothing on search screens and assume onViewCreated has found their views.
     */
    private fun toggleProgressBar(shouldShow: Boolean) {
        if(ObjectHelper.isSame("from_search", fromWhere)) return
        progressBarContainer!!.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun toggleFailureContainer(shouldShow: Boolean) {
        if(ObjectHelper.isSame("from_search", fromWhere)) return
        failureButtonContainer!!.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    // To dismiss Mention popUpWindow
    fun dismissMentionsPopUpWindow() {
        binding.createCommentView.closeMentionPopUp()
    }

    /**
     * Only used in embedded mode. A "postId" name replaces all arguments with a new bundle holding
     * that id and an empty comment id. It takes effect only if called before onCreateView reads
     * the arguments, and the last "postId" wins.
     */
    override fun setParameters(names: List<String?>?, values: List<String?>?) {
        if (BaseApplication.configDetails.isEmbeddedMode) {
            if (!names.isNullOrEmpty()) {
                for (i in names.indices) {
                    if (names[i] == "postId") {
                        arguments = Bundle()
                        val `val`: String? = values?.get(i)
                        arguments?.putString("post_id", `val`)
                        arguments?.putString("comment_id", "")
                    }
                }
            }
        }
    }

    // Applies a fetched page of comments to the comment list on the UI thread.
    private class FetchCommentThread(
        activity: Activity?,
        commentListEvent: GetCommentListEvent,
        adapter: FeedDetailAdapter?,
        fragment: FeedDetailFragment,
        listView: RecyclerView?,
        post: Post?
    ) : Thread() {
        /**
         * Everything is held weakly so a finished screen can be collected; run only reads the
         * references and posts the work to the UI thread.
         */
        var activity: WeakReference<Activity> = WeakReference(activity)
        var commentListEvent: GetCommentListEvent = commentListEvent
        var adapterWeakReference: WeakReference<FeedDetailAdapter> =
            WeakReference(adapter)
        var fragmentWeakReference: WeakReference<FeedDetailFragment> =
            WeakReference(fragment)
        var listViewWeakReference: WeakReference<RecyclerView> =
            WeakReference(listView)
        var postWeakReference: WeakReference<Post> = WeakReference(post)
        var commentAdapter: FeedDetailAdapter? = null
        /**
         * Stops at once if any of the activity, fragment, list view or post has been collected.
         */
        override fun run() {
            val activityWeak: Activity? = activity.get()
            commentAdapter = adapterWeakReference.get()
            val fragment: FeedDetailFragment? = fragmentWeakReference.get()
            val listView: RecyclerView? = listViewWeakReference.get()
            val post = postWeakReference.get()
            if (activityWeak == null || fragment == null || listView == null || post == null)
                return
            // A page is applied only when its first comment belongs to this post, so an empty page
            // or another post's page changes nothing.
            activityWeak.runOnUiThread {
                if (!ObjectHelper.isEmpty(commentListEvent.commentList)) {
                    commentListEvent.commentList?.get(
                        0)?.postId.let {
                        if (ObjectHelper.isExactlySame(
                                it,
                                post.id
                            )
                        ) {
                            PreferenceManager.setFromFeedListPage(false);
                            // Page 0 empties the list and removes every comment row, keeping row 0
                            // for the post.
                            if (fragment.currentPage == 0) {
                                fragment.mCommentList.clear()
                                if (commentAdapter != null && commentAdapter?.itemCount!! > 1) {
                                    commentAdapter?.notifyItemRangeRemoved(1, commentAdapter?.itemCount!! - 1)
                                }
                            }
                            // Reversing and prepending puts each older page above what is already
                            // shown, as in displayTaskComments.
                            if (ObjectHelper.isNotEmpty(commentListEvent.commentList)) {
                                commentListEvent.commentList =
                                    commentListEvent.commentList?.reversed()
                            }
                            val sizeBeforeList: Int = ObjectHelper.getSize(commentListEvent.commentList)
                            fragment.mCommentList.addAll(0, commentListEvent.commentList!!)
                            // A first page with fewer than 10 comments is taken as complete, and
                            // its size becomes the post's comment count.
                            if (fragment.currentPage == 0 && fragment.mCommentList.size < 10) {
                                post.commentsCount = fragment.mCommentList.size;
                            }
                            if (commentAdapter == null) {
                                commentAdapter = FeedDetailAdapter(
                                    post, fragment.groups, activityWeak, fragment.coroutineContextProvider
                                )
                                commentAdapter?.setClickListener(fragment.adapterClickListener)
                                commentAdapter?.updateComment(fragment.mCommentList)
                                listView.adapter = commentAdapter
                            } else {
                                commentAdapter?.updateComment(fragment.mCommentList)
                                commentAdapter?.updatePostData(
                                    post,
                                    false
                                )
                                val lastFirstVisiblePosition: Parcelable? =
                                    listView.layoutManager!!.onSaveInstanceState()
                                // Rows from 1 onward receive the new page, with scroll state saved
                                // and restored around the insert.
                                commentAdapter?.notifyItemRangeInserted(
                                    1, sizeBeforeList
                                )
                                listView.layoutManager!!.onRestoreInstanceState(
                                    lastFirstVisiblePosition
                                )
                            }
                            // Once every comment of a post with more than 10 is loaded, row 1, the
                            // "show previous" row, is removed. Example: a count of 25 loaded as
                            // 10, 10 and 5 removes it after the third page.
                            if (post.commentsCount > 10 && post.commentsCount == ObjectHelper.getSize(
                                    fragment.mCommentList
                                )
                            ) {
                                commentAdapter?.notifyItemRemoved(1)
                            }

                            // The comment id from alerts is looked up in this page only, and only
                            // the first 10 positions scroll. The row offset is +2 when the "show
                            // previous" row exists and +1 otherwise.
                            val scrollPosition = fragment.mViewModel.getCommentIndex(commentListEvent.commentList!!, fragment.commentIdFromAlerts!!)
                            if (scrollPosition != -1 && scrollPosition < 10) {
                                fragment.binding.rvFeedDetail.smoothScrollToPosition(if (post.commentsCount > 10) scrollPosition + 2 else scrollPosition + 1)
                            }
                            if (fragment.isFromReadMore && fragment.intialScrollPosition != -2) {
                                val pos: Int =
                                    if (fragment.intialScrollPosition == 1) fragment.feedDetailAdapter!!.itemCount - 1 else fragment.feedDetailAdapter!!.itemCount - 2
                                fragment.binding.rvFeedDetail.smoothScrollToPosition(pos)
                                fragment.isFromReadMore = false
                            }
                            val currentFragment =  FragmentUtils.getInstance().getCurrentFragment(activityWeak as FragmentActivity)
                            currentFragment?.dismissProgressDialog()
                            // Both cached lists get the full current comment list for this post.
                            fragment.postListStateManager?.updateCommentsForPost(fragment.mCommentList, post.id)
                            fragment.groupPostListStateManager?.updateCommentsForPost(fragment.mCommentList, post.id)
                            if(fragment.fromReply) {
                                val commentId = if(ObjectHelper.isNotEmpty(fragment.replyToComment!!.parentId)) fragment.replyToComment!!.parentId else fragment.replyToComment!!.id
                                fragment.requestKeyboardFocusWithMention(fragment.replyToComment!!.spotUser?.id, fragment.replyToComment!!.spotUser?.name, commentId, fragment.replyToComment!!.id)
                            }
                            // A tap on comments focuses the input and shows the last row; "more
                            // comments" instead shows row 1 when there are at least three rows.
                            if(fragment.isFromComments) {
                                fragment.requestKeyboardFocus()
                                fragment.feedDetailAdapter?.let {
                                    if(it.itemCount > 1) fragment.scrollToPosition(
                                        fragment.binding.rvFeedDetail, it.itemCount - 1
                                    )
                                }
                            } else if(fragment.isFromMoreComment) {
                                fragment.feedDetailAdapter?.let {
                                    if(it.itemCount > 2) {
                                        fragment.scrollToPosition(
                                            fragment.binding.rvFeedDetail, 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies a reaction received for a comment to the local comment list
     * and refreshes that comment on screen
     *
     * @param activityArg Activity used to get back to the main thread
     * @param reactCommentEvent react Object which saves the comment info
     *
     * */
    private class OnReactCommentThread(activityArg: Activity?,
                                       reactCommentEvent: ReactCommentEvent,
                                       adapter: FeedDetailAdapter?,
                                       fragment: FeedDetailFragment)
        : Thread() {
        /**
         * The activity, adapter and fragment are held weakly; the reaction work runs on the UI
         * thread.
         */
        var activity = WeakReference(activityArg)
        var reactCommentEvent = reactCommentEvent
        var commentAdapter: FeedDetailAdapter? = null
        var adapterWeakReference = WeakReference(adapter)
        var fragmentWeakReference = WeakReference(fragment)

        override fun run() {
            val activity = activity.get()
            commentAdapter = adapterWeakReference.get()
            val fragment = fragmentWeakReference.get()
            if (activity != null && fragment != null) {
                val likeObject = reactCommentEvent.react
                // Only reactions on a comment by another user are applied.
                if (likeObject._comment != null && !likeObject._user.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    activity.runOnUiThread {
                    var comment: Comment? = null
                    var index = -1
                    if (!ObjectHelper.isEmpty(fragment.mCommentList)) {
                        for (i in fragment.mCommentList!!.indices) {
                            val listComment = fragment.mCommentList!![i]
                            if (ObjectHelper.isExactlySame(listComment.id, likeObject._comment!!.id)) {
                                comment = listComment
                                index = i

                                break
                            }
                        }
                    }

                    // Only top-level comments are searched, and the count shown as likes is set
                    // from the comment's reaction count.
                    if (comment != null) {
                        comment.likesCount = likeObject._comment!!.reactionsCount
                    }
                    val commentIndex = index
                    if (commentAdapter != null && !likeObject._user.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                        commentAdapter!!.updateCommentAtIndex(commentIndex, fragment.mCommentList)
                    }
                    }
                } else {
                    SCLogsManager.getSCLogger().logError("LikeObject is null: ")
                }
            }
        }
    }

    /**
     * Applies a sponsored action result off the UI thread. Poll posts first get their new poll
     * data. Then each matching entry in the regular and sticky lists has this screen's post
     * updated, and the post row is refreshed on the UI thread.
     */
    private class UpdateSponsoredFeedThread (activityArg: Activity?,
                                             actionSetEvent: ActionSetCallInfo?,
                                             fragment: FeedDetailFragment,
                                             post: Post?) : Thread() {
        var activity = WeakReference(activityArg)
        var actionSetEvent = actionSetEvent
        var fragmentWeakReference = WeakReference(fragment)
        var postWeakReference = WeakReference(post)

        override fun run() {
            val activity = activity.get()
            val fragment = fragmentWeakReference.get()
            val post = postWeakReference.get()

            if (activity != null && fragment != null && post != null) {
                try {
                    actionSetEvent?.apply {
                        // sponsored data as it was before any poll update below
                        val sponsoredData = post.sponsoredData

                        // Only "POLL" apps with a poll get the poll merge; the list is written on
                        // the io context and the row refreshed on the UI thread.
                        if (post.sponsoredData != null &&
                                "POLL".equals(post.sponsoredData!!.appName, ignoreCase = true) &&
                                null != post.sponsoredData?.poll) {

                            val updatedPollPost = fragment.setUpdatedPollData(post, actionSetEvent!!.result.toString())

                            CoroutineScope(fragment.coroutineContextProvider.io).launch {
                                fragment.postListStateManager!!.updatePostInList(updatedPollPost ?: post, "SPONSORED_ACTION")
                            }
                            activity.runOnUiThread {
                                fragment.feedDetailAdapter!!.updatePostData(post)
                            }

                        }

                        // Entries in the regular list tied to the event id are handled one by one;
                        // every change goes to this screen's post, not to the list entry.
                        val readReceiptIndexList = fragment.postListStateManager!!.getReadReceiptPostList(eventId = actionSetEvent!!.id)

                        readReceiptIndexList.forEach {

                            val postIndex = fragment.postListStateManager!!.getPostIndexFromList(it.id)

                            var action: Action? = null
                            var updatedPost: Post? = null
                            // For posts whose onAction is "refresh", the result is parsed as a
                            // whole new post, stored at the same index and shown, and that entry
                            // needs nothing more.
                            if (post.onAction.equals("refresh", ignoreCase = true)) {

                                updatedPost = fragment.fetchPostToRefresh(actionSetEvent!!.result.toString())
                                if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not()) {
                                    fragment.postListStateManager!!.addPostToList(updatedPost!!, postIndex)
                                }
                                if (fragment.isAdded) {
                                    activity.runOnUiThread(Thread {
                                        fragment.feedDetailAdapter!!.updatePostData(updatedPost!!)
                                    })
                                }
                                // a refreshed post needs no further state handling
                                return@forEach
                            } else {
                                // Only the first action of the sponsored data is updated.
                                action = sponsoredData?.actions?.get(0)

                                // compute normal response msg payload key
                                action?.isWaiting = false
                                val normalResMsgPayloadKey = if (action != null && action.responsePath.isNotEmpty()) action.responsePath.lowercase(Locale.ROOT) else null

                                // compare and change states here
                                if (normalResMsgPayloadKey != null && actionSetEvent!!.result[normalResMsgPayloadKey]?.asBoolean == true) {
                                    // A true result selects the action. With read receipts on, the
                                    // read count rises only once, because userAccepted is set
                                    // together with it.
                                    action?.status = action?.selectedState ?: ""
                                    if (action?.isReadReceiptEnabled.isTrue) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not() && !action?.userAccepted.isTrue) {
                                            action?.userAccepted = true
                                            post.readCount = post.readCount + 1
                                        }
                                    }
                                } else {
                                    // Any other result resets the action, and a "message" in the
                                    // result is shown as a dialog.
                                    action?.status = action?.normalState ?: ""

                                    // if there is non-null message , display it
                                    if (null != actionSetEvent!!.result.get("message")) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not()) {
                                            fragment.showDialogMessage(actionSetEvent!!.result.get("message").asString)
                                        }
                                    }
                                }
                            }

                            // The post list, modified time and listing type are written here only
                            // when ActivityPostListStateManager reports no subscribed view model.
                            // Custom-targeted posts are listed under "GROUPS" and the rest under
                            // "ACTIVITY".
                            if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not()) {
                                // update the modified date
                                post.modifiedAt = Date()
                                fragment.updateLastModifiedDate(post)
                                if (post.isCustomTargeted) {
                                    post.postListingType = "GROUPS"
                                } else {
                                    post.postListingType = "ACTIVITY"
                                }

                                CoroutineScope(fragment.coroutineContextProvider.io).launch {
                                    fragment.postListStateManager!!.updatePostInList(post, "SPONSORED_ACTION_AND_ACCEPTCOUNT")
                                }

                            }

                            activity.runOnUiThread {
                                fragment.feedDetailAdapter!!.updatePostData(post)
                            }
                        }

                        // The sticky list goes through the same steps as the regular list, writing
                        // back with the sticky index and add methods.
                        val readReceiptStickyIndexList = fragment.postListStateManager!!.getReadReceiptStickyPostList(eventId = actionSetEvent!!.id)

                        readReceiptStickyIndexList.forEach {

                            val postIndex = fragment.postListStateManager!!.getStickyPostIndexFromList(it.id)

                            var action: Action? = null

                            var updatedPost: Post? = null

                            // A refresh action replaces the sticky entry with the parsed post and
                            // skips the state handling below.
                            if (post.onAction.equals("refresh", ignoreCase = true)) {

                                updatedPost = fragment.fetchPostToRefresh(actionSetEvent!!.result.toString())
                                if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not()) {
                                    fragment.postListStateManager!!.addStickyPostToList(updatedPost!!, postIndex)
                                }
                                if (fragment.isAdded) {
                                    activity.runOnUiThread(Thread {
                                        fragment.feedDetailAdapter!!.updatePostData(updatedPost!!)
                                    })
                                }
                                // a refreshed post needs no further state handling
                                return@forEach
                            } else {
                                // Unlike the regular-list path, the first action is required here,
                                // since it is read with !!.
                                action = sponsoredData?.actions?.get(0)

                                // compute normal response msg payload key
                                action!!.isWaiting = false
                                val normalResMsgPayloadKey = if (action.responsePath.isNotEmpty()) action.responsePath.lowercase(Locale.ROOT) else null

                                // compare and change states here
                                if (normalResMsgPayloadKey != null && actionSetEvent!!.result[normalResMsgPayloadKey]?.asBoolean == true) {
                                    action.status = action.selectedState
                                    if (action.isReadReceiptEnabled) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not() && !action.userAccepted) {
                                            action.userAccepted = true
                                            post.readCount = post.readCount + 1
                                        }
                                    }
                                } else {
                                    action.status = action.normalState

                                    // if there is non-null message , display it
                                    if (null != actionSetEvent!!.result.get("message")) {
                                        if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not()) {
                                            fragment.showDialogMessage(actionSetEvent!!.result.get("message").asString)
                                        }
                                    }
                                }
                            }

                            if (ActivityPostListStateManager.getInstance()?.isViewModelSubscribed().isTrue.not()) {
                                // update the modified date
                                post.modifiedAt = Date()
                                fragment.updateLastModifiedDate(post)
                                if (post.isCustomTargeted) {
                                    post.postListingType = "GROUPS"
                                } else {
                                    post.postListingType = "ACTIVITY"
                                }

                                CoroutineScope(fragment.coroutineContextProvider.io).launch {
                                    fragment.postListStateManager!!.updatePostInList(post, "SPONSORED_ACTION_AND_ACCEPTCOUNT")
                                }
                            }

                            activity.runOnUiThread {
                                fragment.feedDetailAdapter!!.updatePostData(post)
                            }
                        }
                    }

                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
        }
    }


    /*
     * Adds a newly created comment or reply to the list, or marks an already
     * listed one as uploaded, and refreshes the adapter.
     */
    private class AddCommentThread(
        activity: Activity?, commentCreateResponse: CommentCreateResponse,
        adapter: FeedDetailAdapter?,
        fragment: FeedDetailFragment,
        post: Post
    ) :
        Thread() {
        /**
         * The Activity.
         */
        var activity: WeakReference<Activity?>

        /**
         * The Comment create response.
         */
        var commentCreateResponse: CommentCreateResponse

        /**
         * The Adapter.
         */
        var adapterWeakReference: WeakReference<FeedDetailAdapter?>

        /**
         * The Feed detail fragment.
         */
        var fragmentWeakReference: WeakReference<FeedDetailFragment?>

        /**
         * The Post.
         */
        var postWeakReference: WeakReference<Post?>

        /**
         * Every reference but the response is weak, so the thread does not keep a closed screen
         * alive.
         */
        init {
            this.activity = WeakReference(activity)
            this.commentCreateResponse = commentCreateResponse
            this.adapterWeakReference = WeakReference(adapter)
            this.fragmentWeakReference = WeakReference<FeedDetailFragment?>(fragment)
            this.postWeakReference = WeakReference<Post?>(post)
        }

        /**
         * True for a response on this screen's post whose id is not already a top-level comment.
         * Reply ids are not checked here; the caller's reply path checks them.
         */
        private fun shouldAddComment(commentResponse: CommentCreateResponse): Boolean {
            val shouldAdd: Boolean
            val fragment = fragmentWeakReference.get()
            val post = postWeakReference.get()
            shouldAdd =
                (post != null && commentResponse.get_post() != null && isSame(post.id, commentResponse.get_post().id))
            if (shouldAdd) {
                // Now Check if the comment response is not already present in the comment list
                if ((fragment != null && isNotEmpty(fragment.mCommentList))) {
                    for (comment in fragment.mCommentList) {
                        if (isSame(comment.id, commentResponse.get_id())) {
                            return false
                        }
                    }
                }
            }
            return shouldAdd
        }

        /**
         * True only when the parent id is a listed top-level comment.
         */
        private fun shouldAddReply(parentId: String?): Boolean {
            val fragment = fragmentWeakReference.get()
            if (parentId != null && isNotEmpty(parentId)) {
                if ((fragment != null && isNotEmpty(fragment.mCommentList))) {
                    for (comment in fragment.mCommentList) {
                        if (isSame(comment.id, parentId)) {
                            return true
                        }
                    }
                }
            }
            return false
        }


        /**
         * Does nothing unless the activity, adapter, fragment and post are all still reachable;
         * all list work then runs on the UI thread.
         */
        override fun run() {
            val activity = activity.get()
            val feedDetailAdapter = adapterWeakReference.get()
            val fragment = fragmentWeakReference.get()
            val post = postWeakReference.get()
            if (activity != null && feedDetailAdapter != null && fragment != null && post != null) {
                activity.runOnUiThread(Runnable {
                val response = commentCreateResponse
                var indexOFComment = 0
                // Either check passing builds a new Comment from the response; otherwise the
                // response is treated as the echo of an entry already shown.
                if (shouldAddComment(response) || shouldAddReply(response.parent)) {
                    val comment = Comment()
                    comment.text = response.text
                    comment.spotUser = response.get_user()
                    if (response.get_post() != null) {
                        comment.postId = response.get_post().id
                    }
                    comment.id = response.get_id()
                    comment.parentId = response.parent
                    comment.reactionsCount = response.getReactions()
                    comment.modifiedAt = Date()
                    comment.createdAt = (response.getCreatedAt() ?: Date())
                    comment.userLiked = false
                    comment.attachments = response.getAttachments()
                    comment.templateData = response.getTemplateData()
                    comment.parentId = response.parent
                    var indexOfParent: Int = -1
                    var indexInReplies: Int = -1
                    // A reply is placed by its parent's index and its own index among the parent's
                    // replies. A top-level comment's index is looked up directly, with -1 when
                    // absent.
                    if (!isEmpty(comment.parentId)) {
                        val size: Int = getSize(fragment.mCommentList)
                        for (i in 0 until size) {
                            val tempComment: Comment = fragment.mCommentList[i]
                            if (isSame(tempComment.id, comment.parentId)) {
                                indexOFComment = i
                                indexOfParent = indexOFComment
                                break
                            }
                        }
                        if (indexOfParent > -1) {
                            //check if comment already present.
                            indexInReplies =
                                fragment.mCommentList.get(indexOfParent).replies.indexOf(comment)
                        }
                    } else {
                        indexInReplies = fragment.mCommentList.indexOf(comment)
                    }
                    // Copied into vals so the runnable below sees fixed values. The search and the
                    // list changes both run on the UI thread.
                    val finalIndex = indexInReplies
                    val finalCommentIndex = indexOfParent
                    activity.runOnUiThread(Runnable {
                        SCLogsManager.getSCLogger().logDebug("idx of comment: $finalIndex")
                        SCLogsManager.getSCLogger().logDebug("idx of parent: $finalCommentIndex")
                        // Edits replace or append the reply under its parent. A new reply is added
                        // once and raises the parent's count; a new top-level comment is appended.
                        // A reply whose parent is not listed changes nothing here.
                        if (commentCreateResponse.isEdit) {
                            if (finalCommentIndex > -1) {
                                if (finalIndex > -1) {
                                    fragment.mCommentList.get(finalCommentIndex).replies.set(finalIndex, comment)
                                } else {
                                    fragment.mCommentList.get(finalCommentIndex).replies
                                        .add(comment)
                                }
                            }
                        } else {
                            if (finalCommentIndex > -1) {
                                if (!isCommentAlreadyInList(
                                        comment,
                                        fragment.mCommentList.get(finalCommentIndex).replies
                                    )
                                ) {
                                    fragment.mCommentList.get(finalCommentIndex).replies
                                        .add(comment)

                                    fragment.mCommentList.get(finalCommentIndex)
                                        .commentsCount = (fragment.mCommentList.get(
                                        finalCommentIndex
                                    ).commentsCount + 1)
                                }
                            } else if (isEmpty(comment.parentId)) {
                                fragment.mCommentList.add(comment)
                            }
                        }
                        // Only the parent's row is redrawn for replies, while a new top-level
                        // comment is inserted as the last row.
                        if (finalCommentIndex > -1) {
                            feedDetailAdapter.updateCommentAtIndex(
                                finalCommentIndex,
                                fragment.mCommentList
                            )
                        } else if (isEmpty(comment.parentId)) {
                            feedDetailAdapter.addCommentAtIndex(
                                getSize(fragment.mCommentList) - 1,
                                fragment.mCommentList
                            )
                        }
                    })
                    // These calls run on the UI thread, after the list shown by the adapter is
                    // updated.
                    if (fragment.postListStateManager != null) {
                        /*
                          Updating local PostList state manager with the added comment
                         * */
                        fragment.postListStateManager!!.addCommentInPostList(comment)
                    }
                    if (fragment.groupPostListStateManager != null) {
                        /*
                             Updating group model post list State Manager object with Add Comments
                         * */
                        fragment.groupPostListStateManager!!.addCommentInPostList(comment)
                    }

                    // The refresh preference tells list screens to reload after this change.
                    PreferenceManager.setRefresh(true)
                } else {
                    // The echo path runs only for this post: it bumps the post's modified time and
                    // marks the matching entry as uploaded with the server's attachments.
                    if (response.get_post() != null && response.get_post()
                            .id.equals(post.id, true)
                    ) {
                        post.modifiedAt = Date()
                        fragment.updateLastModifiedDate(post)
                        if ((response.isEdit)) {
                            SCLogsManager.getSCLogger().logDebug("Users Comment Edited Successfully")
                        } else {
                            SCLogsManager.getSCLogger().logDebug("Users Comment Posted Successfully")
                        }
                        val size: Int = fragment.mCommentList.size
                        val parent = response.parent
                        // Top-level echoes are matched by id in the list, and replies through
                        // their parent's replies.
                        if (isEmpty(parent)) {
                            for (i in 0 until size) {
                                val tempComment: Comment = fragment.mCommentList[i]
                                if (isSame(
                                        tempComment.id,
                                        response.get_id()
                                    )
                                ) {
                                    indexOFComment = i
                                    activity.runOnUiThread(Runnable {
                                        tempComment.isUploading = (false)
                                        tempComment.isUploadedToServer = (true)
                                        tempComment.attachments = (response
                                            .getAttachments())
                                        fragment.feedDetailAdapter!!.updateCommentAtIndex(
                                            indexOFComment,
                                            fragment.mCommentList
                                        )
                                    })
                                    break
                                }
                            }
                        } else {
                            for (i in 0 until size) {
                                val tempComment: Comment = fragment.mCommentList[i]
                                if (isSame(parent, tempComment.id)) {
                                    indexOFComment = i
                                    //Now check for the reply of the comment and set its status uploaded to server
                                    val repliesSize: Int = getSize(tempComment.replies)
                                    for (j in 0 until repliesSize) {
                                        val reply: Comment = tempComment.replies[j]
                                        if (isSame(
                                                response.get_id(),
                                                reply.id
                                            )
                                        ) {
                                            val finalIndexOFComment = indexOFComment
                                            activity.runOnUiThread(Runnable {
                                                reply.isUploading = (false)
                                                reply.isUploadedToServer = (true)
                                                reply.attachments = (response
                                                    .getAttachments())
                                                fragment.feedDetailAdapter!!.updateCommentAtIndex(
                                                    finalIndexOFComment,
                                                    fragment.mCommentList
                                                )
                                            })
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                })
            }
        }
    }
}
