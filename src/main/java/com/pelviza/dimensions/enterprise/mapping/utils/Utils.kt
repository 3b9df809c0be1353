/*
 * Extension helpers for the mapping screens: resource lookup by name in the app's own package,
 * unit and coordinate conversions, device checks and lazily built marker icons. Lookups use the
 * TYPE_ constants below, so a wrong name gives id 0 at run time, not a compile error.
 */
package com.pelviza.dimensions.enterprise.mapping.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.location.Location
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.pelviza.dimensions.enterprise.mapping.dto.js.Location as JSLocation

/**
 * Returns 0 when no resource of this type and name exists in packageName, and the same holds for
 * the other getters below.
 */
@LayoutRes
fun Context.getLayoutId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_LAYOUT, packageName)
}

@StringRes
fun Context.getStringId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_STRING, packageName)
}

@DrawableRes
fun Context.getDrawableResId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_DRAWABLE, packageName)
}

@IdRes
fun Context.getViewId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_ID, packageName)
}

@ColorRes
fun Context.getColorId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_COLOR, packageName)
}

/**
 * requireContext throws IllegalStateException if the fragment is not attached.
 */
@IdRes
fun Fragment.getViewId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_ID, requireContext().packageName)
}

fun Context.getRawResourceId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_RAW, packageName)
}

fun Context.getDimenId(resourceName: String): Int {
    return resources.getIdentifier(resourceName, TYPE_DIMENSION, packageName)
}

/**
 * Treats the receiver as seconds, so 1_700 becomes 1_700_000; values above Long.MAX_VALUE / 1000
 * wrap silently.
 */
fun Long.toEpochMillis(): Long {
    return this * 1000
}

fun Location.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

fun JSLocation.toLatLng(): LatLng {
    return LatLng(lat, long)
}

fun Context.isTablet(): Boolean {
    // If the isTablet bool is missing, the id is 0 and getBoolean throws
    // Resources.NotFoundException.
    return resources.getBoolean(resources.getIdentifier(NAME_IS_TABLET, TYPE_BOOL, packageName))
}

fun Context.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

// Real radius is only drawn when zoomed in past level 15; a missing map counts as level 15
fun GoogleMap?.canDrawKPRealRadius(): Boolean {
    // Zoom 15.5 gives true, while exactly 15 or a null map gives false because the test is strict.
    val zoomLevel = this?.cameraPosition?.zoom ?: 15f
    return zoomLevel > KP_LIMIT
}

/**
 * Divides by density, so 24 at density 3.0 gives 8.
 */
fun Float.toDp(context: Context): Float {
    return this / context.resources.displayMetrics.density
}

fun Context.isGooglePlayServicesAvailable(): Boolean {
    return GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

fun Context.provideBitmapDescriptor(
    identifier: String,
    scaleFactor: Float = 1f
): Lazy<BitmapDescriptor> {
    // Nothing is decoded until value is first read. Then the drawable is rasterized and resized
    // without filtering, so 100x80 at 0.5 becomes 50x40, with fractions truncated. A factor that
    // makes either side 0 makes createScaledBitmap throw.
    return lazy {
        val bitmap = createBitmap(identifier, this)
        val scaledBitmap =
            Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scaleFactor).toInt(),
                (bitmap.height * scaleFactor).toInt(), false
            )
        BitmapDescriptorFactory.fromBitmap(scaledBitmap)
    }
}

// Looks the view up lazily by its resource name
fun <T : View> View.bindView(viewId: String): Lazy<T> {
    // The found view is cached, so a later replacement under the same id is not seen.
    return lazy { findViewById<T>(context.getViewId(viewId)) }
}

/**
 * Throws IllegalStateException when the drawable cannot be loaded, so provideBitmapDescriptor
 * fails on its first value read, not when it is created.
 */
fun createBitmap(resourceName: String, context: Context): Bitmap {
    return AppCompatResources
        .getDrawable(
            context,
            context.resources.getIdentifier(
                resourceName,
                TYPE_DRAWABLE,
                context.packageName
            )
        )?.toBitmap() ?: error("Unable to create bitmap!")
}

private const val NAME_IS_TABLET = "isTablet"
private const val TYPE_ID = "id"
private const val TYPE_STRING = "string"
private const val TYPE_DRAWABLE = "drawable"
private const val TYPE_LAYOUT = "layout"
private const val TYPE_RAW = "raw"
private const val TYPE_BOOL = "bool"
private const val TYPE_DIMENSION = "dimen"
private const val TYPE_COLOR = "color"
/**
 * Public zoom threshold for canDrawKPRealRadius.
 */
const val KP_LIMIT = 15
