/*
 * Decides whether any device property line carries a flagged value. Each entry of a string-array
 * resource is split on ';' into a property key and a value. The property lines come from the
 * owning RootedDeviceDetector's propsReader. A line matches when it contains a key and also
 * contains that key's value wrapped in square brackets.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;

import com.evmemex.mobile.common.R;
import com.evmemex.mobile.common.logging.LogFactory;

import java.util.HashMap;
import java.util.Map;

final class DangerousPropsDetector {
    private final RootedDeviceDetector rootedDeviceDetector;
    private final Context context;
    private final ResourceUtils resourceUtils;

    DangerousPropsDetector(RootedDeviceDetector rootedDeviceDetector, Context context, ResourceUtils resourceUtils) {
        this.rootedDeviceDetector = rootedDeviceDetector;
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    boolean checkForDangerousProps() {
        boolean result = false;

        final Map<String, String> dangerousProps = new HashMap<>();
        String[] dangerousPropsSet = resourceUtils.getStringArrayResource(context, R.array.rd_d_p_s);

        for (final String dangerousPropString : dangerousPropsSet) {
            // An entry such as "a;b;c" keeps "a" as the key and "b" as the value; an entry with no
            // ';' is logged and skipped. When a key repeats, its last value wins.
            final String[] dangerousPropsSetSingle = dangerousPropString.split(";");
            if (dangerousPropsSetSingle.length < 2) {
                LogFactory.getInstance().getLogger().e(dangerousPropString + " wasn't able to be split into a key:value pair");
                continue;
            }
            dangerousProps.put(dangerousPropsSetSingle[0],
                    dangerousPropsSetSingle[1]);
        }

        final String[] lines = rootedDeviceDetector.propsReader();
        // A failed property read counts as no detection.
        if (lines == null) {
            return false;
        }

        for (final String line : lines) {
            for (final Map.Entry<String, String> dangerousProp :
                    dangerousProps.entrySet()) {
                // Both tests are substring matches on the whole line, so a key "x" also matches a
                // line for property "x.y". Each matching pair is logged and scanning continues.
                if (line.contains(dangerousProp.getKey())) {
                    String dangerousPropWithBrackets = "[" + dangerousProp.getValue() + "]";
                    if (line.contains(dangerousPropWithBrackets)) {
                        String detected_k = "rd_d";
                        String detected_string = resourceUtils.getStringResource(context, R.string.rd_d, detected_k);
                        LogFactory.getInstance().getLogger().d(dangerousProp.getKey() + " = "
                                + dangerousPropWithBrackets + detected_string);
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
