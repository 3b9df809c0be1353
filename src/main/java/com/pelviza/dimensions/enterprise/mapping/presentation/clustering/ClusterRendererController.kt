/*
 * Picks the icon, title and anchor for each map marker, whether it shows one item or a cluster,
 * through hooks a cluster renderer calls before and after it draws or updates a marker. Single
 * items get prebuilt bitmap descriptors, chosen by item type, punch direction and map state.
 * Clusters get a colored circle, drawn on a canvas, that shows the item count; its color and title
 * depend on whether every counted item shares one type. Two pieces of state span calls:
 * selectedCluster, which enlarges that cluster's circle and is part of the cache key, and
 * bitmapCache, which reuses drawn circles. Item markers keep their item in tag, which
 * toggleKnownPlacesStaticRadius reads later.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem.PunchType
import com.pelviza.dimensions.enterprise.mapping.utils.canDrawKPRealRadius
import com.pelviza.dimensions.enterprise.mapping.utils.getColorId
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId
import com.pelviza.dimensions.enterprise.mapping.utils.provideBitmapDescriptor

class ClusterRendererController(
    private val context: Context
) {
    /**
     * Cluster drawn at the larger size; only selectCluster replaces it, and getCanvasBitmap
     * compares each cluster against it.
     */
    private var selectedCluster: Cluster<ClusterItem>? = null

    /**
     * Each descriptor comes from the delegate that provideBitmapDescriptor returns for a drawable
     * name.
     */
    @VisibleForTesting
    val knownPlaceIcon: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_KNOWN_PLACE)
    @VisibleForTesting
    val knownPlaceDot: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_KNOWN_PLACE_DOT)
    @VisibleForTesting
    val purpleDotIcon: BitmapDescriptor
            by context.provideBitmapDescriptor(DRAWABLE_NAME_PURPLE)
    @VisibleForTesting
    val outPunchIcon: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_OUT_PUNCH)
    @VisibleForTesting
    val inPunchIcon: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_IN_PUNCH)
    @VisibleForTesting
    val transferPunchIcon: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_TRANSFER_PUNCH)

    /**
     * The scaled variants pass SCALE_FACTOR (1.5) and are returned for punch items only when
     * retrieveMarkerIcon is called with selected set to true.
     */
    @VisibleForTesting
    val outPunchIconScaled: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_OUT_PUNCH, SCALE_FACTOR)
    @VisibleForTesting
    val inPunchIconScaled: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_IN_PUNCH, SCALE_FACTOR)
    @VisibleForTesting
    val transferPunchIconScaled: BitmapDescriptor
            by context.provideBitmapDescriptor(IC_TRANSFER_PUNCH, SCALE_FACTOR)

    /**
     * The key is the circle text plus the color name plus the selection flag; shown code only adds
     * or replaces entries.
     */
    private val bitmapCache = hashMapOf<String, Bitmap>()

    fun onBeforeClusterItemRendered(
        item: ClusterItem,
        markerOptions: MarkerOptions,
        map: GoogleMap
    ) {
        val descriptor: BitmapDescriptor = retrieveMarkerIcon(item, map)

        // Known places are centered on their position; other items keep the default anchor.
        if (item is KnownPlaceMarkerItem) {
            markerOptions.anchor(.5f, .5f)
        }

        markerOptions
            .title(item.title)
            .position(item.position)
            .icon(descriptor)
    }

    /**
     * Reads the item back from tag, so it relies on onClusterItemRendered or onClusterItemUpdated
     * having run; markers with any other tag are left as they are. Unlike retrieveKnownPlaceIcon,
     * it does not ask the map whether a real radius can be drawn.
     */
    fun toggleKnownPlacesStaticRadius(showStaticRadius: Boolean, markers: Collection<Marker>) {
        markers.forEach { marker ->
            if (marker.tag is KnownPlaceMarkerItem) {
                val item = marker.tag as KnownPlaceMarkerItem

                if (!showStaticRadius && item.shouldDrawRealRadius())
                    marker.setIcon(knownPlaceDot)
                else
                    marker.setIcon(knownPlaceIcon)
            }
        }
    }

    /**
     * The dot is used only when the item wants its real radius and the map reports that it can
     * draw one; otherwise the static icon is used.
     */
    fun retrieveKnownPlaceIcon(item: KnownPlaceMarkerItem, map: GoogleMap): BitmapDescriptor =
        if (item.shouldDrawRealRadius() && map.canDrawKPRealRadius())
            knownPlaceDot else knownPlaceIcon

    /**
     * The tag stored here is what toggleKnownPlacesStaticRadius later casts back to
     * KnownPlaceMarkerItem.
     */
    fun onClusterItemRendered(clusterItem: ClusterItem, marker: Marker) {
        marker.tag = clusterItem
    }

    fun onClusterItemUpdated(item: ClusterItem, marker: Marker, map: GoogleMap) {
        marker.setIcon(retrieveMarkerIcon(item, map))
        marker.tag = item
    }

    /**
     * The new selection is stored before either redraw, so getCanvasBitmap sizes the new cluster
     * at 1.5x and the old one back at normal size. Passing null only shrinks the old cluster.
     * Passing the current cluster again redraws it twice, and it stays enlarged.
     */
    fun selectCluster(cluster: Cluster<ClusterItem>?, renderer: ClusterRenderer) {
        val oldCluster = selectedCluster
        selectedCluster = cluster

        cluster?.let { updateCluster(it, renderer.getMarker(it)) }
        oldCluster?.let { updateCluster(it, renderer.getMarker(it)) }
    }

    /**
     * ignoreCache is true, so the circle is always redrawn and then overwrites the cached entry.
     * With a null marker, only the cache changes.
     */
    fun updateCluster(cluster: Cluster<ClusterItem>, marker: Marker?) {
        val (descriptor, markerTitle) = createClusterBitmap(cluster, true)

        marker?.setIcon(descriptor)
        marker?.title = markerTitle
    }

    /**
     * A known place that does not want its real radius always gets the static icon, whatever the
     * map state; any item type not handled here gets the purple dot.
     */
    fun retrieveMarkerIcon(
        item: ClusterItem,
        map: GoogleMap,
        selected: Boolean = false
    ): BitmapDescriptor =
        when (item) {
            is KnownPlaceMarkerItem ->
                if (!item.shouldDrawRealRadius()) knownPlaceIcon
                else retrieveKnownPlaceIcon(item, map)
            is PunchMarkerItem ->
                retrievePunchMarkerItem(item, selected)
            else ->
                purpleDotIcon
        }

    private fun retrievePunchMarkerItem(
        item: PunchMarkerItem,
        selected: Boolean
    ): BitmapDescriptor =
        when {
            // Transfer is checked first, so a transfer punch whose type is IN still gets the
            // transfer icon; every other punch that is not IN gets the out icon.
            item.isTransfer() -> if (selected) transferPunchIconScaled else transferPunchIcon
            item.punchType == PunchType.IN -> if (selected) inPunchIconScaled else inPunchIcon
            else -> if (selected) outPunchIconScaled else outPunchIcon
        }

    fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>, markerOptions: MarkerOptions) {
        // ignoreCache defaults to false, so clusters with the same text, color and selection reuse
        // one cached bitmap.
        val (descriptor, markerTitle) = createClusterBitmap(cluster)

        markerOptions
            .icon(descriptor)
            .title(markerTitle)
            .anchor(.5f, .5f)
    }

    fun onClusterUpdated(cluster: Cluster<ClusterItem>, marker: Marker) {
        val (descriptor, markerTitle) = createClusterBitmap(cluster)

        marker.setIcon(descriptor)
        marker.title = markerTitle
    }

    fun createClusterBitmap(
        cluster: Cluster<ClusterItem>,
        ignoreCache: Boolean = false
    ): Pair<BitmapDescriptor, String> {
        // Only typed punches and known places are counted. Other items, and punches that are
        // neither transfer, IN nor OUT, are skipped, so itemsCount can be smaller than the cluster
        // size.
        var inPunchesCount = 0
        var outPunchesCount = 0
        var transferPunchesCount = 0
        var knownPlacesCount = 0

        cluster.items.forEach { item ->
            when (item) {
                is PunchMarkerItem -> when {
                    item.isTransfer() -> transferPunchesCount++
                    item.punchType == PunchType.IN -> inPunchesCount++
                    item.punchType == PunchType.OUT -> outPunchesCount++
                    else -> Unit
                }
                is KnownPlaceMarkerItem -> knownPlacesCount++
                else -> Unit
            }
        }

        val itemsCount =
            inPunchesCount + outPunchesCount + transferPunchesCount + knownPlacesCount
        var color = COLOR_IN_PUNCH
        var markerTitle = STRING_PUNCHES

        // A cluster gets a type-specific color and title only when all its items share one type
        if (itemsCount > 0) {
            // Example: 3 out punches give the out color and title. 2 in plus 1 out match no
            // branch, so the cluster keeps COLOR_IN_PUNCH with the general punches title. An empty
            // count also keeps those defaults.
            when {
                knownPlacesCount == itemsCount -> {
                    color = COLOR_KNOWN_PLACE_CENTER
                    markerTitle = STRING_KNOWN_PLACES
                }
                outPunchesCount == itemsCount -> {
                    color = COLOR_OUT_PUNCH
                    markerTitle = STRING_OUT_PUNCHES
                }
                transferPunchesCount == itemsCount -> {
                    color = COLOR_TRANSFER_PUNCH
                    markerTitle = STRING_TRANSFER_PUNCHES
                }
                inPunchesCount == itemsCount -> {
                    color = COLOR_IN_PUNCH
                    markerTitle = STRING_IN_PUNCHES
                }
            }
        }

        // The title string is found by its resource name and formatted with the count.
        markerTitle = context.getString(context.getStringId(markerTitle), itemsCount)

        // For example, a count of 99 draws "99", while 100 or more draws the fixed
        // more-than-hundred string, which keeps the text short inside the circle.
        val circleText = if (itemsCount > 99)
            context.getString(context.getStringId(STRING_MORE_THAN_100))
        else
            "$itemsCount"

        return BitmapDescriptorFactory.fromBitmap(
            getCanvasBitmap(circleText, color, cluster, ignoreCache)
        ) to markerTitle
    }

    fun getCanvasBitmap(
        text: String, colorId: String, cluster: Cluster<ClusterItem>,
        ignoreCache: Boolean
    ): Bitmap {
        // The key holds the text, the color name and whether the cluster is selected. With
        // ignoreCache a fresh bitmap is drawn, and it still replaces whatever was cached under
        // that key.
        val key = text + colorId + (cluster == selectedCluster)

        // Cache hit: a bitmap already drawn for this text, color and selection state is reused
        // unless a redraw is forced.
        if (bitmapCache.containsKey(key) && !ignoreCache)
            return bitmapCache[key]!!

        // 40 dp in pixels; at density 2 this is 80 px, or 120 px for the selected cluster.
        val size = 40 * context.resources.displayMetrics.density
        val scaledSize = if (cluster == selectedCluster)
            selectedClusterScaledSize(size)
        else
            size

        val bitmap = Bitmap.createBitmap(scaledSize.toInt(), scaledSize.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val rectF = RectF(0f, 0f, scaledSize, scaledSize)

        val backgroundCirclePaint = Paint()
        backgroundCirclePaint.color = ContextCompat.getColor(context, context.getColorId(colorId))
        canvas.drawOval(rectF, backgroundCirclePaint)

        val textCirclePaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            color = Color.WHITE
            // The text height is a third of the diameter, for example about 26.7 px in an 80 px
            // circle.
            textSize = scaledSize / 3
        }

        // ascent() is negative, so this is the height above the baseline minus the descent. Moving
        // the baseline down from the center by half of it centers the glyphs vertically.
        val textHeight = -textCirclePaint.ascent() - textCirclePaint.descent()

        canvas.drawText(
            text, canvas.width / 2f,
            canvas.height / 2 + textHeight / 2, textCirclePaint
        )

        // Stored even when ignoreCache forced the redraw, so later cached lookups get the newest
        // bitmap.
        bitmapCache[key] = bitmap

        return bitmap
    }

    private fun selectedClusterScaledSize(size: Float): Float =
        size * SCALE_FACTOR

    companion object {
        /**
         * The colors are resource names turned into ids by getColorId when the circle is painted.
         */
        @VisibleForTesting
        const val COLOR_IN_PUNCH = "punchmap_color_in_punch"
        @VisibleForTesting
        const val COLOR_OUT_PUNCH = "punchmap_color_out_punch"
        @VisibleForTesting
        const val COLOR_TRANSFER_PUNCH = "punchmap_color_transfer_punch"
        @VisibleForTesting
        const val COLOR_KNOWN_PLACE_CENTER = "punchmap_color_known_place_center"
        const val COLOR_KNOWN_PLACE_RADIUS = "punchmap_color_known_place_radius"

        private const val DRAWABLE_NAME_PURPLE = "punchmap_drawable_purple_dot"
        private const val IC_KNOWN_PLACE = "punchmap_icon_known_place"
        private const val IC_KNOWN_PLACE_DOT = "punchmap_kp_dot"
        private const val IC_OUT_PUNCH = "punchmap_icon_out_punch"
        private const val IC_IN_PUNCH = "punchmap_icon_in_punch"
        private const val IC_TRANSFER_PUNCH = "punchmap_icon_transfer_punch"

        /**
         * The strings are resource names resolved through getStringId; the title strings take the
         * item count as a format argument.
         */
        private const val STRING_MORE_THAN_100 = "more_than_hundred"
        private const val STRING_PUNCHES = "mapping_punches_accessibility"
        private const val STRING_TRANSFER_PUNCHES = "mapping_in_punches_with_transfer_accessibility"
        private const val STRING_IN_PUNCHES = "mapping_in_punches_accessibility"
        private const val STRING_OUT_PUNCHES = "mapping_out_punches_accessibility"
        private const val STRING_KNOWN_PLACES = "mapping_known_places_accessibility"

        /**
         * Used both for the scaled punch icons and for the selected cluster's circle size.
         */
        private const val SCALE_FACTOR = 1.5f
    }
}
