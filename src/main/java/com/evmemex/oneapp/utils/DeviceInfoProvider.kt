/*
 * Reports hardware, OS and locale details along with permission states for the device report. The
 * Build values and the locale are captured once, when the provider is constructed. They sit in
 * public vars, so they can be overwritten. The OS code name is worked out by reflection each time
 * it is read, by matching `sdkInt` against the int constants of `codeNameClass`. Permission checks
 * use the held context, which must be non-null by then.
 */
package com.evmemex.oneapp.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.evmemex.oneapp.OneApp

import java.util.Locale

open class DeviceInfoProvider(private var context: Context?) {
    var manufacturer: String? = Build.MANUFACTURER
    var model: String? = Build.MODEL
    var sdkInt: Int? = Build.VERSION.SDK_INT
    var release: String? = Build.VERSION.RELEASE
    /**
     * Any class whose public int fields map API levels to names can be used as the lookup table.
     */
    var codeNameClass:Class<*> = Build.VERSION_CODES::class.java
    var locale: String = Locale.getDefault().toString()

    val sdkCodeName: String
        get() = getSDKCodeName(sdkInt, codeNameClass)

    /**
     * Use reflection to get the SDK code name for the given SDK number.
     *
     * @param sdkInt
     * SDK number to look up
     * @param fields
     * class whose int fields map SDK numbers to code names
     * @return SDK code name
     */
    private fun getSDKCodeName(sdkInt: Int?, fields: Class<*>): String {
        // Scans every public field of the class. Fields that cannot be read as an int keep the
        // value -1 and never match. The last matching field name wins, and the result is empty
        // when `sdkInt` is null or nothing matches. For example, `sdkInt` 33 checked against
        // `Build.VERSION_CODES` gives "TIRAMISU".
        var codeName: String = ""
        for (f in fields.fields) {
            val name = f.name
            var fieldValue = -1
            try {
                // The fields are static, so the receiver object passed in is ignored.
                fieldValue = f.getInt(Any())
            } catch (ignored: Exception) {
            }
            if (sdkInt != null && fieldValue == sdkInt) {
                codeName = name
            }
        }
        return codeName
    }

    open fun getNotificationPermission(): Boolean {
        val ctx = OneApp.getContext()
        context!!.applicationContext
        // Reports whether the user has left notifications enabled for the app, using the
        // application context rather than the held one.
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
    }

    open fun getLocationPermission(): Boolean {
        var isLocationEnabled = false

        // Returns true as soon as either coarse or fine location is granted. It returns false only
        // when both are denied.
        for (permission in arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED) {
                isLocationEnabled = true
            } else {
                isLocationEnabled = false
            }
            if (isLocationEnabled) {
                break
            }
        }
        return isLocationEnabled
    }

    open fun getCameraPermission(): Boolean {
        val permissionStatus = ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA)
        return permissionStatus == PackageManager.PERMISSION_GRANTED
    }
}
