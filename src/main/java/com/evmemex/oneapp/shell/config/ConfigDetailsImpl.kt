package com.evmemex.oneapp.shell.config

import android.app.Activity
import com.evmemex.mobile.common.config.ConfigDetails
import com.evmemex.oneapp.R
import com.evmemex.oneapp.ShellActivity

/**
 * Fixed build values. The class is open so a subclass can override them.
 */
open class ConfigDetailsImpl : ConfigDetails {
    override fun getVersionName(): String {
        return "1.00.00.0004"
    }

    /**
     * Matches the version name with its dots removed: 1.00.00.0004 becomes 100000004.
     */
    override fun getVersionCode(): Int {
        return 100000004
    }

    override fun isAppDebug(): Boolean {
        return false
    }

    override fun isAutomationBuild(): Boolean {
        return false
    }

    override fun isEmbeddedMode(): Boolean {
        return true
    }

    /**
     * Activity that receives incoming intents.
     */
    override fun getIntentHandler(): Class<out Activity?>? {
        return ShellActivity::class.java
    }

    override fun getApplicationId(): String {
        return "com.evmemex.oneapp"
    }

    override fun getFlavor(): String {
        return "ukg"
    }

    override fun getBuildType(): String? {
        return "release"
    }

    override fun getFlavorApp(): String? {
        return "OneApp"
    }

    override fun getUserAgent(): String {
        return "UkgOneApp ukgpromobileapp Android"
    }

    override fun getGoogleServiceKey(): Int {
        return 0
    }

    override fun getNotificationIcon(): Int {
        return R.drawable.ic_stat_notification
    }
}
