/*
 * Tests of the Talk server stand-in through the app's own client library (socket.io-client 2.1.0,
 * websocket only) and plain HTTP for the REST side.
 */
package com.garrivik.talkserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TalkServerTest {

	private final HttpClient http = HttpClient.newHttpClient();
	// One server for the class (a stop takes seconds); the tests touch disjoint data.
	private static TalkServer server;

	@BeforeClass
	public static void setUp() {
		server = TalkServer.start("alice:Alice Adams:admin", "bob:Bob Brown");
	}

	@AfterClass
	public static void tearDown() {
		server.stop();
	}

	@Test
	public void signInChecksTheCsrfPairAndTheAccessToken() throws Exception {
		String[] pair = csrf();
		assertEquals(403, post("/mobile/custom/login", "{\"d\":{\"access_token\":\"alice\"}}", null).statusCode());
		HttpResponse<String> wrongHeader = post("/mobile/custom/login", "{\"d\":{\"access_token\":\"alice\"}}",
				new String[]{pair[0], "not-the-xsrf"});
		assertEquals(403, wrongHeader.statusCode());
		assertEquals("", wrongHeader.body());
		assertEquals(403, post("/mobile/custom/login", "{\"access_token\":\"mallory\"}", pair).statusCode());

		HttpResponse<String> ok = post("/mobile/custom/login", "{\"d\":{\"access_token\":\"alice\"}}", pair);
		JsonNode login = json(ok.body());
		assertTrue(login.path("success").asBoolean());
		String token = login.path("result").path("token").asText();
		assertFalse(login.path("result").path("_channel").asText().isEmpty());

		JsonNode user = json(post("/v3/groupe/user/bytoken", "{\"d\":{\"token\":\"" + token + "\"}}", pair).body());
		assertEquals("alice", user.path("result").path("_id").asText());
		HttpResponse<String> stranger = post("/v6/channel", "{\"token\":\"nope\"}", pair);
		assertEquals(401, stranger.statusCode());
		assertFalse(json(stranger.body()).path("success").asBoolean());
	}

	@Test
	public void chatMessagesArePushedAndTheirSeenStateCounted() throws Exception {
		String[] pair = csrf();
		String aliceToken = signIn("alice", pair), bobToken = signIn("bob", pair);
		BlockingQueue<JSONObject> alice = new LinkedBlockingQueue<>(), bob = new LinkedBlockingQueue<>();
		Socket a = connect(alice), b = connect(bob);
		try {
			// The socket.io handshake and the envelope: the reply echoes p and i.
			String i = emit(a, aliceToken, "/v6/channel", new JSONObject());
			JSONObject reply = next(alice, "/v6/channel");
			assertEquals(i, reply.getString("i"));
			assertTrue(reply.getBoolean("success"));
			emit(b, bobToken, "/v6/channel", new JSONObject());
			next(bob, "/v6/channel");

			emit(a, aliceToken, "/chat/create", new JSONObject().put("text", "hello bob")
					.put("_targetUsers", new org.json.JSONArray().put("bob")));
			assertEquals("alice", next(alice, "/chat/create").getJSONObject("result").getJSONObject("_user").getString("_id"));
			JSONObject pushed = next(bob, "/chat/create").getJSONObject("result");
			assertEquals("hello bob", pushed.getString("text"));
			assertEquals("alice", pushed.getJSONObject("_user").getString("_id"));

			emit(b, bobToken, "/chats/unreadCount", new JSONObject());
			assertEquals(1, next(bob, "/chats/unreadCount").getJSONObject("result").getInt("count"));
			emit(b, bobToken, "/chat/seen", new JSONObject().put("_target", "alice"));
			next(bob, "/chat/seen");
			assertEquals("bob", next(alice, "/chat/Nmessages/seen").getJSONObject("result").getString("otherUserId"));
			emit(b, bobToken, "/chats/unreadCount", new JSONObject());
			assertEquals(0, next(bob, "/chats/unreadCount").getJSONObject("result").getInt("count"));

			// A failure comes back on "d" with success false and the error's code and msg.
			emit(b, bobToken, "/chat/create", new JSONObject().put("text", "x").put("_group", "no-such-group"));
			JSONObject failed = next(bob, "/chat/create");
			assertFalse(failed.getBoolean("success"));
			assertEquals(1707, failed.getJSONObject("error").getInt("code"));
		} finally {
			a.close();
			b.close();
		}
	}

	@Test
	public void postsAndReactionsComeBackInTheFeedAndReachOthers() throws Exception {
		String[] pair = csrf();
		String aliceToken = signIn("alice", pair), bobToken = signIn("bob", pair);
		BlockingQueue<JSONObject> alice = new LinkedBlockingQueue<>();
		Socket a = connect(alice);
		try {
			emit(a, aliceToken, "/v6/channel", new JSONObject());
			next(alice, "/v6/channel");
			String postId = json(post("/post/create", "{\"text\":\"first post\",\"token\":\"" + aliceToken + "\"}", pair).body())
					.path("result").path("_id").asText();
			post("/react", "{\"_post\":\"" + postId + "\",\"reaction\":2,\"token\":\"" + bobToken + "\"}", pair);
			JSONObject react = next(alice, "/react").getJSONObject("result");
			assertEquals("bob", react.getString("_user"));
			assertEquals(1, react.getJSONObject("_post").getInt("reactions"));
			JSONObject alert = next(alice, "/user/alerts/add").getJSONObject("result");
			assertEquals(postId, alert.getString("_post"));
			assertEquals(0, alert.getInt("notificationType"));

			JsonNode feed = json(post("/v7/socialfeed", "{\"options\":{\"pageNumber\":0,\"pageSize\":20},\"token\":\""
					+ aliceToken + "\"}", pair).body()).path("result");
			assertEquals(1, feed.size());
			assertEquals("first post", feed.path(0).path("text").asText());
			assertEquals("alice", feed.path(0).path("_user").path("_id").asText());
			JsonNode counts = json(post("/v2/reactions/count", "{\"_post\":\"" + postId + "\",\"token\":\"" + aliceToken
					+ "\"}", pair).body()).path("result").path("reactionsCount");
			assertEquals(1, counts.path("2").asInt());
		} finally {
			a.close();
		}
	}

	@Test
	public void signedUploadUrlAcceptsOnlyItsOwnPut() throws Exception {
		String[] pair = csrf();
		String token = signIn("alice", pair);
		JsonNode signed = json(post("/v4/signedurl", "{\"key\":\"photo.jpg\",\"token\":\"" + token + "\"}", pair).body())
				.path("result");
		String put = signed.path("signedUrl").asText();
		HttpResponse<String> forged = http.send(HttpRequest.newBuilder(URI.create(put.replaceAll("sig=.*", "sig=00")))
				.PUT(HttpRequest.BodyPublishers.ofString("x")).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(403, forged.statusCode());
		http.send(HttpRequest.newBuilder(URI.create(put)).header("Content-Type", "image/jpeg")
				.PUT(HttpRequest.BodyPublishers.ofString("jpeg bytes")).build(), HttpResponse.BodyHandlers.ofString());
		HttpResponse<String> back = http.send(HttpRequest.newBuilder(URI.create(signed.path("url").asText())).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("jpeg bytes", back.body());
		assertEquals("image/jpeg", back.headers().firstValue("Content-Type").orElse(""));
		JsonNode scan = json(post("/v1/scan", "{\"files\":[\"" + signed.path("key").asText() + "\"],\"token\":\"" + token
				+ "\"}", pair).body()).path("result");
		assertEquals("SCAN_COMPLETE", scan.path(0).path("status").asText());
	}

	// ---- helpers

	private String[] csrf() throws Exception {
		HttpResponse<String> res = http.send(HttpRequest.newBuilder(URI.create(server.url() + "/core-svc/csrf")).build(),
				HttpResponse.BodyHandlers.ofString());
		String csrf = null, xsrf = null;
		for (String c : res.headers().allValues("set-cookie")) {
			String kv = c.split(";")[0];
			if (kv.startsWith(TalkServer.CSRF_COOKIE + "=")) csrf = kv.substring(kv.indexOf('=') + 1);
			if (kv.startsWith(TalkServer.XSRF_COOKIE + "=")) xsrf = kv.substring(kv.indexOf('=') + 1);
		}
		assertNotNull(csrf);
		return new String[]{csrf, xsrf};
	}

	private String signIn(String login, String[] pair) throws Exception {
		return json(post("/mobile/custom/login", "{\"access_token\":\"" + login + "\"}", pair).body())
				.path("result").path("token").asText();
	}

	private HttpResponse<String> post(String path, String body, String[] pair) throws Exception {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.url() + "/core-svc" + path))
				.POST(HttpRequest.BodyPublishers.ofString(body)).header("Content-Type", "application/json");
		if (pair != null) {
			b.header("Cookie", TalkServer.CSRF_COOKIE + "=" + pair[0] + "; expires=Thu Jan 01 00:00:00 UTC 2099");
			b.header(TalkServer.XSRF_COOKIE, pair[1]);
		}
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString());
	}

	private Socket connect(BlockingQueue<JSONObject> inbox) throws Exception {
		IO.Options o = new IO.Options();
		o.path = "/talk/core-svc/socket.io";
		o.transports = new String[]{"websocket"};
		o.forceNew = true;
		Socket s = IO.socket(server.url().replace("/talk", ""), o);
		BlockingQueue<Boolean> connected = new LinkedBlockingQueue<>();
		s.on(Socket.EVENT_CONNECT, args -> connected.add(true));
		s.on("d", args -> inbox.add((JSONObject) args[0]));
		s.connect();
		assertNotNull("socket.io handshake", connected.poll(10, TimeUnit.SECONDS));
		return s;
	}

	/** Emits a request in the client's envelope and returns its id. */
	private static String emit(Socket s, String token, String path, JSONObject data) throws Exception {
		String i = UUID.randomUUID().toString();
		data.put("token", token);
		s.emit("q", new JSONObject().put("p", path).put("d", data).put("i", i).put("retry", 0)
				.put("time", System.currentTimeMillis()).put("token", token));
		return i;
	}

	/** The first message received on the path, leaving the others in the inbox. */
	private static JSONObject next(BlockingQueue<JSONObject> inbox, String path) throws Exception {
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			for (JSONObject m : inbox) {
				if (path.equals(m.optString("p")) && inbox.remove(m)) return m;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no message on " + path);
	}

	private static JsonNode json(String text) throws Exception {
		return TalkState.JSON.readTree(text);
	}
}
