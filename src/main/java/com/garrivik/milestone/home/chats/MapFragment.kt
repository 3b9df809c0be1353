/*
 * Shows a map centred on a location passed in through the fragment arguments, with a draggable
 * marker whose drop point is reverse-geocoded into a title and an address. onCreate copies the
 * arguments into the coordinate and text fields. onCreateView inflates the layout, starts the
 * MapView and requests the map, and onMapReady then sets up the map, fills the labels and places
 * the marker. Dragging the marker rewrites the coordinates, title and address, and the share
 * button posts whatever values are current on the event bus. Each lifecycle callback is passed on
 * to the MapView so it can draw and keep its own state.
 */
package com.garrivik.milestone.home.chats

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LocationChangeEvent
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.MapLocationBinding

import java.io.IOException
import java.util.Locale

class MapFragment : BaseFragment(), OnMapReadyCallback,
    BackAndTitleOnly {
    /**
     * Set only in onMapReady; the non-null assertions below depend on that callback having run
     * first.
     */
    private var googleMap: GoogleMap? = null
    /**
     * A missing arguments bundle or a missing key leaves 0.0, so the marker would then sit at
     * latitude 0, longitude 0.
     */
    private var latitude: Double= 0.0
    private var longitude: Double = 0.0
    private var fullAddress: String = ""
    private var titleText: String = ""
    private lateinit var mBinding: MapLocationBinding
    /**
     * When true, the share button is hidden and the screen title reads current location instead of
     * share location.
     */
    private var isFromWeb :Boolean =false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()
        // Without arguments, every field keeps its default: empty title and address, and isFromWeb
        // false.
        arguments?.let {
            latitude = it.getDouble(BUNDLE_LATITUDE)
            longitude = it.getDouble(BUNDLE_LONGITUDE)
            titleText = it.getString(BUNDLE_TITLE, "")
            fullAddress = it.getString(BUNDLE_ADDRESS, "")
            isFromWeb = it.getBoolean(BUNDLE_IS_FROM_WEB,false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = MapLocationBinding.inflate(inflater, container, false)
        // Only the nested map bundle written by onSaveInstanceState goes to the MapView; on first
        // creation this is null.
        mBinding.mapView.onCreate(savedInstanceState?.getBundle(MAP_VIEW_BUNDLE_KEY))
        // onMapReady runs later, so the labels and marker are filled in there rather than here.
        mBinding.mapView.getMapAsync(this)
        setUiTheme()
        registerClickListeners()
        return mBinding.root
    }

    private fun registerClickListeners() {
        mBinding.shareLocationButton.setButtonOnClickListener {
            // Posts the values current at click time: either the arguments, or the result of the
            // last drag.
            BusProvider.getInstance().post(LocationChangeEvent(latitude, longitude,fullAddress,titleText))
            // Skips closing the fragment once it is no longer attached to an activity.
            if (activity != null) {
                finishCurrentFragment()
            }
        }
        mBinding.shareLocationButton.visibility = if(isFromWeb) View.GONE else View.VISIBLE
    }

    private fun setUiTheme() {
        mBinding.locationTitle.apply {
            ColoriseUtil.coloriseText(
                this,
                AppTheme.getInstance(
                    AppHolder.getContext()
                ).darkTextColor
            )
        }
        mBinding.locationAddress.apply {
            ColoriseUtil.coloriseText(
                this,
                AppTheme.getInstance(
                    AppHolder.getContext()
                ).lightGreyTextColor
            )
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        // Set on every resume, chosen by isFromWeb.
        setTitle(getString(if(isFromWeb) R.string.current_location else R.string.share_location))
        mBinding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mBinding.mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reuses any map bundle already stored under the key; otherwise it creates one and
        // attaches it before the MapView writes into it.
        var mapViewBunlde = outState.getBundle(MAP_VIEW_BUNDLE_KEY)
        if (mapViewBunlde == null) {
            mapViewBunlde = Bundle()
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBunlde)
        }
        mBinding.mapView.onSaveInstanceState(mapViewBunlde)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding.mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mBinding.mapView.onLowMemory()
    }

    override fun onMapReady(mGoogleMap: GoogleMap) {

        // The field is still null on the first call, so nothing is cleared then.
        googleMap?.clear()

        this.googleMap = mGoogleMap
        googleMap!!.isMyLocationEnabled = true
        googleMap!!.uiSettings.isMyLocationButtonEnabled = true
        googleMap!!.uiSettings.isMapToolbarEnabled = false
        googleMap!!.uiSettings.isZoomControlsEnabled = true
        googleMap!!.uiSettings.isZoomGesturesEnabled = true
        // An empty title leaves the layout's own text in the title label.
        val isTitleValid = ObjectHelper.isNotEmpty(titleText)

        if (isTitleValid) {
            mBinding.locationTitle.text = titleText
        }

        if (ObjectHelper.isNotEmpty(fullAddress)) {
            mBinding.locationAddress.text = fullAddress
        }else{
            // No address in the arguments means no address label text; a short toast is shown
            // instead.
            Toast.makeText(this@MapFragment.context, R.string.location_service, Toast.LENGTH_SHORT).show()
        }

        val currentLoc = LatLng(latitude, longitude)

        val markerOptions = MarkerOptions()
        markerOptions.position(currentLoc)

        googleMap!!.addMarker(markerOptions.draggable(true))
        // Jumps straight to the point at zoom 15, with no animation.
        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, 15f))


        googleMap!!.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(locationVal: Marker) {

            }

            override fun onMarkerDrag(p0: Marker) {

            }

            override fun onMarkerDragEnd(locationVal: Marker) {
                Logger.d(
                    "System out",
                    "onMarkerDragEnd..." + locationVal.position.latitude + "..." + locationVal.position.longitude
                )
                getLocationDetails(locationVal)
            }
        })

        mBinding.mapView.onResume()
    }

    /**
     * Updates the stored location from a dropped marker and refreshes the labels when a reverse
     * lookup succeeds.
     */
    private fun getLocationDetails(locationVal: Marker) {
        if (ObjectHelper.isNotEmpty(locationVal)) {
            // The coordinates change before the lookup. If the lookup fails, sharing sends the new
            // coordinates with the previous title and address.
            this.latitude = locationVal.position.latitude
            this.longitude = locationVal.position.longitude
            // Null when the fragment has no context; addresses is then null and nothing further
            // changes.
            val geoCoder = context?.let { Geocoder(it, Locale.getDefault()) }
            val addresses: List<Address>? = try {
                // Asks for at most one result; an IOException is treated the same as no result.
                geoCoder?.getFromLocation(latitude, longitude, 1)
            } catch (e: IOException) {
                null
            }

            if (addresses != null && addresses.isNotEmpty()) {
                var addressLocation = addresses[0]
                val builder = StringBuilder()

                // Uses the first address line when present. Otherwise it joins the feature name
                // and locality with no separator, then adds the postal code and country, each on
                // its own line.
                if (addressLocation.getAddressLine(0) != null) {
                    builder.append(addressLocation.getAddressLine(0))
                } else {
                    builder.append(addressLocation.featureName)
                    builder.append(addressLocation.locality).append("\n")
                    builder.append(addressLocation.postalCode).append("\n")
                    builder.append(addressLocation.countryName)
                }
                // The title is always replaced: by the feature name, or by an empty string when
                // there is none.
                titleText = addressLocation.featureName ?: ""
                fullAddress = builder.toString()

                // An empty title keeps the old label text on screen even though titleText is now
                // empty.
                if (ObjectHelper.isNotEmpty(titleText)) {
                    mBinding.locationTitle.text = titleText
                }

                if (ObjectHelper.isNotEmpty(fullAddress)) {
                    mBinding.locationAddress.text = fullAddress
                }
                // Recentres on the drop point and keeps the current zoom.
                googleMap!!.animateCamera(CameraUpdateFactory.newLatLng(locationVal.position))
            }
        }
    }

    companion object {
        private const val MAP_VIEW_BUNDLE_KEY = "MAP_VIEW_BUNDLE_KEY"
        /**
         * Argument keys that callers use to fill the bundle read in onCreate.
         */
        const val BUNDLE_LATITUDE ="BUNDLE_LATITUDE"
        const val BUNDLE_LONGITUDE ="BUNDLE_LONGITUDE"
        const val BUNDLE_TITLE ="BUNDLE_TITLE"
        const val BUNDLE_ADDRESS ="BUNDLE_ADDRESS"
        const val BUNDLE_IS_FROM_WEB ="BUNDLE_IS_FROM_WEB"
    }
}
