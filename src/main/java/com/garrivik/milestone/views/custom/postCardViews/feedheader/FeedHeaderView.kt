/*
 * Binds a post card's header views and fills them from one Post, then turns taps on those views
 * into navigation or into a per-post options menu. Callers must run initHeaderView first, because
 * later methods dereference the bound views with !!. setPostValue then stores the post that
 * setHeaderValues, onClick and the menu code all read. Building the menu starts a coroutine on
 * Dispatchers.IO, where the permission and UGC checks may read a group from the database. The
 * confirmation dialogs send pin, comment and delete requests through FeedApiService and update or
 * remove the post in whichever post list state managers exist.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.extensions.isEmpty
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.UpdateDataEvent
import com.garrivik.milestone.events.UserFeedRefreshEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.EnableDisableCommentRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.postCardInterface.IFeedHeaderView

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.belvelor.common.R

/**
 * Header of a post card: author, time, location and the options menu
 */
class FeedHeaderView(context: Context) : IFeedHeaderView, View.OnClickListener {
    /**
     * Context taken in the constructor; onClick and loadUserFeedList cast it to Activity or
     * FragmentActivity, so those casts throw when it is neither or null.
     */
    var context: Context?
    var post: Post? = null
    /**
     * Options menu for the current post; showPopUpMenu always creates a new one and
     * showHideMenuIcon does so for a non-null post. dismissPopupMenu clears it, after which
     * pinPostPopUp and postPopUp add nothing.
     */
    var popup: PopupMenu? = null
    var location: SCTextView? = null
    @JvmField
    var feedHeader: RelativeLayout? = null
    var senderInitial: SCTextView? = null
    private var userProfileImageView: ShapeableImageView? = null
    var reportCue: ImageView? = null
    private var feedName: SCTextView? = null
    private var feedAppName: SCTextView? = null //to show app name on header
    private var dotSeparator: View? = null
    private var badgeFL: FrameLayout? = null
    private var timeDifference: SCTextView? = null
    /**
     * Cached service filled lazily by getFeedService; a value assigned from outside is kept and
     * used instead.
     */
    var feedService: FeedApiService? = null

    /*********************************************************************************************
     *          This constructor keeps the context of the feed Header View
     *
     * @param context - context of the Activity
     * *********************************************************************************************
     */
    init {
        this.context = WeakReference(context)
            .get()
    }

    /**
     * Returns the shared FragmentUtils instance, through which every navigation path in this class
     * goes.
     */
    @ExcludeGenerated
    fun getFragmentUtils(): FragmentUtils {
        return FragmentUtils.getInstance()
    }

    /**
     * Gives the name and app name the theme's dark text colour, the time its light grey colour and
     * the menu icon the three-dots colour resource; the !! calls require all four views to exist
     * in the layout.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(
            feedName,
            AppTheme.getInstance(feedName!!.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            feedAppName,
            AppTheme.getInstance(feedAppName!!.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            timeDifference,
            AppTheme.getInstance(timeDifference!!.context).lightGreyTextColor
        )

        reportCue!!.setColorFilter(
            ContextCompat.getColor(
                reportCue!!.context,
                R.color.three_dots_color
            )
        )
    }

    /**
     * This method initialises the Feed Header View
     *
     * @param rootView - root view for the header view
     */
    fun initHeaderView(rootView: View) {
        // Looks up the header views by id inside rootView; this must run before setPostValue,
        // setHeaderValues or any menu method, since they assume these fields are set.
        feedHeader = rootView.findViewById(R.id.feed_name_container)
        timeDifference = rootView.findViewById(R.id.timeDiff) as SCTextView?
        location = rootView.findViewById(R.id.feed_location)
        dotSeparator = rootView.findViewById(R.id.simple_dot_seperator)
        userProfileImageView = rootView.findViewById(R.id.user_profile_pic)
        // Both the picture and the initial letter start hidden; setData later decides which of
        // them is shown, depending on whether the author has a profile image.
        userProfileImageView?.visibility = View.GONE
        badgeFL = rootView.findViewById(R.id.badge_frameLayout) as FrameLayout?
        senderInitial = rootView.findViewById(R.id.sender_name)
        senderInitial?.visibility = View.GONE
        feedName = rootView.findViewById(R.id.feed_name) as SCTextView?
        feedAppName = rootView.findViewById(R.id.app_name_header) as SCTextView?
        reportCue = rootView.findViewById(R.id.report)
        reportCue?.isEnabled = true
        feedAppName?.visibility = View.GONE
        // The badge, author name and whole header container share this object as click listener,
        // and onClick tells them apart by reference.
        reportCue?.setOnClickListener(this)
        badgeFL?.setOnClickListener(this)  // to show big profile pic
        feedName?.setOnClickListener(this)
        feedHeader?.setOnClickListener(this)
        senderInitial?.contentDescription = "\u00a0"
        setUiThemeColor()
    }

