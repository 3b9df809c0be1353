/*
 * Runs a command read from a string-array resource as a child process and reports whether the
 * detector's reading of its standard output gives a non-null result. RootedDeviceDetector both
 * starts the process and reads its output. This class only prepares the command, owns the process,
 * turns every failure into false, and destroys the process in the finally block.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;

import com.evmemex.mobile.common.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class SuDetector {

    private final RootedDeviceDetector rootedDeviceDetector;
    private final Context context;
    private final ResourceUtils resourceUtils;

    SuDetector(RootedDeviceDetector rootedDeviceDetector, Context context, ResourceUtils resourceUtils) {
        this.rootedDeviceDetector = rootedDeviceDetector;
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    /**
     * Any Throwable gives false. That includes a one-element array whose value starts with "s",
     * because the swap then reads an index that does not exist.
     */
    boolean checkSuExists() {
        Process process = null;
        try {
            // Reads the command array from the resources
            String[] executeCommand = resourceUtils.getStringArrayResource(context, R.array.rd_w_s);
            // If the array's first value starts with s, swap it with the second value
            if (executeCommand[0].startsWith("s")) {
                String append1 = executeCommand[0];
                String append2 = executeCommand[1];
                executeCommand[0] = append2;
                executeCommand[1] = append1;
            }
            process = rootedDeviceDetector.getExecProcess(executeCommand);
            try (
                // getInputStream() gets all messages from stdout
                InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
                BufferedReader in = new BufferedReader(inputStreamReader)
            ) {
                // Returns the output of the executed command
                String s = rootedDeviceDetector.getWhichSuContent(in);
                // Only null versus non-null matters here; the content of the string is not
                // inspected, so an empty string still counts as found.
                return s != null;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                // Runs after the try-with-resources has closed the readers, and also when reading
                // failed after the process had been started.
                process.destroy();
            }
        }
    }
}
