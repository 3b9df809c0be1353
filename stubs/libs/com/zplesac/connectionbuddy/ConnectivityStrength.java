// Stand-in for connectionbuddy's signal strength: the values the app maps to poor, good and excellent.
package com.zplesac.connectionbuddy;

public enum ConnectivityStrength {
    POOR(0), GOOD(1), EXCELLENT(2), UNDEFINED(3);

    private final int value;

    ConnectivityStrength(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
