/*
 * Source-retained annotation that may only mark property setters and lists the feed type strings
 * such a setter accepts.
 */
package com.garrivik.milestone.home.feedslist.annotations

import com.garrivik.milestone.utils.ExcludeGenerated
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@ExcludeGenerated
@Retention(AnnotationRetention.SOURCE)
@Target(allowedTargets = [AnnotationTarget.PROPERTY_SETTER])
annotation class FeedTypes {
    companion object {
        /**
         * The constant is named STANDARD but its value is "NORMAL", so matching text must be
         * "NORMAL".
         */
        const val STANDARD = "NORMAL"
        const val SPONSORED = "SPONSORED"
        const val POST = "POST"
        const val LINK = "LINK"
    }
}
