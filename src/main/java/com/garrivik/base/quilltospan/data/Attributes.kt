/*
 * Formatting values for one run of text, plus integer codes for content and block kinds and string
 * names for list styles. The whole object is Serializable, so it can travel inside the
 * Serializable ContentInfo and LineBlock. The nested IntDef annotations let lint check that only
 * the listed codes are passed where a Type is expected.
 */
package com.garrivik.base.quilltospan.data

import androidx.annotation.IntDef
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class Attributes : Serializable {
    var bold = false
    var italic = false
    var underline = false
    var strike = false
    var color: String? = null
    var background: String? = null
    var list: String? = null
    var indent = 0
    var link: String? = null
    var header = 0
    var blockquote = false

    object Content {
        const val PARAGRAPH = 0
        const val BLOCKQUOTE = 1
        const val LIST_ORDERED = 2
        const val LIST_BULLET = 3
        const val H1 = 4
        const val H2 = 5
        const val H3 = 6
        const val H4 = 7
        const val H5 = 8
        const val H6 = 9

        /**
         * With SOURCE retention this check exists only at lint time; at runtime any Int is
         * accepted.
         */
        @IntDef(
            PARAGRAPH,
            BLOCKQUOTE,
            LIST_ORDERED,
            LIST_BULLET,
            H1,
            H2,
            H3,
            H4,
            H5,
            H6
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class Type

        /**
         * TYPE_NONE is -1, so it stays apart from the two real kinds, 0 and 1.
         */
        object Meta {
            const val TYPE_NONE = -1
            const val TYPE_URL = 0
            const val TYPE_MENTION = 1
        }
    }

    /**
     * Block repeats Content's numbers one for one, so PARAGRAPH is 0 in both and H6 is 9 in both.
     */
    object Block {
        const val PARAGRAPH = 0
        const val BLOCKQUOTE = 1
        const val LIST_ORDERED = 2
        const val LIST_BULLET = 3
        const val H1 = 4
        const val H2 = 5
        const val H3 = 6
        const val H4 = 7
        const val H5 = 8
        const val H6 = 9

        @IntDef(PARAGRAPH, BLOCKQUOTE, LIST_ORDERED, LIST_BULLET, H1, H2, H3, H4, H5, H6
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class Type
    }

    /**
     * Unlike the integer codes above, these list styles are plain strings.
     */
    object Style {
        const val LIST_ORDERED = "ordered"
        const val LIST_BULLET = "bullet"
    }
}
