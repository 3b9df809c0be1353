package com.evmemex.mobile.common.config

import android.app.Activity

/**
 * Holds a collection of values that are different
 * for each project/build/app.
 */
interface ConfigDetails {

    /**
     * Returns the activity class that should handle
     * push notifications.
     *
     * @return Class of the push notification handler.
     */
    val intentHandler: Class<out Activity>

    /**
     * Returns the user agent label of the application.
     *
     * @return The user agent label of the application.
     */
    val userAgent: String

    /**
     * Returns true if the build running is for automation.
     *
     */
    val isAutomationBuild: Boolean

    /**
     * Returns true if the build running is in embedded mode.
     */
    val isEmbeddedMode: Boolean

    /**
     * Build type of the application.
     * @return  the build type, either debug or release.
     */
    val buildType: String

    /**
     * Product flavor the build was made with.
     */
    val flavor: String

    val flavorApp: String

    /**
     * Root version name for the given application.
     * @return the version name.
     */
    val versionName: String

    /**
     * Returns the version code of the application.
     *
     * @return the version code of the application.
     */
    val versionCode: Int

    /**
     * Package identifier of the running application.
     */
    val applicationId: String

    /**
     * Typed as Int, so implementations supply an integer value rather than text.
     */
    val googleServiceKey: Int

    val notificationIcon: Int

    /**
     * Returns true if the build running is for debugging.
     *
     */
    val isAppDebug: Boolean
}
