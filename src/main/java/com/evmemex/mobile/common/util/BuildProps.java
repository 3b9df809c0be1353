/*
 * Copies seven android.os.Build fields into constants when the class loads, so callers read the
 * device's identity from one place.
 */
package com.evmemex.mobile.common.util;

import android.os.Build;

/**
 * The device's build properties, read once from android.os.Build.
 */
public class BuildProps {
    public static final String FINGERPRINT = Build.FINGERPRINT;
    public static final String MODEL = Build.MODEL;
    public static final String MANUFACTURER = Build.MANUFACTURER;
    public static final String BRAND = Build.BRAND;
    public static final String DEVICE = Build.DEVICE;
    public static final String PRODUCT = Build.PRODUCT;
    public static final String TAGS = Build.TAGS;
}
