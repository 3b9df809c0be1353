/*
 * Tests the apps tab against a TalkServer started with alice and two web apps, Expenses and Rota.
 * The first test uses SignedInHome to list the apps, taps Expenses, and checks the opened
 * MicroAppsFragment's URL, its spinner and how its page fills the screen. The second test signs in
 * by hand and deletes the stored apps once they arrive. It then takes the network away through the
 * ConnectivityManager shadow and launches HomeActivity itself, expecting the no-internet panel.
 * After restoring the network, a Retry must list the apps. The hand-launched activity is paused,
 * stopped and destroyed in a finally block.
 */
package com.garrivik.milestone.home.webapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvelor.common.R;
import com.garrivik.auth.TalkAuthManager;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.data.TalkDatabase;
import com.garrivik.milestone.data.dao.WebAppInfoDao;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.talkserver.TalkServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The channel's web apps: the apps tab lists what the server offers, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class WebappListFragmentTest {
    /**
     * .invalid is a reserved top-level domain, so this URL never resolves; the test only reads
     * back which URL the web view was given.
     */
    private static final String EXPENSES_URL = "https://apps.talk.invalid/expenses";

    /**
     * The supplier lets the rule start a server with web apps. Each app string gives the title
     * shown in the grid before "|" and the URL that a tap loads after it.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk(() -> TalkServer.start(0, "/talk", "Talk",
            List.of("alice:Alice Adams"), List.of("Expenses|" + EXPENSES_URL, "Rota|https://apps.talk.invalid/rota")));

    @Test
    public void appsTabListsTheChannelsWebAppsAndATapOpensOne() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        // The item id is given as a raw number; the await that follows finds WebappListFragment
        // among spotHome's children.
        tabs.setSelectedItemId(18);
        WebappListFragment apps = SignedInHome.await("the apps tab", 10_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), WebappListFragment.class));
        RecyclerView grid = apps.requireView().findViewById(R.id.web_app_grid_view);
        // Requires exactly two cells holding both titles, so no extra apps may be listed.
        SignedInHome.await("the listed apps", 20_000, () -> grid.getChildCount() == 2
                && SignedInHome.texts(grid).containsAll(List.of("Expenses", "Rota")));

        // If several cells held "Expenses", the last one found would be kept.
        View expenses = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (SignedInHome.texts(grid.getChildAt(i)).contains("Expenses")) expenses = grid.getChildAt(i);
        }
        // The click goes to the cell's base_layout child, not to the cell.
        expenses.findViewById(R.id.base_layout).performClick();

        // The opened app is searched for in the activity's own manager, not in spotHome's
        // children.
        MicroAppsFragment opened = SignedInHome.await("the opened app", 10_000,
                () -> SignedInHome.find(home.activity.getSupportFragmentManager(), MicroAppsFragment.class));
        WebView page = opened.requireView().findViewById(R.id.cordovaWebView);
        // The shadow records the URL the app asked the web view to load.
        SignedInHome.await("the app's page", 10_000, () -> EXPENSES_URL.equals(shadowOf(page).getLastLoadedUrl()));
        // Robolectric's web view loads nothing: its client hears the page start and finish as on a
        // device. The spinner shows while the page loads and is gone once it has.
        View spinner = opened.requireView().findViewById(R.id.progressBar);
        // Calls the client by hand in the same order a device would: start first, then finish.
        shadowOf(page).getWebViewClient().onPageStarted(page, EXPENSES_URL, null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, EXPENSES_URL);
        assertEquals(View.GONE, spinner.getVisibility());

        // The app's screen hides the app bar and the bottom tabs; its page fills the screen.
        // Robolectric's web view keeps no frame, so its measured size is checked.
        int[] at = new int[2];
        // at[1] receives the top of the fragment's view in window coordinates, which must sit at
        // the app bar's bottom edge.
        opened.requireView().getLocationInWindow(at);
        // The decor view's size is the window size that the page is measured against.
        View window = home.activity.getWindow().getDecorView();
        assertEquals(home.activity.findViewById(R.id.app_bar).getBottom(), at[1]);
        assertEquals(window.getWidth(), page.getMeasuredWidth());
        // The page's height must be everything from the fragment's top to the bottom of the
        // window.
        assertEquals(window.getHeight() - at[1], page.getMeasuredHeight());

    }

    /**
     * Signed in, the app opened with the network off and the apps never listed: the tab shows the
     * no-internet panel; Retry counts down and comes back, and once the network is back a Retry
     * lists the apps in the panel's place.
     */
    @Test
    public void offlineTheAppsTabShowsNoInternetAndRetryListsTheAppsOnceOnline() throws Exception {
        // The server URL must be stored before the tokens are requested for alice.
        PreferenceManager.setTalkVanityUrl(talk.server.url());
        TalkAuthManager.Companion.getInstance(ApplicationProvider.getApplicationContext()).callSecurityTokens("alice");
        // Both values must be present before the current spot id is read on the next lines.
        SignedInHome.await("the sign-in", 20_000, () -> PreferenceManager.getAppToken() != null
                && SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId() != null);
        // The sign-in stores the channel's apps as they come; they have never been listed here, so
        // drop them once stored (a stored list keeps the grid offline, and its arrival was a race).
        String spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        WebAppInfoDao stored = TalkDatabase.Companion.getInstance().webAppInfoDao();
        // Waiting for a non-empty store ensures the delete below comes after the sign-in's write
        // and is not overtaken by it.
        SignedInHome.await("the sign-in's apps stored", 20_000,
                () -> !storedApps(stored, spot).isEmpty());
        // The DAO call is a suspending function, so it runs through runBlocking with the
        // continuation passed as next.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) -> stored.deleteAppsfromdb(spot, next));
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info and network are kept so they can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Network network = connectivity.getActiveNetwork();
        // With no active network info, the app finds itself offline when it checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Registered callbacks also hear the loss, for code that listens rather than asks.
        for (ConnectivityManager.NetworkCallback c : shadowOf(connectivity).getNetworkCallbacks()) c.onLost(network);

        // setup() takes the activity through create, start, resume and visible, and the intent
        // carries the launcher category.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                        .addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        try {
            SpotHomeFragment spotHome = SignedInHome.await("the channel's home", 20_000,
                    () -> SignedInHome.find(controller.get().getSupportFragmentManager(), SpotHomeFragment.class));
            ((BottomNavigationView) controller.get().findViewById(R.id.bottom_nav)).setSelectedItemId(18);
            // Yields the tab's view once the fragment and its view both exist.
            View tab = SignedInHome.await("the apps tab", 10_000, () -> {
                WebappListFragment apps = SignedInHome.find(spotHome.getChildFragmentManager(), WebappListFragment.class);
                return apps != null ? apps.getView() : null;
            });
            View panel = tab.findViewById(R.id.no_internet_relative_layout);
            View retry = tab.findViewById(R.id.try_again_layout);
            // The panel may appear after the tab does, so its visibility is awaited.
            SignedInHome.await("the no-internet panel", 10_000, () -> panel.getVisibility() == View.VISIBLE);
            // Requires exactly these two texts, in this order, with no others in the panel.
            assertEquals(List.of("No internet connection", "Retry"), SignedInHome.texts(panel));

            retry.performClick();
            // After Retry, the panel's second text turns into the countdown.
            SignedInHome.await("the countdown", 5_000, () -> SignedInHome.texts(panel).get(1).startsWith("Trying to connect in "));
            // The Retry layout is hidden while the countdown runs.
            assertEquals(View.GONE, retry.getVisibility());
            // Advances the main looper's clock by 31 seconds so the countdown can run out without
            // real waiting.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            // With the network still off, the panel shows its first two texts again.
            assertEquals(List.of("No internet connection", "Retry"), SignedInHome.texts(panel));

            // The kept network info and network are put back, and the callbacks are told it is
            // available.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            for (ConnectivityManager.NetworkCallback c : shadowOf(connectivity).getNetworkCallbacks()) c.onAvailable(network);
            // The apps come back only after this Retry; regaining the network is not enough.
            retry.performClick();
            RecyclerView grid = tab.findViewById(R.id.web_app_grid_view);
            // The panel must be gone and the grid must hold both titles.
            SignedInHome.await("the listed apps", 20_000, () -> panel.getVisibility() == View.GONE
                    && SignedInHome.texts(grid).containsAll(List.of("Expenses", "Rota")));
        } finally {
            // Runs even when a check fails, so the hand-built activity is always torn down.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Blocks on the suspending DAO read for the spot's stored apps; an interruption fails the
     * test.
     */
    private static List<WebAppInfo> storedApps(WebAppInfoDao dao, String spot) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, next) -> dao.getAll(spot, next));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
