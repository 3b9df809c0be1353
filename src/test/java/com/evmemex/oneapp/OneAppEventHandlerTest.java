/*
 * Drives OneAppEventHandler's actions the way the sign-in page does. The FreshStart rule gives
 * each test a new app, and each test wraps LaunchActivity's web view in a PageBus that sends as
 * "auth-flow". Tests fire actions with JSON data and read the reply delivered to the page.
 * PageBus.data unwraps the reply, and unb64 decodes the base64 text inside it. signIn creates a
 * tenant, then a user of it. httpRequest sends a request to a local HttpServer and polls until the
 * asynchronous reply with the matching request ID comes back.
 */
package com.evmemex.oneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.evmemex.mobile.common.util.Encryptor;
import com.evmemex.oneapp.app.Installation;
import com.evmemex.oneapp.shell.LaunchActivity;
import com.garrivik.milestone.home.SignedInHome;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * OneAppEventHandler's actions as the sign-in page fires them: tenants and users, the data that
 * belongs to the signed-in user, device info and the httpRequest proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class OneAppEventHandlerTest {
    /**
     * Clears the app's static managers and data store, then runs OneApp.onCreate again, so no
     * tenant, user or stored data is carried over from another test.
     */
    @Rule public final FreshStart app = new FreshStart();

    /**
     * Rebuilt before each test, so its request count starts at zero in every test.
     */
    private PageBus page;

    @Before
    public void startSignInPage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // "auth-flow" is the sender put into every message this page fires.
        page = new PageBus(activity.findViewById(R.id.launchWebView), "auth-flow");
    }

    /**
     * Returns the last event delivered after upsertUser, which is that action's reply.
     */
    private JSONObject signIn(String tenant, String proID) throws Exception {
        // Tenant attributes travel as base64 JSON text, holding the parent product and a
        // pro.homeHubUrl made from the tenant's name.
        String attributes = PageBus.b64(new JSONObject().put("parentProduct", "pro")
                .put("pro", new JSONObject().put("homeHubUrl", "https://" + tenant + ".tenantportal.example/")).toString());
        // The tenant must exist first; upsertUser looks it up by tenantName, as
        // userOfAnUnknownTenantIsRefused shows.
        page.fire("upsertTenant", new JSONObject().put("name", tenant).put("attributes", attributes)
                .put("products", new JSONArray().put("pro").put("talk")));
        return page.fire("upsertUser", new JSONObject().put("tenantName", tenant)
                .put("loginTimeMS", "1500").put("proID", proID));
    }

    @Test
    public void signedInTenantAndUserAreTheCurrentOnes() throws Exception {
        signIn("acme", "alice");
        // A second sign-in replaces the current tenant and user, so globex and bob are expected
        // below.
        signIn("globex", "bob");

        // The tenant comes back as an object whose attributes are still base64 text.
        JSONObject tenant = PageBus.data(page.fire("getCurrentTenant", new JSONObject())).getJSONObject("value");
        assertEquals("globex", tenant.getString("name"));
        assertEquals("https://globex.tenantportal.example/",
                new JSONObject(PageBus.unb64(tenant.getString("attributes"))).getJSONObject("pro").getString("homeHubUrl"));

        // Unlike the tenant, the current user's value is base64 JSON text and must be decoded
        // before it is parsed.
        JSONObject user = new JSONObject(PageBus.unb64(PageBus.data(page.fire("getCurrentUser", new JSONObject())).getString("value")));
        assertEquals("bob", user.getString("proID"));
    }

    @Test
    public void userDataNeedsASignedInUserAndStaysWithThatUser() throws Exception {
        // Fired before any sign-in, so there is no current user to hold the data.
        JSONObject refused = PageBus.data(page.fire("setUserData", new JSONObject().put("key", "k").put("value", "v")));
        assertFalse(refused.getBoolean("success"));
        assertEquals("No current user found.", PageBus.unb64(refused.getString("message")));

        signIn("acme", "alice");
        assertTrue(PageBus.data(page.fire("setUserData", new JSONObject().put("key", "k").put("value", "alice's"))).getBoolean("success"));
        assertEquals("alice's", PageBus.data(page.fire("getUserData", new JSONObject().put("key", "k"))).getString("value"));

        // Same tenant, different user: the key alice set must not be visible to carol.
        signIn("acme", "carol");
        // The reply omits value entirely rather than sending an empty one.
        assertFalse(PageBus.data(page.fire("getUserData", new JSONObject().put("key", "k"))).has("value"));
    }

    @Test
    public void userOfAnUnknownTenantIsRefused() throws Exception {
        // No tenant named nobody was created, so the user is refused.
        JSONObject response = PageBus.data(page.fire("upsertUser", new JSONObject().put("tenantName", "nobody")
                .put("loginTimeMS", "1500").put("proID", "alice")));
        assertFalse(response.getBoolean("success"));
        assertEquals("Could not find Tenant with name nobody", PageBus.unb64(response.getString("message")));
    }

    @Test
    public void deviceInfoDescribesTheAppAndDevice() throws Exception {
        JSONObject info = PageBus.data(page.fire("getDeviceInfo", new JSONObject()));
        assertTrue(info.getBoolean("success"));
        assertEquals("com.evmemex.oneapp", info.getJSONObject("app").getString("packageName"));
        assertEquals(BuildConfig.VERSION_NAME, info.getJSONObject("app").getJSONObject("versions").getString("App"));
        // Under Robolectric the device description reports "android".
        assertEquals("android", info.getJSONObject("device").getJSONObject("description").getString("device"));
    }

    @Test
    public void secureHeaderIsMadeFromTheAuthCookieOfTheTenantsDimensionsServer() throws Exception {
        // Fired before any tenant exists.
        JSONObject noTenant = PageBus.data(page.fire("getDimMobileAppHeader", new JSONObject()));
        assertFalse(noTenant.getBoolean("success"));
        assertEquals("No current tenant", PageBus.unb64(noTenant.getString("message")));

        // The test expects the header to be built from the AUTHN_TOKEN cookie set for this URL.
        String vanityUrl = "https://acme.dimensions.example";
        String attributes = PageBus.b64(new JSONObject().put("parentProduct", "dimensions")
                .put("dimensions", new JSONObject().put("vanityUrl", vanityUrl)).toString());
        page.fire("upsertTenant", new JSONObject().put("name", "acme").put("attributes", attributes)
                .put("products", new JSONArray().put("dimensions")));
        // A token shaped as header.payload.signature; its iat and exp values are what the
        // decryption below depends on.
        String jwt = PageBus.b64("{\"alg\":\"none\"}") + "." + PageBus.b64("{\"iat\":1700000000,\"exp\":1700003600}") + ".sig";
        // The cookie set here is the one the handler is expected to read for the tenant's vanity
        // URL.
        CookieManager.getInstance().setCookie(vanityUrl, "AUTHN_TOKEN=" + jwt);

        JSONObject made = PageBus.data(page.fire("getDimMobileAppHeader", new JSONObject()));
        assertTrue(made.getBoolean("success"));
        Encryptor encryptor = new Encryptor();
        // The token's iat and exp, as text fitted to 32 and 12 bytes, are the two byte arrays the
        // decryption takes.
        String header = encryptor.decryptUTF8String(made.getString("value"),
                encryptor.normalizeByteArraySize("1700000000", 32), encryptor.normalizeByteArraySize("1700003600", 12));
        assertEquals("AppInstanceGuid:" + Installation.getId(OneApp.getContext())
                + "::IsOrganizationalDevice:false::DeviceOS:android", header);
    }

    @Test
    public void httpRequestIsMadeForThePageAndItsAnswerComesBack() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; backlog 0 means the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes the body and the X-Test header, and answers 201 so a real response can't be
        // mistaken for a default 200.
        server.createContext("/echo", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + " with " + exchange.getRequestHeaders().getFirst("X-Test")).getBytes(StandardCharsets.UTF_8);
            // Passing the body length sends a fixed Content-Length before the bytes are written.
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The chosen port is known only after binding, so it is read back from the server.
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // Headers go as an array of name/value objects inside configData, beside the body
            // text.
            JSONObject answer = httpRequest(new JSONObject().put("url", url + "/echo").put("method", "POST")
                    .put("configData", new JSONObject().put("body", "{\"n\":1}")
                            .put("headers", new JSONArray().put(new JSONObject().put("name", "X-Test").put("value", "yes")))));
            assertEquals(201, answer.getInt("responseCode"));
            assertEquals("got {\"n\":1} with yes", answer.getString("body"));

            // A failed request is answered the same way, with its status.
            answer = httpRequest(new JSONObject().put("url", url + "/missing").put("method", "GET"));
            // No context is bound to /missing, so the server answers 404, and that status still
            // arrives as an httpRequestResponse.
            assertEquals(404, answer.getInt("responseCode"));
        } finally {
            // In finally, so the server is stopped and the port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    /** Fires httpRequest and waits for its response, which the bus delivers from the request's thread. */
    private JSONObject httpRequest(JSONObject data) throws Exception {
        // fire's own return value is ignored because the reply arrives later, from another thread.
        page.fire("httpRequest", data);
        // Waits up to 10 seconds, multiplied by SignedInHome.SLOW.
        long end = System.currentTimeMillis() + 10_000 * SignedInHome.SLOW;
        while (System.currentTimeMillis() < end) {
            // Lets any work posted to the main thread run between polls.
            ShadowLooper.idleMainLooper();
            JSONObject last = page.lastDelivered();
            // Matching the request ID skips an earlier reply: the first call here waits for "1",
            // the second for "2".
            if (last != null && last.getString("action").equals("httpRequestResponse")
                    && last.getString("requestID").equals(lastRequestID())) {
                // The reply's data is base64 JSON text.
                return new JSONObject(PageBus.unb64(last.getString("data")));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no httpRequestResponse");
    }

    private String lastRequestID() throws Exception {
        // PageBus increments its count before each fire, so this is the request ID of the last
        // message fired.
        return String.valueOf(page.requestCount());
    }
}
