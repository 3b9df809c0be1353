/*
 * Answers a Cordova "performCommand" call with the SSID and BSSID of the connected Wi-Fi network,
 * normalized into a fixed format. execute resets the per-call fields, checks the JSON argument,
 * and hands a valid read to performRead. performRead queues the callback and checks for the Wi-Fi
 * feature and location permission. If permission is missing, onRequestPermissionResult resumes the
 * work later. getWifiInfo reads the connection, normalizes it, may override it with automation
 * values, and drains the queue. The status, msg and commandAction fields are read by that later
 * step, so a newer execute call overwrites what a pending permission result will report.
 */
package com.pelviza.dimensions.enterprise.plugins

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

import com.pelviza.dimensions.enterprise.data.AutomationHelper
import com.pelviza.dimensions.enterprise.logging.WFDLog

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

import org.apache.cordova.CallbackContext
import org.apache.cordova.PermissionHelper
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Plugin for reading current network information
 *
 * Interface:
 *   exec(ok /* success */,no /* error */,"WifiLocation","performCommand",args)
 *
 * Return values:
 *    Success: Object {
 *      "command":"WIFI_LOC",
 *      "value":"{\"ssid\":\"0123456789\", \"bssid\":\"aa:bb:cc:dd:ee:ff\", \"status\":\"ok\"}",
 *      "status":true,
 *      "msg":"read successful"
 *    }
 *
 *    Wifi error: same object, with empty "ssid" and "bssid" in "value" and a
 *    "status" such as "wifi-err-no-location"
 *
 *    Invalid arguments: Object {
 *      "status":false,
 *      "msg":"Wrong command arguments"
 *    }
 *
 */
open class WifiLocation : DimensionsBasePlugin() {
    /**
     * status, msg and commandAction are reset by every execute and read again when a result is
     * built, even after an asynchronous permission prompt. The outer status is only false for bad
     * arguments or an unsupported action.
     */
    private var status: Boolean = true
    private var msg: String = EMPTY_RESULT
    private var commandAction: String = EMPTY_RESULT
    /**
     * Callbacks waiting for a Wi-Fi answer. Every answering path polls until the queue is empty,
     * so one lookup answers all the calls queued since the last drain.
     */
    private val callbackContexts = ConcurrentLinkedQueue<CallbackContext>()
    private val logPrefix = "WifiLocation::"

    /**
     * Expects the following argument:
     *    "performCommand", argument json:
     *    {
     *       "type":"supportedCommandType",
     *       "action":"supportedCommandAction"
     *    }
     *
     *    Only supported command type: "READ"
     *    Supported command actions: "WIFI_LOC"
     *
     *    @param action passed in by cordova system
     *    @param args argument json
     *    @param callbackContext callback context passed in for sending callbacks
     *    @return boolean true - valid action passed in, callback will occur
                        false - invalid action passed in, no callback
     */
    @Throws(JSONException::class)
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        // The reset runs before the action check, so even a rejected action leaves the fields
        // cleared.
        status = true
        msg = EMPTY_RESULT
        commandAction = EMPTY_RESULT
        // This must run before validateCommandArgs. With an empty READ_ACTIONS, validateAction
        // would reject every action.
        initializeLists()

        WFDLog.d("${logPrefix}Execute action: $action, args: $args")

        // Returning false tells Cordova the action is unknown, and no callback is sent.
        if ("performCommand" != action) {
            return false
        }

        // The first argument is a JSON string, not an object. A missing or malformed string throws
        // JSONException out of execute.
        val argObj = JSONObject(args.getString(0))

        // After validation passes, the type is READ and the action is listed in READ_ACTIONS.
        if (validateCommandArgs(argObj)) {
            val commandType = argObj.getString(COMMAND_TYPE)
            if (READ == commandType) {
                performRead(callbackContext, argObj)
            }
        } else {
            // Bad arguments still go through the success channel, with status false and only
            // status and msg set; there is no command or value.
            val resultSet = JSONObject()
            status = false
            msg = WRONG_ARGS
            resultSet.put(RESULT_STATUS, status)
            resultSet.put(MESSAGE, msg)
            sendCallback(callbackContext, resultSet)
        }

