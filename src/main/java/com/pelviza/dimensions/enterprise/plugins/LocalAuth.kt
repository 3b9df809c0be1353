/*
 * Runs a device authentication challenge for JS callers and sends the outcome back as a JSON
 * object with status and message keys. For "anyAuth" or "bioAuth", execute stores the caller's
 * callback and starts DeviceAuthenticationActivity for a result. onActivityResult then answers
 * that stored callback and clears it. Only one challenge can be pending at a time: a second
 * request arriving before the result is rejected at once, and the first callback stays in place.
 */
package com.pelviza.dimensions.enterprise.plugins

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.pelviza.dimensions.enterprise.deviceauthentication.DeviceAuthenticationActivity
import com.pelviza.dimensions.enterprise.deviceauthentication.IDeviceAuthentication
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.util.ResourceUtils
import org.apache.cordova.CallbackContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Cordova plugin that lets JS (via "cordova.exec") run a device authentication challenge.
 */

open class LocalAuth : DimensionsBasePlugin() {
    /**
     * Holds the callback of the pending authentication challenge until its result is delivered;
     * onActivityResult assumes it is set.
     */
    private var callbackContext: CallbackContext? = null

    companion object {
        /**
         * These keys are public vars, and formatResult reads them on every call, so changing them
         * renames the fields in every later result.
         */
        var RESULT_STATUS_KEY = "status"
        var RESULT_MESSAGE_KEY = "msg"
        private const val logPrefix = "LocalAuthPlugin::"
        private const val BUILD_SDK__INT = "SDK_VERSION"
        /**
         * The request code ties the activity result back to this plugin. onActivityResult ignores
         * every other code.
         */
        const val DEVICE_ACTIVITY_CODE = 8675309
    }

    /**
     * Takes the challenge title from the first argument, or from the "auth_required" string
     * resource when no argument is given. It returns true once a challenge has started or a
     * duplicate has been rejected.
     */
    @Throws(JSONException::class)
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        if ("anyAuth" == action || "bioAuth" == action) {
            // A second challenge while one is pending gets an error with status false and an empty
            // message. The pending callback is left untouched.
            if (this.callbackContext != null) {
                callbackContext.error(formatResult(false, ""))
                return true
            }
            this.callbackContext = callbackContext
        }
        var result: JSONObject
        var msg = ""

        log("Plugin called with action: $action")

        // The resource is looked up even when an argument supplies the title.
        val resId = getResourceUtils().getStringResource(cordova.activity, "auth_required")
        if (args.length() > 0) {
            msg = args.getString(0)
        } else {
            msg = resId
        }

        if ("anyAuth" == action) {
            startAuthenticationChallengeActivity(msg, IDeviceAuthentication.AuthenticationType.ANY)
            return true
        } else if ("bioAuth" == action) {
            startAuthenticationChallengeActivity(msg, IDeviceAuthentication.AuthenticationType.BIO)
            return true
        } else {
            // An unknown action is answered with an error and reports false to Cordova. Its
            // callback was never stored, so no pending state changes.
            result = formatResult(false, "")
            callbackContext.error(result)
            return false
        }
    }

    /**
     * Open the authentication challenge activity, run in its own thread
     * @param title
     * @param authenticationType
     */
    open fun startAuthenticationChallengeActivity(title: String, authenticationType: IDeviceAuthentication.AuthenticationType) {
        val activity = cordova.activity

        // The intent is built and the activity started from Cordova's thread pool, not from the
        // calling thread.
        cordova.threadPool.execute {
            var intent = Intent(activity, DeviceAuthenticationActivity::class.java)
            intent.putExtra("LocalAuthenticationType", authenticationType)
            intent.putExtra(BUILD_SDK__INT, Build.VERSION.SDK_INT)
            intent.putExtra("AUTH_TITLE", title)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            cordova.startActivityForResult(this, intent, DEVICE_ACTIVITY_CODE)
        }
    }

    /**
     * The call back from the DeviceAuthenticationActivity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        var result: JSONObject

        log("onActivityResult called with reqestCode=$requestCode, resultCode=$resultCode")

        if (requestCode == DEVICE_ACTIVITY_CODE) {

            var msg: String
            // The message is empty when the intent or its "result.msg.key" extra is missing.
            msg = intent?.getStringExtra("result.msg.key") ?: ""

            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    result = formatResult(false, msg)
                    callbackContext!!.error(result)
                }
                Activity.RESULT_OK -> {
                    result = formatResult(true, msg)
                    callbackContext!!.success(result)
                }
                else -> {
                    // Result codes other than OK and CANCELED become a failure with an empty
                    // message, dropping any returned text.
                    result = formatResult(false, "")
                    callbackContext!!.error(result)
                }
            }
            // Clearing the callback lets execute accept the next challenge. A result with another
            // request code leaves it set.
            callbackContext = null
        }
    }

    /**
     * Creates a simple JSON object for return back to JS callback methods
     * @param status
     * @param msg
     * @return
     */
    private fun formatResult(status: Boolean, msg: String): JSONObject {
        var retVal = JSONObject()
        // A JSONException from put is swallowed, so the returned object may lack one or both keys.
        try {
            retVal.put(RESULT_STATUS_KEY, status)
            retVal.put(RESULT_MESSAGE_KEY, msg)
        } catch (e: JSONException) {
        }
        log("onActivityResult returning JSON Object $retVal")
        return retVal
    }

    private fun log(msg: String) {
        WFDLog.i(logPrefix + msg)
    }
    /**
     * Creates the ResourceUtils used for string lookups
     */
    open fun getResourceUtils(): ResourceUtils { return ResourceUtils() }
}
