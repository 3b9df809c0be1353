/*
 * Groups lines under one block type code, and is Parcelable so it can travel inside ProcessedText.
 */
package com.garrivik.base.quilltospan.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class TextBlock(
    @Attributes.Block.Type
    var blockType: Int = 0,
    var lineList: ArrayList<LineBlock> = arrayListOf()
) : Parcelable
