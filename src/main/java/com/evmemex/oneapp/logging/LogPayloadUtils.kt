/*
 * Turns log entries into a newline-delimited upload body with one JSON object per entry. Each
 * object combines the entry's fields with device details and WebView package info. The device and
 * tenant fields come from mutable properties set by callers. The WebView info is built lazily on
 * the first upload and cached until resetWebViewObj clears it.
 */
package com.evmemex.oneapp.logging

import android.os.Build
import android.webkit.WebView
import com.evmemex.mobile.common.logging.LogInfo
import org.json.JSONObject

/**
 * Helper class for creating payloads for support logs.
 *
 */
internal object LogPayloadUtils {
    // payload field constants
    private const val KEY_DEVICE = "device"
    private const val KEY_MODEL = "model"
    private const val KEY_PLATFORM = "platform"
    private const val KEY_VERSION = "version"
    private const val KEY_MANUFACTURER = "manufacturer"
    private const val KEY_USER_AGENT = "ua"
    private const val KEY_IS_TABLET = "isTablet"
    private const val KEY_UUID = "uuid"

    private const val KEY_WEB_VIEW = "webView"
    private const val KEY_WEB_VIEW_PACKAGE_NAME = "packageName"
    private const val KEY_WEB_VIEW_VERSION_NAME = "versionName"
    private const val KEY_WEB_VIEW_VERSION_CODE = "versionCode"

    private const val KEY_BUILD = "build"
    private const val KEY_TS = "ts"
    private const val KEY_TIMESTAMP = "timestamp"
    private const val KEY_APP = "app"
    private const val KEY_TENANT_ID = "tenantId"
    private const val KEY_MSG = "msg"
    private const val KEY_LEVEL = "lvl"
    private const val KEY_SUPPORT_CODE = "supportCode"
    private const val KEY_TYPE = "type"
    private const val VALUE_TYPE = "msg"
    private const val KEY_LOG_CONTEXT = "log_context"
    private const val KEY_CORRELATION_ID = "correlationId"
    private const val KEY_TOUCH_INPUT = "touchInput"

    /**
     * Callers set these before uploading; they are written into every entry, and org.json omits
     * any that are null.
     */
    var userAgent: String? = null
    var installationId: String? = null
    var isTablet = false
    var tenantId: String? = null

    /**
     * Stays null when no WebView package is found, so getUploadPayloadBody repeats the lookup on
     * each call in that case, and the webView key is left out of every entry.
     */
    private var webViewInfo: JSONObject? = null

    private const val VALUE_PLATFORM_ANDROID = "Android"

    // generate payload from the logs supplied
    fun getUploadPayloadBody(logs: List<OneAppLogEntry>, sdkVersion: Int = Build.VERSION.SDK_INT): String {
        var payload = ""

        // set webview info before generating the log payload
        if (webViewInfo == null) {
            initWebViewInfo(sdkVersion)
        }

        for (log in logs) {
            payload += getLogPayload(log) + "\n"
        }
        return payload
    }

    fun resetWebViewObj() {
        webViewInfo = null
    }

    private fun initWebViewInfo(sdkVersion: Int) {
        // Returns null when no WebView package is available, which leaves webViewInfo unset.
        val webViewPkg = WebView.getCurrentWebViewPackage()
        if (webViewPkg != null) {
            webViewInfo = JSONObject()
            webViewInfo!!.put(KEY_WEB_VIEW_PACKAGE_NAME, webViewPkg.packageName)
            webViewInfo!!.put(KEY_WEB_VIEW_VERSION_NAME, webViewPkg.versionName)
            // setup differently for devices running OS still on APIs < 28
            if (isSdkAboveLevelP(sdkVersion)) {
                webViewInfo!!.put(KEY_WEB_VIEW_VERSION_CODE, webViewPkg.longVersionCode)
            } else {
                @Suppress("DEPRECATION")
                webViewInfo!!.put(KEY_WEB_VIEW_VERSION_CODE, webViewPkg.versionCode)
            }
        }
    }

    private fun getLogPayload(log: OneAppLogEntry): String {
        val logJson = JSONObject()
        logJson.put(KEY_SUPPORT_CODE, log.info.supportID)
        logJson.put(KEY_TENANT_ID, tenantId)

        // Version and build are fixed literals, not read from the installed package.
        logJson.put(KEY_VERSION, "1.00.00.0004")
        logJson.put(KEY_BUILD, 100000004)
        logJson.put(KEY_DEVICE, getDeviceJsonObj())

        logJson.put(KEY_MSG, log.message)
        logJson.put(KEY_TYPE, VALUE_TYPE)
        logJson.put(KEY_LEVEL, log.level.name)
        logJson.put(KEY_APP, "com.evmemex.oneapp")
        // The device time is written under both "ts" and "timestamp".
        logJson.put(KEY_TS, log.deviceTime)
        logJson.put(KEY_TIMESTAMP, log.deviceTime)
        logJson.put(KEY_CORRELATION_ID, log.info.correlationID)
        logJson.put(KEY_WEB_VIEW, webViewInfo)

        // Add log context if present
        val logContext =
            if (log.info.extras != null) log.info.extras[LogInfo.LOG_CONTEXT] else null
        // Only the LOG_CONTEXT extra is included, wrapped in a nested JSONObject; entries without
        // extras or without that key omit log_context.
        if (logContext != null) {
            logJson.put(KEY_LOG_CONTEXT, JSONObject(logContext))
        }

        return logJson.toString()
    }

    private fun getDeviceJsonObj(): JSONObject {
        val deviceJson = JSONObject()
        deviceJson.put(KEY_MODEL, Build.MODEL)
        deviceJson.put(KEY_PLATFORM, VALUE_PLATFORM_ANDROID)
        deviceJson.put(KEY_VERSION, Build.VERSION.RELEASE)
        deviceJson.put(KEY_MANUFACTURER, Build.MANUFACTURER)
        deviceJson.put(KEY_USER_AGENT, userAgent)
        deviceJson.put(KEY_IS_TABLET, isTablet)
        // touchInput is reported as true for every entry.
        deviceJson.put(KEY_TOUCH_INPUT, true)
        deviceJson.put(KEY_UUID, installationId)

        return deviceJson
    }

    // check if OS API is at least version P
    fun isSdkAboveLevelP(sdkVersion: Int): Boolean {

        // Inclusive check: 28 returns true and 27 returns false.
        return sdkVersion >= 28
    }
}
