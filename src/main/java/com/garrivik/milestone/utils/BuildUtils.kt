package com.garrivik.milestone.utils

import android.os.Build
import com.garrivik.milestone.base.marker.RetainClass
import kotlin.jvm.JvmStatic

/**
 * Utility class for android builds/OS versions
 *
 */
@ExcludeGenerated
class BuildUtils : BaseUtils(),
    RetainClass {

    fun is33AndAbove(): Boolean {
        return isAtLeastVersion(Build.VERSION_CODES.TIRAMISU)
    }

    fun is29AndAbove(): Boolean {
        return isAtLeastVersion(Build.VERSION_CODES.Q)
    }

    fun is26AndAbove(): Boolean {
        return isAtLeastVersion(Build.VERSION_CODES.O)
    }

    /**
     * Provides a general purpose method for comparing the current Android platform version with the expected one.
     * Additional utility functions can be provided for specific API objectives (such as Build.VERSION_CODES.FROYO).
     *
     * @param apiLevel the Android API level
     * @return true if the version of Android on the platform is at least as high as the one specified
     */
    private fun isAtLeastVersion(apiLevel: Int): Boolean {
        // SDK_INT is the API level of the OS the app is running on, not the SDK it was compiled
        // against.
        return Build.VERSION.SDK_INT >= apiLevel
    }

    /**
     * Singleton Instance Helper companion.
     */
    companion object {
        @Volatile
        private var mInstance: BuildUtils? = null

        /**
         * If there is no valid instance, it will create a new one with double safety.
         *
         * @return an instance that is completely initialized (not partially)
         */
        @JvmStatic
        fun getInstance(): BuildUtils {
            // The unlocked check keeps later calls from taking the lock. The locked check stops
            // two racing threads from each creating an instance.
            if (mInstance == null) {
                synchronized(BuildUtils::class.java) {
                    // Inside the block, checked again if other threads make it in
                    if (mInstance == null) {
                        mInstance =
                            BuildUtils()
                    }
                }
            }
            // mInstance is only ever assigned and never cleared, so it is non-null once the block
            // above has run.
            return mInstance!!
        }
    }
}
