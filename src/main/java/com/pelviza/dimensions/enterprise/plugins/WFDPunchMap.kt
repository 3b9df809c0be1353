/*
 * Serves two JS actions for a punch map. "saveDataChunk" hands numbered pieces of map input to
 * MapInputDataStorage. "launchMap" calls MapInputDataStorage.assemble with a map id, sets the
 * known-place radius flag and opens MapsActivity with that id as the "location_data_id" extra. Any
 * other action returns false without a callback.
 */
package com.pelviza.dimensions.enterprise.plugins

import android.content.Intent
import android.util.Log
import com.pelviza.dimensions.enterprise.mapping.dto.MapInputDataStorage
import com.pelviza.dimensions.enterprise.mapping.dto.js.User
import com.pelviza.dimensions.enterprise.mapping.presentation.MapsActivity
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.json.JSONArray
import org.json.JSONException

/**
 * Plugin that launches the punch map and stores the map input data chunks.
 */
class WFDPunchMap : CordovaPlugin() {
    /**
     * Argument indexes are counted per action. ARG_USE_RADIUS and ARG_SEQUENCE_ID both equal 1
     * because they belong to different actions.
     */
    private companion object {
        @Deprecated("Shared library")
        private const val LOG_PREFIX = "WFDPunchMap::"

        @Deprecated("Shared library")
        private const val LOG_MESSAGE_ACTION = "Action:"

        @Deprecated("Shared library")
        private const val LOG_MESSAGE_ARGS = "Args:"

        @Deprecated("Shared library")
        private const val ACTION_LAUNCH_MAP = "launchMap"

        @Deprecated("Shared library")
        private const val ACTION_SAVE_DATA_CHUNK = "saveDataChunk"

        @Deprecated("Shared library")
        private const val ARG_MAP_ID = 0

        @Deprecated("Shared library")
        private const val ARG_USE_RADIUS = 1

        @Deprecated("Shared library")
        private const val ARG_SEQUENCE_ID = 1

        @Deprecated("Shared library")
        private const val ARG_DATA_TYPE = 2

        @Deprecated("Shared library")
        private const val ARG_DATA_CHUNK = 3
    }

    /**
     * Only delegates to the base class; no plugin state is set up here.
     */
    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
    }

    @Throws(JSONException::class)
    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext?): Boolean {
        // Each log line ends with ")" after the action or the args.
        Log.d(LOG_PREFIX, "$LOG_MESSAGE_ACTION $action)")
        Log.d(LOG_PREFIX, "$LOG_MESSAGE_ARGS $args)")

        when (action) {
            ACTION_LAUNCH_MAP -> {
                // The map id is taken as the string form of index 0. With null args, both the id
                // and the radius flag become null.
                val mapId = args?.get(ARG_MAP_ID)?.toString()
                // getBoolean throws JSONException when index 1 is missing or not a boolean, so the
                // activity is not started.
                val useRadius = args?.getBoolean(ARG_USE_RADIUS)
                MapInputDataStorage.assemble(mapId)
                MapInputDataStorage.useKnownPlaceRadius = useRadius
                val mapsActivityIntent = Intent(cordova.activity, MapsActivity::class.java).apply {
                    putExtra("location_data_id", mapId)
                }
                // Success is sent right after the activity starts, not when the map closes.
                cordova.activity.startActivity(mapsActivityIntent)
                callbackContext?.success()
                return true
            }

            ACTION_SAVE_DATA_CHUNK -> {
                // Indexes 0 to 3 hold map id, sequence id, data type and chunk. A short array
                // throws JSONException from get before store is reached.
                val mapId = args?.get(ARG_MAP_ID)?.toString()
                val sequenceId = args?.get(ARG_SEQUENCE_ID)?.toString()
                val dataType = args?.get(ARG_DATA_TYPE)?.toString()
                val data = args?.get(ARG_DATA_CHUNK)?.toString()
                // The boolean from store() is returned directly, so false follows Cordova's
                // unhandled-action path; a stored chunk is answered with success.
                return MapInputDataStorage.store(mapId, sequenceId, dataType, data)
                    .also { if (it) callbackContext?.success() }
            }

            else -> {
                // Returning false tells Cordova the action is unknown, and callbackContext is
                // never answered.
                return false
            }
        }

    }

    private fun Array<User>.hasActivePunches(): Boolean {
        var totalPunches = 0
        for (user in this) {
            totalPunches += user.inPunches.size
            totalPunches += user.outPunches.size
        }
        return totalPunches > 0
    }
}
