package com.evmemex.mobile.common.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.evmemex.mobile.common.R;
import com.evmemex.mobile.common.logging.LogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

/**
 * This tells us if the currently running app is running on a rooted device, or an emulator, or not.
 */
@SuppressWarnings("SpellCheckingInspection")
public class RootedDeviceDetector {

    private final Context context;
    private final ResourceUtils resourceUtils;
    private EmulatorDetector emulatorDetector;

    public RootedDeviceDetector(final Context context, final ResourceUtils resourceUtils) {
        this.context = context;
        this.resourceUtils = resourceUtils;
        this.emulatorDetector = new EmulatorDetector(context, resourceUtils);
    }

    /**
     * Emulators are never reported as rooted. A failing emulator check counts as an emulator, so
     * it also yields false here.
     */
    @SuppressWarnings("unused")
    final public boolean isDeviceRooted() {
        // Don't treat emulators as rooted.
        if (emulatorDetector.isEmulator()) {
            return false;
        }

        return runRootedTests();
    }

    final boolean verifyTestKeys() {
        final String buildTags = getAndroidBuildTags();
        // Retrieving the 'test-keys' build tag string
        String testKeys = resourceUtils.getStringResource(context, R.string.rd_t_k, "");
        // An empty resource value makes this false rather than matching every tag string.
        return buildTags != null && !testKeys.isEmpty() && buildTags.contains(testKeys);
    }

    String getAndroidBuildTags() {
        return BuildProps.TAGS;
    }

    /**
     * Test if the applications is running a rooted device
     *
     *  @return boolean
     */
    private boolean runRootedTests() {
        // The chain short-circuits: once a check returns true, the later ones are skipped,
        // including those that run external commands. Reordering changes which checks run and log.
        return detectRootManagementApps()
                || detectPotentiallyDangerousApps()
                || checkForBinaries()
                || checkForDangerousProps()
                || verifyTestKeys()
                || checkSuExists()
                || checkForRWPaths()
                || checkForKnownPaths();
    }

    /**
     * Check for rooted device known paths
     *
     * @return boolean
     */
    final boolean checkForKnownPaths() {
        return new KnownPathDetector(this, context, resourceUtils)
                .checkForKnownPaths();
    }

    /**
     * pathExists and fileExists are not final, so subclasses can replace the filesystem checks the
     * detectors use.
     */
    boolean pathExists(String s) {
        return new File(s).exists();
    }

    /**
     * Check for dangerous properties on the device
     *
     * @return boolean
     */
    final boolean checkForDangerousProps() {
        return new DangerousPropsDetector(this, context, resourceUtils)
                .checkForDangerousProps();
    }

    /**
     * Checks if dangerous binaries are present on the android file system
     *
     * @return boolean
     */
    final boolean checkForBinaries() {
        return new BinaryDetector(this, context, resourceUtils)
                .checkForBinaries();
    }

    boolean fileExists(File file, String filename) {
        return file.exists();
    }

    /**
     * Reads the device properties, one per line
     *
     * @return the output lines, or null if the command failed
     */
    String[] propsReader() {
        return commandReader(resourceUtils.getStringArrayResource(context, R.array.rd_g_p));
    }

    String[] mountReader() {
        return commandReader(resourceUtils.getStringArrayResource(context, R.array.rd_m));
    }

    /**
     * Any failure, including a command that cannot start, is logged and returns null. Callers
     * treat null as nothing detected.
     */
    private String[] commandReader(String[] execCommand) {
        try {
            final Process process = getExecProcess(execCommand);

            try {
                // String.split drops trailing empty strings, so a final newline adds no empty last
                // line.
                return getCommandValue(process.getInputStream()).split("\n");
            } finally {
                process.destroy();
            }
        } catch (final Exception e) {
            String commandReadKey = "rd_c_r_e";
            String commandRead = resourceUtils.getStringResource(context, R.string.rd_c_r_e, commandReadKey);
            LogFactory.getInstance().getLogger().e(commandRead + Arrays.toString(execCommand), e);
            return null;
        }
    }

    /**
     * Read the output of stream
     *
     * @return the whole content of the stream
     */
    String getCommandValue(final InputStream stream) {
        // The \A delimiter matches only at input start, so next returns the whole stream as one
        // token. An empty stream makes next throw NoSuchElementException, which commandReader
        // turns into null.
        @SuppressWarnings("resource")
        final Scanner s = new Scanner(stream).useDelimiter("\\A");
        return s.next();
    }

    final boolean checkForRWPaths() {
        return new RWPathDetector(this, context, resourceUtils)
                .checkForRWPaths();
    }

    final boolean checkSuExists() {
        return new SuDetector(this, context, resourceUtils)
                .checkSuExists();
    }

    @SuppressLint("BufferedReaderReadLine")
    String getWhichSuContent(final BufferedReader in) throws IOException {
        return in.readLine();
    }

    Process getExecProcess(String[] execCommand) throws IOException {
        return Runtime.getRuntime().exec(execCommand);
    }

    /**
     * One can read another applications data if the device is rooted.  Therefore, if
     * super user management apps are installed, there is good reason to believe the
     * device is rooted.
     *
     * @return A <code>boolean</code> that indicates if any known root management
     *         package is installed.
     */
    final boolean detectRootManagementApps() {
        return new RootManagementAndDangerousAppDetector(context, resourceUtils)
                .detectRootManagementApps();
    }

    final boolean detectPotentiallyDangerousApps() {
        return new RootManagementAndDangerousAppDetector(context, resourceUtils)
                .detectPotentiallyDangerousApps();
    }

    /**
     * Replaces the emulator detector. Throws when MobileCommonUtilsKt.isUnitTest() reports true.
     *
     * @param emulatorDetector the emulatorDetector to set
     */
    @VisibleForTesting
    final void setEmulatorDetector(EmulatorDetector emulatorDetector) {
        if (MobileCommonUtilsKt.isUnitTest()) {
            throw new RuntimeException("Not meant to be called");
        }
        this.emulatorDetector = emulatorDetector;
    }
}
