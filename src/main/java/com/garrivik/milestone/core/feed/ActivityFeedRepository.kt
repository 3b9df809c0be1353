/*
 * Supplies one shared repository whose post classification all comes from BaseFeedRepository; the
 * private constructor forces callers through getInstance.
 */
package com.garrivik.milestone.core.feed

import com.garrivik.milestone.utils.ExcludeGenerated

class ActivityFeedRepository private constructor() : BaseFeedRepository() {

    companion object {
        @Volatile
        private var mInstance: ActivityFeedRepository? = null

        @ExcludeGenerated
        @JvmStatic
        fun getInstance(): ActivityFeedRepository {
            if (mInstance == null) {
                synchronized(ActivityFeedRepository::class.java) {
                    // The second check, under the lock, stops two racing threads from each
                    // creating an instance.
                    if (mInstance == null) {
                        mInstance = ActivityFeedRepository()
                    }
                }
            }
            return mInstance!!
        }
    }
}
