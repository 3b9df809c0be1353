/*
 * Draws one punch in the bottom sheet: date, an info line built from punch type, job name and
 * geofence method, the known place, comment and exception counts, and the user name with an icon
 * and an accessibility description. Strings and drawables are resolved by resource name through
 * BaseLayout helpers. setData can be called again to rebind the view, and each call replaces every
 * text, visibility and the click listener.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.js.GeofenceMethod
import com.pelviza.dimensions.enterprise.mapping.presentation.views.BaseLayout
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.OnBottomSheetItemClickedListener
import com.pelviza.dimensions.enterprise.mapping.utils.toDp

open class BottomSheetListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLayout(context, BOTTOM_SHEET_ITEM_VIEW_LAYOUT, attrs, defStyleAttr) {

    companion object {
        private const val BOTTOM_SHEET_ITEM_VIEW_LAYOUT = "punchmap_bottom_sheet_item"
        private const val LIST_ITEM_SELECTED_LAYOUT = "punchmap_background_bottom_sheet_selected"
        private const val DATE_TEXT_VIEW = "date_text_view"
        private const val PUNCH_COUNT_COMMENTS = "punch_count_comments"
        private const val PUNCH_COUNT_EXCEPTIONS = "punch_count_exceptions"
        private const val PUNCH_KNOWN_PLACE = "punch_known_place"
        private const val PUNCH_INFO = "punch_info"
        private const val PUNCH_NAME_TEXT_VIEW = "name_text_view"
        const val ICON_PUNCH_IN = "punchmap_icon_in_punch"
        const val ICON_PUNCH_OUT = "punchmap_icon_out_punch"
        const val ICON_PUNCH_TRANSFER = "punchmap_icon_transfer_punch"
        const val STRING_COMMENTS = "mapping_bottom_sheet_comments"
        const val STRING_EXCEPTIONS = "mapping_bottom_sheet_exceptions"
        const val STRING_ACCESSIBILITY_PUNCH_IN = "mapping_in_punch_accessibility"
        const val STRING_ACCESSIBILITY_PUNCH_OUT = "mapping_out_punch_accessibility"
        const val STRING_ACCESSIBILITY_PUNCH_TRANSFER =
            "mapping_in_punch_with_transfer_accessibility"
        const val STRING_WIFI = "mapping_geofence_method_wifi"
        const val STRING_GPS = "mapping_geofence_method_gps"
        const val STRING_PUNCH_IN = "mapping_in_punch"
        const val STRING_PUNCH_OUT = "mapping_out_punch"
        const val STRING_PUNCH_TRANSFER = "mapping_in_punch_with_transfer"
        const val STRING_PUNCH_INFO_WITH_JOB_NAME_AND_GEOFENCE =
            "mapping_punch_info_with_job_name_and_geofence_method"
        const val STRING_PUNCH_INFO_WITH_GEOFENCE = "mapping_punch_info_with_geofence_method"
        const val STRING_PUNCH_INFO_WITH_JOB_NAME = "mapping_punch_info_with_job_name"

    }

    open val dateTv: AppCompatTextView by bindView(DATE_TEXT_VIEW)
    open val punchInfoTv: AppCompatTextView by bindView(PUNCH_INFO)
    open val punchKnownPlaceTv: AppCompatTextView by bindView(PUNCH_KNOWN_PLACE)
    open val punchCommentCountTv: AppCompatTextView by bindView(PUNCH_COUNT_COMMENTS)
    open val punchExceptionCountTv: AppCompatTextView by bindView(PUNCH_COUNT_EXCEPTIONS)
    open val punchNameTv: AppCompatTextView by bindView(PUNCH_NAME_TEXT_VIEW)

    /**
     * Lays the item out as a vertical, full-width, wrap-content row with equal padding on all
     * sides.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        setPaddings(context)
    }

    private fun setPaddings(context: Context) {
        // 12 is converted through toDp, and the result is truncated to whole pixels.
        val padding = 12f.toDp(context).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setData(
        data: PunchMarkerItem,
        bottomSheetClickListener: OnBottomSheetItemClickedListener?
    ) {
        dateTv.text = data.dateTime

        val punchTypeString = getPunchTypeString(data)
        val punchInfoString =
            getPunchInfoString(
                punchTypeString,
                data.jobName,
                getGeofenceMethodString(data.geofenceMethod)
            )
        punchInfoTv.text = punchInfoString

        punchKnownPlaceTv.text = data.knownPlaceName
        // Counts are formatted even when the view is then hidden by hasComments or hasExceptions.
        punchCommentCountTv.text = getString(STRING_COMMENTS, data.commentsCount)
        punchExceptionCountTv.text = getString(STRING_EXCEPTIONS, data.exceptionsCount)

        // The info line becomes blank only when both the job name and the geofence method are
        // empty, so only that case hides it.
        punchInfoTv.visibility = if (punchInfoString.isNotBlank()) VISIBLE else GONE
        punchKnownPlaceTv.visibility = if (data.knownPlaceName.isNullOrBlank()) GONE else VISIBLE
        punchCommentCountTv.visibility = if (data.hasComments) VISIBLE else GONE
        punchExceptionCountTv.visibility = if (data.hasExceptions) VISIBLE else GONE
        punchNameTv.text = data.userName

        // The transfer check comes first, so a transfer punch gets the transfer icon whatever its
        // punchType is; IN gives the in icon, and every other type falls through to out.
        val (punchIcon, punchAccessibility) = when {
            data.isTransfer() -> Pair(ICON_PUNCH_TRANSFER, STRING_ACCESSIBILITY_PUNCH_TRANSFER)
            data.punchType == PunchMarkerItem.PunchType.IN -> Pair(
                ICON_PUNCH_IN,
                STRING_ACCESSIBILITY_PUNCH_IN
            )
            else -> Pair(ICON_PUNCH_OUT, STRING_ACCESSIBILITY_PUNCH_OUT)
        }

        // The icon goes on the start side, which is the right side in right-to-left layouts; the
        // zeros leave top, end and bottom empty.
        punchNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
            getDrawableResource(punchIcon),
            0,
            0,
            0
        )
        // A null user name is formatted as an empty string rather than as "null".
        punchNameTv.contentDescription = getString(punchAccessibility, data.userName ?: "")

        // The listener is replaced on each bind; when it is null, a click is consumed but does
        // nothing.
        setOnClickListener { bottomSheetClickListener?.onClick(data) }
    }

    /**
     * A null method maps to an empty string, which getPunchInfoString reads as "no geofence
     * method".
     */
    private fun getGeofenceMethodString(geofenceMethod: GeofenceMethod?) =
        when (geofenceMethod) {
            null -> ""
            GeofenceMethod.GPS -> getString(STRING_GPS)
            GeofenceMethod.WIFI -> getString(STRING_WIFI)
        }

    /**
     * Uses the same priority as the icon choice in setData (transfer, then IN, then out), so the
     * text and the icon always agree.
     */
    private fun getPunchTypeString(punch: PunchMarkerItem) =
        when {
            punch.isTransfer() -> getString(STRING_PUNCH_TRANSFER)
            punch.punchType == PunchMarkerItem.PunchType.IN -> getString(STRING_PUNCH_IN)
            else -> getString(STRING_PUNCH_OUT)
        }

    /**
     * Four cases: both parts empty gives "". Job name "" with a GPS method formats the geofence
     * template with two arguments. Job "Nurse" with no method formats the job template. Both
     * present fill the three-argument template. isEmpty is used rather than isBlank, so a job name
     * made only of spaces counts as present.
     */
    private fun getPunchInfoString(
        punchType: String,
        jobName: String,
        geofenceMethod: String
    ): String {
        return when {
            jobName.isEmpty() && geofenceMethod.isEmpty() -> ""
            jobName.isEmpty() ->
                getString(
                    STRING_PUNCH_INFO_WITH_GEOFENCE,
                    punchType,
                    geofenceMethod
                )
            geofenceMethod.isEmpty() ->
                getString(
                    STRING_PUNCH_INFO_WITH_JOB_NAME,
                    punchType,
                    jobName
                )
            else ->
                getString(
                    STRING_PUNCH_INFO_WITH_JOB_NAME_AND_GEOFENCE,
                    punchType,
                    jobName,
                    geofenceMethod
                )
        }
    }
}
