/*
 * Hosts a Google map that shows punch markers and known-place markers in two cluster managers, fed
 * from the shared view model, plus a marker that follows the device location. onViewCreated
 * requests the map asynchronously and subscribes to the view model's LiveData. onMapReady stores
 * the map, wires the camera and click listeners, builds both cluster managers on one shared
 * MarkerManager and zoom controller, and then asks the view model for location data. Each data or
 * filter change goes through setClusterItems, which maps, filters and re-clusters the items and
 * rebuilds the known-place ground overlays, cached by position string. The time-card argument
 * decides which manager's clicks open bottom sheets, hides the location button, and makes new data
 * recenter the camera on all punches.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.fragments.maps

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.collections.MarkerManager
import com.pelviza.dimensions.enterprise.mapping.dto.google.GoogleMapsDataMapper
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.js.KnownPlace
import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData
import com.pelviza.dimensions.enterprise.mapping.dto.js.Punch
import com.pelviza.dimensions.enterprise.mapping.dto.js.User
import com.pelviza.dimensions.enterprise.mapping.presentation.MappingSharedViewModel
import com.pelviza.dimensions.enterprise.mapping.presentation.clustering.ClusterRenderer
import com.pelviza.dimensions.enterprise.mapping.presentation.clustering.ClusterRendererController
import com.pelviza.dimensions.enterprise.mapping.presentation.clustering.ZIndexClusterRenderer
import com.pelviza.dimensions.enterprise.mapping.presentation.clustering.ZoomClusterManager
import com.pelviza.dimensions.enterprise.mapping.presentation.clustering.ZoomClusterManagerController
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.BaseFragment
import com.pelviza.dimensions.enterprise.mapping.utils.MappingLogger
import com.pelviza.dimensions.enterprise.mapping.utils.canDrawKPRealRadius
import com.pelviza.dimensions.enterprise.mapping.utils.createBitmap
import com.pelviza.dimensions.enterprise.mapping.utils.getLayoutId
import com.pelviza.dimensions.enterprise.mapping.utils.getRawResourceId
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId
import com.pelviza.dimensions.enterprise.mapping.utils.getViewId
import com.pelviza.dimensions.enterprise.mapping.utils.toLatLng

/**
 * The class is passed to getMapAsync as its own map-ready callback, so onMapReady is where the
 * map-dependent state begins.
 */
open class GoogleMapFragment : BaseFragment(), MapFragment {

    /**
     * Visible only outside time-card mode. A tap recenters on the last stored fix.
     */
    @VisibleForTesting
    open val myLocationButton: ImageButton by bindView(MY_LOCATION_BUTTON_ID)
    /**
     * When this is null, setClusterItems does nothing, so no markers or overlays are ever drawn.
     */
    @VisibleForTesting
    open val dataMapper: GoogleMapsDataMapper? by provideDataMapper()
    @VisibleForTesting
    open val locationClient: FusedLocationProviderClient by provideLocationProviderClient()
    /**
     * Read once, lazily, from the arguments. It falls back to false when there are no arguments or
     * no key, so a fragment not built through newInstance acts as the non-time-card map.
     */
    @VisibleForTesting
    open val isTimeCard: Boolean by lazy { arguments?.getBoolean(IS_TIMECARD, false) ?: false }

