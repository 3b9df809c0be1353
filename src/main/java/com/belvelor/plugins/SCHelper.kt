/*
 * Forwards every Cordova plugin call, whatever its action, as a broadcast limited to the app's own
 * package. The broadcast carries the action, the arguments as text and the callback id, and the
 * call is always reported as handled.
 */
package com.belvelor.plugins

import android.content.Intent

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException

@Suppress("unused")
class SCHelper : CordovaPlugin() {

    @Throws(JSONException::class)
    override fun execute(action: String, data: JSONArray?, callbackContext: CallbackContext): Boolean {
        val sendIntent = Intent("com.garrivik.schelper")
        sendIntent.setPackage(cordova.activity.packageName)
        sendIntent.putExtra("from", "SCHelper")
        sendIntent.putExtra("action", action)
        // A null argument array becomes the text "null" through the string template.
        sendIntent.putExtra("data", "$data")
        sendIntent.putExtra("callbackId", callbackContext.callbackId)
        cordova.activity.sendBroadcast(sendIntent)
        return true
    }
}
