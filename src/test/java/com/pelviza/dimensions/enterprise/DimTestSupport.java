/*
 * A JUnit rule with static helpers for the Dim module's Robolectric tests. before and after both
 * run reset, which reaches private static fields by reflection, closes open databases and nulls
 * the singletons. seedSession writes a signed-in server, its realm credentials and a user into the
 * module's stores. Shell builds Cordova in a host activity through CordovaHelper, and its exec
 * runs a plugin action directly, with Replies collecting every result. worker builds a
 * ListenableWorker with hand-made WorkerParameters, so a test can run it without WorkManager
 * scheduling it.
 */
package com.pelviza.dimensions.enterprise;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evmemex.oneapp.utils.CordovaHelper;
import com.pelviza.dimensions.enterprise.app.Installation;
import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.pelviza.dimensions.enterprise.data.DataHelper;
import com.pelviza.dimensions.enterprise.data.beans.OAuthCredentialBean;
import com.pelviza.dimensions.enterprise.data.beans.Person;
import com.pelviza.dimensions.enterprise.data.beans.Server;
import com.pelviza.dimensions.enterprise.data.ServerHelper;
import com.pelviza.dimensions.enterprise.util.WFDUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Gives each test a fresh Dim module: Robolectric builds a new Application per test but keeps the
 * module's static singletons (WFDUtils' context, the database helpers), which would still point at
 * the previous test's files. Also sets up Cordova as the shell does.
 */
public class DimTestSupport extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        // Resetting before the test also covers a previous test class that did not use this rule.
        reset();
    }

    @Override
    protected void after() {
        // after cannot throw checked exceptions, so a reflection failure surfaces as an
        // AssertionError.
        try {
            reset();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void reset() throws ReflectiveOperationException {
        // The WFDUtils context is cleared first, so the next initialize binds the new Application.
        WFDUtils.setContext(null);
        field(WFDUtils.class, "mLogoutReceiver").set(WFDUtils.getInstance(), null);
        ServerHelper helper = (ServerHelper) field(ServerHelper.class, "instance").get(null);
        // The instance is null when nothing called getInstance since the last reset; otherwise its
        // database is closed before the reference is dropped.
        if (helper != null) {
            helper.closeDatabase();
        }
        field(ServerHelper.class, "instance").set(null, null);
        @SuppressWarnings("unchecked")
        Map<String, DataHelper> dataHelpers = (Map<String, DataHelper>) field(DataHelper.class, "instances").get(null);
        // Every cached DataHelper is closed before the map is emptied, because the map holds their
        // only references here.
        for (DataHelper dataHelper : dataHelpers.values()) {
            dataHelper.closeDatabase();
        }
        dataHelpers.clear();
        // Clearing sID makes Installation derive its id again on its next read.
        field(Installation.class, "sID").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones;
        // setAccessible opens private fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Signs a user in on a server as the module's own sign-in would have stored it: the server and
     * the user, each flagged as the session, and the realm the server was last used with.
     */
    public static Server seedSession(Context context, String serverUrl, String realm, String personNum, String userName) {
        // WFDUtils is given the context before the helpers below are used.
        WFDUtils.getInstance().initialize(context);
        ServerHelper servers = ServerHelper.getInstance();
        Server server = new Server();
        server.setUrl(serverUrl);
        server.setDisplayName("Acme");
        servers.addOrUpdateServer(server);
        servers.updateSession(serverUrl);
        // The server is read back by url, so the object used below carries the id the store
        // assigned; the locally built one is not used for it.
        server = servers.getServerByUrl(serverUrl);
        // The client id and secret stored here are what a token revoke request later carries, and
        // the current time is stored as the realm's last use.
        servers.addOrUpdateRealmAndOAuthCreds(server.getId(), realm,
                new OAuthCredentialBean("client-1", "secret-1", "key-1"), System.currentTimeMillis());

        Person person = new Person();
        person.setPersonNum(personNum);
        person.setUserName(userName);
        person.setPersonName("Ada Lovelace");
        // Users are kept in a per-server database, obtained from DBMgr for the saved server.
        DataHelper users = DBMgr.getInstance().getDBHelper(server);
        users.addOrUpdateUser(person);
        // The person is flagged as the session user and given a last login time of now.
        users.updateSession(personNum);
        users.updateLastLoginTimeMS(personNum, System.currentTimeMillis());
        return server;
    }

    public static AppCompatActivity hostActivity() {
        // setup moves the activity through create, start and resume, so it can host views.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Cordova in a host activity, built by the shell's CordovaHelper from res/xml/config.xml.
     */
    public static class Shell {
        public final AppCompatActivity host;
        public final CordovaHelper helper;
        public final CordovaWebView webView;

        public Shell(AppCompatActivity host) {
            this.host = host;
            // The callback passed to the helper returns null for any id and data.
            helper = new CordovaHelper(host, (id, data) -> null);
            // init must run before createCordovaWebView, which builds the web view and its plugin
            // manager from the configuration.
            helper.init(null);
            webView = helper.createCordovaWebView();
        }

        public CordovaInterfaceImpl cordova() {
            return helper.getCordovaInterface();
        }

        /**
         * Runs the action on the plugin registered under the service name, as cordova.exec does,
         * and returns what the plugin sends back.
         */
        public Replies exec(String service, String action, Object... args) throws JSONException {
            CordovaPlugin plugin = webView.getPluginManager().getPlugin(service);
            Replies replies = new Replies(webView);
            JSONArray array = new JSONArray();
            for (Object arg : args) {
                // Each argument is put into the array unchanged, in order, as cordova.exec's
                // argument list.
                array.put(arg);
            }
            // handled keeps execute's return value; results may still arrive afterwards, so
            // callers read results separately.
            replies.handled = plugin.execute(action, array, replies);
            return replies;
        }
    }

    /** The plugin results sent to one callback. */
    public static class Replies extends CallbackContext {
        /**
         * Plugins can send results from other threads than the test's, hence the synchronized
         * list.
         */
        public final List<PluginResult> results = Collections.synchronizedList(new ArrayList<>());
        public boolean handled;

        Replies(CordovaWebView webView) {
            super("test-callback", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }

        public JSONObject last() throws JSONException {
            // This parses the newest result's message and throws IndexOutOfBoundsException when no
            // result has arrived yet.
            return new JSONObject(results.get(results.size() - 1).getMessage());
        }
    }

    /**
     * A worker as WorkManager would create it for its run number runAttempt.
     */
    public static <W extends ListenableWorker> W worker(Class<W> type, Context context, Data input, int runAttempt)
            throws ReflectiveOperationException {
        // One single-thread executor backs both the worker's background executor and its task
        // executor.
        Executor executor = Executors.newSingleThreadExecutor();
        // A random id, no tags and the given run attempt form the parameters; the remaining
        // collaborators are null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), runAttempt, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The worker type must have a public (Context, WorkerParameters) constructor, otherwise
        // this throws NoSuchMethodException.
        Constructor<W> constructor = type.getConstructor(Context.class, WorkerParameters.class);
        return constructor.newInstance(context, parameters);
    }
}
