/*
 * Runs the offline punch upload worker end to end against a JDK HTTP server bound to the loopback
 * address on a free port. startServer registers four handlers before each test, and stopServer
 * closes the server after it. The handlers record what they receive in the shared received map,
 * keyed by endpoint. seed stores a signed-in user, tokens and a punch for that server's URL. run
 * then builds the worker with the URL and user name as input and waits for its result. Tests check
 * the result, the recorded query and body, the local punch table and the posted notifications.
 */
package com.pelviza.dimensions.enterprise.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.evmemex.oneapp.FreshStart;
import com.pelviza.dimensions.enterprise.DimTestSupport;
import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.pelviza.dimensions.enterprise.data.DataHelper;
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean;
import com.pelviza.dimensions.enterprise.data.beans.Server;
import com.pelviza.dimensions.enterprise.offline.punch.upload.OfflinePunchUploadWorker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Runs the upload worker against a small tenant server on this machine: it opens a session with the
 * access token (a cookie), answers the punch information with a time zone 5 hours behind UTC, and
 * takes the punch import while the session's cookie comes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePunchUploadWorkerTest {

    /**
     * FreshStart is the outer rule, so its setup runs before DimTestSupport's and its teardown
     * after, around every test.
     */
    @Rule
    public RuleChain fresh = RuleChain.outerRule(new FreshStart()).around(new DimTestSupport());

    private final Application context = ApplicationProvider.getApplicationContext();
    private HttpServer server;
    /**
     * The server's handler threads write this map and the test thread reads it, so it is
     * concurrent. Each key holds only the last request seen at that endpoint, so a later request
     * overwrites an earlier one.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();
    /**
     * The import handler reads this on a server thread for every request, so it is volatile. Its
     * default body carries an empty errors array.
     */
    private volatile String importAnswer = "{\"errors\":[]}";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which seed reads back through getAddress.
        // Backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mobileapp/session", exchange -> {
            // Only the exact header carrying the access token that seed stores opens a session.
            // Any other header, or none, gets 401 and no cookie.
            boolean bearer = ("Bearer access-1").equals(exchange.getRequestHeaders().getFirst("Authorization"));
            if (bearer) {
                // signedIn checks for this cookie, so the other endpoints answer 200 only when the
                // client sends back what the session handed out.
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s-77; Path=/");
            }
            answer(exchange, bearer ? 200 : 401, "{}");
        });
        server.createContext("/mobileapp/offlinepunchinformation", exchange -> {
            // Keeps the raw query so the test can check the tenant id and permission names the
            // worker sent.
            received.put("info", exchange.getRequestURI().getQuery());
            answer(exchange, signedIn(exchange) ? 200 : 401,
                    "{\"serverTime\":\"2024-03-10T12:00:00\",\"userTimeZoneGmtOffset\":-18000000,\"transitions\":[]}");
        });
        server.createContext("/wfc/restcall/v1/timekeeping/punches/import", exchange -> {
            // Reads the whole body before answering and stores it as UTF-8 text for the test to
            // parse as JSON.
            received.put("import", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, signedIn(exchange) ? 200 : 401, importAnswer);
        });
        // Answers 200 with no session check and only records that a logout came.
        server.createContext("/mobileapp/logout", exchange -> {
            received.put("logout", "yes");
            answer(exchange, 200, "{}");
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, freeing its port before the next test creates a
        // new one.
        server.stop(0);
    }

    /**
     * A request without a Cookie header yields null here and counts as signed out.
     */
    private static boolean signedIn(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        return cookie != null && cookie.contains("SESSION=s-77");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        // The content length is the UTF-8 byte count, not the character count. For the 503
        // handler's empty body it is 0, which the JDK server takes to mean chunked encoding.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // One connection a request: the JDK server may drop a kept-alive connection whose request body a
        // handler left unread, which the client would read as a failed upload.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response stream ends the body and completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The tenant's server, a user with valid tokens and one punch recorded offline. */
    private String seed() {
        // The worker gets this URL as SERVER_URL, and the tests look the server up again by it, so
        // both must match exactly.
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Server tenantServer = DimTestSupport.seedSession(context, url, "acme-realm", "1001", "ada");
        DataHelper users = DBMgr.getInstance().getDBHelper(tenantServer);
        // The expiry is in seconds since the epoch, one hour ahead, so no refresh is needed. The
        // expiry test overwrites it with 1, long past.
        long inAnHour = System.currentTimeMillis() / 1000 + 3600;
        users.addOrUpdateOAuthTokens("1001", new OAuthTokenBean("access-1", 3600, "refresh-1", false, inAnHour));
        // A punch at 2024-03-10T12:00:00Z whose time is already verified
        users.insertPunchData("1001", 1710072000000L, 5000L, true, "", "", false, "{\"employee\":\"1001\"}");
        return url;
    }

    private ListenableWorker.Result run(String url, int attempt) throws Exception {
        // The worker finds its server and user only through these two input keys.
        Data input = new Data.Builder().putString("SERVER_URL", url).putString("USERNAME", "ada").build();
        OfflinePunchUploadWorker worker = DimTestSupport.worker(OfflinePunchUploadWorker.class, context, input, attempt);
        // Waiting at most 20 seconds means a hung worker throws a TimeoutException instead of
        // stalling the suite.
        ListenableWorker.Result result = worker.startWork().get(20, TimeUnit.SECONDS);
        // Drains work the worker posted to the main thread before the test inspects notifications.
        ShadowLooper.idleMainLooper();
        return result;
    }

    /**
     * Returns every notification the shadow notification manager holds; the tests read the first.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void uploadsTheOfflinePunchesInTheUsersTimeZoneAndDeletesThem() throws Exception {
        // Granting the permission lets the worker's success notification be posted so it can be
        // checked below.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String url = seed();

        assertEquals(ListenableWorker.Result.success(), run(url, 0));

        // Only the start of the query is checked: the tenant id, then the permission name.
        assertTrue(received.get("info").startsWith("tenantId=acme-realm&facpNames=EMPLOYEE_OFFLINE_MOBILE_PUNCH"));
        JSONObject upload = new JSONObject(received.get("import"));
        assertEquals("OFFLINE_DATA", upload.getString("functionArea"));
        JSONArray punches = upload.getJSONArray("punches");
        assertEquals(1, punches.length());
        assertEquals("1001", punches.getJSONObject(0).getString("employee"));
        // The server's offset of -18000000 ms is -5 hours (18000000 / 3600000 = 5), so the 12:00
        // UTC punch must go out as 07:00 local time.
        assertEquals("2024-03-10T07:00:00", punches.getJSONObject(0).getString("punchDtm"));
        // The punch was seeded with its time verified, so it is sent with unverifiedPunchTime
        // false.
        assertFalse(punches.getJSONObject(0).getBoolean("unverifiedPunchTime"));
        // A successful import removes the uploaded punches from the local table.
        assertTrue(DBMgr.getInstance().getDBHelper(DBMgr.getInstance().getServerByUrl(url)).getPunches("1001").getPunches().isEmpty());

        Notification done = notifications().get(0);
        assertEquals(context.getString(com.evmemex.oneapp.R.string.offline_punch_upload_success),
                done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void thePagesAutoUploadCommandQueuesTheSessionUsersUploadWhichPostsTheirPunches() throws Exception {
        String url = seed();
        // This punch is 3600000 ms, one hour, after the seeded one, so the queued upload must send
        // two.
        DBMgr.getInstance().getDBHelper(DBMgr.getInstance().getServerByUrl(url))
                .insertPunchData("1001", 1710075600000L, 6000L, true, "", "", false, "{\"employee\":\"1001\"}");
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());
        JSONObject command = new JSONObject().put("type", "WRITE").put("action", "AUTO_UPLOAD").put("value", "true");
        // The AUTO_UPLOAD write replies with status true once it has queued the session user's
        // upload.
        assertTrue(shell.exec("Utilities", "performCommand", command.toString()).last().getBoolean("status"));

        // The unique work name is the server URL and the user name joined by an underscore.
        WorkInfo queued = WorkManager.getInstance(context).getWorkInfosForUniqueWork(url + "_ada").get(5, TimeUnit.SECONDS).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, queued.getState());
        // WorkManager runs it 30 seconds later on a validated network; here it runs at once with its queued input
        WorkSpec spec = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(context).getWorkDatabase()
                .workSpecDao().getWorkSpec(queued.getId().toString())).get(5, TimeUnit.SECONDS);
        assertEquals(OfflinePunchUploadWorker.class.getName(), spec.workerClassName);
        // Building the worker from the stored input alone shows that the queued input names the
        // server and the user.
        assertEquals(ListenableWorker.Result.success(),
                DimTestSupport.worker(OfflinePunchUploadWorker.class, context, spec.input, 0).startWork().get(20, TimeUnit.SECONDS));
        // Both seeded punches reach the server in a single import request.
        assertEquals(2, new JSONObject(received.get("import")).getJSONArray("punches").length());
    }

    @Test
    public void aRefusedImportIsRetriedUntilTheLastAttemptAndPartialImportsAreNot() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String url = seed();
        // Swapping in a handler that always answers 503 makes every import be refused.
        server.removeContext("/wfc/restcall/v1/timekeeping/punches/import");
        server.createContext("/wfc/restcall/v1/timekeeping/punches/import", exchange -> answer(exchange, 503, ""));

        // On a first attempt a refused import ends in retry. No notification is shown, and the
        // punch stays for the next run.
        assertEquals(ListenableWorker.Result.retry(), run(url, 0));
        assertTrue("a retry tells the user nothing", notifications().isEmpty());
        assertEquals(1, DBMgr.getInstance().getDBHelper(DBMgr.getInstance().getServerByUrl(url)).getPunches("1001").getPunches().size());

        // With the attempt count at 10 the worker stops retrying, returns failure and posts the
        // failure notification.
        assertEquals(ListenableWorker.Result.failure(), run(url, 10));
        assertEquals(context.getString(com.evmemex.oneapp.R.string.offline_punch_upload_failure),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        server.removeContext("/wfc/restcall/v1/timekeeping/punches/import");
        server.createContext("/wfc/restcall/v1/timekeeping/punches/import",
                exchange -> answer(exchange, 200, "{\"errors\":[{\"punch\":0}]}"));
        assertEquals(ListenableWorker.Result.success(), run(url, 1));
        assertTrue(DBMgr.getInstance().getDBHelper(DBMgr.getInstance().getServerByUrl(url)).getPunches("1001").getPunches().isEmpty());
    }

    @Test
    public void expiredTokensWithoutARefreshEndpointFailAndMissingInputEndsTheWork() throws Exception {
        String url = seed();
        DataHelper users = DBMgr.getInstance().getDBHelper(DBMgr.getInstance().getServerByUrl(url));
        // An expiry of 1, long past, makes the worker refresh the tokens before it can sign in.
        users.addOrUpdateOAuthTokens("1001", new OAuthTokenBean("access-1", 3600, "refresh-1", false, 1L));
        // The refresh is refused (no token endpoint), so authentication fails and is retried later
        assertEquals(ListenableWorker.Result.retry(), run(url, 0));
        // Authentication fails, so the import endpoint is never reached.
        assertEquals(null, received.get("import"));

        // A user name with no stored account ends the work with failure rather than retry.
        OfflinePunchUploadWorker noUser = DimTestSupport.worker(OfflinePunchUploadWorker.class, context,
                new Data.Builder().putString("SERVER_URL", url).putString("USERNAME", "nobody").build(), 0);
        assertEquals(ListenableWorker.Result.failure(), noUser.startWork().get(20, TimeUnit.SECONDS));
    }
}
