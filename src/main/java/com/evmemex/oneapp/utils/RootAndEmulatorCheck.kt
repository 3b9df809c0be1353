/*
 * Decides at startup whether the app may continue on this device: a rooted device is always
 * refused, and an emulator is refused when isReleaseBuild holds. rootedOrEmulatorCheck logs the
 * result and then either calls the activity's moveOn or shows a one-button confirmation dialog
 * whose listener finishes the activity. The detector, resource and listener getters build a new
 * object on each read.
 */
package com.evmemex.oneapp.utils

import android.app.Activity
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.util.EmulatorDetector
import com.evmemex.mobile.common.util.ResourceUtils
import com.evmemex.mobile.common.util.RootedDeviceDetector
import com.evmemex.oneapp.R
import com.evmemex.oneapp.shell.BaseActivity

open class RootAndEmulatorCheck(val activity: BaseActivity,
                                val logger: ILogger) {

    fun rootedOrEmulatorCheck() {
        val emulatorDetector = emulatorDetector
        val rootedDeviceDetector = rootedDeviceDetector
        // Because buildType is fixed to "release" and getIsAutomationBuild returns false,
        // isReleaseBuild is true here, so the emulator check always takes part.
        val isDeviceRootedOrEmulator = (isReleaseBuild && emulatorDetector.isEmulator) ||
                rootedDeviceDetector.isDeviceRooted
        logger.d(resourceUtils.getStringResource(activity.applicationContext, R.string.wd_us, "wd_us") + isDeviceRootedOrEmulator)
        if (isDeviceRootedOrEmulator) {
            val btnText = activity.resources.getString(R.string.dialog_ok)
            val message = activity.resources.getString(R.string.device_does_not_meet_security_standards)
            // Passing null as the negative text leaves only the OK button, and either button
            // closes the activity through RootedListener.
            getConfirmationDialog(message, btnText, null, confirmationListener)
                    .show()
        } else {
            activity.moveOn()
        }
    }

    val emulatorDetector: EmulatorDetector
        get() = EmulatorDetector(activity.applicationContext, ResourceUtils())

    val rootedDeviceDetector: RootedDeviceDetector
        get() = RootedDeviceDetector(activity.applicationContext, ResourceUtils())

    private val isReleaseBuild: Boolean
        get() = buildType == "release" && !getIsAutomationBuild()

    val resourceUtils: ResourceUtils
        get() = ResourceUtils()

    fun getConfirmationDialog(message: String,
                              positiveButtonText: String,
                              negativeButtonText: String?,
                              listener: ConfirmationDialogListener?): ConfirmationDialog {
        return ConfirmationDialog(message, positiveButtonText, negativeButtonText, activity, ViewUtils(), listener)
    }

    val confirmationListener: ConfirmationDialogListener
        get() = RootedListener(activity)

    val buildType: String
        get() = "release"

    fun getIsAutomationBuild(): Boolean {
        return false
    }

    /**
     * Both callbacks finish the activity they were given, so acknowledging the message ends the
     * screen.
     */
    private inner class RootedListener(val activity: Activity) : ConfirmationDialogListener {
        override fun onPositiveButtonPress() {
            logger.d("User acknowledged message, closing app")
            activity.finish()
        }

        override fun onNegativeButtonPress() {
            logger.d("The negative button should not be pressed")
            activity.finish()
        }
    }
}
