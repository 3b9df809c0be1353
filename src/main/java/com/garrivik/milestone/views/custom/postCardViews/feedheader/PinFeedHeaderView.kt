/*
 * Drives the header row of a pinned post card: it binds to views inside an inflated card, fills
 * them from a Post, and turns taps into profile, detail, menu and dialog actions. setPostValue
 * stores the post, sets the header's accessibility text and starts a background job that works out
 * which menu options apply before changing the report icon's visibility. setHeaderValues then lays
 * out either a sponsored (app name) header or a user header, so it needs the post already set, and
 * setSpotlight should come first because it reads isSpotlight. Tapping the report icon recomputes
 * the same permission flags on an IO coroutine and builds a popup menu on the main thread. Pin,
 * comment and delete choices go through confirmation dialogs that call FeedApiService and update
 * whichever post-list state managers exist.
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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SpotlightPostClickEvent
import com.garrivik.milestone.events.UpdateDataEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.GroupFeedSpamReporter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotPreferences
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
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.evmemex.mobile.common.helper.ActivityHelper

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The instance is its own click listener: onClick tells the three registered views apart by
 * identity. All view lookups happen in init, so the root view must already be inflated when the
 * object is constructed.
 */
class PinFeedHeaderView(context: Context, rootView: View) : View.OnClickListener {

    /**
     * The value is read through WeakReference(context).get() once, at construction. It is then
     * used for dialogs, toasts, string lookups and activity resolution.
     */
    internal val context: Context? = WeakReference(context).get()
    /**
     * setPostValue sets this. setHeaderValues, the click handlers and the background permission
     * checks all read it, and while it is null setHeaderValues does nothing.
     */
    var post: Post? = null
    private var feedHeaderContainer: ConstraintLayout? = null
    private var userBadgeContainer: FrameLayout? = null
    private var dotSeparator: View? = null
    private var senderInitial: SCTextView? = null
    private var feedName: SCTextView? = null
    private var appName: SCTextView? = null
    private var timeStamp: SCTextView? = null
    private var userProfileImageView: ShapeableImageView? = null
    var reportCue: ImageView? = null
    private var feedGroupName: SCTextView? = null
    /**
     * Created on each showPopUpMenu call and released by dismissPopupMenu.
     */
    private var popup: PopupMenu? = null
    /**
     * Set by setSpotlight. In setHeaderValues it hides the group name, timestamp and dot
     * separator, and adds one extra constraint.
     */
    private var isSpotlight: Boolean = false
    /**
     * Holds the container's constraints as inflated, captured once in initHeaderView. Each
     * setHeaderValues call starts from a clone of it, so a guideline offset or spotlight
     * constraint applied for one post is not carried into the next bind.
     */
    private val defaultConstraintSet = ConstraintSet()
    /**
     * Cancelled before each new check starts. A slower check for an earlier post then cannot
     * change the report icon after a newer post is bound, provided the cancel happens before it
     * reaches the main-thread step.
     */
    private var menuIconJob: Job? = null


    /**
     * Fetched from the singleton on every access rather than stored.
     */
    private val feedService: FeedApiService
        get() = FeedApiService.getInstance()

    @get:ExcludeGenerated
    val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    /**
     * Non-null asserted, so any access throws if the memory cache has no current spot info.
     * hasAdminPostContent and the group path of isUcgEnabled depend on it.
     */
    private val currentSpot: Spot
        get() = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo!!

    init {
        initHeaderView(rootView)
    }

    /**
     * Every field is looked up here. setTheme and registerListeners dereference several of them
     * with !!, so the layout must contain those ids or construction throws.
     */
    private fun initHeaderView(rootView: View) {
        feedHeaderContainer = rootView.findViewById(R.id.pin_post_header_container)
        // Must run after the container is found, because the snapshot is taken from that view.
        defaultConstraintSet.clone(feedHeaderContainer)
        userBadgeContainer = rootView.findViewById(R.id.user_badge_container)
        userProfileImageView = rootView.findViewById(R.id.user_profile_image)
        senderInitial = rootView.findViewById(R.id.sender_name)
        feedName = rootView.findViewById(R.id.feed_name)
        appName = rootView.findViewById(R.id.app_name)
        timeStamp = rootView.findViewById(R.id.time_stamp)
        feedGroupName = rootView.findViewById(R.id.feed_group_name)
        dotSeparator = rootView.findViewById(R.id.simple_dot_separator)
        reportCue = rootView.findViewById(R.id.report)

        // A single non-breaking space replaces the visible initial letter as the text
        // accessibility services use for this view.
        senderInitial?.contentDescription = "\u00A0"

        // These two steps come after all the lookups because both dereference the looked-up
        // fields.
        setTheme()
        registerListeners()
    }