    /**
     * This method sets the post value for the Ui Components
     *
     * @param post - post holding the value for ui components
     */
    fun setPostValue(post: Post?) {
        // Stores the post used by every later call and gives the header container a spoken
        // description built from the author's username and the relative time text; post, its user
        // and createdAt must be non-null whenever the container exists.
        this.post = post
        if (feedHeader != null) {
            feedHeader!!.contentDescription = DateTimeUtils.getInstance().setTimeDescription(
                post!!.user!!.username, DateTimeUtils.getInstance()
                    .getTimeDiffText(post.createdAt!!.time)
            )
        }
    }

    /**
     * This method shows the profile picture badge when the post user has a profile image
     *
     */
    override fun initialiseBadgeValue() {
        try {
            // Sponsored posts with a non-blank app name return here and leave the picture
            // visibility untouched.
            if (post!!.sponsoredData != null && post!!.sponsoredData?.appName != null
                && !post!!.sponsoredData?.appName?.trim { it <= ' ' }.isEmpty()
            ) {
                return
            }
            // Otherwise the picture is shown only when the author has a profile image; any
            // exception, such as the one thrown for a null post, is logged as a warning and
            // swallowed.
            if (post!!.user != null && post!!.user?.profileImage != null && !post!!.user?.profileImage.isEmpty()) {
                userProfileImageView!!.visibility = View.VISIBLE
            } else {
                userProfileImageView!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * This method sets the data onto the badge which holds the profile pic of the user
     *
     * @param post - post that holds the user profile Info
     */
    fun setData(post: Post?) {
        if (post != null) {
            // With a profile image the picture is loaded asynchronously; without one the header
            // falls back to the first letter of the author's name, drawn over the picture view
            // tinted with the theme secondary colour.
            if (post.user != null && !TextUtils.isEmpty(post.user?.profileImage)) {
                loadProfilePic(post, userProfileImageView)
                userProfileImageView?.contentDescription =
                    context?.resources?.getString(R.string.profile_picture_description, post.user
                        ?.name ?: "")
            } else {
                senderInitial!!.visibility = View.VISIBLE
                senderInitial!!.text = post.user?.name.firstLetterOnly()
                ColoriseUtil.coloriseText(
                    senderInitial as TextView?,
                    AppTheme.getInstance(senderInitial!!.context).primaryDarkColor
                )
                // The tinted picture view stays visible as the coloured backdrop behind the
                // initial.
                userProfileImageView!!.setColorFilter(
                    AppTheme.getInstance(userProfileImageView!!.context).secondaryColor
                )
                userProfileImageView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This method loads the profile pic to the app
     *
     * @param post      - post to get the profile info from
     * @param imageView - image view to hold the pic
     */
    private fun loadProfilePic(post: Post?, imageView: ShapeableImageView?) {
        // Nothing happens when the post has no user; the tint is cleared first so a view that last
        // showed an initial does not tint the new image.
        if (post?.user != null) {
            imageView!!.clearColorFilter()
            GlideUtils.loadProfileImage(post.user!!.profileImage, object : GlideListener<Bitmap?>() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load applies the same initial-letter fallback as setData, so a
                    // broken URL looks the same as a missing picture.
                    senderInitial!!.visibility = View.VISIBLE
                    senderInitial!!.text = post.user?.name.firstLetterOnly()
                    ColoriseUtil.coloriseText(
                        senderInitial as TextView?,
                        AppTheme.getInstance(senderInitial!!.context).primaryDarkColor
                    )
                    imageView.setColorFilter(
                        AppTheme.getInstance(imageView.context).secondaryColor
                    )
                    imageView.visibility = View.VISIBLE
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }

                override fun onResourceReady(
                    resource: Bitmap?, model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    // On success the initial is hidden and the picture is shown with its corners
                    // rounded by the dimen_18 resource.
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    senderInitial!!.visibility = View.GONE
                    imageView.clearColorFilter()
                    imageView.visibility = View.VISIBLE
                    DisplayUtils.getInstance()
                        .addRoundedCorner(imageView, R.dimen.dimen_18)
                    return false
                }
            }, imageView)
        }
    }

    /**
     * This method is used to dismiss the popup menu for the particular activity
     *
     */
    override fun dismissPopupMenu(context: Context) {
        // The context argument is unused; with no popup this is a no-op, and clearing the field
        // stops the menu builders from adding items to a dismissed menu.
        if (popup != null) {
            popup!!.dismiss()
            popup = null
        }
    }

    /**
     * Click listener for view
     *
     * @param v - view on which @click is performed
     */
    override fun onClick(v: View) {
        // Views are compared by reference against the fields bound in initHeaderView; a tap on the
        // badge opens the author's profile, with the user parcelled under extra_user_info.
        if (v == badgeFL) {
            //load user's big profile fragment
            if (post != null) {
                val bundle = Bundle()
                bundle.putParcelable(
                    "extra_user_info", post!!
                        .user
                )
                getFragmentUtils()
                    .loadUserProfile(context as Activity, bundle)
            }
        } else if (v == feedHeader) {
            //Load POST detail unless it is already shown
            if (getFragmentUtils().getCurrentFragment(context as FragmentActivity)
                is FeedDetailFragment
            ) {
                // A tap on the header while a FeedDetailFragment is on top does nothing, so a
                // second detail screen is not opened over the first.
                return
            }
            // The detail screen receives the post id, the whole post and a fixed index of -1; the
            // current fragment is passed along as the screen being navigated from.
            val detail_bundle = Bundle()
            detail_bundle.putString(
                "post_id",
                post!!.id
            )
            detail_bundle.putParcelable("post", post)
            detail_bundle.putInt("index", -1)
            // Records that the detail view is opened from a feed list before navigation starts.
            PreferenceManager.setFromFeedListPage(true)
            getFragmentUtils()
                .loadFeedDetail(
                    context as Activity, detail_bundle,
                    getFragmentUtils()
                        .getCurrentFragment(context as FragmentActivity)
                )
        } else if (v == reportCue) {
            // The three-dots icon opens the options menu for the stored post.
            showPopUpMenu(reportCue, post)
        } else if (v == feedName) {
            //load user's FEED
            if (post!!.sponsoredData != null && post!!.sponsoredData?.appName != null
                && post!!.sponsoredData?.appName
                    ?.equals("", ignoreCase = true) == false
            ) {
                //sponsored posts open the feed only for approval and card posts
                if (!ObjectHelper.isSame(post!!.template, "Approval") && !ObjectHelper.isSame(
                        post!!.template, "Card"
                    )
                ) {
                    return
                }
            }
            // Non-sponsored posts, and sponsored posts whose app name is null or empty, always
            // reach this call.
            loadUserFeedList()
        }
    }

    /**
     * This method is used to set all the required header values
     *
     */
    fun setHeaderValues() {
        // Does nothing without a post. The menu icon is shown and enabled again here because an
        // earlier Approval or Card post may have hidden it further down.
        val currentPost = post
        if (currentPost != null) {
            reportCue!!.visibility = View.VISIBLE
            reportCue!!.isEnabled = true
            val createdAt = post!!.createdAt
            if (createdAt != null) {
                // The relative time text comes from createdAt; its spoken description pairs it
                // with the username, which needs post.user to be non-null.
                timeDifference!!.text = DateTimeUtils.getInstance()
                    .getTimeDiffText(createdAt.time)
                if (timeDifference != null) {
                    timeDifference!!.contentDescription = DateTimeUtils.getInstance()
                        .setTimeDescription(post!!.user!!.username, timeDifference!!.text.toString())
                }
            }
            // Location and dot separator appear together only when the user preference allows
            // locations and the location is non-blank after trimming; otherwise both are hidden so
            // no stray dot remains.
            if (PreferenceManager.isShowUserLocation()
                && !post!!.location.trim { it <= ' ' }.isEmpty()
            ) {
                location!!.visibility = View.VISIBLE
                dotSeparator!!.visibility = View.VISIBLE
                location!!.text = post!!.location
            } else {
                dotSeparator!!.visibility = View.GONE
                location!!.visibility = View.GONE
            }
            // setData chooses between the profile picture and the initial letter.
            setData(post)
            // A null or empty sponsored app name shows the author's name. For the signed-in user
            // the "you" string is shown instead, and that user's profile image and thumbnail URLs
            // are saved to preferences.
            if (post!!.sponsoredData?.appName == null || post!!.sponsoredData?.appName
                    ?.equals("", ignoreCase = true) == true
            ) {
                val currentUserId = UserRepository.instance.currentUserId
                if (!ObjectHelper.isSame(currentUserId, post!!.user?.id)) {
                    feedName!!.text = (post!!.user?.name ?: "")
                        .trim { it <= ' ' }
                } else {
                    feedName!!.setText(R.string.txt_you)
                    PreferenceManager.saveProfilePicServerUrl(post!!.user?.profileImage)
                    PreferenceManager.saveProfilePicServerThumbNailUrl(post!!.user?.thumbNailImage)
                }
            } else if (post!!.sponsoredData != null && post!!.sponsoredData?.appName != null) {
                // A sponsored post with a non-empty app name shows that app name in place of the
                // author.
                feedName!!.text = post!!.sponsoredData?.appName
            }
            feedHeader!!.visibility = View.VISIBLE
            // Only the Approval and Card templates continue past this check; every other post is
            // finished here.
            if (!ObjectHelper.isSame(
                    post!!
                        .template, "Approval"
                ) && !ObjectHelper.isSame(
                    post!!.template, "Card"
                )
            ) {
                return
            }

            //UI for approval and card posts is different: the app name is shown and the menu icon is hidden
            reportCue!!.visibility = View.INVISIBLE
            // These templates show the app name next to the author name, so a name other than
            // "you" is capped at the dimen_150dp width.
            feedAppName!!.visibility = View.VISIBLE
            val currentUserId = UserRepository.instance.currentUserId
            if (!ObjectHelper.isSame(currentUserId, post!!.user?.id)) {
                feedName!!.text = post!!.user?.name.toString().trim { it <= ' ' }
                feedName!!.maxWidth = feedName!!.context.resources
                    .getDimension(R.dimen.dimen_150dp)
                    .toInt()
            } else {
                feedName!!.setText(R.string.txt_you)
                PreferenceManager.saveProfilePicServerUrl(post!!.user?.profileImage)
                PreferenceManager.saveProfilePicServerThumbNailUrl(post!!.user?.thumbNailImage)
            }
            // The app name label takes the sponsored app name of the post.
            feedAppName!!.text = post!!.sponsoredData?.appName
        }
    }

    /**
     * method to display confirmation dialog
     */
    internal fun onPostDeleteConfirmation() {
        // Builds the delete confirmation from the shared layout_dialog layout, the same layout the
        // pin and comment dialogs use.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.layout_dialog, null, false)
        val tvTitle = layout.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessage = layout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvTitle,
            AppTheme.getInstance(tvTitle.context).darkTextColor
        )
        tvTitle.setText(R.string.delete)
        tvMessage.setText(R.string.delete_confirmation)

        val builder =
            AlertDialog.Builder(context!!)
        builder.setView(layout)
        // On Yes the post is first removed locally from each post list state manager that exists,
        // each with its own analytics event, and then the delete request is sent for the current
        // spot; an UpdateDataEvent on the bus notifies subscribers afterwards.
        builder.setPositiveButton(R.string.yes) { dialogInterface, which ->
            // send request to delete post
            if (ActivityPostListStateManager.getInstance() != null) {
                // remove the post from the activity post list
                FireBaseUtil.getInstance().triggerEvent("activity_post_deleted")
                val instance = ActivityPostListStateManager.getInstance()
                instance?.removePostFromPostList(post!!.id)
            }
            if (GroupPostListStateManager.getInstance() != null) {
                // remove the post from the group post list
                FireBaseUtil.getInstance().triggerEvent("feedgrp_post_deleted")
                val instance = GroupPostListStateManager.getInstance()
                instance?.removePostFromPostList(post!!.id)
            }
            getFeedService()!!.deletePost(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, post!!.id)
            BusProvider.getInstance().post(UpdateDataEvent())
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(R.string.no) { dialogInterface, which -> dialogInterface.dismiss() }
        // The dialog can be closed only through its buttons; the button colours are set after
        // show() because AlertDialog creates its buttons only when shown.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.context).greyTextColor)
    }

    /**
     * Returns the feed service, creating it on first use
     *
     * @return the feed service
     */
    internal fun getFeedService(): IFeedService? {
        // Takes the FeedApiService singleton the first time it is needed.
        if (feedService == null) {
            feedService = FeedApiService.getInstance()
        }
        return feedService
    }

    /**
     * Reads the current spot from the memory cache on every access; the !! throws when no spot is
     * cached.
     */
    private val currentSpot: Spot
        get() = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo!!

    /**
     * This method is used to check the admin permission for displaying the edit post option
     *
     * @return Boolean value set at the backend
     */
    internal suspend fun hasAdminPostPermission(): Boolean {
        // Group posts defer to FeedUtils with the group read from the database by spot id and
        // group id. Other posts use the spot's canPostContent permission, giving false when the
        // spot or its permissions are empty.
        return if (post?.groupInfo?.id != null) {
            FeedUtils.getInstance().canAdminPostContent(
                GroupFeedRepository.getInstance(
                    DefaultCoroutineContextProvider()
                )
                    .getGroupFromDB(currentSpot.id, post!!.groupInfo?.id)
            )
        } else {
            ObjectHelper.isNotEmpty(currentSpot) && ObjectHelper.isNotEmpty(currentSpot.permissions) && currentSpot.permissions!!.canPostContent
        }
    }

    /**
     * TO load user feed list
     */
    private fun loadUserFeedList() {
        // The bundle carries the author's id and name to the user posts screen.
        val userFeedListBundle = Bundle()
        userFeedListBundle.putString(
            "user_id", post!!.user?.id
        )
        userFeedListBundle.putString(
            "user_name", post!!.user?.name
        )
        val fragmentUtils = getFragmentUtils()
        // When the user posts list is already on top, a UserFeedRefreshEvent with the author's id
        // and name is posted instead of opening another screen; both values must be non-null here.
        if (fragmentUtils
                .getCurrentFragment(context as FragmentActivity) is UserPostsListFragment
        ) {
            BusProvider.getInstance()
                .post(UserFeedRefreshEvent(post!!.user?.id!!, post!!.user?.name!!))
        } else if (BaseApplication.configDetails.isEmbeddedMode) {
            // In embedded mode a new UserPostsListFragment instance is always added.
            fragmentUtils
                .loadNewFragmentInstanceWithTagForAdd(
                    context as Activity, UserPostsListFragment::class.java, userFeedListBundle, true,
                    false
                )
        } else {
            val currentFragment = fragmentUtils
                .getCurrentFragment(context as FragmentActivity)
            // From the home, group list, chat or detail screens loadFragmentWithTagForAdd is used;
            // from any other screen loadFragmentWithTagForReplace.
            if (currentFragment is SpotHomeFragment || currentFragment is GroupPostListFragment ||
                currentFragment is ChatFragment || currentFragment is FeedDetailFragment
            ) {
                fragmentUtils
                    .loadFragmentWithTagForAdd(
                        context as Activity?, UserPostsListFragment::class.java, userFeedListBundle,
                        true, true
                    )
            } else {
                fragmentUtils
                    .loadFragmentWithTagForReplace(
                        context as Activity?, UserPostsListFragment::class.java, userFeedListBundle,
                        true
                    )
            }
        }
    }

    /**
     * Method to check whether UCG is enabled for the post or its group
     *
     * @return true when UCG is enabled
     */
    internal suspend fun isUcgEnabled(): Boolean {
        // Resolves the UGC setting in a fixed order: the user's spot preferences, then the post's
        // or its group's own preferences, then the spot's preferences, and false when none of them
        // is set.
        val isGroupPost = post?.groupInfo?.id != null
        val userSpotPreferences = SpotHomeUtilsMemoryCache.getInstance().userSpotPreferences
        if (userSpotPreferences != null) {
            if (isGroupPost) {
                if (userSpotPreferences.groupPreferences != null && userSpotPreferences
                        .groupPreferences?.ugcEnabled != null
                ) {
                    // For group posts only the group-level user preference counts. A set value
                    // returns at once even when false, so ugcEnabled false here returns false
                    // without reading the group from the database.
                    return userSpotPreferences.groupPreferences?.ugcEnabled.isTrue
                }
            } else if (userSpotPreferences.ugcEnabled != null) {
                return userSpotPreferences.ugcEnabled.isTrue
            }
        }


        //user spot preference has no value
        //check for POST/group whose value is set
        if (!isGroupPost) {
            // For non-group posts a value set on the post itself decides.
            if (post?.preferences?.ugcEnabled != null) {
                return post?.preferences?.ugcEnabled == true
            }
        } else {
            if (post?.groupInfo?.id != null) {
                // For group posts the group is read from the database for the current spot, which
                // throws when no spot is cached.
                val group = GroupFeedRepository.getInstance(DefaultCoroutineContextProvider())
                    .getGroupFromDB(currentSpot.id, post!!.groupInfo?.id)
                if (group?.preferences?.ugcEnabled != null) {
                    return group.preferences?.ugcEnabled == true
                }
            }
        }

        //Neither user spot preference nor post has a value
        //So now check for spot ucg
        val spot = SpotHomeUtilsMemoryCache.getInstance()
            .currentSpotInfo
        // Last fallback, the spot's group-level or post-level preference, where a null spot or
        // unset value gives false; for example, no user preferences, a non-group post with no
        // preference of its own and spot ugcEnabled true returns true.
        return if (isGroupPost) {
            spot?.preferences?.groupPreferences?.ugcEnabled == true
        } else {
            spot?.preferences?.ugcEnabled == true
        }
    }

    /**
     * Method to validate which option menu icon to show
     *
     * @param post - post the menu belongs to
     */
    fun showHideMenuIcon(post: Post?, anchor: View?) {
        // Returns for a null post; otherwise creates a new popup anchored at the end edge of the
        // anchor and passes the post, the sponsored flag and the anchor to
        // updateMenuIconVisibility in a coroutine on Dispatchers.IO.
        if (post == null) return
        val wrapper = ContextThemeWrapper(
            context, R.style.PopupMenuListView
        )
        popup = PopupMenu(
            wrapper,
            anchor, Gravity.END
        )
        var isSponsoredCue = false
        // The type comparison ignores case, so "sponsored" and "SPONSORED" both count as
        // sponsored.
        if (post.type.equals("SPONSORED", ignoreCase = true)) {
            isSponsoredCue = true
        }
        CoroutineScope(Dispatchers.IO).launch {
            updateMenuIconVisibility(post, isSponsoredCue, anchor)
        }
    }

    /**
     * Method to show pop up menu
     *
     * @param anchor - anchor view of the menu
     */
    fun showPopUpMenu(anchor: View?, post: Post?) {
        //trigger an event
        FireBaseUtil.getInstance().triggerEvent("opt_click")
        // Logs the tap to analytics and the app log, then replaces popup before the null check, so
        // even a null post discards the previous menu.
        SCLogsManager.getSCLogger().logInfo("Option clicked")
        val wrapper = ContextThemeWrapper(
            context, R.style.PopupMenuListView
        )
        popup = PopupMenu(
            wrapper,
            anchor, Gravity.END
        )
        if (post == null) return
        var isSponsoredCue = false
        if (post.type.equals("SPONSORED", ignoreCase = true)) {
            isSponsoredCue = true
        }
        // The menu is built in a coroutine on Dispatchers.IO, so this method returns before any
        // item exists.
        CoroutineScope(Dispatchers.IO).launch {
            showPopUpMenuCoroutine(
                post, anchor,
                isSponsoredCue
            )
        }
    }

    /**
     * Method to display options based on user,admin and UCG setting
     */
    internal fun pinPostPopUp(
        post: Post, isSponsoredCue: Boolean,
        canAdminPostContent: Boolean, ucgEnabled: Boolean, commentEnableDisable: Boolean,
        sponsoredCommentEnableDisable: Boolean
    ) {
        // No-op after dismissPopupMenu has cleared the popup. Items are added in code with order
        // values counting up from 1, so they appear in the order added.
        if (popup == null) return
        val inflater = popup!!.menuInflater
        // The full menu resource is inflated and then cleared at once, so only the items added
        // below remain.
        inflater.inflate(R.menu.report_cue_full_context_menu, popup!!.menu)
        popup!!.menu.clear()
        var index = 1

        //Edit option only for the post owner when UCG or admin posting is allowed
        if (post.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)
            && !isSponsoredCue
        ) {
            // On non-sponsored posts the owner sees Edit when either UGC or admin posting is
            // allowed.
            if (ucgEnabled || canAdminPostContent) {
                popup!!.menu.add(0, R.id.edit_post, index++, R.string.edit)
            }
        }
        // Sponsored posts offer pin or unpin only when isCanUnPin is set; other posts always get
        // one of the two, labelled by the current pinned state.
        if (post.type.equals("SPONSORED", ignoreCase = true)) {
            if (post.isCanUnPin) {
                if (post.isPinned) {
                    popup!!.menu.add(0, R.id.iv_pin, index++, R.string.unpin_post)
                } else {
                    popup!!.menu.add(0, R.id.iv_pin, index++, R.string.pin_post)
                }
            }
        } else {
            if (post.isPinned) {
                popup!!.menu.add(0, R.id.iv_pin, index++, R.string.unpin_post)
            } else {
                popup!!.menu.add(0, R.id.iv_pin, index++, R.string.pin_post)
            }
        }
        // Picks the permission flag for the comment toggle: the sponsored flag for sponsored cues,
        // the regular flag otherwise.
        var commentEnableDisableEnabled = if (isSponsoredCue) {
            sponsoredCommentEnableDisable
        } else {
            commentEnableDisable
        }

        //Comment enable/disable
        //use the post comment preference when it is set, otherwise the allowed flag
        if (ObjectHelper.isNotEmpty(post.preferences)
            && ObjectHelper.isNotEmpty(post.preferences?.commentEnabled) && commentEnableDisableEnabled
        ) {
            // With permission and a stored comment preference, the item offers the opposite of the
            // current state; with permission but no stored preference, comments count as enabled
            // and Disable is offered.
            if (post.preferences?.commentEnabled.isTrue) {
                popup!!.menu.add(0, R.id.disable_comment, index++, R.string.disable_comment)
            } else {
                popup!!.menu.add(0, R.id.disable_comment, index++, R.string.enable_comment)
            }
        } else if (commentEnableDisableEnabled) {
            popup!!.menu.add(0, R.id.disable_comment, index++, R.string.disable_comment)
        } else {
            // Without permission, sponsored group posts get no comment item, while sponsored
            // non-group posts and regular posts get the Enable comment item.
            if (isSponsoredCue) {
                if (post.groupInfo?.id == null) {
                    popup!!.menu.add(0, R.id.disable_comment, index++, R.string.enable_comment)
                } else {
                    SCLogsManager.getSCLogger().logInfo("No need to show enable/disable")
                }
            } else {
                popup!!.menu.add(0, R.id.disable_comment, index++, R.string.enable_comment)
            }
        }

        //Delete option for the post owner, report option for everyone else
        if (post.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)
            && !isSponsoredCue
        ) {
            // Owners of non-sponsored posts get Delete and other users Report; sponsored posts get
            // neither. The order value index + 1 places it after all earlier items; for example an
            // owner's regular unpinned post with UGC on and comments enabled gives Edit 1, Pin 2,
            // Disable comment 3, then Delete at order 5.
            popup!!.menu.add(0, R.id.delete_post, index + 1, R.string.delete)
        } else if (!isSponsoredCue) {
            popup!!.menu.add(0, R.id.report_cue, index + 1, R.string.report_this_cue)
        }
    }

    /**
     * Method to display options based on user,admin,UCG
     */
    internal fun postPopUp(
        post: Post, isSponsoredCue: Boolean,
        canAdminPostContent: Boolean, ucgEnabled: Boolean
    ) {
        // Inflates a whole menu resource instead of adding items: the edit menu for owners allowed
        // to edit, the delete menu for other owners and the report menu for non-owners; sponsored
        // posts get nothing.
        if (popup == null) return
        //need to check that post belongs to current user as we need to render
        //edit/delete option in case of current user
        if (post.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true) &&
            !isSponsoredCue
        ) {
            if (ucgEnabled || canAdminPostContent) {
                val inflater = popup!!.menuInflater
                inflater.inflate(R.menu.report_cue_context_menu_with_edit, popup!!.menu)
            } else {
                val inflater = popup!!.menuInflater
                inflater.inflate(R.menu.report_cue_context_menu_with_delete, popup!!.menu)
            }
        } else if (!isSponsoredCue) {
            val inflater = popup!!.menuInflater
            inflater.inflate(R.menu.report_cue_context_menu, popup!!.menu)
        }
    }

    /*********************************************************************************************
     * This method is used to set the pin and unpin dialog box
     *
     * @param context               - current context of the activity
     * @param title                 - dialog title string
     * @param post                  - post object
     * *********************************************************************************************
     */
    internal fun pinUnpinConfirmationDialog(
        context: Context?,
        title: String, post: Post
    ) {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.layout_dialog, null, false)
        val tvTitle = layout.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessage = layout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvTitle,
            AppTheme.getInstance(tvTitle.context).darkTextColor
        )
        // Title and message are chosen by comparing the passed title with the unpin string,
        // ignoring case; any other title counts as pin.
        if (title.equals(context!!.getString(R.string.unpin_post), ignoreCase = true)) {
            tvTitle.setText(R.string.unpin_post_title)
            tvMessage.setText(R.string.unpin_post_msg)
        } else {
            tvTitle.setText(R.string.pin_post_title)
            tvMessage.setText(R.string.pin_post_msg)
        }

