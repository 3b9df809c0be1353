package com.garrivik.milestone.utils

import android.content.Context
import com.garrivik.milestone.AppHolder

/**
 * Base class that holds the context
 *
 * @constructor Create empty Base utils
 */
abstract class BaseUtils {
    /**
     * Retrieves the global application context
     *
     * @return Context
     */
    val context: Context
        /**
         * The context is read from AppHolder on every access and never cached here.
         */
        @ExcludeGenerated get() = AppHolder.getContext()
}
