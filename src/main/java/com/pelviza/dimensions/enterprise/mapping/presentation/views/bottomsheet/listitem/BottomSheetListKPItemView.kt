/*
 * Builds one row of a bottom-sheet list for a known-place marker. The init block lays the row out
 * as a full-width horizontal strip with equal padding on all sides. The two text views are looked
 * up by resource name through bindView. setData fills both texts and makes a click anywhere on the
 * row report the marker, and calling it again replaces the texts and the click handler.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem
import com.pelviza.dimensions.enterprise.mapping.presentation.views.BaseLayout
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.OnBottomSheetItemClickedListener
import com.pelviza.dimensions.enterprise.mapping.utils.toDp

class BottomSheetListKPItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseLayout(context, BOTTOM_SHEET_KP_ITEM_VIEW_LAYOUT, attributeSet, defStyleAttr) {

    /**
     * The lookup happens when the property is first read, not when the view is constructed.
     */
    val kpNameTv: AppCompatTextView by bindView(KP_NAME_TV)
    val kpTypeTv: AppCompatTextView by bindView(KP_TYPE_TV)

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
        // 12 is divided by the screen density and the result is truncated, so at density 2.0 each
        // side gets 6.
        val padding = 12f.toDp(context).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setData(
        data: KnownPlaceMarkerItem,
        bottomSheetClickListener: OnBottomSheetItemClickedListener?
    ) {
        // If geofenceMethods is null, the type text is set to null and shows as empty; methods A
        // and B show as "A,B" with no space.
        kpNameTv.text = data.name
        // Geofence methods are shown as a comma-separated list
        kpTypeTv.text =
            data.geofenceMethods?.joinToString(
                separator = ",",
                transform = { it.toString() }
            )
        // A null listener makes the click do nothing.
        setOnClickListener {
            bottomSheetClickListener?.onClick(data)
        }
    }

    companion object {
        private const val BOTTOM_SHEET_KP_ITEM_VIEW_LAYOUT = "punchmap_bottom_sheet_kp_item"
        private const val BOTTOM_SHEET_ITEM_VIEW_LAYOUT = "punchmap_bottom_sheet_item"
        private const val KP_NAME_TV = "kp_name_tv"
        private const val KP_TYPE_TV = "kp_type_tv"
    }
}
