/*
 * Shows a list of pinned posts handed in through the fragment arguments and keeps that list in
 * step with events on the app's Otto bus: likes, edits, comments, deletions, pin changes,
 * sponsored-post actions, translations and reloads. onCreate fills pinPostList from the arguments,
 * and onCreateView builds PinPostsRecyclerAdapter from that list. Most handlers find a post by id
 * in pinPostList, change or replace it, ask the adapter to redraw that index, and post a save or
 * delete event for the database. Bus handlers only fire between onResume and onPause, while
 * view-model events are collected from onCreate through PinPostsEventCollector. The report dialog
 * needs reportFeed or reportComment to have set spamReporter first.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.DeleteCommentEvent
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.EditPostEvent
import com.garrivik.milestone.events.EnableDisableCommentPostEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.GetSpamTypesEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.PostEditEvent
import com.garrivik.milestone.events.ReactPostEvent
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.events.UserPostListCommentUpdate
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.home.feedslist.pinposts.PinPostsRecyclerAdapter
import com.garrivik.milestone.home.feedslist.pinposts.PinPostsViewModel
import com.garrivik.milestone.home.feedslist.report.CommentSpamReporter
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManageUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.request.SpamTypeResponse
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Fragment for the pinned-posts screen; it also implements the BackAndTitleOnly marker interface.
 */
class PinPostsFeedListFragment : BaseFragment(), BackAndTitleOnly {
    companion object {
        /**
         * Argument keys read in onCreate: a parcelable ArrayList of Post under the list key and a
         * boolean under the group-feed key.
         */
        const val BUNDLE_KEY_FEED_LIST = "BUNDLE_KEY_FEED_LIST"
        const val BUNDLE_KEY_IS_GROUP_FEED = "BUNDLE_KEY_IS_GROUP_FEED"
    }

    /**
     * View model scoped to this fragment by viewModels(); its subscribeChannel is drained by
     * subscribeEvents.
     */
    private val mViewModel:PinPostsViewModel by viewModels()

    /**
     * Working list of pinned posts that every handler searches by id; the indices found in it are
     * passed straight to the adapter, so positions here and in the adapter are treated as the
     * same.
     */
    internal var pinPostList: MutableList<Post> = mutableListOf()
    /**
     * Comes from the arguments (false when absent) and is only handed to the adapter.
     */
    private var isGroupFeed = false

    private lateinit var pinPostRecyclerView: RecyclerView
    /**
     * Created in onCreateView; bus handlers touch it only after onResume, which comes after view
     * creation, so the lateinit is set by then.
     */
    internal lateinit var pinPostsRecyclerAdapter: PinPostsRecyclerAdapter

    /**
     * The reporter whose post is being reported, set by reportFeed or reportComment; the submit
     * button of the report dialog reads its post, and a null reporter means submit only closes the
     * dialog.
     */
    private var spamReporter: ISpamReporter? = null

    private fun subscribeEvents() {
        // launchWhenStarted suspends collection while the fragment is below STARTED; consumeAsFlow
        // can be collected only once, so this must run only once per fragment instance, which
        // calling it from onCreate gives.
        lifecycleScope.launchWhenStarted {
            mViewModel.subscribeChannel.consumeAsFlow().collect(
                PinPostsEventCollector(this@PinPostsFeedListFragment)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
        arguments?.apply {
            // getParcelableArrayList returns null when the key is missing, and an empty list is
            // used then so later lookups just find nothing.
            pinPostList = getParcelableArrayList(BUNDLE_KEY_FEED_LIST) ?: mutableListOf()
            isGroupFeed = getBoolean(BUNDLE_KEY_IS_GROUP_FEED)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    )
            : View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_pin_post_list, container, false)
        // Shows the action bar, then setupActionBar sets the pinned-posts title.
        actionBar?.show()
        setupActionBar()
        pinPostRecyclerView = view.findViewById(R.id.pin_post_recycler_view)
        // Vertical, non-reversed linear list of posts.
        pinPostRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        pinPostRecyclerView.addItemDecoration(PostListSpaceItemDecoration(false, false))

        // The adapter receives the pinned list, the group flag, the shared spot cache, the context
        // and the theme; handlers later pass pinPostList back into refreshPost.
        pinPostsRecyclerAdapter = PinPostsRecyclerAdapter(
            pinPostList,
            isGroupFeed,
            SpotHomeUtilsMemoryCache.getInstance(), requireContext(),
            AppTheme.getInstance(context)
        )
        pinPostRecyclerView.adapter = pinPostsRecyclerAdapter
        return view
    }

    override fun onResume() {
        // Registering before super.onResume and unregistering in onPause limits all @Subscribe
        // handlers to the resumed state.
        BusProvider.getInstance().register(this)
        // Reapplies the title only when this fragment is marked visible to the user.
        if (userVisibleHint){
            setupActionBar()
        }
        super.onResume()
    }

    override fun onPause() {
        // Stops bus delivery while paused, so events posted then are not applied to this list.
        BusProvider.getInstance().unregister(this)
        super.onPause()
    }

    @Subscribe
    internal fun onUserListLikeEvent(userListLikeEvent: UserListLikeEvent) {
        runOnUIThread {
            // The event's post is force-unwrapped, so an event without a post throws
            // NullPointerException here.
            val post = FeedUtils.getInstance()
                .getPostFromList(pinPostList, userListLikeEvent.post!!.id)
            if (post != null) {
                // Removing and re-inserting at the same index keeps the position: a post found at
                // index 2 of 5 is replaced and stays at index 2.
                val index = pinPostList.indexOf(post)
                pinPostList.removeAt(index)
                pinPostList.add(index, userListLikeEvent.post!!)
                pinPostsRecyclerAdapter.refreshPost(pinPostList, index)
            }
        }
    }

    @Subscribe
    internal fun onPostEditEvent(postEditEvent: PostEditEvent) {
        runOnUIThread {
            // Events for posts that are not pinned end the handler here.
            val post = FeedUtils.getInstance()
                .getPostFromList(pinPostList, postEditEvent.post.id)
                ?: return@runOnUIThread
            val postIndex = FeedUtils.getInstance()
                .getIndexOfPostFromList(pinPostList, postEditEvent.post.id)
            if (postIndex != -1) {
                // The whole stored object is replaced by the edited post from the event.
                pinPostList[postIndex] = postEditEvent.post
                pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex)
            }
        }
    }

