/*
 * Renders a sponsored event or announcement post as a card with a header, title, description, date
 * and location, one cover image or video thumbnail, up to two document previews and a set of
 * action buttons. initialiseView must run first, because it inflates the binding that every view
 * getter reads and registers the click listeners. setMerchantCard then binds a Post: it stores it
 * in post, and setAnnouncementView fills the action list, cover image and document list fields
 * that later clicks read. Every click goes through onClick, which dispatches on the clicked view;
 * action button presses either post bus events, or call the actions API and may add a calendar
 * entry. updatePostByPayload refreshes only the buttons, the body text and optionally the
 * interaction layout during partial list updates.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.utils.CalendarUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.DocumentFeedView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.belvelor.common.R
import com.belvelor.common.databinding.SponsoredEventAncCardBinding

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * The card is its own View.OnClickListener, so the root, header, game card, document area,
 * show-more, cover image and every action button share the single onClick dispatcher.
 */
class SponsoredEventAnnoCardView(context: Context, attrs: AttributeSet?) : BasePostCardView(context, attrs), View.OnClickListener {

    private var sponsoredData: SponsoredData? = null

    /**
     * Holds the actions from the last full bind. setActionButtonContainer and createActionButton
     * read this field, not a post argument, so payload updates rebuild buttons from the list
     * captured by setAnnouncementView.
     */
    private var actionList: List<Action>? = null

    /**
     * Holds the attachments that are not the cover. It is cleared and refilled on each bind,
     * previews show its first two entries, and the show-more click passes the whole list to the
     * document screen.
     */
    private val attachmentDocumentList: ArrayList<Attachment> = ArrayList()

    /**
     * Holds one LoadingButton per action, in action order, so a button's position is its action
     * index in onClick. It stays null until buttons are first built, and it is replaced by a new
     * list on every rebuild.
     */
    private var textViewList: MutableList<View>? = null

    /**
     * Holds the first inline attachment of the bound post, or null when there is none. It decides
     * whether the image area is shown and what a click on it opens.
     */
    var coverImage: Attachment? = null

    /**
     * These getters read the lateinit binding, so touching any of them before initialiseView
     * throws UninitializedPropertyAccessException.
     */
    @get:ExcludeGenerated
    val eventRootView
        get() = binding.root

    @get:ExcludeGenerated
    val postContainerView
        get() = binding.txtFeedPost

    @get:ExcludeGenerated
    val appNameView
        get() = binding.appName

    @get:ExcludeGenerated
    val postTimeView
        get() = binding.appPostTime

    @get:ExcludeGenerated
    val expandableTextView
        get() = binding.subHead

    @get:ExcludeGenerated
    val separatorDot
        get() = binding.seprator

    @get:ExcludeGenerated
    val eventTitleView
        get() = binding.eventTitle

    @get:ExcludeGenerated
    val eventDetailsView
        get() = binding.eventDesc

    @get:ExcludeGenerated
    val videoPlayBtnView
        get() = binding.videoOverlayPostImage1

    @get:ExcludeGenerated
    val videoDurationView
        get() = binding.tvVideoDuration

    @get:ExcludeGenerated
    val eventImage
        get() = binding.postImage1

    @get:ExcludeGenerated
    val eventDateView
        get() = binding.eventDate

    @get:ExcludeGenerated
    val eventLocationView
        get() = binding.eventLocation

    @get:ExcludeGenerated
    val showMoreTextView
        get() = binding.showMoreDocText

    @get:ExcludeGenerated
    val showMoreDoc
        get() = binding.showMoreDoc

    @get:ExcludeGenerated
    val postDocumentContainer
        get() = binding.postDocumentContainer

    @get:ExcludeGenerated
    val actionButtonContainer
        get() = binding.actionButtonContainer

    @get:ExcludeGenerated
    val gameCardView
        get() = binding.gameCard

    @get:ExcludeGenerated
    val attachmentView
        get() = binding.ivAttachment

    @get:ExcludeGenerated
    val appNameContainerView
        get() = binding.appNameContainer

    private lateinit var binding: SponsoredEventAncCardBinding

    /**
     * Inflates with attachToParent true, so the layout becomes a child of this card and
     * binding.root is that child.
     */
    @ExcludeGenerated
    fun initBinding() = SponsoredEventAncCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Once showCompleteText sets this, nothing here resets it, so every later bind also lifts the
     * description's collapse limit.
     */
    var showExpandedText: Boolean = false

