package com.nguyenhoanglam.imagepicker.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the activity belongs to an app installed with the system, such as the stock
     * camera.
     */
    public static boolean isSystemPackage(ResolveInfo resolveInfo) {
        return (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