    @Subscribe
    internal fun onCommentEnableDisablePost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        runOnUIThread {
            try {
                // Only the preferences of the event's post are copied onto the stored post; all
                // its other fields are kept.
                if (enableDisableCommentPostEvent.post != null) {
                    val post = FeedUtils.getInstance()
                        .getPostFromList(pinPostList, enableDisableCommentPostEvent.post.id)
                        ?: return@runOnUIThread
                    post.preferences = enableDisableCommentPostEvent.post.preferences
                    // Saves through the pinned-posts save event before the list slot and adapter
                    // are refreshed.
                    storePostInDb(post)
                    val postIndex = FeedUtils.getInstance()
                        .getIndexOfPostFromList(pinPostList, enableDisableCommentPostEvent.post.id)
                    if (postIndex != -1) {
                        pinPostList[postIndex] = post
                        pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex)
                        // Uses the event's post, not the merged stored one.
                        updateLastModifiedDate(enableDisableCommentPostEvent.post)
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    @Subscribe
    internal fun onEditPostEvent(editPostEvent: EditPostEvent) {
        runOnUIThread {
            try {
                val post = FeedUtils.getInstance()
                    .getPostFromList(pinPostList, editPostEvent.post.id)
                    ?: return@runOnUIThread
                // Marks the stored post as out of sync and copies over only the upload and
                // transcode fields of the edited post; text and other fields stay as they were.
                post.isInSync = false
                post.schemaVersion = editPostEvent.post.schemaVersion //set schema version
                post.attachments = editPostEvent.post.attachments //set attachments
                post.uploadPercent = 100 //set upload percent
                post.isUploadPaused = false
                post.transcodeStatus = editPostEvent.post.transcodeStatus //set transcode
                // status
                post.transcodeId = editPostEvent.post.transcodeId //set transcode id
                // isEdit is true exactly when a transcode status came with the edit.
                post.isEdit = !ObjectHelper.isEmpty(post.transcodeStatus)
                storePostInDb(post)
                val postIndex = FeedUtils.getInstance()
                    .getIndexOfPostFromList(pinPostList, editPostEvent.post.id)
                if (postIndex != -1) {
                    pinPostList[postIndex] = post
                    pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex)
                    updateLastModifiedDate(editPostEvent.post)
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    @Subscribe
    internal fun onReactPost(reactPostEvent: ReactPostEvent) {
        runOnUIThread {
            val newLike = reactPostEvent.like
            // Reactions from a channel other than the current spot are ignored.
            if(!ObjectHelper.isSame(newLike._channel, SpotHomeUtilsMemoryCache.getInstance().currentSpotId)) return@runOnUIThread
            if (newLike._post != null) {
                reactPost(newLike, reactPostEvent.isReacted)
            }
        }
    }

    /**
     * Applies one like or unlike to a pinned post. likesData keeps the post's old reaction list,
     * which is edited in place and then assigned back to the post; reactionsList is first set to
     * the event's list, and that value remains only if the early return below is taken.
     */
    private fun reactPost(react: NewLike, isReacted : Boolean) {
        if (react._post != null) {
            val post = FeedUtils.getInstance()
                .getPostFromList(pinPostList, react._post.id)
            if (post != null) {
                val postIndex = pinPostList.indexOf(post)
                val likesData: MutableList<LikesData> = post.reactionsList
                post.reactionsList = react._post.reactionsList

                if(!isReacted) {
                    // Unlike: removes the first entry whose userId matches the reacting user,
                    // ignoring case; the break matters because removeAt shifts later indices. For
                    // example, [A, B, C] with user B becomes [A, C].
                    for (i in 0 until likesData.size) {
                        if (likesData[i].userId.equals(react._user, true)) {
                            likesData.removeAt(i)
                            break
                        }
                    }
                }else{
                    // Like: if the user already has an entry, the method returns without saving or
                    // refreshing, leaving reactionsList as the event's list. Each entry's spotUser
                    // is force-unwrapped here.
                    for (i in 0 until likesData.size) {
                        val spotUser = likesData[i].spotUser!!
                        if(spotUser.id.equals(react.userDetails.id, true)) {
                            return
                        }
                    }

                    // Builds the new like entry from the event's ids and timestamps, plus a
                    // SpotUser made from the reacting user's details.
                    val newLikesData = LikesData()
                    newLikesData.id = react._id
                    newLikesData.spotId = react._channel
                    newLikesData.postId = react._post.id
                    newLikesData.userId = react._user
                    newLikesData.createdAt = react.createdAt
                    newLikesData.modifiedAt = react.modifiedAt

                    val spotUser = SpotUser()
                    spotUser.id = react.userDetails.id
                    spotUser.email = react.userDetails.email
                    spotUser.username = react.userDetails.name
                    spotUser._profileImg = react.userDetails.profileImage
                    newLikesData.spotUser = spotUser

                    // New likes go to the front, so the newest appears first.
                    likesData.add(0, newLikesData)
                }
                post.reactionsList = likesData
                // This path saves with the general SavePostInDB event rather than storePostInDb.
                BusProvider.getInstance()
                    .post(ActivityPostDBSealedModel.SavePostInDB(post))
                pinPostList.removeAt(postIndex)
                pinPostList.add(postIndex, post)
                pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex)
            } else {
                SCLogsManager.getSCLogger().logWarn("update post is null")
            }
        }
    }

    /**
     * Function used to listen to add comment or update comment events.
     *
     * @param userPostListCommentUpdate UserPostListCommentUpdate that is received from the event.
     */
    @Subscribe
    internal fun onUserPostListCommentUpdate(userPostListCommentUpdate: UserPostListCommentUpdate) {
        // Drops the comment at position 0 before adding the incoming one, so a new top-level
        // comment takes over the first preview slot: [c1, c2] becomes [new, c2].
        runOnUIThread {
            val postToBeUpdated = getPostFromPostList(userPostListCommentUpdate.comment.postId)
            if (postToBeUpdated != null) {
                if (postToBeUpdated.comments.isNotEmpty()) {
                    postToBeUpdated.comments.removeAt(0)
                }
                // addCommentInPostList makes its own runOnUIThread call for the actual insert.
                addCommentInPostList(userPostListCommentUpdate.comment)
            }
        }
    }

    /**
     * Function used to add the comment in the list.
     *
     * @param newComment Comment that is added.
     */
    private fun addCommentInPostList(newComment: Comment?) {
        // Ignores null comments and comments without a post id, and does nothing when the post is
        // not pinned.
        runOnUIThread {
            if (newComment != null && ObjectHelper.isNotEmpty(newComment.postId)) {
                val postToBeUpdated = getPostFromPostList(newComment.postId)
                if (postToBeUpdated != null) {
                    // An empty parentId marks a top-level comment; anything else is treated as a
                    // reply.
                    if (ObjectHelper.isEmpty(newComment.parentId)) {
                        val commentList = postToBeUpdated.comments
                        // An existing comment with the same id is replaced where it stands;
                        // otherwise the new comment is inserted at the front.
                        if (isCommentAlreadyInList(newComment, commentList)) {
                            updateCommentInCommentList(commentList, newComment)
                        } else {
                            if (ObjectHelper.isEmpty(newComment.parentId)) {
                                commentList.add(0, newComment)
                                // The comment count is raised only for comments written by another
                                // user, not for the current user's own comments.
                                if (!ObjectHelper.isEmpty(newComment.spotUser) &&
                                    !ObjectHelper.isSame(
                                        newComment.spotUser!!.id,
                                        UserRepository.instance.currentUserId
                                    )
                                ) {
                                    // If owner of the comment is some other user,
                                    // then increment comment count.
                                    postToBeUpdated.commentsCount = postToBeUpdated.commentsCount + 1
                                }
                            }
                        }
                        // Redraws the post if it still has an index, then saves it whether or not
                        // it was redrawn.
                        val postIndex: Int = FeedUtils.getInstance()
                            .getIndexOfPostFromList(pinPostList, postToBeUpdated.id)
                        if (postIndex != -1) {
                            pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex)
                        }
                        storePostInDb(postToBeUpdated)
                    } else if (ObjectHelper.isNotEmpty(newComment.parentId)) {
                        // if the comment is a reply
                        var parentComment: Comment? = null
                        // Only the post's top-level comments are searched for the parent; the
                        // first one whose id matches is used.
                        for (temp in postToBeUpdated.comments) {
                            if (ObjectHelper.isSame(
                                    temp.id,
                                    newComment.parentId
                                )
                            ) {
                                parentComment = temp
                                break
                            }
                        }
                        if (parentComment != null) {
                            if (isCommentAlreadyInList(newComment, parentComment.replies)) {
                                updateCommentInCommentList(parentComment.replies, newComment)
                            } else {
                                // A new reply is appended to the end of the parent's replies, and
                                // only the parent's count is raised, not the post's.
                                parentComment.replies.add(newComment)
                                parentComment.commentsCount = parentComment.commentsCount + 1
                            }

                            val postIndex: Int = FeedUtils.getInstance()
                                .getIndexOfPostFromList(pinPostList, postToBeUpdated.id)
                            if (postIndex != -1) {
                                pinPostsRecyclerAdapter
                                    .refreshPost(pinPostList, postIndex)
                            }
                            storePostInDb(postToBeUpdated)
                        } else {
                            // When the parent is not loaded on this post, nothing is changed or
                            // saved.
                            SCLogsManager.getSCLogger().logDebug("Reply parent comment unavailable")
                        }
                    }
                }
            }
        }
    }

    /**
     * Function used to update a comment in the comment list.
     *
     * @param commentList List of [Comment].
     * @param comment     [Comment] that needs to be updated.
     */
    private fun updateCommentInCommentList(commentList: MutableList<Comment>?, comment: Comment?) {
        // Replaces the first comment whose id matches, ignoring case, at the same position; null
        // arguments or no match leave the list unchanged.
        if (commentList != null && comment != null) {
            for (listItemIndex in commentList.indices) {
                if (comment.id.equals(commentList[listItemIndex].id, ignoreCase = true)) {
                    commentList.removeAt(listItemIndex)
                    commentList.add(listItemIndex, comment)
                    break
                }
            }
        }
    }

    /**
     * Function used to check if a comment is already present in the list.
     *
     * @param comment     [Comment] which needs to be checked.
     * @param commentList List of [Comment]
     * @return true if the comment is already in the list and false otherwise.
     */
    private fun isCommentAlreadyInList(comment: Comment?, commentList: List<Comment>?): Boolean {
        // A comment with a null id, or a null or empty list, always gives false.
        if (comment?.id != null && commentList != null && commentList.isNotEmpty()) {
            for (listItemIndex in commentList.indices) {
                if (comment.id.equals(commentList[listItemIndex].id, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the first pinned post whose id matches, ignoring case; an empty list, or a null or
     * empty id, gives null.
     */
    private fun getPostFromPostList(postId: String?): Post? {
        if (pinPostList.size > 0) {
            if (!TextUtils.isEmpty(postId)) {
                for (temp in pinPostList) {
                    if (postId.equals(temp.id, ignoreCase = true)) {
                        return temp
                    }
                }
            }
        }
        return null
    }

    /**
     * Extracts video url from event and prepares it for playing in video player activity.
     *
     * @param startVideoPlayerEvent Event [StartVideoPlayerEvent] posted by the UI element.
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        // Not wrapped in runOnUIThread, unlike most handlers here; it does nothing when the
        // fragment has no activity or the URL is empty.
        val videoUrl = startVideoPlayerEvent.url
        val videoThumbUrl = startVideoPlayerEvent.thumbnailUrl
        if (activity != null && videoUrl.isNotEmpty()) {
            // Puts a skipBackgroundCheck flag on the host activity's own intent before the player
            // is started.
            requireActivity().intent.putExtra("skipBackgroundCheck",true)
            val videoPlayerIntent = Intent(
                activity, VideoExoPlayerActivity::class.java
            )
            // The player receives the video and thumbnail URLs under these extra keys.
            videoPlayerIntent.putExtra("video_url", videoUrl)
            videoPlayerIntent.putExtra("video_thumb_url", videoThumbUrl)
            startActivity(videoPlayerIntent)
        }
    }

    /**
     * Runs from onCreateView, from onResume when visible, and from onHiddenChanged when shown
     * again, so the title is reapplied each time this screen returns.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.pinned_posts))
    }

    @Subscribe
    internal fun openPostViaDeepLink(openPostViaDeepLink: OpenPostViaDeepLink) {
        runOnUIThread {
            // Acts only when this fragment is the current one, so a deep link that arrives while
            // another screen is on top is left to other subscribers.
            if (activity != null && FragmentUtils.getInstance().getCurrentFragment(activity) is PinPostsFeedListFragment) {
                val postId = openPostViaDeepLink.postId
                val channelId = openPostViaDeepLink.channelId
                // Both ids must be present, or no detail screen opens.
                if (postId != null && channelId != null) {
                    // Arguments for FeedDetailFragment: the post and channel ids, a
                    // from_notification flag set to false and a STATE of 0.
                    val bundle = Bundle()
                    bundle.putString("post_id", postId)
                    bundle.putBoolean("from_notification", false)
                    bundle.putString("channel_id", channelId)
                    bundle.putInt("STATE", 0)

                    if (activity != null) FragmentUtils.getInstance().loadFragment(
                        requireActivity(),
                        FeedDetailFragment::class.java, bundle, true
                    )
                }
            }
        }
    }

    /**
     * Both report methods write the same field, so only the latest reporter is used by the next
     * dialog.
     */
    fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        spamReporter = feedSpamReporter
    }

    fun reportComment(commentSpamReporter: CommentSpamReporter) {
        spamReporter = commentSpamReporter
    }

    @Subscribe
    fun onFetchSpamTypes(spamTypes: GetSpamTypesEvent) {
        runOnUIThread {
            // Returns when another fragment is current; with no activity this check and the next
            // one both fail, so nothing happens.
            if (activity != null && FragmentUtils.getInstance().getCurrentFragment(activity) !is PinPostsFeedListFragment) {
                SCLogsManager.getSCLogger().logDebug("Returning because spam is not reported from Pin Post list fragment")
                return@runOnUIThread
            }

            if(activity != null) {
                // Closes the progress dialog of whichever fragment is current before the report
                // choices are shown.
                FragmentUtils.getInstance().getCurrentFragment(activity)?.dismissProgressDialog()
                SCLogsManager.getSCLogger().logInfo("opening report window")
                val spamList: List<SpamTypeResponse> = spamTypes.spamTypes
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
                val title: SCTextView = view.findViewById(R.id.tv_alert_title)
                val message: SCTextView = view.findViewById(R.id.tv_alert_message)
                message.visibility = View.GONE
                val radioGroup: RadioGroup = view.findViewById(R.id.rg_options)
                var button: RadioButton? = null
                // A reportType of 1001 picks the comment-report title; any other value picks the
                // post-report title.
                if (spamTypes.reportType == 1001) {
                    title.setText(R.string.question_reporting_comment)
                } else {
                    title.setText(R.string.question_reporting_post)
                }
                ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
                // Adds one radio button per spam type in list order, so a button's child index
                // matches its index in spamList.
                for (spamType in spamList) {
                    button = RadioButton(activity)
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    button.setPaddingRelative(
                        DisplayUtils.getInstance().convertDpToPixel(25F), DisplayUtils.getInstance().convertDpToPixel(10F),
                        DisplayUtils.getInstance().convertDpToPixel(0F), DisplayUtils.getInstance().convertDpToPixel(8F)
                    )
                    button.setTypeface(Typeface.SANS_SERIF)
                    button.setButtonDrawable(
                        ColoriseUtil.getTintedDrawable(
                            resources, R.drawable.report_radio_button, AppTheme.getInstance(
                                button.context
                            ).primaryColor
                        )
                    )
                    ColoriseUtil.coloriseRBText(button, AppTheme.getInstance(button.context).greyTextColor)
                    button.setText(spamType.name)
                    radioGroup.addView(button)
                }
                // Checks the last button added; with an empty list, no button exists and nothing
                // is checked.
                button?.isChecked = true
                val dialog =
                    AlertDialog.Builder(requireActivity())
                dialog.setView(view)
                dialog.setPositiveButton(
                    R.string.submit_init_cap
                ) { dialog, which ->
                    SCLogsManager.getSCLogger().logInfo("closing report window")
                    // Turns the checked button back into a list index, using 0 when no checked
                    // child is found. For example, with three types and the second one checked,
                    // buttonId is 1 and spamList[1]._id is sent.
                    val buttonId = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
                    val resultId: String = spamList[if (buttonId == -1) 0 else buttonId]._id

                    // The reported post comes from the reporter; without a post, submit only
                    // closes the dialog.
                    var post: Post? = null
                    if (spamReporter != null) {
                        post = spamReporter?.post
                    }

                    if (post != null) {
                        // The report carries the post id, the current user, the current spot and
                        // the chosen spam type id.
                        val reportSpam =
                            ReportSpam()
                        reportSpam._post = post.id
                        reportSpam._user = UserRepository.instance
                            .currentUserId
                        reportSpam._channel = SpotHomeUtilsMemoryCache.getInstance()
                            .currentSpotId
                        reportSpam._type = resultId
                        FeedApiService.getInstance()
                            .reportSpam(reportSpam)

                        // After reporting, the post is removed from the pinned list, from the
                        // adapter at its old index, and from the activity and group list state
                        // managers when they exist.
                        val removePost = FeedUtils.getInstance()
                            .getPostFromList(pinPostList, post.id)
                        if (removePost != null) {
                            val postIndex = pinPostList.indexOf(removePost)
                            pinPostList.remove(removePost)
                            pinPostsRecyclerAdapter.editPost(postIndex, "REMOVE")
                            ActivityPostListStateManager.getInstance()?.removePostFromPostList(removePost.id)
                            GroupPostListStateManager.getInstance()?.removePostFromPostList(removePost.id)
                        }
                    }
                    dialog.dismiss()
                }
                dialog.setNegativeButton(
                    R.string.cancel
                ) { dialog, id ->
                    SCLogsManager.getSCLogger().logInfo("closing report window")
                    dialog.dismiss()
                }

                // The dialog cannot be dismissed by back or an outside tap; one of the two buttons
                // must be used.
                dialog.setCancelable(false)
                val dialogValue = dialog.create()
                // AlertDialog buttons exist only after show(), so the button colours are set after
                // it.
                dialogValue.show()
                dialogValue.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialogValue.context).primaryColor)
                dialogValue.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialogValue.context).greyTextColor)
            }
        }
    }

    fun pinPost(pinUnpinEvent: PinUnpinEvent){
        runOnUIThread {
            if(pinUnpinEvent.post != null) {
                val post = FeedUtils.getInstance()
                    .getPostFromList(pinPostList, pinUnpinEvent.post.id)
                if (post != null) {
                    post.isPinned = false
                    BusProvider.getInstance()
                        .post(ActivityPostDBSealedModel.SavePostInDB(post))
                    val pinPost = FeedUtils.getInstance()
                        .getIndexOfPostFromList(pinPostList, pinUnpinEvent.post.id)
                    if (pinPost != -1){
                        // The index is read before removal, so the adapter's REMOVE uses the
                        // post's original position.
                        pinPostList.remove(post)
                        pinPostsRecyclerAdapter.editPost(pinPost, "REMOVE")
                    }
                    // Passes the event's post, not the stored one, to both state managers with the
                    // PIN_POST action.
                    ActivityPostListStateManager.getInstance()?.updatePostInList(pinUnpinEvent.post, "PIN_POST")
                    GroupPostListStateManager.getInstance()?.updatePostInList(pinUnpinEvent.post, "PIN_POST")
                } else {
                    SCLogsManager.getSCLogger().logWarn("update post is null")
                }
            }else if(pinUnpinEvent.postId != null && pinUnpinEvent.path != null && pinUnpinEvent.error != null){
                val post = FeedUtils.getInstance()
                    .getPostFromList(pinPostList, pinUnpinEvent.postId)
                // Only a failed call on exactly "/post/unpin" is rolled back; the post is marked
                // pinned again, redrawn, saved, and the error is shown. Other failed paths only
                // log.
                if (post != null && ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/unpin")) {
                    post.isPinned = true
                    val pinPost =
                        FeedUtils.getInstance()
                            .getPostIndexFromList(pinPostList, post.id)
                    pinPostsRecyclerAdapter.editPost(pinPost, "PIN_POST")
                    BusProvider.getInstance()
                        .post(ActivityPostDBSealedModel.SavePostInDB(post))

                    showErrorMessage(pinUnpinEvent.error)
                }else {
                    SCLogsManager.getSCLogger().logWarn("update post is null")
                }
            }
        }
    }

    @Subscribe
    internal fun onDeletePost(deletePostEvent: DeletePostEvent) {
        runOnUIThread {
            // When the event's post carries a user, the post is removed from the adapter at its
            // index and a delete-by-id is posted; otherwise this happens only when the error text
            // equals the message below exactly.
            if(deletePostEvent.post.user != null) {
                val postIndex = FeedUtils.getInstance()
                    .getIndexOfPostFromList(pinPostList, deletePostEvent.post.id)
                if (postIndex != -1) {
                    pinPostsRecyclerAdapter.editPost(postIndex, "REMOVE")
                }
                BusProvider.getInstance()
                    .post(ActivityPostDBSealedModel.DeletePostByID(deletePostEvent.post.id))
            }else{
                if (ObjectHelper.isSame("You can not Accept / Reject, Task picked by someone else", deletePostEvent.error)) {
                    val postIndex = FeedUtils.getInstance()
                        .getIndexOfPostFromList(pinPostList, deletePostEvent.post.id)
                    if (postIndex != -1) {
                        pinPostsRecyclerAdapter.editPost(postIndex, "REMOVE")
                    }
                    BusProvider.getInstance()
                        .post(ActivityPostDBSealedModel.DeletePostByID(deletePostEvent.post.id))
                }
            }

            (GroupPostListStateManager.getInstance() as GroupPostListStateManager?)?.onDeletePost(deletePostEvent)
        }
    }

    @Subscribe
    internal fun onDeleteComment(deleteCommentEvent: DeleteCommentEvent) {
        runOnUIThread {
            (GroupPostListStateManager.getInstance() as GroupPostListStateManager?)?.onDeleteComment(deleteCommentEvent)
            val deleteCommentResponse = deleteCommentEvent.deleteCommentResponse
            val deletedComment = deleteCommentResponse.deletedComment
            // Destructuring takes the first and third components of the deleted comment as
            // commentId and postId.
            val (commentId, _, postId) = deletedComment

            val comments = deleteCommentResponse.comments

            // The first comment in the response, if any, is used to fill the gap left in the
            // preview list.
            val comment = if (comments != null && comments.isNotEmpty()) comments[0] else null
            removeCommentAndAddNextComment(postId, commentId, comment)

            // Redraws the post with DELETE_COMMENT only when it is still in the pinned list.
            val postUpdate = getPostFromPostList(postId)
            if (postUpdate != null) {
                val postIndex = FeedUtils.getInstance()
                    .getIndexOfPostFromList(pinPostList, deleteCommentEvent.deleteCommentResponse.deletedComment.postId)
                if (postIndex != -1) {
                    pinPostsRecyclerAdapter.editPost(postIndex, "DELETE_COMMENT")
                }
            }
        }
    }

    private fun removeCommentAndAddNextComment(
        postId: String?, commentId: String?,
        comment: Comment?
    ) {
        // Passes the post's live comment list from removeComment straight to addNextComment, so
        // both edit the post's own list.
        val comments = removeComment(postId, commentId)
        addNextComment(comments, comment)
    }

    private fun addNextComment(
        comments: MutableList<Comment>?,
        comment: Comment?
    ) {
        // Nothing happens when there is no replacement comment or the removal found nothing.
        // Otherwise index 1 is overwritten when the list holds more than one comment, and the
        // comment is appended when it holds one or none: [a, b, c] becomes [a, next, c], [a]
        // becomes [a, next], and [] becomes [next].
        if (comment != null) {
            if (comments != null) {
                if (comments.size > 1) {
                    comments[1] = comment
                } else {
                    comments.add(comment)
                }
            }
        }
    }

    /**
     * Removes the comment from the post, lowers the post's comment count by one and posts a save;
     * it returns the post's comment list, or null when the post or comment is not found.
     */
    private fun removeComment(postId: String?, commentId: String?): MutableList<Comment>? {
        val post = FeedUtils.getInstance()
            .getPostFromList(pinPostList, postId)
        if (post != null) {
            val comments = post.comments
            val comment = PostListStateManageUtils.getCommentFromListById(comments, commentId)
            if (comment != null) {
                comments.remove(comment)
                post.commentsCount = post.commentsCount - 1
                // The save event is posted before addNextComment changes the same list.
                BusProvider.getInstance()
                    .post(ActivityPostDBSealedModel.SavePostInDB(post))
                return comments
            }
        }
        return null
    }

    @Subscribe
    fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo) {
        runOnUIThread {
            try {
                val post =
                    FeedUtils.getInstance()
                        .getPostFromList(pinPostList, actionGetEvent.id)
                // Handles a sponsored action's get result. Posts that are not in the list are
                // ignored; sponsoredData is force-unwrapped, so a post without it throws and the
                // error is logged by the catch below.
                if(post != null) {
                    val postIndex: Int = FeedUtils.getInstance()
                        .getPostIndexFromList(pinPostList, post.id)

                    val sponsoredData: SponsoredData = post.sponsoredData!!
                    val listActions: List<Action> = sponsoredData.actions

                    for (action in listActions) {
                        if (ObjectHelper.isSame(action.actionId, actionGetEvent.actionId)) {
                            action.isWaiting = false
                            // Looks up the action's responsePath, lowercased, in the result JSON;
                            // a missing key counts as false. For example, responsePath "Accepted"
                            // reads key "accepted", and {"accepted": true} sets the selected
                            // state. A value that is not a boolean throws into the outer catch.
                            val resultCodeAsBoolean = actionGetEvent.result.get(action.responsePath.lowercase()) != null && actionGetEvent.result.get(action.responsePath.lowercase()).getAsBoolean()
                            if (resultCodeAsBoolean) {
                                action.status = action.selectedState
                            } else {
                                action.status = action.normalState
                            }

                            // Saves and redraws once for every action whose id matches.
                            BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(post))
                            pinPostsRecyclerAdapter.editPost(postIndex, "SPONSORED_ACTION")
                        }
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }
    }

    /*Set the response from set API*/
    @Subscribe
    internal fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        runOnUIThread {
            try {
                // Handles a sponsored action's set result for each post that
                // getReadReceiptPostFromList returns for the event id.
                val posts = FeedUtils.getInstance()
                    .getReadReceiptPostFromList(pinPostList, actionSetEvent.id)
                for (post in posts) {
                    val postIndex: Int =
                        FeedUtils.getInstance().getPostIndexFromList(pinPostList, post.id)

                    // When a post's onAction is "refresh", ignoring case, the whole result JSON is
                    // parsed as a Post and replaces the stored one; if parsing fails, the list is
                    // left as it is.
                    val isRefresh = "refresh".equals(post.onAction, ignoreCase = true)
                    if (isRefresh) {
                        val postToRefresh = fetchPostToRefresh(actionSetEvent.result.toString())
                        if(postToRefresh != null) {
                            pinPostList[postIndex] = postToRefresh
                            pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex)
                            BusProvider.getInstance()
                                .post(ActivityPostDBSealedModel.SavePostInDB(postToRefresh))
                        }
                    }else {
                        val sponsoredData = post.sponsoredData!!
                        // Only the first action of the sponsored data is updated in this branch,
                        // and sponsoredData is force-unwrapped.
                        val action = sponsoredData.actions[0]
                        action.isWaiting = false
                        if (postIndex != -1) {
                            try {
                                // Unlike the get handler, this lowercases responsePath with the
                                // default locale before reading the boolean result.
                                val resultCodeAsBoolean = actionSetEvent.result.get(
                                    action.responsePath.lowercase(
                                        Locale.getDefault()
                                    )
                                ) != null &&
                                        actionSetEvent.result.get(
                                            action.responsePath.lowercase(
                                                Locale.getDefault()
                                            )
                                        ).getAsBoolean()
                                if (resultCodeAsBoolean) {
                                    action.status = action.selectedState

                                    // With read receipts on, each read-receipt action not yet
                                    // accepted is marked accepted and adds one to readCount: two
                                    // such actions raise readCount by 2. The post is redrawn with
                                    // the count variant and saved; otherwise it is only redrawn.
                                    if (action.isReadReceiptEnabled) {
                                        //Increment read count here
                                        if (post.sponsoredData != null && !post.sponsoredData!!
                                                .actions.isEmpty()
                                        ) {
                                            for (a in post.sponsoredData!!.actions) {
                                                if (a.isReadReceiptEnabled && !a.userAccepted) {
                                                    a.userAccepted = true
                                                    post.readCount = post.readCount + 1
                                                }
                                            }
                                        }
                                        pinPostsRecyclerAdapter.editPost(
                                            postIndex,
                                            "SPONSORED_ACTION_AND_ACCEPTCOUNT"
                                        )
                                        BusProvider.getInstance()
                                            .post(ActivityPostDBSealedModel.SavePostInDB(post))
                                    } else pinPostsRecyclerAdapter.editPost(
                                        postIndex,
                                        "SPONSORED_ACTION"
                                    )
                                } else {
                                    // A false result resets the action to its normal state and
                                    // shows the result's message when one is present.
                                    action.status = action.normalState
                                    if (actionSetEvent.result.get("message") != null) showDialogMessage(
                                        actionSetEvent.result.get("message").asString
                                    )
                                    pinPostsRecyclerAdapter.editPost(
                                        postIndex,
                                        "SPONSORED_ACTION"
                                    )
                                }
                            } catch (e: Exception) {
                                // Any failure while reading the result is handled like a false
                                // result, and is also logged.
                                action.status = action.normalState
                                if (actionSetEvent.result.get("message") != null) showDialogMessage(actionSetEvent.result.get("message").asString)
                                pinPostsRecyclerAdapter.editPost(postIndex, "SPONSORED_ACTION")

                                SCLogsManager.getSCLogger().logWarn(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger()
                    .logWarn(e)
            }
        }
    }

    /**
     * Parses JSON text into a Post with the shared Gson; any parse exception is logged and null is
     * returned.
     */
    private fun fetchPostToRefresh(jsonObject: String): Post? {
        var post: Post? = null
        val gson = JsonParseUtils.getGson()
        try {
            post = gson.fromJson(jsonObject, Post::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        return post
    }

    @Subscribe
    internal fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        runOnUIThread {
            val post =
                FeedUtils.getInstance()
                    .getPostFromList(pinPostList, actionSetCallInfoFailed.id)
            // Clears the waiting flag on every action of the failed post, hands the whole list
            // back to the adapter, and shows the event's message, or a generic retry string when
            // the message is empty.
            if (post != null) {
                val postIndex: Int = FeedUtils.getInstance()
                    .getPostIndexFromList(pinPostList, actionSetCallInfoFailed.id)

                val updatedPost: Post = pinPostList[postIndex]
                // A post without sponsoredData throws here, and this handler has no catch.
                val sponsoredData: SponsoredData = updatedPost.sponsoredData!!
                val listActions: List<Action> = sponsoredData.actions

                if (!listActions.isEmpty()) {
                    for (action in listActions) {
                        action.isWaiting = false
                    }
                }

                pinPostList[postIndex] = updatedPost
                pinPostsRecyclerAdapter.setPostsList(pinPostList)
                if (actionSetCallInfoFailed.message.isNotEmpty()) {
                    showErrorMessage(actionSetCallInfoFailed.message)
                } else {
                    showErrorMessage(R.string.err_try_again_later)
                }
            }
        }
    }

    @Subscribe
    internal fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        runOnUIThread {
            SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ")
            try {
                val updatePostIndex =
                    FeedUtils.getInstance()
                        .getIndexOfPostFromList(pinPostList, reloadPostEvent.postId)
                // Reload events for posts that are not pinned end here.
                if (updatePostIndex < 0) return@runOnUIThread

                val updatePost = pinPostList[updatePostIndex]
                // A parentId picks the reply reload, and only when the post has comments;
                // otherwise a commentId picks the comment reload, and anything else reloads the
                // post. Each task runs on the io context and receives the post, the event, this
                // fragment and the index found now.
                if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                    //Nested reply event
                    SCLogsManager.getSCLogger().logDebug("Setting reply reload event here")
                    if (ObjectHelper.isNotEmpty(updatePost.comments)) {
                        lifecycleScope.launch(coroutineContextProvider.io) {
                            reloadCommentReplyTask(updatePost,reloadPostEvent, this@PinPostsFeedListFragment,
                                updatePostIndex)
                        }
                    }
                } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        reloadCommentTask(updatePost,reloadPostEvent, this@PinPostsFeedListFragment,
                            updatePostIndex)
                    }

                } else {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        reloadPostTask(updatePost,reloadPostEvent, this@PinPostsFeedListFragment,
                            updatePostIndex)
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger()
                    .logError(e)
            }

        }
    }

    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        runOnUIThread {
            SCLogsManager.getSCLogger().logDebug("fetchPost")
            val post = fetchPostByIdEvent.post
            // Sponsored action states are requested for every fetched post, even one that is not
            // pinned.
            fetchSponsoredPostStatus(post)

            // && short-circuits, so removeFromTranscodePostIds runs only for posts without a
            // transcode status. The list is updated when that removal returns true, or always when
            // the event is forced.
            if((post.transcodeStatus == null && PreferenceManager.removeFromTranscodePostIds(post.id)) || fetchPostByIdEvent.isForce) {
                val index = FeedUtils.getInstance().getIndexOfPostFromList(pinPostList, post.id)
                if (index != -1) {
                    pinPostList[index] = post
                    pinPostsRecyclerAdapter.refreshPost(pinPostList, index)
                    BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(post))
                }
            }
        }
    }

    private fun fetchSponsoredPostStatus(post: Post) {
        try {
            // Only posts whose type is "SPONSORED", ignoring case, with sponsored data and at
            // least one action are processed.
            if (post.type.equals("SPONSORED", true)) {
                val sponsoredData: SponsoredData? = post.sponsoredData
                if (ObjectHelper.isEmpty(sponsoredData)) return
                if (ObjectHelper.isEmpty(sponsoredData!!.actions)) return

                for (action in sponsoredData.actions) {
                    // Reads the target URL, HTTP method and action id by component position from
                    // each Action.
                    val targetUrl = action.component5()
                    val httpMethod = action.component9()
                    val actionId = action.component10()

                    // Actions without a target URL are skipped; the body carries the current spot,
                    // the user and the event and app ids, plus the action id when it is not empty.
                    if (targetUrl.isNotEmpty()) {
                        val body = JsonObject()
                        body.addProperty(
                            "channelId",
                            SpotHomeUtilsMemoryCache.getInstance().currentSpotId
                        )
                        body.addProperty("userId", UserRepository.instance.currentUserId)
                        body.addProperty("eventId", sponsoredData.eventId)
                        body.addProperty("appId", sponsoredData.appId)
                        if (actionId.isNotEmpty()) {
                            body.addProperty("actionId", actionId)
                        }
                        // A request is sent only when the action's method is "SUBMIT", ignoring
                        // case.
                        if (httpMethod.equals("SUBMIT", ignoreCase = true)) {
                            FeedApiService.getInstance()
                                .actionGetCall(targetUrl, body, post.id, actionId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Builds a forced single-post feed request for the current user and spot: page 0 of size 1,
     * with one comment, up to three likes and view data, then hands it to FeedApiService; nothing
     * is returned here.
     */
    internal fun fetchPost(postId: String) {
        val options = FeedRequest()
        options._id = postId
        options._user = UserRepository.instance.currentUserId
        options._channel = SpotHomeUtilsMemoryCache.getInstance().currentSpotId

        val feedOptionRequest = FeedOptionRequest()
        feedOptionRequest.pageNumber = 0
        feedOptionRequest.pageSize = 1

        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageSize = 1
        commentOptionRequest.pageNumber = 0

        val likeOptionRequest = LikeOptionRequest()
        likeOptionRequest.pageSize = 3
        likeOptionRequest.pageNumber = 0

        feedOptionRequest.commentsOptions = commentOptionRequest
        feedOptionRequest.likesOptions = likeOptionRequest
        feedOptionRequest.setViewsOptions(true)

        options.options = feedOptionRequest
        options.setForce(true)
        FeedApiService.getInstance().getFeed(options)
    }

    /**
     * The post is force-unwrapped, so null throws; this posts the pinned-posts save event, while
     * several handlers above post SavePostInDB directly.
     */
    fun storePostInDb(post: Post?) {
        BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDBFromPinnedPosts(post!!))
    }

    override fun onDestroyView() {
        // Detaches the adapter when the view goes away; the next onCreateView creates a new
        // adapter from pinPostList.
        pinPostRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The title is reapplied when the fragment becomes visible again.
        if (!hidden){
            setupActionBar()
        }
    }

    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        runOnUIThread {
            SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ")
            try {
                // An empty postId ends the handler, which makes the force-unwrap below non-null.
                if(ObjectHelper.isEmpty(translateSuccessEvent.postId)) return@runOnUIThread
                val updatePostIndex =
                    FeedUtils.getInstance()
                        .getIndexOfPostFromList(pinPostList, translateSuccessEvent.postId!!)
                if (updatePostIndex < 0) return@runOnUIThread

                val updatePost = pinPostList[updatePostIndex]
                // A replyId picks the reply translation; otherwise a commentId picks the comment
                // translation, and anything else updates the post. Each runs on the io context
                // with the index found now.
                if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                    //Nested reply event
                    SCLogsManager.getSCLogger().logDebug("Setting reply translation")
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        translateCommentReplyUpdate(updatePost,translateSuccessEvent, this@PinPostsFeedListFragment,
                            updatePostIndex)
                    }
                } else if (!ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        translateCommentUpdate(updatePost,translateSuccessEvent, this@PinPostsFeedListFragment,
                            updatePostIndex)
                    }
                } else {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        translatePostUpdate(updatePost,translateSuccessEvent, this@PinPostsFeedListFragment,
                            updatePostIndex)
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger()
                    .logError(e)
            }

        }
    }
}