        val builder = AlertDialog.Builder(context)
        builder.setView(layout)
        // The positive button carries the same title, so its label matches the menu item that was
        // chosen.
        builder.setPositiveButton(
            title
        ) { dialog, which ->
            dialog.dismiss()
            if (title.equals(context.getString(R.string.unpin_post), ignoreCase = true)) {
                // The local pinned flag is changed before the request is sent.
                post.isPinned = false
                FeedApiService.getInstance().unPinPost(post.id)
            } else {
                post.isPinned = true
                FeedApiService.getInstance().pinPost(post.id)
            }

            // refresh the post in the activity and group post lists
            if (ActivityPostListStateManager.getInstance() != null) {
                // Each list state manager that exists gets the same post with the PIN_POST key, so
                // the change shows in those lists.
                val instance = ActivityPostListStateManager.getInstance()
                instance?.updatePostInList(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                val instance = GroupPostListStateManager.getInstance()
                instance?.updatePostInList(post, "PIN_POST")
            }
        }
        // Cancel only dismisses; the post is left unchanged.
        builder.setNegativeButton(R.string.cancel) { view, which -> view.dismiss() }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(layout.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(layout.context).greyTextColor)
    }

    /**
     * Method to send post enable/disable request
     *
     * @param post - post whose comments are changed
     * @param inputDisable - true to disable comments
     */
    private fun sendCommentEnableDisableRequest(post: Post, inputDisable: Boolean) {
        // Sends the post id and the disable flag in one request; true disables comments and false
        // enables them.
        val request = EnableDisableCommentRequest()
        request.set_post(post.id)
        request.setDisableComment(inputDisable)
        FeedApiService.getInstance().enableDisableComment(request)
    }

