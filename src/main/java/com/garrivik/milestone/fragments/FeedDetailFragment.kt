package com.garrivik.milestone.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.CancelNotificationEvent
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.home.feed.detail.FeedDetailViewModel
import com.garrivik.milestone.home.feed.detail.FeedDetailViewModelFactory
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.withContext

class FeedDetailFragment : BaseFragment(), View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {

    /**
     * The factory runs lazily on first access of mViewModel and reads the "post" argument then. It
     * throws if no current spot id is cached at that moment.
     */
    internal val mViewModel by viewModels<FeedDetailViewModel> {
        FeedDetailViewModelFactory(
            FeedApiService.getInstance(),
            SearchService.getInstance(),
            arguments?.getParcelable("post"),
            UserRepository.getInstance().currentUserId,
            UserRepository.getInstance().currentUserName,
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId!!,
            GroupFeedRepository.getInstance(coroutineContextProvider),
            coroutineContextProvider
        )
    }
    internal lateinit var binding: FragmentFeedDetailBinding
    private var postId: String? = null
    private var progressBarContainer: LinearLayout? = null
    private var failureButtonContainer: LinearLayout? = null
    private var failureText: SCTextView? = null
    internal var currentPage = 0
    internal var feedDetailAdapter: FeedDetailAdapter? = null
    internal var mCommentList: List<Comment> = ArrayList()
    private var fromWhere: String? = null
    private var enableCreateComment = true
    private var enableReaction = true
    private var caseId: String? = null
    private var processId: String? = null
    private var popup: PopupMenu? = null
    private var editComment: Comment? = null
    private var downloader: DownloadFileFromURL? = null
    private var isFromApprovalFeed = false
    private var isFromComments = false
    private var timerHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    private var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null
    private var isFromMoreComment = false
    private var isFromReadMore = false
    private var fromnotification: Boolean = false
    private var commentIdFromAlerts: String? = null
    private var intialScrollPosition: Int = 0
    private var fromDeeplink: Boolean = false
    private var channelId: String? = null
    private var reportComment: Comment? = null
    private var isReportComment = false
    private var replyToComment: Comment? = null
    private var fromReply: Boolean = false
    internal var mPost: Post? = null
    internal var groups: Groups? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Collection runs only while the fragment is at least started, and it resumes after the
        // fragment restarts.
        lifecycleScope.launchWhenStarted {
            withContext(coroutineContextProvider.main) {
                collectEvents(this@FeedDetailFragment)
            }
        }
    }

    internal fun handleContentModResponse(model: ContentModerationModel) {
        // The progress dialog is dismissed for both outcomes, before any dialog appears.
        dismissProgressDialog()
        // When moderation warns, the comment is posted only if the user picks continue. Edit
        // leaves the draft unposted and refreshes the options menu.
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

    override fun handleBack() {
        if (fromnotification) {
            if (activity != null) {
                val mainFragment: SpotHomeFragment? =
                    requireActivity().supportFragmentManager.findFragmentByTag("SpotHomeFragment") as SpotHomeFragment?
                mainFragment?.let {
                    val ft: FragmentTransaction =
                        requireActivity().supportFragmentManager.beginTransaction()
                    // Detaching and then attaching SpotHomeFragment rebuilds its view. Leaving a
                    // detail opened from a notification therefore leaves the home feed rebuilt.
                    ft.detach(it)
                    ft.attach(it)
                    ft.commit()
                }
            }
        }
        finishCurrentFragment()
    }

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
            // This is the first access of mViewModel in onCreateView, so the view model is created
            // here, before the binding is inflated.
            mViewModel.getGroupData()
            fromWhere = bundle.getString("from_where")
            editComment = bundle.getParcelable("comment")
            // The template is matched ignoring case. A null post counts as not from the approval
            // feed.
            isFromApprovalFeed = "APPROVAL".equals(mPost?.template, ignoreCase = true)
            isFromComments = bundle.getBoolean("IS_TAP_ON_COMMENTS", false)
            fromnotification = bundle.getBoolean("from_notification", false)
            // A missing "comment_id" key gives an empty string rather than null.
            commentIdFromAlerts = if (bundle.containsKey("comment_id")) {
                bundle.getString("comment_id")
            } else {
                ""
            }
            // Defaults to -2 when no "index" was passed.
            intialScrollPosition = bundle.getInt("index", -2)
            isFromReadMore = bundle.getBoolean("IS_FROM_READ_MORE", false)
            isFromMoreComment = bundle.getBoolean("IS_FROM_MORE_COMMENT", false)
            fromDeeplink = bundle.getBoolean("from_deeplink")
            fromReply = bundle.getBoolean("IS_FROM_REPLY")
            replyToComment = bundle.getParcelable("REPLY_TO_COMMENT_ID")

            mViewModel.setCaseId(caseId)
            mViewModel.setProcessId(processId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        SCLogsManager.getSCLogger().logInfo("Loading feedDetail page: ")
        bottomSheetCustomCallbacks = this
        // The arguments must be read before setupActionBar and onViewCreated, because the task
        // check and the load path depend on them.
        getBundleArgs()

        if (fromnotification) {
            // Flags a refresh whenever the page was opened from a notification, together with the
            // home rebuild in handleBack.
            PreferenceManager.setRefresh(true)
        }

        // Inflate the layout for this fragment
        binding = FragmentFeedDetailBinding.inflate(inflater, container, false)
        // Resizes the window when the keyboard opens, so the comment box stays above it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupActionBar()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment may already be detached, and the rest of this method needs a context.
        if (context == null) {
            return
        }

        // Opening the post clears any pending notification for it.
        postId?.let { postId ->
            BusProvider.getInstance().post(CancelNotificationEvent(postId))
        }

        binding.rvFeedDetail.layoutManager = LinearLayoutManager(activity)

        // With no item animator, list updates are drawn without change animations.
        binding.rvFeedDetail.itemAnimator = null

        // The adapter is built here only when a post was passed in the arguments.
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

        // There are three load paths. Task comments load comments only. A passed-in post that did
        // not come from search loads comments only. Anything else fetches the post from the API
        // first.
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

    override fun onResume() {
        super.onResume()
        // Sets the title again on every resume. It is "Comments" for tasks and "Details"
        // otherwise.
        setupActionBar()
    }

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


    private val adapterClickListener : FeedDetailAdapter.OnClickListener = object : FeedDetailAdapter.OnClickListener{
        override fun showPreviousComment() {
            // The page number is advanced before fetching, so each tap loads the next older page.
            currentPage++
            fetchComment()
        }
    }

    companion object {
        /**
         * Ids are compared ignoring case. A null id, or a null or empty list, returns false.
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

    override fun onPause() {
        // Hides the keyboard before pausing, so it does not stay open over the next screen.
        DisplayUtils.getInstance().hideKeyboard(binding.createCommentView)
        super.onPause()
    }

}
