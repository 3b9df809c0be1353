/*
 * Supplies fixed build settings through ConfigDetails. Every getter returns a constant, so all
 * instances report the same values. The class is open, so a subclass can override single values.
 */
package com.evmemex.oneapp.shell.config

import android.app.Activity
import com.evmemex.mobile.common.config.ConfigDetails
import com.evmemex.oneapp.R
import com.evmemex.oneapp.ShellActivity

open class ConfigDetailsImpl : ConfigDetails {
    override val versionName: String
        get() {
            return "1.00.00.0004"
        }

    override val versionCode: Int
        get() {
            return 100000004
        }

    override val isAppDebug: Boolean
        get() {
            return false
        }

    override val isAutomationBuild: Boolean
        get() {
            return false
        }

    override val isEmbeddedMode: Boolean
        get() {
            // Embedded mode is always reported as on for this configuration.
            return true
        }

    override val intentHandler: Class<out Activity>
        get() {
            // Incoming intents are routed to ShellActivity.
            return ShellActivity::class.java
        }

    override val applicationId: String
        get() {
            return "com.evmemex.oneapp"
        }

    override val flavor: String
        get() {
            return "ukg"
        }

    override val buildType: String
        get() {
            return "release"
        }

    override val flavorApp: String
        get() {
            return "OneApp"
        }

    override val userAgent: String
        get() {
            return "UkgOneApp ukgpromobileapp Android"
        }

    override val googleServiceKey: Int
        get() {
            // This returns a string resource id, not the key text, so callers must resolve it
            // through Resources.
            return R.string.google_service_key
        }

    override val notificationIcon: Int
        get() {
            // This is a drawable resource id, used as the notification icon.
            return R.drawable.ic_stat_notification
        }
}
