/*
 * Checks that a page's log entries reach the tenant's log server, and only those at the diagnostic
 * level the tenant's support data turns on. Each test starts a LogServer, builds LaunchActivity,
 * and takes two handles on its sign-in web view: a PageBus to fire tenant and global-data events,
 * and the JavaScript interface object registered as "UKGMobileLog", which pageLogs calls as a page
 * would. The test then polls the server for up to 30 s until the wanted entry arrives. The server
 * is stopped after each test.
 */
package com.evmemex.oneapp.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmemex.logserver.LogServer;
import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.shell.LaunchActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The log upload: a page logs through UKGMobileLog, the tenant names its logging service (the
 * stand-in log server) and turns on diagnostic logging, and the entries arrive at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Rule public final FreshStart app = new FreshStart();

    private LogServer logServer;
    private PageBus page;
    private Object mobileLog;

    @Before
    public void start() throws Exception {
        logServer = LogServer.start(0);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        page = new PageBus(activity.findViewById(R.id.launchWebView), "auth-flow");
        // The interface is read from Robolectric's shadow of the web view; its type is not named
        // here, so it is held as Object and called by reflection.
        mobileLog = shadowOf((android.webkit.WebView) activity.findViewById(R.id.launchWebView))
                .getJavascriptInterface("UKGMobileLog");
    }

    @After
    public void stop() {
        logServer.stop();
    }

    /**
     * Sends the JSON a page passes, e.g. {"level":<INFO's value>,"message":"page opened"}, to the
     * interface's public log(String); a failure inside log comes back wrapped by Method.invoke.
     */
    private void pageLogs(int level, String message) throws Exception {
        mobileLog.getClass().getMethod("log", String.class)
                .invoke(mobileLog, new JSONObject().put("level", level).put("message", message).toString());
    }

    @Test
    public void entriesAtTheDiagnosticLevelGoToTheTenantsLogServer() throws Exception {
        // The instance whose serviceCode is "Mobile.App.Logging" carries the server's url, which
        // is how uploads find this server; "tenant-7" is checked on the uploaded entry.
        JSONObject tmsTenant = new JSONObject().put("id", "tenant-7").put("instances", new JSONArray()
                .put(new JSONObject().put("serviceCode", "Mobile.App.Logging").put("url", logServer.url())));
        // tmsTenant is stored as a JSON string inside "pro", and "pro" is itself stored as a
        // string, so the tenant data is nested twice as text.
        JSONObject attributes = new JSONObject().put("parentProduct", "pro")
                .put("pro", new JSONObject().put("homeHubUrl", "https://acme.tenantportal.example/")
                        .put("tmsTenant", tmsTenant.toString()).toString());
        page.fire("upsertTenant", new JSONObject().put("name", "acme")
                .put("attributes", PageBus.b64(attributes.toString())).put("products", new JSONArray()));
        // Diagnostic mode at INFO admits the INFO entry below and holds back the DEBUG one; the
        // support code must appear on every uploaded entry.
        JSONObject support = new JSONObject().put("isDiagnosticMode", true)
                .put("diagnosticModeLoggingLevel", "INFO").put("supportCode", "S-42");
        page.fire("setGlobalData", new JSONObject().put("key", "common.support")
                .put("value", PageBus.b64(support.toString())));

        pageLogs(Level.INFO.getValue(), "page opened");
        pageLogs(Level.DEBUG.getValue(), "too detailed to upload");

        // The upload runs every 10 seconds, and the logger thread queues an entry for it a moment
        // after the call: on a slow machine the page's entry comes with the next upload.
        long end = System.currentTimeMillis() + 30_000;
        List<String> received = logServer.awaitEntries(1, 30_000);
        // Each pass waits for one entry more than already received, within the time left before
        // the shared 30 s deadline, so a late upload is still seen.
        while (received.stream().noneMatch(line -> line.contains("page opened")) && System.currentTimeMillis() < end) {
            received = logServer.awaitEntries(received.size() + 1, end - System.currentTimeMillis());
        }
        JSONObject entry = null;
        // Every received line is checked, so the DEBUG message must be absent from all uploads,
        // not just the one carrying the INFO entry.
        for (String line : received) {
            if (line.contains("page opened")) entry = new JSONObject(line);
            assertTrue(line, !line.contains("too detailed to upload"));
        }
        assertTrue("uploaded: " + received, entry != null);
        assertEquals("INFO", entry.getString("lvl"));
        assertEquals("tenant-7", entry.getString("tenantId"));
        assertEquals("S-42", entry.getString("supportCode"));
    }
}
