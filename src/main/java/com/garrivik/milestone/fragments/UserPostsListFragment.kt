/*
 * Shows one user's posts in a paged list and keeps it in step with like, comment, refresh,
 * deep-link, video and spam-report events that the view model sends through its channel. onCreate
 * starts collecting that channel. onCreateView reads the user arguments, builds the list and
 * adapter around the shared postList, and asks for page 0. Search responses either replace or
 * extend postList, depending on currentPage, and the scroll listener asks for the next page when
 * the last row comes into view. Event handlers change postList in place, at the same index, and
 * then tell the adapter which rows changed.
 */
package com.garrivik.milestone.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.LikePostEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.SearchUserPostResponse
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.UserFeedRefreshEvent
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.userfeed.UserFeedRecyclerAdapter
import com.garrivik.milestone.home.feedslist.userfeed.UserPostListUISealedModel
import com.garrivik.milestone.home.feedslist.userfeed.UserPostsViewModel
import com.garrivik.milestone.home.feedslist.userfeed.UserPostsViewModelFactory
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration
import com.belvelor.common.R
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.withContext

class UserPostsListFragment : BaseFragment(), BackAndTitleOnly {
    /**
     * Filled from the "user" argument; when present, its id and name replace userId and userName
     * in onCreateView.
     */
    private var user: SpotUser? = null
    private var userId: String? = null
    private var userName: String? = null
    private lateinit var searchStringTextView: SCTextView
    private lateinit var userPostList: RecyclerView
    private lateinit var noResults: SCTextView
    private lateinit var loader: LinearLayout
    /**
     * Page index of the last request. A response that arrives while it is 0 clears postList before
     * adding posts; any other value appends them.
     */
    private var currentPage = 0
    /**
     * Set to true when the scroll listener requests a page and reset by every search response, so
     * only one next-page request is in flight at a time.
     */
    private var loadingMore = false
    /**
     * Previous first-visible position recorded by the scroll listener; also the starting value of
     * the listener's currentFirstVisibleItem.
     */
    private var scrolPos = 0
    private lateinit var scrollListner: CustomScrollListener
    /**
     * Built over postList; handlers change postList first and then pass it back through
     * setPostsList or refreshPost.
     */
    internal lateinit var userFeedRecyclerAdapter: UserFeedRecyclerAdapter
    internal val postList: MutableList<Post> = ArrayList()
    /**
     * Stored when a ReportFeed event arrives; its post is read only when the spam dialog's submit
     * button is pressed.
     */
    private var spamReporter: ISpamReporter? = null


