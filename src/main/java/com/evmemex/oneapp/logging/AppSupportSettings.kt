/*
 * Keeps support and logging settings as Base64-encoded JSON under the "common.support" global key.
 * They are loaded on construction, and persist writes all four attributes back in the same form.
 * isDiagnosticMode can be set publicly; the other fields change only by loading.
 */
package com.evmemex.oneapp.logging

import com.evmemex.oneapp.persistence.IDataStore
import com.evmemex.oneapp.utils.Base64
import org.json.JSONObject

/**
 * Wrapper class for the support setting.
 */
internal class AppSupportSettings(private val dbMgr: IDataStore, private val codec: Base64) {

    //    Setting attributes
    companion object {
        const val ATTR_SUPPORT_CODE = "supportCode"
        const val ATTR_DIAGNOSTIC_MODE = "isDiagnosticMode"
        const val ATTR_DEFAULT_LOG_LEVEL = "defaultLoggingLevel"
        const val ATTR_DIAGNOSTIC_LOG_LEVEL = "diagnosticModeLoggingLevel"

        const val DATA_KEY = "common.support"
    }

    var supportCode: String? = null
        private set
    var isDiagnosticMode = false
    /**
     * Defaults when nothing is stored: logging off normally and DEBUG in diagnostic mode, both
     * kept as level names.
     */
    var defaultLogLevel: String = Level.OFF.toString()
        private set
    var diagnosticLogLevel: String = Level.DEBUG.toString()
        private set

    init {
        // load the settings right after the object creation
        loadSetting()
    }

    // load  App support settings
    fun loadSetting() {
        // A null value keeps the defaults; a decoded value that isn't valid JSON makes JSONObject
        // throw out of the constructor.
        val value = dbMgr.getGlobalData(DATA_KEY)
        println(value);
        if (value != null) {
            val decoded = codec.decode(value)
            val json = JSONObject(decoded)
            isDiagnosticMode = json.optBoolean(ATTR_DIAGNOSTIC_MODE, false)
            defaultLogLevel = json.optString(ATTR_DEFAULT_LOG_LEVEL, Level.OFF.toString())
            diagnosticLogLevel = json.optString(ATTR_DIAGNOSTIC_LOG_LEVEL, Level.DEBUG.toString())
            // With no fallback, optString returns an empty string for a missing key; since
            // org.json drops a null supportCode in persist, it reloads as an empty string.
            supportCode = json.optString(ATTR_SUPPORT_CODE)
        }
    }

    // persist the support settings
    fun persist() {
        val json = JSONObject()
        json.put(ATTR_DIAGNOSTIC_MODE, isDiagnosticMode)
        json.put(ATTR_DEFAULT_LOG_LEVEL, defaultLogLevel)
        json.put(ATTR_DIAGNOSTIC_LOG_LEVEL, diagnosticLogLevel)
        json.put(ATTR_SUPPORT_CODE, supportCode)

        val jsonList = json.toString()
        val encoded = codec.encode(jsonList)
        dbMgr.setGlobalData(DATA_KEY, encoded)
    }

}
