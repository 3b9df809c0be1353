// Stand-in for the nonet library: a monitor reports the connectivity that Android's ConnectivityManager reports
// (it does not probe the configured endpoint); destroy stops every monitor.
package com.keiferstone.nonet;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NoNet {

    private static final List<Monitor> monitors = new ArrayList<>();

    private NoNet() {
    }

    public static Configuration configure() {
        return new Configuration();
    }

    public static Monitor.Builder monitor(Context context) {
        return new Monitor.Builder(context);
    }

    public static synchronized void destroy() {
        for (Monitor monitor : monitors) {
            monitor.stop();
        }
        monitors.clear();
    }

    static synchronized void add(Monitor monitor) {
        monitors.add(monitor);
    }
}