    /**
     * Created lazily on first access through the factory, which is handed the repository and
     * service singletons plus coroutineContextProvider.
     */
    private val mViewModel: UserPostsViewModel by viewModels {
        UserPostsViewModelFactory(
            SpotHomeUtilsMemoryCache.getInstance(), UserRepository.instance,
            TranslateRepository.getInstance(), SearchService.getInstance(),
            FeedApiService.getInstance(),
            ActivityPostsRepository.getInstance(
                TalkDatabase.getInstance(), OfflineRequestRepository.instance
            ), FeedUtils.getInstance(), coroutineContextProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onCreateView, so each fragment instance has one collector
        // no matter how often its view is rebuilt.
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // launchWhenStarted suspends collection while the lifecycle is below STARTED, so events
        // wait until the views can be updated.
        lifecycleScope.launchWhenStarted {
            // A flow from consumeAsFlow can be collected only once; starting this a second time on
            // the same channel would throw.
            mViewModel.subscribeChannel.consumeAsFlow().collect {
                // Every branch touches views or the adapter, so each event is handled on the main
                // dispatcher.
                withContext(coroutineContextProvider.main) {
                    when (it) {
                        is UserPostListUISealedModel.OnUserListLikeEvent -> onUserListLikeEvent(
                            it.userListLikeEvent
                        )

                        is UserPostListUISealedModel.OnLikePostEvent -> likePost(it.likePostEvent)

                        is UserPostListUISealedModel.OnUserPostListCommentUpdate -> commentUpdate(it.userPostListCommentUpdate)

                        is UserPostListUISealedModel.OnSearchPostWithTextResponse -> onSearchpostWithTextResponse(
                            it.searchUserPostResponse
                        )

                        is UserPostListUISealedModel.StartVideoPlayer -> startVideoPlayer(it.startVideoPlayerEvent)

                        is UserPostListUISealedModel.OnUserFeedRefreshEvent -> onUserFeedRefreshEvent(
                            it.userFeedRefreshEvent
                        )

                        is UserPostListUISealedModel.OpenPostViaDeepLinkEvent -> openPostViaDeepLink(
                            it.openPostViaDeepLink
                        )

                        is UserPostListUISealedModel.StartBrowserActivityEvent -> startBrowserActivity(
                            it.startBrowserActivity
                        )

                        is UserPostListUISealedModel.ReportFeed -> reportFeed(it.feedSpamReporter)

                        is UserPostListUISealedModel.OnFetchSpamTypes -> onFetchSpamTypes(it.spamTypes)
                        is UserPostListUISealedModel.OnLoaderVisibilityChange -> changeLoaderVisibility(
                            it.show
                        )

                        is UserPostListUISealedModel.GetPostList -> {
                            // Passes the live postList to the view model, which works out the
                            // translation update from it.
                            mViewModel.updatePostListForTranslate(postList, it.event)
                        }

                        is UserPostListUISealedModel.UpdateContentAtIndex -> {
                            userFeedRecyclerAdapter.editPost(it.index, it.pString)
                        }

                        is UserPostListUISealedModel.RefreshContentAtIndex -> {
                            // Replaces the post at the same position so the row keeps its place;
                            // it.index must be a valid position in postList.
                            postList.removeAt(it.index)
                            postList.add(it.index, it.post)
                            userFeedRecyclerAdapter.setPostsList(postList)
                            userFeedRecyclerAdapter.notifyItemChanged(it.index)
                        }

                        is UserPostListUISealedModel.GetPostListToReload -> {
                            mViewModel.updatePostListForReload(postList, it.event)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Reset so the first response after the view is rebuilt clears the list instead of
        // appending to it.
        currentPage = 0
        actionBar?.show()
        setHasOptionsMenu(true)
        arguments?.let { user = it.getParcelable("user") }
        arguments?.let { userId = it.getString("user_id") }
        arguments?.let { userName = it.getString("user_name") }
        val view = inflater.inflate(R.layout.fragment_search_post_list, container, false)
        searchStringTextView = view.findViewById(R.id.search_string)
        userPostList = view.findViewById(R.id.search_post_list)
        noResults = view.findViewById(R.id.noResults)
        loader = view.findViewById(R.id.search_list_loader)
        userPostList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        userPostList.addItemDecoration(PostListSpaceItemDecoration(false, false), 0)
        userFeedRecyclerAdapter = UserFeedRecyclerAdapter(
            postList, false, SpotHomeUtilsMemoryCache.getInstance(),
            requireContext(), AppTheme.getInstance(context)
        )
        userPostList.adapter = userFeedRecyclerAdapter
        // A parcelled user takes precedence over the separate "user_id" and "user_name" arguments.
        user?.let {
            userId = it.id
            userName = it.name
        }

        // Page 0 is requested only when an id is known and not empty; otherwise the list stays
        // empty until a refresh event supplies one.
        userId?.let {
            if (userId.isNotEmpty()) {
                mViewModel.searchUserPost(0, userId)
            }
        }
        setupActionBar()
        // Attached after the adapter is set, so paging only starts once rows exist.
        scrollListner = CustomScrollListener()
        userPostList.addOnScrollListener(scrollListner)
        return view
    }

    override fun onResume() {
        // The bus is registered only between onResume and onPause, so posted events reach this
        // fragment only while it is resumed.
        BusProvider.getInstance().register(this)
        if (userVisibleHint) {
            setupActionBar()
        }
        super.onResume()
    }

    override fun onPause() {
        BusProvider.getInstance().unregister(this)
        super.onPause()
    }

    /**
     * Looks up the event's post by id and puts the event's copy in its place at the same index. If
     * the post is not in the list, nothing changes. Any exception, including a null post from the
     * event, is logged and swallowed.
     */
    internal fun onUserListLikeEvent(userListLikeEvent: UserListLikeEvent) {
        runOnUIThread {
            try {
                FeedUtils.getInstance().getPostFromList(
                    postList, userListLikeEvent.post!!.id
                )?.run {
                    val index = postList.indexOf(this)
                    postList.removeAt(index)
                    postList.add(index, userListLikeEvent.post!!)
                    userFeedRecyclerAdapter.refreshPost(postList, index)
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e.message.orEmpty())
            }
        }
    }

    internal fun likePost(likePostEvent: LikePostEvent) {
        runOnUIThread {
            val like = likePostEvent.like
            // Likes from a channel other than the current spot are ignored.
            if (!ObjectHelper.isSame(
                    like._channel,
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                )
            ) return@runOnUIThread
            if (like._post != null) {
                likePost(like, likePostEvent.isLiked)
            }
        }
    }


    /**
     * Merges one like or unlike into the local copy of the post. Unlike removes the first reaction
     * whose userId matches like._user, ignoring case; for example, [A, B] becomes [A] when B
     * unlikes. Like inserts a new LikesData at the front, so C liking [A, B] gives [C, A, B]. If
     * the user is already in the list, it returns early: no save and no refresh, and reactionsList
     * keeps the incoming post's list.
     */
    private fun likePost(like: NewLike, isLiked: Boolean) {
        if (like._post != null) {
            FeedUtils.getInstance().getPostFromList(
                postList, like._post!!.id
            )?.run {
                val index = postList.indexOf(this)
                // Keeps the post's old reactions; the assignment just below is overwritten by
                // likesList on both paths that reach the save.
                val likesList = reactionsList
                reactionsList = like._post!!.reactionsList
                if (!isLiked) {
                    for (i in likesList.indices) {
                        if (likesList[i].userId.equals(like._user, ignoreCase = true)) {
                            likesList.removeAt(i)
                            break
                        }
                    }
                    reactionsList = likesList
                } else {
                    for (i in likesList.indices) {
                        // spotUser is force-unwrapped, so every existing reaction must carry a
                        // user here.
                        val user = likesList[i].spotUser
                        if (user!!.id.equals(like.userDetails.id, ignoreCase = true)) {
                            return
                        }
                    }
                    val likesData = LikesData()
                    likesData.id = like._id
                    likesData.spotId = like._channel
                    likesData.postId = like._post!!.id
                    likesData.userId = like._user
                    likesData.createdAt = like.createdAt
                    likesData.modifiedAt = like.modifiedAt
                    val user = SpotUser()
                    user.id = like.userDetails.id
                    user.email = like.userDetails.email
                    user.username = like.userDetails.name
                    if (like.userDetails.profileImage != null) {
                        user._profileImg = like.userDetails.profileImage
                    }
                    likesData.spotUser = user
                    likesList.add(0, likesData)
                    reactionsList = likesList
                }
                // Saving is handed off through the bus; this method only updates the list and the
                // adapter.
                BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(this))
                postList.removeAt(index)
                postList.add(index, this)
                userFeedRecyclerAdapter.refreshPost(postList, index)
            } ?: SCLogsManager.getSCLogger().logWarn("update post is null")
        }
    }

    /**
     * Ignores comments without a postId, and comments for posts not in the list. A comment whose
     * id is already in the post is replaced in place; a new one is put at the front. After adding,
     * commentsCount is set to the list size when the two differ; for example, a count of 10 with 3
     * loaded comments becomes 4 after one is added.
     */
    internal fun commentUpdate(userPostListCommentUpdate: UserPostListCommentUpdate) {
        val comment = userPostListCommentUpdate.comment
        if (comment.postId.isNotEmpty()) {
            getPostFromPostList(comment.postId)?.run {
                val index = postList.indexOf(this)
                // Gives a post without comments an empty list, so the add below always has a list
                // to write to.
                val commentList: MutableList<Comment> = comments ?: mutableListOf()
                comments = commentList
                if (isCommentAlreadyInList(comment, commentList)) {
                    updateCommentInCommentList(commentList, comment)
                } else {
                    commentList.add(0, comment)
                    if (comments.isNotEmpty() && comments.size != commentsCount) commentsCount =
                        comments.size
                }
                postList.removeAt(index)
                postList.add(index, this)
                userFeedRecyclerAdapter.setPostsList(postList)
                userFeedRecyclerAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Replaces the first comment whose id matches, ignoring case; if none matches, the list is
     * unchanged.
     */
    private fun updateCommentInCommentList(
        commentList: MutableList<Comment>,
        comment: Comment
    ) {
        for (i in commentList.indices) {
            if (comment.id.equals(
                    commentList[i].id, ignoreCase = true
                )
            ) {
                commentList.removeAt(i)
                commentList.add(i, comment)
                break
            }
        }
    }

    /**
     * Returns false when the comment has no id or the list is null or empty; otherwise it checks
     * ids, ignoring case.
     */
    private fun isCommentAlreadyInList(comment: Comment, commentList: List<Comment>?): Boolean {
        return if (comment.id != null && commentList != null && commentList.isNotEmpty()) {
            var isCommentAlreadyInList = false
            for (i in commentList.indices) {
                if (comment.id.equals(
                        commentList[i].id,
                        ignoreCase = true
                    )
                ) {
                    isCommentAlreadyInList = true
                    break
                }
            }
            isCommentAlreadyInList
        } else false
    }

    /**
     * Linear search on post id, ignoring case. Returns null for an empty list or an empty id.
     */
    private fun getPostFromPostList(postId: String?): Post? {
        if (postList.isNotEmpty() && postId.isNotEmpty()) {
            for (post in postList) {
                if (postId.equals(post.id, ignoreCase = true)) {
                    return post
                }
            }
        }
        return null
    }

    internal fun onSearchpostWithTextResponse(searchUserPostRequest: SearchUserPostResponse) {
        // Cleared before switching to the UI thread, so the scroll listener may ask for another
        // page as soon as this response is in.
        loadingMore = false
        runOnUIThread {
            try {
                loader.visibility = View.GONE
                // The first page replaces the list and scrolls back to the top; later pages are
                // appended below the existing posts.
                if (currentPage == 0) {
                    postList.clear()
                    userPostList.smoothScrollToPosition(0)
                }
                postList.addAll(searchUserPostRequest.postList)
                // The "no results" view and the quoted user name show only when the list ends up
                // empty and a non-empty userName is known.
                if (postList.isEmpty() && userName != null && userName.isNotEmpty()) {
                    noResults.visibility = View.VISIBLE
                    searchStringTextView.text = "\"${userName}\""
                    searchStringTextView.visibility = View.VISIBLE
                } else {
                    noResults.visibility = View.GONE
                    searchStringTextView.visibility = View.GONE
                }
                userFeedRecyclerAdapter.setPostsList(postList)
                // The whole data set is redrawn, because the page may have cleared the list or
                // appended any number of rows.
                userFeedRecyclerAdapter.notifyDataSetChanged()
            } catch (pException: Exception) {
                SCLogsManager.getSCLogger().logWarn(pException)
            }
        }
    }

    /**
     * Does nothing for an empty URL. Otherwise it marks the host activity's intent with
     * skipBackgroundCheck before opening the video player with the URL and thumbnail.
     */
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        val videoUrl = startVideoPlayerEvent.url
        val videoThumbUrl = startVideoPlayerEvent.thumbnailUrl
        if (videoUrl.isNotEmpty()) {
            requireActivity().intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", videoUrl)
            intent.putExtra("video_thumb_url", videoThumbUrl)
            startActivity(intent)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The title is set only once a user name is known.
        if (userName != null) setTitle(userName!!)
    }

    /**
     * Always resets currentPage to 0, but it reloads page 0 and updates the name and title only
     * when the event's userId differs, ignoring case, from the current one. For the same user,
     * nothing is fetched.
     */
    internal fun onUserFeedRefreshEvent(userFeedRefreshEvent: UserFeedRefreshEvent) {
        runOnUIThread {
            currentPage = 0
            val userId = userFeedRefreshEvent.userId
            if (this.userId == null || !this.userId!!.equals(userId, ignoreCase = true)) {
                this.userId = userId
                mViewModel.searchUserPost(0, userId)
                this.userName = userFeedRefreshEvent.userName
                setupActionBar()
            }
        }
    }

    internal fun openPostViaDeepLink(openPostViaDeepLink: OpenPostViaDeepLink) {
        runOnUIThread {
            val fragment = FragmentUtils.getInstance().getCurrentFragment(
                activity
            )
            // Acts only when this fragment type is the one currently on top, so a hidden instance
            // does not open the post.
            if (fragment !is UserPostsListFragment) return@runOnUIThread
            val postId = openPostViaDeepLink.postId
            val channelId = openPostViaDeepLink.channelId
            // Both the post id and the channel id are needed to open the detail screen; if either
            // is missing, the event is dropped.
            if (postId != null && channelId != null) {
                val fragmentBundle = Bundle()
                fragmentBundle.putString("post_id", postId)
                fragmentBundle.putBoolean("from_notification", false)
                fragmentBundle.putString(
                    "channel_id",
                    channelId
                )
                fragmentBundle.putInt("STATE", 0)
                if (activity != null) FragmentUtils.getInstance().loadFragment(
                    requireActivity(), FeedDetailFragment::class.java, fragmentBundle, true
                )
            }
        }
    }


    /**
     * Holds the reporter whose post the next spam dialog will report.
     */
    internal fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        spamReporter = feedSpamReporter
    }

    internal fun changeLoaderVisibility(
        show: Boolean
    ) {
        if (show) {
            loader.visibility = View.VISIBLE
        } else loader.visibility = View.GONE
    }

    /**
     * Builds and shows the report dialog from the fetched spam types. It first dismisses the
     * current fragment's progress dialog and stops if the types list is null. A reportType of 1001
     * picks the comment question for the title; any other value picks the post question.
     */
    fun onFetchSpamTypes(spamTypes: GetSpamTypesEvent) {
        runOnUIThread {
            if (activity == null) return@runOnUIThread
            val fragment = FragmentUtils.getInstance().getCurrentFragment(
                activity
            )
            fragment?.dismissProgressDialog()
            SCLogsManager.getSCLogger().logInfo("opening report window")
            val fetchedSpamTypesList = spamTypes.spamTypes
            if (fetchedSpamTypesList == null) return@runOnUIThread
            /*Dialog Attributes Setup*/
            @SuppressLint("InflateParams") val dialogLayout = LayoutInflater.from(
                activity
            ).inflate(R.layout.layout_dialog, null, false)
            val dialogTitle = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_title)
            val dialogMessage = dialogLayout.findViewById<SCTextView>(R.id.tv_alert_message)
            dialogMessage.visibility = View.GONE
            val radioGroup: RadioGroup = dialogLayout.findViewById(R.id.rg_options)
            var radioButton: RadioButton? = null
            if (spamTypes.reportType == 1001) {
                dialogTitle.setText(R.string.question_reporting_comment)
            } else dialogTitle.setText(R.string.question_reporting_post)
            ColoriseUtil.coloriseText(dialogTitle, AppTheme.getInstance(dialogTitle.context).darkTextColor)
            /*Radio Button Setup*/for (spamTypeResponse in fetchedSpamTypesList) {
                radioButton = RadioButton(activity)
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                radioButton.setPaddingRelative(
                    DisplayUtils.getInstance().convertDpToPixel(25f),
                    DisplayUtils.getInstance().convertDpToPixel(10f),
                    DisplayUtils.getInstance().convertDpToPixel(0f),
                    DisplayUtils.getInstance().convertDpToPixel(8f)
                )
                radioButton.typeface = Typeface.SANS_SERIF
                radioButton.buttonDrawable = ColoriseUtil.getTintedDrawable(
                    resources, R.drawable.report_radio_button, AppTheme.getInstance(radioButton.context).primaryColor
                )
                ColoriseUtil.coloriseRBText(radioButton, AppTheme.getInstance(radioButton.context).greyTextColor)
                radioButton.text = spamTypeResponse.name
                radioGroup.addView(radioButton)
            }
            // The last button added is checked by default; with an empty list no button exists and
            // nothing is checked.
            radioButton?.isChecked = true
            val dialog = AlertDialog.Builder(requireActivity())
            dialog.setView(dialogLayout)
            dialog.setPositiveButton(R.string.submit_init_cap) { elementView, _ ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                // Maps the checked button back to its spam type by child index. With three types
                // and the second one checked, the index is 1 and the ID is
                // fetchedSpamTypesList[1]._id. If no checked child is found, the index is -1 and
                // the first type is used.
                val selectedRadioId = radioGroup.checkedRadioButtonId
                val spamTypeID: String? =
                    if (radioGroup.indexOfChild(radioGroup.findViewById(selectedRadioId)) == -1) //no option selected
                        fetchedSpamTypesList[0]._id
                    else  //option selected
                        fetchedSpamTypesList[radioGroup.indexOfChild(
                            radioGroup.findViewById(selectedRadioId)
                        )]._id
                // A report is sent only when a reporter with a post has been stored by a
                // ReportFeed event.
                val post = spamReporter?.post
                if (post != null) {
                    val reportSpam = ReportSpam()
                    reportSpam._post = post.id
                    reportSpam._user = UserRepository.instance.currentUserId
                    reportSpam._channel = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                    reportSpam._type = spamTypeID
                    FeedApiService.getInstance().reportSpam(reportSpam)
                    if (post.id != null) {
                        // After reporting, the post is removed from this list and from both shared
                        // post-list state managers, so the other lists drop it too.
                        FeedUtils.getInstance().getPostFromList(postList, post.id)?.run {
                            // The index is taken before removal so notifyItemRemoved targets the
                            // row the post occupied.
                            val index = postList.indexOf(this)
                            postList.remove(this)
                            userFeedRecyclerAdapter.notifyItemRemoved(index)
                            ActivityPostListStateManager.getInstance()?.removePostFromPostList(id)
                            GroupPostListStateManager.getInstance()?.removePostFromPostList(id)
                        }
                    }
                }
                elementView.dismiss()
            }
            dialog.setNegativeButton(R.string.cancel) { elementView, _ ->
                SCLogsManager.getSCLogger().logInfo("closing report window")
                elementView.dismiss()
            }
            // The dialog closes only through its two buttons, not through back or outside taps.
            dialog.setCancelable(false)
            val dialogActivity = dialog.create()
            dialogActivity.show()
            // The buttons are looked up after show(), once the dialog has created them; only then
            // can their colours be set.
            dialogActivity.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialogActivity.context).primaryColor)
            dialogActivity.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialogActivity.context).greyTextColor)
        }
    }

    /**
     * Requests the next page as the user scrolls down. Counts are refreshed only on downward
     * scrolls.
     */
    internal inner class CustomScrollListener : RecyclerView.OnScrollListener() {
        private var totalItemCount = 0
        /**
         * Starts from the fragment's saved scrolPos rather than 0.
         */
        private var currentFirstVisibleItem = scrolPos
        private var currentVisibleItemCount = 0
        private var currentScrollState = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                val linearLayout = recyclerView.layoutManager as LinearLayoutManager?
                if (linearLayout != null) {
                    currentVisibleItemCount = linearLayout.childCount
                    // scrolPos receives the first-visible position from the previous scroll step,
                    // before it is refreshed below.
                    scrolPos = currentFirstVisibleItem
                    totalItemCount = linearLayout.itemCount
                    currentFirstVisibleItem = linearLayout.findFirstVisibleItemPosition()
                }
                isScrollCompleted()
            }
        }

        private fun isScrollCompleted() {
            // Fires when the visible rows reach the end: with 20 items, the first visible at 15
            // and 5 visible, 15 + 5 = 20 triggers a request. The scroll state must also equal
            // SCROLL_STATE_IDLE.
            if (currentVisibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && totalItemCount == currentFirstVisibleItem + currentVisibleItemCount) {
                // The loadingMore guard blocks repeat requests until onSearchpostWithTextResponse
                // clears it; currentPage is raised before the call so the next page is requested.
                if (!loadingMore) {
                    loadingMore = true
                    currentPage++
                    mViewModel.searchUserPost(currentPage, userId)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter with the view; postList and the adapter field remain and are
        // rebuilt over in the next onCreateView.
        userPostList.adapter = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores this fragment's title when it is shown again.
        if (!hidden) setupActionBar()
    }

}
