/*
 * A stand-in for the Talk server: the in-memory channel (spot) with its users, posts, comments,
 * reactions, groups, chats, alerts and files, and the handler of each path the app calls. Results
 * have the shapes the app's parsers read; everything listed comes from earlier requests.
 */
package com.garrivik.talkserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps a channel's whole state in memory and answers the app's request paths from it. handle lets
 * the sign-in, version and config paths through without a session. For any other path it maps the
 * token in d to a login through appTokens and passes the request to route, whose switch reads and
 * changes the shared maps. handleForApp enters route through the _user it names instead, and only
 * if that user holds a token, so a login call must come before any other path. Helpers deep-copy
 * stored posts, comments, chats, groups and users and shape them for one viewer, while events for
 * other users go into out as Push records.
 */
final class TalkState {

	static final ObjectMapper JSON = new ObjectMapper();
	private static final DateTimeFormatter ISO =
			DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
	private static final String[] SPAM_TYPES = {"Spam", "Abusive", "Inappropriate", "Other"};

	/** A failed request: code and msg go into the envelope's error, http is the REST status. */
	static final class Fail extends RuntimeException {
		final int code;
		final int http;

		Fail(int code, int http, String msg) {
			super(msg);
			this.code = code;
			this.http = http;
		}
	}

	/** A message to push on "d" to every signed-in socket of one user. */
	record Push(String userId, String path, JsonNode result) {
	}

	private final String spotId = newId();
	private final ObjectNode spot;
	private final Map<String, ObjectNode> users = new LinkedHashMap<>();
	private final Set<String> admins = new HashSet<>();
	private final Map<String, String> appTokens = new HashMap<>();
	private final Set<String> joined = new HashSet<>();
	private final Map<String, ObjectNode> posts = new LinkedHashMap<>();
	private final Map<String, ObjectNode> comments = new LinkedHashMap<>();
	private final List<ObjectNode> reactions = new ArrayList<>();
	private final Map<String, Set<String>> views = new HashMap<>();
	private final List<ObjectNode> reports = new ArrayList<>();
	private final Map<String, ObjectNode> groups = new LinkedHashMap<>();
	private final Map<String, Set<String>> members = new HashMap<>();
	private final Map<String, Set<String>> groupAdmins = new HashMap<>();
	private final Map<String, Map<String, ObjectNode>> joinRequests = new HashMap<>();
	private final Map<String, ObjectNode> chats = new LinkedHashMap<>();
	private final Map<String, Set<String>> muted = new HashMap<>();
	private final Map<String, Set<String>> blocked = new HashMap<>();
	private final Map<String, Long> cleared = new HashMap<>();
	private final List<ObjectNode> alerts = new ArrayList<>();
	private final Map<String, ObjectNode> settings = new HashMap<>();
	private final Map<String, ObjectNode> consents = new HashMap<>();
	private final List<ObjectNode> apps = new ArrayList<>();
	private final Set<String> uploadKeys = new HashSet<>();
	private final Map<String, Integer> appOpens = new HashMap<>();
	private long lastTime;
	private final String baseUrl;
	private final Map<String, List<String>> appActions = new HashMap<>();
	private final List<ObjectNode> bots = new ArrayList<>();
	private final Map<String, byte[]> bundles = new LinkedHashMap<>();
	private final Map<String, ObjectNode> bundleEntries = new LinkedHashMap<>();
	private final String appearance;
	private final boolean translate;
	private final long deployedAt = System.currentTimeMillis();

	/**
	 * @param userSpecs "login[:Full Name][:admin]" each; the login is also the access token the
	 *                  sign-in stand-in accepts for that user
	 * @param appSpecs  "Name|url[|Action,Action]" each, the channel's web apps and their actions
	 * @param botSpecs  "Name|description|Choice,Choice" each, the channel's bots and what they offer
	 * @param bundles   micro-app bundles, the app's name to its zip (made from the files given)
	 * @param appearance the channel's appearance_type (ACTIVITY, MICROAPPS), "" for the default
	 * @param translate  the channel's translate_enabled
	 */
	TalkState(String spotName, List<String> userSpecs, List<String> appSpecs, String baseUrl, List<String> botSpecs,
			Map<String, byte[]> bundles, String appearance, boolean translate) {
		this.baseUrl = baseUrl;
		this.appearance = appearance;
		this.translate = translate;
		long now = now();
		for (String spec : userSpecs) {
			String[] p = spec.split(":");
			String full = p.length > 1 && !p[1].isEmpty() ? p[1] : p[0];
			String[] names = full.split(" ", 2);
			ObjectNode u = obj().put("_id", p[0]).put("name", full).put("firstName", names[0])
					.put("lastName", names.length > 1 ? names[1] : "").put("username", p[0])
					.put("email", p[0] + "@talk.invalid").put("profileImage", "").put("thumbNailImage", "")
					.put("status", "ACTIVE").put("jobTitle", "").put("createdAt", iso(now));
			users.put(p[0], u);
			if (p.length > 2 && p[2].equals("admin")) admins.add(p[0]);
		}
		spot = obj().put("_id", spotId).put("name", spotName).put("security", "PUBLIC")
				.put("registration", "OPEN").put("approval", "NONE").put("userStatus", "ACTIVE")
				.put("_owner", admins.isEmpty() ? "" : admins.iterator().next())
				.put("createdAt", iso(now)).put("modifiedAt", iso(now));
		for (String spec : appSpecs) {
			String[] p = spec.split("\\|", 3);
			apps.add(obj().put("_id", newId()).put("name", p[0]).put("url", p.length > 1 ? p[1] : "")
					.put("type", "WEB").put("icon", "").put("description", "").put("spotId", spotId)
					.put("createdAt", iso(now)).put("modifiedAt", iso(now)));
			ObjectNode app = apps.get(apps.size() - 1);
			app.put("image", "").put("owner", spot.path("_owner").asText()).putArray("tags");
			appActions.put(id(app), p.length > 2 ? List.of(p[2].split(",")) : List.of());
			byte[] zip = bundles.get(p[0]);
			if (zip != null) {
				this.bundles.put(id(app), zip);
				bundleEntries.put(id(app), bundleEntry(app, zip));
			}
		}
		for (String spec : botSpecs) {
			String[] p = spec.split("\\|", 3);
			ObjectNode bot = obj().put("name", p[0]).put("description", p.length > 1 ? p[1] : "").put("icon", "");
			// What the app sends with its first request to the bot.
			bot.putArray("actionData").add(obj().put("key", "step").put("value", "start"));
			bot.putArray("choices");
			if (p.length > 2) for (String c : p[2].split(",")) bot.withArray("choices").add(c);
			ObjectNode info = obj().put("_id", newId()).put("channelId", spotId).put("deleted", false).put("_v", "0");
			info.set("_bot", bot);
			bots.add(info);
		}
	}

	String spotId() {
		return spotId;
	}

	/** The user a signed-in app token belongs to, or null. */
	synchronized String userOfToken(String token) {
		return token == null ? null : appTokens.get(token);
	}

	/** Records an uploaded file's key so a scan reports it complete. */
	synchronized void uploaded(String key) {
		uploadKeys.add(key);
	}

	/**
	 * Handles one request of the envelope. d holds the request data, whether it came in "d" over
	 * the socket or merged into a REST body. Pushes to other users are added to out.
	 */
	synchronized JsonNode handle(String path, ObjectNode d, List<Push> out) {
		switch (path) {
			case "/mobile/custom/login": {
				String login = text(d, "access_token");
				if (!users.containsKey(login)) throw new Fail(15038, 403, "Unknown access token");
				if (contains(spot.path("blocked"), login)) throw new Fail(1208, 403, "Blocked from the channel");
				String token = UUID.randomUUID().toString();
				appTokens.put(token, login);
				return obj().put("token", token).put("_channel", spotId);
			}
			case "/v3/groupe/user/bytoken": {
				String me = appTokens.get(text(d, "token"));
				if (me == null) throw new Fail(15038, 401, "Invalid token");
				return users.get(me).deepCopy();
			}
			case "/app/version/check":
				return obj().put("upToDate", true);
			case "/app/config":
				return obj().put("_channel", spotId).put("name", spot.path("name").asText());
			default:
				break;
		}
		String me = appTokens.get(text(d, "token"));
		if (me == null) throw new Fail(1502, 401, "Session expired, sign in again");
		return route(path, d, me, out);
	}

	/**
	 * A request a micro app's page sends through the app (SCHelper executeRequest) to <prefix><path>:
	 * the plain data, which names its user (_user) and carries no token; the user must be signed in.
	 */
	synchronized JsonNode handleForApp(String path, ObjectNode d, List<Push> out) {
		String me = text(d, "_user");
		if (!appTokens.containsValue(me)) throw new Fail(1502, 401, "Session expired, sign in again");
		return route(path, d, me, out);
	}

