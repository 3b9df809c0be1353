/*
 * Renders a pinned event-announcement post as a card and turns taps on it into navigation, media
 * playback or sponsored-action calls. setMerchantCard is the binding entry point. It stores the
 * post and fills the header, then setSponsoredPostView builds the body from the post: a cover
 * image or video from the attachments, a single document preview (spotlight mode with no cover
 * only), the action buttons from sponsoredData, and the title, description, date and location from
 * templateData. Binding fills the fields coverImageAttachment, attachmentDocumentList, mActionList
 * and actionsViewList, and onClick later reads them, so every click acts on the post that was
 * bound last. onClick tells targets apart by view identity, and updatePostByPayload rebuilds only
 * the action buttons when a sponsored-action payload arrives.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.HideSpotlightListEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.SpotlightPostClickEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateDataDate
import com.garrivik.milestone.models.ValueFormat
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.CalendarUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.DocumentFeedView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The card is its own View.OnClickListener, so the root, the cover, the show-more box and every
 * generated action button all end up in the single onClick below.
 */
class PinEventAnnouncementCardView(context: Context, attrs: AttributeSet?) : PinBasePostCardView(context, attrs),
    View.OnClickListener {
    /**
     * The card root. A tap on it opens the post detail view with -1 as the second argument.
     */
    private var clRoot: ConstraintLayout? = null
    private var eventTitle: SCTextView? = null
    private var eventDescription: SCTextView? = null
    private var expandableEventDesc: ExpandableTextView? = null
    private var eventDate: SCTextView? = null
    private var eventLocation: SCTextView? = null
    private var postDocumentContainer: LinearLayout? = null
    private var coverImageContainer: RelativeLayout? = null
    /**
     * The first inline image or video attachment found by getCoverImageView. It is reset to null
     * on every bind, and while it is null the cover branch of onClick does nothing.
     */
    private var coverImageAttachment: Attachment? = null
    /**
     * Every attachment not taken as the cover, in the post's order, and the list handed to the
     * full document view. It stays null, not empty, when there are no such attachments, because
     * addToDocumentList creates it lazily.
     */
    private var attachmentDocumentList: MutableList<Attachment>? = null
    private var showMoreContainer: ConstraintLayout? = null
    private var showMoreDocText: SCTextView? = null
    /**
     * Holds the same list object as post.sponsoredData.actions. Status changes made in
     * getActionsList therefore change the post's own Action objects.
     */
    private var mActionList: List<Action>? = null
    private var actionsButtonContainer: LinearLayout? = null
    /**
     * One LoadingButton per action, at the same index as its action. onClick relies on this to map
     * a tapped button back to sponsoredData.actions[i].
     */
    private var actionsViewList: MutableList<View?>? = null
    /**
     * Written by setActionButtonContainer and read when sizing the non-spotlight description. The
     * setter runs before the description is bound, so the value is current for the post being
     * shown.
     */
    private var actionsButtonVisible = false

    override fun onClick(v: View) {
        // The base class sees every click first. The branches below only react to views that this
        // card created itself.
        super.onClick(v)
        // If no post is bound, the click only logs an error.
        post?.let {
            // This check stands apart from the chain below. A root tap still falls into that
            // chain, but it matches none of the other views there.
            if (v === clRoot) {
                loadFeedDetailView(post, -1)
            }
            // The list passed here may be null if every attachment became the cover or the post
            // had none.
            if (v === showMoreContainer) {
                loadFullDocumentView(attachmentDocumentList)
            }else if (v === coverImageContainer &&
                coverImageAttachment != null
            ) {
                // Image versus video is decided from the URL by FileUtils, not from
                // attachmentType. A cover URL that is neither image nor video makes the tap do
                // nothing.
                if (FileUtils.instance.isValidImageFile(coverImageAttachment?.attachmentUrl)) {
                    loadFullScreenImageActivity(v, 0)
                } else if (FileUtils.instance.isValidVideoFile(
                        coverImageAttachment?.attachmentUrl
                    )
                ) {
                    // The skipBackgroundCheck extra is put on the host activity's own intent
                    // before the player starts. If no activity can be resolved, the extra is
                    // skipped but the video still opens.
                    val activity = pinFeedHeaderView!!.getActivityContext(context)
                    activity?.intent?.putExtra("skipBackgroundCheck", true)
                    val videoIntent = Intent(context, VideoExoPlayerActivity::class.java)
                    // The player receives the media URL and the snapshot URL that the cover used
                    // as its thumbnail.
                    videoIntent.putExtra("video_url", coverImageAttachment!!.attachmentUrl)
                    videoIntent.putExtra("video_thumb_url", coverImageAttachment!!.snapShotLoadingUrl)
                    context.startActivity(videoIntent)
                }
            }else if (actionsViewList != null && actionsViewList!!.size > 0) {
                for (i in actionsViewList!!.indices) {
                    // The cast holds because setActionButtonContainer only ever adds LoadingButton
                    // instances to this list.
                    val loadingButton = actionsViewList!![i] as LoadingButton
                    if (v === loadingButton.button) {
                        SCLogsManager.getSCLogger().logInfo("On Action Button clicked")
                        // With no network, no event is posted and no request is made; a toast is
                        // shown instead.
                        if (NetworkUtils.getInstance().isNetworkConnected) {
                            try {
                                // Any failure from here on is caught and only logged at warn
                                // level. That covers a null sponsoredData, an index past the end
                                // of actions, or an exception thrown by a service.
                                val sponsoredData = it.sponsoredData!!
                                val action = sponsoredData.actions[i]

                                // Destructuring is by position: component 1 is actionId, 6 is
                                // setState, 9 is actionType and 12 is calendarData. Reordering the
                                // properties of Action's constructor would silently rebind these
                                // names.
                                val (actionId, _, _, _, _, setState, _, _, actionType, _, _, calendarData) = action

                                // The context JSON combines the sponsored data, the tapped action
                                // index and the post id, and it is sent with the SUBMIT request.
                                val contextValueJSON =
                                    FeedUtils.getInstance().createContextValueJson(sponsoredData, i, it.id)

                                // The click event is posted for every action type, before the type
                                // is checked, with both flags false.
                                BusProvider.getInstance().post(SpotlightPostClickEvent(it.id, false, false))

                                // A SUBMIT goes ahead only while the read receipt is unmarked.
                                // Once it is marked, the tap has no effect beyond the click event
                                // already posted.
                                if (actionType.equals("SUBMIT", ignoreCase = true)) {
                                    if (!FeedUtils.getInstance().isReadReceiptMarked(it.sponsoredData)) {
                                        val loadingButton1 = actionsViewList!![i] as LoadingButton
                                        // The spinner keeps running until setActionButtonContainer
                                        // runs again, for example from updatePostByPayload, and
                                        // finds a non-empty status for this action.
                                        loadingButton1.onStartLoading()

                                        if (FeedUtils.getInstance().isDigitalReadReceiptEnabled(post)) {
                                            SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post")
                                            // The post is unpinned before it is rearranged. Both
                                            // the group and personal state managers are tried, and
                                            // a null manager is simply skipped.
                                            it.isPinned = false
                                            // Rearrange the card if post is digital read receipt
                                            // Check For group feed first
                                            getGroupPostListStateManager()?.rearrangeReadReceiptPost(it)
                                            // Check for personal feed
                                            getPostListStateManager()?.rearrangeReadReceiptPost(it)
                                        }

                                        // The set-action request is sent with setState, the
                                        // context JSON and the event id, and its result is not
                                        // awaited here.
                                        FeedApiService.getInstance().actionSetCall(setState, contextValueJSON,
                                            sponsoredData.eventId
                                        )

                                        // Add the accepted event to the phone's calendar and reset the calendar action
                                        if (calendarData != null && calendarData.addToCalendarAction ==
                                            CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.action
                                        ) {
                                            SCLogsManager.getSCLogger().logDebug(
                                                "Adding the Event type to Calendar since the user has accepted it. ActionId : $actionId"
                                            )
                                            // A missing start becomes 0, and a missing end becomes
                                            // the start plus 86,400,000 ms. An event starting at
                                            // time T with no end therefore spans T to T plus one
                                            // day. The trailing 60 is passed to addEventToCalendar
                                            // unchanged.
                                            val startTime = calendarData.start?.time ?: 0L
                                            val endTime = calendarData.end?.time ?: (startTime +
                                                    TimeUnit.DAYS.toMillis(1)
                                                )
                                            // With no title, no calendar entry is written, but the
                                            // calendar action is still reset and the post is still
                                            // saved below.
                                            if (calendarData.title != null) {
                                                CalendarUtils.getInstance()
                                                    .addEventToCalendar(
                                                        context,
                                                        startTime,
                                                        endTime,
                                                        calendarData.title!!,
                                                        calendarData.description,
                                                        calendarData.location,
                                                        60
                                                    )
                                            }
                                            SCLogsManager.getSCLogger()
                                                .logDebug("Changed the Calendar Action to Empty & Saving the Post in DB")
                                            // Setting addToCalendarAction to 0 stops a later
                                            // SUBMIT tap on this post from adding the event again.
                                            // The saved copy in the database carries that value.
                                            calendarData.addToCalendarAction = 0
                                            // Store the post in DB on a background thread
                                            CoroutineScope(Dispatchers.IO).launch {
                                                // The outer let already confirmed post was non-null.
                                                // Here the field is read again when the coroutine
                                                // runs on the IO dispatcher.
                                                ActivityPostsRepository.getInstance(
                                                    TalkDatabase.getInstance(),
                                                    OfflineRequestRepository.instance
                                                ).storePostInDb(post!!)
                                            }
                                        }
                                    }
                                } else if (actionType.equals(
                                        "NAVIGATE",
                                        ignoreCase = true
                                    )
                                ) {
                                    // Open the web app
                                    BusProvider.getInstance().post(
                                        WebAppSelectedEvent(
                                            sponsoredData, i
                                        )
                                    )
                                } else if (actionType.equals("INAPPACTION", ignoreCase = true)) {
                                    // Show the selected nudge
                                    BusProvider.getInstance().post(
                                        NudgeSelectedEvent(
                                            sponsoredData, i
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                // An exception leaves the button in whatever state it had reached,
                                // for example still loading if it came after onStartLoading.
                                SCLogsManager.getSCLogger().logWarn(e)
                            }
                        } else {
                            // The same warning text is logged for every action type when the
                            // device is offline.
                            SCLogsManager.getSCLogger().logWarn("Can not navigate to WebApps. No internet connection")
                            if (context != null) {
                                Toast.makeText(
                                    context, context.resources.getString(R.string.no_internet_conn),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }
        } ?: run {
            // A missing post leaves the click unhandled apart from this log line.
            SCLogsManager.getSCLogger().logError(
                "PostObject is null: "
            )
        }
    }

    /**
     * The order of these calls matters. setTheme and registerListeners dereference with !! the
     * fields that initialiseView assigns, so calling either one first would throw.
     */
    init{
        initialiseView()
        setTheme()
        registerListeners()
    }

    private fun initialiseView() {
        // Passing this as the root attaches the inflated layout straight into the card.
        // initBaseViews receives the same view so the base class can look up its own children.
        val view = LayoutInflater.from(context).inflate(R.layout.pin_event_announcement_post_card, this)
        initBaseViews(view, context)
        clRoot = view.findViewById(R.id.pin_standard_feed_post_card)
        coverImageContainer = view.findViewById(R.id.post_image_container)
        eventTitle = view.findViewById(R.id.event_title)
        eventDescription = view.findViewById(R.id.event_description)
        expandableEventDesc = view.findViewById(R.id.expandable_event_desc)
        eventDate = view.findViewById(R.id.event_date)
        eventLocation = view.findViewById(R.id.event_location)
        actionsButtonContainer = view.findViewById(R.id.action_button_container)
        postDocumentContainer = view.findViewById(R.id.post_document_container)
        showMoreContainer = view.findViewById(R.id.show_more_doc)
        showMoreDocText = view.findViewById(R.id.show_more_doc_text)
    }


    /**
     * Text colours come from AppTheme: dark for the title and description, light grey for the date
     * and location.
     */
    private fun setTheme() {
        eventTitle!!.setTextColor(AppTheme.getInstance(context).darkTextColor)
        eventDescription!!.setTextColor(AppTheme.getInstance(context).darkTextColor)
        eventDate!!.setTextColor(AppTheme.getInstance(context).lightGreyTextColor)
        eventLocation!!.setTextColor(AppTheme.getInstance(context).lightGreyTextColor)
        // The show-more box's shape is coloured with the theme's light and primary colours, with 1
        // passed as the last argument. Its text and the attachment icon use the primary colour.
        showMoreContainer!!.let {
            ColoriseUtil.coloriseShapeDrawable(
                it,
                AppTheme.getInstance(it.context).lightColor,
                AppTheme.getInstance(it.context).primaryColor,
                1
            )
        }
        findViewById<ImageView>(R.id.iv_attachment).let {
            ColoriseUtil.coloriseImageView(it, AppTheme.getInstance(it.context).primaryColor)
        }
        showMoreDocText!!.let { ColoriseUtil.coloriseText(it, AppTheme.getInstance(it.context).primaryColor) }
    }

    /**
     * Action buttons are not registered here. They are recreated on each bind and get this
     * listener inside setActionButtonContainer.
     */
    private fun registerListeners() {
        coverImageContainer!!.setOnClickListener(this)
        showMoreContainer!!.setOnClickListener(this)
        clRoot!!.setOnClickListener(this)
    }

    /**
     * isSpotlight must be stored before setSponsoredPostView, which branches on it. Because
     * everything sits in one try block, an exception at any step skips all later steps: for
     * example, a null sponsoredData leaves the like, comment and translation updates undone.
     */
    fun setMerchantCard(post: Post, isGroupFeed: Boolean, isSpotlight: Boolean) {
        try {
            this.post = post
            this.isSpotlight = isSpotlight
            // This is the same root view as clRoot, passed on so the base class can size it.
            val parentView = findViewById<View>(R.id.pin_standard_feed_post_card)
            updateHeight(parentView)

            // Enabling disabling view the comments and like
            enablingDisablingCommentLikeView()
            // Set the Values at Header
            pinFeedHeaderView!!.setSpotlight(isSpotlight)
            // The header is given the spotlight flag before the post and the header values, so
            // both later calls see the flag.
            pinFeedHeaderView!!.setPostValue(post)
            pinFeedHeaderView!!.setHeaderValues(isGroupFeed)

            setSponsoredPostView(post)

            // Counts and translation are refreshed only after the card body has been built.
            updateLikeCount(post)
            updateCommentCount(post)
            updateTranslation(post)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    private fun setSponsoredPostView(post: Post) {
        var hasImage = false
        // getCoverImageView also resets and refills coverImageAttachment and
        // attachmentDocumentList. The spotlight sizing below reads the cover it picks, so this
        // call must come first.
        val cardPostImage = getCoverImageView(post.attachments)
        if (cardPostImage != null) {
            if(isSpotlight){
                // Sizes come from the cover attachment. A non-numeric width or height counts as 0,
                // so the default height below is used.
                val width = coverImageAttachment?.width
                // Example for the spotlight size: a display 1080 px wide gives imageWidth 918 and
                // a default height of 688. A 1200x800 cover gives 800*918/1200 = 612, a ratio of
                // 0.67, which is kept.
                val height = coverImageAttachment?.height
                val parsedWidth = width?.toIntOrNull() ?: 0
                val parsedHeight = height?.toIntOrNull() ?: 0
                var imageWidth =
                    (DisplayUtils.getInstance().getDisplayWidth() * 0.85f).toInt()
                var imageHeight = imageWidth * 3 / 4

                // A portrait 800x1200 cover first computes 1377, a ratio of 1.5. Because that is
                // above 1, the height falls back to 688, so the box is never taller than it is
                // wide.
                if (parsedHeight > 0 && parsedWidth > 0) {
                    imageHeight = parsedHeight * imageWidth / parsedWidth
                }

                val cardAspectRatio = imageHeight * 1.0f / imageWidth
                if (cardAspectRatio > 1) {
                    imageHeight = imageWidth * 3 / 4
                }

                // Outside spotlight mode the container keeps the size from its layout.
                coverImageContainer!!.layoutParams.width = imageWidth
                coverImageContainer!!.layoutParams.height = imageHeight
            }
            // Old children are removed first so a reused card does not stack a second cover on top
            // of the previous post's cover.
            coverImageContainer!!.removeAllViews()
            coverImageContainer!!.addView(cardPostImage)
            coverImageContainer!!.visibility = View.VISIBLE
            // The container is enabled so that a tap reaches the cover branch of onClick.
            coverImageContainer!!.isEnabled = true
            hasImage = true
        } else {
            coverImageContainer!!.visibility = View.GONE
            hasImage = false
        }
        // The document preview appears only in spotlight mode when there is no cover. It is given
        // all of post.attachments, not the filtered attachmentDocumentList.
        if (isSpotlight && !hasImage && ObjectHelper.isNotEmpty(post.attachments)) {
            setDocumentView(post.attachments)
        } else {
            postDocumentContainer!!.visibility = View.GONE
            postDocumentContainer!!.removeAllViews()
        }

        // The action list is read and the buttons are built before the description, which needs
        // the fresh actionsButtonVisible. getActionsList dereferences sponsoredData with !!, so a
        // post without sponsoredData stops the bind here.
        getActionsList()
        setActionButtonContainer()
        // A post without templateData hides the title, description, date and location together.
        if (post.templateData != null) {
            val templateData = post.templateData!!
            if (templateData.title.isNotEmpty()) {
                eventTitle!!.text =
                    FeedUtils.getInstance().getSpannablePostText(templateData.title)
                eventTitle!!.visibility = View.VISIBLE
                // The title's line cap depends on whether a cover image is shown.
                eventTitle!!.maxLines = getMaxLinesTitle(hasImage)
            } else {
                eventTitle!!.visibility = View.GONE
            }
            when {
                // The description source is chosen by priority: the post's contentRichText, then
                // templateData.descriptionRichText, then the plain templateData.description. The
                // first non-empty one wins, and if none has content both description views are
                // hidden.
                post.contentRichText != null && ObjectHelper.isNotEmpty(post.contentRichText?.data)-> {
                    if(isSpotlight){
                        // In spotlight mode the description goes into the expandable view with
                        // NAVIGATE behaviour, and the listener below opens the detail view with 0
                        // instead of expanding in place.
                        displayRichText(post.contentRichText!!, expandableEventDesc!!)
                        eventDescription!!.visibility = View.GONE
                        expandableEventDesc!!.visibility = View.VISIBLE
                        expandableEventDesc!!.setBehavior(ExpandableTextView.NAVIGATE)
                        expandableEventDesc!!.setTextColor(AppTheme.getInstance(context).darkTextColor)
                        expandableEventDesc!!.setOnExpandStateChangeListener { _, _ ->
                            loadFeedDetailView(post, 0)
                        }
                        expandableEventDesc!!.setMaxCollapsedLines(getMaxCollapsedLines(hasImage))
                    }else{
                        // Outside spotlight mode the plain text view is capped by getMaxLines,
                        // based on whether there is an image and whether the buttons are showing.
                        displayRichText(post.contentRichText!!, eventDescription!!)
                        eventDescription!!.maxLines = getMaxLines(hasImage, actionsButtonVisible)
                        eventDescription!!.visibility = View.VISIBLE
                        expandableEventDesc!!.visibility = View.GONE
                    }
                }
                post.templateData != null && ObjectHelper.isNotEmpty(templateData.descriptionRichText) &&
                        ObjectHelper.isNotEmpty(templateData.descriptionRichText?.data)-> {
                    if(isSpotlight){
                        displayRichText(templateData.descriptionRichText!!, expandableEventDesc!!)
                        eventDescription!!.visibility = View.GONE
                        expandableEventDesc!!.visibility = View.VISIBLE
                        expandableEventDesc!!.setBehavior(ExpandableTextView.NAVIGATE)
                        expandableEventDesc!!.setTextColor(AppTheme.getInstance(context).darkTextColor)
                        expandableEventDesc!!.setOnExpandStateChangeListener { _, _ ->
                            loadFeedDetailView(post, 0)
                        }
                        expandableEventDesc!!.setMaxCollapsedLines(getMaxCollapsedLines(hasImage))
                    }else{
                        displayRichText(templateData.descriptionRichText!!, eventDescription!!)
                        eventDescription!!.maxLines = getMaxLines(hasImage, actionsButtonVisible)
                        eventDescription!!.visibility = View.VISIBLE
                        expandableEventDesc!!.visibility = View.GONE
                    }
                }
                // Plain description text is first turned into spannable post text, whichever view
                // it ends up in.
                templateData.description.isNotEmpty() -> {
                    if(isSpotlight){
                        expandableEventDesc!!.text = FeedUtils.getInstance()
                            .getSpannablePostText(templateData.description)
                        eventDescription!!.visibility = View.GONE
                        expandableEventDesc!!.visibility = View.VISIBLE
                        expandableEventDesc!!.setBehavior(ExpandableTextView.NAVIGATE)
                        expandableEventDesc!!.setTextColor(AppTheme.getInstance(context).darkTextColor)
                        expandableEventDesc!!.setOnExpandStateChangeListener { _, _ ->
                            loadFeedDetailView(post, 0)
                        }
                        expandableEventDesc!!.setMaxCollapsedLines(getMaxCollapsedLines(hasImage))
                    }else{
                        eventDescription!!.text = FeedUtils.getInstance()
                            .getSpannablePostText(templateData.description)
                        eventDescription!!.visibility = View.VISIBLE
                        eventDescription!!.maxLines = getMaxLines(hasImage, actionsButtonVisible)
                    }
                }
                else -> {
                    eventDescription!!.visibility = View.GONE
                    expandableEventDesc!!.visibility = View.GONE
                }
            }
            // The date and location are shown only when there is no cover image. A structured
            // timeData with a date or dateRange takes precedence over the free-text time field.
            if (!hasImage &&
                (ObjectHelper.isNotEmpty(templateData.timeData)) &&
                (ObjectHelper.isNotEmpty(templateData.timeData!!.date) ||
                        ObjectHelper.isNotEmpty(templateData.timeData!!.dateRange))
            ) {
                // The timezone acronym is added in brackets. A "date" type shows "<formatted date>
                // (ACR)", and a "dateRange" type with an end shows "<start> - <end> (ACR)".
                val timezoneAcronym = CalendarUtils.getInstance().getAcronym()
                val timeData: TemplateDataDate = templateData.timeData!!
                if (ObjectHelper.isSame(timeData.type, "date")) {
                    val date: ValueFormat? = timeData.date
                    eventDate!!.text = (DateTimeUtils.getInstance()
                        .dateAsStringOfFormat(date!!.value, date.format) + " (" + timezoneAcronym + ")")
                } else if (ObjectHelper.isSame(timeData.type, "dateRange")) {
                    val startDate: ValueFormat? = timeData.dateRange!!.startDate
                    val endDate: ValueFormat? = timeData.dateRange!!.endDate
                    // A range with no end date shows only the start date and the acronym.
                    if (ObjectHelper.isEmpty(endDate)) {
                        eventDate!!.text =
                            (DateTimeUtils.getInstance()
                                .dateAsStringOfFormat(startDate!!.value, startDate.format) +
                                " (" +
                                timezoneAcronym +
                                ")")
                    } else {
                        eventDate!!.text = (DateTimeUtils.getInstance()
                            .dateAsStringOfFormat(startDate!!.value, startDate.format) + " - " +
                                DateTimeUtils.getInstance()
                                    .dateAsStringOfFormat(endDate!!.value, endDate.format) +
                                " (" +
                                timezoneAcronym +
                                ")")
                    }
                }
                // eventDate is made visible once structured timeData is present, whichever type
                // branch ran.
                eventDate!!.visibility = View.VISIBLE
            } else if (!hasImage && templateData.time.isNotEmpty()) {
                // Free-text time is shown exactly as given, with no formatting and no timezone.
                eventDate!!.text = templateData.time
                eventDate!!.visibility = View.VISIBLE
            } else {
                eventDate!!.visibility = View.GONE
            }
            // The location appears only without a cover image and only when its text is non-empty.
            if (!hasImage && templateData.location.isNotEmpty()) {
                eventLocation!!.text = templateData.location
                eventLocation!!.visibility = View.VISIBLE
            } else {
                eventLocation!!.visibility = View.GONE
            }
        } else {
            eventTitle!!.visibility = View.GONE
            eventDescription!!.visibility = View.GONE
            eventDate!!.visibility = View.GONE
            eventLocation!!.visibility = View.GONE
        }
    }

    /**
     * The list is created on first use, so it stays null for a post whose attachments all went to
     * the cover.
     */
    private fun addToDocumentList(attachment: Attachment) {
        if (attachmentDocumentList == null) attachmentDocumentList = ArrayList()
        attachmentDocumentList!!.add(attachment)
    }

    /**
     * Returns a frame holding the cover image, with Glide loading started, or null when there is
     * no inline image or video or when its URL is recognised as neither.
     */
    private fun getCoverImageView(attachmentList: List<Attachment>): FrameLayout? {
        var showMoreLayoutEnabled = false
        // Cleared first so a cover or documents from an earlier post cannot survive when this post has none.
        coverImageAttachment = null
        attachmentDocumentList = null
        // The first inline image or video becomes the cover, everything else goes to the document list
        for (i in attachmentList.indices) {
            val attachment = attachmentList[i]
            if (attachment.attachmentType.equals("video", ignoreCase = true)) {
                // attachmentList is post.attachments as passed by setSponsoredPostView, so index i
                // addresses the same attachment in both. Example: [pdf, inline image A, inline
                // video B] gives cover A and documents [pdf, B], because showMoreLayoutEnabled is
                // already true when B is reached.
                val isInlineVideo = post!!.attachments[i].isInline
                if (isInlineVideo && !showMoreLayoutEnabled) {
                    showMoreLayoutEnabled = true
                    coverImageAttachment = attachment
                } else {
                    addToDocumentList(attachment)
                }
            } else if (post!!.attachments[i].attachmentType.equals(
                    "image",
                    ignoreCase = true
                )
            ) {
                val isInlineImage = post!!.attachments[i].isInline
                if (isInlineImage && !showMoreLayoutEnabled) {
                    showMoreLayoutEnabled = true
                    coverImageAttachment = attachment
                } else {
                    addToDocumentList(attachment)
                }
            } else {
                addToDocumentList(attachment)
            }
        }
        // The inflater is taken from the system service rather than from LayoutInflater.from.
        val layoutInflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // Returning here still leaves attachmentDocumentList filled, so the show-more branch of
        // onClick keeps working for a post with no cover.
        if (ObjectHelper.isEmpty(coverImageAttachment)) return null
        var imageUrl: String? = null
        // The corner radius comes from the dimen_8 resource and is truncated to whole pixels.
        val cornerRadius = resources.getDimension(R.dimen.dimen_8).toInt()
        // The layout is inflated without a parent, so its root layout_ attributes are dropped and
        // the caller's addView applies the container's default parameters.
        val cardImage =
            layoutInflater.inflate(R.layout.pin_post_image_view, null) as FrameLayout
        val postImageView = cardImage.findViewById<ImageView>(R.id.post_image)
        val videoPlayButton = cardImage.findViewById<ImageView>(R.id.video_play_button)
        val videoDurationTextView = cardImage.findViewById<TextView>(R.id.tv_video_duration)
        // The image is centred inside while loading and switched to centre-crop once the resource
        // is ready.
        postImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // For a video cover, the thumbnail comes from snapShotLoadingUrl and the play button is
        // shown. The duration label appears only for a present, positive duration.
        if (FileUtils.instance.isValidVideoFile(coverImageAttachment?.attachmentUrl)
        ) {
            imageUrl = coverImageAttachment!!.snapShotLoadingUrl
            videoPlayButton.visibility = View.VISIBLE
            if (ObjectHelper.isNotEmpty(coverImageAttachment!!.duration)) {
                if (coverImageAttachment!!.duration > 0) {
                    videoDurationTextView.visibility = View.VISIBLE
                    videoDurationTextView.text =
                        DateTimeUtils.getInstance().getDurationBySec(coverImageAttachment!!.duration)
                    videoDurationTextView.text =
                        DateTimeUtils.getInstance().getDurationBySec(coverImageAttachment!!.duration)
                } else {
                    videoDurationTextView.visibility = View.GONE
                }
            } else {
                videoDurationTextView.visibility = View.GONE
            }
        } else if (FileUtils.instance.isValidImageFile(coverImageAttachment?.attachmentUrl)) {
            // For an image cover, imageLoadingUrl is used and both video overlays are hidden. A
            // URL that is neither image nor video leaves imageUrl null, and the method returns
            // null below.
            imageUrl = coverImageAttachment!!.imageLoadingUrl
            videoPlayButton.visibility = View.GONE
            videoDurationTextView.visibility = View.GONE
        }
        if (ObjectHelper.isEmpty(imageUrl)) {
            return null
        } else {
            // GIFs are detected by their URL and loaded as GifDrawable. Everything else is loaded
            // as a Bitmap.
            if (imageUrl?.let { FileUtils.instance.isGIFUrl(it) } == true) {
                // The target size comes from imageContainerWidth and imageContainerHeight, and
                // noimage is the placeholder resource.
                GlideUtils.loadGifImageRoundedCorner(imageUrl, imageContainerWidth, imageContainerHeight, cornerRadius, R.drawable.noimage,
                    object : GlideListener<GifDrawable>() {
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // clear the current drawable before the loaded one is set
                            postImageView.setImageResource(0)
                            // Returning false leaves Glide to put the loaded resource into
                            // postImageView itself, as RequestListener defines.
                            postImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    }, postImageView)
            } else {
                GlideUtils.loadImageRoundedCorner(imageUrl, imageContainerWidth, imageContainerHeight, cornerRadius, R.drawable.noimage,
                    object : GlideListener<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any,
                            target: Target<Bitmap?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // Unlike the GIF listener, the bitmap listener passes the event to
                            // GlideListener's own handler first.
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            // clear the current drawable before the loaded one is set
                            postImageView.setImageResource(0)
                            postImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    }, postImageView)
            }
        }
        return cardImage
    }

    /**
     * Reads the actions from the post's sponsored data and normalises the status of each action.
     */
    private fun getActionsList() {
        // Extract the button actions from the Post
        val actions = post!!.sponsoredData!!.actions
        // A null actions list leaves mActionList null, so setActionButtonContainer hides the
        // button row.
        mActionList = actions
        if (actions != null) {
            for (action in actions) {
                // When status is empty and normalState or selectedState is set, status stays
                // empty. Only a submit action that reaches the third branch gets status set to
                // normalState, and only when getState is empty. Such an action either has a
                // non-empty status or has both states empty.
                if (action.status.isEmpty()
                    && action.normalState.isNotEmpty()
                ) {
                    action.status = ""
                } else if (action.status.isEmpty() && action.selectedState.isNotEmpty()) {
                    action.status = ""
                } else if (ObjectHelper.isSame(action.actionType, "submit")) {
                    if (ObjectHelper.isEmpty(action.getState)) {
                        action.status = action.normalState
                    }
                }
            }
        }
    }

    /**
     * Builds the action buttons and sets their text and state from the actions list.
     */
    private fun setActionButtonContainer() {
        // Any non-empty action list shows the row and sets actionsButtonVisible; a null or empty
        // list hides it.
        val hasValidActionsList = mActionList != null && !ObjectHelper.isEmpty(mActionList)
        if (hasValidActionsList) {
            actionsButtonVisible = true
            actionsButtonContainer!!.visibility = View.VISIBLE
            if (mActionList!!.isNotEmpty()) {
                // Old buttons are removed and a new list is created on every call, so both a
                // rebind and a payload update rebuild all the buttons from scratch.
                actionsButtonContainer!!.removeAllViews()
                actionsViewList = ArrayList()
                for (i in mActionList!!.indices) {
                    val loadingButton = LoadingButton(context)
                    // Exactly two actions sit side by side, each weighted 0.5. Any other count,
                    // such as one or three, is stacked vertically at full width.
                    if (mActionList!!.size == 2) {
                        actionsButtonContainer!!.orientation = LinearLayout.HORIZONTAL
                        loadingButton.layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0.5f
                        )
                    } else {
                        actionsButtonContainer!!.orientation = LinearLayout.VERTICAL
                        loadingButton.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    loadingButton.setGravity(Gravity.CENTER)
                    loadingButton.setButtonOnClickListener(this)
                    // Each button's view id is its action index.
                    loadingButton.id = i
                    loadingButton.setTheme(true, LoadingButton.TextSize.MEDIUM)
                    // A disabled action disables both the wrapper and its inner button, so it
                    // cannot reach onClick.
                    if (mActionList!![i].isDisabled) {
                        loadingButton.button.isEnabled = false
                        loadingButton.isEnabled = false
                    }
                    actionsViewList!!.add(loadingButton)
                    actionsButtonContainer!!.addView(loadingButton)
                }
            }
            // If user has taken any action then set the corresponding text on the button view
            if (mActionList!!.isNotEmpty()) {
                for (i in mActionList!!.indices) {
                    // Navigate and in-app actions are always labelled with normalState. The label
                    // is looked up by resource name through StringUtils.
                    if (mActionList!![i].actionType.equals(
                            "navigate",
                            ignoreCase = true
                        )
                    ) {
                        (actionsViewList?.get(i) as LoadingButton).setButtonText(
                            StringUtils.getInstance()
                                .getStringByIdName(mActionList!![i].normalState)
                        )
                    } else if (mActionList!![i].actionType.equals("INAPPACTION", true)) {
                        (actionsViewList?.get(i) as LoadingButton).setButtonText(
                            StringUtils.getInstance()
                                .getStringByIdName(mActionList!![i].normalState)
                        )
                    } else if (mActionList!![i].actionType.equals(
                            "submit",
                            ignoreCase = true
                        )
                    ) {
                        // A submit action with no getState shows normalState. Otherwise it shows
                        // its status text, which determines whether it shows a spinner and which
                        // theme it uses.
                        if (ObjectHelper.isEmpty(mActionList!![i].getState)) {
                            (actionsViewList?.get(i) as LoadingButton).setButtonText(
                                StringUtils.getInstance()
                                    .getStringByIdName(mActionList!![i].normalState)
                            )
                        } else {
                            (actionsViewList?.get(i) as LoadingButton).setButtonText(
                                StringUtils.getInstance().getStringByIdName(
                                    mActionList!![i].status
                                )
                            )
                            // An empty status means a submit is still pending, so the spinner is
                            // kept running.
                            if (TextUtils.isEmpty(mActionList!![i].status)) {
                                (actionsViewList?.get(i) as LoadingButton).onStartLoading()
                            } else {
                                (actionsViewList?.get(i) as LoadingButton).onStopLoading()
                                // A status equal to selectedState (ignoring case) gets
                                // setTheme(false); any other non-empty status gets setTheme(true).
                                if (mActionList!![i].status.equals(
                                        mActionList!![i].selectedState, ignoreCase = true
                                    )
                                ) {
                                    (actionsViewList?.get(i) as LoadingButton).setTheme(
                                        false,
                                        LoadingButton.TextSize.MEDIUM
                                    )
                                } else {
                                    (actionsViewList?.get(i) as LoadingButton).setTheme(
                                        true,
                                        LoadingButton.TextSize.MEDIUM
                                    )
                                }
                            }
                        }
                    } else {
                        // An unknown action type keeps an unlabelled button and only logs a
                        // warning.
                        SCLogsManager.getSCLogger()
                            .logWarn("action type is " + mActionList!![i].actionType)
                    }
                }
            }
        } else {
            actionsButtonContainer!!.visibility = View.GONE
            actionsButtonVisible = false
        }
    }

    private fun setDocumentView(attachments: List<Attachment?>?) {
        // Example: 4 attachments give the plural label with quantity 3 and one inline document
        // view. A single attachment hides the show-more box.
        val attachmentListSize = ObjectHelper.getSize(attachments)

        // Only the first document is shown inline, the rest are counted in the "more" label
        if (attachmentListSize > 1) {
            showMoreDocText!!.text = resources.getQuantityString(
                R.plurals.more_document,
                attachmentListSize - 1, attachmentListSize - 1
            )
            showMoreContainer!!.visibility = View.VISIBLE
        } else {
            showMoreContainer!!.visibility = View.GONE
        }
        // coerceAtMost caps the loop at one pass, so only index 0 is ever rendered, however many
        // attachments there are.
        if (attachmentListSize >= 1) {
            postDocumentContainer!!.visibility = View.VISIBLE
            postDocumentContainer!!.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            for (i in 0 until 1.coerceAtMost(
                attachmentListSize
            )) {
                val docAttachment = attachments?.get(i)
                // A null first attachment leaves the container visible but empty.
                if (docAttachment != null) {
                    val documentFeedView = DocumentFeedView(context)
                    documentFeedView.setData(post, docAttachment, i, null)
                    // The container's tag records the index of the document it shows.
                    postDocumentContainer!!.tag = i
                    postDocumentContainer!!.addView(
                        documentFeedView.rootView, layoutParams
                    )
                }
            }
        } else{
            postDocumentContainer!!.visibility = View.GONE
            postDocumentContainer!!.removeAllViews()
        }
    }

    private fun loadFullDocumentView(attachmentList: MutableList<Attachment>?) {
        val extras = Bundle()
        // The cast holds because addToDocumentList only ever creates an ArrayList. A null list is
        // passed on as null.
        extras.putParcelableArrayList("documentList", attachmentList as ArrayList<Attachment>?)
        extras.putParcelable("post", post)
        // In spotlight mode the activity is resolved through the header view. Otherwise the card's
        // context must itself be an Activity, or the cast throws.
        val activity = if(isSpotlight) pinFeedHeaderView!!.getActivityContext(context)
        else context as Activity
        activity?.let {
            // The spotlight list is asked to hide before the fragment is added, and neither
            // happens when no activity is found.
            BusProvider.getInstance().post(HideSpotlightListEvent())
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity,
                FullDocumentViewFragment::class.java,
                extras,
                true,
                true,
            )
        }
    }

    /**
     * The base class applies the payload first. For the two sponsored payloads the buttons are
     * rebuilt from mActionList as filled at the last full bind: getActionsList is not rerun, so
     * the labels reflect whatever those Action objects hold now.
     */
    override fun updatePostByPayload(post: Post, payload: Any, isGroupFeed: Boolean, isSpotlight: Boolean) {
        super.updatePostByPayload(post, payload, isGroupFeed, isSpotlight)
        if (payload == "SPONSORED_ACTION" ||
            payload == "SPONSORED_ACTION_AND_ACCEPTCOUNT") {
            setActionButtonContainer()
        }
    }
}
