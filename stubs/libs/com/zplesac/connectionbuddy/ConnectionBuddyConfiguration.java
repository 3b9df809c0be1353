// Stand-in for connectionbuddy's configuration: holds the application context. The stand-in sends no connectivity
// events, so the event settings have no effect.
package com.zplesac.connectionbuddy;

import android.content.Context;

/**
 * Keeps only the application context for ConnectionBuddy's getSignalStrength; each builder setter
 * ignores its argument and returns the builder unchanged.
 */
public final class ConnectionBuddyConfiguration {

    private final Context context;

    private ConnectionBuddyConfiguration(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotifyImmediately(boolean notifyImmediately) {
            return this;
        }

        public Builder notifyOnlyReliableEvents(boolean notifyOnlyReliableEvents) {
            return this;
        }

        public Builder registerForWiFiChanges(boolean registerForWiFiChanges) {
            return this;
        }

        public Builder registerForMobileNetworkChanges(boolean registerForMobileNetworkChanges) {
            return this;
        }

        public ConnectionBuddyConfiguration build() {
            return new ConnectionBuddyConfiguration(context);
        }
    }
}
