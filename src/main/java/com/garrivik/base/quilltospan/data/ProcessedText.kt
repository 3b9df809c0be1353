/*
 * Bundles the parsed blocks with the finished spannable so both can be passed through a Parcel.
 * SpannableStringBuilder is not Parcelable, so @TypeParceler sends it through SpannableParceler.
 */
package com.garrivik.base.quilltospan.data

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@ExcludeGenerated
@Parcelize
@TypeParceler<SpannableStringBuilder, SpannableParceler>()
data class ProcessedText(
    val blockList: ArrayList<TextBlock>,
    val spannable: SpannableStringBuilder
) : Parcelable

/**
 * Parcels the text with its parcelable spans (styles, colours); the clickable spans are left out.
 */
object SpannableParceler : Parceler<SpannableStringBuilder> {
    /**
     * Reads back the CharSequence written by TextUtils.writeToParcel and wraps it in a new
     * builder. The read must mirror write, so it consumes the same parcel data.
     */
    override fun create(parcel: Parcel): SpannableStringBuilder =
        SpannableStringBuilder(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))

    override fun SpannableStringBuilder.write(parcel: Parcel, flags: Int) {
        TextUtils.writeToParcel(this, parcel, flags)
    }
}
