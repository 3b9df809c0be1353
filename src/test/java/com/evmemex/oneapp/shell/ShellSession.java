package com.evmemex.oneapp.shell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.ShellActivity;
import com.garrivik.milestone.home.SignedInHome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Goes through the start as a user does, behind the launcher's emulator check: LaunchActivity's
 * sign-in page fires its events for a tenant and user, then the activities it starts are run in
 * turn up to ShellActivity.
 */
public class ShellSession {
    static final String HOME_URL = "https://acme.tenantportal.example/home";

    Intent launchIntent;
    LaunchActivity launchActivity;
    PageBus signInPage;
    Intent notificationPermissionIntent;
    NotificationPermissionActivity notificationPermissionActivity;
    public ShellActivity shell;
    String talkUrl;
    /** The messages on the shell's bus since signInWithTalk. */
    public final BlockingQueue<JSONObject> busEvents = new LinkedBlockingQueue<>();

    /** Starts LaunchActivity with this intent, as PreLaunchActivity forwards a notification tap. */
    public ShellSession launchedWith(Intent intent) {
        launchIntent = intent;
        return this;
    }

    /**
     * Signs in to a tenant whose Talk is at this server, as the page's "Talk server" field does,
     * and waits for the Talk module to tell the shell its sign-in result (secondaryAuthDone's data).
     */
    public JSONObject signInWithTalk(String vanityUrl) throws Exception {
        EventBus.getInstance(ApplicationProvider.getApplicationContext()).rideTheBus(e -> {
            if ("UKGAppEvent".equals(e.getPropertyName())) {
                try {
                    busEvents.add(new JSONObject(e.getNewValue().toString()));
                } catch (JSONException ignored) {
                }
            }
        }, "test");
        talkUrl = vanityUrl;
        signIn();
        JSONObject done = await(busEvents, m -> "secondaryAuthDone".equals(m.optString("action")));
        return new JSONObject(done.getString("data"));
    }

    /**
     * Runs the main looper until an item that matches arrives, for up to 15 s (times
     * SignedInHome.SLOW) of work elsewhere.
     */
    @SuppressWarnings("unchecked")
    public static <T, E> E await(BlockingQueue<T> queue, Predicate<? super T> matches) throws InterruptedException {
        for (int i = 0; i < 300 * SignedInHome.SLOW; i++) {
            ShadowLooper.idleMainLooper();
            T item = queue.poll(50, TimeUnit.MILLISECONDS);
            if (item != null && matches.test(item)) {
                return (E) item;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Fires what www/auth-flow/index.html fires for tenant "acme" and user "alice". */
    public ShellSession signIn(String... productNames) throws Exception {
        launchActivity = Robolectric.buildActivity(LaunchActivity.class, launchIntent).setup().get();
        signInPage = new PageBus(launchActivity.findViewById(R.id.launchWebView), "auth-flow");
        JSONObject attributes = new JSONObject().put("parentProduct", "pro")
                .put("pro", new JSONObject().put("homeHubUrl", HOME_URL));
        JSONArray products = new JSONArray();
        for (String product : productNames.length > 0 ? productNames : new String[] {"pro"}) {
            products.put(product);
        }
        if (talkUrl != null) {
            attributes.put("talk", new JSONObject().put("vanityUrl", talkUrl));
            products.put("talk");
        }
        signInPage.fire("upsertTenant", new JSONObject().put("name", "acme")
                .put("attributes", PageBus.b64(attributes.toString())).put("products", products));
        signInPage.fire("upsertUser", new JSONObject().put("tenantName", "acme")
                .put("loginTimeMS", String.valueOf(System.currentTimeMillis())).put("proID", "alice"));
        signInPage.fire("setUserData", new JSONObject().put("key", "common.activeProducts")
                .put("value", PageBus.b64(products.toString())));
        String token = PageBus.b64(new JSONObject().put("accessToken", new JSONObject().put("value", "alice")).toString());
        signInPage.fire("primaryAuthDone", new JSONObject().put("products", products)
                .put("tokens", new JSONObject().put("pro", new JSONObject().put("accessToken", token))));
        signInPage.fire("authFlowDone", new JSONObject());
        notificationPermissionIntent = shadowOf(launchActivity).getNextStartedActivity();
        return this;
    }

    /** Runs the activities the sign-in started, up to the shell. */
    public ShellSession openShell() {
        notificationPermissionActivity = Robolectric.buildActivity(NotificationPermissionActivity.class,
                notificationPermissionIntent).setup().get();
        Intent shellIntent = shadowOf(notificationPermissionActivity).getNextStartedActivity();
        shell = Robolectric.buildActivity(ShellActivity.class, shellIntent).setup().get();
        ShadowLooper.idleMainLooper();
        return this;
    }

    public PageBus footer() {
        return new PageBus(shell.findViewById(R.id.footerPane), "footer");
    }

    PageBus nav() {
        return new PageBus(shell.findViewById(R.id.navPane), "nav");
    }

    WebView content() {
        return shell.findViewById(R.id.ukg_webview);
    }
}
