/*
 * Reports whether any file name from one string-array resource exists in any directory from a
 * second string-array resource. Each existence test goes through the owning RootedDeviceDetector's
 * fileExists, so that detector can change how files are checked.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;

import com.evmemex.mobile.common.R;
import com.evmemex.mobile.common.logging.LogFactory;

import java.io.File;

final class BinaryDetector {
    private final RootedDeviceDetector rootedDeviceDetector;
    private final Context context;
    private final ResourceUtils resourceUtils;

    BinaryDetector(
            RootedDeviceDetector rootedDeviceDetector,
            final Context context,
            ResourceUtils resourceUtils
    ) {
        this.rootedDeviceDetector = rootedDeviceDetector;
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    boolean checkForBinaries() {
        final String[] binaries = resourceUtils.getStringArrayResource(context, R.array.rd_b);
        for (final String binary : binaries) {
            // Returns at the first name that is found in any directory.
            if (checkForBinary(binary)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkForBinary(final String filename) {
        String[] pathsArray = resourceUtils.getStringArrayResource(context, R.array.rd_s_p);

        boolean result = false;

        // Unlike the outer loop, this loop checks every directory even after a hit, so every match
        // is logged.
        for (final String pathFromArray : pathsArray) {
            // Used only in the log line; the File below is built from the two parts separately.
            final String completePath = pathFromArray + filename;

            final File file = new File(pathFromArray, filename);

            if (
                    rootedDeviceDetector.fileExists(file, filename)
            ) {
                String detectedKey = "rd_b_d";
                String detected = resourceUtils.getStringResource(context, R.string.rd_b_d, detectedKey);
                LogFactory.getInstance().getLogger().d(completePath + detected);
                result = true;
            }
        }
        return result;
    }
}