    /**
     * All three views route to onClick on this instance.
     */
    private fun registerListeners() {
        reportCue!!.setOnClickListener(this)
        userBadgeContainer!!.setOnClickListener(this)
        feedHeaderContainer!!.setOnClickListener(this)
    }

    /**
     * Names use the theme's dark text colour, while the group name and timestamp share the grey
     * colour. The report icon's tint comes from a fixed colour resource instead of the theme.
     */
    private fun setTheme() {
        ColoriseUtil.coloriseText(feedName, AppTheme.getInstance(feedName!!.context).darkTextColor)
        ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName!!.context).darkTextColor)
        ColoriseUtil.coloriseText(feedGroupName, AppTheme.getInstance(timeStamp!!.context).greyTextColor)
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(timeStamp!!.context).greyTextColor)
        reportCue!!.setColorFilter(ContextCompat.getColor(reportCue!!.context, R.color.three_dots_color))
    }

    /**
     * The parameter is nullable, but when the header container exists the post, its user and its
     * createdAt are all non-null asserted. A post missing any of them throws here.
     */
    fun setPostValue(post: Post?) {
        this.post = post
        feedHeaderContainer?.let {
            // The header's description joins the username with the relative time text for the
            // post's creation instant.
            it.contentDescription =
                DateTimeUtils.getInstance().setTimeDescription(post!!.user!!.username, DateTimeUtils.getInstance().getTimeDiffText(post.createdAt?.time!!))
        }

        // Runs on every bind, so the report icon's visibility is refreshed asynchronously for each
        // post.
        showHideMenuIcon()
    }

    /**
     * isGroupFeed true means the list is already scoped to one group, so the group name is never
     * shown. The layout depends on both post and isSpotlight, which must be set beforehand.
     */
    fun setHeaderValues(isGroupFeed: Boolean) {
        post?.let {
            // Constraint edits build up on a clone of the layout as first inflated and are applied
            // once at the end of this block.
            val set = ConstraintSet()
            set.clone(defaultConstraintSet)

            //Feed Type : Group
            val groupName = if (post!!.groupInfo != null) post!!.groupInfo?.name else ""

            // Group-name visibility is settled first, because both timestamp branches below copy
            // it onto the dot separator.
            if (isSpotlight) {
                feedGroupName!!.visibility = View.GONE
            } else {
                if (isGroupFeed || TextUtils.isEmpty(groupName)) {
                    feedGroupName!!.visibility = View.GONE
                } else {
                    feedGroupName!!.text = groupName
                    feedGroupName!!.visibility = View.VISIBLE
                }
            }


            // A post counts as sponsored only when sponsoredData has a non-null, non-empty
            // appName. Such posts show the app name in place of the user badge and the user's
            // name.
            if (post!!.sponsoredData != null && post!!.sponsoredData?.appName != null && !post!!.sponsoredData?.appName.equals("", true) &&
                post!!.sponsoredData != null && post!!.sponsoredData?.appName != null
            ) {
                userBadgeContainer!!.visibility = View.GONE
                feedName!!.visibility = View.GONE
                appName!!.visibility = View.VISIBLE
                appName!!.text = post!!.sponsoredData?.appName

                if (isSpotlight) {
                    timeStamp!!.visibility = View.GONE
                    dotSeparator!!.visibility = View.GONE
                } else {
                    timeStamp!!.text = DateTimeUtils.getInstance().getTimeDiffText(post!!.createdAt?.time!!)
                    timeStamp!!.visibility = View.VISIBLE
                    // The dot is shown only when the group name is visible, so it appears only
                    // between the group name and the time.
                    dotSeparator!!.visibility = if (feedGroupName!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                }

                // With no badge on a sponsored header, the start guideline moves to dimen_12. This
                // edit is made on the cloned set, so the next call starts again from the inflated
                // position.
                val padding = feedHeaderContainer!!.context.resources.getDimension(R.dimen.dimen_12)
                set.setGuidelineBegin(R.id.guideline_start, padding.toInt())
            } else {

                // A user with a profile image gets it loaded asynchronously. Otherwise the view
                // shows the first letter of the name over the image view, tinted with the theme's
                // secondary colour.
                if (ObjectHelper.isNotEmpty(post!!.user) && ObjectHelper.isNotEmpty(post!!.user?.profileImage)) {
                    loadProfilePic(post, userProfileImageView)
                    userProfileImageView?.contentDescription =
                        context?.resources?.getString(R.string.profile_picture_description, if (post?.user?.name != null) post!!.user!!.name else "")
                } else {
                    senderInitial!!.visibility = View.VISIBLE
                    userProfileImageView!!.visibility = View.VISIBLE
                    senderInitial!!.text = post?.user?.name.firstLetterOnly()
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(senderInitial!!.context).primaryDarkColor)
                    userProfileImageView!!.setColorFilter(AppTheme.getInstance(userProfileImageView!!.context).secondaryColor)
                }

                userBadgeContainer!!.visibility = View.VISIBLE
                // The comparison ignores case. When the author is the current user, a fixed "you"
                // string replaces the name.
                if (post!!.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    feedName!!.setText(R.string.txt_you)
                } else {
                    // A null name becomes an empty string, and surrounding whitespace is trimmed.
                    feedName!!.text = post!!.user?.name.orEmpty().trim()
                }

                feedName!!.visibility = View.VISIBLE
                appName!!.visibility = View.GONE

                if (isSpotlight) {
                    timeStamp!!.visibility = View.GONE
                    dotSeparator!!.visibility = View.GONE
                } else {
                    // A post with no createdAt hides both the timestamp and the dot, rather than
                    // showing an empty time.
                    if (post!!.createdAt != null) {
                        timeStamp!!.text = DateTimeUtils.getInstance().getTimeDiffText(post!!.createdAt?.time!!)
                        // The timestamp's spoken description is built from the text just
                        // displayed, combined with the username.
                        timeStamp!!.contentDescription = DateTimeUtils.getInstance().setTimeDescription(post!!.user!!.username, timeStamp!!.text.toString())
                        timeStamp!!.visibility = View.VISIBLE
                        dotSeparator!!.visibility = if (feedGroupName!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE

                    } else {
                        timeStamp!!.visibility = View.GONE
                        dotSeparator!!.visibility = View.GONE
                    }
                }
            }

            // In spotlight mode the top container's bottom is tied to bottom_view's top. Because
            // each call starts from the default clone, this link is dropped again for
            // non-spotlight binds.
            if (isSpotlight) {
                set.connect(R.id.header_top_container, ConstraintSet.BOTTOM, R.id.bottom_view, ConstraintSet.TOP)
            }
            // None of the constraint edits above take effect until this call applies them all
            // together to the container.
            set.applyTo(feedHeaderContainer)
        }
    }

    /**
     * Passing true hides the report icon and keeps its space. Passing false leaves the icon's
     * current visibility alone.
     */
    fun setSpotlight(isSpotlight: Boolean) {
        this.isSpotlight = isSpotlight
        if (isSpotlight) {
            reportCue!!.visibility = View.INVISIBLE
        }

    }

    /**
     * The colour filter is cleared first, so a tint left by the initial-letter fallback of an
     * earlier bind does not colour the loaded photo.
     */
    private fun loadProfilePic(post: Post?, imageView: ShapeableImageView?) {
        if (post?.user != null) {
            imageView!!.clearColorFilter()
            GlideUtils.loadProfileImage(post.user?.profileImage, object : GlideListener<Bitmap>() {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // A failed load falls back to the same initial-over-tinted-image look that
                    // setHeaderValues uses when there is no profile image.
                    senderInitial!!.visibility = View.VISIBLE
                    imageView.visibility = View.VISIBLE
                    senderInitial!!.text = post.user?.name.firstLetterOnly()
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(senderInitial!!.context).primaryDarkColor)
                    imageView.setColorFilter(AppTheme.getInstance(imageView.context).secondaryColor)
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }

                // The base handler runs first. Then the initial is hidden, the tint is cleared and
                // the image gets rounded corners of dimen_14dp.
                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    senderInitial!!.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.clearColorFilter()
                    DisplayUtils.getInstance().addRoundedCorner(imageView, R.dimen.dimen_14dp)
                    return false
                }
            }, imageView)
        }
    }

    /**
     * Drops the reference after dismissing. A second call with no popup does nothing.
     */
    fun dismissPopupMenu() {
        if (popup != null) {
            popup!!.dismiss()
            popup = null
        }
    }

    /**
     * Three cases: the badge opens a profile or the detail, the container opens the detail, and
     * the report icon opens the options menu. Any other view is ignored.
     */
    override fun onClick(v: View) {

        if (v == userBadgeContainer) {

            // Handling the click for user and app both types of cue's.
            if (post != null) {
                // A sponsored post has no user profile to open, so tapping its badge opens the
                // post detail instead.
                if (post!!.sponsoredData != null && post!!.sponsoredData?.appName != null && !post!!.sponsoredData?.appName.equals("", true)) {
                    openFeedDetail()
                    return
                }

                val bundle = Bundle()
                bundle.putParcelable("extra_user_info", post!!.user)
                // The cast needs the stored context itself to be an Activity. This path does not
                // unwrap theme wrappers the way openFeedDetail does.
                fragmentUtils.loadUserProfile(context as Activity, bundle)
            }
        } else if (v == feedHeaderContainer) {
            openFeedDetail()

        } else if (v == reportCue) {

            // The flags are gathered on an IO coroutine because the group checks in isUcgEnabled
            // and hasAdminPostContent read from the repository's database. The menu is then shown
            // on the main thread. isCommentEnableDisableOnOptions is computed only on this path,
            // for sponsored posts.
            CoroutineScope(Dispatchers.IO).launch {
                val isPinPostEnabled = FeedUtils.getInstance().isPinPostEnabled(post)

                val isCommentEnableDisable = FeedUtils.getInstance().isCommentEnableDisable(post)

                val isSpnComment = FeedUtils.getInstance().isCommentEnableDisableOnOptions(post)

                val isUcgEnabled = isUcgEnabled()

                val hasAdminContent = hasAdminPostContent()

                withContext(Dispatchers.Main) {
                    showReportCueMenu(isPinPostEnabled, isCommentEnableDisable, isUcgEnabled, hasAdminContent, isSpnComment)
                }
            }
        }
    }

    /**
     * Only contexts that resolve to an ActivityHelper activity navigate. Anything else is just
     * logged.
     */
    private fun openFeedDetail() {
        val activityContext = getActivityContext(context)

        if (activityContext is ActivityHelper) {

            // The spotlight click event is posted before the current-fragment check, so it is sent
            // even when detail is already on screen.
            BusProvider.getInstance().post(SpotlightPostClickEvent(post!!.id, true, false))

            val currentFragment = fragmentUtils.getCurrentFragment(activityContext as FragmentActivity)
            // Returning here keeps a second detail screen from being stacked on top of an existing
            // one.
            if (currentFragment is FeedDetailFragment) {
                return
            }

            val bundle = Bundle()
            bundle.putString("post_id", post!!.id)
            bundle.putParcelable("post", post)
            // Passes -1 as the index together with the post and its id.
            bundle.putInt("index", -1)
            PreferenceManager.setFromFeedListPage(true)
            fragmentUtils.loadFeedDetail(activityContext, bundle, currentFragment as Fragment?)

        } else
            SCLogsManager.getSCLogger().logWarn("activityContext is: $activityContext")
    }

    /**
     * Recursively peels android.view.ContextThemeWrapper layers. For example, a wrapper around an
     * Activity returns that Activity. Any other context, including the application context or
     * other ContextWrapper types, gives null.
     */
    fun getActivityContext(context: Context?): Activity? {
        return when {
            context is Activity -> context
            context is ContextThemeWrapper -> getActivityContext(context.baseContext)
            else -> null
        }
    }

    /**
     * Asks the user to confirm, then deletes the post. Confirming removes the post from every list
     * state manager that currently exists, possibly both, and logs an analytics event for each. It
     * then calls deletePost and posts an UpdateDataEvent. The local removal does not wait for the
     * delete call.
     */
    private fun onPostDeleteConfirmation() {

        val customView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false)
        val tvAlertTitle = customView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = customView.findViewById<SCTextView>(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.context).darkTextColor)
        tvAlertTitle.setText(R.string.delete)
        tvAlertMessage.setText(R.string.delete_confirmation)
        val builder = AlertDialog.Builder(context!!)
        builder.setView(customView)

        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            if (ActivityPostListStateManager.getInstance() != null) {
                FireBaseUtil.getInstance().triggerEvent("activity_post_deleted")
                ActivityPostListStateManager.getInstance()?.let { pl ->
                    pl.removePostFromPostList(post!!.id)
                }
            }
            if (GroupPostListStateManager.getInstance() != null) {
                FireBaseUtil.getInstance().triggerEvent("feedgrp_post_deleted")
                GroupPostListStateManager.getInstance()?.let { pl ->
                    pl.removePostFromPostList(post!!.id)
                }
            }

            feedService.deletePost(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, post!!.id)

            BusProvider.getInstance().post(UpdateDataEvent())
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }


        // Non-cancelable, so only the Yes or No button closes the dialog.
        builder.setCancelable(false)
        val alert = builder.create()
        alert.show()
        // Button colours are set after show(), because the dialog's buttons are fetched only once
        // it is displayed.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alert.context).primaryColor)
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alert.context).greyTextColor)

    }

    /**
     * currentPost fixes which post the pin and comment checks use. isUcgEnabled and
     * hasAdminPostContent still read the post field at the moment they run.
     */
    private fun showHideMenuIcon() {

        menuIconJob?.cancel()
        val currentPost = post
        menuIconJob = CoroutineScope(Dispatchers.IO).launch {

            val isPinPostEnabled = FeedUtils.getInstance().isPinPostEnabled(currentPost)

            val isCommentEnableDisable = FeedUtils.getInstance().isCommentEnableDisable(currentPost)

            val isUcgEnabled = isUcgEnabled()

            val adminPostContent = hasAdminPostContent()

            withContext(Dispatchers.Main) {
                updateReportCueVisibility(isPinPostEnabled, isUcgEnabled, adminPostContent, isCommentEnableDisable)
            }
        }
    }

    /**
     * Public entry point for the options menu. With pin permission the menu is built item by item,
     * and without it one of three XML menus is inflated. Every option depends on ownership,
     * sponsorship and the flags passed in.
     */
    fun showPopUpMenu(view: View?, post: Post?, isPinPostEnable: Boolean, isCommentEnableDisable: Boolean, isUgc: Boolean, hasAdminContent: Boolean, isSpnCommentEnable: Boolean) {

        FireBaseUtil.getInstance().triggerEvent("opt_click")
        SCLogsManager.getSCLogger().logInfo("Option clicked")

        // The appcompat wrapper applies the PopupMenuListView style to the popup.
        val contextWrapper = androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuListView)
        popup = PopupMenu(contextWrapper, view, Gravity.END)

        post?.let {

            // Sponsored posts are recognised by their type string, compared without regard to
            // case. Sponsored posts never get edit, delete or report options.
            val hasSponsoredType = post.type.equals("SPONSORED", ignoreCase = true)

            // We can pin post only if user has the pin permission.
            if (isPinPostEnable) {
                // The full menu is inflated and then cleared at once, leaving an empty menu that
                // the code below fills by hand.
                popup!!.menuInflater.inflate(R.menu.report_cue_full_context_menu, popup!!.menu)
                popup!!.menu.clear()

                // Defining default position.
                var position = 1

                // Edit menu
                if (post.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true) && !hasSponsoredType && (isUgc || hasAdminContent)) {
                    popup!!.menu.add(0, R.id.edit_post, position++, view?.context?.getString(R.string.edit))
                }

                // Pin and unpin menu
                if (post.type.equals("SPONSORED", ignoreCase = true)) {
                    if (post.isCanUnPin) {
                        if (post.isPinned) {
                            popup!!.menu.add(0, R.id.iv_pin, position++, view?.context?.getString(R.string.unpin_post))
                        } else {
                            popup!!.menu.add(0, R.id.iv_pin, position++, view?.context?.getString(R.string.pin_post))
                        }
                    }
                } else {
                    if (post.isPinned) {
                        popup!!.menu.add(0, R.id.iv_pin, position++, view?.context?.getString(R.string.unpin_post))
                    } else {
                        popup!!.menu.add(0, R.id.iv_pin, position++, view?.context?.getString(R.string.pin_post))
                    }
                }

                // Enable / Disable comment menu
                if (!hasSponsoredType) {
                    // A non-sponsored post always gets one comment item. When the post has a
                    // commentEnabled preference and the flag is true, the label follows the
                    // preference: false gives "enable comment". Otherwise the flag alone decides:
                    // true gives "disable comment" and false gives "enable comment".
                    if (ObjectHelper.isNotEmpty(post.preferences) && ObjectHelper.isNotEmpty(post.preferences?.commentEnabled) && isCommentEnableDisable) {
                        if (post.preferences?.commentEnabled.isTrue)
                            popup!!.menu.add(0, R.id.disable_comment, position++, view?.context?.getString(R.string.disable_comment))
                        else
                            popup!!.menu.add(0, R.id.disable_comment, position++, view?.context?.getString(R.string.enable_comment))
                    } else {
                        if (isCommentEnableDisable)
                            popup!!.menu.add(0, R.id.disable_comment, position++, view?.context?.getString(R.string.disable_comment))
                        else
                            popup!!.menu.add(0, R.id.disable_comment, position++, view?.context?.getString(R.string.enable_comment))
                    }


                } else {
                    // Sponsored posts use isSpnCommentEnable in the same way. The exception is a
                    // flag of false on a group post, which adds no comment item at all.
                    if (ObjectHelper.isNotEmpty(post.preferences) && ObjectHelper.isNotEmpty(post.preferences?.commentEnabled) && isSpnCommentEnable) {
                        if (post.preferences?.commentEnabled.isTrue)
                            popup!!.menu.add(0, R.id.disable_comment, position++, R.string.disable_comment)
                        else
                            popup!!.menu.add(0, R.id.disable_comment, position++, R.string.enable_comment)
                    } else {
                        if (isSpnCommentEnable) popup!!.menu.add(0, R.id.disable_comment, position++, R.string.disable_comment)
                        else
                            if (post.groupInfo?.id != null) {
                            SCLogsManager.getSCLogger().logInfo("No need to show enable/disable")
                        } else {
                            popup!!.menu.add(0, R.id.disable_comment, position++, R.string.enable_comment)
                        }
                    }
                }

                // Delete and Report menu
                if (post.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true) && !hasSponsoredType) {
                    popup!!.menu.add(0, R.id.delete_post, ++position, view?.context?.getString(R.string.delete))

                } else {
                    if (!hasSponsoredType) popup!!.menu.add(0, R.id.report_cue, ++position, view?.context?.getString(R.string.report_this_cue))
                }
            } else {
                // Without pin permission, the chosen XML menu depends on ownership and on UGC or
                // admin rights. A sponsored post inflates nothing, which leaves the popup empty.
                if (post.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true) && !hasSponsoredType) {
                    if (isUgc || hasAdminContent)
                        popup!!.menuInflater.inflate(R.menu.report_cue_context_menu_with_edit, popup!!.menu)
                    else
                        popup!!.menuInflater.inflate(R.menu.report_cue_context_menu_with_delete, popup!!.menu)
                } else {
                    if (!hasSponsoredType) popup!!.menuInflater.inflate(R.menu.report_cue_context_menu, popup!!.menu)
                }
            }

            popup!!.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { menuItem ->

                when {
                    // Online, this posts both spam-reporter events and requests spam types for the
                    // current spot. A progress dialog appears only when the context is an
                    // ActivityHelper. Offline, it shows a long toast instead.
                    R.id.report_cue == menuItem.itemId -> {
                        FireBaseUtil.getInstance().triggerEvent("report_cue_clicked")
                        // check network availability
                        if (NetworkUtils.getInstance().isNetworkConnected) {
                            BusProvider.getInstance().post(FeedSpamReporter(post))
                            BusProvider.getInstance().post(GroupFeedSpamReporter(post))
                            if (context is ActivityHelper) {
                                fragmentUtils.getCurrentFragment(context as FragmentActivity)?.showProgressDialog("/spamtypes")
                            }
                            feedService.getSpamTypes(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, 1000)

                        } else {
                            if (context != null) {
                                Toast.makeText(context, context.resources.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    R.id.delete_post == menuItem.itemId -> {
                        FireBaseUtil.getInstance().triggerEvent("self_post_delete")
                        onPostDeleteConfirmation()
                        return@OnMenuItemClickListener true
                    }

                    // openEditPost runs on a new IO coroutine that is not tied to this view.
                    R.id.edit_post == menuItem.itemId -> {
                        // edit post
                        CoroutineScope(Dispatchers.IO).launch {
                            openEditPost(post)
                        }
                        return@OnMenuItemClickListener true
                    }

                    // The item's title is passed on, and the dialog works out pin or unpin by
                    // comparing it with the unpin string.
                    R.id.iv_pin == menuItem.itemId -> {
                        pinUnpinConfirmationDialog(context, menuItem.title.toString(), post)
                        return@OnMenuItemClickListener true
                    }

                    // The title again decides the action: it is compared with the disable-comment
                    // string.
                    R.id.disable_comment == menuItem.itemId -> {
                        displayConfirmationDialog(context, menuItem.title.toString(), post)
                    }
                    else -> {}
                }


                // Every item, including unknown ones, is reported as handled.
                true
            })
            popup!!.show()
        }

    }

    /**
     * Title and message come from whether the tapped label equals the unpin string, compared
     * without regard to case. Any other label is treated as pin.
     */
    private fun pinUnpinConfirmationDialog(context: Context?, title: String, post: Post) {
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false)
        val tvAlertTitle = customView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = customView.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.context).darkTextColor)

        //set title according to action
        if (title.equals(context!!.getString(R.string.unpin_post), ignoreCase = true)) {
            tvAlertTitle.setText(R.string.unpin_post_title)
            tvAlertMessage.setText(R.string.unpin_post_msg)
        } else {
            tvAlertTitle.setText(R.string.pin_post_title)
            tvAlertMessage.setText(R.string.pin_post_msg)
        }

        val builder = AlertDialog.Builder(context)
        builder.setView(customView)

        // The positive button reuses the tapped label. On confirm, isPinned is flipped locally,
        // the pin or unpin call is made, and the post is updated in every existing list state
        // manager with the "PIN_POST" tag.
        builder.setPositiveButton(title) { dialog, _ ->
            dialog.dismiss()
            if (title.equals(context.getString(R.string.unpin_post), ignoreCase = true)) {
                post.isPinned = false
                FeedApiService.getInstance().unPinPost(post.id)
            } else {
                post.isPinned = true
                FeedApiService.getInstance().pinPost(post.id)
            }
            if (ActivityPostListStateManager.getInstance() != null) {
                ActivityPostListStateManager.getInstance()?.updatePostInList(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                GroupPostListStateManager.getInstance()?.updatePostInList(post, "PIN_POST")
            }
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }


        builder.setCancelable(false)
        val alert = builder.create()
        alert.show()
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(customView.context).primaryColor)
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(customView.context).greyTextColor)

    }

    /**
     * Return true, if user is having admin and this spot has permission to post
     */
    private suspend fun hasAdminPostContent(): Boolean {
        val isGroupFeed = post?.groupInfo?.id != null
        val hasAdminContent: Boolean = if (!isGroupFeed) {
            if (ObjectHelper.isNotEmpty(currentSpot) && ObjectHelper.isNotEmpty(currentSpot.permissions)) {
                currentSpot.permissions?.canPostContent!!
            } else false
        } else {
            // get group from DB
            val groups = GroupFeedRepository.getInstance(DefaultCoroutineContextProvider()).getGroupFromDB(currentSpot.id, post!!.groupInfo?.id)
            FeedUtils.getInstance().canAdminPostContent(groups)
        }
        return hasAdminContent
    }

    /**
     * Check whether UCG is enable or not for spot or post
     */
    private suspend fun isUcgEnabled(): Boolean {
        val isGroupPost = post?.groupInfo?.id != null

        //1st check in user spot preferences
        val configs: SpotPreferences? = SpotHomeUtilsMemoryCache.getInstance().userSpotPreferences
        if (configs != null) {
            if (isGroupPost) {
                val ugcEnabled = configs.groupPreferences?.ugcEnabled
                if (ugcEnabled != null) {
                    return ugcEnabled
                }
            } else {
                val ugcEnabled = configs.ugcEnabled
                if (ugcEnabled != null) {
                    return ugcEnabled
                }
            }
        }

        //2nd check in current post
        if (!isGroupPost && post != null && post!!.preferences?.ugcEnabled != null) {
            return post?.preferences?.ugcEnabled!!
        } else if (isGroupPost) {
            if (post != null && post!!.groupInfo != null && post?.groupInfo?.id != null) {
                //check from group
                val groups = GroupFeedRepository.getInstance(DefaultCoroutineContextProvider()).getGroupFromDB(currentSpot.id, post!!.groupInfo?.id)
                if (groups != null && groups.preferences?.ugcEnabled != null) {
                    return groups.preferences?.ugcEnabled!!
                }
            }
        }

        //3rd check in current spot
        val spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        // This last step reads currentSpotInfo directly and checks it for null, unlike the
        // asserting currentSpot property.
        if (isGroupPost) {
            if (spot != null && spot.preferences?.groupPreferences?.ugcEnabled != null) {
                return spot.preferences?.groupPreferences?.ugcEnabled!!
            }
        } else {
            if (spot != null && spot.preferences?.ugcEnabled != null) {
                return spot.preferences?.ugcEnabled!!
            }
        }

        return false
    }

    /**
     * Builds the request from the post id and the disable flag, then sends it in a single call.
     */
    private fun sendCommentEnableDisableRequest(post: Post, disable: Boolean) {
        val enableDisableCommentRequest = EnableDisableCommentRequest()
        enableDisableCommentRequest.set_post(post.id)
        enableDisableCommentRequest.setDisableComment(disable)
        FeedApiService.getInstance().enableDisableComment(enableDisableCommentRequest)
    }

    /**
     * Works like the pin dialog: a label equal to the disable-comment string disables comments,
     * and any other label enables them. After the request is sent, the post is pushed to every
     * existing list state manager with the "PIN_POST" tag.
     */
    private fun displayConfirmationDialog(context: Context?, title: String, post: Post) {
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false)
        val tvAlertTitle = customView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = customView.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.context).darkTextColor)

        //set title according to action
        if (title.equals(context!!.getString(R.string.disable_comment), ignoreCase = true)) {
            tvAlertTitle.setText(R.string.disable_comment_title)
            tvAlertMessage.setText(R.string.disable_comment_msg)
        } else {
            tvAlertTitle.setText(R.string.enable_comment_title)
            tvAlertMessage.setText(R.string.enable_comment_msg)
        }

        val builder = AlertDialog.Builder(context)
        builder.setView(customView)

        builder.setPositiveButton(title) { dialog, _ ->
            dialog.dismiss()
            if (title.equals(context.getString(R.string.disable_comment), ignoreCase = true)) {
                sendCommentEnableDisableRequest(post, true)
            } else {
                sendCommentEnableDisableRequest(post, false)
            }

            if (ActivityPostListStateManager.getInstance() != null) {
                ActivityPostListStateManager.getInstance()?.updatePostInList(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                GroupPostListStateManager.getInstance()?.updatePostInList(post, "PIN_POST")
            }
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }


        builder.setCancelable(false)
        val alert = builder.create()
        alert.show()
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(customView.context).primaryColor)
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(customView.context).greyTextColor)

    }
}
