/*
 * Source-retained annotation that groups the feed template names as string constants. Each value
 * is spelled exactly like its constant name in upper case. With no target list, the annotation can
 * mark any usual declaration and only documents which strings are expected.
 */
package com.garrivik.milestone.home.feedslist.annotations

import com.garrivik.milestone.utils.ExcludeGenerated
import kotlin.annotation.AnnotationRetention

@ExcludeGenerated
@Retention(AnnotationRetention.SOURCE)
annotation class FeedTemplates {
    companion object {
        const val GENERIC = "GENERIC"
        const val ANNOUNCEMENT = "ANNOUNCEMENT"
        const val NEWS = "NEWS"
        const val APPROVAL = "APPROVAL"
        const val BADGE = "BADGE"
        const val EVENT = "EVENT"
        const val FEED_TYPE_LINK = "FEED_TYPE_LINK"
        const val CARD = "CARD"
        const val PROMOTED_POST = "PROMOTED_POST"

    }
}
