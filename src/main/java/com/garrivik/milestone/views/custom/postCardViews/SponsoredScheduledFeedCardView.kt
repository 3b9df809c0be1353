/*
 * Displays one sponsored or scheduled post as a card, with a second variant chosen at construction
 * by isFromFeedDetail. setMerchantCard is the only binding entry point. It stores the Post, fills
 * the header and interaction views, then runs the section binders in a fixed order: hashtags or
 * text, status badge, primary key-value rows, attachments, collapsible secondary rows with CC
 * users, and action buttons. showHideDividerVisibility runs last and settles the dividers. Every
 * click arrives in onClick, which toggles the animated secondary section, opens post detail, opens
 * the micro-app, or runs an action button. Action buttons are matched by index against
 * textViewList, which holds them in the same sorted order as sponsoredData.actions.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.garrivik.milestone.adapters.CCUsersListAdapter
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.CCUserData
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.CalendarUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.DetailTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CommentDetailFileView
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView
import com.garrivik.milestone.views.span.UserTag
import com.belvelor.common.R
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The detail variant removes the card's outer margins, keeps the secondary rows and CC users
 * always open, hides the show-more toggle, and ignores taps on the card body. The class uses post,
 * appTheme, feedUtils, fragmentUtils, stringUtils and the like and comment views from
 * BasePostCardView. It also listens for taps in the CC user list through
 * CCUsersListAdapter.OnItemClickListener.
 */
