/*
 * Follows sign-in from the LaunchActivity page to the shell, and the shell's handling of its
 * content pages. ShellSession fires the sign-in page's events and starts each activity in turn;
 * the tests then check what the content, footer and nav web views loaded, how scheme intents reach
 * the sign-in page, when Cordova is injected, and how back walks two web pages. loadedAndShown
 * plays a content page's load callbacks and waits until it is visible, and it must follow each
 * navigation before the next page or back is checked.
 */
package com.evmemex.oneapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.ShellActivity;
import com.garrivik.milestone.home.SignedInHome;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sign-in job: the tenant and user that the sign-in page reports bring up the shell with that
 * tenant's home page and its menus.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    @Rule public final FreshStart app = new FreshStart();

    @Test
    public void signInPageEventsBringUpTheShellWithTheTenantsHomePageAndMenus() throws Exception {
        // signIn alone finishes LaunchActivity and starts NotificationPermissionActivity; the
        // shell comes only after openShell.
        ShellSession session = new ShellSession().signIn();
        assertTrue(session.launchActivity.isFinishing());
        assertEquals(NotificationPermissionActivity.class.getName(),
                session.notificationPermissionIntent.getComponent().getClassName());

        session.openShell();
        ShellActivity shell = session.shell;
        assertEquals(ShellSession.HOME_URL, shadowOf(session.content()).getLastLoadedUrl());
        assertEquals("Home", ((TextView) shell.findViewById(R.id.pageTitle)).getText().toString());
        assertEquals("https://localhost/assets/www/footer.html", shadowOf(session.footer().webView()).getLastLoadedUrl());
        assertEquals("https://localhost/assets/www/nav.html", shadowOf(session.nav().webView()).getLastLoadedUrl());

        // The menus ask for the tenant to build their Home entry, as nav.html does.
        JSONObject tenant = PageBus.data(session.nav().fire("getCurrentTenant", new JSONObject())).getJSONObject("value");
        assertEquals("acme", tenant.getString("name"));
    }

    @Test
    public void schemeLaunchesHandTheirDataToTheSignInFlow() throws Exception {
        // A tenant config link's tenantConfigInfo is kept as global data "schemeTenantConfig",
        // base64 encoded, so unb64 gives back "acme-eu".
        Intent tenantConfig = new Intent(Intent.ACTION_VIEW, Uri.parse("oneapptenant://config?tenantConfigInfo=acme-eu"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, tenantConfig).setup().get();
        PageBus signInPage = new PageBus(launch.findViewById(R.id.launchWebView), "auth-flow");
        JSONObject stored = PageBus.data(signInPage.fire("getGlobalData", new JSONObject().put("key", "schemeTenantConfig")));
        assertEquals("acme-eu", PageBus.unb64(stored.getString("value")));

        // An auth-flow link reaching the running sign-in page is handed to its handleOpenURL.
        launch.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("oneappauth://login?tenant=acme")));
        // The link is passed to handleOpenURL by evaluateJavascript as a JSON-style string
        // literal, which escapes each slash as "\/".
        assertEquals("handleOpenURL(\"oneappauth:\\/\\/login?tenant=acme\");",
                shadowOf((WebView) launch.findViewById(R.id.launchWebView)).getLastEvaluatedJavascript());
    }

    @Test
    public void tenantPageGetsCordovaOnceLoadedAndTheSpinnerGoes() throws Exception {
        ShellSession session = new ShellSession().signIn().openShell();
        // The loading fragment stays until the home page finishes loading.
        assertNotNull(session.shell.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));
        WebView home = session.content();

        // Finishing the tenant's home URL makes the shell load a javascript: URL that adds a
        // script element whose source is a base64 data URL.
        shadowOf(home).getWebViewClient().onPageFinished(home, ShellSession.HOME_URL);
        ShadowLooper.idleMainLooper();
        String injection = shadowOf(home).getLastLoadedUrl();
        assertTrue(injection, injection.startsWith("javascript:var script = document.createElement('script');"));
        // The script text is the base64 after "base64," (7 characters long) up to the next double
        // quote, decoded.
        String script = PageBus.unb64(injection.substring(injection.indexOf("base64,") + 7, injection.indexOf('"', injection.indexOf("base64,"))));
        assertTrue(script.startsWith("// Platform: cordova-android"));
        assertTrue(script.contains("cordova/plugin_list"));
        assertNull(session.shell.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));

        // Pages of other hosts get no Cordova.
        shadowOf(home).getWebViewClient().onPageFinished(home, "https://elsewhere.example/");
        // A page from another host finishes without a new javascript: load, so the last loaded URL
        // is still the injection.
        assertEquals(injection, shadowOf(home).getLastLoadedUrl());
    }

    @Test
    public void homePageShowsOnceLoadedAndBackReturnsToItThroughTwoWebPages() throws Exception {
        ShellSession session = new ShellSession().signIn().openShell();
        WebView home = loadedAndShown(session);

        // Two web pages are pushed, news then help, each loaded and shown before the next so back
        // has a stack of three.
        for (String page : new String[] {"news", "help"}) {
            session.footer().fire("navigateForward", new JSONObject().put("id", page).put("label", page)
                    .put("type", "WEB").put("url", "https://acme.tenantportal.example/" + page));
            assertEquals(page, ((TextView) session.shell.findViewById(R.id.pageTitle)).getText().toString());
            loadedAndShown(session);
        }

        // Back from help lands on news with its title; a second back must return the same home
        // WebView instance.
        SignedInHome.back(session.shell);
        assertEquals("news", ((TextView) session.shell.findViewById(R.id.pageTitle)).getText().toString());
        loadedAndShown(session);
        SignedInHome.back(session.shell);
        assertEquals(home, loadedAndShown(session));
    }

    /**
     * The content page loads as a device loads it, and is waited for until shown: a Cordova page's
     * own script never runs here, so the framework's fallback, 2 s after the page finished, shows it.
     */
    private static WebView loadedAndShown(ShellSession session) {
        WebView page = (WebView) ((ViewGroup) session.shell.findViewById(R.id.contentAreaContainer)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The callbacks run in a device's order, start then finish, which the shell relies on to
        // show the page.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // A device's page keeps its URL through the shell's javascript: load; Robolectric's doesn't.
        shadowOf(page).pushEntryToHistory(url);
        // The supplier gives null until the view is shown, so await keeps polling; returning the
        // page lets callers compare instances.
        return SignedInHome.await("shown: " + url, 5_000, () -> page.isShown() ? page : null);
    }
}
