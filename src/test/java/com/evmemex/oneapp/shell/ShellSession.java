package com.evmemex.oneapp.shell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.ShellActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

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

    /** Starts LaunchActivity with this intent, as PreLaunchActivity forwards a notification tap. */
    public ShellSession launchedWith(Intent intent) {
        launchIntent = intent;
        return this;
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

    PageBus footer() {
        return new PageBus(shell.findViewById(R.id.footerPane), "footer");
    }

    PageBus nav() {
        return new PageBus(shell.findViewById(R.id.navPane), "nav");
    }

    WebView content() {
        return shell.findViewById(R.id.ukg_webview);
    }
}
