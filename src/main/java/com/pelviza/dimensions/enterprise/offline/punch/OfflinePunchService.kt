package com.pelviza.dimensions.enterprise.offline.punch

import com.pelviza.dimensions.enterprise.data.beans.OfflinePunchList
import com.pelviza.dimensions.enterprise.data.beans.Person
import com.pelviza.dimensions.enterprise.data.beans.Server
import java.util.Date

/**
 * The offline punches a user recorded on a server.
 */
interface OfflinePunchService {
    /**
     * The user's punches, with the times of those that can be traced to [serverTime] corrected
     * and marked verified.
     */
    fun getOfflinePunches(serverTime: Date, server: Server, user: Person): OfflinePunchList

    fun deleteOfflinePunches(server: Server, user: Person)
}
