package com.pelviza.dimensions.enterprise.mapping.presentation.fragments.maps

import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData

/**
 * What the punch map screen asks of a map: the user's location, the camera and the clustered
 * punches and known places.
 */
interface MapFragment : OnMapReadyCallback {

    fun requestLocationUpdates()

    fun disableMyLocation()

    fun locationPermissionIsGranted(): Boolean

    fun moveCameraToLocation(location: LatLng?, shouldZoom: Boolean = false)

    fun addMyLocationMarker(location: LocationResult): Marker?

    fun updateMyLocationPosition(location: LocationResult)

    fun setClusterItems(locationData: LocationData)

    fun showPointsOfInterest(shouldShow: Boolean)
}
