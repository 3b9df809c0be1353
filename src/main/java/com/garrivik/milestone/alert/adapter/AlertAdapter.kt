/*
 * Backs a RecyclerView of user alerts in which header rows and alert rows share one flat list,
 * with each header row placed just before the alerts it groups. The list can be replaced whole,
 * grown at the top by addNewAlert or at the bottom by addUserAlertList, and every change is
 * followed by the matching RecyclerView notify call. Each item's isSelected and read flags hold
 * the selection and read state, and the selection, count and mark methods read or change those
 * flags. onBindViewHolder chooses a header or item holder from each entry's isHeader flag and, for
 * items, applies the theme colours, the title, a content preview, the message text, the time and
 * the checkbox.
 */
package com.garrivik.milestone.alert.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class AlertAdapter(
    val appTheme: AppTheme, val context: Context,
    val feedUtils: FeedUtils,
    val displayUtils: DisplayUtils, val stringUtils: StringUtils,
    val fileUtils: FileUtils, val dateTimeUtils: DateTimeUtils,
) : RecyclerView.Adapter<AlertAdapter.AlertVH>() {


    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds an item holder only
     * for TYPE_ITEM and a header holder for any other value.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    /**
     * Called from an item row's checkbox with the new checked state and the row's adapter position
     * at the moment of the click.
     */
    interface OnSelectionListener {
        fun selected(isSelected: Boolean, position: Int)
    }

    /**
     * Holds header and alert entries in display order; setUserAlertList swaps in the caller's list
     * object rather than copying its contents.
     */
    var alertList: ArrayList<UserAlert> = ArrayList()
    /**
     * Set in onAttachedToRecyclerView; setUserAlertList dereferences it with !!, so the adapter
     * must be attached, with a layout manager, before that call.
     */
    var mRecyclerView: RecyclerView? = null
    /**
     * Handed to each item holder on every bind, so a new listener takes effect only for rows bound
     * after it is set.
     */
    var selectionListener: OnSelectionListener? = null
    /**
     * Read only while binding, so changing it shows or hides checkboxes only after rows are
     * rebound, for example by deselectAll(true).
     */
    var selectionEnabled: Boolean = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Saves the layout manager's scroll state before the full refresh and restores it afterwards,
     * so the list keeps its position when all entries are replaced.
     */
    fun setUserAlertList(userAlertList: ArrayList<UserAlert>) {
        alertList.clear()
        alertList = userAlertList
        val recyclerViewState = mRecyclerView!!.layoutManager!!.onSaveInstanceState()
        notifyDataSetChanged()
        mRecyclerView!!.layoutManager!!.onRestoreInstanceState(recyclerViewState)
    }

    /**
     * True when the list has any entry, headers included.
     */
    val isAlertsAvailable: Boolean
        get() = !ObjectHelper.isEmpty(alertList)

    /**
     * Null for an empty list; otherwise the bottom entry, which may be a header.
     */
    val lastAlert: UserAlert?
        get() = if (ObjectHelper.isEmpty(alertList)) null else alertList.last()

    /**
     * Expects the new group as a header followed by at least one alert; does nothing when the
     * adapter is still empty or when fewer than two entries arrive. If the header text matches the
     * top header, only the entry at index 1 is placed directly under that header, after any equal
     * entry is first removed. For example, [H Today, A, B] given [H Today, B] removes B from index
     * 2 and inserts it at 1, giving [H Today, B, A]. Any other header text makes the whole group
     * go on top.
     */
    fun addNewAlert(userAlertWithHeader: ArrayList<UserAlert>) {
        if (ObjectHelper.isEmpty(alertList))
            return
        if (userAlertWithHeader.size < 2)
            return
        if (userAlertWithHeader[0].headerText == alertList[0].headerText) {
            // Finding the entry relies on UserAlert equality, so a copy that compares equal to an
            // existing entry is treated as that entry.
            val indexOf = alertList.indexOf(userAlertWithHeader[1])
            if (indexOf >= 0) {
                alertList.remove(userAlertWithHeader[1])
                notifyItemRemoved(indexOf)
            }
            alertList.add(1, userAlertWithHeader[1])
            notifyItemInserted(1)
        } else {
            alertList.addAll(0, userAlertWithHeader)
            notifyItemRangeInserted(0, ObjectHelper.getSize(userAlertWithHeader))
        }
    }

    /**
     * Removes from the incoming list every header whose text already appears in a header row, then
     * appends what is left. For example, when a "Yesterday" header is already shown and [H
     * Yesterday, C, D] arrives, the header is dropped, currentSize goes from 3 to 2, and rows from
     * lastSize onwards are reported as 2 new items.
     */
    fun addUserAlertList(userAlertList: ArrayList<UserAlert>) {
        val lastSize = ObjectHelper.getSize(alertList)
        var currentSize = ObjectHelper.getSize(userAlertList)
        if(currentSize >= 0){
            var i = 0
            while (i != currentSize) {
                val userAlert = userAlertList[i]
                if (userAlert.isHeader) {
                    // drop headers that are already shown
                    for (userAlert1 in alertList) {
                        if (userAlert1.isHeader && userAlert1.headerText == userAlert.headerText) {
                            // This changes the caller's list, and entries after the removed header
                            // move down by one index.
                            userAlertList.remove(userAlert)
                            currentSize--
                        }
                    }
                }
                // Stops the scan when removals have shrunk the list to the current index, because
                // the while condition checks only for inequality.
                if (i == currentSize)
                    break
                i++
            }
        }
        alertList.addAll(userAlertList)
        notifyItemRangeInserted(lastSize, currentSize)

    }

    /**
     * Returns ids only for alerts that are both selected and unread, so selected entries that are
     * already read are left out.
     */
    fun getSelectedUserAlertIds(): ArrayList<String> {
        val selectedNotificationIds = ArrayList<String>()
        for (alert in alertList) {
            if (alert.isSelected && !alert.read)
                selectedNotificationIds.add(alert.id)
        }
        return selectedNotificationIds
    }

    /**
     * Counts every selected entry; markSelected never sets the flag on headers or read alerts.
     */
    fun getSelectedCount(): Int {
        return alertList.filter { it.isSelected }.size
    }

    /**
     * Counts unread alert rows only; header entries are left out even when their read flag is
     * false.
     */
    fun getUnreadCount(): Int {
        return alertList.filter { !it.isHeader }.filter { !it.read }.size
    }

    /**
     * Returns null for an empty list or when position is past the end; a negative position is not
     * checked here.
     */
    fun selectedAlert(position: Int): UserAlert? {
        return if (ObjectHelper.isEmpty(alertList) || alertList.size <= position) null else alertList[position]
    }

    /**
     * Toggles selection only for unread alert rows within range; headers, read alerts and
     * positions past the end are ignored, and only the toggled row is redrawn.
     */
    fun markSelected(position: Int) {
        if (position >= ObjectHelper.getSize(alertList))
            return
        val userAlert = alertList[position]
        if (userAlert.isHeader || userAlert.read)
            return
        userAlert.isSelected = !userAlert.isSelected
        notifyItemChanged(position)
    }

    /**
     * Marks selected entries read and clears their selection without notifying the adapter, so
     * visible rows keep their old look until they are rebound or the caller triggers a notify.
     */
    fun markSelectedRead() {
        for (alert in alertList) {
            if (alert.isSelected) {
                alert.read = true
                alert.isSelected = false
            }
        }
    }

    /**
     * Sets read on every entry, headers included, then redraws all rows so the unread background
     * and dot disappear.
     */
    fun markAllRead() {
        for (alert in alertList) {
            alert.read = true
        }
        notifyDataSetChanged()
    }

    /**
     * Redraws all rows only when notifyChange is true; by default only the flags change.
     */
    fun deselectAll(notifyChange: Boolean = false) {
        for (alert in alertList) {
            alert.isSelected = false
        }
        if (notifyChange)
            this.notifyDataSetChanged()
    }

    /**
     * Writes the flag directly, with no bounds check and no redraw.
     */
    fun updateSelection(isSelected: Boolean, position: Int) {
        alertList[position].isSelected = isSelected
    }

    open class AlertVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class HeaderVH(itemView: View) : AlertVH(itemView) {
        private val tvTitle: SCTextView = itemView.findViewById(R.id.tv_alert_header)

        /**
         * Shows the entry's header text in the theme's grey text colour.
         */
        fun setData(notification: UserAlert) {
            tvTitle.setText(notification.headerText)
            ColoriseUtil.coloriseText(tvTitle, appTheme.greyTextColor)
        }
    }

    inner class ItemVH(itemView: View) : AlertVH(itemView) {

        private val clRoot: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        private val cbSelection: CheckBox = itemView.findViewById(R.id.cb_selection)
        private val ivUserImage: ShapeableImageView = itemView.findViewById(R.id.iv_user_image)
        private val tvUserInitial: SCTextView = itemView.findViewById(R.id.tv_user_initial)
        private val tvAlertTitle: SCTextView = itemView.findViewById(R.id.tv_alert_title)
        private val viewDot: View = itemView.findViewById(R.id.view_dot)
        private val ivContent: RoundedCornerImageView = itemView.findViewById(R.id.iv_content)
        private val tvAlertMsg: SCTextView = itemView.findViewById(R.id.tv_alert_message)
        private val tvAlertTime: SCTextView = itemView.findViewById(R.id.tv_alert_time)
        private val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)

        /**
         * Binding order matters: the theme colours go first so that the read or unread background
         * that follows overrides the base tinting. Read alerts get the light background with no
         * dot, and unread ones get the tertiary-light background with a visible dot.
         */
        fun setData(userAlert: UserAlert) {
            setUiThemeColor()
            if (userAlert.read) {
                ColoriseUtil.coloriseBackgroundView(clRoot, appTheme.lightColor)
                viewDot.visibility = View.GONE
            } else {
                ColoriseUtil.coloriseBackgroundView(clRoot, appTheme.tertiaryLightColor)
                viewDot.visibility = View.VISIBLE
            }
            setProfileIcon(
                userAlert.title,
                userAlert.imageUrl,
                userAlert.themeIcon
            )
            // The title row is hidden only when both title and subtitle are empty. With a
            // subtitle, the title_alert format combines the two, replacing the plain title set
            // just before.
            if (ObjectHelper.isEmpty(userAlert.title) && ObjectHelper.isEmpty(userAlert.subtitle)) {
                tvAlertTitle.visibility = View.GONE
            } else {
                tvAlertTitle.visibility = View.VISIBLE
                tvAlertTitle.text = userAlert.title
                if (!ObjectHelper.isEmpty(userAlert.subtitle))
                    tvAlertTitle.text =
                        context.resources.getString(
                            R.string.title_alert,
                            userAlert.title, userAlert.subtitle
                        )
            }

            // set content
            if (ObjectHelper.isEmpty(userAlert.contentThumbnail)) {
                if (fileUtils.isValidMimeType(userAlert.mimeType)) {
                    fileUtils.setDocumentIcon(ivContent, userAlert.mimeType)
                    ivContent.visibility = View.VISIBLE
                    ivPlay.visibility = View.GONE
                } else {
                    ivContent.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                }
            } else {
                GlideUtils.loadImage(userAlert.contentThumbnail, ivContent)
                if (userAlert.mimeType.contains("video"))
                    ivPlay.visibility = View.VISIBLE
                else
                    ivPlay.visibility = View.GONE
                ivContent.visibility = View.VISIBLE
            }


            val feedPostObject: String = userAlert.`object`
            val feedPostAction: String = userAlert.action

            // Alerts without a template id get message_alert filled with the HTML-decoded action
            // and object and trimmed. Templated alerts use the translated string for templateId
            // and templateData.
            if (ObjectHelper.isEmpty(userAlert.templateId)) {
                tvAlertMsg.text = feedUtils
                    .getSpannablePostText(
                        context.resources.getString(
                            R.string.message_alert,
                            stringUtils.decodeHTMLCodes(
                                feedPostAction
                            ),
                            stringUtils.decodeHTMLCodes(
                                feedPostObject
                            )
                        )
                            .trim())
            } else {
                var feedText: String? = stringUtils.getTranslatedString(userAlert.templateId, userAlert.templateData)
                // An empty translation falls back to the raw template, replacing each "{key}" with
                // its value. For example, "{user} liked your post" with user mapped to "A" becomes
                // "A liked your post".
                if(ObjectHelper.isEmpty(feedText)){
                    // fill the raw template's placeholders when no translation exists
                    feedText = userAlert.template
                    for (template in userAlert.templateData){
                        feedText = feedText?.replace("{${template.key}}", template.value)
                    }
                }
                tvAlertMsg.text = feedUtils
                    .getSpannablePostText(feedText)
            }

            // modifiedAt must be non-null for every alert row, because the !! throws during
            // binding otherwise.
            tvAlertTime.text =
                dateTimeUtils.getTimeDiffText(userAlert.modifiedAt!!.time)
            cbSelection.isChecked = userAlert.isSelected
            // The checkbox shows only while selection mode is on and the alert is unread, which
            // matches the rows markSelected accepts.
            setSelectionUi(selectionEnabled && !userAlert.read)
            // This listener keeps the entry's flag in step with the checkbox, but onBindViewHolder
            // then calls setSelectionListener, which replaces it on the same checkbox.
            cbSelection.setOnCheckedChangeListener { _, isChecked ->
                userAlert.isSelected = isChecked
            }
        }

        /**
         * A theme icon takes priority over the user image. With no theme icon and no image URL,
         * the placeholder drawable is shown with the title's first letter. Otherwise the URL is
         * loaded through setImage, and the initial is hidden until that load fails.
         */
        private fun setProfileIcon(title: String?, imageUrl: String?, themeIcon: String?) {

            if(!ObjectHelper.isEmpty(themeIcon)) {
                ivUserImage.setBackgroundResource(R.drawable.circle_background)
                ColoriseUtil.coloriseBackgroundView(ivUserImage, appTheme.secondaryColor)
                GlideUtils.loadImage(themeIcon, ivUserImage)
                ColoriseUtil.coloriseShapeDrawable(
                    ivUserImage,
                    appTheme.secondaryColor,
                    appTheme.secondaryColor,
                    Color.TRANSPARENT
                )
                ivUserImage.setColorFilter(appTheme.primaryDarkColor)
                tvUserInitial.visibility = View.GONE
                // The rounded corner and circular background are set on every bind of this branch
                // because holders are reused from the other branches, which clear or replace them.
                displayUtils.addRoundedCorner(ivUserImage, R.dimen.dimen_20)
            }
            else if (ObjectHelper.isEmpty(imageUrl)) {
                tvUserInitial.visibility = View.VISIBLE
                tvUserInitial.text = title?.firstLetterOnly()

                ivUserImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.group_placeholder
                    )
                )
                ColoriseUtil.coloriseText(tvUserInitial, appTheme.primaryDarkColor)
                ivUserImage.visibility = View.VISIBLE
                ivUserImage.background = null
                ivUserImage.setColorFilter(appTheme.secondaryColor)
            }
            else {
                ivUserImage.setColorFilter(appTheme.secondaryColor)
                setImage(imageUrl, title)
                ivUserImage.visibility = View.VISIBLE
                tvUserInitial.visibility = View.GONE
                tvUserInitial.text = ""
            }
        }

        @ExcludeGenerated
        private fun setImage(imageUrl: String?, title: String?) {
            GlideUtils.loadImage(
                imageUrl,
                object : GlideListener<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On success the tint left by setProfileIcon is removed so the photo shows
                        // in its own colours, and a circular, outlined background is applied.
                        ivUserImage.clearColorFilter()
                        ivUserImage.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.circle_bg
                        )
                        ColoriseUtil.coloriseShapeDrawable(
                            ivUserImage,
                            appTheme.lightColor,
                            appTheme.primaryDarkColor,
                            Color.TRANSPARENT
                        )
                        tvUserInitial.visibility = View.GONE
                        displayUtils.addRoundedCorner(ivUserImage, R.dimen.dimen_20)
                        return super.onResourceReady(
                            resource, model,
                            target, dataSource, isFirstResource
                        )
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the initial is filled and tinted only for a non-empty title,
                        // but the initial view is made visible in either case.
                        if (!ObjectHelper.isEmpty(title)) {
                            title?.let { tvUserInitial.text = it.firstLetterOnly() }
                            ColoriseUtil.coloriseText(
                                tvUserInitial, appTheme.primaryDarkColor
                            )
                            ivUserImage.setColorFilter(appTheme.secondaryColor)
                        }
                        tvUserInitial.visibility = View.VISIBLE
                        return true
                    }
                }, ivUserImage
            )
        }

        /**
         * Replaces the checkbox listener with one that reports bindingAdapterPosition when the
         * click happens, so a row that has moved since binding reports its current position.
         */
        fun setSelectionListener(selectionListener: OnSelectionListener?) {
            cbSelection.setOnCheckedChangeListener { _, isChecked ->
                selectionListener?.selected(
                    isChecked,
                    bindingAdapterPosition
                )
            }
        }

        /**
         * GONE rather than INVISIBLE, so the row's layout closes the checkbox's space when
         * selection is off.
         */
        private fun setSelectionUi(isActive: Boolean) {
            if (isActive) {
                cbSelection.visibility = View.VISIBLE
            } else {
                cbSelection.visibility = View.GONE
            }
        }

        /**
         * Reapplies every theme colour on each bind, because recycled holders keep whatever
         * styling their previous entry set.
         */
        private fun setUiThemeColor() {
            ColoriseUtil.coloriseText(tvUserInitial, appTheme.primaryDarkColor)
            ColoriseUtil.coloriseImageView(ivUserImage, appTheme.secondaryColor)
            ColoriseUtil.coloriseText(tvAlertTitle, appTheme.darkTextColor)
            ColoriseUtil.coloriseText(tvAlertMsg, appTheme.darkTextColor)
            ColoriseUtil.coloriseText(tvAlertTime, appTheme.lightGreyTextColor)
            ColoriseUtil.coloriseViewBackground(viewDot, appTheme.accentColor)
            ColoriseUtil.setCheckBoxTint(cbSelection, appTheme.primaryDarkColor)
            tvAlertMsg.setLinkTextColor(appTheme.primaryDarkColor)
        }
    }

    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertVH {
        val holder: AlertVH
        if (viewType == TYPE_ITEM) {
            holder = ItemVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_alert, parent, false)
            )
        } else {
            holder = HeaderVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_alert_header, parent, false)
            )
        }
        return holder
    }

    /**
     * Positions greater than the list size return without binding. A header holder gets only the
     * entry's data, while an item holder also gets the current selectionListener.
     */
    override fun onBindViewHolder(holder: AlertVH, position: Int) {
        if (ObjectHelper.getSize(alertList) < position) {
            return
        }
        if (holder is HeaderVH) {
            holder.setData(alertList[position])
        }
        else if (holder is ItemVH) {
            holder.setData(alertList[position])
            holder.setSelectionListener(selectionListener)

        }
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(alertList)
    }

    /**
     * Reads the entry's isHeader flag, so the position must be within alertList, whose size
     * getItemCount reports.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!alertList[position].isHeader) {
            TYPE_ITEM
        }
        else {
            TYPE_HEADER
        }
    }
}