@ExcludeGenerated
class SponsoredScheduledFeedCardView(
        context: Context,
        private val isFromFeedDetail: Boolean
) : BasePostCardView(context), View.OnClickListener, CCUsersListAdapter.OnItemClickListener {

    /**
     * Kept after initViews so the section binders can inflate a new row layout for each data row
     * on every bind.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Card root. Tapping it opens post detail, except in the detail variant.
     */
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var scheduledFeedHashTags: SCTextView
    private lateinit var scheduledStatusContainer: RelativeLayout
    private lateinit var statusIcon: SCImageView
    private lateinit var scheduledFeedStatus: SCTextView
    /**
     * Receives one inflated row per entry of templateData.primaryData. It is emptied at the start
     * of each bind.
     */
    private lateinit var scheduledFeedReasonDateContainer: LinearLayout
    private lateinit var scheduledRequestAttachmentContainerTitle: SCTextView
    private lateinit var scheduledRequestAttachmentContainer: RelativeLayout
    /**
     * Receives one inflated row per entry of templateData.secondaryData. In the feed list it
     * starts collapsed and is opened by the show-more toggle.
     */
    private lateinit var showMoreTextContainer: LinearLayout
    private lateinit var scheduledCCUsersTitle: SCTextView
    private lateinit var scheduledCCUsersList: RecyclerView
    /**
     * A ConstraintLayout Group, so setting its visibility applies to every view it references.
     * expand and collapse animate it together with the secondary rows.
     */
    private lateinit var ccUsersContainer: Group
    /**
     * Its current label is the toggle state: onClick treats the show_more text as collapsed and
     * the show_less text as expanded.
     */
    private lateinit var showMoreText: SCTextView
    /**
     * Holds one LoadingButton per non-null sponsored action. The orientation depends on how many
     * actions there are.
     */
    private lateinit var scheduledActionButtonContainer: LinearLayout
    /**
     * Visible only when templateData.appData carries a non-empty url. Tapping it calls
     * launchMicroApp.
     */
    private lateinit var loadMicroApp: SCImageView
    /**
     * Separates the card body from the show-more toggle. setApprovalShowMoreSection sets it first
     * and showHideDividerVisibility overrides it later.
     */
    private lateinit var showMoreDivider: View
    /**
     * Group wrapping the attachments title and container. Its padding changes with the expanded or
     * collapsed state.
     */
    private lateinit var scheduledAttachmentCard: Group
    /**
     * Action buttons in the same order as the sorted sponsoredData.actions, so index i in onClick
     * refers to actions[i]. It stays null until setApprovalActionButtonsSection first runs and is
     * replaced with a new list on every bind.
     */
    private var textViewList: MutableList<View?>? = null

    init {
        // Assigns every lateinit view field. Nothing may read those fields before this call.
        initViews(context)
        SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Is from feed detail: ", isFromFeedDetail)
    }

    private fun initViews(context: Context) {
        layoutInflater = LayoutInflater.from(context)
        // Passing this as the parent attaches the inflated layout directly under this card.
        // rootView is that same hierarchy, so every findViewById below looks up the card's own
        // children.
        val rootView = layoutInflater.inflate(R.layout.sponsored_scheduled_feed_card, this)
        // The card fills the parent's width and wraps its content's height. The parent is expected
        // to be a RelativeLayout.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootLayout = rootView.findViewById(R.id.approval_feed_card)
        rootLayout.setOnClickListener(this)
        // The header gets its own helper, which finds its subviews inside rootView.
        // setMerchantCard later fills it from the post.
        feedHeaderView = FeedHeaderView(context)
        feedHeaderView!!.initHeaderView(rootView)

        // The detail variant zeroes every side margin of the root. The cast assumes rootLayout
        // sits in a RelativeLayout, which this card's own layout params provide.
        if (isFromFeedDetail) {
            (rootLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
            (rootLayout.layoutParams as RelativeLayout.LayoutParams).marginStart = 0
            (rootLayout.layoutParams as RelativeLayout.LayoutParams).marginEnd = 0
        }

        scheduledFeedHashTags = rootView.findViewById(R.id.approval_feed_hash_tags)
        scheduledStatusContainer = rootView.findViewById(R.id.status_container)
        statusIcon = rootView.findViewById(R.id.status_icon)
        scheduledFeedStatus = rootView.findViewById(R.id.approval_status_text)
        scheduledFeedReasonDateContainer = rootView.findViewById(R.id.approval_feed_reason_date_container)
        scheduledAttachmentCard = rootView.findViewById(R.id.grp_show_attachment)
        scheduledRequestAttachmentContainerTitle = rootView.findViewById(R.id.approval_feed_attachment_container_title)
        scheduledRequestAttachmentContainer = rootView.findViewById(R.id.approval_feed_attachment_container)
        showMoreTextContainer = rootView.findViewById(R.id.show_more_text_container)
        ccUsersContainer = rootView.findViewById(R.id.grp_show_cc_users)
        scheduledCCUsersTitle = rootView.findViewById(R.id.cc_users_list_title)
        scheduledCCUsersList = rootView.findViewById(R.id.cc_users_list_view)
        showMoreText = rootView.findViewById(R.id.show_more_text)
        scheduledActionButtonContainer = rootView.findViewById(R.id.approval_action_button_container)
        loadMicroApp = rootView.findViewById(R.id.load_microapp)
        showMoreDivider = rootView.findViewById(R.id.divider_show_more)
        // Both listeners, together with rootLayout's, route into onClick and are told apart by
        // view id.
        loadMicroApp.setOnClickListener(this)
        showMoreText.setOnClickListener(this)
        // Runs before designViews so that the interaction views exist before any bind. All of this
        // happens once per instance.
        initializeInteractionView(rootView)
        designViews()
    }

    private fun initializeInteractionView(rootView: View) {
        // Each BasePostCardView initialiser binds its own group of views from the same inflated
        // root. showHideDividerVisibility later reads btnLike, btnComment, interactionDivider and
        // viewsLikesCount.
        initialiseLikeView(rootView)
        initialiseCommentView(rootView)
        initialiseMoreButtonView(rootView)
        initialiseCommentInteractionView(rootView)
        initialiseViewCountAndLikeView(rootView)
        initialiseGroupNameView(rootView)
        initialiseTranslationView(rootView)
    }

    private fun designViews() {
        // Applies theme colors once. The status text is white because it sits on the colored
        // status container. Rows inflated later are colored individually as they are built.
        ColoriseUtil.coloriseText(scheduledRequestAttachmentContainerTitle, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(scheduledFeedStatus, appTheme.whiteTextColor)
        ColoriseUtil.coloriseText(scheduledCCUsersTitle, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(showMoreText, appTheme.primaryColor)
        ColoriseUtil.coloriseImageView(loadMicroApp, appTheme.primaryColor)
    }

    /**
     * Call this after construction and again whenever the post changes. The binders below read
     * this.post rather than the parameter, so the assignment must come first.
     */
    fun setMerchantCard(post: Post, isGroupFeed: Boolean) {
        SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Post Object: ", post)
        this.post = post
        setPostInfo(post)
        feedHeaderView!!.setPostValue(post)
        feedHeaderView!!.initialiseBadgeValue()
        feedHeaderView!!.setHeaderValues()
        // Binds the like and comment strip through BasePostCardView. isGroupFeed is passed only to
        // this call.
        inflatingCommentInteractionLayout(post, isGroupFeed)
        // The order matters. setApprovalReasonDateSection sorts primaryData in place, and
        // showHideDividerVisibility relies on that sorted order. setApprovalShowMoreSection sets
        // showMoreDivider, which showHideDividerVisibility then overrides.
        setApprovalHeaderSection()
        setApprovalTypeSection()
        setApprovalReasonDateSection()
        setApprovalAttachmentsSection()
        setApprovalShowMoreSection()
        setApprovalActionButtonsSection()
        // Runs after all sections so its divider decisions win over those made in
        // setApprovalShowMoreSection.
        showHideDividerVisibility()
        // Requires templateData to be non-null, because the !! throws otherwise. The icon shows
        // only when both appData and its url are non-empty, which matches the check repeated in
        // launchMicroApp.
        if (!ObjectHelper.isEmpty(post.templateData!!.appData) && !ObjectHelper.isEmpty(post.templateData!!.appData!!.url)) loadMicroApp.visibility = View.VISIBLE else loadMicroApp.visibility = View.GONE
    }

    private fun showHideDividerVisibility() {
        // Hides the interaction divider when both like and comment are gone. The unconditional
        // GONE at the end of this method settles it anyway.
        if (btnLike!!.visibility == View.GONE) if (btnComment!!.visibility == View.GONE) interactionDivider!!.visibility = View.GONE
        // Reads primaryData after setApprovalReasonDateSection has sorted it in place, so the last
        // element here is the last row in display order.
        val primaryData = post!!.templateData!!.primaryData
        var usersList: List<CCUserData>? = null
        // Picks the CC users with the same precedence as setApprovalShowMoreSection:
        // userList.value if it has entries, otherwise usersCCed.
        if (!ObjectHelper.isEmpty(post!!.templateData!!.userList) && !ObjectHelper.isEmpty(post!!.templateData!!.userList!!.value)) {
            usersList = post!!.templateData!!.userList!!.value
        } else if (!ObjectHelper.isEmpty(post!!.templateData!!.usersCCed)) {
            usersList = post!!.templateData!!.usersCCed
        }
        val applicableActions = post!!.templateData!!.secondaryData
        // Hides the divider when there is nothing to reveal, meaning no users and no secondary
        // actions, or when the card is the detail variant and has no toggle.
        if ((ObjectHelper.isEmpty(usersList) && ObjectHelper.isEmpty(applicableActions)) || isFromFeedDetail) {
            showMoreDivider.visibility = View.GONE
        } else {
            // With no attachments and a two-column last primary row, the row itself ends the card
            // body, so the divider is hidden. Example: last row data.size 2 and no attachments
            // gives GONE; last row size 1 gives VISIBLE.
            if (ObjectHelper.isEmpty(post!!.attachments) && !ObjectHelper.isEmpty(primaryData)
                    && primaryData!![primaryData.size - 1].data.size > 1) {
                showMoreDivider.visibility = View.GONE
            } else {
                showMoreDivider.visibility = View.VISIBLE
            }
        }
        // The view and like counts and the interaction divider are always hidden on this card,
        // whatever the base class set.
        viewsLikesCount!!.visibility = View.GONE
        interactionDivider!!.visibility = View.GONE
    }

    /**
     * The payload is ignored and the whole card is rebound, so a partial update costs the same as
     * a full bind.
     */
    override fun updatePostByPayload(post: Post, payload: Any, isGroupFeed: Boolean) {
        SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Update post by payload")
        setMerchantCard(post, isGroupFeed)
    }

    private fun setApprovalHeaderSection() {
        // The template decides the text line. APPROVAL shows the hashtags, card shows the post
        // text, and any other template hides it.
        if (post!!.template.equals("APPROVAL", ignoreCase = true)) {
            if (post!!.hashTags != null && post!!.hashTags.isNotEmpty()) {
                val hashTags = post!!.hashTags
                val stringBuilder = StringBuilder()
                for (hashTag in hashTags) {
                    // Each tag is followed by a space. For example, tags #a and #b become "#a #b "
                    // before being turned into a spannable text.
                    stringBuilder.append(hashTag).append(" ")
                }
                scheduledFeedHashTags.text = feedUtils.getSpannablePostText(stringBuilder.toString())
                // LinkMovementMethod makes the clickable spans produced by getSpannablePostText
                // respond to taps.
                scheduledFeedHashTags.movementMethod = LinkMovementMethod()
                scheduledFeedHashTags.visibility = View.VISIBLE
            } else scheduledFeedHashTags.visibility = View.GONE
        } else if (post!!.template.equals("card", ignoreCase = true)) {
            if (!ObjectHelper.isEmpty(post!!.text)) {
                scheduledFeedHashTags.text = feedUtils.getSpannablePostText(post!!.text)
                scheduledFeedHashTags.movementMethod = LinkMovementMethod()
                scheduledFeedHashTags.visibility = View.VISIBLE
            } else scheduledFeedHashTags.visibility = View.GONE
        } else {
            scheduledFeedHashTags.visibility = View.GONE
        }
    }

    private fun setApprovalTypeSection() {
        // With no templateData nothing here changes, so the status views keep whatever a previous
        // bind left in them.
        if (post!!.templateData != null) {
            val statusData = post!!.templateData!!.statusData
            if (statusData != null) {
                scheduledStatusContainer.visibility = View.VISIBLE
                val approvalStatus = statusData.statusText
                // An empty status text hides only the label. The container, its color and its icon
                // are still handled below.
                if (ObjectHelper.isEmpty(approvalStatus)) {
                    scheduledFeedStatus.visibility = View.GONE
                } else {
                    scheduledFeedStatus.text = approvalStatus
                    scheduledFeedStatus.visibility = View.VISIBLE
                }
                // statusColor must be a string Color.parseColor accepts, such as #RRGGBB, or this
                // throws IllegalArgumentException. The same color is passed for both selector
                // states, so the badge looks the same when pressed.
                if (!ObjectHelper.isEmpty(statusData.statusColor)) {
                    ColoriseUtil.coloriseViewSelector(scheduledStatusContainer, Color.parseColor(statusData.statusColor), Color.parseColor(statusData.statusColor), 1)
                } else {
                    // Without a server color the badge falls back to the default_scheduled_status
                    // resource color.
                    ColoriseUtil.coloriseViewSelector(scheduledStatusContainer, ContextCompat.getColor(context, R.color.default_scheduled_status), ContextCompat.getColor(context, R.color.default_scheduled_status), 1)
                }
                // The icon is loaded asynchronously through GlideUtils. An empty icon value hides
                // the image view.
                if (!ObjectHelper.isEmpty(statusData.statusIcon)) {
                    statusIcon.visibility = View.VISIBLE
                    val approvalStatusIcon = statusData.statusIcon
                    GlideUtils.loadImage(approvalStatusIcon, statusIcon)
                } else {
                    statusIcon.visibility = View.GONE
                }
            } else scheduledStatusContainer.visibility = View.GONE
        }
    }

    private fun setApprovalReasonDateSection() {
        if (post!!.templateData != null) {
            val primaryData = post!!.templateData!!.primaryData
            // Clears the rows from an earlier bind so that rebinding does not stack duplicates.
            scheduledFeedReasonDateContainer.removeAllViews()
            if (!primaryData.isNullOrEmpty()) {
                // Sorts the caller's list in place using the element type's own ordering. This
                // also changes the order other methods see in post.templateData.
                Collections.sort(primaryData)
                for (data in primaryData) {
                    var view: View? = null
                    // CalendarUtils supplies an acronym that is appended in parentheses to every
                    // formatted date on this card.
                    val acronym = CalendarUtils.getInstance().getAcronym()
                    // The row layout depends on the number of pairs. One pair uses the single
                    // key-value layout, two pairs use the two-column layout, and any other size
                    // adds no row.
                    if (data.data.size == 1) {
                        view = layoutInflater.inflate(R.layout.approval_data_container_1, null, false)
                        val textKey = view.findViewById<SCTextView>(R.id.text_key)
                        val textValue = view.findViewById<DetailTextView>(R.id.text_value)
                        ColoriseUtil.coloriseText(textKey, appTheme.darkTextColor)
                        textValue.setTextColor(appTheme.darkTextColor)
                        textKey.text = data.data[0].key
                        if (ObjectHelper.isNotEmpty(data.data[0].type)) {
                            if (data.data[0].type.equals("date", ignoreCase = true)) {
                                // A date value is formatted with its own format and followed by
                                // the acronym. date must be non-null when type is "date", or the
                                // !! throws.
                                textValue.text = DateTimeUtils.getInstance().dateAsStringOfFormat(data.data[0].date!!.value, data.data[0].date!!.format) + " (" + acronym + ")"
                            } else if (data.data[0].type.equals("dateRange", ignoreCase = true)) {
                                val sDate = data.data[0].dateRange!!.startDate
                                val eDate = data.data[0].dateRange!!.endDate
                                // Date range handling. With a start and no end the result is
                                // "start (acronym)". With both it is "start - end (acronym)". With
                                // no start the raw value string is shown.
                                if (ObjectHelper.isNotEmpty(sDate)) {
                                    if (ObjectHelper.isEmpty(eDate)) {
                                        val dateText = DateTimeUtils.getInstance().dateAsStringOfFormat(sDate!!.value, sDate.format)
                                        textValue.text = "$dateText (" + acronym + ")"
                                    } else {
                                        val dateText1 = DateTimeUtils.getInstance().dateAsStringOfFormat(sDate!!.value, sDate.format)
                                        val dateText2 = DateTimeUtils.getInstance().dateAsStringOfFormat(eDate!!.value, eDate.format)
                                        textValue.text = "$dateText1 - $dateText2 (" + acronym + ")"
                                    }
                                } else {
                                    // A date range without a start date falls back to the pair's
                                    // plain value.
                                    textValue.text = data.data[0].value
                                }
                            } else {
                                textValue.text = data.data[0].value
                            }
                        } else textValue.text = data.data[0].value
                    } else if (data.data.size == 2) {
                        // Two-column row. The three dividers are tinted with document_stroke, and
                        // each column is filled independently by the blocks below.
                        view = layoutInflater.inflate(R.layout.approval_data_container_2, null, false)
                        val textKey1 = view.findViewById<SCTextView>(R.id.text_key_1)
                        val textKey2 = view.findViewById<SCTextView>(R.id.text_key_2)
                        val textValue1 = view.findViewById<SCTextView>(R.id.text_value_1)
                        val textValue2 = view.findViewById<SCTextView>(R.id.text_value_2)
                        val dateRangeDivider1 = view.findViewById<View>(R.id.divider_1)
                        val dateRangeDivider2 = view.findViewById<View>(R.id.divider_2)
                        val dateRangeDivider3 = view.findViewById<View>(R.id.divider_3)
                        ColoriseUtil.coloriseText(textKey1, appTheme.darkTextColor)
                        ColoriseUtil.coloriseText(textValue1, appTheme.darkTextColor)
                        ColoriseUtil.coloriseText(textKey2, appTheme.darkTextColor)
                        ColoriseUtil.coloriseText(textValue2, appTheme.darkTextColor)
                        ColoriseUtil.coloriseViewBackground(dateRangeDivider1, ContextCompat.getColor(context, R.color.document_stroke))
                        ColoriseUtil.coloriseViewBackground(dateRangeDivider2, ContextCompat.getColor(context, R.color.document_stroke))
                        ColoriseUtil.coloriseViewBackground(dateRangeDivider3, ContextCompat.getColor(context, R.color.document_stroke))
                        textKey1.text = data.data[0].key
                        textKey2.text = data.data[1].key
                        var startTime: String? = data.data[0].value
                        var endTime: String? = data.data[1].value
                        // The pattern is MMM dd, yyyy hh:mm a. It is used only to check that a
                        // value parses before the value is split into a date line and a time line.
                        val formatter = SimpleDateFormat(SPONSORED_SCHEDULED_FEED_DATE_FORMAT, Locale.getDefault())
                        // The first column uses the same date and dateRange rules as the
                        // single-pair row. Any other type, or no type, goes through the date-time
                        // split.
                        if (ObjectHelper.isNotEmpty(data.data[0].type)) {
                            if (data.data[0].type.equals("date", ignoreCase = true)) {
                                textValue1.text = DateTimeUtils.getInstance().dateAsStringOfFormat(data.data[0].date!!.value, data.data[0].date!!.format) + " (" + acronym + ")"
                            } else if (data.data[0].type.equals("dateRange", ignoreCase = true)) {
                                val sDate = data.data[0].dateRange!!.startDate
                                val eDate = data.data[0].dateRange!!.endDate
                                if (ObjectHelper.isEmpty(sDate)) {
                                    textValue1.text = data.data[0].value
                                } else if (ObjectHelper.isEmpty(eDate)) {
                                    val dateText = DateTimeUtils.getInstance().dateAsStringOfFormat(sDate!!.value, sDate.format)
                                    textValue1.text = "$dateText (" + acronym + ")"
                                } else {
                                    val dateText1 = DateTimeUtils.getInstance().dateAsStringOfFormat(sDate!!.value, sDate.format)
                                    val dateText2 = DateTimeUtils.getInstance().dateAsStringOfFormat(eDate!!.value, eDate.format)
                                    textValue1.text = "$dateText1 - $dateText2 (" + acronym + ")"
                                }
                            } else {
                                if (!TextUtils.isEmpty(startTime)) {
                                    // Splits a formatted date-time into a date line and a time line
                                    try {
                                        // parse throws if the value does not start with the
                                        // expected pattern, and the catch then leaves the text
                                        // unchanged.
                                        formatter.parse(startTime!!)
                                        // The first 12 characters hold the date part, three-letter
                                        // month, space, two-digit day, comma, space and four-digit
                                        // year (3+1+2+1+1+4). Index 12 is the separating space,
                                        // and index 13 onward is the time with AM/PM.
                                        val requestStartTime = startTime.substring(0, 12)
                                        val requestStartTimeAmPm = startTime.substring(13)
                                        // trimIndent drops the raw string's first and last blank
                                        // lines and its common indentation, leaving just date, a
                                        // newline, and time.
                                        startTime = """
                                                        $requestStartTime
                                                        $requestStartTimeAmPm
                                                        """.trimIndent()
                                    } catch (e: Exception) {
                                        // Any failure, including a substring out of range, is
                                        // logged and the original value is displayed as is.
                                        SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                                    }
                                } else startTime = ""
                                textValue1.text = startTime
                            }
                        } else {
                            // An untyped first pair follows the same parse-and-split path as a
                            // typed one that is neither date nor dateRange. An empty value is
                            // shown as an empty string.
                            if (!TextUtils.isEmpty(startTime)) {
                                try {
                                    formatter.parse(startTime!!)
                                    val requestStartTime = startTime.substring(0, 12)
                                    val requestStartTimeAmPm = startTime.substring(13)
                                    startTime = """
                                                $requestStartTime
                                                $requestStartTimeAmPm
                                                """.trimIndent()
                                } catch (e: Exception) {
                                    SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                                }
                            } else startTime = ""
                            textValue1.text = startTime
                        }

                        // The second column repeats the first column's rules for data[1], using
                        // endTime as its fallback text.
                        if (ObjectHelper.isNotEmpty(data.data[1].type)) {
                            if (data.data[1].type.equals("date", ignoreCase = true)) {
                                textValue2.text = DateTimeUtils.getInstance().dateAsStringOfFormat(data.data[1].date!!.value, data.data[1].date!!.format) + " (" + acronym + ")"
                            } else if (data.data[1].type.equals("dateRange", ignoreCase = true)) {
                                val sDate = data.data[1].dateRange!!.startDate
                                val eDate = data.data[1].dateRange!!.endDate
                                if (ObjectHelper.isEmpty(sDate)) {
                                    textValue2.text = data.data[1].value
                                } else if (ObjectHelper.isEmpty(eDate)) {
                                    val dateText = DateTimeUtils.getInstance().dateAsStringOfFormat(sDate!!.value, sDate.format)
                                    textValue2.text = "$dateText (" + acronym + ")"
                                } else {
                                    val dateText1 = DateTimeUtils.getInstance().dateAsStringOfFormat(sDate!!.value, sDate.format)
                                    val dateText2 = DateTimeUtils.getInstance().dateAsStringOfFormat(eDate!!.value, eDate.format)
                                    textValue2.text = "$dateText1 - $dateText2 (" + acronym + ")"
                                }
                            } else {
                                if (!TextUtils.isEmpty(endTime)) {
                                    try {
                                        formatter.parse(endTime!!)
                                        val requestEndTime = endTime.substring(0, 12)
                                        val requestEndTimeAmPm = endTime.substring(13)
                                        endTime = """
                                                        $requestEndTime
                                                        $requestEndTimeAmPm
                                                        """.trimIndent()
                                    } catch (e: Exception) {
                                        SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                                    }
                                } else endTime = ""
                                textValue2.text = endTime
                            }
                        } else {
                            if (!TextUtils.isEmpty(endTime)) {
                                try {
                                    formatter.parse(endTime!!)
                                    val requestEndTime = endTime.substring(0, 12)
                                    val requestEndTimeAmPm = endTime.substring(13)
                                    endTime = """
                                                $requestEndTime
                                                $requestEndTimeAmPm
                                                """.trimIndent()
                                } catch (e: Exception) {
                                    SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                                }
                            } else endTime = ""
                            textValue2.text = endTime
                        }

                    }
                    // Rows whose data list has neither one nor two pairs leave view null and are
                    // skipped.
                    if (view != null) scheduledFeedReasonDateContainer.addView(view)
                }
            }
        }
    }

    private fun setApprovalAttachmentsSection() {
        // attachments is read as a non-null list. Only a non-empty list shows the attachment card.
        val attachments = post!!.attachments
        if (attachments.isNotEmpty()) {
            // Clears the previous file view before adding a fresh CommentDetailFileView. This
            // method also runs again at the end of every expand or collapse animation.
            scheduledRequestAttachmentContainer.removeAllViews()
            if (attachments.isNotEmpty()) {
                val documentAttachmentsView = CommentDetailFileView(context, null)
                documentAttachmentsView.setData(attachments)
                scheduledRequestAttachmentContainer.addView(documentAttachmentsView)
            }
            scheduledRequestAttachmentContainer.visibility = View.VISIBLE
            // The detail variant adds 10 dp above and below the attachments. In the feed list the
            // padding comes from animateShowMoreContainer.
            if (isFromFeedDetail) {
                scheduledAttachmentCard.setPadding(0, DisplayUtils.getInstance().convertDpToPixel(10f), 0, DisplayUtils.getInstance().convertDpToPixel(10f))
            }
            scheduledAttachmentCard.visibility = View.VISIBLE
        } else {
            scheduledAttachmentCard.visibility = View.GONE
        }
    }

    private fun setApprovalShowMoreSection() {
        // Without templateData the whole secondary section, including its toggle and CC users,
        // keeps its previous state.
        if (post!!.templateData != null) {
            val applicableActions = post!!.templateData!!.secondaryData
            showMoreTextContainer.removeAllViews()
            // secondaryData must be non-null whenever templateData exists, or the !! throws. An
            // empty list adds no rows.
            if (!applicableActions!!.isEmpty()) {
                // Sorted in place, so the order rows are shown in is the list's own element
                // ordering.
                Collections.sort(applicableActions)
                for (data in applicableActions) {
                    var view: View? = null
                    if (data.data.size == 1) {
                        view = layoutInflater.inflate(R.layout.approval_data_container_1, null, false)
                        val textKey = view.findViewById<SCTextView>(R.id.text_key)
                        val textValue = view.findViewById<DetailTextView>(R.id.text_value)
                        ColoriseUtil.coloriseText(textKey, appTheme.darkTextColor)
                        textValue.setTextColor(appTheme.darkTextColor)
                        textKey.text = data.data[0].key
                        // The value goes through getSpannablePostText with two extra true flags,
                        // so user tags and links become spans in this single-column row.
                        textValue.text = feedUtils.getSpannablePostText(data.data[0].value, true, true)
                        if (data.data[0].value != null) {
                            // A value containing a closing user tag is shown in the primary color.
                            // Other values lose any click listener left over from a recycled row.
                            if (data.data[0].value!!.contains("</__sc_user__>")) {
                                textValue.setTextColor(appTheme.primaryColor)
                            } else {
                                textValue.setOnClickListener(null)
                            }
                        } else textValue.setOnClickListener(null)
                    } else if (data.data.size == 2) {
                        view = layoutInflater.inflate(R.layout.approval_data_container_2, null, false)
                        val textKey1 = view.findViewById<SCTextView>(R.id.text_key_1)
                        val textKey2 = view.findViewById<SCTextView>(R.id.text_key_2)
                        val textValue1 = view.findViewById<SCTextView>(R.id.text_value_1)
                        val textValue2 = view.findViewById<SCTextView>(R.id.text_value_2)
                        val dateRangeDivider1 = view.findViewById<View>(R.id.divider_1)
                        val dateRangeDivider2 = view.findViewById<View>(R.id.divider_2)
                        val dateRangeDivider3 = view.findViewById<View>(R.id.divider_3)
                        ColoriseUtil.coloriseText(textKey1, appTheme.darkTextColor)
                        ColoriseUtil.coloriseText(textValue1, appTheme.darkTextColor)
                        ColoriseUtil.coloriseText(textKey2, appTheme.darkTextColor)
                        ColoriseUtil.coloriseText(textValue2, appTheme.darkTextColor)
                        ColoriseUtil.coloriseViewBackground(dateRangeDivider1, ContextCompat.getColor(context, R.color.document_stroke))
                        ColoriseUtil.coloriseViewBackground(dateRangeDivider2, ContextCompat.getColor(context, R.color.document_stroke))
                        ColoriseUtil.coloriseViewBackground(dateRangeDivider3, ContextCompat.getColor(context, R.color.document_stroke))
                        textKey1.text = data.data[0].key
                        textKey2.text = data.data[1].key
                        // Two-value rows use the same check, split and fallback rules as
                        // primaryData rows. Here the type field is ignored and every value goes
                        // through the date-time split.
                        var requestStartTime: String? = data.data[0].value
                        var requestEndTime: String? = data.data[1].value
                        val formatter = SimpleDateFormat(SPONSORED_SCHEDULED_FEED_DATE_FORMAT, Locale.getDefault())
                        // An empty or null start value becomes an empty string rather than the
                        // text "null".
                        if (!TextUtils.isEmpty(requestStartTime)) {
                            try {
                                formatter.parse(requestStartTime!!)
                                val timeString = requestStartTime.substring(0, 12)
                                val timeString1 = requestStartTime.substring(13)
                                requestStartTime = """
                                                    $timeString
                                                    $timeString1
                                                    """.trimIndent()
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                            }
                        } else {
                            requestStartTime = ""
                        }

                        if (!TextUtils.isEmpty(requestEndTime)) {
                            try {
                                formatter.parse(requestEndTime!!)
                                val timeString = requestEndTime.substring(0, 12)
                                val timeString1 = requestEndTime.substring(13)
                                requestEndTime = """
                                                    $timeString
                                                    $timeString1
                                                    """.trimIndent()
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                            }
                        } else {
                            requestEndTime = ""
                        }
                        textValue1.text = requestStartTime
                        textValue2.text = requestEndTime
                        // A value containing a user tag turns its column into a link. The tap
                        // opens that user's profile, and other values clear the listener.
                        if (data.data[0].value != null) {
                            if (data.data[0].value!!.contains("</__sc_user__>")) {
                                ColoriseUtil.coloriseText(textValue1, appTheme.primaryColor)
                                textValue1.setOnClickListener {
                                    // The id is taken from the raw tagged value, and the display
                                    // name from its spannable text with the tags stripped.
                                    val userId: String = getUserIdFromUserTag(data.data[0].value!!, context)
                                    val spotUser = SpotUser()
                                    spotUser.id = userId
                                    spotUser.username = feedUtils.getSpannablePostText(data.data[0].value).toString()
                                    val bundle = Bundle()
                                    bundle.putParcelable("extra_user_info", spotUser)
                                    // context must be an Activity for this cast. The profile
                                    // screen reads the user from the extra_user_info key.
                                    fragmentUtils.loadUserProfile(context as Activity, bundle)
                                }
                            } else {
                                textValue1.setOnClickListener(null)
                            }
                        } else textValue1.setOnClickListener(null)
                        if (data.data[1].value != null) {
                            if (data.data[1].value!!.contains("</__sc_user__>")) {
                                ColoriseUtil.coloriseText(textValue2, appTheme.primaryColor)
                                textValue2.setOnClickListener {
                                    val userId: String = getUserIdFromUserTag(data.data[1].value!!, context)
                                    val spotUser = SpotUser()
                                    spotUser.id = userId
                                    spotUser.username = feedUtils.getSpannablePostText(data.data[1].value).toString()
                                    val bundle = Bundle()
                                    bundle.putParcelable("extra_user_info", spotUser)
                                    fragmentUtils.loadUserProfile(context as Activity, bundle)
                                }
                            } else {
                                textValue2.setOnClickListener(null)
                            }
                        } else textValue2.setOnClickListener(null)
                    }
                    // As with primaryData, rows with any other number of pairs add nothing.
                    if (view != null) showMoreTextContainer.addView(view)
                }
                // This is provisional. The isFromFeedDetail block below sets the final visibility
                // of the container and the CC group.
                showMoreTextContainer.visibility = View.VISIBLE
            }
            // The detail variant shows everything and drops the toggle. The feed list starts
            // collapsed, with the show_more label and a down arrow, which is the state onClick
            // expects.
            if (isFromFeedDetail) {
                showMoreTextContainer.visibility = View.VISIBLE
                ccUsersContainer.visibility = View.VISIBLE
                showMoreText.visibility = View.GONE
                showMoreDivider.visibility = View.GONE
            } else {
                showMoreText.text = resources.getString(R.string.show_more)
                val downArrow = ColoriseUtil.getTintedDrawable(showMoreText.context.resources, R.drawable.ic_down_arrow, appTheme.primaryColor)
                showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, downArrow, null)
                showMoreTextContainer.visibility = View.GONE
                ccUsersContainer.visibility = View.GONE
                showMoreText.visibility = View.VISIBLE
                showMoreDivider.visibility = View.VISIBLE
            }
            // userList with entries takes precedence and supplies its own key as the section
            // title. Otherwise usersCCed is used with the users_cced string, and otherwise there
            // are no users.
            val usersList: List<CCUserData>?
            if (!ObjectHelper.isEmpty(post!!.templateData!!.userList) && !ObjectHelper.isEmpty(post!!.templateData!!.userList!!.value)) {
                usersList = post!!.templateData!!.userList!!.value
                scheduledCCUsersTitle.text = post!!.templateData!!.userList!!.key
            } else if (!ObjectHelper.isEmpty(post!!.templateData!!.usersCCed)) {
                usersList = post!!.templateData!!.usersCCed
                scheduledCCUsersTitle.setText(R.string.users_cced)
            } else {
                usersList = null
            }
            if (!ObjectHelper.isEmpty(usersList)) {
                // A new adapter and horizontal layout manager are set on every bind. context must
                // be an Activity. Taps come back through onItemClick.
                val ccUsersListAdapter = CCUsersListAdapter(context as Activity, usersList!!, this)
                scheduledCCUsersList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                scheduledCCUsersList.adapter = ccUsersListAdapter
                // Only the detail variant changes the CC group here. In the feed list it stays
                // hidden until expanded.
                if (isFromFeedDetail) ccUsersContainer.visibility = View.VISIBLE
            } else if (isFromFeedDetail) ccUsersContainer.visibility = View.GONE
            // With neither users nor secondary actions there is nothing to reveal, so the toggle
            // and its divider are hidden in both variants.
            if (ObjectHelper.isEmpty(usersList) && ObjectHelper.isEmpty(applicableActions)) {
                showMoreText.visibility = View.GONE
                showMoreDivider.visibility = View.GONE
            }
        }
    }

    // Replaces the user tags with UserTag spans and returns the id of the last tagged user
    private fun getUserIdFromUserTag(postText: String, context: Context): String {
        // The span builder holds the progressively rewritten text, while userId remembers the last
        // id found. An untagged input leaves it empty.
        val spanBuilder = SpannableStringBuilder(postText)
        var userId = ""

        try {
            var startIndex = 0
            var endIndex = 0
            // Starting from 0, these locate the first opening and closing tags. If either is
            // missing, indexOf gives -1 and the loop never runs.
            startIndex = startIndex + postText.indexOf("<__sc_user__ id=", startIndex)
            endIndex = endIndex + postText.indexOf("</__sc_user__>", endIndex)
            var searchIndex = 0

            // The loop ends once the rewritten text has no opening or no closing tag left.
            while (startIndex != -1 && endIndex != -1) {
                // tagStartIndex and searchIndex walk the original postText tag by tag. startIndex
                // and endIndex point into the shrinking spanBuilder text.
                val tagStartIndex = postText.indexOf("<__sc_user__ id=\"", searchIndex)
                // 14 is the length of the closing tag. Searching from searchIndex + 14 finds the
                // next closing tag after the one already consumed.
                searchIndex = postText.indexOf("</__sc_user__>", searchIndex + 14)
                // Adding 14 makes actualString end just after the closing tag.
                val actualString = postText.substring(tagStartIndex, searchIndex + 14)
                val userName = actualString.substring(actualString.indexOf(">") + 1,
                        actualString.indexOf("</__sc_user__>"))
                // 16 is the length of the opening prefix up to and including the = sign. The id
                // therefore includes its surrounding quotes, which the return statement strips.
                // Example: a tag id of "7" yields the id 7.
                val tagUserId = actualString.substring(actualString.indexOf("<__sc_user__ id=") + 16,
                        actualString.indexOf(">"))
                // Moves endIndex past the closing tag, so the replaced range covers the whole
                // tagged run.
                endIndex += 14
                userId = tagUserId

                // The tagged run is replaced by the bare user name, and a UserTag span (flags 0)
                // is attached over exactly those name characters.
                spanBuilder.replace(startIndex, endIndex, userName)
                spanBuilder.setSpan(
                        UserTag(context, tagUserId, userName),
                        startIndex,
                        startIndex + userName.length,
                        0
                )

                // The indexes are searched again in the rewritten text, because each replacement
                // shortens it and shifts later tags.
                startIndex = spanBuilder.toString().indexOf("<__sc_user__ id=\"")
                endIndex = spanBuilder.toString().indexOf("</__sc_user__>")
            }
        } catch (e: Exception) {
            // Any index error is logged as a warning, and the id found so far, possibly empty, is
            // still returned.
            SCLogsManager.getSCLogger().logWarn(e)
        }

        // Removes the quotes copied from the id attribute.
        return userId.replace("\"", "")
    }

    private fun setApprovalActionButtonsSection() {
        // A post without sponsoredData gets no buttons. The else branch also empties textViewList
        // so onClick matches no buttons.
        if (post!!.sponsoredData != null) {
            // A new list on every bind keeps index i aligned with the freshly sorted actions.
            textViewList = mutableListOf()
            val actions = post!!.sponsoredData!!.actions
            if (actions.isEmpty()) {
                scheduledActionButtonContainer.visibility = View.GONE
            } else {
                scheduledActionButtonContainer.visibility = View.VISIBLE
                if (!actions.isEmpty()) {
                    // actions refers to this same list, so after sorting both the buttons and the
                    // click handling in onClick use the sorted order.
                    Collections.sort(post!!.sponsoredData!!.actions)
                    scheduledActionButtonContainer.removeAllViews()

                    for (i in actions.indices) {
                        if (actions[i] != null) {
                            val button = LoadingButton(context)
                            val actionButtonLayoutParams: LinearLayout.LayoutParams

                            // Exactly two actions sit side by side, each getting weight 0.5, or
                            // half the width. One action, or three and more, stack vertically at
                            // full width.
                            if (actions.size == 2) {
                                scheduledActionButtonContainer.orientation = LinearLayout.HORIZONTAL
                                actionButtonLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f)

                            } else {
                                scheduledActionButtonContainer.orientation = LinearLayout.VERTICAL
                                actionButtonLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            }

                            button.layoutParams = actionButtonLayoutParams
                            button.setGravity(Gravity.CENTER)
                            button.setButtonOnClickListener(this)
                            // An actionId matching PRIMARY, ignoring case, gets the primary button
                            // theme. Every other action gets the secondary theme.
                            if (PRIMARY.equals(actions[i]!!.actionId, ignoreCase = true)) {
                                button.setTheme(true)
                            } else {
                                button.setTheme(false)
                            }
                            // Disables both the LoadingButton and its inner button, so a disabled
                            // action cannot be tapped.
                            if (actions[i]!!.isDisabled) {
                                button.button.isEnabled = false
                                button.isEnabled = false
                            }
                            // setButtonOnClickListener routes the inner button's clicks to
                            // onClick. Its else branch finds the button by comparing v with each
                            // entry's inner button.
                            textViewList!!.add(button)
                            scheduledActionButtonContainer.addView(button)
                        }
                    }
                }
                // The second pass sets labels and loading state on the buttons built above,
                // looking each up by the same index.
                if (!actions.isEmpty()) {
                    for (i in actions.indices) {
                        val button = textViewList!![i] as LoadingButton
                        if (actions[i] != null) {
                            // SUBMIT action labels. A non-empty status wins and is shown as the
                            // label. Otherwise, a non-empty getState with normalState equal to
                            // selectedState shows the normal label, while a differing
                            // selectedState shows the loading spinner. With no getState the normal
                            // label is shown.
                            if ("SUBMIT".equals(actions[i]!!.actionType, ignoreCase = true)) {
                                if (TextUtils.isEmpty(actions[i]!!.status)) {
                                    if (!TextUtils.isEmpty(actions[i]!!.getState)) {
                                        if (ObjectHelper.isSame(actions[i]!!.normalState, actions[i]!!.selectedState)) {
                                            button.onStopLoading()
                                            button.setButtonText(stringUtils.getStringByIdName(actions[i]!!.normalState))
                                        } else {
                                            button.onStartLoading()
                                        }
                                    } else {
                                        button.onStopLoading()
                                        button.setButtonText(stringUtils.getStringByIdName(actions[i]!!.normalState))
                                    }
                                } else {
                                    // Labels are resolved by name through
                                    // stringUtils.getStringByIdName, so these fields hold resource
                                    // names rather than display text.
                                    button.onStopLoading()
                                    button.setButtonText(stringUtils.getStringByIdName(actions[i]!!.status))
                                }
                            }
                        }
                        if (actions[i] != null) {
                            // navigate actions always show their normalState label and never show
                            // a loading state here.
                            if (actions[i]!!.actionType.equals("navigate", ignoreCase = true)) {
                                button.setButtonText(stringUtils.getStringByIdName(actions[i]!!.normalState))
                            }
                        }
                    }
                }
            }
        } else {
            textViewList = mutableListOf()
            scheduledActionButtonContainer.removeAllViews()
            scheduledActionButtonContainer.visibility = View.GONE
        }
    }

    private fun animateShowMoreContainer(show: Boolean) {
        // The detail variant is always expanded and has no toggle, so nothing is animated.
        if (isFromFeedDetail) return
        if (show) {
            val attachmentsContainerView = findViewById<View>(R.id.show_more_text_container)
            expand(attachmentsContainerView)
            // The CC group is expanded only when either source of CC users has entries, which
            // mirrors the precedence used when binding.
            if (ObjectHelper.getSize(post?.templateData?.userList?.value) > 0) {
                val ccUsersContainerView = findViewById<View>(R.id.grp_show_cc_users)
                expand(ccUsersContainerView)
            } else if (ObjectHelper.getSize(post?.templateData?.usersCCed) > 0) {
                val ccUsersContainerView = findViewById<View>(R.id.grp_show_cc_users)
                expand(ccUsersContainerView)
            }
            showMoreText.text = resources.getString(R.string.show_less)
            val upArrow = ColoriseUtil.getTintedDrawable(showMoreText.context.resources, R.drawable.ic_up_arrow, appTheme.primaryColor)
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, upArrow, null)
            // Expanded cards get 10 dp of padding above and below the attachments. Collapsing
            // keeps only the top 10 dp.
            scheduledAttachmentCard.setPadding(0, DisplayUtils.getInstance().convertDpToPixel(10f), 0, DisplayUtils.getInstance().convertDpToPixel(10f))
        } else {
            val attachmentsContainerView = findViewById<View>(R.id.show_more_text_container)
            // Collapsing always includes the CC group. Its measured height is 0 when nothing was
            // shown, which gives an immediate collapse.
            collapse(attachmentsContainerView)
            val ccUsersContainerView = findViewById<View>(R.id.grp_show_cc_users)
            collapse(ccUsersContainerView)

            showMoreText.text = resources.getString(R.string.show_more)
            val downArrow = ColoriseUtil.getTintedDrawable(showMoreText.context.resources, R.drawable.ic_down_arrow, appTheme.primaryColor)
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, downArrow, null)

            scheduledAttachmentCard.setPadding(0, DisplayUtils.getInstance().convertDpToPixel(10f), 0, 0)
        }
    }

    fun expand(v: View) {
        // Measures at the parent's exact width with unbounded height, which gives the height the
        // view needs once fully shown.
        val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight = v.measuredHeight
        // Starts from a height of 1 pixel and then makes the view visible, so the animation grows
        // it from almost nothing.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val expandAnimation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The height grows linearly to targetHeight and ends at WRAP_CONTENT, so later
                // content changes can still resize the view.
                v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }
        expandAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Rebinds the attachments once the animation ends. The same happens in collapse.
                setApprovalAttachmentsSection()
            }
        })
        // The duration is 1 ms per dp of height. Example: a 300 px target at density 3.0 is 100
        // dp, so the animation lasts 100 ms.
        expandAnimation.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(expandAnimation)
    }

    fun collapse(v: View) {
        // Uses the last measured height as the starting point. The view must have been laid out
        // for this to be non-zero.
        val initialHeight = v.measuredHeight
        val collapseAnimation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At the final frame the view becomes GONE and its shrunken height stays in
                // layoutParams. The next expand resets the height to 1 before growing it again.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // Shrinks linearly. Example: a 200 px start at interpolatedTime 0.25 gives 200
                    // - 50 = 150 px.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }
        collapseAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                setApprovalAttachmentsSection()
            }
        })
        // Uses the same 1 ms per dp rule as expand.
        collapseAnimation.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(collapseAnimation)
    }

    private fun launchMicroApp() {
        try {
            // Requires templateData, appData and sponsoredData to be present. A null anywhere
            // throws inside the try and is only logged.
            val cacheUrl = post!!.templateData!!.appData!!.url
            if (!ObjectHelper.isEmpty(cacheUrl)) {
                val appId = post!!.sponsoredData!!.appId
                // The app id from sponsoredData is combined with the cached url into the final
                // web-app url. The two trailing nulls are passed through as they are.
                val webAppUrl: String = WebAppRepository.getInstance().buildWebAppUrl(context, cacheUrl, appId, null, null)!!
                // context must be an AppCompatActivity. The app name and id are passed along with
                // the url.
                fragmentUtils.loadWebActivity(context as AppCompatActivity, webAppUrl, post!!.sponsoredData!!.appName, post!!.sponsoredData!!.appId)
            }
        } catch (ex: Exception) {
            // Failures are logged, and the tap then has no visible effect.
            SCLogsManager.getSCLogger().logError(ex)
        }
    }

    override fun onClick(v: View) {
        // Every click first goes through BasePostCardView.onClick, which handles the shared
        // interaction views before the ids below are checked.
        super.onClick(v)
        when (v.id) {
            R.id.show_more_text -> {
                // The label decides the direction. A label matching show_more expands the section
                // and one matching show_less collapses it.
                if (resources.getString(R.string.show_more).equals(showMoreText.text.toString(), ignoreCase = true)) {
                    SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Show More Clicked")
                    animateShowMoreContainer(true)
                } else if (resources.getString(R.string.show_less).equals(showMoreText.text.toString(), ignoreCase = true)) {
                    SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Show Less Clicked")
                    animateShowMoreContainer(false)
                }
            }
            R.id.approval_feed_card -> {
                // Card taps do nothing in the detail variant, which avoids opening detail from
                // detail.
                if (isFromFeedDetail) return
                SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Approval Feed Clicked")
                val bundle = Bundle()
                bundle.putString("post_id", post!!.id)
                bundle.putParcelable("post", post)
                // Detail receives the post id, the whole post and an index of -1. context must be
                // a FragmentActivity that has a current Fragment.
                bundle.putInt("index", -1)
                fragmentUtils.loadFeedDetail(context as Activity, bundle, fragmentUtils.getCurrentFragment(context as FragmentActivity) as Fragment)
            }
            R.id.load_microapp -> {
                // Any other click is treated as an action button when its view is the inner button
                // of one of the LoadingButtons.
                launchMicroApp()
            }
            else -> for (i in textViewList!!.indices) {
                // Index i of the matching button is used as the action index for everything below.
                if (v == (textViewList!![i] as LoadingButton).button) {
                    SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "On Action Button clicked")
                    // Without a connection nothing is sent and a long toast reports that there is
                    // no internet.
                    if (NetworkUtils.getInstance().isNetworkConnected) {
                        try {
                            val sponsoredData = post!!.sponsoredData
                            // actions must be non-null and non-empty, or the !! and the empty
                            // check stop the action. Errors are logged as a warning.
                            if (post != null && sponsoredData != null && !sponsoredData.actions!!.isEmpty()) {
                                val actionItem = sponsoredData.actions!![i]
                                if (actionItem != null) {
                                    SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Action Button Clicked with Action Id: ", actionItem.actionId)
                                    // The JSON context for the call is built from sponsoredData,
                                    // the action index and the post id.
                                    val contextValueObject: JsonObject = feedUtils.createContextValueJson(sponsoredData, i, post!!.id)
                                    if ("SUBMIT".equals(actionItem.actionType, ignoreCase = true)) {
                                        // A SUBMIT without calendar data always sends setState,
                                        // tagged with the sponsored eventId, and shows the loading
                                        // state.
                                        if (actionItem.calendarData == null) {
                                            (textViewList!![i] as LoadingButton).onStartLoading()
                                            FeedApiService.getInstance().actionSetCall(actionItem.setState, contextValueObject, sponsoredData.eventId)
                                        } else {
                                            // A calendar SUBMIT sends only when selectedState
                                            // differs from normalState, and it is tagged with the
                                            // post id instead of the eventId.
                                            if (!actionItem.selectedState.equals(actionItem.normalState, ignoreCase = true)) {
                                                (textViewList!![i] as LoadingButton).onStartLoading()
                                                FeedApiService.getInstance().actionSetCall(actionItem.setState, contextValueObject, post!!.id)
                                            }
                                        }

                                        if (actionItem.calendarData != null) {
                                            // The event is added only while addToCalendarAction
                                            // equals the ADD_TO_CALENDAR code. The flag is cleared
                                            // afterwards so the event is added once.
                                            if (actionItem.calendarData!!.addToCalendarAction == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.action) {
                                                SCLogsManager.getSCLogger().logDebug("Adding the Event type to Calendar since the user has accepted it. ActionId : ${actionItem.id}")
                                                val calendarData = actionItem.calendarData!!
                                                // The time of the event in milliseconds since the epoch.
                                                val startTime = if (calendarData.start != null) calendarData.start!!.time else 0L
                                                // A missing end time defaults to 60 minutes after
                                                // the start. Example: a start of 1,000,000 ms gives
                                                // an end of 4,600,000 ms.
                                                val endTime = if (calendarData.end != null) calendarData.end!!.time else startTime + TimeUnit.MINUTES.toMillis(60L)
                                                CalendarUtils.getInstance().addEventToCalendar(context, startTime, endTime, calendarData.title!!, calendarData.description, calendarData.location, 60)
                                                SCLogsManager.getSCLogger().logDebug("Changed the Calendar Action to Empty & Saving the Post in DB")
                                                // Resets the flag on the in-memory action, so later
                                                // taps on the same post skip the calendar step.
                                                actionItem.calendarData!!.addToCalendarAction = 0

                                                // Stores the post with the cleared flag on
                                                // Dispatchers.IO in a new scope, so the write runs
                                                // off the main thread and does not depend on this
                                                // view's lifecycle.
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    // Save the post once user has accepted the action
                                                    ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance).storePostInDb(post!!)
                                                }
                                            }
                                        }
                                    } else {
                                        // Actions that are not SUBMIT are passed to the bus as a
                                        // WebAppSelectedEvent, together with sponsoredData and the
                                        // action index.
                                        BusProvider.getInstance().post(WebAppSelectedEvent(sponsoredData, i))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            SCLogsManager.getSCLogger().logWarn(SPONSORED_SCHEDULED_FEED_LOG_TAG, e)
                        }
                    } else {
                        // The toast shows only when the view has a context.
                        if (context != null) Toast.makeText(context, context.resources.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * A tapped CC user opens its profile. The user's id, name and images are copied into the same
     * extra_user_info key used for tag taps.
     */
    override fun onItemClick(ccUser: CCUserData) {
        val spotUser = SpotUser()
        spotUser.id = ccUser.id
        spotUser.username = ccUser.name
        spotUser._thumbnailImg = ccUser.thumbNailImage
        spotUser._profileImg = ccUser.profileImage
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", spotUser)
        fragmentUtils.loadUserProfile(context as Activity, bundle)
    }

    companion object {
        const val SPONSORED_SCHEDULED_FEED_LOG_TAG = "SPONSORED_SCHEDULED_FEED_LOG_TAG"
        /**
         * The split in the date-time rows depends on this pattern: the first 12 characters are the
         * date part, index 12 is a space, and the time with AM/PM starts at index 13.
         */
        const val SPONSORED_SCHEDULED_FEED_DATE_FORMAT = "MMM dd, yyyy hh:mm a"
        private const val PRIMARY = "PRIMARY"
    }
}
