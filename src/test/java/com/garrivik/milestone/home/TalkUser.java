package com.garrivik.milestone.home;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another user of the Talk server, speaking its REST envelope directly (GET /csrf, then POST
 * <prefix>/core-svc/<path> with the csrf cookie and the xsrf header): what the other side of a
 * conversation or of a feed does while the app under test is signed in as someone else.
 */
public final class TalkUser {
    private final String base;
    private String cookie;
    private String xsrf;
    private String token;
    public final String login;
    public String channel;

    private TalkUser(String vanityUrl, String login) {
        this.base = vanityUrl + "/core-svc";
        this.login = login;
    }

    /** Signs in as login (the server takes the login as its access token). */
    public static TalkUser signIn(String vanityUrl, String login) throws IOException, JSONException {
        TalkUser user = new TalkUser(vanityUrl, login);
        user.csrf();
        JSONObject r = user.call("/mobile/custom/login", new JSONObject().put("access_token", login));
        user.token = r.getString("token");
        user.channel = r.getString("_channel");
        user.call("/channel/join", new JSONObject().put("_channel", user.channel));
        return user;
    }

    /** Posts this text to the channel's feed and gives the post's id. */
    public String post(String text) throws IOException, JSONException {
        return call("/post/create", new JSONObject().put("text", text).put("_channel", channel)).getString("_id");
    }

    /** Sends a one-to-one chat message to another user. */
    public JSONObject sendChat(String to, String text) throws IOException, JSONException {
        JSONArray targets = new JSONArray().put(to);
        return call("/chat/create", new JSONObject().put("_targetUsers", targets).put("text", text)
                .put("_channel", channel));
    }

    /** The texts of this user's conversation with another user, oldest first. */
    public String conversationWith(String other) throws IOException, JSONException {
        JSONArray messages = callForArray("/chat/messages", new JSONObject().put("_target", other)
                .put("isGroup", false).put("_channel", channel));
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < messages.length(); i++) {
            if (texts.length() > 0) texts.append('\n');
            texts.append(messages.getJSONObject(i).optString("text"));
        }
        return texts.toString();
    }

    /** Blocks another user's chat messages. */
    public void block(String other) throws IOException, JSONException {
        call("/chat/blockuser", new JSONObject().put("_target", other).put("_channel", channel));
    }

    public JSONObject call(String path, JSONObject d) throws IOException, JSONException {
        return (JSONObject) send(path, d);
    }

    public JSONArray callForArray(String path, JSONObject d) throws IOException, JSONException {
        return (JSONArray) send(path, d);
    }

    private Object send(String path, JSONObject d) throws IOException, JSONException {
        if (token != null) d.put("token", token);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("XSRF-TOKEN", xsrf);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("p", path).put("d", d).toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject body = new JSONObject(read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()));
        if (!body.optBoolean("success")) throw new IOException(path + " failed: " + body);
        return body.get("result");
    }

    private void csrf() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/csrf").openConnection();
        read(c.getInputStream());
        StringBuilder jar = new StringBuilder();
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() == null || !h.getKey().equalsIgnoreCase("Set-Cookie")) continue;
            for (String s : h.getValue()) {
                String pair = s.split(";", 2)[0];
                if (jar.length() > 0) jar.append("; ");
                jar.append(pair);
                if (pair.startsWith("XSRF-TOKEN=")) xsrf = pair.substring("XSRF-TOKEN=".length());
            }
        }
        cookie = jar.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }
}
