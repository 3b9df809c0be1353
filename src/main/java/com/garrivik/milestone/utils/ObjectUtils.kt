/*
 * Keeps one lazily created shared instance that offers two helpers: reading the app's display
 * label from a Context, and testing whether the caller runs on the main thread.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.os.Looper
import com.garrivik.milestone.base.marker.RetainClass

/**
 * Utilities related to Object
 */
@ExcludeGenerated
class ObjectUtils private constructor() : BaseUtils(), RetainClass {
    companion object {
        @Volatile private var mInstance: ObjectUtils? = null

        /**
         * Same double-checked locking as the other utilities; the volatile field makes the created
         * instance visible to all threads.
         */
        @JvmStatic
        fun getInstance(): ObjectUtils {
            if (mInstance == null) {
                synchronized(ObjectUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = ObjectUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * Gets the application name from the application context passed.
     *
     * @param context - the application specific [Context].
     * @return the application name.
     */
    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationContext.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label has no string resource, so the literal nonLocalizedLabel
        // is used instead.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    fun isMainThread(): Boolean {
        // Compares thread objects, so the result is true only when called on the main looper's
        // thread.
        return Looper.getMainLooper().thread == Thread.currentThread()
    }
}
