/*
 * Reports a rooted-device sign when any path listed in a string-array resource exists. Each
 * existence test goes through the owning RootedDeviceDetector's pathExists, and the check stops at
 * the first hit; an empty list gives false.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;

import com.evmemex.mobile.common.R;

final class KnownPathDetector {
    private final RootedDeviceDetector rootedDeviceDetector;
    private final Context context;
    private final ResourceUtils resourceUtils;

    KnownPathDetector(
            RootedDeviceDetector rootedDeviceDetector,
            Context context,
            ResourceUtils resourceUtils
    ) {
        this.rootedDeviceDetector = rootedDeviceDetector;
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    boolean checkForKnownPaths() {
        final String[] paths = resourceUtils.getStringArrayResource(context, R.array.rd_p_c);
        for (final String path : paths) {
            if (rootedDeviceDetector.pathExists(path)) {
                return true;
            }
        }

        return false;
    }
}