    /**
     * Must be called once, before any bind. It returns this so that creation and initialisation
     * can be chained.
     */
    fun initialiseView(): SponsoredEventAnnoCardView {
        binding = initBinding()
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Initialisation of the view
        initView(eventRootView, context)
        // The cast requires the card to live in a FragmentActivity; any other context throws here.
        val currentFragment = fragmentUtils.getCurrentFragment(context as FragmentActivity)
        txtFeedPost = postContainerView
        ColoriseUtil.coloriseShapeDrawable(showMoreDoc, appTheme.lightColor,
            appTheme.primaryColor, 1)
        // The show-more control stays hidden until setDocumentView finds more than two documents.
        showMoreDoc.visibility = View.GONE
        ColoriseUtil.coloriseText(showMoreTextView, appTheme.primaryColor)
        ColoriseUtil.coloriseImageView(attachmentView, appTheme.primaryColor)
        // Sets the width available to the cover image: the display width minus 17 dp on each side
        // inside FeedDetailFragment, or minus 32 dp on each side elsewhere. For example, if 32 dp
        // converts to 96 px, a 1080 px display leaves 1080 - 192 = 888 px.
        deviceWidth = if (currentFragment is FeedDetailFragment) {
            displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(17F) * 2
        } else {
            displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(32F) * 2
        }
        // Any expand-state change of the body text opens the detail view with position 0 instead
        // of changing the card itself.
        expandableTextView.behavior = ExpandableTextView.NAVIGATE
        expandableTextView.setOnExpandStateChangeListener { _, _ ->
            loadFeedDetailView(post, 0)
        }
        expandableTextView.setTextColor(appTheme.greyTextColor)
        expandableTextView.setTextColor(appTheme.greyTextColor)
        // The cover image gets its listener later, in setAnnouncementView, and only when a cover
        // exists. Action buttons get theirs in createActionButton.
        eventRootView.setOnClickListener(this)
        appNameContainerView.setOnClickListener(this)
        gameCardView.setOnClickListener(this)
        postDocumentContainer.setOnClickListener(this)
        showMoreDoc.setOnClickListener(this)

        ColoriseUtil.coloriseText(appNameView, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(postTimeView, appTheme.lightGreyTextColor)
        return this
    }

    /**
     * The base class handles the click first. Without a bound post nothing else happens, which
     * also protects the handlers below that read the post.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val post = post ?: return
        when (v) {
            // A click on the image is ignored when no cover is set, because handleImage1Click
            // needs the attachment URL.
            eventImage -> if (coverImage != null) {
                handleImage1Click(v, coverImage!!)
            }
            // The header opens the detail view with -1, while the body's expand listener passes 0.
            appNameContainerView -> {
                loadFeedDetailView(post, -1)
            }
            showMoreDoc -> {
                loadFullDocumentView(attachmentDocumentList)
            }
            gameCardView -> {
                // Navigation from the game card needs both the sponsoredData field and a network
                // connection. Otherwise it only logs a warning and shows no toast.
                if (sponsoredData != null && NetworkUtils.getInstance().isNetworkConnected) {
                    loadFeedDetailView(post, -1)
                } else {
                    SCLogsManager.getSCLogger().logWarn("Can not Comment. No internet connection")
                }
            }
            else -> {
                // Any other view is treated as a possible action button. Each LoadingButton's
                // inner button is compared with the clicked view, and the button's list position
                // selects the action at the same index in post.sponsoredData.actions. The cast
                // holds because createActionButton adds only LoadingButtons.
                if (textViewList != null && ObjectHelper.isNotEmpty(textViewList)) {
                    textViewList?.let {
                        for ((index, value) in it.withIndex()) {
                            val sponsoredData = post.sponsoredData
                            val action = post.sponsoredData?.actions?.get(index)
                            if (v == (value as LoadingButton).getButton() && sponsoredData != null && action != null) {
                                handleTextViewListClick(index, value, post, sponsoredData, action)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides by the attachment URL: an image opens the full-screen viewer at index 0, and a video
     * starts VideoExoPlayerActivity with its URL and snapshot URL. A URL that is neither does
     * nothing.
     */
    private fun handleImage1Click(v: View, coverImageAttachment: Attachment) {
        when {
            fileUtils.isValidImageFile(coverImageAttachment.attachmentUrl) -> {
                loadFullScreenImageActivity(v, 0, true)
            }
            fileUtils.isValidVideoFile(coverImageAttachment.attachmentUrl) -> {
                (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                val intent = Intent(context, VideoExoPlayerActivity::class.java).apply {
                    putExtra("video_url", coverImageAttachment.attachmentUrl)
                    putExtra("video_thumb_url", coverImageAttachment.snapShotLoadingUrl)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Handles a press of the action button at index. Without a network connection it only logs and
     * shows a toast. Action types are compared exactly against the upper-case strings SUBMIT,
     * NAVIGATE and INAPPACTION, so any other value does nothing. Any exception is caught and
     * logged, so a failing action never escapes the click.
     */
    private fun handleTextViewListClick(
        index: Int,
        textView: View,
        post: Post,
        sponsoredData: SponsoredData,
        action: Action,
    ) {
        SCLogsManager.getSCLogger().logInfo("On Action Button clicked")
        if (NetworkUtils.getInstance().isNetworkConnected) {
            try {
                // Creating contextValue Json Object.
                val contextValue = feedUtils.createContextValueJson(sponsoredData, index, post.id)

                when {
                    'S'.toString() + "UBMIT" == action.actionType -> {
                        // A SUBMIT runs only while the read receipt is not yet marked, so taps
                        // after marking do nothing, and the button enters its loading state just
                        // before the request.
                        if (!feedUtils.isReadReceiptMarked(post.sponsoredData)) {
                            (textView as LoadingButton).onStartLoading()

                            // Rearrange the Digital Read Receipt Posts
                            if (feedUtils.isDigitalReadReceiptEnabled(post)) {
                                SCLogsManager.getSCLogger()
                                    .logDebug("Rearranging the Digital Read Receipt Post")
                                // Unpins the post and refreshes the pin display before both state
                                // managers reposition it. Either manager may be null, in which
                                // case it is skipped.
                                post.isPinned = false
                                showPinPost()
                                groupPostListStateManager?.rearrangeReadReceiptPost(post)
                                postListStateManager?.rearrangeReadReceiptPost(post)
                            }

                            // Making the Actions API call
                            FeedApiService.getInstance().actionSetCall(action.setState,
                                contextValue,
                                sponsoredData.eventId)

                            // Adding the Event to Calendar App since it is accepted by the user!
                            val calendarData: CalendarData? = action.calendarData
                            // A calendar entry is added only when the action's calendar data asks
                            // for ADD_TO_CALENDAR.
                            if (calendarData != null &&
                                CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.action == calendarData.addToCalendarAction) {
                                SCLogsManager.getSCLogger()
                                    .logDebug("Adding the Event type to Calendar since the user has accepted it. ActionId : $id")

                                // Getting the start and end Date
                                val startTime: Long = calendarData.start?.time ?: 0
                                // A missing start becomes 0, and a missing end becomes start plus
                                // one day. For example, a start of 3,600,000 ms with no end gives
                                // an end of 3,600,000 + 86,400,000 = 90,000,000 ms.
                                val endTime: Long
                                    = calendarData.end?.time ?: startTime + TimeUnit.DAYS.toMillis(1)

                                // Adding the Event to Calendar
                                CalendarUtils.getInstance()
                                    .addEventToCalendar(context,
                                        startTime,
                                        endTime,
                                        calendarData.title ?: "",
                                        calendarData.description,
                                        calendarData.location,
                                        60)
                                // The flag is cleared in memory, and the post is then sent on the
                                // bus for saving, so later taps or rebinds of this post do not add
                                // the calendar event again.
                                SCLogsManager.getSCLogger()
                                    .logDebug("Changed the Calendar Action to Empty & Saving the Post in DB")

                                // Turning off the Calendar action
                                calendarData.addToCalendarAction = 0

                                // Updating the Post
                                BusProvider.getInstance()
                                    .post(ActivityPostDBSealedModel.SavePostInDB(post))
                            }
                        }
                    }
                    'N'.toString() + "AVIGATE" == action.actionType -> {
                        // NAVIGATE and INAPPACTION only post an event with the sponsored data and
                        // the index; whatever subscribes on the bus does the work.
                        BusProvider.getInstance().post(
                            WebAppSelectedEvent(sponsoredData, index))
                    }
                    'I'.toString() + "NAPPACTION" == action.actionType -> {
                        BusProvider.getInstance().post(
                            NudgeSelectedEvent(sponsoredData, index))
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger()
                    .logWarn(e)
            }
        } else {
            SCLogsManager.getSCLogger()
                .logWarn("Can not navigate to WebApps. No internet connection")
            // The toast needs a context to load the string and to show itself, so the null check
            // keeps it from being built without one.
            if (context != null) {
                Toast.makeText(context,
                    context.resources.getString(R.string.no_internet_conn),
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * This is the bind entry point. post is assigned first because setDocumentView, the click
     * handlers and the listeners read the field. The whole body sits in one try block, so an
     * exception, for example from a null sponsoredData or createdAt, is logged, and the steps
     * after it are skipped, leaving the card partly bound.
     */
    fun setMerchantCard(post: Post, showGroupNotch: Boolean) {
        try {
            // Setter Value for the Post.
            this.post = post
            setPostInfo(post)
            inflatingCommentInteractionLayout(post, showGroupNotch)
            initialiseOverlay(post)
            // The app name is upper-cased with the default locale, so the result follows the
            // device language rules.
            appNameView.text = post.sponsoredData!!.appName.uppercase(Locale.getDefault())
            showPinPost()
            val margin = resources.getDimension(R.dimen.post_card_margin_start_end).toInt()
            // The root's layout params must be FrameLayout.LayoutParams, or the cast throws. The
            // same dimension is used as both the left and the right margin.
            eventRootView.layoutParams = (eventRootView.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    this.leftMargin = margin
                    this.rightMargin = margin
                }
            postContainerView
                .setBackgroundResource(R.drawable.sponsored_feed_border)
            // createdAt must be non-null; the text is a difference relative to it, computed by
            // dateTimeUtils.
            postTimeView.text = dateTimeUtils
                .getTimeDiffText(post.createdAt!!.time)
            postTimeView.visibility = View.VISIBLE
            separatorDot.visibility = View.GONE
            appNameView.maxWidth = resources.getDimension(R.dimen.dimen_180).toInt()
            expandableTextView.text = feedUtils.getSpannablePostText((post.text))
            (translationLayout?.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,
                R.id.game_card)
            // The two rules anchor the translation layout below the game card and the comment view
            // below the view with id more. Each requestLayout makes its new rule take effect.
            translationLayout?.requestLayout()
            (feedCommentView?.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW,
                R.id.more)
            feedCommentView?.requestLayout()
            // Runs last, because it needs post and the base views that were already prepared
            // above.
            setAnnouncementView(post)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Fills the event body in this order: it normalises action statuses, picks a description
     * source, sets the title and the date, chooses the cover and the documents, and then builds
     * the buttons. The document list is cleared before initCoverImage appends to it, and it is
     * rendered only afterwards.
     */
    private fun setAnnouncementView(post: Post) {
        val templateData = post.templateData
        val contentRichTextData = post.contentRichText

        // actionList is replaced on every bind, and the buttons built at the end of this method
        // read it.
        actionList = post.sponsoredData?.actions
        if (!(actionList == null || ObjectHelper.isEmpty(actionList))) {
            actionList?.let {
                for (value in it) {
                    when {
                        // A null or empty status becomes an empty string in either of the first
                        // two branches. The submit branch is reached only when status is already
                        // non-empty, and then sets it to normalState when getState is empty.
                        ObjectHelper.isEmpty(value.status)
                                && ObjectHelper.isNotEmpty(value.normalState) -> {
                            value.status = ""
                        }
                        ObjectHelper.isEmpty(value.status) -> {
                            value.status = ""
                        }
                        ObjectHelper
                            .isSame(value.actionType, "submit")
                                && ObjectHelper.isEmpty(value.getState) -> {
                            value.status = value.normalState
                        }
                    }
                }
            }
        }

        when {
            // The description source is chosen in this order: the post's rich text, then the
            // template's rich text, then the template's plain description. If none has content,
            // the view is hidden.
            ObjectHelper.isNotEmpty(contentRichTextData?.data) -> {
                displayRichText(post.contentRichText, eventDetailsView)
            }
            templateData != null
                    && ObjectHelper.isNotEmpty(templateData.descriptionRichText)
                    && ObjectHelper.isNotEmpty(templateData.descriptionRichText!!.data) -> {
                displayRichText(templateData.descriptionRichText, eventDetailsView)
            }
            // Only the plain-text path sets visibility, behavior, colour and the expand listener
            // here; the rich-text paths leave that to displayRichText.
            templateData != null
                    && ObjectHelper.isNotEmpty(templateData.description) -> {
                eventDetailsView.visibility = View.VISIBLE
                eventDetailsView.behavior = ExpandableTextView.NAVIGATE
                eventDetailsView.text = feedUtils
                    .getSpannablePostText((templateData.description))
                eventDetailsView.setTextColor(appTheme.darkTextColor)
                eventDetailsView.setOnExpandStateChangeListener { _, _ ->
                    loadFeedDetailView(post, 0)
                }
            }
            else -> {
                eventDetailsView.visibility = View.GONE
            }
        }

        // A null or empty title hides the title view.
        if (templateData != null && !templateData.title.isNullOrEmpty()) {
            eventTitleView.visibility = View.VISIBLE
            eventTitleView.text = feedUtils
                .getSpannablePostText((templateData.title))
            eventTitleView.setTextColor(appTheme.darkTextColor)
        } else {
            eventTitleView.visibility = View.GONE
        }
        // When the expanded flag is set, both the body and the description drop their collapse
        // limit.
        if (showExpandedText) {
            showCompleteText()
            eventDetailsView.setMaxCollapsedLines(999)
        }
        // Both video overlays are reset before the cover is evaluated, so values from a previously
        // bound post do not remain on a reused card.
        videoPlayBtnView.visibility = View.GONE
        videoDurationView.visibility = View.GONE
        setEventDate(post, templateData)
        // Clearing first is needed because initCoverImage only appends, and the list would
        // otherwise grow on each rebind.
        attachmentDocumentList.clear()
        initCoverImage(post)

        if (coverImage != null) {
            eventImage.visibility = View.VISIBLE
            coverImage!!.apply {
                // The attachment's width and height are truncated to whole pixels before the
                // aspect ratio is computed.
                val actualImageWith = this.width.toInt()
                val actualImageHeight = this.height.toInt()
                val displayWidth = deviceWidth
                // Keeps the aspect ratio at the available width. For example, a 1200x800 image at
                // width 888 gives 888 / 1200 * 800 = 592. An unknown (zero) width or height
                // falls back to a square area at the available width.
                val displayHeight: Int = if (actualImageWith > 0 && actualImageHeight > 0) {
                    (displayWidth.toFloat() / actualImageWith * actualImageHeight).roundToInt()
                } else {
                    displayWidth
                }
                // The image gets its click listener only when a cover exists, which is the case
                // onClick's coverImage check relies on.
                eventImage.setOnClickListener(this@SponsoredEventAnnoCardView)
                eventImage.layoutParams?.height = displayHeight
                eventImage.layoutParams?.width = displayWidth
                eventImage.requestLayout()
                eventImage.visibility = View.VISIBLE
                // CENTER_INSIDE applies while the placeholder shows; the listeners switch to
                // CENTER_CROP once the real image is ready.
                eventImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val resources = eventImage.resources
                // Falls back to square corners (0) when no resources are available.
                val radius = resources?.getDimension(R.dimen.dimen_8)?.toInt() ?: 0
                var url: String? = null
                // A video shows its snapshot URL with a play overlay, and an image shows its
                // loading URL. For any other type, url stays null and both overlays stay hidden.
                when {
                    ObjectHelper.isSame(attachmentType, "video") -> {
                        url = snapShotLoadingUrl
                        videoPlayBtnView.visibility = View.VISIBLE
                        // A duration appears only when it is positive. Zero or less, for an
                        // unknown length, keeps the label hidden.
                        if (duration > 0) {
                            videoDurationView.visibility = View.VISIBLE
                            videoDurationView.text = dateTimeUtils.getDurationBySec(duration)
                        } else {
                            videoDurationView.visibility = View.GONE
                        }
                    }
                    ObjectHelper.isSame(attachmentType, "image") -> {
                        url = imageLoadingUrl
                        videoPlayBtnView.visibility = View.GONE
                        videoDurationView.visibility = View.GONE
                    }
                }
                // The GIF check and the GIF load both use imageLoadingUrl, whatever the attachment
                // type, so a GIF URL takes this path even for a video.
                if (fileUtils.isGIFUrl(this.imageLoadingUrl)) {
                    GlideUtils.loadGifImageRoundedCorner(
                        this.imageLoadingUrl,
                        displayWidth,
                        displayHeight,
                        radius,
                        R.drawable.imageplaceholder,
                        R.drawable.noimage,
                        object : GlideListener<GifDrawable>() {
                            override fun onResourceReady(
                                resource: GifDrawable,
                                model: Any,
                                target: Target<GifDrawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                super.onResourceReady(resource,
                                    model,
                                    target,
                                    dataSource,
                                    isFirstResource)
                                // The placeholder resource is cleared and the scale type switched
                                // before the image lands. Returning false leaves Glide to set the
                                // resource on the target itself.
                                eventImage.setImageResource(0)
                                eventImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                return false
                            }
                        },
                        eventImage)
                } else {
                    GlideUtils.loadImageRoundedCorner(url,
                        displayWidth,
                        displayHeight,
                        radius,
                        R.drawable.imageplaceholder,
                        R.drawable.noimage,
                        object : GlideListener<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                super.onResourceReady(resource,
                                    model,
                                    target,
                                    dataSource,
                                    isFirstResource)
                                // This mirrors the GIF branch for bitmaps: the placeholder is
                                // cleared, CENTER_CROP is set, and Glide updates the target.
                                eventImage.setImageResource(0)
                                eventImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                return false
                            }
                        },
                        eventImage)
                }
            }
        } else {
            // Without a cover the image area is hidden; it has no click listener from this bind.
            eventImage.visibility = View.GONE
        }
        // The documents and buttons are rendered here, after initCoverImage has split the
        // attachments and actionList was set above.
        setDocumentView(attachmentDocumentList)
        setActionButtonContainer()
    }

    // The first inline attachment becomes the cover image; all others are listed as documents.
    private fun initCoverImage(post: Post) {
        // Resets the cover so that a post without inline attachments shows no image from an
        // earlier bind. For example, attachments [docA, inlineB, inlineC] give the cover inlineB
        // and the documents [docA, inlineC].
        coverImage = null
        var hasCoverImage = false
        for (index in post.attachments.indices) {
            if (post.attachments[index].isInline && !hasCoverImage) {
                coverImage = post.attachments[index]
                hasCoverImage = true
            } else {
                attachmentDocumentList.add(post.attachments[index])
            }
        }
    }

    /**
     * The date and location are shown only for a template of event or announcement with
     * templateData present. Any other case reaches the end and hides both. The date sources are
     * checked in order: a single date, then a date range, then the plain time text.
     */
    private fun setEventDate(post: Post, templateData: TemplateData?) {
        if (templateData != null) {
            if (ObjectHelper.isSame("event", post.template) || ObjectHelper.isSame(post.template,
                    "announcement")) {
                val timeData = templateData.timeData
                val date = timeData?.date
                val dateRange = timeData?.dateRange
                val acronym = CalendarUtils.getInstance().getAcronym()
                when {
                    date != null
                            && ObjectHelper.isSame(timeData?.type, "date") -> {
                        val dateAsStringOfFormat =
                            dateTimeUtils.dateAsStringOfFormat(date.value, date.format)
                        // The formatted date is followed by the calendar acronym in parentheses,
                        // as in "D (X)". A full range uses "S - E (X)" below.
                        val eventDate = String.format("%s (%s)", dateAsStringOfFormat, acronym)
                        eventDateView.text = eventDate
                        eventDateView.visibility = View.VISIBLE
                        eventDateView.setTextColor(appTheme.lightGreyTextColor)
                    }
                    dateRange != null
                            && ObjectHelper.isSame(timeData?.type, "dateRange") -> {
                        val startDate = dateRange.startDate
                        val endDate = dateRange.endDate
                        // A range with only a start is shown like a single date. A range with no
                        // start hides the date, even if it has an end.
                        if (startDate != null && endDate == null) {
                            val dateAsStringOfFormat =
                                dateTimeUtils.dateAsStringOfFormat(startDate.value,
                                    startDate.format)
                            val eventDate = String.format("%s (%s)", dateAsStringOfFormat, acronym)
                            eventDateView.text = eventDate
                            eventDateView.visibility = View.VISIBLE
                            eventDateView.setTextColor(appTheme.lightGreyTextColor)
                        } else if (startDate != null && endDate != null) {
                            val dateAsStringOfFormat =
                                dateTimeUtils.dateAsStringOfFormat(startDate.value,
                                    startDate.format)
                            val dateAsStringOfFormat2 =
                                dateTimeUtils.dateAsStringOfFormat(endDate.value, endDate.format)
                            val eventDate = String.format("%s - %s (%s)",
                                dateAsStringOfFormat,
                                dateAsStringOfFormat2,
                                acronym)
                            eventDateView.text = eventDate
                            eventDateView.visibility = View.VISIBLE
                            eventDateView.setTextColor(appTheme.lightGreyTextColor)
                        } else {
                            eventDateView.visibility = View.GONE
                        }
                    }
                    // The plain time text is used only when neither the date branch nor the range
                    // branch matched, for example when the type is something else or the matching
                    // data is null.
                    ObjectHelper.isNotEmpty(templateData.time) -> {
                        eventDateView.visibility = View.VISIBLE
                        eventDateView.text = templateData.time
                        eventDateView.setTextColor(appTheme.lightGreyTextColor)
                    }
                    else -> {
                        eventDateView.visibility = View.GONE
                    }
                }
                // A null or empty location hides the location view. Otherwise the raw text is
                // shown without formatting.
                if (templateData.location == null || templateData.location!!.isEmpty()) {
                    eventLocationView.visibility = View.GONE
                } else {
                    eventLocationView.visibility = View.VISIBLE
                    eventLocationView.text = templateData.location
                    eventLocationView.setTextColor(appTheme.lightGreyTextColor)
                }
                // Returning here skips the trailing lines that hide both views.
                return
            }
        }
        eventDateView.visibility = View.GONE
        eventLocationView.visibility = View.GONE
    }

    /**
     * For example, with 5 attachments the show-more text is the plural form for 5 - 2 = 3, and
     * previews are built for indices 0 and 1. With 0 attachments the container is hidden and
     * emptied.
     */
    private fun setDocumentView(attachments: List<Attachment>) {
        // At most two documents are previewed; the rest are behind "show more".
        if (attachments.size > 2) {
            showMoreTextView.text =
                resources.getQuantityString(R.plurals.more_document,
                    attachments.size - 2,
                    attachments.size - 2)
            showMoreDoc.visibility = View.VISIBLE
        } else {
            showMoreDoc.visibility = View.GONE
        }
        if (!attachments.isNullOrEmpty()) {
            postDocumentContainer.visibility = View.VISIBLE
            // Old previews are removed before adding new ones, so rebinding does not stack
            // previews on top of each other.
            postDocumentContainer.removeAllViews()
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            for (index in attachments.indices) {
                if (index <= 1) {
                    val documentView = getDocumentFeedView()
                    documentView.setData(post, attachments[index], index, null)
                    // The container's tag is overwritten on each pass, so it ends up holding the
                    // index of the last preview added, 0 or 1.
                    postDocumentContainer.tag = index
                    postDocumentContainer.addView(documentView.rootView, layoutParams)
                } else {
                    break
                }
            }
        } else {
            postDocumentContainer.visibility = View.GONE
            postDocumentContainer.removeAllViews()
        }
    }

    /**
     * The payload SPONSORED_ACTION rebuilds the buttons and the body text.
     * SPONSORED_ACTION_AND_ACCEPTCOUNT also reinflates the interaction layout. Other payloads only
     * reach the base class. The text comes from the post argument, while the buttons come from the
     * stored actionList.
     */
    override fun updatePostByPayload(post: Post, payload: Any, isGroupFeed: Boolean) {
        super.updatePostByPayload(post, payload, isGroupFeed)
        SCLogsManager.getSCLogger().logInfo("Payload Action : $payload")
        when (payload) {
            'S'.toString() + "PONSORED_ACTION" -> {
                setActionButtonContainer()
                expandableTextView.text = feedUtils.getSpannablePostText((post.text))
            }
            'S'.toString() + "PONSORED_ACTION_AND_ACCEPTCOUNT" -> {
                setActionButtonContainer()
                expandableTextView.text = feedUtils.getSpannablePostText((post.text))
                inflatingCommentInteractionLayout(post, isGroupFeed)
            }
        }
    }

    /**
     * Rebuilds every button from actionList. textViewList is replaced before createActionButton
     * appends to it, so button positions always match action indices. Labels are looked up by
     * resource name through stringUtils.
     */
    private fun setActionButtonContainer() {
        if (actionList.isNullOrEmpty()) {
            actionButtonContainer.visibility = View.GONE
        } else {
            actionButtonContainer.visibility = View.VISIBLE
            textViewList = ArrayList()
            actionButtonContainer.removeAllViews()
            for ((index, value) in actionList!!.withIndex()) {
                val actionButton = getLoadingButton()
                createActionButton(actionButton, value, index)
                when {
                    // navigate is matched through ObjectHelper.isSame, and INAPPACTION by exact
                    // equality. Both show the normalState label.
                    ObjectHelper.isSame("navigate", value.actionType) || 'I'.toString() + "NAPPACTION" == value.actionType -> {
                        actionButton.setButtonText(stringUtils.getStringByIdName(value.normalState))
                    }
                    // A submit action with no getState shows normalState. Otherwise it shows
                    // status: an empty status keeps the button loading, and a non-empty one stops
                    // loading and picks the theme by whether status equals selectedState.
                    ObjectHelper.isSame("submit", value.actionType) -> {
                        if (ObjectHelper.isEmpty(value.getState)) {
                            actionButton.setButtonText(stringUtils.getStringByIdName(value.normalState))
                        } else {
                            actionButton.setButtonText(stringUtils.getStringByIdName(value.status))
                            if (ObjectHelper.isEmpty(value.status)) {
                                actionButton.onStartLoading()
                            } else {
                                actionButton.onStopLoading()
                                if (ObjectHelper.isSame(value.status, value.selectedState)) {
                                    actionButton.setTheme(false, LoadingButton.TextSize.LARGE)
                                } else {
                                    actionButton.setTheme(true, LoadingButton.TextSize.LARGE)
                                }
                            }
                        }
                    }
                    else -> {
                        SCLogsManager.getSCLogger().logWarn("action type is ${value.actionType}")
                    }
                }
            }
        }
    }

    /**
     * Exactly two actions sit side by side at equal 0.5 weights; any other count stacks full-width
     * buttons vertically. The button id is its index, a disabled action disables both the wrapper
     * and its inner button, and each button is appended to textViewList so that onClick can map it
     * back to its action.
     */
    private fun createActionButton(actionButtonView: LoadingButton, action: Action, index: Int) {
        val params: LinearLayout.LayoutParams
        if (ObjectHelper.getSize((actionList)) == 2) {
            actionButtonContainer.orientation = LinearLayout.HORIZONTAL
            params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f)
            val leftMargin = displayUtils.convertDpToPixel(5f)
            // The start and end margins set afterwards are relative margins, which Android applies
            // over the left and right values. Each button therefore keeps a 5 dp start margin and
            // no end margin.
            params.setMargins(leftMargin, 0, leftMargin, 0)
            params.marginStart = leftMargin
            params.marginEnd = 0
        } else {
            actionButtonContainer.orientation = LinearLayout.VERTICAL
            params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, 0, 0)
            params.marginStart = 0
        }
        actionButtonView.layoutParams = params
        actionButtonView.setGravity(Gravity.CENTER)
        actionButtonView.setButtonOnClickListener(this)
        actionButtonView.id = index
        actionButtonView.setTheme(true, LoadingButton.TextSize.LARGE)
        if (action.isDisabled) {
            actionButtonView.getButton().isEnabled = false
            actionButtonView.isEnabled = false
        }
        textViewList?.add(actionButtonView)
        actionButtonContainer.addView(actionButtonView)
    }

    /**
     * Passes the full document list, not only the two previewed, together with the bound post. The
     * context must be an Activity for the fragment load.
     */
    private fun loadFullDocumentView(attachmentList: ArrayList<Attachment>?) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("documentList", attachmentList)
        bundle.putParcelable("post", post)
        fragmentUtils.loadFragmentWithTagForAdd(context as Activity,
            FullDocumentViewFragment::class.java,
            bundle,
            true, true)
    }

    /**
     * Sets the flag first, so later binds in setAnnouncementView also expand the description. A
     * limit of 999 lines leaves nearly any body uncollapsed.
     */
    fun showCompleteText() {
        showExpandedText = true
        expandableTextView.setMaxCollapsedLines(999)
    }

    fun clearImage() {
        // Cancels any pending Glide request for the cover and clears its image, so a reused card
        // does not show the previous post's picture.
        GlideApp.with(context).clear(eventImage)
    }

    @ExcludeGenerated
    fun getDocumentFeedView() = DocumentFeedView(context)

    @ExcludeGenerated
    fun getLoadingButton() = LoadingButton(context)
}
