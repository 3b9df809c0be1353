package com.pelviza.dimensions.enterprise.mapping.dto

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData
import com.pelviza.dimensions.enterprise.mapping.dto.js.PunchTile
import com.pelviza.dimensions.enterprise.mapping.dto.js.Timecard

/**
 * Save client data and server data and combine them to map input object
 */
object MapInputDataStorage {
    const val DATA_TYPE_TIME_CARD = "users"
    const val DATA_TYPE_PUNCH_TILE = "knownplaces"

    private val gson = Gson()
    /**
     * Highest map ID seen; chunks for lower IDs are rejected. It only rises or resets to 0, so a
     * missing or unparseable mapID (-1) is always rejected.
     */
    private var savedMapID: Long = 0L
    private var timeCardChunks = HashMap<Int, String?>()
    private var punchTileChunks = HashMap<Int, String?>()

    private var data: LocationData? = null
    var useKnownPlaceRadius: Boolean? = null

    @JvmStatic
    @Synchronized
    fun store(mapID: String?, sequenceID: String?,
              dataType: String?, data: String?): Boolean {
        val mapIDLong: Long = mapID?.toLongOrNull() ?: -1L
        val sequenceIDInt: Int = sequenceID?.toIntOrNull() ?: -1

        // If the incoming mapID is older than the registered mapID, discard the incoming map chunk
        if (mapIDLong < savedMapID) return false

        // Otherwise if the mapID is greater than the registered one,
        // clear the locally saved chunks so we can register the new ones
        if (mapIDLong > savedMapID) {
            savedMapID = mapIDLong
            timeCardChunks = HashMap()
            punchTileChunks = HashMap()
            this.data = null
        }

        // If the sequence ID is missing or negative, discard the chunk,
        // as the chunks cannot be assembled in order without a sequence ID
        if (sequenceIDInt < 0) return false

        // If you've got this far, mapID is fine and sequenceID is OK, so process the data
        when(dataType) {
            DATA_TYPE_TIME_CARD -> {
                // A repeated sequence ID overwrites the earlier chunk. An unknown dataType stores
                // nothing but still returns true.
                timeCardChunks[sequenceIDInt] = data
            }
            DATA_TYPE_PUNCH_TILE -> {
                punchTileChunks[sequenceIDInt] = data
            }
        }
        return true
    }

    @JvmStatic
    @Synchronized
    fun assemble(mapID: String?) {
        // The stored result is replaced every time, with null if the map ID does not match or a
        // chunk is missing.
        data = getLocationData(mapID)
    }

    private fun getLocationData(mapID: String?): LocationData? {
        val mapIDLong: Long = mapID?.toLongOrNull() ?: -1L
        if (mapIDLong != savedMapID) return null

        // Chunks are joined in index order 0 until size, so sequence IDs must run from 0 with no
        // gaps. With chunks {0, 2}, index 1 is absent and the result is null.
        var timeCardJson = ""
        (0 until timeCardChunks.size).forEach { index ->
            val json = timeCardChunks[index]
            timeCardJson += json ?: return null
        }

        var pTileJson = ""
        (0 until punchTileChunks.size).forEach { index ->
            val json = punchTileChunks[index]
            pTileJson += json ?: return null
        }

        // Malformed JSON yields null instead of throwing. With no chunks, Gson returns null for
        // the empty string, so the result holds empty arrays.
        return try {
            val pTile: PunchTile? = gson.fromJson(pTileJson, PunchTile::class.java)
            val timeCard: Timecard? = gson.fromJson(timeCardJson, Timecard::class.java)
            val selectedPeriod = timeCard?.selectedPeriod
            val users = timeCard?.users ?: arrayOf()
            // Known places come from the timecard payload when present, otherwise from the
            // punch-tile payload.
            val knownPlaces = timeCard?.knownPlaces ?: pTile?.knownPlaces ?: arrayOf()
            LocationData(selectedPeriod, users, knownPlaces)
        } catch(e: JsonSyntaxException) {
            null
        }
    }

    @JvmStatic
    @Synchronized
    fun retrieve(mapID: String?): LocationData? {
        val mapIDLong: Long = mapID?.toLongOrNull() ?: -1L
        if (mapIDLong != savedMapID) return null
        return this.data
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        timeCardChunks = HashMap()
        punchTileChunks = HashMap()
        data = null
        savedMapID = 0L
        useKnownPlaceRadius = null
    }
}