    @VisibleForTesting
    open val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            if (locationResult != null) {
                MappingLogger.log("User location callback - $locationResult.", LOG_TAG)

                if (currentLocation == null) {
                    myLocationMarker = addMyLocationMarker(locationResult)
                    moveCameraToLocation(locationResult.lastLocation!!.toLatLng(), shouldZoom = true)
                } else {
                    updateMyLocationPosition(locationResult)
                }

                // Stored after the branch, so the null check above always sees the previous fix.
                currentLocation = locationResult.lastLocation
            }
        }
    }

    /**
     * Null until the first fix and again after onDestroyView. A button tap before any fix does
     * nothing, because moveCameraToLocation returns on null.
     */
    private var currentLocation: Location? = null
    private var myLocationMarker: Marker? = null

    @VisibleForTesting
    var googleMap: GoogleMap? = null
    @VisibleForTesting
    open val locationRequest: LocationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = LOCATION_UPDATE_INTERVAL
    }

    @VisibleForTesting
    open val mapContainerFragmentView: FragmentContainerView by bindView(MAP_FRAGMENT_NAME)

    /**
     * Resolves the "map" view id by name. The cast requires the layout to host a
     * SupportMapFragment in that container.
     */
    open fun getSupportMapFragment(): SupportMapFragment =
        childFragmentManager.findFragmentById(requireContext().getViewId(MAP_FRAGMENT_NAME)) as SupportMapFragment

    @VisibleForTesting
    var lastAddedMarkerObject: Marker? = null
    @VisibleForTesting
    var lastModifiedMarkerObject: Marker? = null
    @VisibleForTesting
    var lastCameraZoom = -1f
    /**
     * Keyed by LatLng string. Two known places at the same position share a key, and the later one
     * replaces the earlier after its overlay is removed.
     */
    private val kpOverlayCache = hashMapOf<String, KnownPlaceMarkerItem>()
    /**
     * Posts to the main looper, so the delayed known-place job touches map objects on the UI
     * thread.
     */
    private val knownPlaceJobHandler = Handler(Looper.getMainLooper())
    private var knownPlaceJobRunnable: Runnable? = null

    @VisibleForTesting
    open val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (!permissions.values.contains(true)) {
                Toast.makeText(
                    requireContext(),
                    requireContext().getStringId(STRING_PERMISSION_ID),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                requestLocationUpdates()
            }
        }

    @VisibleForTesting
    var punchesClusterManager: ZoomClusterManager<ClusterItem>? = null
    @VisibleForTesting
    var punchesClusterRenderer: ClusterRenderer? = null
    @VisibleForTesting
    var knownPlacesClusterManager: ZoomClusterManager<ClusterItem>? = null
    @VisibleForTesting
    var knownPlacesClusterRenderer: ClusterRenderer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(requireContext().getLayoutId(LAYOUT_ID), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept as an open wrapper so the super call can be replaced without changing the rest of
        // onViewCreated.
        doSuper(view, savedInstanceState)

        myLocationButton.visibility = if (isTimeCard) View.GONE else View.VISIBLE

        // onMapReady runs later. The observers below may receive data before the map exists, in
        // which case centerToPunches returns early and the managers are still null.
        getSupportMapFragment().getMapAsync(this)

        listenToLiveData()

        myLocationButton.setOnClickListener {
            moveCameraToLocation(currentLocation?.toLatLng(), shouldZoom = true)
        }
    }

    private fun listenToLiveData() {
        // In time-card mode the camera is centered before the items are replaced. Both steps run
        // on every new location data.
        viewModel.locationData.observe(this.viewLifecycleOwner) { locationData ->
            if (isTimeCard) centerToPunches(locationData)

            setClusterItems(locationData)
        }

        // A filter change re-runs setClusterItems with the current data, or with an empty
        // LocationData when none has arrived yet, so viewModel.filterPunchList applies the new
        // filter.
        viewModel.filterOptions.observe(viewLifecycleOwner) { filterOptions ->
            setClusterItems(
                viewModel.locationData.value
                    ?: LocationData(null, emptyArray<User>(), emptyArray<KnownPlace>())
            )
            showPointsOfInterest(shouldShow = !filterOptions.hidePointsOfInterest)
        }

        viewModel.markerAction.observe(viewLifecycleOwner) { markerAction ->
            when (markerAction) {
                is MappingSharedViewModel.MarkerAction.SelectClusterItem -> {
                    selectClusterItemAction(markerAction)
                }
                is MappingSharedViewModel.MarkerAction.SelectCluster -> {
                    selectClusterAction(markerAction)
                }
            }
        }
    }

    /**
     * Moves the camera only for a non-null item whose action asks for focus. Highlighting runs
     * only for punch items or for null, and null clears the current highlight. Known places are
     * only focused.
     */
    private fun selectClusterItemAction(selectClusterItem: MappingSharedViewModel.MarkerAction.SelectClusterItem) {
        selectClusterItem.clusterItem?.let { clusterItem ->
            if (selectClusterItem.focus) moveCameraToLocation(clusterItem.position)
        }

        if (selectClusterItem.clusterItem == null || selectClusterItem.clusterItem is PunchMarkerItem) {
            selectMarkerFromCluster(selectClusterItem.clusterItem as? PunchMarkerItem)
        }
    }

    /**
     * The type of the cluster's first item picks the renderer. A null cluster clears the selection
     * on both renderers.
     */
    private fun selectClusterAction(selectCluster: MappingSharedViewModel.MarkerAction.SelectCluster) {
        val clusterItem = selectCluster.cluster?.let { cluster ->
            cluster.items?.toList()?.get(0)
        }

        if (clusterItem == null) {
            punchesClusterRenderer?.selectCluster(null)
            knownPlacesClusterRenderer?.selectCluster(null)
        }

        if (clusterItem is PunchMarkerItem) {
            punchesClusterRenderer?.selectCluster(selectCluster.cluster)
        }

        if (clusterItem is KnownPlaceMarkerItem) {
            knownPlacesClusterRenderer?.selectCluster(selectCluster.cluster)
        }
    }

    /**
     * Sends a focus event on the map container so accessibility services move to the map.
     */
    fun accessibilityFocusMap() =
        mapContainerFragmentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

    /**
     * Undoes the previous selection first, then highlights the given punch. A null item therefore
     * only clears the selection.
     */
    private fun selectMarkerFromCluster(item: PunchMarkerItem?) {
        lastAddedMarkerObject?.remove()

        // The false flag asks the renderer for the unselected icon. The tag cast expects the
        // marker to carry its ClusterItem.
        lastModifiedMarkerObject?.setIcon(
            punchesClusterRenderer?.retrieveMarkerIcon(
                lastModifiedMarkerObject?.tag as ClusterItem,
                googleMap!!,
                false
            )
        )

        lastAddedMarkerObject = null
        lastModifiedMarkerObject = null

        item?.let {
            // Looks for a marker in the punch manager's collection whose tag equals the item.
            val markerToFocus = punchesClusterManager?.markerCollection?.markers?.firstOrNull {
                (it.tag as? PunchMarkerItem) == item
            }

            if (markerToFocus != null) {
                markerToFocus.setIcon(
                    punchesClusterRenderer?.retrieveMarkerIcon(
                        markerToFocus.tag as ClusterItem,
                        googleMap!!,
                        true
                    )
                )

                lastModifiedMarkerObject = markerToFocus
            } else {
                // No matching marker exists, so a separate marker is drawn at
                // SELECTED_PUNCH_Z_INDEX (200), above punches at 100.
                lastAddedMarkerObject = addSelectedPunchMarker(it)
            }
        }
    }

    /**
     * Collects the in and out punches of every entry in locationData.punches and fits the camera
     * to those that have a location.
     */
    private fun centerToPunches(locationData: LocationData) {
        googleMap ?: return

        val latLngBoundsBuilder = LatLngBounds.builder()
        val punches: ArrayList<Punch> = arrayListOf()

        locationData.punches.forEach {
            punches.addAll(it.inPunches)
            punches.addAll(it.outPunches)
        }

        // Returns when no punch has a position, because LatLngBounds.Builder.build() throws when
        // no point was included.
        if (punches.none { it.location?.toLatLng() != null }) return

        punches.forEach {
            it.location?.toLatLng()?.let { latLngBoundsBuilder.include(it) }
        }

        val latLngBounds = latLngBoundsBuilder.build()
        val centerPoint = latLngBounds.center

        // Widen the bounds by PUNCHES_CAMERA_DIAGONAL metres around the center in both diagonal directions
        val northEast = SphericalUtil.computeOffset(centerPoint, PUNCHES_CAMERA_DIAGONAL, HEADING_NORTH_EAST)
        val southWest = SphericalUtil.computeOffset(centerPoint, PUNCHES_CAMERA_DIAGONAL, HEADING_SOUTH_WEST)

        // Offsets of 450 m at headings 45 and 225 reach about 318 m north and east and 318 m south
        // and west. A lone punch therefore still gives a box of about 636 m by 636 m instead of a
        // single point.
        latLngBoundsBuilder.include(northEast)
        latLngBoundsBuilder.include(southWest)

        animateCameraWhenMapCompletelyLoaded(latLngBoundsBuilder.build())
    }

    /**
     * Waits in two stages: first the container's next global layout, so the map view has a size
     * for newLatLngBounds with padding, then the map-loaded callback, and only then animates the
     * camera.
     */
    fun animateCameraWhenMapCompletelyLoaded(bounds: LatLngBounds) {
        mapContainerFragmentView.viewTreeObserver.addOnGlobalLayoutListener(
            getMapContainerOnGlobalLayoutListener(bounds)
        )
    }

    fun getMapContainerOnGlobalLayoutListener(bounds: LatLngBounds): ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // setOnMapLoadedCallback replaces any earlier callback. If googleMap is still null
                // here, nothing is scheduled.
                googleMap?.setOnMapLoadedCallback(getOnMapLoadedListener(bounds))

                // Removes itself, so each call to animateCameraWhenMapCompletelyLoaded centers the
                // camera at most once.
                mapContainerFragmentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

    fun getOnMapLoadedListener(bounds: LatLngBounds): GoogleMap.OnMapLoadedCallback =
        GoogleMap.OnMapLoadedCallback {
            // PUNCHES_CENTER_PADDING is 100 px of padding on every side of the bounds.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, PUNCHES_CENTER_PADDING)
            googleMap?.animateCamera(cameraUpdate)

            MappingLogger.log("Centering to fit all punches.", LOG_TAG)
        }

    open fun doSuper(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Stops updates, then clears the fix and the marker, so the next view's first fix adds a new
     * marker and zooms again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        locationClient.removeLocationUpdates(locationCallback)
        currentLocation = null
        myLocationMarker = null
    }

    /**
     * Starts updates at once if fine or coarse permission is already granted. Otherwise the
     * launcher's result decides.
     */
    private fun showMyLocation() {
        if (locationPermissionIsGranted()) {
            requestLocationUpdates()
        } else {
            requestLocationPermissions()
        }
    }

    /**
     * Open factory. Like the two below, it dereferences googleMap and so may only run after
     * onMapReady has set it.
     */
    open fun provideClusterManager(
        zoomClusterManagerController: ZoomClusterManagerController,
        markerManager: MarkerManager
    ): ZoomClusterManager<ClusterItem> = ZoomClusterManager<ClusterItem>(
        requireContext(),
        googleMap!!,
        markerManager,
        zoomClusterManagerController
    )

    open fun provideZoomClusterManagerController(): ZoomClusterManagerController =
        ZoomClusterManagerController(googleMap!!)

    open fun provideClusterRenderer(zIndex: Float, clusterManager: ZoomClusterManager<ClusterItem>): ZIndexClusterRenderer =
        ZIndexClusterRenderer(
            zIndex,
            requireContext(),
            googleMap!!,
            ClusterRendererController(requireContext()),
            clusterManager
        )

    /**
     * The order matters: googleMap must be set before the provide calls, and both managers must
     * exist before GetLocationData is sent, so the answer fills them.
     */
    override fun onMapReady(map: GoogleMap) {
        MappingLogger.log("Google Map Loaded.", LOG_TAG)

        this.googleMap = map
        map.mapType = GoogleMap.MAP_TYPE_NORMAL

        map.uiSettings.isMapToolbarEnabled = false

        // Both managers re-cluster when the camera stops.
        map.setOnCameraIdleListener {
            punchesClusterManager?.onCameraIdle()
            knownPlacesClusterManager?.onCameraIdle()
        }

        map.setOnMapClickListener {
            viewModel.sendAction(MappingSharedViewModel.Action.CloseBottomSheetModal)
        }

        // Runs only when the zoom differs from the value recorded at move start. Each such change
        // closes the bottom sheet and reschedules the known-place job.
        map.setOnCameraMoveListener {
            if (lastCameraZoom != map.cameraPosition.zoom) {
                lastCameraZoom = map.cameraPosition.zoom
                viewModel.sendAction(MappingSharedViewModel.Action.CloseBottomSheetModal)
                updateKnownPlaces()
            }
        }

        map.setOnCameraMoveStartedListener {
            MappingLogger.log("On Camera Move Started. new zoom: ${map.cameraPosition.zoom}", LOG_TAG)
            // Records the zoom at gesture start, or returns when the map field is not yet set.
            lastCameraZoom = googleMap?.cameraPosition?.zoom ?: return@setOnCameraMoveStartedListener
        }

        // Both managers share one zoom controller and one MarkerManager on this map.
        val zoomClusterManagerController = provideZoomClusterManagerController()
        val markerManager = MarkerManager(googleMap)

        if (!isTimeCard) {
            showMyLocation()
        }

        punchesClusterManager = provideClusterManager(zoomClusterManagerController, markerManager)
        // Punch z index 100 is above the known-place index of 10, so punch markers draw over known
        // places.
        punchesClusterRenderer = provideClusterRenderer(PUNCHES_Z_INDEX, punchesClusterManager!!)

        punchesClusterManager?.apply {
            renderer = punchesClusterRenderer
            // In time-card mode only punch clicks open bottom sheets. Returning true consumes the
            // click, so the map's default marker behaviour does not run.
            setOnClusterItemClickListener {
                if (isTimeCard) {
                    viewModel.sendAction(MappingSharedViewModel.Action.ShowBottomSheetModal(it))
                }

                true
            }

            setOnClusterClickListener { cluster ->
                if (isTimeCard) {
                    viewModel.sendAction(MappingSharedViewModel.Action.ShowClusterBottomSheetModal(cluster))
                }

                true
            }
        }

        knownPlacesClusterManager = provideClusterManager(zoomClusterManagerController, markerManager)
        knownPlacesClusterRenderer = provideClusterRenderer(KNOWN_PLACES_Z_INDEX, knownPlacesClusterManager!!)

        knownPlacesClusterManager?.apply {
            renderer = knownPlacesClusterRenderer
            // Known-place clicks open bottom sheets only outside time-card mode, the reverse of
            // the punch listeners.
            setOnClusterItemClickListener {
                if (!isTimeCard) {
                    viewModel.sendAction(MappingSharedViewModel.Action.ShowBottomSheetModal(it))
                }

                true
            }

            setOnClusterClickListener { cluster ->
                if (!isTimeCard) {
                    viewModel.sendAction(MappingSharedViewModel.Action.ShowClusterBottomSheetModal(cluster))
                }

                true
            }
        }

        // Hides the map's own location layer. The device position is shown by the custom marker
        // from locationCallback instead.
        disableMyLocation()

        viewModel.sendAction(MappingSharedViewModel.Action.GetLocationData)
    }

    // Debounced: only the last camera change within 700 ms refreshes the known-place overlays
    private fun updateKnownPlaces() {
        // Cancels the pending job so that only the newest schedule runs.
        if (knownPlaceJobRunnable != null)
            knownPlaceJobHandler.removeCallbacks(knownPlaceJobRunnable!!)

        knownPlaceJobRunnable = Runnable {
            // Uses the same LatLng string format as the cache keys, so an overlay is matched to an
            // individually drawn marker by exact string equality.
            val visibleMarkers: List<String> =
                knownPlacesClusterManager
                    ?.markerCollection
                    ?.markers
                    ?.map { marker -> marker.position.toString() }
                    ?: emptyList()

            val canDrawRealRadius = googleMap.canDrawKPRealRadius()
            kpOverlayCache.entries.forEach { cacheEntry ->
                val groundOverlay = cacheEntry.value.go ?: return@forEach
                // Example: with canDrawRealRadius true, an overlay whose key is among
                // visibleMarkers is shown and the rest are hidden. With it false, every overlay is
                // hidden.
                groundOverlay.isVisible = canDrawRealRadius && visibleMarkers.contains(cacheEntry.key)
            }

            // The renderer's static radius is on exactly when the real-radius overlays are off.
            if (canDrawRealRadius) {
                knownPlacesClusterRenderer?.toggleKnownPlacesStaticRadius(false)
            } else {
                knownPlacesClusterRenderer?.toggleKnownPlacesStaticRadius(true)
            }
        }

        knownPlaceJobHandler.postDelayed(knownPlaceJobRunnable!!, 700)
    }

    private fun requestLocationPermissions() {
        MappingLogger.log("Attempting to request location permission.", LOG_TAG)
        requestPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * Callbacks are delivered on the main looper, so locationCallback can change markers directly.
     */
    override fun requestLocationUpdates() {
        MappingLogger.log("Requesting user location updates.", LOG_TAG)
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun disableMyLocation() {
        MappingLogger.log("Hiding my location icon.", LOG_TAG)
        googleMap?.isMyLocationEnabled = false
    }

    /**
     * True when either fine or coarse permission is granted, so coarse alone is enough.
     */
    override fun locationPermissionIsGranted(): Boolean =
        ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

    override fun moveCameraToLocation(location: LatLng?, shouldZoom: Boolean) {
        // A null location returns before logging, so nothing happens.
        if (location == null) return

        MappingLogger.log("Moving camera to $location.", LOG_TAG)
        // With shouldZoom the camera also goes to CAMERA_ZOOM_LEVEL 17. Without it, the current
        // zoom is kept.
        val cameraUpdate = if (shouldZoom) {
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude),
                CAMERA_ZOOM_LEVEL
            )
        } else {
            CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))
        }

        googleMap?.animateCamera(cameraUpdate)
    }

    override fun addMyLocationMarker(location: LocationResult): Marker? {
        MappingLogger.log("Adding my location marker - $location.", LOG_TAG)

        // Returns null when the map is not set. The marker's z index of 1000 puts it above every
        // other marker here.
        return googleMap?.addMarker(
            MarkerOptions()
                .icon(getBitmapDescriptor(MY_LOCATION_ICON_NAME))
                .position(
                    LatLng(
                        location.lastLocation!!.latitude,
                        location.lastLocation!!.longitude
                    )
                )
                .title(getString(STRING_YOUR_LOCATION))
                .zIndex(MY_LOCATION_Z_INDEX)
        )
    }

    private fun addSelectedPunchMarker(item: PunchMarkerItem): Marker? {
        return googleMap?.addMarker(
            MarkerOptions()
                .icon(
                    punchesClusterRenderer?.retrieveMarkerIcon(
                        item,
                        googleMap!!,
                        true
                    )
                )
                .position(item.position)
                .title(item.title)
                .zIndex(SELECTED_PUNCH_Z_INDEX)
        )
    }

    /**
     * Resolves the string id by resource name and then loads the text.
     */
    fun getString(resName: String): String =
        requireContext().getString(requireContext().getStringId(resName))

    open fun getBitmapDescriptor(resName: String): BitmapDescriptor =
        BitmapDescriptorFactory.fromBitmap(createBitmap(resName, requireContext()))

    /**
     * Does nothing while myLocationMarker is null, for example when addMyLocationMarker returned
     * null.
     */
    override fun updateMyLocationPosition(location: LocationResult) {
        MappingLogger.log("Update my location Marker", LOG_TAG)
        myLocationMarker?.position =
            LatLng(
                location.lastLocation!!.latitude,
                location.lastLocation!!.longitude
            )
    }

    override fun setClusterItems(locationData: LocationData) {
        dataMapper?.let { mapper ->
            val punches = viewModel.filterPunchList(mapper.mapPunches(locationData.punches))

            val knownPlaces = mapper.mapKnownPlaces(locationData.knownPlaces)

            viewModel.apply {
                postGoogleMapKnownPlaces(knownPlaces)
                postGoogleMapPunches(punches)
            }

            MappingLogger.log("Setting new cluster items. punches - ${punches.size} . Known Places - ${knownPlaces.size}",
                LOG_TAG)

            // Items are cleared before they are added, so repeated calls replace the set instead
            // of adding duplicates.
            punchesClusterManager?.clearItems()
            punchesClusterManager?.addItems(punches)
            punchesClusterManager?.cluster()

            knownPlacesClusterManager?.clearItems()
            knownPlacesClusterManager?.addItems(knownPlaces)

            // Overlays are rebuilt between adding the items and clustering them. They start
            // hidden, and updateKnownPlaces reveals the right ones 700 ms later.
            refreshKPGroundOverlays(knownPlaces)

            knownPlacesClusterManager?.cluster()
            updateKnownPlaces()
        }
    }

    /**
     * Removes every cached overlay from the map and empties the cache before adding overlays for
     * the known places that request a real radius.
     */
    private fun refreshKPGroundOverlays(knownPlaces: List<KnownPlaceMarkerItem>) {
        kpOverlayCache.entries.forEach {
            it.value.go?.remove()
        }

        kpOverlayCache.clear()

        knownPlaces.forEach {
            if (it.shouldDrawRealRadius()) addGroundOverlayToMap(it)
        }
    }

    private fun addGroundOverlayToMap(kp: KnownPlaceMarkerItem) {
        // GroundOverlayOptions.position takes a width in metres, so a radius of 50 gives an
        // overlay 100 m wide centered on the place. It starts invisible.
        val groundOverlayOptions = GroundOverlayOptions()
            .image(
                BitmapDescriptorFactory.fromBitmap(
                    createBitmap(PUNCHMAP_KP_GRADIENT, requireContext())
                )
            )
            .position(kp.position, (kp.radius * 2).toFloat())
            .visible(false)

        val groundOverlay = googleMap?.addGroundOverlay(groundOverlayOptions)

        // The overlay is cached only when the map added it. Any overlay already stored under the
        // same key is removed first, so none is left behind.
        if (groundOverlay != null) {
            kpOverlayCache[kp.getKnownPlaceCacheKey()]?.go?.remove()
            kp.go = groundOverlay
            kpOverlayCache[kp.getKnownPlaceCacheKey()] = kp
        }
    }

    private fun KnownPlaceMarkerItem.getKnownPlaceCacheKey() = position.toString()

    override fun showPointsOfInterest(shouldShow: Boolean) {
        MappingLogger.log("Points of interest showing - $shouldShow", LOG_TAG)
        // A null style restores the default map, which shows points of interest. Otherwise the raw
        // style resource is loaded.
        googleMap?.setMapStyle(if (shouldShow) null else getMapStyleWithoutPointsOfInterest())
    }

    open fun getMapStyleWithoutPointsOfInterest(): MapStyleOptions {
        return MapStyleOptions.loadRawResourceStyle(
            requireContext(),
            requireContext().getRawResourceId(RAW_MAP_STYLE)
        )
    }

    companion object {
        private const val LOG_TAG = "GoogleMapFragment"
        private const val LAYOUT_ID = "fragment_google_map"

        private const val MAP_FRAGMENT_NAME = "map"
        private const val MY_LOCATION_BUTTON_ID = "my_location_button"

        private const val MY_LOCATION_ICON_NAME = "punchmap_icon_my_location"
        private const val STRING_YOUR_LOCATION = "mapping_your_location"
        private const val STRING_PERMISSION_ID = "location_permissions_not_granted"

        /**
         * In milliseconds, so a fix is requested every 10 s.
         */
        private const val LOCATION_UPDATE_INTERVAL: Long = 10000

        private const val PUNCHES_CENTER_PADDING = 100
        /**
         * Distance in metres from the bounds center used to widen the punch bounds.
         */
        private const val PUNCHES_CAMERA_DIAGONAL = 450.0

        private const val HEADING_NORTH_EAST = 45.0
        private const val HEADING_SOUTH_WEST = 225.0

        @VisibleForTesting
        const val CAMERA_ZOOM_LEVEL = 17f

        /**
         * Z order from top to bottom: my location 1000, selected punch 200, punches 100, known
         * places 10.
         */
        private const val MY_LOCATION_Z_INDEX = 1000f
        @VisibleForTesting
        const val PUNCHES_Z_INDEX = 100f
        @VisibleForTesting
        const val KNOWN_PLACES_Z_INDEX = 10f
        private const val SELECTED_PUNCH_Z_INDEX = 200f

        private const val PUNCHMAP_KP_GRADIENT = "punchmap_kp_gradient"
        private const val RAW_MAP_STYLE = "map_style"
        private const val IS_TIMECARD = "IS_TIMECARD"

        /**
         * Stores the flag in the arguments, where isTimeCard reads it lazily.
         */
        fun newInstance(isTimeCard: Boolean): GoogleMapFragment {
            return GoogleMapFragment().apply {
                arguments = bundleOf(IS_TIMECARD to isTimeCard)
            }
        }
    }
}