	private JsonNode route(String path, ObjectNode d, String me, List<Push> out) {
		switch (path) {
			// ---- user and session
			case "/user/update":
			case "/v2/user/profile/update": {
				ObjectNode u = users.get(me);
				for (String k : new String[]{"firstName", "lastName", "language", "androidToken", "profileImage",
						"thumbNailImage", "mobileNumber", "jobTitle"}) {
					if (d.hasNonNull(k)) u.put(k, d.get(k).asText());
				}
				if (d.has("autoTranslate")) u.put("isAutoTranslate", d.get("autoTranslate").asBoolean());
				if (d.hasNonNull("firstName") || d.hasNonNull("lastName")) {
					u.put("name", (u.path("firstName").asText() + " " + u.path("lastName").asText()).trim());
				}
				return u.deepCopy();
			}
			case "/user/notifications/reset":
				return obj().put("n", markAlerts(me, a -> true, "seen"));
			case "/groupe/logout":
			case "/user/logout":
				appTokens.values().removeIf(me::equals);
				return obj().put("message", "Signed out");
			case "/user/consent/save":
				consents.put(me, d.deepCopy());
				return obj().put("_user", me).put("consent", true);
			case "/user/consent/check":
				return obj().put("_user", me).put("consent", consents.containsKey(me));
			case "/v2/user/profile": {
				ObjectNode u = user(text(d, "targetUserId"));
				u.putObject("online").put("status", "ONLINE").put("web", "ONLINE");
				return u;
			}
			// ---- channel
			case "/v6/channel":
			case "/channel/join":
				joined.add(me);
				return spotFor(me);
			case "/channel/leave":
				joined.remove(me);
				return obj().put("_id", spotId).put("_user", me);
			case "/spot/admin/details": {
				ObjectNode r = obj().put("_id", spotId).put("isOwner", me.equals(spot.path("_owner").asText()));
				// The admin screens' permissions, each section's flags: all of them for an admin, none for others.
				boolean admin = admins.contains(me);
				String[][] sections = {{"SPOT", "PERMISSIONS:UPDATE", "BRANDING:VIEW,UPDATE", "SOCIAL:VIEW,UPDATE"},
						{"USERS", "PENDING_VERIFICATIONS:VIEW,GET_CODE", "PENDING_APPROVALS:VIEW,APPROVE,REJECT",
								"ACTIVE:VIEW,BLOCK,DELETE", "BLOCKED_USERS:VIEW,UNBLOCK", "INVITATION:VIEW,SEND,DISCARD"}};
				ObjectNode all = r.putObject("consolidatedPermissions");
				for (String[] s : sections) {
					ObjectNode section = all.putObject(s[0]).put("_SHOW", admin);
					for (int i = 1; i < s.length; i++) {
						ObjectNode flags = section.putObject(s[i].split(":")[0]);
						for (String f : s[i].split(":")[1].split(",")) flags.put(f, admin);
					}
				}
				return r;
			}
			case "/current/channel/lite": {
				ObjectNode r = obj().put("_id", spotId).put("name", spot.path("name").asText());
				r.set("preferences", spotFor(me).path("preferences"));
				return r;
			}
			case "/groups/list/lite": {
				ArrayNode a = arr();
				groupsOf(me, false).forEach(g -> a.add(obj().put("_id", g.path("_id").asText())
						.put("name", g.path("name").asText()).put("icon", g.path("icon").asText())));
				return obj().set("groups", a);
			}
			case "/chat/list/lite": {
				ObjectNode r = obj();
				ArrayNode list = r.putArray("chats");
				for (String other : directPartners(me)) {
					ObjectNode u = users.get(other);
					list.add(obj().put("isGroupChat", false).put("modifiedAt", iso(now())).set("_user",
							obj().put("_id", other).put("name", u.path("name").asText())
									.put("profileImage", u.path("profileImage").asText())));
				}
				ArrayNode g = r.putArray("otherGroupsJoined");
				groupsOf(me, true).forEach(x -> g.add(obj().put("_id", x.path("_id").asText())
						.put("name", x.path("name").asText()).put("icon", x.path("icon").asText())));
				return r;
			}
			case "/v3/channel/apps/list": {
				ObjectNode r = obj().put("_channel", spotId);
				r.putArray("apps").addAll(apps);
				return r;
			}
			// One app, as a micro app's page asks for it by id.
			case "/apps/info":
				return arr().addAll(apps.stream().filter(a -> id(a).equals(text(d, "appId"))).collect(Collectors.toList()));
			// The actions of the channel's apps; a search (keyword) keeps those whose name or app matches it.
			case "/channel/apps/actions": {
				String q = text(d, "keyword").toLowerCase(Locale.ROOT);
				ArrayNode a = arr();
				for (ObjectNode app : apps) {
					for (String action : appActions.get(id(app))) {
						if (!(action + " " + app.path("name").asText()).toLowerCase(Locale.ROOT).contains(q)) continue;
						String url = app.path("url").asText() + "?action=" + action.replaceAll("[^A-Za-z0-9]+", "-").toLowerCase(Locale.ROOT);
						a.add(obj().put("name", action).put("url", url).set("app", app.deepCopy()));
					}
				}
				return a;
			}
			// ---- bots
			case "/channel/user/channelbot":
				return arr().addAll(bots);
			case "/bot/action":
				return arr().add(botReply(d));
			case "/analytics/event/app/open":
				appOpens.merge(text(d, "_app"), 1, Integer::sum);
				return obj().put("_app", text(d, "_app")).put("count", appOpens.get(text(d, "_app")));
			// ---- feed
			// The lists leave out pinned posts, which the sticky paths list. A group's posts join the
			// channel's feed when the group lists them in the activity feed.
			case "/v7/socialfeed":
				return page(feed(me, p -> !p.path("sticky").asBoolean() && (p.path("_targetGroups").isEmpty()
						|| inActivityFeed(me, p.path("_targetGroups").path(0).asText()))), d, me);
			case "/v5/group/feed": {
				String g = groupIdOf(d);
				if (!isMember(me, g)) throw new Fail(1208, 403, "Not a member of the group");
				return page(feed(me, p -> !p.path("sticky").asBoolean()
						&& g.equals(p.path("_targetGroups").path(0).asText())), d, me);
			}
			case "/v4/posts": {
				ArrayNode a = arr();
				ObjectNode p = posts.get(text(d, "_id"));
				if (p != null && !p.path("deleted").asBoolean()) a.add(post(p, me));
				return a;
			}
			case "/v1/sticky/posts":
				return obj().set("posts", render(feed(me, p -> p.path("sticky").asBoolean()
						&& p.path("_targetGroups").isEmpty()), me));
			case "/v2/group/feed/sticky": {
				String g = groupIdOf(d);
				return obj().set("posts", render(feed(me, p -> p.path("sticky").asBoolean()
						&& g.equals(p.path("_targetGroups").path(0).asText())), me));
			}
			case "/post/lastmodifieddate": {
				String g = groupIdOf(d);
				long last = posts.values().stream().filter(p -> g.isEmpty() || g.equals(p.path("_targetGroups").path(0).asText()))
						.mapToLong(p -> p.path("modifiedMs").asLong()).max().orElse(0);
				return obj().put("modifiedAt", iso(last));
			}
			case "/post/create":
			case "/generic-card/post/create":
			case "/genericapproval/post/create":
			case "/v2/post/create/forgroup":
			case "/generic-card/post/create/forgroup":
			case "/genericapproval/post/create/forgroup": {
				boolean fresh = !posts.containsKey(text(d, "_id"));
				ObjectNode p = createPost(d, me);
				// The channel's (or the group's) other signed-in members hear of a new post, with its
				// flags (isSpotlight, ...) as created.
				String g = p.path("_targetGroups").path(0).asText("");
				for (String u : fresh ? signedInOthers(me) : Set.<String>of()) {
					if (g.isEmpty() ? joined.contains(u) : isMember(u, g)) out.add(new Push(u, path, post(p, u)));
				}
				return post(p, me);
			}
			case "/post/edit": {
				ObjectNode p = ownPost(d, "_id", me);
				for (String k : new String[]{"text", "richText", "attachments", "templateData", "location"}) {
					if (d.has(k)) p.set(k, d.get(k));
				}
				touch(p);
				return post(p, me);
			}
			case "/post/delete": {
				ObjectNode p = ownPost(d, "_id", me);
				p.put("deleted", true);
				touch(p);
				return post(p, me);
			}
			case "/post/pin":
			case "/post/unpin": {
				if (!admins.contains(me)) throw new Fail(1208, 403, "Only admins pin posts");
				ObjectNode p = postOf(text(d, "_post"));
				p.put("sticky", path.equals("/post/pin"));
				touch(p);
				return post(p, me);
			}
			case "/disable/comments/for/post": {
				ObjectNode p = ownPost(d, "_post", me);
				p.with("preferences").put("comment_enabled", !d.path("disableComment").asBoolean());
				touch(p);
				return post(p, me);
			}
			case "/content/moderation/check":
				return obj().put("warning", false).putNull("warning_message").put("signature", "");
			case "/acted/on/posts": {
				int n = 0;
				for (JsonNode id : d.path("postIds")) n += views.computeIfAbsent(id.asText(), k -> new HashSet<>()).add(me) ? 1 : 0;
				return obj().put("n", n);
			}
			case "/transcode/retry":
				return obj().put("_transcode", text(d, "_transcode")).put("status", "COMPLETE");
			// ---- comments
			case "/v2/comments": {
				String parent = text(d, "_parent");
				List<ObjectNode> list = comments.values().stream()
						.filter(c -> !c.path("deleted").asBoolean() && c.path("_post").asText().equals(text(d, "_post"))
								&& c.path("_parent").asText("").equals(parent))
						.sorted(Comparator.comparingLong((ObjectNode c) -> c.path("createdMs").asLong()).reversed())
						.collect(Collectors.toList());
				ObjectNode r = obj().put("count", list.size());
				ArrayNode data = r.putArray("data");
				paged(list, d.path("options")).forEach(c -> data.add(comment(c, me)));
				return r;
			}
			case "/comment/create":
			case "/comment/create/forgroup": {
				// A reply names only its parent comment; its post is the parent's.
				String parentId = text(d, "_parent");
				ObjectNode p = postOf(parentId.isEmpty() ? text(d, "_post") : commentOf(parentId).path("_post").asText());
				ObjectNode c = d.deepCopy();
				strip(c);
				c.put("_post", id(p));
				c.put("_id", text(d, "_id").isEmpty() ? newId() : text(d, "_id"));
				c.put("_user", me).put("user", users.get(me).path("name").asText()).put("_channel", spotId);
				c.put("_parent", text(d, "_parent"));
				long t = now();
				c.put("createdMs", t).put("createdAt", iso(t)).put("modifiedAt", iso(t));
				comments.put(c.path("_id").asText(), c);
				touch(p);
				alert(p.path("_user").asText(), me, "COMMENT", p, c.path("_id").asText(), out);
				return commentWithPost(c, p, me);
			}
			case "/comment/edit": {
				ObjectNode c = comments.get(text(d, "_id"));
				if (c == null || !c.path("_user").asText().equals(me)) throw new Fail(1022, 404, "Comment not found");
				if (d.has("text")) c.put("text", text(d, "text"));
				if (d.has("attachments")) c.set("attachments", d.get("attachments"));
				c.put("modifiedAt", iso(now()));
				return commentWithPost(c, postOf(c.path("_post").asText()), me);
			}
			case "/v2/comment/_delete": {
				ObjectNode c = comments.get(text(d, "_id"));
				if (c == null || c.path("deleted").asBoolean()) throw new Fail(1022, 404, "Comment not found");
				if (!c.path("_user").asText().equals(me) && !admins.contains(me)) throw new Fail(1101, 403, "Not your comment");
				c.put("deleted", true).put("modifiedAt", iso(now()));
				ObjectNode r = obj();
				r.set("deletedComment", comment(c, me));
				ArrayNode rest = r.putArray("comments");
				comments.values().stream().filter(x -> !x.path("deleted").asBoolean()
								&& x.path("_post").asText().equals(c.path("_post").asText()) && x.path("_parent").asText().isEmpty())
						.sorted(Comparator.comparingLong((ObjectNode x) -> x.path("createdMs").asLong()).reversed())
						.limit(Math.max(1, d.path("feedPageSize").asInt(3))).forEach(x -> rest.add(comment(x, me)));
				return r;
			}
			// ---- reports
			case "/spamtypes": {
				ArrayNode a = arr();
				for (int i = 0; i < SPAM_TYPES.length; i++) {
					a.add(obj().put("_id", "spam" + i).put("name", SPAM_TYPES[i]).put("type", d.path("type").asInt()));
				}
				return a;
			}
			case "/reportspam":
			case "/v2/report/comment":
			case "/v2/report/comment/ingroup": {
				ObjectNode r = d.deepCopy();
				strip(r);
				r.put("_id", newId()).put("_user", me).put("createdAt", iso(now()));
				reports.add(r);
				if (path.equals("/reportspam")) {
					postOf(text(d, "_post")).withArray("spamBy").add(me);
					return r;
				}
				ObjectNode c = comments.get(text(d, "_comment"));
				if (c == null) throw new Fail(1022, 404, "Comment not found");
				c.withArray("spamBy").add(me);
				ObjectNode res = obj().put("_post", c.path("_post").asText());
				res.set("spamReport", r);
				res.set("lastComment", comment(c, me));
				return res;
			}
			// ---- reactions and views
			case "/react":
			case "/unreact": {
				String commentId = text(d, "_comment");
				ObjectNode c = commentId.isEmpty() ? null : commentOf(commentId);
				ObjectNode p = postOf(c == null ? text(d, "_post") : c.path("_post").asText());
				String postId = id(p);
				reactions.removeIf(r -> r.path("_user").asText().equals(me) && r.path("_post").asText().equals(postId)
						&& r.path("_comment").asText().equals(commentId));
				long t = now();
				ObjectNode like = obj().put("_id", newId()).put("_channel", spotId).put("_user", me)
						.put("user", users.get(me).path("name").asText()).put("_post", postId).put("_comment", commentId)
						.put("reaction", d.path("reaction").asInt()).put("createdAt", iso(t)).put("modifiedAt", iso(t));
				if (path.equals("/react")) {
					reactions.add(like);
					alert((c == null ? p : c).path("_user").asText(), me, "REACTION", p, commentId, out);
				}
				ObjectNode result = like.deepCopy().put("deleted", path.equals("/unreact"));
				result.remove("_comment");
				result.set("userDetails", user(me));
				result.set("_post", post(p, me));
				if (c != null) result.set("_comment", comment(c, me));
				for (String other : signedInOthers(me)) {
					ObjectNode pushed = result.deepCopy();
					pushed.set("_post", post(p, other));
					out.add(new Push(other, path, pushed));
				}
				return result;
			}
			case "/v2/reactions/count": {
				String commentId = text(d, "_comment");
				String postId = commentId.isEmpty() ? text(d, "_post") : commentOf(commentId).path("_post").asText();
				ObjectNode counts = obj();
				for (int i = 0; i < 5; i++) counts.put(String.valueOf(i), 0);
				reactionsOn(postId, commentId).forEach(r -> {
					String k = r.path("reaction").asText();
					counts.put(k, counts.path(k).asInt() + 1);
				});
				ObjectNode r = obj().put("_post", postId).put("_channel", spotId);
				r.set("reactionsCount", counts);
				return r;
			}
			case "/v2/reactions":
			case "/post/views":
			case "/post/readBy":
			case "/chat/viewers": {
				String id = path.equals("/chat/viewers") ? text(d, "_chat") : text(d, "_post");
				List<ObjectNode> items = new ArrayList<>();
				String key;
				if (path.equals("/v2/reactions")) {
					key = "reactions";
					int only = d.path("reaction").asInt(-1);
					String cid = text(d, "_comment");
					reactionsOn(cid.isEmpty() ? id : commentOf(cid).path("_post").asText(), cid).stream().filter(r -> only < 0 || r.path("reaction").asInt() == only)
							.forEach(r -> items.add(viewer(r.path("_user").asText(), r.path("reaction").asText(), r.path("createdAt").asText())));
				} else {
					key = path.equals("/post/readBy") ? "readBy" : "views";
					Set<String> seen = views.computeIfAbsent(id, k -> new LinkedHashSet<>());
					if (path.equals("/chat/viewers")) seen.addAll(chatOf(id).withArray("seenBy").findValuesAsText("_id"));
					seen.forEach(u -> items.add(viewer(u, "VIEW", iso(now()))));
				}
				ObjectNode r = obj().put("_channel", spotId).put("_post", id).put("count", items.size())
						.put("pageNumber", d.path("options").path("pageNumber").asInt());
				r.putArray(key).addAll(paged(items, d.path("options")));
				return r;
			}
			// ---- feed groups and chat groups
			case "/v4/user/groups/meta":
				return groupList(me, g -> isMember(me, id(g)) && !g.path("isChatGroup").asBoolean(), d);
			case "/v1/user/groups/unjoined":
				return groupList(me, g -> !isMember(me, id(g)) && !"secret".equalsIgnoreCase(g.path("security").asText())
						&& !g.path("isChatGroup").asBoolean(), d);
			case "/group/create": {
				long t = now();
				ObjectNode g = obj().put("_id", newId()).put("_channel", spotId).put("_owner", me);
				for (String k : new String[]{"name", "description", "security", "type", "icon", "image", "groupStyle", "feedStyle"}) {
					g.put(k, text(d, k));
				}
				g.put("defaultGroup", d.path("defaultGroup").asBoolean()).put("isChatGroup", d.path("chatEnabled").asBoolean())
						.put("createdAt", iso(t)).put("modifiedAt", iso(t)).set("preferences", d.path("preferences").deepCopy());
				groups.put(id(g), g);
				members.computeIfAbsent(id(g), k -> new LinkedHashSet<>()).add(me);
				groupAdmins.computeIfAbsent(id(g), k -> new HashSet<>()).add(me);
				if (g.path("defaultGroup").asBoolean()) members.get(id(g)).addAll(users.keySet());
				return group(g, me);
			}
			case "/group/update": {
				ObjectNode g = adminGroup(text(d, "_id"), me);
				for (String k : new String[]{"name", "description", "security", "icon", "groupStyle", "feedStyle"}) {
					if (d.has(k)) g.put(k, text(d, k));
				}
				if (d.has("preferences")) g.set("preferences", d.get("preferences"));
				g.put("modifiedAt", iso(now()));
				return group(g, me);
			}
			case "/group/delete": {
				ObjectNode g = adminGroup(text(d, "_id"), me);
				g.put("deleted", true).put("modifiedAt", iso(now()));
				return group(g, me);
			}
			case "/user/group/join": {
				ObjectNode g = groupOf(text(d, "_group"));
				if ("GATED".equalsIgnoreCase(g.path("security").asText()) && !isMember(me, id(g))) {
					long t = now();
					joinRequests.computeIfAbsent(id(g), k -> new LinkedHashMap<>()).put(me, obj().put("_id", newId())
							.put("_user", me).put("_group", id(g)).put("_channel", spotId).put("status", "pending")
							.put("createdAt", iso(t)).put("modifiedAt", iso(t)));
				} else {
					members.computeIfAbsent(id(g), k -> new LinkedHashSet<>()).add(me);
				}
				return group(g, me);
			}
			case "/user/group/leave": {
				ObjectNode g = groupOf(text(d, "_group"));
				members.getOrDefault(id(g), new HashSet<>()).remove(me);
				groupAdmins.getOrDefault(id(g), new HashSet<>()).remove(me);
				return group(g, me);
			}
			case "/group/replace/members": {
				ObjectNode g = adminGroup(text(d, "_group"), me);
				Set<String> m = members.computeIfAbsent(id(g), k -> new LinkedHashSet<>());
				int added = 0, removed = 0;
				for (JsonNode u : d.path("_newUsers")) if (users.containsKey(u.asText()) && m.add(u.asText())) added++;
				for (JsonNode u : d.path("_oldUsers")) if (m.remove(u.asText())) removed++;
				ObjectNode r = obj().put("_group", id(g)).put("count", added).put("removed", removed);
				// A list the app did not send is left out, as the app reads a missing one as empty.
				for (String k : new String[]{"_newUsers", "_oldUsers"}) if (d.has(k)) r.set(k, d.get(k));
				return r;
			}
			case "/admin/group/users/waiting/approval": {
				adminGroup(text(d, "_group"), me);
				List<ObjectNode> waiting = pending(text(d, "_group"));
				ObjectNode r = obj().put("count", waiting.size());
				ArrayNode data = r.putArray("data");
				paged(waiting, d.path("options")).forEach(j -> data.add(obj().put("_id", j.path("_id").asText())
						.put("token", "").set("_user", user(j.path("_user").asText()))));
				return r;
			}
			case "/admin/group/users/waiting/approvalcount":
				adminGroup(text(d, "_group"), me);
				return obj().put("count", pending(text(d, "_group")).size());
			case "/admin/add/gatedgroup/users":
			case "/admin/reject/gatedgroup/users": {
				ObjectNode g = adminGroup(text(d, "_group"), me);
				boolean approve = path.startsWith("/admin/add");
				ObjectNode r = obj();
				ArrayNode ok = r.putArray("successResult"), failed = r.putArray("failureResult");
				Map<String, ObjectNode> requests = joinRequests.getOrDefault(id(g), new HashMap<>());
				for (JsonNode u : d.path("userIds")) {
					ObjectNode j = requests.get(u.asText());
					if (j == null || !j.path("status").asText().equals("pending")) {
						failed.add(obj().put("userId", u.asText()).put("err", "No pending request"));
						continue;
					}
					j.put("status", approve ? "approved" : "rejected").put("_approvedBy", me).put("modifiedAt", iso(now()));
					if (approve) members.computeIfAbsent(id(g), k -> new LinkedHashSet<>()).add(u.asText());
					ok.add(j.deepCopy());
				}
				return r;
			}
			case "/groups/unread/count": {
				int n = 0;
				for (ObjectNode g : groupsOf(me, false)) n += unreadPosts(me, id(g));
				return obj().put("count", n);
			}
			case "/group/notifications/set":
			case "/chat/notifications/set": {
				String target = text(d, "_target");
				Set<String> m = muted.computeIfAbsent(me, k -> new HashSet<>());
				if (d.path("enable").asBoolean()) m.remove(target);
				else m.add(target);
				return obj().put("_target", target).put("notify", !m.contains(target));
			}
			case "/v2/group/members/list": {
				String gid = text(d, "_group");
				groupOf(gid);
				String search = d.path("options").path("searchText").asText("").toLowerCase(Locale.ROOT);
				List<ObjectNode> list = new ArrayList<>();
				for (String u : members.getOrDefault(gid, Set.of())) {
					if (!users.get(u).path("name").asText().toLowerCase(Locale.ROOT).contains(search)) continue;
					boolean admin = groupAdmins.getOrDefault(gid, Set.of()).contains(u);
					ObjectNode m = obj().put("_id", u).put("isGroupAdmin", admin)
							.put("revokeAdminDisabled", u.equals(groupOf(gid).path("_owner").asText()));
					m.set("_user", user(u));
					list.add(m);
				}
				list.sort(Comparator.comparing(m -> m.path("_user").path("name").asText()));
				return arr().addAll(paged(list, d.path("options")));
			}
			case "/role/users/make/group/admin":
			case "/role/users/remove/group/admin": {
				ObjectNode g = adminGroup(text(d, "_group"), me);
				String target = text(d, "_targetUser");
				if (!isMember(target, id(g))) throw new Fail(1208, 400, "Not a member of the group");
				Set<String> a = groupAdmins.computeIfAbsent(id(g), k -> new HashSet<>());
				if (path.contains("/make/")) a.add(target);
				else a.remove(target);
				return obj().put("_group", id(g)).put("_targetUser", target);
			}
			// ---- chats
			case "/v4/chat_group/list": {
				ObjectNode r = obj();
				ArrayNode list = r.putArray("chats");
				for (String other : directPartners(me)) {
					ObjectNode last = lastMessage(me, m -> isDirectBetween(m, me, other));
					ObjectNode c = last == null ? obj().put("_id", other).put("text", "").put("_channel", spotId) : chat(last, me);
					c.set("_user", user(other));
					int unread = unreadChats(me, m -> isDirectBetween(m, me, other) && !m.path("_user").asText().equals(me));
					c.put("unreadLabel", unread > 0 ? String.valueOf(unread) : "").put("notify", !isMuted(me, other));
					list.add(c);
				}
				for (ObjectNode g : groupsOf(me, true)) {
					ObjectNode last = lastMessage(me, m -> id(g).equals(m.path("_group").asText()));
					ObjectNode c = last == null ? obj().put("_id", id(g)).put("text", "").put("_channel", spotId) : chat(last, me);
					ObjectNode gv = group(g, me);
					c.set("_group", gv);
					int unread = gv.path("unreadCount").asInt();
					c.put("unreadLabel", unread > 0 ? String.valueOf(unread) : "").put("notify", gv.path("notify").asBoolean());
					list.add(c);
				}
				r.set("groupsToJoin", exploreGroups(me, d));
				return r;
			}
			case "/chat_group/explore": {
				ObjectNode r = obj();
				r.putArray("chats");
				r.set("groupsToJoin", exploreGroups(me, d));
				return r;
			}
			case "/chat/messages":
				return conversation(me, d);
			case "/chat/create":
				return createChat(d, me, out);
			case "/chat/typing": {
				ObjectNode r = obj().put("_user", me).put("_channel", spotId).put("_target", text(d, "_target"))
						.put("username", users.get(me).path("name").asText()).put("_group", text(d, "_group"))
						.put("text", text(d, "text"))
						// The app reads the timeout as whole seconds (Long) and sends none itself.
						.put("timeout", text(d, "timeout").isEmpty() ? "3" : text(d, "timeout"));
				for (String u : audience(me, text(d, "_group"), text(d, "_target"))) out.add(new Push(u, path, r));
				return r;
			}
			case "/chat/seen": {
				String target = text(d, "_target");
				boolean group = d.path("isGroup").asBoolean();
				long t = now();
				seeAll(me, m -> group ? target.equals(m.path("_group").asText())
						: isDirectBetween(m, me, target) && m.path("_user").asText().equals(target), t);
				if (!group) out.add(new Push(target, "/chat/Nmessages/seen", obj().put("timeStamp", iso(t)).put("otherUserId", me)));
				return obj().put("_target", target);
			}
			case "/chat/seen/ack": {
				ObjectNode m = chatOf(text(d, "_chat"));
				seeAll(me, x -> x == m, now());
				out.add(new Push(m.path("_user").asText(), "/chat/message/seen", obj().put("_chat", id(m)).put("otherUserId", me)));
				return obj().put("_chat", id(m)).put("otherUserId", me);
			}
			case "/group/messages/seen/ack": {
				String g = text(d, "_group");
				seeAll(me, m -> g.equals(m.path("_group").asText()), now());
				return obj().put("_group", g);
			}
			case "/chat/delete": {
				ObjectNode r = obj().put("_user", me).put("text", "This message was deleted");
				ArrayNode ids = r.putArray("_ids");
				for (JsonNode id : d.path("_id")) {
					ObjectNode m = chats.get(id.asText());
					if (m == null || !m.path("_user").asText().equals(me)) continue;
					m.put("deleted", true).put("text", r.path("text").asText()).put("modifiedAt", iso(now()));
					ids.add(id(m));
				}
				r.put("n", ids.size()).put("nModified", ids.size()).put("ok", 1);
				String group = text(d, "_targetGroups"), target = text(d, "_targetUsers");
				ArrayNode tg = r.putArray("_targetGroups"), tu = r.putArray("_targetUsers");
				if (!group.isEmpty()) tg.add(group);
				if (!target.isEmpty()) tu.add(target);
				for (String u : audience(me, group, target)) out.add(new Push(u, path, r));
				return r;
			}
			case "/chat/clear":
				cleared.put(me + "|" + text(d, "_target"), now());
				return obj().put("_target", text(d, "_target")).put("isGroup", d.path("isGroup").asBoolean());
			case "/chat/blockuser":
			case "/chat/unblockuser": {
				Set<String> b = blocked.computeIfAbsent(me, k -> new HashSet<>());
				if (path.equals("/chat/blockuser")) b.add(text(d, "_target"));
				else b.remove(text(d, "_target"));
				return obj().put("_target", text(d, "_target")).put("blocked", b.contains(text(d, "_target")));
			}
			case "/chats/unreadCount":
				return obj().put("count", unreadChats(me, m -> !m.path("_user").asText().equals(me)
						&& (isDirectBetween(m, me, m.path("_user").asText()) || isMember(me, m.path("_group").asText()))));
			case "/v2/chat/messages":
				return searchChat(me, d);
			// ---- users and search
			case "/v5/channel/users": {
				List<ObjectNode> list = users.keySet().stream().filter(u -> d.path("includeMe").asBoolean() || !u.equals(me))
						.map(this::user).collect(Collectors.toList());
				ObjectNode r = obj();
				r.putArray("channelUsers").addAll(paged(list, d.path("options")));
				return r;
			}
			case "/v3/search/user":
			case "/search/user":
				return arr().addAll(paged(searchUsers(text(d, "searchText"), u -> true), d.path("options")));
			case "/group/nonmembers": {
				String g = text(d, "_group");
				// Under "data", each user marked by membership of the group.
				ObjectNode r = obj();
				ArrayNode data = r.putArray("data");
				paged(searchUsers(d.path("options").path("searchText").asText(""), u -> !isMember(u, g)), d.path("options"))
						.forEach(u -> data.add(u.put("isCurrentMember", isMember(u.path("_id").asText(), g))));
				return r;
			}
			case "/v4/search/post/text": {
				String q = text(d, "searchText").toLowerCase(Locale.ROOT);
				List<ObjectNode> found = feed(me, p -> p.path("text").asText().toLowerCase(Locale.ROOT).contains(q)
						&& (p.path("_targetGroups").isEmpty() || isMember(me, p.path("_targetGroups").path(0).asText())));
				ObjectNode r = obj().put("searchTerm", text(d, "searchText"));
				ArrayNode hits = page(found, d, me);
				// Each hit says where the term is, as the search cards read it.
				for (JsonNode hit : hits) {
					int at = hit.path("text").asText().toLowerCase(Locale.ROOT).indexOf(q);
					((ObjectNode) hit).put("searchTextLocation", "text").put("startIndex", at).put("endIndex", at + q.length());
				}
				r.set("posts", hits);
				return r;
			}
			case "/v4/search/post/user": {
				String u = text(d, "userId");
				return page(feed(me, p -> p.path("_user").asText().equals(u)
						&& (p.path("_targetGroups").isEmpty() || isMember(me, p.path("_targetGroups").path(0).asText()))), d, me);
			}
			case "/admin/users/status": {
				requireAdmin(me);
				int blockedCount = spot.withArray("blocked").size();
				return obj().put("users", users.size() - blockedCount).put("pendingVerification", 0)
						.put("pendingApprovals", 0).put("openInvitations", 0).put("blockedUsers", blockedCount);
			}
			case "/admin/users/blocked": {
				requireAdmin(me);
				ArrayNode a = arr();
				// Those blocked whose name or login holds the search text the app sends, if any.
				for (ObjectNode u : searchUsers(text(d, "searchText"), u -> contains(spot.path("blocked"), u))) {
					a.add(obj().put("email", u.path("email").asText()).set("_user", u));
				}
				return a;
			}
			case "/admin/users/block":
			case "/admin/users/unblock": {
				requireAdmin(me);
				Set<String> now = new LinkedHashSet<>();
				spot.withArray("blocked").forEach(x -> now.add(x.asText()));
				for (JsonNode u : d.path("users")) {
					if (path.endsWith("/block")) now.add(u.asText());
					else now.remove(u.asText());
				}
				ArrayNode b = spot.putArray("blocked");
				now.forEach(b::add);
				if (path.endsWith("/block")) appTokens.values().removeIf(now::contains);
				return obj().put("n", d.path("users").size());
			}
			// ---- alerts and notification settings
			case "/user/alerts": {
				List<ObjectNode> mine = alerts.stream().filter(a -> a.path("_for").asText().equals(me))
						.sorted(Comparator.comparingLong((ObjectNode a) -> a.path("createdMs").asLong()).reversed())
						.collect(Collectors.toList());
				String start = d.path("options").path("startId").asText("");
				int from = 0;
				for (int i = 0; i < mine.size(); i++) if (id(mine.get(i)).equals(start)) from = i + 1;
				int size = d.path("options").path("pageSize").asInt(20);
				ObjectNode r = obj();
				ArrayNode a = r.putArray("alerts");
				mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())).forEach(x -> a.add(alertView(x)));
				return r;
			}
			case "/get/unread/alerts/count":
				return obj().put("count", (int) alerts.stream().filter(a -> a.path("_for").asText().equals(me)
						&& !a.path("seen").asBoolean()).count());
			case "/user/alerts/read/selected": {
				Set<String> ids = new HashSet<>();
				d.path("alerts").forEach(x -> ids.add(x.asText()));
				d.path("pnIds").forEach(x -> ids.add(x.asText()));
				return obj().put("n", markAlerts(me, a -> ids.contains(id(a)), "read"));
			}
			case "/user/alerts/readall":
				return obj().put("n", markAlerts(me, a -> true, "read"));
			case "/alerts/seen":
				return obj().put("n", markAlerts(me, a -> true, "seen"));
			case "/v2/user/notification/settings":
				return notificationSettings(me);
			case "/v2/user/notification/settings/update": {
				ObjectNode s = settings.computeIfAbsent(me, k -> obj());
				d.with("notificationSettings").fields().forEachRemaining(e -> s.put(e.getKey(), e.getValue().asBoolean()));
				return notificationSettings(me).put("updated", true);
			}
			// ---- files
			case "/v2/signedurl":
			case "/v3/signedurl":
			case "/v4/signedurl":
				return signedUrl(path, text(d, "key"));
			case "/v1/scan": {
				ArrayNode a = arr();
				for (JsonNode k : d.path("files")) {
					a.add(obj().put("key", k.asText()).put("fileFileName", k.asText()).put("url", fileUrl(k.asText()))
							.put("status", uploadKeys.contains(k.asText()) ? "SCAN_COMPLETE" : "PENDING"));
				}
				return a;
			}
			default:
				throw new Fail(404, 404, "Unknown path " + path);
		}
	}

	// ---- posts and comments

	private ObjectNode createPost(ObjectNode d, String me) {
		ObjectNode p = d.deepCopy();
		strip(p);
		String id = text(d, "_id").isEmpty() ? newId() : text(d, "_id");
		ObjectNode old = posts.get(id);
		if (old != null) return old;
		String g = text(d, "_group");
		ArrayNode targets = p.putArray("_targetGroups");
		if (!g.isEmpty()) {
			if (!isMember(me, groupOf(g).path("_id").asText())) throw new Fail(1208, 403, "Not a member of the group");
			targets.add(g);
		}
		long t = now();
		p.put("_id", id).put("_user", me).put("_channel", spotId).put("deleted", false).put("sticky", false)
				.put("createdMs", t).put("modifiedMs", t).put("createdAt", iso(t)).put("modifiedAt", iso(t));
		// The schema the post is kept in: the app sends an edit as /post/edit only for a post with one.
		p.put("schemaVersion", 1);
		// No language is detected from the text: a post is in its author's language (set through /user/update).
		if (p.path("lang").asText("").isEmpty()) p.put("lang", users.get(me).path("language").asText(""));
		posts.put(id, p);
		return p;
	}

	/** The post as the viewer sees it, with its author, counts and the viewer's own flags. */
	private ObjectNode post(ObjectNode p, String viewer) {
		ObjectNode r = p.deepCopy();
		r.remove(List.of("createdMs", "modifiedMs", "spamBy", "_group"));
		String id = id(p);
		r.set("_user", user(p.path("_user").asText()));
		List<ObjectNode> rs = reactionsOn(id, "");
		ObjectNode mine = rs.stream().filter(x -> x.path("_user").asText().equals(viewer)).findFirst().orElse(null);
		long commentCount = comments.values().stream().filter(c -> c.path("_post").asText().equals(id)
				&& !c.path("deleted").asBoolean()).count();
		r.put("reactions", rs.size()).put("likes", rs.size()).put("comments", commentCount)
				.put("views", views.getOrDefault(id, Set.of()).size()).put("readCount", views.getOrDefault(id, Set.of()).size())
				.put("userReacted", mine != null).put("userLiked", mine != null)
				.put("userReaction", mine == null ? 0 : mine.path("reaction").asInt())
				.put("userCommented", comments.values().stream().anyMatch(c -> c.path("_post").asText().equals(id)
						&& c.path("_user").asText().equals(viewer) && !c.path("deleted").asBoolean()))
				.put("isMarkedSpam", contains(p.path("spamBy"), viewer))
				.put("canUnPin", admins.contains(viewer));
		ArrayNode recent = r.putArray("_comments");
		comments.values().stream().filter(c -> c.path("_post").asText().equals(id) && c.path("_parent").asText().isEmpty()
						&& !c.path("deleted").asBoolean())
				.sorted(Comparator.comparingLong((ObjectNode c) -> c.path("createdMs").asLong()).reversed())
				.limit(3).forEach(c -> recent.add(comment(c, viewer)));
		ArrayNode likes = r.putArray("_reactions");
		rs.forEach(x -> likes.add(obj().put("_id", id(x)).put("_post", id).put("_channel", spotId)
				.put("user", x.path("user").asText()).put("createdAt", x.path("createdAt").asText())
				.set("_user", user(x.path("_user").asText()))));
		String g = p.path("_targetGroups").path(0).asText("");
		if (!g.isEmpty() && groups.containsKey(g)) {
			ObjectNode gi = obj().put("_id", g).put("name", groups.get(g).path("name").asText())
					.put("description", groups.get(g).path("description").asText()).put("postId", id);
			gi.set("preferences", groups.get(g).path("preferences"));
			r.set("groupInfo", gi);
		}
		return r;
	}

	private ObjectNode comment(ObjectNode c, String viewer) {
		ObjectNode r = c.deepCopy();
		r.remove(List.of("createdMs", "spamBy"));
		String id = id(c);
		List<ObjectNode> rs = reactionsOn(c.path("_post").asText(), id);
		ObjectNode mine = rs.stream().filter(x -> x.path("_user").asText().equals(viewer)).findFirst().orElse(null);
		r.set("_user", user(c.path("_user").asText()));
		r.put("user", users.get(c.path("_user").asText()).path("name").asText());
		r.put("reactions", rs.size()).put("likes", rs.size()).put("userReacted", mine != null).put("userLiked", mine != null)
				.put("userReaction", mine == null ? 0 : mine.path("reaction").asInt())
				.put("isMarkedSpam", contains(c.path("spamBy"), viewer));
		List<ObjectNode> replies = comments.values().stream().filter(x -> x.path("_parent").asText().equals(id)
				&& !x.path("deleted").asBoolean()).collect(Collectors.toList());
		r.put("comments", replies.size());
		ArrayNode rep = r.putArray("_replies");
		replies.stream().limit(3).forEach(x -> rep.add(comment(x, viewer)));
		return r;
	}

	/** A created or edited comment with its whole post, as the comment parsers read it. */
	private ObjectNode commentWithPost(ObjectNode c, ObjectNode p, String viewer) {
		ObjectNode r = comment(c, viewer);
		r.set("_post", post(p, viewer));
		return r;
	}

	private ArrayNode page(List<ObjectNode> list, ObjectNode d, String viewer) {
		JsonNode o = d.path("options");
		String start = o.path("startId").asText("");
		List<ObjectNode> from = list;
		if (!start.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				if (id(list.get(i)).equals(start)) {
					from = list.subList(i + 1, list.size());
					break;
				}
			}
			return render(from.subList(0, Math.min(from.size(), o.path("pageSize").asInt(20))), viewer);
		}
		return render(paged(from, o), viewer);
	}

	private ArrayNode render(List<ObjectNode> list, String viewer) {
		ArrayNode a = arr();
		list.forEach(p -> a.add(post(p, viewer)));
		return a;
	}

	/** Posts the viewer may see that match, newest first. */
	private List<ObjectNode> feed(String viewer, Predicate<ObjectNode> match) {
		return posts.values().stream().filter(p -> !p.path("deleted").asBoolean()).filter(match)
				.sorted(Comparator.comparingLong((ObjectNode p) -> p.path("createdMs").asLong()).reversed())
				.collect(Collectors.toList());
	}

	private List<ObjectNode> reactionsOn(String postId, String commentId) {
		return reactions.stream().filter(r -> r.path("_post").asText().equals(postId)
				&& r.path("_comment").asText().equals(commentId)).collect(Collectors.toList());
	}

	private ObjectNode ownPost(ObjectNode d, String key, String me) {
		ObjectNode p = postOf(text(d, key));
		if (!p.path("_user").asText().equals(me) && !admins.contains(me)) throw new Fail(1208, 403, "Not your post");
		return p;
	}

	private ObjectNode postOf(String id) {
		ObjectNode p = posts.get(id);
		if (p == null || p.path("deleted").asBoolean()) throw new Fail(1406, 404, "Post not found");
		return p;
	}

	private ObjectNode commentOf(String id) {
		ObjectNode c = comments.get(id);
		if (c == null || c.path("deleted").asBoolean()) throw new Fail(1022, 404, "Comment not found");
		return c;
	}

	private void touch(ObjectNode p) {
		long t = now();
		p.put("modifiedMs", t).put("modifiedAt", iso(t));
	}

	private int unreadPosts(String me, String group) {
		return (int) posts.values().stream().filter(p -> group.equals(p.path("_targetGroups").path(0).asText())
				&& !p.path("deleted").asBoolean() && !p.path("_user").asText().equals(me)
				&& !views.getOrDefault(id(p), Set.of()).contains(me)).count();
	}

	// ---- groups

	private ObjectNode group(ObjectNode g, String viewer) {
		ObjectNode r = g.deepCopy();
		String id = id(g);
		boolean member = isMember(viewer, id);
		boolean admin = groupAdmins.getOrDefault(id, Set.of()).contains(viewer) || admins.contains(viewer);
		r.put("isMember", member).put("notify", !isMuted(viewer, id));
		ObjectNode j = joinRequests.getOrDefault(id, Map.of()).get(viewer);
		if (member) r.put("status", "joined");
		else if (j != null) r.put("status", j.path("status").asText());
		else r.putNull("status");
		r.put("unreadCount", member ? (g.path("isChatGroup").asBoolean()
				? unreadChats(viewer, m -> id.equals(m.path("_group").asText()) && !m.path("_user").asText().equals(viewer))
				: unreadPosts(viewer, id)) : 0);
		r.put("members", members.getOrDefault(id, Set.of()).size());
		r.putObject("permissions").put("canPostContent", member).put("isAdmin", admin).put("canUpdate", admin)
				.put("canDelete", admin).put("canAddMember", admin).put("canRemoveMember", admin)
				.put("canMakeAdmin", admin).put("canViewMembers", member).put("manipGroupFromApp", admin);
		return r;
	}

	private ArrayNode groupList(String me, Predicate<ObjectNode> match, ObjectNode d) {
		String q = d.path("options").path("searchText").asText(d.path("searchText").asText("")).toLowerCase(Locale.ROOT);
		List<ObjectNode> list = groups.values().stream().filter(g -> !g.path("deleted").asBoolean()).filter(match)
				.filter(g -> g.path("name").asText().toLowerCase(Locale.ROOT).contains(q))
				.map(g -> group(g, me)).collect(Collectors.toList());
		return arr().addAll(paged(list, d.path("options")));
	}

	private ArrayNode exploreGroups(String me, ObjectNode d) {
		return groupList(me, g -> g.path("isChatGroup").asBoolean() && !isMember(me, id(g))
				&& !"secret".equalsIgnoreCase(g.path("security").asText()), d);
	}

	private List<ObjectNode> groupsOf(String me, boolean chat) {
		return groups.values().stream().filter(g -> !g.path("deleted").asBoolean() && isMember(me, id(g))
				&& g.path("isChatGroup").asBoolean() == chat).collect(Collectors.toList());
	}

	private List<ObjectNode> pending(String group) {
		return joinRequests.getOrDefault(group, Map.of()).values().stream()
				.filter(j -> j.path("status").asText().equals("pending")).collect(Collectors.toList());
	}

	private ObjectNode groupOf(String id) {
		ObjectNode g = groups.get(id);
		if (g == null || g.path("deleted").asBoolean()) throw new Fail(1707, 404, "Group not found");
		return g;
	}

	private ObjectNode adminGroup(String id, String me) {
		ObjectNode g = groupOf(id);
		if (!groupAdmins.getOrDefault(id, Set.of()).contains(me) && !admins.contains(me)) {
			throw new Fail(1208, 403, "Only the group's admins may do this");
		}
		return g;
	}

	private boolean isMember(String user, String group) {
		return members.getOrDefault(group, Set.of()).contains(user);
	}

	private boolean inActivityFeed(String user, String group) {
		return isMember(user, group) && groups.get(group).path("preferences").path("listInActivityFeed").asBoolean();
	}

	private boolean isMuted(String user, String target) {
		return muted.getOrDefault(user, Set.of()).contains(target);
	}

	private static String groupIdOf(ObjectNode d) {
		String g = text(d, "_group");
		return g.isEmpty() ? text(d, "_target") : g;
	}

	// ---- chats

	private ObjectNode createChat(ObjectNode d, String me, List<Push> out) {
		String group = text(d, "_group");
		List<String> targets = new ArrayList<>();
		d.path("_targetUsers").forEach(t -> targets.add(t.asText()));
		if (group.isEmpty() && targets.isEmpty() && !text(d, "_target").isEmpty()) targets.add(text(d, "_target"));
		if (!group.isEmpty() && !isMember(me, groupOf(group).path("_id").asText())) {
			throw new Fail(1208, 403, "Not a member of the group");
		}
		for (String t : targets) {
			if (!users.containsKey(t)) throw new Fail(404, 404, "Unknown user " + t);
			if (blocked.getOrDefault(t, Set.of()).contains(me) || blocked.getOrDefault(me, Set.of()).contains(t)) {
				throw new Fail(15022, 403, "This user can't receive your messages");
			}
		}
		String id = text(d, "_id").isEmpty() ? newId() : text(d, "_id");
		if (!chats.containsKey(id)) {
			ObjectNode m = d.deepCopy();
			strip(m);
			long t = now();
			m.put("_id", id).put("_user", me).put("user", users.get(me).path("name").asText()).put("_channel", spotId)
					.put("_group", group).put("createdMs", t).put("createdAt", iso(t)).put("modifiedAt", iso(t))
					.put("deleted", false);
			ArrayNode tu = m.putArray("_targetUsers");
			targets.forEach(tu::add);
			m.putArray("seenBy");
			chats.put(id, m);
			for (String u : audience(me, group, targets.isEmpty() ? "" : targets.get(0))) {
				out.add(new Push(u, "/chat/create", chat(m, u)));
			}
		}
		return chat(chats.get(id), me);
	}

	/** The message as one user sees it: the sender as a user, the group and the parent expanded. */
	private ObjectNode chat(ObjectNode m, String viewer) {
		ObjectNode r = m.deepCopy();
		r.remove(List.of("createdMs", "seenBy"));
		r.set("_user", user(m.path("_user").asText()));
		String g = m.path("_group").asText("");
		if (!g.isEmpty() && groups.containsKey(g)) r.set("_group", group(groups.get(g), viewer));
		else r.remove("_group");
		ObjectNode parent = chats.get(m.path("_parent").asText(""));
		if (parent != null) {
			ObjectNode pv = parent.deepCopy();
			// The quoted message's sender is a user, as a message's own; its own parent isn't quoted.
			pv.remove(List.of("createdMs", "seenBy", "_group", "_parent"));
			pv.set("_user", user(parent.path("_user").asText()));
			r.set("_parent", pv);
		} else {
			r.remove("_parent");
		}
		boolean seen = m.path("seenBy").size() > 0;
		r.put("readStatus", seen ? "SEEN" : "DELIVERED");
		return r;
	}

	private ArrayNode conversation(String me, ObjectNode d) {
		String group = d.path("isGroup").asBoolean() ? groupIdOf(d) : "";
		String other = group.isEmpty() ? text(d, "_target") : "";
		if (!group.isEmpty() && !isMember(me, group)) throw new Fail(1208, 403, "Not a member of the group");
		List<ObjectNode> list = messages(me, m -> group.isEmpty() ? isDirectBetween(m, me, other) : group.equals(m.path("_group").asText()));
		JsonNode o = d.path("options");
		String start = o.path("startId").asText("");
		int before = o.path("before").asInt(0), after = o.path("after").asInt(0);
		// The app sends pageSize 0 (an unset int) when it asks for the latest page.
		int size = o.path("pageSize").asInt(0) > 0 ? o.path("pageSize").asInt() : 20;
		int at = -1;
		for (int i = 0; i < list.size(); i++) if (id(list.get(i)).equals(start)) at = i;
		List<ObjectNode> slice;
		// A page before or after a message the server does not hold (one the app has not synced) is empty.
		if (at < 0 && !start.isEmpty()) slice = List.of();
		else if (at >= 0 && after > 0) slice = list.subList(at + 1, Math.min(list.size(), at + 1 + after));
		else if (at >= 0) slice = list.subList(Math.max(0, at - (before > 0 ? before : size)), at);
		else slice = list.subList(Math.max(0, list.size() - (before > 0 ? before : size)), list.size());
		ArrayNode a = arr();
		slice.forEach(m -> a.add(chat(m, me)));
		return a;
	}

	private ObjectNode searchChat(String me, ObjectNode d) {
		String group = d.path("isGroup").asBoolean() ? groupIdOf(d) : "";
		String other = group.isEmpty() ? text(d, "_target") : "";
		List<ObjectNode> list = messages(me, m -> group.isEmpty() ? isDirectBetween(m, me, other) : group.equals(m.path("_group").asText()));
		JsonNode o = d.path("options");
		String q = o.path("searchText").asText("").toLowerCase(Locale.ROOT);
		ObjectNode r = obj();
		ArrayNode ids = r.putArray("matchIds");
		int at = -1;
		for (int i = 0; i < list.size(); i++) {
			if (!q.isEmpty() && list.get(i).path("text").asText().toLowerCase(Locale.ROOT).contains(q)
					&& !list.get(i).path("deleted").asBoolean()) {
				ids.add(id(list.get(i)));
				if (at < 0 || id(list.get(i)).equals(o.path("matchId").asText()) || o.path("matchId").asText("").isEmpty()) at = i;
			}
		}
		ArrayNode prev = r.putArray("previous"), next = r.putArray("next");
		if (at >= 0) {
			r.set("match", chat(list.get(at), me).put("highlight", true));
			list.subList(Math.max(0, at - o.path("before").asInt(10)), at).forEach(m -> prev.add(chat(m, me)));
			list.subList(at + 1, Math.min(list.size(), at + 1 + o.path("after").asInt(10))).forEach(m -> next.add(chat(m, me)));
		}
		return r;
	}

	/** Messages the user can see in time order, less those cleared from the user's view. */
	private List<ObjectNode> messages(String me, Predicate<ObjectNode> match) {
		return chats.values().stream().filter(match).filter(m -> {
					String key = m.path("_group").asText("").isEmpty()
							? (m.path("_user").asText().equals(me) ? m.path("_targetUsers").path(0).asText() : m.path("_user").asText())
							: m.path("_group").asText();
					return m.path("createdMs").asLong() > cleared.getOrDefault(me + "|" + key, 0L);
				}).sorted(Comparator.comparingLong(m -> m.path("createdMs").asLong()))
				.collect(Collectors.toList());
	}

	private ObjectNode lastMessage(String me, Predicate<ObjectNode> match) {
		List<ObjectNode> list = messages(me, match);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	private int unreadChats(String me, Predicate<ObjectNode> match) {
		return (int) messages(me, match).stream().filter(m -> !m.path("deleted").asBoolean()
				&& !m.path("seenBy").findValuesAsText("_id").contains(me)).count();
	}

	private void seeAll(String me, Predicate<ObjectNode> match, long t) {
		for (ObjectNode m : chats.values()) {
			if (match.test(m) && !m.path("_user").asText().equals(me)
					&& !m.path("seenBy").findValuesAsText("_id").contains(me)) {
				m.withArray("seenBy").add(obj().put("_id", me).put("at", iso(t)));
			}
		}
	}

	private static boolean isDirectBetween(ObjectNode m, String a, String b) {
		if (!m.path("_group").asText("").isEmpty()) return false;
		String from = m.path("_user").asText(), to = m.path("_targetUsers").path(0).asText();
		return from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a);
	}

	private List<String> directPartners(String me) {
		Set<String> out = new LinkedHashSet<>();
		chats.values().stream().sorted(Comparator.comparingLong((ObjectNode m) -> m.path("createdMs").asLong()).reversed())
				.filter(m -> m.path("_group").asText("").isEmpty()).forEach(m -> {
					String from = m.path("_user").asText(), to = m.path("_targetUsers").path(0).asText();
					if (from.equals(me) && users.containsKey(to)) out.add(to);
					else if (to.equals(me)) out.add(from);
				});
		return new ArrayList<>(out);
	}

	private ObjectNode chatOf(String id) {
		ObjectNode m = chats.get(id);
		if (m == null) throw new Fail(404, 404, "Message not found");
		return m;
	}

	/** Who hears of a message or a typing state: the group's other members, or the other user. */
	private List<String> audience(String me, String group, String target) {
		List<String> out = new ArrayList<>();
		if (!group.isEmpty()) members.getOrDefault(group, Set.of()).stream().filter(u -> !u.equals(me)).forEach(out::add);
		else if (users.containsKey(target) && !target.equals(me)) out.add(target);
		return out;
	}

	// ---- notification settings, bots, micro-app bundles

	/** The notification switches the app shows: group, sub-group key and label, then "key:label" each. */
	private static final String[][] NOTIFICATION_SETTINGS = {
			{"Feed", "posts", "Posts and comments", "post:New posts", "comment:Comments on my posts", "reaction:Reactions to my posts"},
			{"Chats", "messages", "Messages", "chat:New messages"}};

	/** The user's notification settings as groups of sub-groups of switches; a switch is on until turned off. */
	private ObjectNode notificationSettings(String me) {
		ObjectNode saved = settings.getOrDefault(me, obj()), r = obj();
		ArrayNode groups = r.putArray("notificationSettings");
		for (int i = 0; i < NOTIFICATION_SETTINGS.length; i++) {
			String[] g = NOTIFICATION_SETTINGS[i];
			ObjectNode sub = obj().put("group", g[1]).put("groupLabel", g[2]);
			ArrayNode keys = sub.putArray("keys");
			for (int k = 3; k < g.length; k++) {
				String[] kv = g[k].split(":", 2);
				keys.add(obj().put("keyName", kv[0]).put("name", kv[1]).put("order", k).put("value", saved.path(kv[0]).asBoolean(true)));
			}
			groups.addObject().put("name", g[0]).put("order", i + 1).putArray("groups").add(sub);
		}
		return r;
	}

	/**
	 * The bot's answer, a card made from what it was sent: the first request (step start) gets the
	 * bot's description, a chosen action gets the choice and the values sent with it; each offers the
	 * bot's choices again.
	 */
	private ObjectNode botReply(ObjectNode d) {
		ObjectNode info = bots.stream().filter(b -> id(b).equals(text(d, "channelBotId"))).findFirst()
				.orElseThrow(() -> new Fail(404, 404, "Unknown bot"));
		ObjectNode bot = (ObjectNode) info.get("_bot");
		StringBuilder text = new StringBuilder();
		for (JsonNode a : d.path("actionData")) {
			if (a.path("key").asText().equals("choice")) text.append("You chose ").append(a.path("value").asText()).append('.');
		}
		d.path("customData").fields().forEachRemaining(e -> text.append(' ').append(e.getKey()).append(": ").append(e.getValue().asText()));
		if (text.length() == 0) text.append(bot.path("description").asText());
		long t = now();
		ObjectNode post = obj().put("_id", newId()).put("_channel", spotId).put("type", "NORMAL").put("template", "GENERIC")
				.put("text", text.toString().trim()).put("createdAt", iso(t)).put("modifiedAt", iso(t));
		ObjectNode card = post.putObject("genericFeedData").put("name", bot.path("name").asText()).put("icon", "");
		ObjectNode data = card.putArray("data").addObject();
		data.putArray("content").addObject().put("type", "TEXT").put("textContent", text.toString().trim()).put("order", 1);
		ObjectNode actions = data.putObject("actions").put("orientation", "VERTICAL").put("order", 1);
		int order = 0;
		for (JsonNode c : bot.path("choices")) {
			ObjectNode a = actions.withArray("data").addObject().put("controlType", "BUTTON").put("label", c.asText())
					.put("normalState", c.asText()).put("order", ++order);
			a.putArray("actionData").addObject().put("key", "choice").put("value", c.asText());
		}
		return post;
	}

	/**
	 * A bundle's entry in the build manifest. The app finds it by the app's url from its last "app"
	 * on (as WebAppUtils.getUniqueIdentifier reads it), unpacks it into a folder of the bundle's
	 * name and starts at that folder's index.html.
	 */
	private ObjectNode bundleEntry(ObjectNode app, byte[] zip) {
		String name = app.path("name").asText().replaceAll("[^A-Za-z0-9]+", "-").toLowerCase(Locale.ROOT);
		String path = java.net.URI.create(app.path("url").asText()).getPath();
		String appUrl = path == null || path.isEmpty() ? app.path("url").asText()
				: path.lastIndexOf("app") < 0 ? path : path.substring(path.lastIndexOf("app"));
		ObjectNode e = obj().put("name", name).put("appUrl", appUrl).put("startHtmlPath", "/" + name + "/index.html")
				.put("currentHash", sha256(zip)).put("forceUpdate", false);
		e.putArray("dependentFolders");
		e.putArray("relatedApps");
		return e;
	}

	/** The build manifest of the channel's micro-app bundles, each downloaded from bundlePath + its app id. */
	synchronized ObjectNode buildManifest(String bundlePath) {
		ObjectNode m = obj().put("bridgeVersion", 1).put("deployedAt", iso(deployedAt));
		ArrayNode list = m.putArray("apps");
		StringBuilder hashes = new StringBuilder();
		bundleEntries.forEach((appId, e) -> {
			list.add(e.deepCopy().put("path", bundlePath + appId + ".zip"));
			hashes.append(e.path("currentHash").asText());
		});
		m.putArray("dependentFolders");
		return m.put("version", sha256(hashes.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)).substring(0, 12));
	}

	/** The zip of an app's bundle, or null. */
	synchronized byte[] bundle(String appId) {
		return bundles.get(appId);
	}

	private static String sha256(byte[] bytes) {
		try {
			return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(bytes));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- users, alerts, files

	/** The user as the app's SpotUser reads it. */
	private ObjectNode user(String id) {
		ObjectNode u = users.get(id);
		if (u == null) throw new Fail(404, 404, "Unknown user " + id);
		ObjectNode r = u.deepCopy();
		r.put("spotId", spotId).put("isCurrentMember", joined.contains(id)).put("isOrgAdmin", admins.contains(id));
		return r;
	}

	private List<ObjectNode> searchUsers(String text, Predicate<String> match) {
		String q = text == null ? "" : text.toLowerCase(Locale.ROOT);
		return users.keySet().stream().filter(match).filter(u -> users.get(u).path("name").asText().toLowerCase(Locale.ROOT).contains(q)
				|| u.toLowerCase(Locale.ROOT).contains(q)).map(this::user).collect(Collectors.toList());
	}

	private ObjectNode spotFor(String me) {
		ObjectNode s = spot.deepCopy();
		boolean admin = admins.contains(me);
		s.remove("blocked");
		// The app opens a channel's home only for a member whose status in it is JOINED (or VERIFIED).
		s.put("userStatus", joined.contains(me) ? "JOINED" : "PENDING_REGISTRATION");
		s.put("member", joined.contains(me)).put("registered", true).put("approved", true).put("verified", true)
				.put("users", users.size()).put("groups", (int) groups.values().stream().filter(g -> !g.path("deleted").asBoolean()).count())
				.put("userEmail", users.get(me).path("email").asText())
				.put("unreadAlertsCount", (int) alerts.stream().filter(a -> a.path("_for").asText().equals(me) && !a.path("seen").asBoolean()).count());
		s.set("_user", user(me));
		s.putObject("permissions").put("canPostContent", true).put("isAdmin", admin).put("canUpdate", admin)
				.put("canDelete", admin).put("canMakeAdmin", admin).put("canAddMember", admin).put("canRemoveMember", admin)
				.put("canViewMembers", true).put("manipGroupFromApp", admin).put("CONTENT.POSTS.PIN", admin);
		s.putArray("c_apps").addAll(apps);
		// The app shows the apps tab when the channel lists its apps' ids under "apps".
		ArrayNode appIds = s.putArray("apps");
		apps.forEach(a -> appIds.add(id(a)));
		// The channel's switches, named as the group preferences name theirs.
		s.putObject("preferences").put("ugc_enabled", true).put("like_enabled", true).put("comment_enabled", true)
				.put("chat_enabled", true).put("groups_enabled", true).put("translate_enabled", translate);
		if (!appearance.isEmpty()) s.with("preferences").put("appearance_type", appearance);
		s.put("number_of_bots", bots.size());
		return s;
	}

	private void requireAdmin(String me) {
		if (!admins.contains(me)) throw new Fail(1208, 403, "Only the channel's admins may do this");
	}

	/** Tells the post's or comment's author what another user did, and pushes the alert. */
	private void alert(String to, String from, String action, ObjectNode p, String commentId, List<Push> out) {
		if (to.equals(from) || !users.containsKey(to)) return;
		long t = now();
		boolean comment = action.equals("COMMENT");
		String name = users.get(from).path("name").asText();
		// notificationType 1 (a comment) and 0 (a reaction) both open the post; the app shows
		// "action object".
		ObjectNode a = obj().put("_id", newId()).put("_for", to).put("_user", from).put("user", name)
				.put("_post", id(p)).put("_comment", commentId).put("_group", p.path("_targetGroups").path(0).asText(""))
				.put("action", name + (comment ? " commented on" : " reacted to")).put("object", "your post")
				.put("read", false).put("title", name).put("subtitle", p.path("text").asText())
				.put("notificationType", comment ? 1 : 0).put("_channel", spotId)
				.put("createdMs", t).put("modifiedAt", iso(t));
		alerts.add(a);
		out.add(new Push(to, "/user/alerts/add", alertView(a)));
	}

	private static ObjectNode alertView(ObjectNode a) {
		ObjectNode r = a.deepCopy();
		r.remove(List.of("_for", "createdMs", "seen"));
		return r;
	}

	private int markAlerts(String me, Predicate<ObjectNode> match, String flag) {
		int n = 0;
		for (ObjectNode a : alerts) {
			if (a.path("_for").asText().equals(me) && match.test(a) && !a.path(flag).asBoolean()) {
				a.put(flag, true);
				if (flag.equals("read")) a.put("seen", true);
				n++;
			}
		}
		return n;
	}

	private ObjectNode signedUrl(String path, String key) {
		String k = newId() + "-" + (key.isEmpty() ? "file" : key.replaceAll("[^A-Za-z0-9._-]", "_"));
		ObjectNode r = obj().put("key", k).put("displayName", key);
		String put = TalkServer.signedPutUrl(baseUrl, k);
		switch (path) {
			case "/v2/signedurl":
				return r.put("signedUrl", put).put("putSignedUrl", put).put("getSignedUrl", fileUrl(k));
			case "/v3/signedurl": {
				String thumb = k + "-thumb.jpg";
				return r.put("videoFileName", k).put("thumbnailFileName", thumb).put("thumbnailKey", thumb)
						.put("signedUrl", put).put("putVideoSignedUrl", put).put("getVideoSignedUrl", fileUrl(k))
						.put("videoSignedUrl", fileUrl(k)).put("putThumbnailSignedUrl", TalkServer.signedPutUrl(baseUrl, thumb))
						.put("getThumbnailSignedUrl", fileUrl(thumb)).put("thumbnailSignedUrl", fileUrl(thumb));
			}
			default:
				return r.put("signedUrl", put).put("url", fileUrl(k)).put("fileFileName", k);
		}
	}

	private String fileUrl(String key) {
		return baseUrl + "/files/" + key;
	}

	private ObjectNode viewer(String userId, String type, String at) {
		ObjectNode v = obj().put("_id", userId).put("type", type).put("createdAt", at);
		v.set("_user", user(userId));
		return v;
	}

	/** Users other than me who are signed in (hold an app token). */
	private Set<String> signedInOthers(String me) {
		Set<String> s = new LinkedHashSet<>(appTokens.values());
		s.remove(me);
		return s;
	}

	// ---- helpers

	/** Drops the envelope's own keys that came in with a request's data. */
	private static void strip(ObjectNode n) {
		n.remove(List.of("token", "user_agent", "_app", "secret", "parentIdToExecuteFirst", "channelId", "userId",
				"isEdit", "isUploadPaused", "cm_signature", "cmSignature", "socket_to_rest_allowed", "REST_TYPE", "i", "p",
				"retry", "time", "d"));
	}

	private static List<ObjectNode> paged(List<ObjectNode> list, JsonNode options) {
		int size = options.path("pageSize").asInt(0);
		if (size <= 0) return list;
		int from = Math.max(0, options.path("pageNumber").asInt(0)) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static boolean contains(JsonNode array, String value) {
		for (JsonNode n : array) if (n.asText().equals(value)) return true;
		return false;
	}

	static String text(JsonNode d, String key) {
		JsonNode n = d.path(key);
		if (n.isArray()) n = n.path(0);
		return n.isValueNode() ? n.asText() : "";
	}

	private static String id(JsonNode n) {
		return n.path("_id").asText();
	}

	static ObjectNode obj() {
		return JSON.createObjectNode();
	}

	private static ArrayNode arr() {
		return JSON.createArrayNode();
	}

	private static long counter;

	/** A 24-hex id in the form the app's own ObjectIds take. */
	static synchronized String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++counter);
	}

	/** Wall-clock milliseconds, kept strictly increasing so creation order is never tied. */
	private long now() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	static String iso(long ms) {
		return ISO.format(Instant.ofEpochMilli(ms));
	}
}
