/*
 * Gets one device location for an activity and passes it to the lambda. Reading findLocation first
 * runs turnGPSOn, which either finds GPS already on or asks the settings client to enable it. Once
 * GPS is reported on, the code tries the last known fused location and starts high-accuracy
 * updates only if that location is null. The update callback delivers the first non-null fix and
 * then unregisters itself. A lifecycle observer registered at construction removes pending updates
 * when the owning activity is destroyed.
 */
package com.garrivik.milestone.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.garrivik.milestone.logger.SCLogsManager
import com.belvelor.common.R

/**
 * Handles location services.
 * It takes care of turning on GPS and the Location settings of the user device.
 * Uses default LocationRequest.
 * Use [lambda] listener callback to get the Location object.
 *
 */
@ExcludeGenerated
class LocationClient constructor(private val context: Activity, private val lambda: ((Location) -> Unit)) {

    private val TAG = "LocationClient"

    // Milliseconds
    private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 10000
    /**
     * Derived as 10000 / 2 = 5000 ms, so updates can arrive twice as fast as the requested 10 s
     * interval.
     */
    private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2

    private val mFusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val mSettingsClient: SettingsClient = LocationServices.getSettingsClient(context)
    /**
     * Built once and shared by the update request and by the settings check below, so both
     * describe the same accuracy and intervals.
     */
    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = UPDATE_INTERVAL_IN_MILLISECONDS
        fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
    }
    /**
     * turnGPSOn checks the device settings against this request, so changing locationRequest also
     * changes what the settings check demands.
     */
    private val mLocationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .apply { setAlwaysShow(true) }
            .build()

    private val locationCallback = object : LocationCallback() {

        // Makes the request one-shot: it passes the first non-null location in the batch to the
        // lambda and removes updates. An empty or all-null batch leaves updates running until a
        // usable fix arrives.
        override fun onLocationResult(locationResult: LocationResult) {
            val locationList = locationResult.locations
            for (location in locationList) {
                if (location == null) continue
                lambda(location)
                mFusedLocationClient?.removeLocationUpdates(this)
                return
            }
        }
    }

    // Removes any pending location updates when the owning activity is destroyed.
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        // Application-wide callbacks fire for every activity, so the identity check limits cleanup
        // to the activity this client was built with.
        override fun onActivityDestroyed(activity: Activity) {
            if (activity === context) {
                mFusedLocationClient.removeLocationUpdates(locationCallback)
                context.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    /**
     * The observer stays registered until the owning activity is destroyed; without it, a pending
     * update request would outlive the activity.
     */
    init {
        context.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * A property whose getter starts a new lookup on every read; it returns nothing itself, and
     * the result arrives only through the lambda. The listener acts only on true. If the settings
     * need user resolution or cannot be changed, no location is delivered by this read.
     */
    val findLocation: Unit
        get() {
            turnGPSOn(GpsUtils.OnGpsListener { isGPSEnable ->
                if (isGPSEnable) {
                    val task = mFusedLocationClient.lastLocation
                    // Passing the activity ties the listener to its lifecycle, so it is removed
                    // when the activity stops.
                    task.addOnSuccessListener(context) { location ->
                        if(location!=null) {
                            lambda(location)
                        } else {
                            // With a null looper, callbacks arrive on the calling thread, which
                            // here is the main thread of the success listener.
                            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
                        }
                    }
                }
            })
        }

    private fun turnGPSOn(onGpsListener: GpsUtils.OnGpsListener?) {

        // Only the GPS provider is checked. If it is already enabled, the settings check is
        // skipped and the listener gets true at once.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(context) {
                    onGpsListener?.gpsStatus(true)
                }
                .addOnFailureListener(context) { e ->
                    val statusCode = (e as ApiException).statusCode
                    when (statusCode) {
                        // Opens the system dialog; its outcome comes back to the activity's
                        // onActivityResult with request code 4001, and the listener is not called
                        // from here.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                val rae = e as ResolvableApiException
                                rae.startResolutionForResult(context, 4001)
                            } catch (sie: IntentSender.SendIntentException) {
                                SCLogsManager.getSCLogger().logError(TAG, "PendingIntent unable to execute request.")
                            }

                        // The settings cannot be fixed through a dialog, so the user only sees a
                        // toast and the listener is never called. Other status codes are ignored
                        // silently.
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            val errorMessage = context.getString(R.string.location_settings_error)
                            SCLogsManager.getSCLogger().logError(TAG, errorMessage)
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                        }
                    }
                }
        } else {
            onGpsListener?.gpsStatus(true)
        }
    }
}
