package com.pelviza.dimensions.enterprise.offline.punch

import com.evmemex.mobile.common.util.DateAndTimeFormatter
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.beans.OfflinePunchList
import com.pelviza.dimensions.enterprise.data.beans.Person
import com.pelviza.dimensions.enterprise.data.beans.Server
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.offline.OfflineMgr
import java.util.Date

/**
 * A punch stamped with the time since boot and not followed by a reboot can be placed on the
 * server's clock: it happened (uptime now - its uptime) before the server time just fetched. Such
 * punches are stored with that time and as verified; the others keep the device clock's time.
 */
class OfflinePunchServiceImpl(
    private val dbMgr: DBMgr,
    private val offlineMgr: OfflineMgr,
    private val dateAndTimeFormatter: DateAndTimeFormatter
) : OfflinePunchService {

    override fun getOfflinePunches(serverTime: Date, server: Server, user: Person): OfflinePunchList {
        val helper = dbMgr.getDBHelper(server)
        val punches = helper.getPunches(user.personNum)
        val uptime = offlineMgr.getUptimeMS()
        for (punch in punches.punches) {
            if (!punch.verified && !punch.rebootSincePunch && punch.punchUptimeMS in 1..uptime) {
                punch.punchTimeMS = serverTime.time - (uptime - punch.punchUptimeMS)
                punch.verified = true
                helper.updatePunchTimestampAndVerification(punch)
                WFDLog.d(LOG_PREFIX + "Punch ${punch.id} verified at " +
                        dateAndTimeFormatter.toISO8601UTC(punch.punchTimeMS, false))
            }
        }
        return punches
    }

    override fun deleteOfflinePunches(server: Server, user: Person) {
        dbMgr.getDBHelper(server).deletePunches(user.personNum)
    }

    companion object {
        private const val LOG_PREFIX = "OfflinePunchService::"
    }
}
