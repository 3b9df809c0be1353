// Stand-in for nonet's configuration. The stand-in asks ConnectivityManager instead of polling an endpoint, so
// these settings don't change what the monitors report.
package com.keiferstone.nonet;

public final class Configuration {

    Configuration() {
    }

    public Configuration endpoint(String endpoint) {
        return this;
    }

    public Configuration timeout(int seconds) {
        return this;
    }

    public Configuration connectedPollFrequency(int seconds) {
        return this;
    }

    public Configuration disconnectedPollFrequency(int seconds) {
        return this;
    }
}
