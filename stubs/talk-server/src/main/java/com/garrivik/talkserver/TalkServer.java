/*
 * A stand-in for the Talk server, for running and testing the app on this machine. One port serves
 * socket.io (event "q" in, "d" out, at <prefix>/core-svc/socket.io), the same envelope over REST
 * (<prefix>/core-svc/<path>, after GET /csrf), the signed upload URLs (/files/<key>), the micro-app
 * bundles (<prefix>/apps/build-manifest and their zips) and micro apps' own requests (<prefix>/<path>).
 * Start: TalkServer.start("alice:Alice Adams:admin", "bob") in a test, or main() from a shell;
 * point the tenant's talk.vanityUrl at url().
 */
package com.garrivik.talkserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TalkServer {

	/** Cookie names /csrf hands out; the client sends the first back as a cookie, the second as a header. */
	static final String CSRF_COOKIE = "_csrf";
	static final String XSRF_COOKIE = "XSRF-TOKEN";
	private static final byte[] SIGNING_KEY = new SecureRandom().generateSeed(32);

	private final SocketIOServer io;
	private final TalkState state;
	private final int port;
	private final String prefix;
	private final Map<UUID, String> socketUsers = new ConcurrentHashMap<>();
	private final Map<String, String> csrfPairs = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, String> fileTypes = new ConcurrentHashMap<>();

	private TalkServer(int port, String prefix, String spotName, List<String> users, List<String> apps, List<String> bots,
			List<String> bundles, String appearance, boolean translate) {
		this.port = port;
		this.prefix = prefix;
		this.state = new TalkState(spotName, users, apps, "http://127.0.0.1:" + port, bots, zips(bundles), appearance,
				translate);
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(port);
		config.setContext(prefix + "/core-svc/socket.io");
		// Lets the REST handler below see requests outside the socket.io path.
		config.setAllowCustomRequests(true);
		config.setMaxHttpContentLength(64 << 20);
		config.setMaxFramePayloadLength(64 << 20);
		config.getSocketConfig().setReuseAddress(true);
		io = new SocketIOServer(config);
		io.setPipelineFactory(new SocketIOChannelInitializer() {
			@Override
			protected void addSocketioHandlers(ChannelPipeline pipeline) {
				super.addSocketioHandlers(pipeline);
				pipeline.addBefore(WRONG_URL_HANDLER, "talkRest", new Rest());
			}
		});
		io.addEventListener("q", JsonNode.class, (client, request, ack) -> onSocketRequest(client, request));
		io.addDisconnectListener(client -> socketUsers.remove(client.getSessionId()));
	}

	/** Starts a server on a free local port, prefix /talk, with these users ("login[:Full Name][:admin]"). */
	public static TalkServer start(String... users) {
		return start(0, "/talk", "Talk", List.of(users), List.of());
	}

	/**
	 * @param port 0 for a free port
	 * @param apps the channel's web apps, "Name|url" each
	 */
	public static TalkServer start(int port, String prefix, String spotName, List<String> users, List<String> apps) {
		return start(port, prefix, spotName, users, apps, List.of(), List.of(), "");
	}

	/**
	 * @param bots       the channel's bots, "Name|description|Choice,Choice" each
	 * @param bundles    micro-app bundles, "App name|folder" each: the folder's files, served as a zip
	 * @param appearance the channel's appearance_type (ACTIVITY, MICROAPPS), "" for the default
	 */
	public static TalkServer start(int port, String prefix, String spotName, List<String> users, List<String> apps,
			List<String> bots, List<String> bundles, String appearance) {
		return start(port, prefix, spotName, users, apps, bots, bundles, appearance, false);
	}

	/** @param translate the channel's translate_enabled: the feed offers to translate posts in another language */
	public static TalkServer start(int port, String prefix, String spotName, List<String> users, List<String> apps,
			List<String> bots, List<String> bundles, String appearance, boolean translate) {
		TalkServer server = new TalkServer(port == 0 ? freePort() : port, prefix, spotName, users, apps, bots, bundles,
				appearance, translate);
		server.io.start();
		return server;
	}

	/** Each "App name|folder" as the app's name and a zip of the folder's files. */
	private static Map<String, byte[]> zips(List<String> bundles) {
		Map<String, byte[]> out = new ConcurrentHashMap<>();
		for (String spec : bundles) {
			String[] p = spec.split("\\|", 2);
			Path folder = Path.of(p[1]);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
				for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
					zip.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace('\\', '/')));
					zip.write(Files.readAllBytes(f));
					zip.closeEntry();
				}
			} catch (IOException e) {
				throw new IllegalArgumentException("Can't read bundle folder " + p[1], e);
			}
			out.put(p[0], bytes.toByteArray());
		}
		return out;
	}

	/** The vanity URL to give the app as the tenant's talk.vanityUrl. */
	public String url() {
		return "http://127.0.0.1:" + port + prefix;
	}

	public void stop() {
		io.stop();
	}

	private void onSocketRequest(SocketIOClient client, JsonNode request) {
		ObjectNode d = request.path("d").isObject() ? ((ObjectNode) request.get("d")).deepCopy() : TalkState.obj();
		if (!d.has("token") && request.has("token")) d.put("token", request.get("token").asText());
		String user = state.userOfToken(TalkState.text(d, "token"));
		if (user != null) socketUsers.put(client.getSessionId(), user);
		String path = request.path("p").asText();
		List<TalkState.Push> pushes = new ArrayList<>();
		ObjectNode reply = TalkState.obj().put("p", path).put("i", request.path("i").asText());
		try {
			reply.put("success", true).set("result", state.handle(path, d, pushes));
		} catch (TalkState.Fail f) {
			reply.put("success", false).set("error", error(f));
		} catch (RuntimeException e) {
			reply.put("success", false).set("error", error(new TalkState.Fail(500, 500, String.valueOf(e))));
		}
		client.sendEvent("d", reply);
		deliver(pushes);
	}

	/** Sends each push on "d" to every socket signed in as its user. */
	private void deliver(List<TalkState.Push> pushes) {
		for (TalkState.Push push : pushes) {
			ObjectNode message = TalkState.obj().put("p", push.path()).put("i", UUID.randomUUID().toString())
					.put("success", true);
			message.set("result", push.result());
			for (SocketIOClient c : io.getAllClients()) {
				if (push.userId().equals(socketUsers.get(c.getSessionId()))) c.sendEvent("d", message);
			}
		}
	}

	private static ObjectNode error(TalkState.Fail f) {
		return TalkState.obj().put("code", f.code).put("msg", f.getMessage()).put("message", f.getMessage());
	}

	static String signedPutUrl(String base, String key) {
		return base + "/files/" + key + "?sig=" + sign(key);
	}

	private static String sign(String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
			return HexFormat.of().formatHex(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int freePort() {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The REST side: /csrf, the envelope at <prefix>/core-svc/<path>, and the signed files. */
	private final class Rest extends SimpleChannelInboundHandler<FullHttpRequest> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
			String path = new QueryStringDecoder(req.uri()).path();
			String core = prefix + "/core-svc";
			FullHttpResponse res;
			if (path.startsWith("/files/")) {
				res = file(req, path.substring("/files/".length()));
			} else if (path.equals(prefix + "/apps/build-manifest")) {
				res = respond(HttpResponseStatus.OK, state.buildManifest(prefix + "/apps/bundles/").toString());
			} else if (path.startsWith(prefix + "/apps/bundles/") && path.endsWith(".zip")) {
				byte[] zip = state.bundle(path.substring((prefix + "/apps/bundles/").length(), path.length() - 4));
				res = zip == null ? respond(HttpResponseStatus.NOT_FOUND, "") : new DefaultFullHttpResponse(
						HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(zip));
				if (zip != null) res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/zip")
						.set(HttpHeaderNames.CONTENT_LENGTH, zip.length);
			} else if (path.startsWith(prefix + "/") && !path.startsWith(core + "/") && req.method().equals(HttpMethod.POST)) {
				res = appRequest(req, path.substring(prefix.length()));
			} else if (!path.startsWith(core + "/")) {
				res = respond(HttpResponseStatus.NOT_FOUND, "");
			} else if (path.equals(core + "/csrf") && req.method().equals(HttpMethod.GET)) {
				res = csrf();
			} else {
				res = envelope(req, path.substring(core.length()));
			}
			boolean keepAlive = HttpUtil.isKeepAlive(req);
			HttpUtil.setKeepAlive(res, keepAlive);
			if (keepAlive) ctx.writeAndFlush(res);
			else ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
		}

		private FullHttpResponse csrf() {
			String csrf = UUID.randomUUID().toString(), xsrf = UUID.randomUUID().toString();
			csrfPairs.put(csrf, xsrf);
			ObjectNode body = TalkState.obj().put("success", true);
			body.putObject("result").put("csrf", CSRF_COOKIE).put("xsrf", XSRF_COOKIE);
			FullHttpResponse res = respond(HttpResponseStatus.OK, body.toString());
			res.headers().add(HttpHeaderNames.SET_COOKIE, CSRF_COOKIE + "=" + csrf + "; Path=/; HttpOnly");
			res.headers().add(HttpHeaderNames.SET_COOKIE, XSRF_COOKIE + "=" + xsrf + "; Path=/");
			return res;
		}

		/**
		 * The client sends the csrf cookie it was given and the xsrf token under the header the
		 * xsrf cookie names; both must be a pair /csrf issued. Sign-in answers a failed check with
		 * an empty 403, which the client reads as a forbidden custom login.
		 */
		private FullHttpResponse envelope(FullHttpRequest req, String path) {
			String csrf = cookie(req.headers().get(HttpHeaderNames.COOKIE), CSRF_COOKIE);
			String xsrf = req.headers().get(XSRF_COOKIE);
			boolean login = path.equals("/mobile/custom/login");
			if (csrf == null || xsrf == null || !xsrf.equals(csrfPairs.get(csrf))) {
				return login ? respond(HttpResponseStatus.FORBIDDEN, "")
						: failure(new TalkState.Fail(403, 403, "Missing or invalid csrf token"));
			}
			ObjectNode d;
			try {
				String text = req.content().toString(StandardCharsets.UTF_8);
				JsonNode body = text.isBlank() ? TalkState.obj() : TalkState.JSON.readTree(text);
				// A REST body is the whole envelope: its data is in "d" or merged into the top level.
				d = body.isObject() ? ((ObjectNode) body).deepCopy() : TalkState.obj();
				if (d.path("d").isObject()) {
					ObjectNode inner = (ObjectNode) d.remove("d");
					inner.fieldNames().forEachRemaining(k -> d.set(k, inner.get(k)));
				}
			} catch (IOException e) {
				return failure(new TalkState.Fail(400, 400, "Body is not JSON"));
			}
			List<TalkState.Push> pushes = new ArrayList<>();
			try {
				ObjectNode body = TalkState.obj().put("success", true);
				body.set("result", state.handle(path, d, pushes));
				return respond(HttpResponseStatus.OK, body.toString());
			} catch (TalkState.Fail f) {
				return login && f.http == 403 ? respond(HttpResponseStatus.FORBIDDEN, "") : failure(f);
			} catch (RuntimeException e) {
				return failure(new TalkState.Fail(500, 500, String.valueOf(e)));
			} finally {
				deliver(pushes);
			}
		}

		/** A micro app's request through the app (SCHelper executeRequest): plain data in, the envelope out. */
		private FullHttpResponse appRequest(FullHttpRequest req, String path) {
			List<TalkState.Push> pushes = new ArrayList<>();
			try {
				JsonNode body = TalkState.JSON.readTree(req.content().toString(StandardCharsets.UTF_8));
				ObjectNode d = body != null && body.isObject() ? (ObjectNode) body : TalkState.obj();
				ObjectNode out = TalkState.obj().put("success", true);
				out.set("result", state.handleForApp(path, d, pushes));
				return respond(HttpResponseStatus.OK, out.toString());
			} catch (IOException e) {
				return failure(new TalkState.Fail(400, 400, "Body is not JSON"));
			} catch (TalkState.Fail f) {
				return failure(f);
			} catch (RuntimeException e) {
				return failure(new TalkState.Fail(500, 500, String.valueOf(e)));
			} finally {
				deliver(pushes);
			}
		}

		/** PUT stores the body under a signed key; GET serves a stored file back. */
		private FullHttpResponse file(FullHttpRequest req, String key) {
			if (req.method().equals(HttpMethod.PUT)) {
				List<String> sig = new QueryStringDecoder(req.uri()).parameters().get("sig");
				if (sig == null || !MessageDigest.isEqual(sign(key).getBytes(StandardCharsets.UTF_8),
						sig.get(0).getBytes(StandardCharsets.UTF_8))) {
					return respond(HttpResponseStatus.FORBIDDEN, "");
				}
				files.put(key, ByteBufUtil.getBytes(req.content()));
				String type = req.headers().get(HttpHeaderNames.CONTENT_TYPE);
				fileTypes.put(key, type == null ? "application/octet-stream" : type);
				state.uploaded(key);
				return respond(HttpResponseStatus.OK, "");
			}
			byte[] bytes = files.get(key);
			if (bytes == null) return respond(HttpResponseStatus.NOT_FOUND, "");
			FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
					Unpooled.wrappedBuffer(bytes));
			res.headers().set(HttpHeaderNames.CONTENT_TYPE, fileTypes.get(key));
			res.headers().set(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
			return res;
		}

		private FullHttpResponse failure(TalkState.Fail f) {
			ObjectNode body = TalkState.obj().put("success", false);
			body.set("error", error(f));
			return respond(HttpResponseStatus.valueOf(f.http), body.toString());
		}

		private FullHttpResponse respond(HttpResponseStatus status, String json) {
			byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
			FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(bytes));
			if (!json.isEmpty()) res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
			res.headers().set(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
			return res;
		}
	}

	private static String cookie(String header, String name) {
		if (header == null) return null;
		for (String part : header.split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(name)) return kv[1];
		}
		return null;
	}

	/**
	 * Runs the stand-in until it is killed. Arguments: --port N (default a free one), --prefix
	 * /talk, --spot Name, --user login[:Full Name][:admin] (repeat), --app "Name|url[|Action,Action]"
	 * (repeat), --bot "Name|description|Choice,Choice" (repeat), --bundle "App name|folder" (repeat),
	 * --appearance ACTIVITY|MICROAPPS, --translate on.
	 */
	public static void main(String[] args) throws InterruptedException {
		int port = 0;
		String prefix = "/talk", spot = "Talk";
		List<String> users = new ArrayList<>(), apps = new ArrayList<>(), bots = new ArrayList<>(), bundles = new ArrayList<>();
		String appearance = "";
		boolean translate = false;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--port" -> port = Integer.parseInt(args[i + 1]);
				case "--prefix" -> prefix = args[i + 1];
				case "--spot" -> spot = args[i + 1];
				case "--user" -> users.add(args[i + 1]);
				case "--app" -> apps.add(args[i + 1]);
				case "--bot" -> bots.add(args[i + 1]);
				case "--bundle" -> bundles.add(args[i + 1]);
				case "--appearance" -> appearance = args[i + 1];
				case "--translate" -> translate = args[i + 1].equals("on");
				default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
			}
		}
		if (users.isEmpty()) users.add("alice:Alice Adams:admin");
		TalkServer server = start(port, prefix, spot, users, apps, bots, bundles, appearance, translate);
		System.out.println("Talk stand-in at " + server.url() + " (talk.vanityUrl), users " + users);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Thread.currentThread().join();
	}
}
