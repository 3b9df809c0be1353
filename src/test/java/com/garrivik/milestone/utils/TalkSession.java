package com.garrivik.milestone.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.garrivik.auth.TalkAuthManager;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.talkserver.TalkServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper, used inside FreshStart: the Talk module as the shell starts it, against a Talk server
 * of this machine; the app signs in and opens HomeActivity as a user does. Other users act on the
 * server through its REST envelope.
 */
public final class TalkSession extends ExternalResource {

    private final String[] users;
    public TalkServer server;
    public HomeActivity home;

    public TalkSession(String... users) {
        this.users = users;
    }

    @Override
    protected void before() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = TalkServer.start(users);
        PreferenceManager.setTalkVanityUrl(server.url());
    }

    @Override
    protected void after() {
        // The app's socket is closed too: retrying a stopped server, it would post status events
        // from its thread into the next test of the class while Robolectric sets that one up.
        SocketConnectionManager.getInstance().closeSocket();
        server.stop();
    }

    /** Signs in to Talk with the user's access token (the server takes the login as one). */
    public void signIn(String login) {
        Context context = ApplicationProvider.getApplicationContext();
        TalkAuthManager.Companion.getInstance(context).callSecurityTokens(login);
        await(() -> PreferenceManager.getAppToken() != null && !PreferenceManager.getAppToken().isEmpty()
                && SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId() != null);
    }

    /** Opens HomeActivity as the launcher does. */
    public HomeActivity openHome() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /** The fragment of this class HomeActivity shows, once it shows one. */
    public <T extends Fragment> T shown(Class<T> type) {
        await(() -> find(type) != null);
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) return type.cast(fragments.get(i));
        }
        return null;
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds; up to 15 s
     * (times SignedInHome.SLOW), as replies come from the server on other threads.
     */
    public void await(BooleanSupplier condition) {
        for (int i = 0; i < 150 * SignedInHome.SLOW; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out on a phone-sized screen, so its rows exist as views. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of the row's text views, in layout order. */
    public static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        if (row instanceof TextView) {
            texts.add(((TextView) row).getText().toString());
        } else if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Calls the server's REST envelope as another user, who signs in first; gives the result, or
     * the whole answer (its "result" an array) when the result is not an object.
     */
    public JSONObject as(String login, String path, JSONObject d) throws Exception {
        String base = server.url() + "/core-svc";
        HttpURLConnection csrf = (HttpURLConnection) new URL(base + "/csrf").openConnection();
        StringBuilder cookies = new StringBuilder();
        String xsrf = "";
        try (InputStream in = csrf.getInputStream()) {
            in.transferTo(OutputStream.nullOutputStream());
        }
        for (Map.Entry<String, List<String>> header : csrf.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
            for (String c : header.getValue()) {
                String pair = c.split(";", 2)[0];
                cookies.append(cookies.length() == 0 ? "" : "; ").append(pair);
                if (pair.startsWith("XSRF-TOKEN=")) xsrf = pair.substring("XSRF-TOKEN=".length());
            }
        }
        JSONObject session = post(base, "/mobile/custom/login", new JSONObject().put("access_token", login),
                cookies.toString(), xsrf);
        d.put("token", session.getString("token"));
        if (!d.has("_channel")) d.put("_channel", session.getString("_channel"));
        return post(base, path, d, cookies.toString(), xsrf);
    }

    private static JSONObject post(String base, String path, JSONObject d, String cookies, String xsrf)
            throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Cookie", cookies);
        c.setRequestProperty("XSRF-TOKEN", xsrf);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("p", path).put("d", d).toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(body);
        }
        JSONObject r = new JSONObject(body.toString(StandardCharsets.UTF_8));
        if (!r.optBoolean("success")) throw new AssertionError(path + ": " + r);
        return r.optJSONObject("result") != null ? r.getJSONObject("result") : r;
    }
}
