/*
 * Rebuilds its rows from scratch on each setData. The period comes first if there is one, then
 * counts of in punches, out punches, transfer punches and known places. Every row is a padded
 * TextView with an optional start icon.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.views.legend

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData
import com.pelviza.dimensions.enterprise.mapping.utils.getDrawableResId
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId
import com.pelviza.dimensions.enterprise.mapping.utils.toDp

/**
 * The map legend: the period shown, then one row per marker kind with its icon and how many of it
 * the (filtered) data holds.
 */
class LegendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setData(data: LocationData) {
        // Clears the old rows, so repeated calls replace the legend and don't add to it.
        removeAllViews()
        // Only when a period is set; the icon 0 means this row has no icon.
        data.selectedPeriod?.let { addRow(it, 0) }

        val inPunches = data.punches.flatMap { it.inPunches }
        // A transfer is an in punch with a transfer, as on the markers
        val transfers = inPunches.count { !it.transfer.isNullOrBlank() }
        val outPunches = data.punches.sumOf { it.outPunches.size }

        // Transfers are taken out of the in count, so each in punch falls in exactly one row. For
        // example, 5 in punches of which 2 have a transfer give 3 in and 2 transfers.
        addRow(STRING_IN_PUNCHES, ICON_IN_PUNCH, inPunches.size - transfers)
        addRow(STRING_OUT_PUNCHES, ICON_OUT_PUNCH, outPunches)
        addRow(STRING_TRANSFER_PUNCHES, ICON_TRANSFER_PUNCH, transfers)
        addRow(STRING_KNOWN_PLACES, ICON_KNOWN_PLACE, data.knownPlaces.size)
    }

    /**
     * The count is the format argument of the named string, so that string needs a placeholder for
     * it.
     */
    private fun addRow(stringName: String, iconName: String, count: Int) =
        addRow(context.getString(context.getStringId(stringName), count), context.getDrawableResId(iconName))

    private fun addRow(text: String, icon: Int) {
        // The 24 is converted by toDp and truncated to whole pixels. It serves both as the padding
        // and as the gap between icon and text.
        val padding = PADDING.toDp(context).toInt()
        addView(TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = padding
            setPadding(padding, padding, padding, padding)
            // Relative drawables put the icon at the start side, which is the right side in
            // right-to-left layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        })
    }

    companion object {
        private const val PADDING = 24f
        private const val ICON_IN_PUNCH = "punchmap_icon_in_punch"
        private const val ICON_OUT_PUNCH = "punchmap_icon_out_punch"
        private const val ICON_TRANSFER_PUNCH = "punchmap_icon_transfer_punch"
        private const val ICON_KNOWN_PLACE = "punchmap_icon_known_place"
        private const val STRING_IN_PUNCHES = "mapping_in_punches_accessibility"
        private const val STRING_OUT_PUNCHES = "mapping_out_punches_accessibility"
        private const val STRING_TRANSFER_PUNCHES = "mapping_in_punches_with_transfer_accessibility"
        private const val STRING_KNOWN_PLACES = "mapping_known_places_accessibility"
    }
}
