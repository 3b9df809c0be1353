/*
 * Source-retained annotation that may mark only types and lists integer ids for the row layouts of
 * a post list. Real layouts run without gaps from 0 to 20, and -1 is kept apart as an "unset"
 * marker.
 */
package com.garrivik.milestone.home.feedslist.annotations

import com.garrivik.milestone.utils.ExcludeGenerated
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@ExcludeGenerated
@Retention(AnnotationRetention.SOURCE)
@Target(allowedTargets = [AnnotationTarget.TYPE])
annotation class PostViewTypes {
    companion object {
        /**
         * At -1 this sits below every real layout id, so it can never equal one of them.
         */
        const val NONE = -1
        const val STANDARD_VIEW = 0
        const val LINK_VIEW = 1
        const val SPONSORED_VIEW = 2
        const val SPONSORED_NEWS_VIEW = 3
        const val SPONSORED_RECOGNITION_VIEW = 4
        const val SPONSORED_EVENT_ANNOUNCEMENT_VIEW = 5
        const val BOT_VIEW = 6
        const val USER_RESPONSE_VIEW = 7
        const val BOT_HORIZONTAL_VIEW = 8
        const val PROMOTED_POST_VIEW = 9
        const val SPOT_IMAGE_HEADER_VIEW = 10
        const val SPOT_BOT_HEADER_VIEW = 11
        const val SPOT_PROGRESS_LOADER_VIEW = 12
        const val SPOT_FEEDS_EMPTY_VIEW = 13
        const val SPOT_NO_INTERNET_VIEW = 14
        const val VIDEO_POST_VIEW = 15
        const val FILE_POST_VIEW = 16
        const val BOT_TYPING_VIEW = 17
        const val APPROVAL_POST_VIEW = 18
        const val UPDATE_APP_VIEW = 19
        /**
         * This is the highest id at 20. A new layout needs an unused number, such as 21, because
         * two layouts sharing an id could not be told apart by the int alone.
         */
        const val PIN_FEED_CONTAINER_VIEW = 20

    }
}
