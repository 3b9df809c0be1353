/*
 * Shows access options as rows, each with a round select marker, a title, a description and a
 * default checkbox area that is shown on at most the open row. Each bind paints both markers from
 * the item's selected and defaultSelected flags using theme colours. It then forwards taps on the
 * row and on the default area through OnItemClickListener, with the position and holder. The
 * adapter keeps no selection state of its own, so the caller either changes the AccessOption items
 * and rebinds or repaints through the holder it is given.
 */
package com.garrivik.milestone.home.groups.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.home.groups.models.AccessOption
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * [AccessSelectionAdapter] binds data of create group -> privacy selection options with prefilled
 * selection if available, and contains interfaces to notify the calling class on access changes
 */
class AccessSelectionAdapter(
    private val mAccessOptions: List<AccessOption>?,
    val isFeedGroup: Boolean,
    val displayUtil: DisplayUtils,
    val appTheme: AppTheme,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<AccessSelectionAdapter.AccessSelectionVH>() {

    //Listener for passing on the single access option change to the parent class
    interface OnItemClickListener {
        /**
         * Called for a tap anywhere on the row's main layout, with the position captured when the
         * row was last bound.
         */
        fun onSelectedClick(position: Int, holder: AccessSelectionVH)
        /**
         * Called only for taps on the default area, which is visible just on the open row of a
         * feed group.
         */
        fun onDefaultClick(position: Int, holder: AccessSelectionVH)
    }

    interface OnAccessOptionChangeListener {
        fun onAccessChanged()
    }

    override fun onCreateViewHolder(
        container: ViewGroup,
        viewType: Int
    ): AccessSelectionVH {
        return AccessSelectionVH(
            LayoutInflater.from(container.context)
                .inflate(R.layout.item_access_selection, container, false)
        )
    }

    override fun onBindViewHolder(
        holder: AccessSelectionVH,
        position: Int
    ) {
        // The list is asserted non-null here, so binding relies on the list being present whenever
        // rows are bound.
        val item = mAccessOptions!![position]
        holder.tvAccessTxt.text = item.text
        holder.tvAccessDescription.text = item.description
        holder.tvAccessTxt.setTextColor(appTheme.darkTextColor)

        // The default area appears only on the row whose title equals the localised open string,
        // and only for a feed group; the match is on display text, not on an id.
        if (item.text == holder.defaultParentLayout.context.getString(R.string.open) && isFeedGroup) {
            holder.defaultParentLayout.visibility = View.VISIBLE
        } else {
            holder.defaultParentLayout.visibility = View.GONE
        }
        // INVISIBLE rather than GONE hides the last row's divider but keeps its space in the
        // layout.
        if (position == mAccessOptions.size - 1) {
            holder.bottomBorderLine.visibility = View.INVISIBLE
        } else
            holder.bottomBorderLine.visibility = View.VISIBLE
        // TODO: revisit selected color
        val bgShape =
            holder.radioBtn.background as GradientDrawable
        // The background drawable may share state with other views inflated from the same
        // resource, so mutating first keeps these colour changes on this row only.
        bgShape.mutate()
        // When selected, the marker is filled and outlined in the primary colour; otherwise it
        // gets a white fill with a 1dp grey outline. Both branches set every property because
        // holders are recycled.
        if (item.selected) {
            bgShape.setColor(appTheme.primaryColor)
            bgShape.setStroke(
                displayUtil.convertDpToPixel(1f)
                    .toInt(), appTheme.primaryColor
            )
        } else {
            bgShape.setColor(appTheme.whiteTextColor)
            bgShape.setStroke(
                displayUtil.convertDpToPixel(1f).toInt(),
                Color.parseColor("#979797")
            )
        }
        holder.radioBtn.background = bgShape

        val defBgShape =
            holder.defaultCbBtn.background as GradientDrawable
        defBgShape.mutate()
        // The default checkbox follows defaultSelected with the same two styles as the select
        // marker.
        if (item.defaultSelected) {
            defBgShape.setColor(appTheme.primaryColor)
            defBgShape.setStroke(
                displayUtil.convertDpToPixel(1f)
                    .toInt(), appTheme.primaryColor
            )
        } else {
            defBgShape.setColor(appTheme.whiteTextColor)
            defBgShape.setStroke(
                displayUtil.convertDpToPixel(1f).toInt(),
                Color.parseColor("#979797")
            )
        }
        // The default area's text is brightened or dimmed by whether the row itself is selected,
        // independently of defaultSelected.
        enableDefaultLayout(item.selected, holder)
        holder.defaultCbBtn.background = defBgShape
        // Listeners are reattached on every bind so that the captured position matches the item
        // this holder now shows.
        holder.parentLayout.setOnClickListener {
            onItemClickListener.onSelectedClick(
                position,
                holder
            )
        }
        holder.defaultParentLayout.setOnClickListener {
            onItemClickListener.onDefaultClick(
                position,
                holder
            )
        }
    }

    /**
     * Changes text colours only: grey when enable is true, light grey otherwise. Taps on the
     * default area still reach the listener either way. Callers can pass a holder to update a row
     * without rebinding it.
     */
    fun enableDefaultLayout(
        enable: Boolean,
        holder: AccessSelectionVH
    ) {
        if (enable) {
            ColoriseUtil.coloriseText(
                holder.tvDefaultAccessDescription,
                appTheme.greyTextColor
            )
            ColoriseUtil.coloriseText(
                holder.tvDefaultAccessTxt,
                appTheme.greyTextColor
            )
        } else {
            ColoriseUtil.coloriseText(
                holder.tvDefaultAccessDescription,
                appTheme.lightGreyTextColor
            )
            ColoriseUtil.coloriseText(
                holder.tvDefaultAccessTxt,
                appTheme.lightGreyTextColor
            )
        }
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(mAccessOptions)
    }

    inner class AccessSelectionVH(view: View) :
        RecyclerView.ViewHolder(view) {
        val parentLayout: ConstraintLayout
        val tvAccessTxt: SCTextView
        val tvAccessDescription: SCTextView
        val radioBtn: View
        val defaultCbBtn: View
        val tvDefaultAccessTxt: SCTextView
        val tvDefaultAccessDescription: SCTextView
        val bottomBorderLine: View
        val defaultParentLayout: ConstraintLayout

        /**
         * Views are looked up once per holder, so repeated binds reuse them.
         */
        init {
            parentLayout = view.findViewById(R.id.selection_layout)
            tvAccessTxt = view.findViewById(R.id.access_text)
            tvAccessDescription = view.findViewById(R.id.access_description)
            radioBtn = view.findViewById(R.id.radio_btn)
            tvDefaultAccessTxt = view.findViewById(R.id.default_access_text)
            tvDefaultAccessDescription = view.findViewById(R.id.default_access_description)
            defaultCbBtn = view.findViewById(R.id.default_cb_btn)
            bottomBorderLine = view.findViewById(R.id.bottom_border_line)
            defaultParentLayout = view.findViewById(R.id.default_layout)
        }
    }

}