    /**
     * Confirms a comment enable or disable chosen from the menu. The title decides both the dialog
     * text and the request: a title equal to the disable string, ignoring case, disables comments
     * and any other title enables them.
     */
    internal fun displayConfirmationDialog(
        context: Context?,
        title: String, post: Post
    ) {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.layout_dialog, null, false)
        val tvTitle = layout.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessage = layout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvTitle,
            AppTheme.getInstance(tvTitle.context).darkTextColor
        )
        if (title.equals(context!!.getString(R.string.disable_comment), ignoreCase = true)) {
            tvTitle.setText(R.string.disable_comment_title)
            tvMessage.setText(R.string.disable_comment_msg)
        } else {
            tvTitle.setText(R.string.enable_comment_title)
            tvMessage.setText(R.string.enable_comment_msg)
        }

        val builder = AlertDialog.Builder(context)
        builder.setView(layout)
        builder.setPositiveButton(
            title
        ) { dialog, which ->
            dialog.dismiss()
            // The request is sent without changing post.preferences locally.
            if (title.equals(context.getString(R.string.disable_comment), ignoreCase = true)) {
                sendCommentEnableDisableRequest(post, true)
            } else {
                sendCommentEnableDisableRequest(post, false)
            }
            // The lists are told to update the post with the PIN_POST key, the same key the pin
            // dialog uses.
            if (ActivityPostListStateManager.getInstance() != null) {
                val instance = ActivityPostListStateManager.getInstance()
                instance?.updatePostInList(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                val instance = GroupPostListStateManager.getInstance()
                instance?.updatePostInList(post, "PIN_POST")
            }
        }
        // Like the other dialogs, it cannot be cancelled from outside and its button colours are
        // applied after show.
        builder.setNegativeButton(R.string.cancel) { view, which -> view.dismiss() }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(layout.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(layout.context).greyTextColor)
    }
}
