/*
 * Robolectric tests of the event bus driven through the sign-in page. Each test starts
 * LaunchActivity, wraps its launch web view in a PageBus named auth-flow, fires events and checks
 * the JSON delivered back. They cover request and response routing, data subscriptions, the origin
 * check, messages that claim another sender's ID, events without an action, and pages taken off
 * the bus.
 */
package com.evmemex.common.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.shell.LaunchActivity;
import com.evmemex.oneapp.shell.ShellSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The bus as the shell's pages use it: the sign-in page's web view (put on the bus by
 * LaunchActivity) fires events through its UKGEvent interface and gets the handlers' responses.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * The domain test expects color to be unset, which holds only if global data set by another
     * test does not carry over.
     */
    @Rule public final FreshStart app = new FreshStart();

    private WebView webView;
    private PageBus page;

    @Before
    public void startSignInPage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        webView = activity.findViewById(R.id.launchWebView);
        // auth-flow is the name the page rides the bus under. Responses echo it in respondingTo,
        // as the first test checks.
        page = new PageBus(webView, "auth-flow");
    }

    @Test
    public void pageEventReachesItsHandlerAndTheResponseComesBackToThePage() throws Exception {
        // Each response's action is the request's action with Response appended. Its payload is
        // read through PageBus.data.
        JSONObject set = page.fire("setGlobalData", new JSONObject().put("key", "color").put("value", "teal"));
        assertEquals("setGlobalDataResponse", set.getString("action"));
        assertTrue(PageBus.data(set).getBoolean("success"));

        JSONObject get = page.fire("getGlobalData", new JSONObject().put("key", "color"));
        assertEquals("getGlobalDataResponse", get.getString("action"));
        // The response is addressed back to the sender ID the bus assigned this page.
        assertEquals(page.senderID(), get.getString("recipientID"));
        assertEquals("auth-flow", get.getString("respondingTo"));
        assertEquals("teal", PageBus.data(get).getString("value"));
    }

    @Test
    public void dataSubscriptionPushesChangesUntilCanceled() throws Exception {
        page.fire("getGlobalDataSubscription", new JSONObject().put("key", "theme"));

        // A change made natively, not by the page, reaches the subscribed page.
        PersistenceMgr.getInstance(webView.getContext()).getDataStore().setGlobalData("theme", "dark");
        // lastDelivered is the most recent message the bus delivered to the page. A push caused by
        // a native change can therefore be read without firing anything.
        JSONObject pushed = page.lastDelivered();
        assertEquals("getGlobalDataSubscriptionResponse", pushed.getString("action"));
        assertEquals("theme", PageBus.data(pushed).getString("key"));
        assertEquals("dark", PageBus.data(pushed).getString("value"));

        page.fire("cancelGlobalDataSubscription", new JSONObject().put("key", "theme"));
        // After the cancel, a further change must deliver nothing. The last delivered message,
        // compared as text, stays what it was just after cancelling.
        JSONObject before = page.lastDelivered();
        PersistenceMgr.getInstance(webView.getContext()).getDataStore().setGlobalData("theme", "light");
        assertEquals(before.toString(), page.lastDelivered().toString());
    }

    @Test
    public void pageOnlyReachesTheBusFromAnAllowedDomain() throws Exception {
        // ukg_domains.json allows tenantportal.example and the hosts below it, over https only.
        JSONObject before = page.lastDelivered();
        // The refused origins are a host that only begins with the allowed domain and an allowed
        // subdomain over plain http. For each one, the last delivered message must stay unchanged,
        // meaning the bus dropped the event without answering. The URL is the assertion message,
        // naming the failing case.
        for (String refused : new String[] {"https://tenantportal.example.attacker.example/", "http://acme.tenantportal.example/"}) {
            webView.loadUrl(refused);
            page.fire("getGlobalData", new JSONObject().put("key", "color"));
            assertEquals(refused, String.valueOf(before), String.valueOf(page.lastDelivered()));
        }

        // An https subdomain is accepted. This test never sets color, so the response arrives with
        // no value field.
        webView.loadUrl("https://acme.tenantportal.example/home");
        JSONObject response = page.fire("getGlobalData", new JSONObject().put("key", "color"));
        assertNotNull(response);
        assertEquals("getGlobalDataResponse", response.getString("action"));
        assertFalse(PageBus.data(response).has("value"));
    }

    @Test
    public void pageFiresOnlyAsItsOwnWebView() throws Exception {
        WebView menu = new WebView(webView.getContext());
        // A second web view rides the bus as menu, and a native listener records the new value of
        // each event it gets. Its first recorded value is used below as the native listener's
        // sender ID.
        EventBus.instance.rideTheBus(menu, "menu");
        menu.loadUrl("file:///android_asset/www/nav.html");
        List<Object> nativeEvents = new ArrayList<>();
        EventBus.instance.rideTheBus(event -> nativeEvents.add(event.getNewValue()));
        // The sign-in web view fires from an origin the domain test refuses.
        webView.loadUrl("https://tenantportal.example.attacker.example/");

        // The sign-in page claims the menu's, a native listener's and an unknown sender ID.
        Object events = shadowOf(webView).getJavascriptInterface("UKGEvent");
        // Each message is raw JSON passed by reflection straight to the page's JavaScript
        // interface, so PageBus cannot fill in the real sender ID. The main looper is idled after
        // each message so that any delivery would already have happened.
        for (Object claimed : new Object[] {new PageBus(menu, "menu").senderID(), nativeEvents.get(0), "unknown"}) {
            JSONObject message = new JSONObject().put("action", "getGlobalData").put("senderID", claimed)
                    .put("data", new JSONObject().put("key", "color"));
            events.getClass().getMethod("fireEvent", String.class).invoke(events, message.toString());
            ShadowLooper.idleMainLooper();
        }
        // No script was run in the menu's web view, and the native listener still holds only its
        // first entry. So none of the claimed IDs got a message routed to its owner.
        assertNull(shadowOf(menu).getLastEvaluatedJavascript());
        assertEquals(1, nativeEvents.size());
    }

    @Test
    public void eventWithoutAnActionIsDroppedAndThePageGoesOn() throws Exception {
        Object events = shadowOf(webView).getJavascriptInterface("UKGEvent");
        // A message with this page's sender ID but no action. The bus must drop it and still
        // answer the well-formed event that follows.
        events.getClass().getMethod("fireEvent", String.class)
                .invoke(events, new JSONObject().put("senderID", page.senderID()).toString());
        ShadowLooper.idleMainLooper();
        assertEquals("getGlobalDataResponse", page.fire("getGlobalData", new JSONObject().put("key", "color")).getString("action"));
    }

    @Test
    public void pageTakenOffTheBusNoLongerSends() throws Exception {
        // ShellSession signs in and opens the shell. Its footer page then navigates forward to a
        // web page, whose web view becomes the first child of the content area, and back again.
        ShellSession session = new ShellSession().signIn().openShell();
        PageBus footer = session.footer();
        footer.fire("navigateForward", new JSONObject().put("id", "form").put("label", "Form")
                .put("type", "WEB").put("url", "https://acme.tenantportal.example/form"));
        ShadowLooper.idleMainLooper();
        PageBus form = new PageBus((WebView) ((ViewGroup) session.shell.findViewById(R.id.contentAreaContainer)).getChildAt(0), "form");
        footer.fire("navigateBack", new JSONObject());
        ShadowLooper.idleMainLooper();

        // The form page is still loaded in its cached web view, but the shell has taken it off the bus.
        form.fire("navigateForward", new JSONObject().put("id", "other").put("label", "Other")
                .put("type", "WEB").put("url", "https://acme.tenantportal.example/other"));
        ShadowLooper.idleMainLooper();
        // The title still reads Home. The form page's navigateForward had no effect, even though
        // its cached web view could still fire.
        assertEquals("Home", ((TextView) session.shell.findViewById(R.id.pageTitle)).getText().toString());
    }
}
