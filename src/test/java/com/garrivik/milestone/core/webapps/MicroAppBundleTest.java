/*
 * Runs a micro app end to end against a TalkServer. A temporary folder with one index.html is
 * served as the bundle of the "Expenses" app. alice signs in and opens the apps tab; once the
 * build manifest is stored, she taps the listed app. She downloads it from the update screen, and
 * the test waits for the file to be unpacked under the app's files directory. Opening the app a
 * second time must load the local bundle, whose WebViewClient serves exactly the written page.
 * SignedInHome.await polls each step with a label and a time limit, and returns the supplier's
 * result where one is needed.
 */
package com.garrivik.milestone.core.webapps;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.WebAppUpdateFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.talkserver.TalkServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A micro app's bundle: listed in the server's build manifest, downloaded and unpacked on first open, then opened. */
@RunWith(RobolectricTestRunner.class)
public class MicroAppBundleTest {
    /**
     * The page is both the bundle's content and the expected served body; its length shows when
     * the unzip has finished writing.
     */
    private static final String PAGE = "<html><body>Expenses, offline</body></html>";

    /**
     * The rule's server is replaced below by one that lists the bundle.
     */
    @Rule public final FreshTalk talk = new FreshTalk();
    @Rule public final TemporaryFolder files = new TemporaryFolder();

    @Test
    public void bundleIsDownloadedUnpackedAndOpened() throws Exception {
        // A device names the app's process after its package. Robolectric leaves it unset, and
        // WorkManager, which downloads the bundle, then takes this for a secondary process and runs nothing.
        Context context = ApplicationProvider.getApplicationContext();
        context.getApplicationInfo().processName = context.getPackageName();
        File bundle = files.newFolder("expenses");
        Files.writeString(bundle.toPath().resolve("index.html"), PAGE);
        // Expenses is listed twice, pipe-separated: once with its web address and once with the
        // temporary folder as its bundle.
        talk.server = TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
                List.of("Expenses|https://apps.talk.invalid/apps/expenses"), List.of(), List.of("Expenses|" + bundle), "");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        tabs.setSelectedItemId(18);
        WebappListFragment apps = await("the apps tab", 10_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), WebappListFragment.class));
        // The manifest version preference becomes non-empty once the build manifest has been
        // stored.
        await("the build manifest", 20_000, () -> !PreferenceManager.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "").isEmpty());
        RecyclerView grid = apps.requireView().findViewById(R.id.web_app_grid_view);
        // Exactly one app, Expenses, is expected in the grid.
        await("the listed app", 20_000, () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.base_layout).performClick();

        // Not yet on the device, so the app offers to download it.
        WebAppUpdateFragment update = await("the download screen", 10_000, () -> home.shown(WebAppUpdateFragment.class));
        update.requireView().findViewById(R.id.app_update_download_text).performClick();

        // The unpacked bundle lands under the app's files directory, at bundle/public/expenses.
        File index = new File(home.activity.getFilesDir(), "bundle/public/expenses/index.html");
        // Read once it is whole: the unzip creates the file before it writes it.
        await("the unpacked bundle", 30_000, () -> index.length() == PAGE.length());
        assertEquals(PAGE, Files.readString(index.toPath()));
        // After unpacking, the download screen removes itself.
        await("the download screen closed", 20_000,
                () -> SignedInHome.find(home.activity.getSupportFragmentManager(), WebAppUpdateFragment.class) == null);

        // Opened again, the app starts from its bundle on the device, with no download.
        grid.getChildAt(0).findViewById(R.id.base_layout).performClick();
        // Looks for a MicroAppsFragment whose WebView last loaded the local index page. It returns
        // null until then, so await keeps polling.
        WebView page = await("the app opened from its bundle", 20_000, () -> {
            for (Fragment f : home.activity.getSupportFragmentManager().getFragments()) {
                // Skips other fragments, and any MicroAppsFragment whose view does not exist yet.
                if (!(f instanceof MicroAppsFragment) || f.getView() == null) continue;
                WebView view = f.requireView().findViewById(R.id.cordovaWebView);
                String last = shadowOf(view).getLastLoadedUrl();
                if (last != null && last.endsWith("/microapp/public/expenses/index.html")) return view;
            }
            return null;
        });
        String url = shadowOf(page).getLastLoadedUrl();
        // Asks the page's WebViewClient for the loaded URL, as the WebView would; the body it
        // serves must be the bundle's file.
        WebResourceResponse served = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request(url));
        assertEquals(PAGE, new String(served.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET of the url, made with a gesture, with no redirect and no request
        // headers.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
