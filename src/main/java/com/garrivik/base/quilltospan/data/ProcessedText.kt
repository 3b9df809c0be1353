package com.garrivik.base.quilltospan.data

import android.os.Parcelable
import android.text.SpannableStringBuilder
import com.garrivik.milestone.utils.ExcludeGenerated
import kotlinx.parcelize.Parcelize

/**
 * As a data class, equality and hashCode cover both the blocks and the spannable.
 */
@ExcludeGenerated
@Parcelize
data class ProcessedText(
    val blockList: ArrayList<TextBlock>,
    val spannable: SpannableStringBuilder
) : Parcelable
