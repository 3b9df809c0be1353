package com.pelviza.dimensions.enterprise.data

import com.pelviza.dimensions.enterprise.util.WFDUtils
import org.json.JSONObject

/**
 * Values that test automation sets through the Utilities plugin to stand in for the device's own
 * (the wifi network, the EMM configuration). They are kept as global properties and refused in
 * release builds.
 */
open class AutomationHelper protected constructor() {

    companion object {
        const val SET_WIFI = "SET_WIFI"
        const val SET_EMM_DICT = "SET_EMM_DICT"
        private const val KEY_PREFIX = "AUTOMATION_"

        private val instance = AutomationHelper()

        @JvmStatic
        fun getInstance(): AutomationHelper = instance
    }

    protected open fun getDBMgr(): DBMgr = DBMgr.getInstance()

    /**
     * A release build that is not an automation build.
     */
    open fun isReleaseBuild(): Boolean =
        WFDUtils.getBuildConfigStringProp("BUILD_TYPE") == "release" &&
                !WFDUtils.getBuildConfigBooleanProp("IS_AUTOMATION_BUILD")

    open fun hasAutomationValueSet(command: String): Boolean = getValue(command).isNotEmpty()

    /**
     * Stores [value] for [command], or clears it when empty, and returns what is now stored.
     *
     * @throws IllegalStateException in a release build
     */
    open fun handleAutomationValue(command: String, value: String): String {
        check(!isReleaseBuild()) { "Automation values are not allowed in a release build" }
        if (value.isEmpty()) {
            getDBMgr().deleteGlobalProperty(KEY_PREFIX + command)
        } else {
            getDBMgr().setGlobalProperty(KEY_PREFIX + command, value)
        }
        return getValue(command)
    }

    /** The EMM configuration JSON set with SET_EMM_DICT. */
    open fun getAutomationEMMConfig(): String = getValue(SET_EMM_DICT)

    /** The "ssid" of the network set with SET_WIFI as {"ssid":..,"bssid":..}. */
    open fun getAutomationSSID(): String = wifiValue("ssid")

    open fun getAutomationBSSID(): String = wifiValue("bssid")

    private fun wifiValue(name: String): String =
        runCatching { JSONObject(getValue(SET_WIFI)).optString(name) }.getOrDefault("")

    private fun getValue(command: String): String = getDBMgr().getGlobalProperty(KEY_PREFIX + command)
}
