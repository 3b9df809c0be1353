package com.pelviza.dimensions.enterprise.offline

import android.os.SystemClock
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.ServerHelper
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.message.AppLaunchMessage
import com.pelviza.dimensions.enterprise.message.Listener
import com.pelviza.dimensions.enterprise.message.Message

/**
 * Keeps track of device reboots for offline punching: a punch's time since boot can only be
 * trusted until the device restarts. At each launch the boot time is compared with the one saved
 * before; a later boot flags every stored punch and server as having seen a reboot.
 */
open class OfflineMgr protected constructor() : Listener {

    companion object {
        private const val LOG_PREFIX = "OfflineMgr::"
        private const val BOOT_TIME_KEY = "OFFLINE_DEVICE_BOOT_TIME"
        /** Clock adjustments move the computed boot time a little; a reboot moves it further. */
        private const val BOOT_TIME_TOLERANCE_MS = 60_000L

        private val instance = OfflineMgr()

        @JvmStatic
        fun getInstance(): OfflineMgr = instance
    }

    protected open fun getDBMgr(): DBMgr = DBMgr.getInstance()

    /** Milliseconds since the device booted, the clock offline punches are stamped with. */
    open fun getUptimeMS(): Long = SystemClock.elapsedRealtime()

    override fun onMessage(message: Message) {
        if (message is AppLaunchMessage) checkForReboot(message.launchTimeMS - message.uptimeMS)
    }

    private fun checkForReboot(bootTime: Long) {
        val dbMgr = getDBMgr()
        val savedBootTime = dbMgr.getDeviceProperty(BOOT_TIME_KEY).toLongOrNull()
        if (savedBootTime != null && bootTime - savedBootTime > BOOT_TIME_TOLERANCE_MS) {
            WFDLog.i(LOG_PREFIX + "Device rebooted since the last launch, flagging offline punches")
            dbMgr.getAllServers().forEach { server ->
                dbMgr.getDBHelper(server).setRebootSincePunchFlagForAllPunches()
                ServerHelper.getInstance().updateRebootSinceLastLogin(server.url, true)
            }
        }
        dbMgr.setDeviceProperty(BOOT_TIME_KEY, bootTime.toString())
    }
}
