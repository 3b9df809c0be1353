// Stand-in for connectionbuddy: the signal strength of the active network as Android reports it (Wi-Fi RSSI from
// WifiManager, mobile level from TelephonyManager), UNDEFINED when nothing is connected or Android can't tell.
package com.zplesac.connectionbuddy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class ConnectionBuddy {

    private static final ConnectionBuddy instance = new ConnectionBuddy();

    private ConnectionBuddyConfiguration configuration;

    private ConnectionBuddy() {
    }

    public static ConnectionBuddy getInstance() {
        return instance;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The stand-in keeps no per-listener connection state, so there is nothing to clear. */
    public void clearNetworkCache(Object object, Bundle savedInstanceState) {
    }

    public ConnectivityStrength getSignalStrength() {
        Context context = configuration.getContext();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectivityStrength.UNDEFINED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Three levels: 0 poor, 1 good, 2 excellent.
            int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 3);
            return ConnectivityStrength.values()[level];
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength signalStrength = telephonyManager.getSignalStrength();
            if (signalStrength != null) {
                // Android's levels run 0 (none) to 4 (great).
                int level = signalStrength.getLevel();
                return level <= 1 ? ConnectivityStrength.POOR
                        : level <= 3 ? ConnectivityStrength.GOOD : ConnectivityStrength.EXCELLENT;
            }
        }
        return ConnectivityStrength.UNDEFINED;
    }
}
