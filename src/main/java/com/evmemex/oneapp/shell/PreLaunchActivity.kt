/*
 * Shows the splash screen and runs a rooted-device and emulator check whenever the activity is
 * created or receives a new intent. moveOn copies the current launch intent, points the copy at
 * LaunchActivity, finishes this activity and starts the copy. The check and logger are built anew
 * on each property read.
 */
package com.evmemex.oneapp.shell

import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.oneapp.utils.RootAndEmulatorCheck

/*
 * THIS IS A PRECAUTION TO MAKE ONEAPP NOT LAUNCH INSIDE AN EMULATOR
 */
open class PreLaunchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate so the splash theme takes effect
        // before the activity is set up.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        rootAndEmulatorCheck.rootedOrEmulatorCheck()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logger.d("onNewIntent called in PreLaunchActivity")
        // Replacing the stored intent makes moveOn forward the newest launch intent rather than
        // the first one.
        setIntent(intent)
        rootAndEmulatorCheck.rootedOrEmulatorCheck()
    }

    override fun moveOn() {
        super.moveOn()
        val intent: Intent = if (getIntent() != null) Intent(getIntent()) else Intent()
        intent.setClass(this, LaunchActivity::class.java)
        finish()
        startActivity(intent)
    }

    val rootAndEmulatorCheck: RootAndEmulatorCheck
        get() = RootAndEmulatorCheck(this, logger)

    val logger: ILogger
        get() = LogFactory.getInstance().logger
}
