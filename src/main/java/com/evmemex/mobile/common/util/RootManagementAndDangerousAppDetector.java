/*
 * Checks whether any package named in one of two string-array resources is installed by asking
 * PackageManager for each name's package info. A name counts as installed when the lookup doesn't
 * throw NameNotFoundException. Both lists go through the same helper, which checks every name and
 * logs each installed one rather than stopping at the first.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evmemex.mobile.common.R;
import com.evmemex.mobile.common.logging.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class RootManagementAndDangerousAppDetector {
    private final Context context;
    private final ResourceUtils resourceUtils;

    RootManagementAndDangerousAppDetector(Context context, ResourceUtils resourceUtils) {
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    boolean detectRootManagementApps() {
        final String[] rawPackages = resourceUtils.getStringArrayResource(context, R.array.rd_k_r_a_p);

        return isAnyPackageFromListInstalled(new ArrayList<>(Arrays.asList(rawPackages)));
    }

    @SuppressWarnings("WeakerAccess")
    boolean detectPotentiallyDangerousApps() {
        // Passing null means only the resource list is checked; the private overload can append
        // extra package names.
        return detectPotentiallyDangerousApps(null);
    }

    @SuppressWarnings("deprecation")
    private boolean detectPotentiallyDangerousApps(final String[] additionalPackages) {
        final String[] rawPackages = resourceUtils.getStringArrayResource(context, R.array.rd_k_d_a_p);

        final ArrayList<String> packages = new ArrayList<>(Arrays.asList(rawPackages));
        // Null or empty extras leave the resource list unchanged.
        if (additionalPackages != null && additionalPackages.length > 0) {
            packages.addAll(Arrays.asList(additionalPackages));
        }

        return isAnyPackageFromListInstalled(packages);
    }

    @SuppressWarnings("deprecation")
    private boolean isAnyPackageFromListInstalled(final List<String> packages) {
        boolean result = false;

        final PackageManager pm = context.getPackageManager();
        for (final String packageName : packages) {
            try {
                // API 33 added the PackageInfoFlags overload and deprecated the int-flag one; a
                // flag of 0 asks for basic info in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    final PackageManager.PackageInfoFlags packageInfoFlags =
                            PackageManager.PackageInfoFlags.of(0);
                    pm.getPackageInfo(packageName, packageInfoFlags);
                } else {
                    pm.getPackageInfo(packageName, 0);
                }
                String detectedKey = "rd_r_m_a_d";
                String detected = resourceUtils.getStringResource(context, R.string.rd_r_m_a_d, detectedKey);
                // Each installed package is logged at error level, and the loop goes on to the
                // remaining names.
                LogFactory.getInstance().getLogger().e(packageName + detected);
                result = true;
            } catch (final PackageManager.NameNotFoundException e) {
                // ignore silently
            }
        }
        return result;
    }
}
