/*
 * Source-retained annotation that lists the post listing kinds as strings and may mark functions,
 * properties, parameters and types that carry one of them.
 */
package com.garrivik.milestone.home.feedslist.annotations

import com.garrivik.milestone.utils.ExcludeGenerated
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@ExcludeGenerated
@Retention(AnnotationRetention.SOURCE)
@Target(allowedTargets = [AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE])
annotation class PostListingType {
    companion object {
        /**
         * NONE is a kind of its own, separate from ACTIVITY and GROUPS.
         */
        const val NONE = "NONE"
        const val ACTIVITY = "ACTIVITY"
        const val GROUPS = "GROUPS"
    }
}
