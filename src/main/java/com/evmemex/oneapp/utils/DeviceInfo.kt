/*
 * Builds the JSON device report by asking three providers for session, app and device details.
 * `toJSON` puts a success flag at the root, then adds a `session` object with the support code.
 * Next it adds an `app` object with name, package, installation id, module versions and two fixed
 * false flags. Last comes a `device` object holding `permissions` and a `description` with a
 * nested `os` block. Each call queries the providers again, so permission changes show up in the
 * next report.
 */
package com.evmemex.oneapp.utils

import android.content.Context

import org.json.JSONObject

class DeviceInfo(context: Context) {

    /**
     * The two providers are public vars, so they can be replaced after construction to change what
     * the report contains.
     */
    var deviceInfoProvider: DeviceInfoProvider
    var appInfoProvider: AppInfoProvider
    private var sessionInfoProvider: SessionInfoProvider

    init {
        deviceInfoProvider = DeviceInfoProvider(context)
        appInfoProvider = AppInfoProvider(context)
        sessionInfoProvider = SessionInfoProvider(context)
    }

    /**
     * The result has the shape {success, session:{supportCode}, app:{...}, device:{permissions,
     * description:{..., os}}}.
     */
    fun toJSON() : JSONObject{
        val json = JSONObject()
        json.put(KEY_SUCCESS_FLAG, true)
        addSessionAttributes(json)
        addAppAttributes(json)
        addDeviceAttributes(json)
        return json
    }

    private fun addDeviceAttributes(root: JSONObject) {
        val device = JSONObject()
        val permissions = JSONObject()
        val description = JSONObject()
        val os = JSONObject()

        // The `device` key is reused inside `description` to hold the literal "android". At the
        // root, the same key holds the whole device object.
        description.put(KEY_DEVICE, KEY_ANDROID)
        description.put(KEY_MANUFACTURER, deviceInfoProvider.manufacturer)
        description.put(KEY_MODEL, deviceInfoProvider.model)
        description.put(KEY_LOCALE, deviceInfoProvider.locale)
        os.put(KEY_PLATFORM, KEY_ANDROID)
        os.put(KEY_OS_CODENAME, deviceInfoProvider.sdkCodeName)
        os.put(KEY_OS_API_LEVEL, deviceInfoProvider.sdkInt)
        os.put(KEY_OS_VERSION, deviceInfoProvider.release)
        description.put(KEY_OS, os)

        // Each permission value is a Boolean from the device provider: notifications enabled, any
        // location permission granted, or camera permission granted.
        permissions.put(KEY_PUSH, deviceInfoProvider.getNotificationPermission())
        permissions.put(KEY_LOCATION, deviceInfoProvider.getLocationPermission())
        permissions.put(KEY_SCAN, deviceInfoProvider.getCameraPermission())

        device.put(KEY_PERMISSIONS, permissions)
        device.put(KEY_DESCRIPTION, description)
        root.put(KEY_DEVICE, device)
    }

    private fun addAppAttributes(root: JSONObject) {
        val app = JSONObject()
        app.put(KEY_NAME, appInfoProvider.appName)
        app.put(KEY_PACKAGE_NAME, appInfoProvider.getPackageName())
        app.put(KEY_APP_INSTANCE_ID, appInfoProvider.getInstallationId())
        val versions = JSONObject()
        // Each entry is read as [module name, version]. If a name repeats, its later entry
        // overwrites the earlier one. An entry with fewer than two elements throws an index
        // exception, which aborts the whole report.
        for (module in appInfoProvider.versions) {
            versions.put(module[0], module[1])
        }
        app.put(KEY_VERSIONS, versions)
        // Both flags are always reported as false here.
        app.put(KEY_EMM, false)
        app.put(KEY_APP_REVIEW_REQUEST, false)
        root.put(KEY_APP, app)
    }

    private fun addSessionAttributes(root: JSONObject) {
        val session = JSONObject()
        session.put(KEY_SUPPORT_CODE, sessionInfoProvider.supportCode)
        root.put(KEY_SESSION, session)
    }

    /**
     * Builds a fresh report on every call, so it reflects the providers' current state.
     */
    fun toJsonString() = toJSON().toString()

    companion object {
        private const val KEY_SUCCESS_FLAG = "success"
        private const val KEY_PUSH = "push"
        private const val KEY_LOCATION = "location"
        private const val KEY_SCAN = "scan"
        private const val KEY_ANDROID = "android"
        private const val KEY_DEVICE = "device"
        private const val KEY_PACKAGE_NAME = "packageName"
        private const val KEY_APP_INSTANCE_ID = "appInstanceId"
        private const val KEY_IP_ADDRESS = "ipAddress"
        private const val KEY_OS_CODENAME = "osCodeName"
        private const val KEY_OS_API_LEVEL = "osApiLevel"
        private const val KEY_OS_VERSION = "osVersion"
        private const val KEY_MANUFACTURER = "manufacturer"
        private const val KEY_MODEL = "model"
        private const val KEY_APP = "app"
        private const val KEY_VERSIONS = "versions"
        private const val KEY_PERMISSIONS = "permissions"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_LOCALE = "locale"
        private const val KEY_OS = "os"
        private const val KEY_PLATFORM = "platform"
        private const val KEY_SUPPORT_CODE = "supportCode"
        private const val KEY_SESSION = "session"
        private const val KEY_APP_REVIEW_REQUEST = "appReviewRequested"
        private const val KEY_EMM = "isEMMManaged"
        private const val KEY_NAME = "name"
    }
}
