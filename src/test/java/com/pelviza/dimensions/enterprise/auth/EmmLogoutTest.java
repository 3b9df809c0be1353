/*
 * Checks that a logout broadcast named in the app's managed configuration ends the Dim session. A
 * local HttpServer stands in for the tenant: its two handlers record each request into a
 * concurrent set and answer with an empty JSON object. The test seeds a session with tokens
 * pointing at that server and sets the managed configuration. It restarts the module through the
 * Utilities plugin, sends the broadcast, and checks that unique logout work was queued. The test
 * then runs LogoutProcessorWorker itself, waits for the revoke request and checks that the stored
 * tokens are gone.
 */
package com.pelviza.dimensions.enterprise.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.SignedInHome;
import com.pelviza.dimensions.enterprise.DimTestSupport;
import com.pelviza.dimensions.enterprise.auth.workers.LogoutProcessorWorker;
import com.pelviza.dimensions.enterprise.broadcastreceiver.LogoutReceiver;
import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean;
import com.pelviza.dimensions.enterprise.data.beans.Server;
import com.pelviza.dimensions.enterprise.util.WFDUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The EMM app's logout broadcast, named in the app's managed configuration, queues the logout work;
 * the work revokes the user's tokens at the tenant server (started here, on this machine) and ends
 * the session.
 */
@RunWith(RobolectricTestRunner.class)
public class EmmLogoutTest {

    @Rule
    public RuleChain fresh = RuleChain.outerRule(new FreshStart()).around(new DimTestSupport());

    private final Application context = ApplicationProvider.getApplicationContext();
    private HttpServer server;
    /**
     * The handlers run on the server's threads, so the record is a concurrent set; entries are
     * "logout" and "revoke " followed by the request body.
     */
    private final Set<String> calls = ConcurrentHashMap.newKeySet();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which the test reads back to build the tenant
        // url; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth/revoke", exchange -> {
            // The body is recorded, so the test can check the exact form fields of the revoke
            // request.
            calls.add("revoke " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange);
        });
        server.createContext("/mobileapp/logout", exchange -> {
            calls.add("logout");
            answer(exchange);
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // The length 2 matches the two bytes of "{}" written below.
        exchange.sendResponseHeaders(200, 2);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theEmmLogoutBroadcastQueuesTheLogoutWhichRevokesTheTokensAndEndsTheSession() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Server tenant = DimTestSupport.seedSession(context, url, "acme-realm", "1001", "ada");
        // The refresh token is the one the revoke must send; the expiry is in seconds, one hour
        // ahead of now.
        DBMgr.getInstance().getDBHelper(tenant).addOrUpdateOAuthTokens("1001",
                new OAuthTokenBean("access-1", 3600, "refresh-1", false, System.currentTimeMillis() / 1000 + 3600));
        // The device-management app sets the logout action in the app's managed configuration
        Bundle managed = new Bundle();
        managed.putString("appIntentLogout", "com.acme.emm.LOGOUT");
        // The shadowed restrictions manager returns this bundle as the app's managed
        // configuration.
        shadowOf((RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(managed);

        // The app starts again: the module starts with the first of its plugins a page calls
        WFDUtils.setContext(null);
        new DimTestSupport.Shell(DimTestSupport.hostActivity()).webView.getPluginManager().getPlugin("Utilities");
        context.sendBroadcast(new Intent("com.acme.emm.LOGOUT"));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // queue is checked.
        ShadowLooper.idleMainLooper();
        // Unique work under the receiver's name must exist within 5 seconds, with one entry tagged
        // for the session logout.
        List<WorkInfo> queued = WorkManager.getInstance(context).getWorkInfosForUniqueWork(LogoutReceiver.WORK_NAME).get(5, TimeUnit.SECONDS);
        assertEquals(1, queued.size());
        assertTrue(queued.get(0).getTags().contains("LOGOUT_OF_SESSION"));

        // The worker is built directly with attempt 0, so the test runs it itself instead of
        // waiting for WorkManager.
        LogoutProcessorWorker worker = DimTestSupport.worker(LogoutProcessorWorker.class, context, Data.EMPTY, 0);
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(20, TimeUnit.SECONDS));
        // The logout request must have arrived by the time the worker reports success.
        assertTrue(calls.contains("logout"));
        // The revoke may arrive after the worker finishes, so this polls until both requests are
        // seen; each round sleeps 20 ms, capping the wait at 2 s times SLOW.
        for (int i = 0; i < 100 * SignedInHome.SLOW && calls.size() < 2; i++) {
            Thread.sleep(20);
        }
        // The revoke body carries the seeded refresh token with the client id and secret stored by
        // seedSession.
        assertTrue(calls.contains("revoke token=refresh-1&client_id=client-1&client_secret=secret-1"));
        assertFalse(DBMgr.getInstance().getUserOAuthTokens("acme-realm", "1001").getHasOAuthTokens());
    }
}
