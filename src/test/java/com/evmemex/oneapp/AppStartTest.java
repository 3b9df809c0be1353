/*
 * Runs the app's start under Robolectric with native graphics and keeps a PNG of each screen it
 * reaches. The one test checks that the package's launch intent names PreLaunchActivity, builds
 * that activity and finds its dialog, then builds LaunchActivity from a copy of the same intent
 * and checks the page its web view loaded. save paints an activity window, and a dialog window
 * over it, onto one bitmap through draw. draw lays out the view tree at the bitmap's size and
 * hands it to drawWebPages, which paints each web view's page with headless Chromium where that
 * browser is installed.
 */
package com.evmemex.oneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.evmemex.oneapp.shell.LaunchActivity;
import com.evmemex.oneapp.shell.PreLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does: Robolectric creates the manifest's Application (OneApp), then the launcher
 * activity. The launcher's root/emulator check stays in force and stops at its dialog here; the start goes on
 * behind it from LaunchActivity, the screen the check's moveOn opens. Each screen reached is saved under
 * target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * The Application Robolectric built for this test; TestOneApp extends OneApp, so the
     * instanceof check below holds for it too.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void launcherStopsAtTheDeviceCheckAndLaunchActivityShowsTheSignInFlow() throws IOException {
        assertTrue(context instanceof OneApp);
        // Null when the manifest has no launcher activity, which is why it is asserted before
        // getComponent is read.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(PreLaunchActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start, resume and visible, so the check has
        // run by the time it returns.
        PreLaunchActivity preLaunch = Robolectric.buildActivity(PreLaunchActivity.class, launch).setup().get();
        // Fragment transactions are committed asynchronously; idling the main looper lets the
        // dialog's commit run before the lookup.
        ShadowLooper.idleMainLooper();
        // findFragmentByTag gives null when no dialog was shown, and the assert reports that case.
        DialogFragment check = (DialogFragment) preLaunch.getSupportFragmentManager()
                .findFragmentByTag("PositiveNegativeDialog");
        assertNotNull("the device check shows its dialog", check);
        // requireView throws if the dialog fragment has no view yet, so the looper idle above must
        // come first.
        TextView message = check.requireView().findViewById(R.id.text_message);
        assertEquals(context.getString(R.string.device_does_not_meet_security_standards), message.getText().toString());
        // A null next activity shows the launcher stayed at its check and opened nothing.
        assertNull("the check does not move on", shadowOf(preLaunch).getNextStartedActivity());
        save("1-prelaunch-device-check", preLaunch.getWindow().getDecorView(), check.getDialog());

        // The copy keeps the launch intent's action, categories and extras, and setClass points it
        // at LaunchActivity.
        Intent behindTheCheck = new Intent(launch).setClass(context, LaunchActivity.class);
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, behindTheCheck).setup().get();
        ShadowLooper.idleMainLooper();
        View webView = launchActivity.findViewById(R.id.launchWebView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        ShadowWebView shadowWebView = shadowOf((WebView) webView);
        // A localhost https URL; drawWebPages maps it to a file under the app's assets.
        assertEquals("https://localhost/auth-flow/index.html", shadowWebView.getLastLoadedUrl());
        save("2-launch-sign-in", launchActivity.getWindow().getDecorView(), null);
    }

    /** Draws the activity's window, and a dialog's window over it, into a 1080x1920 PNG. */
    private static void save(String name, View decor, Dialog dialog) throws IOException {
        // 1080 x 1920 pixels at 4 bytes each, so the bitmap holds 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, canvas, 1920);
        if (dialog != null && dialog.getWindow() != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog pick its own size but caps it at 1000 wide, so it never
            // fills the 1080-wide screen.
            dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
            // Alpha 0x99 (153 of 255) dims the activity under the dialog.
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.save();
            // Centres the dialog: if it measures 1000 x 600, it is drawn at (40, 660).
            canvas.translate((1080 - dialogDecor.getMeasuredWidth()) / 2f, (1920 - dialogDecor.getMeasuredHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        // mkdirs' result is ignored; if the folder can't be made, the FileOutputStream below
        // throws IOException and the test fails.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int height) {
        // EXACTLY specs make the root fill the whole bitmap, whatever size it would choose for
        // itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        view.draw(canvas);
        // Runs after the software draw so pages are painted over the empty web views.
        drawWebPages(view, canvas);
    }

    /**
     * Robolectric's WebView draws nothing, so a page the app loaded from its own assets (https://localhost/...)
     * is drawn into the web view's place by headless Chromium, where the machine has it.
     */
    private static void drawWebPages(View view, Canvas canvas) {
        // Depth-first walk: children are visited first, so every nested web view is reached.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawWebPages(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
        if (!(view instanceof WebView)) {
            return;
        }
        // Robolectric's WebView measures itself 0x0: the page takes the place its parent gives it.
        View place = view.getWidth() > 0 || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        // Null when the web view never loaded a URL; that case is skipped below.
        String url = shadowOf((WebView) view).getLastLoadedUrl();
        File chromium = new File("/usr/bin/chromium");
        // Skips quietly, leaving the area blank, for other hosts, a missing Chromium, or a place
        // that still has no width.
        if (url == null || !url.startsWith("https://localhost/") || !chromium.canExecute() || place.getWidth() == 0) {
            return;
        }
        String path = url.substring("https://localhost/".length()).replaceFirst("^assets/", "").replaceFirst("[?#].*", "");
        // Paths without the www/ prefix gain it, so auth-flow/index.html is read from
        // www/auth-flow/index.html under assets.dir.
        File page = new File(System.getProperty("assets.dir", "../../src/main/assets"), path.startsWith("www/") ? path : "www/" + path);
        try {
            // The temp file is created empty, so its length later tells whether Chromium wrote a
            // screenshot.
            File png = File.createTempFile("page", ".png");
            // The window is sized to the web view's place in pixels, each run gets its own profile
            // folder, and output is discarded so an unread pipe can't stall the browser.
            Process process = new ProcessBuilder(chromium.getPath(), "--headless", "--no-sandbox", "--disable-gpu",
                    "--hide-scrollbars", "--no-first-run", "--disable-background-networking", "--disable-component-update",
                    "--disable-sync", "--user-data-dir=" + Files.createTempDirectory("chromium"),
                    "--window-size=" + place.getWidth() + "," + place.getHeight(), "--screenshot=" + png.getAbsolutePath(),
                    page.toURI().toString()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // waitFor returns false after 60 seconds; in that case nothing is drawn.
            if (process.waitFor(60, TimeUnit.SECONDS) && png.length() > 0) {
                int[] at = new int[2];
                // Offset within the window; the decor view was laid out at 0,0, so it matches
                // bitmap coordinates.
                place.getLocationInWindow(at);
                byte[] bytes = Files.readAllBytes(png.toPath());
                canvas.drawBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), at[0], at[1], null);
            }
            // Stops a browser that timed out; for one that has already exited, this does nothing.
            process.destroy();
        } catch (IOException | InterruptedException e) {
            // The error is only logged, so the screenshot is still saved with the page area empty.
            System.err.println("No rendering of " + url + ": " + e);
        }
    }
}
