/*
 * Reads lines of command output from the owning RootedDeviceDetector's mountReader as
 * space-separated fields. It reports whether any mount point listed in a string-array resource
 * carries the 'rw' option. Every line is scanned and each match is logged; a failed read counts as
 * no detection.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;

import com.evmemex.mobile.common.R;
import com.evmemex.mobile.common.logging.LogFactory;

final class RWPathDetector {
    private final RootedDeviceDetector rootedDeviceDetector;
    private final Context context;
    private final ResourceUtils resourceUtils;

    RWPathDetector(
            RootedDeviceDetector rootedDeviceDetector,
            Context context,
            ResourceUtils resourceUtils
    ) {
        this.rootedDeviceDetector = rootedDeviceDetector;
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    boolean checkForRWPaths() {
        final String[] lines = rootedDeviceDetector.mountReader();

        if (lines == null) {
            return false;
        }

        boolean result = false;

        for (final String line : lines) {
            // Splitting on single spaces puts the mount point in field 1 and the options in field
            // 3, as in "dev /system ext4 ro,seclabel 0 0". Runs of spaces would create empty
            // fields and shift these indexes.
            final String[] args = line.split(" ");
            if (args.length < 4) {
                String invalidKey = "rd_e_f_m_l";
                String invalid = resourceUtils.getStringResource(context, R.string.rd_e_f_m_l, invalidKey);
                LogFactory.getInstance().getLogger().e(invalid + line);
                continue;
            }
            final String mountPoint = args[1];

            final String mountOptions = args[3];

            // The path list is re-read from resources for every line, and matching ignores case.
            for (final String pathToCheck : resourceUtils.getStringArrayResource(context, R.array.rd_p_n_w)) {
                if (mountPoint.equalsIgnoreCase(pathToCheck)) {
                    // Options are compared whole, so "rw" counts but an option that only contains
                    // it doesn't. The break stops at the first rw for this path.
                    for (String option: mountOptions.split(",")) {
                        if (option.equalsIgnoreCase("rw")) {
                            String detectedKey = "rd_m_w_r_w_p";
                            String detected = resourceUtils.getStringResource(context, R.string.rd_m_w_r_w_p, detectedKey);
                            LogFactory.getInstance().getLogger().d(pathToCheck + detected + line);
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
}
