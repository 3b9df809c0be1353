/*
 * Gives the app one shared access point for spot records in the local database and for the
 * last-accessed spot id kept in preferences. The read methods block the calling thread: each
 * launches a coroutine on Dispatchers.Default and joins it inside runBlocking, so callers get the
 * result directly. The update and bulk-delete methods only launch their coroutine and return
 * before the database work finishes. getLastAccessedSpot checks the in-memory home cache first and
 * falls back to the stored id and a database read.
 */
package com.garrivik.milestone.core.spot

import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SpotRepository : RetainClass {

    companion object {
        @Volatile
        private var mInstance: SpotRepository? = null
        const val LAST_ACCESSED_SPOT_ID = "lastAccessedSpotId"
        const val ERROR_WHILE_DELETING = "error while deleting multiple spot"

        /**
         * The outer check skips the lock once an instance exists. The check inside the lock stops
         * two threads that both saw null from each building an instance.
         */
        fun createInstance(): SpotRepository {
            var instance = mInstance
            if (instance == null) {
                synchronized(SpotRepository::class.java) {
                    instance = mInstance
                    if (instance == null) {
                        instance = SpotRepository()
                        mInstance = instance
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun getInstance(): SpotRepository {
            return mInstance ?: createInstance()
        }

        /**
         * After this call, the next getInstance builds a fresh repository.
         */
        fun clearInstance() {
            mInstance = null
        }
    }

    /**
     * Blocks the caller until the DAO lookup running on the Default dispatcher completes, then
     * returns whatever that lookup produced.
     */
    private fun getSpotFromDB(spotId: String): Spot? {
        var spot: Spot? = null
        runBlocking {
            val job = CoroutineScope(Dispatchers.Default).launch {
                spot = TalkDatabase.getInstance().spotDao().getSpotById(spotId)
            }
            job.join()
        }
        return spot
    }

    /**
     * A null spot returns false without touching the database. Otherwise the caller is blocked
     * until insert returns, and the method then returns true.
     */
    fun storeSingleSpot(spot: Spot?): Boolean {
        var isStored = false
        if (spot != null) {
            runBlocking {
                val job = CoroutineScope(Dispatchers.Default).launch {
                    TalkDatabase.getInstance().spotDao().insert(spot)
                    isStored = true
                }
                job.join()
            }
        }
        return isStored
    }

    /**
     * Returns at once. The background coroutine then updates the row if the id already exists, or
     * inserts the spot through storeSingleSpot if it does not.
     */
    fun updateSpotInfoById(spot: Spot) {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                val spotInRoomDB = TalkDatabase.getInstance().spotDao().getSpotById(spot.id)
                if (spotInRoomDB != null) {
                    TalkDatabase.getInstance().spotDao().update(spot)
                } else {
                    storeSingleSpot(spot)
                    SCLogsManager.getSCLogger().logInfo("Spot inserted into db" + spot.id)
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Error while updating the spot" + e.message)
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }


    /**
     * A null or empty id returns null without running a query. The lookup goes through the shared
     * instance rather than this one.
     */
    fun getSpotById(id: String?): Spot? {
        return if (id.isNullOrEmpty()) null else getInstance().getSpotFromDB(id)
    }

    fun storeLastSpotId(id: String?) {
        PreferenceManager.saveString(LAST_ACCESSED_SPOT_ID, id)
    }

    /**
     * Returns an empty string when nothing has been saved, and getLastAccessedSpot treats that as
     * having no id.
     */
    fun getLastSpotId(): String = PreferenceManager.getString(LAST_ACCESSED_SPOT_ID, "")

    /**
     * For example, if the cache is empty and an id is saved, the spot is read from the database.
     * If the cache holds a spot, no database read happens.
     */
    fun getLastAccessedSpot(): Spot? {
        var currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        if (ObjectHelper.isEmpty(currentSpotInfo)) {
            val id = getLastSpotId()
            if (id.isNotEmpty()) currentSpotInfo = getSpotById(id)
        }
        return currentSpotInfo
    }

    /**
     * Not awaited, so rows may still exist when this method returns.
     */
    fun deleteAllSpot() {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                TalkDatabase.getInstance().spotDao().deleteAll()
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(ERROR_WHILE_DELETING + e.message)
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    /**
     * Returns the preferences
     */
    @Throws(InterruptedException::class)
    fun getUserPreferencesInfo(spotId: String?): SpotPreferences? {
        // A null id returns null at once. Otherwise the caller blocks just as it does in
        // getSpotFromDB.
        if (spotId == null) return null
        var user: SpotUser? = null
        runBlocking {
            val job = CoroutineScope(Dispatchers.Default).launch {
                user = TalkDatabase.getInstance().spotDao().getSpotUserBySpotId(spotId)
            }
            job.join()
        }
        // Returns null when no user row matched the spot id.
        return if (user != null) (user)!!.userSpotPreferences else null
    }

}