        return true
    }

    private fun sendCallback(callbackContext: CallbackContext?, resultSet: JSONObject) {
        // Every reply uses PluginResult.Status.OK, so failures show only in the JSON status
        // fields. A null context is skipped without a reply.
        callbackContext?.sendPluginResult(PluginResult(PluginResult.Status.OK, resultSet))
    }

    /**
     * Builds the error reply: value holds a JSON string with empty ssid and bssid plus wifiStatus.
     * The outer status and msg come from the fields, so a denied permission arrives as status
     * true, "read successful", with inner status "wifi-err-location-denied". If building the JSON
     * fails, it falls back to the Cordova error channel.
     */
    open fun sendNoWIFIValueCallback(callbackContext: CallbackContext?, wifiStatus: String) {
        try {
            val resultSet = JSONObject()
            val resultValue = JSONObject()
            resultValue.put(SSID, "")
            resultValue.put(BSSID, "")
            resultValue.put(RESULT_STATUS, wifiStatus)

            resultSet.put(COMMAND, commandAction)
            // value is stored as a string, so the caller must parse it a second time.
            resultSet.put(VALUE, resultValue.toString())
            resultSet.put(RESULT_STATUS, status)
            resultSet.put(MESSAGE, msg)
            sendCallback(callbackContext, resultSet)
        } catch (e: JSONException) {
            WFDLog.e("${logPrefix}Error compiling result callback for no WIFI value", e)
            callbackContext?.error("Issue sending results. Status was $wifiStatus")
        }
    }

    // Initializes the list of read actions supported by this class
    private fun initializeLists() {
        // READ_ACTIONS lives in the companion and is shared by all instances. The isEmpty check
        // stops repeated execute calls from adding duplicates.
        if (READ_ACTIONS.isEmpty()) {
            READ_ACTIONS.add(GET_WIFI_LOCATION)
        }
    }

    // Implements the read for this plugin
    @Throws(JSONException::class)
    private fun performRead(callbackContext: CallbackContext, argObj: JSONObject) {
        val resultSet = JSONObject()
        status = true
        msg = READ_SUCCESSFUL
        // Stored in the field because getWifiInfo, which may run after a permission prompt, reads
        // it to fill "command".
        commandAction = argObj.getString(COMMAND_ACTION)

        WFDLog.d("${logPrefix}Reading values. Command=$commandAction")

        if (GET_WIFI_LOCATION == commandAction) {
            // This returns early: the reply comes later from the permission or Wi-Fi path, not
            // from the code below.
            checkPermissionAndRetrieveWifiLocation(callbackContext)
            return
        } else {
            status = false
            msg = READ_FAILED
        }

        // Reached only for an action other than WIFI_LOC: status false, "read failed", and an
        // empty value.
        resultSet.put(COMMAND, commandAction)
        resultSet.put(VALUE, EMPTY_RESULT)
        resultSet.put(RESULT_STATUS, status)
        resultSet.put(MESSAGE, msg)
        sendCallback(callbackContext, resultSet)
    }

    private fun checkPermissionAndRetrieveWifiLocation(callbackContext: CallbackContext) {
        // Without the Wi-Fi feature, this call is answered directly with wifi-err-other and never
        // queued.
        if (!this.getActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            WFDLog.i("${logPrefix}No WIFI feature")
            sendNoWIFIValueCallback(callbackContext, STATUS_OTHER_FAILURE)
            return
        }

        // The callback is queued before the permission check, so both the immediate read and a
        // later permission result find it.
        callbackContexts.add(callbackContext)
        // Each call without permission issues its own request. The first result that arrives
        // drains every queued callback.
        if (!hasLocationPermissions()) {
            WFDLog.i("${logPrefix}No permission, asking for permission")
            requestLocationPermissions()
        } else {
            WFDLog.i("${logPrefix}Has permission, asking for wifi info")
            getWifiInfo()
        }
    }

    @Throws(JSONException::class)
    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        WFDLog.d("${logPrefix}Permission result, request code: $requestCode, is permissions empty: ${permissions.isEmpty()}, is grantResults empty: ${grantResults.isEmpty()}")

        // Empty arrays mean the request was interrupted, which is treated the same as a denial.
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            while (callbackContexts.isNotEmpty()) {
                WFDLog.i("${logPrefix}No permissions or results came back, sending error")
                sendNoWIFIValueCallback(callbackContexts.poll(), STATUS_NO_PERMISSION)
            }
            return
        }

        // The request asks for both coarse and fine location. As in hasLocationPermissions, either
        // one is enough, so only when every entry is denied do the queued calls fail.
        if (grantResults.all { it == PackageManager.PERMISSION_DENIED }) {
            while (callbackContexts.isNotEmpty()) {
                WFDLog.i("${logPrefix}No permission, sending error")
                sendNoWIFIValueCallback(callbackContexts.poll(), STATUS_NO_PERMISSION)
            }
            return
        }

        // The request code is checked only after the denial checks. A grant with any other code
        // leaves the queued callbacks waiting.
        if (requestCode == REQUEST_CODE) {
            WFDLog.i("${logPrefix}Has permission, asking for wifi info")
            getWifiInfo()
        }
    }

    // Gets the SSID, BSSID and status from the current wifi connection
    private fun getWifiInfo() {
        try {
            // A null manager makes wifiInfo null, which normalizeResults reports as
            // wifi-err-no-network.
            val wifiManager = getWifiManager()
            val wifiInfo = wifiManager?.connectionInfo
            val resultMap = normalizeResults(wifiInfo)

            val resultSet = JSONObject()
            val resultValue = JSONObject()

            // Set the values to automation if not release build and value is set
            if (!getAutomationHelper().isReleaseBuild() && getAutomationHelper().hasAutomationValueSet("SET_WIFI")) {
                val automationSSID = getAutomationHelper().getAutomationSSID()
                val automationBSSID = getAutomationHelper().getAutomationBSSID()
                WFDLog.i("${logPrefix}Automation value set for Wifi. Using SSID:$automationSSID, BSSID:$automationBSSID")
                resultMap[SSID] = automationSSID
                resultMap[BSSID] = automationBSSID
            }

            resultValue.put(SSID, resultMap[SSID])
            resultValue.put(BSSID, resultMap[BSSID])
            resultValue.put(RESULT_STATUS, resultMap[RESULT_STATUS])

            resultSet.put(COMMAND, commandAction)
            resultSet.put(VALUE, resultValue.toString())
            // These are still true and "read successful" from performRead; the network outcome is
            // only in the inner status.
            resultSet.put(RESULT_STATUS, status)
            resultSet.put(MESSAGE, msg)

            // The same resultSet object is sent to every queued callback.
            while (callbackContexts.isNotEmpty()) {
                sendCallback(callbackContexts.poll(), resultSet)
            }

        } catch (e: Exception) {
            // Any exception, including one from the automation helper, becomes wifi-err-other for
            // every queued call.
            WFDLog.e("${logPrefix}Currently connected WIFI details error", e)

            while (callbackContexts.isNotEmpty()) {
                sendNoWIFIValueCallback(callbackContexts.poll(), STATUS_OTHER_FAILURE)
            }
        }
    }

    // Normalizes WifiInfo to return SSID(Router Name), BSSID, and Status
    // The status is ok if everything normalized without error, otherwise it is one of the wifi-err statuses
    // SSID and BSSID are blank whenever the status is not ok
    // On success the BSSID is returned as six lowercase two-digit segments separated by ':'
    private fun normalizeResults(wifiInfo: WifiInfo?): HashMap<String, String> {
        // Example: "A-B-0C-dd-EE-1" becomes "A:B:0C:dd:EE:1", splits into 6 segments, pads to
        // "0A:0B:0C:dd:EE:01", and lowercases to "0a:0b:0c:dd:ee:01" with status ok.
        val resultMap = HashMap<String, String>()
        var bssid = wifiInfo?.bssid
        val ssid = wifiInfo?.ssid
        WFDLog.i("${logPrefix}Retrieved network info: SSID=$ssid, BSSID=$bssid")

        if (bssid.isNullOrEmpty()) {
            WFDLog.i("${logPrefix}BSSID is null/empty, returning No Network status")
            resultMap[BSSID] = ""
            resultMap[SSID] = ""
            resultMap[RESULT_STATUS] = STATUS_NO_NETWORK
            return resultMap
        }

        // Only one separator kind is converted, and dashes take precedence. In "aa-bb.cc-dd-ee-ff"
        // the dot stays, the split yields 5 segments, and the result is wifi-err-normalize.
        if (bssid.contains("-")) {
            bssid = bssid!!.replace('-', ':')
        }
        else if (bssid.contains(".")) {
            bssid = bssid!!.replace('.', ':')
        }

        // Kotlin's split keeps trailing empty strings, so "aa:bb:cc:dd:ee:" yields 6 segments, and
        // the last one is padded to "00".
        val bssidList = bssid!!.split(":".toRegex()).toTypedArray()
        if (bssidList.size != 6) {
            WFDLog.i("${logPrefix}BSSID is not composed of 6 bytes, returning Normalization Issue status")
            resultMap[BSSID] = ""
            resultMap[SSID] = ""
            resultMap[RESULT_STATUS] = STATUS_NORMALIZATION
            return resultMap
        }

        // Verify each segment is only one byte
        val toPrependZeroBuilder = StringBuilder()
        for (bssidSegment in bssidList) {
            var value = bssidSegment

            // Pad short segments to two characters
            when {
                // An empty segment, as in "aa::cc:dd:ee:ff", becomes "00".
                value.isEmpty() -> {
                    value = "00$value"
                }
                value.length == 1 -> {
                    value = "0$value"
                }
                value.length > 2 -> {
                    WFDLog.i("${logPrefix}One of the BSSID byte segments is more than a byte, returning Normalization Issue status")
                    resultMap[BSSID] = ""
                    resultMap[SSID] = ""
                    resultMap[RESULT_STATUS] = STATUS_NORMALIZATION
                    return resultMap
                }
            }

            toPrependZeroBuilder.append(value).append(':')
        }

        val toPrependZeroBssid = toPrependZeroBuilder.toString()
        // This drops the ':' appended after the last segment. Locale.ROOT keeps locale-specific
        // case rules from altering the letters.
        bssid = toPrependZeroBssid.substring(0, toPrependZeroBssid.length - 1).lowercase(Locale.ROOT)

        // The comparison runs after normalization, so "02-00-00-00-00-00" is caught as well.
        if ("02:00:00:00:00:00".equals(bssid, ignoreCase = true)) {
            WFDLog.i("${logPrefix}BSSID matches value for when no permission is given or location services is off, returning Location Off status")
            resultMap[BSSID] = ""
            resultMap[SSID] = ""
            resultMap[RESULT_STATUS] = STATUS_LOCATION_OFF
            return resultMap
        }

        // Only one pair of quotes is removed, and only when both ends have one; an unquoted SSID
        // is left as is, and a null SSID becomes "".
        val normalizedSSID = (ssid ?: "").removeSurrounding("\"")

        WFDLog.i("${logPrefix}Results look good, returning OK status")
        resultMap[BSSID] = bssid
        resultMap[SSID] = normalizedSSID
        resultMap[RESULT_STATUS] = STATUS_GOOD
        return resultMap
    }

    // Verifies that the passed in arguments are good
    private fun validateCommandArgs(commandArgs: JSONObject): Boolean {
        // A missing type or action returns false. A type other than READ returns false without
        // reading the action.
        var isRead = false
        var isActionSupported = false
        val commandType: String
        try {
            commandType = commandArgs.getString(COMMAND_TYPE)
            isRead = READ == commandType
        }
        catch (e: JSONException) {
            WFDLog.e("${logPrefix}No command type")
            return false
        }

        if (isRead) {

            try {
                // This local shadows the field and does not set it; performRead does that.
                val commandAction = commandArgs.getString(COMMAND_ACTION)
                isActionSupported = validateAction(commandType, commandAction)
            }
            catch (e: JSONException) {
                WFDLog.e("${logPrefix}No command action")
                return false
            }
        }

        return isRead && isActionSupported
    }

    // Verifies that the action passed in is a valid action for the command type passed in
    private fun validateAction(commandType: String, commandAction: String): Boolean {
        var isValidAction = false

        if (READ == commandType) {
            // The match is exact and case-sensitive, so "wifi_loc" is rejected.
            isValidAction = READ_ACTIONS.contains(commandAction)
        }

        return isValidAction
    }

    open fun hasLocationPermissions(): Boolean {
        // Either coarse or fine location counts as permission.
        return PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    open fun requestLocationPermissions() {
        // The answer arrives in onRequestPermissionResult tagged with REQUEST_CODE.
        PermissionHelper.requestPermissions(this, REQUEST_CODE,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
    }

    open fun getWifiManager(): WifiManager? {
        // The application context is used, and the nullable cast yields null if no Wi-Fi service
        // is returned.
        return getActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }

    open fun getActivity(): Activity {
        return cordova.activity
    }

    open fun getAutomationHelper(): AutomationHelper {
        return AutomationHelper.getInstance()
    }

    companion object {
        /**
         * Compared in onRequestPermissionResult to match the answer to requestLocationPermissions.
         */
        const val REQUEST_CODE = 0
        /**
         * These strings appear only in the inner status inside value. The outer status uses the
         * same key but holds a boolean.
         */
        const val STATUS_GOOD = "ok"
        const val STATUS_NORMALIZATION = "wifi-err-normalize"
        const val STATUS_NO_NETWORK = "wifi-err-no-network"
        const val STATUS_LOCATION_OFF = "wifi-err-no-location"
        const val STATUS_NO_PERMISSION = "wifi-err-location-denied"
        const val STATUS_OTHER_FAILURE = "wifi-err-other"

        protected const val EMPTY_RESULT = ""
        protected const val MESSAGE = "msg"
        protected const val COMMAND = "command"
        protected const val VALUE = "value"
        const val RESULT_STATUS = "status"
        protected const val MESSAGE_STATUS = "status"
        const val COMMAND_TYPE = "type"
        const val COMMAND_ACTION = "action"
        protected const val COMMAND_VALUE = "value"

        const val READ = "READ"
        const val GET_WIFI_LOCATION = "WIFI_LOC"
        const val SSID = "ssid"
        const val BSSID = "bssid"

        const val WRONG_ARGS = "Wrong command arguments"
        const val READ_SUCCESSFUL = "read successful"
        protected const val READ_FAILED = "read failed"

        /**
         * Filled by initializeLists on the first execute and read by validateAction.
         */
        private val READ_ACTIONS: MutableList<String> = ArrayList()
    }
}
