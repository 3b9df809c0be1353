/*
 * Answers network questions from one lazily created shared instance. It reports whether a URI is
 * http or https, whether Wi-Fi or mobile data is connected, the active network's type and carrier
 * name, and a signal-strength label. Connectivity checks query ConnectivityManager on each call.
 * Signal strength comes from ConnectionBuddy and socket state from SocketConnectionManager.
 * isNetworkConnected is instead a stored flag that changes only through
 * setNetworkConnectionStatus.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.telephony.TelephonyManager
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.network.socket.SocketConnectionManager
import com.belvelor.common.R
import com.zplesac.connectionbuddy.ConnectionBuddy
import java.util.Locale

/**
 * Utilities related to network access.
 */
class NetworkUtils private constructor() : BaseUtils(), RetainClass {
    /**
     * Starts as true and reports connected until a status is pushed in.
     */
    var isNetworkConnected = true
        private set

    fun isNetworkUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val scheme = uri.scheme
        // The comparison is exact and case-sensitive, so "HTTPS" or a null scheme gives false.
        return scheme == HTTPS_SCHEME || scheme == HTTP_SCHEME
    }

    val isWifiConnected: Boolean
        get() {
            val connectivityManager = connectivityManager
            val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return wifi != null && wifi.isConnected
        }

    val isMobileDataConnected: Boolean
        get() {
            val connectivityManager = connectivityManager
            val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            return mobile != null && mobile.isConnected
        }

    /**
     * Any other code turns the flag off, for example 0 or 101 both give false.
     */
    fun setNetworkConnectionStatus(connectionStatus: Int) {
        // 100 marks a connected network
        isNetworkConnected = connectionStatus == 100
    }

    /**
     * Whether the socket connection is currently up.
     */
    val isSocketConnected: Boolean
        @ExcludeGenerated
        get() = SocketConnectionManager.getInstance().isSocketConnected

    //Returns Network Signal Strength value ie. Good, Excellent or Poor
    val networkStrength: String
        get() {
            val strength: String

            // Reads ConnectionBuddy afresh each time. 0 maps to poor, 1 to good, 2 to excellent,
            // and any other value, such as -1 or 3, maps to undefined.
            when (signalStrength) {
                0 -> {
                    strength = context.getString(R.string.network_poor)
                }
                1 -> {
                    strength = context.getString(R.string.network_good)
                }
                2 -> {
                    strength =
                            context.getString(R.string.network_excellent)
                }
                else -> {
                    strength =
                            context.getString(R.string.network_undefined)
                }
            }
            return strength
        }

    val signalStrength: Int
        @ExcludeGenerated
        get() = ConnectionBuddy.getInstance().signalStrength.value

    //Returns Network Type like Wifi or Mobile
    fun getNetworkTypeInfo(): String {
        // Stays "-" when there is no connected active network or its type is neither Wi-Fi nor
        // mobile.
        var networkType = "-"
        val activeNetwork = networkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                networkType = context.getString(R.string.wifi)
            } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                networkType = context.getString(R.string.mobile)
            }
        }
        return networkType
    }

    val networkInfo: NetworkInfo?
        @ExcludeGenerated
        get() = connectivityManager.activeNetworkInfo

    val connectivityManager: ConnectivityManager
        @ExcludeGenerated
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    //Returns Network Provider Name like Airtel or JIO
    fun getNetworkProviderName(): String {
        var carrierName = "-"
        val activeNetwork = networkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                // On Wi-Fi a fixed string resource is returned instead of a real operator name.
                carrierName = context.getString(R.string.wifi_carrier)
            } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                try {
                    val carrierNameString = manager.networkOperatorName
                    // Upper-cases only the first character using the default locale, so "airtel"
                    // becomes "Airtel" and the rest is kept as is.
                    carrierName = carrierNameString.substring(0, 1).uppercase(Locale.getDefault()) + carrierNameString.substring(1)
                } catch (e: StringIndexOutOfBoundsException) {
                    // Empty operator name: keep the default "-"
                }

            }
        }
        return carrierName
    }

    companion object {
        const val HTTPS_SCHEME = "https"

        const val HTTP_SCHEME = "http"

        @Volatile private var mInstance: NetworkUtils? = null

        /**
         * Double-checked locking: the volatile field plus the second check inside the lock ensure
         * that concurrent first calls create only one instance.
         */
        @JvmStatic
        fun getInstance(): NetworkUtils {
            if (mInstance == null) {
                synchronized(NetworkUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = NetworkUtils()
                    }
                }
            }
            return mInstance!!
        }
    }
}
