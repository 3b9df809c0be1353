/*
 * Feeds Gson JsonObjects to the feed parser singletons through parseSuccess and parseError.
 * Results are caught in one of two ways. Some tests pass a recording proxy of IFeedService: it
 * logs every call's name and arguments in calls, and only() checks that exactly one call of a
 * given name was made. The group-feed and joined-group tests pass the real services and catch the
 * events they post on the shared Otto bus. Each of those listeners is registered only for the
 * parse and removed in a finally block, and any spot put in the memory cache is cleared there too.
 */
package com.garrivik.milestone.core.feed.parser

import android.os.Parcel
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.feed.group.parser.FeedGroupDataParser
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FetchGroupFeedEvent
import com.garrivik.milestone.events.JoinedFeedGroupFailureEvent
import com.garrivik.milestone.events.JoinedFeedGroupSearchFailureEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.request.FeedRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.time.Instant
import java.util.Date

/**
 * How the feed parsers turn the Talk server's replies into posts for the feed service: a page of
 * posts with their authors, comments, dates and rich text; the pinned page, one level deeper; a
 * later page of a group's feed, which the service sorts by the spot's order; a page they cannot
 * read; the server's errors, for the feeds and the joined groups; and the date a feed was last
 * modified.
 */
@RunWith(RobolectricTestRunner::class)
class FeedParsingTest {
    /**
     * Each call made on the proxied service, in order, as its method name and its arguments; the
     * list is empty when a call has no arguments.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Answers hashCode, equals and toString itself, so the proxy can be printed or compared
     * without these showing up as service calls. Every other method is recorded and returns null.
     */
    private val service = Proxy.newProxyInstance(
        IFeedService::class.java.classLoader, arrayOf(IFeedService::class.java)
    ) { _, method, args ->
        when (method.name) {
            "hashCode" -> 0
            "equals" -> false
            "toString" -> "feed service"
            else -> { calls += method.name to (args?.toList() ?: emptyList()); null }
        }
    } as IFeedService

    /**
     * One post with an author, one comment, an ISO date with milliseconds, Quill-style richText
     * ops, a like count and a hashtag. Three tests share it.
     */
    private val page = """
        {"result": [{
          "_id": "p1", "_channel": "s1", "type": "TEXT", "text": "Hello",
          "_user": {"_id": "u1", "name": "Alice Adams"},
          "createdAt": "2026-12-16T07:20:57.928Z",
          "richText": {"ops": [{"insert": "Hello"}]},
          "likes": 3, "hashTags": ["news"],
          "_comments": [{"_id": "c1", "_post": "p1", "text": "Hi", "_user": {"_id": "u2", "name": "Bob Brown"}}]
        }]}
    """

    @Test
    fun aPageOfPostsReachesTheServiceWithAuthorsCommentsDatesAndRawRichText() {
        // The "d" object of the request carries the target and the user, which the parser copies
        // into the FeedRequest it hands back.
        val request = json("""{"d": {"_target": "s1", "_user": "u1"}}""")

        FeedListApiParser.getInstance().parseSuccess(request, json(page), service)

        // receivedFeedList gets two arguments: the parsed posts and the FeedRequest built from the
        // request.
        val (posts, feedRequest) = only("receivedFeedList")
        val post = (posts as List<*>).single() as Post
        assertEquals("p1", post.id)
        assertEquals("s1", post.spotId)
        assertEquals("Alice Adams", post.user?.username)
        // The date is read with its milliseconds, as a UTC instant.
        assertEquals(Date.from(Instant.parse("2026-12-16T07:20:57.928Z")), post.createdAt)
        // Rich text is kept as raw JSON, re-serialised without spaces, and not rendered at this
        // stage.
        assertEquals("""{"ops":[{"insert":"Hello"}]}""", post.richText?.data)
        assertEquals(3, post.likesCount)
        assertEquals(listOf("news"), post.hashTags)
        val comment = post.comments.single()
        assertEquals("Hi", comment.text)
        assertEquals("u2", comment.spotUser?.id)
        assertEquals("s1", (feedRequest as FeedRequest).get_target())
        assertEquals("u1", feedRequest.get_user())
    }

    @Test
    fun aPostOpenedOnItsOwnScreenKeepsTheLinesOfItsRichText() {
        FeedListApiParser.getInstance().parseSuccess(json("""{"d": {"_target": "s1"}}"""), json(page), service)
        val post = ((only("receivedFeedList")[0] as List<*>).single() as Post)
        // The editor ends every line with a newline.
        post.processedText = ConvertTextToSpan().getSpanFromQuill("""{"ops":[{"insert":"Hello\n"}]}""", null, null)

        // The feed hands the post to the detail screen in a Bundle, that is, in a Parcel.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(post, 0)
        // Rewinds the parcel to its start so the post can be read back from the beginning.
        parcel.setDataPosition(0)
        val opened = parcel.readParcelable<Post>(Post::class.java.classLoader)!!
        // Hands the parcel back to the pool once the post has been read.
        parcel.recycle()

        val lines = opened.processedText!!.blockList.flatMap { it.lineList }
        // The closing newline must not add a line: exactly one line survives the parcel, and it
        // reads "Hello" once trimmed.
        assertEquals(listOf("Hello"), lines.map { it.getTextForTranslation().trim() })
    }

    @Test
    fun thePinnedPageReadsThePostsUnderResultPosts() {
        // Moves the page's post array under result.posts, the shape the pinned-page parser reads.
        val pinned = json(page).getAsJsonArray("result").let { posts -> JsonObject().apply { add("result", JsonObject().apply { add("posts", posts) }) } }

        ActivityStickyFeedListApiParser.getInstance().parseSuccess(json("""{"d": {"_target": "s1"}}"""), pinned, service)

        val (posts, _) = only("receivedStickyFeedList")
        assertEquals("p1", ((posts as List<*>).single() as Post).id)
    }

    @Test
    fun aLaterPageOfAGroupsFeedIsSortedNewestFirstWithAPostThatHasNoModifiedDateOnTop() {
        val sent = mutableListOf<FetchGroupFeedEvent>()
        val listener = object {
            @Subscribe fun onFetchGroupFeed(event: FetchGroupFeedEvent) { sent += event }
        }
        // Otto delivers to the @Subscribe methods of a registered object, so this anonymous object
        // collects each FetchGroupFeedEvent.
        BusProvider.getInstance().register(listener)
        try {
            // Uses the real FeedApiService, so the result arrives as a bus event rather than as a
            // proxy call. pageNumber 1 makes this the later page named in the test.
            GroupFeedListApiParser.getInstance().parseSuccess(json("""{"d": {"_target": "s1", "options": {"pageNumber": 1}}}"""), json("""
                {"result": [
                  {"_id": "p1", "_channel": "s1", "type": "TEXT", "text": "Newer", "modifiedAt": "2026-12-16T09:00:00.000Z"},
                  {"_id": "p2", "_channel": "s1", "type": "TEXT", "text": "Undated"},
                  {"_id": "p3", "_channel": "s1", "type": "TEXT", "text": "Older", "modifiedAt": "2026-12-16T08:00:00.000Z"}
                ]}
            """), FeedApiService.getInstance())
        } finally {
            // Unregisters even when the parse throws, so the listener does not stay on the shared
            // bus for other tests.
            BusProvider.getInstance().unregister(listener)
        }

        // With no sort order set, posts go newest modifiedAt first: 09:00 before 08:00. The post
        // with no date goes on top.
        assertEquals(listOf("Undated", "Newer", "Older"), sent.single().feedList.map { it.text })
    }

    @Test
    fun aSpotSortedByCreationDateKeepsAPostThatHasNoCreationDateOnTop() {
        val sent = mutableListOf<FetchGroupFeedEvent>()
        val listener = object {
            @Subscribe fun onFetchGroupFeed(event: FetchGroupFeedEvent) { sent += event }
        }
        // With RECENT, posts are ordered by creation date: by modifiedAt, Older (10:00) would come
        // before Newer (09:00), but by createdAt Newer (09:00) comes before Older (08:00).
        SpotHomeUtilsMemoryCache.getInstance().saveCurrentSpotInfo(Spot(id = "s1", preferences = SpotPreferences(postSortingOrder = "RECENT")))
        BusProvider.getInstance().register(listener)
        try {
            GroupFeedListApiParser.getInstance().parseSuccess(json("""{"d": {"_target": "s1", "options": {"pageNumber": 1}}}"""), json("""
                {"result": [
                  {"_id": "p1", "_channel": "s1", "type": "TEXT", "text": "Older", "createdAt": "2026-12-16T08:00:00.000Z", "modifiedAt": "2026-12-16T10:00:00.000Z"},
                  {"_id": "p2", "_channel": "s1", "type": "TEXT", "text": "Undated", "modifiedAt": "2026-12-16T10:00:00.000Z"},
                  {"_id": "p3", "_channel": "s1", "type": "TEXT", "text": "Newer", "createdAt": "2026-12-16T09:00:00.000Z", "modifiedAt": "2026-12-16T09:00:00.000Z"}
                ]}
            """), FeedApiService.getInstance())
        } finally {
            BusProvider.getInstance().unregister(listener)
            // Clears the cached RECENT spot so its order does not leak into later tests.
            SpotHomeUtilsMemoryCache.clearInstance()
        }

        assertEquals(listOf("Undated", "Newer", "Older"), sent.single().feedList.map { it.text })
    }

    @Test
    fun aPageTheParsersCannotReadEndsTheLoadWithoutPosts() {
        // "result" is not a list of posts; an unreadable date is no post either.
        val request = json("""{"d": {"_target": "s1"}}""")
        // Here "result" is an object rather than an array.
        FeedListApiParser.getInstance().parseSuccess(request, json("""{"result": {"posts": []}}"""), service)
        // "yesterday" cannot be parsed as a date, so this page has no post either.
        FeedListApiParser.getInstance().parseSuccess(request, json("""{"result": [{"_id": "p2", "createdAt": "yesterday"}]}"""), service)
        ActivityStickyFeedListApiParser.getInstance().parseSuccess(request, json("""{"result": []}"""), service)

        // Each unreadable page still makes exactly one callback, so every load ends.
        assertEquals(listOf("receivedFeedList", "receivedFeedList", "receivedStickyFeedList"), calls.map { it.first })
        calls.forEach {
            // The posts argument is null, while the request is still handed back with its target.
            assertNull(it.second[0])
            assertEquals("s1", (it.second[1] as FeedRequest).get_target())
        }
    }

    @Test
    fun anErrorReplyEndsTheLoadAndGivesTheServersErrorOrTheDefaultOne() {
        // Code and msg come from the reply's error object.
        val error = FeedListApiParser.getInstance()
            .parseError(json("""{"error": {"code": 1208, "msg": "Channel not found"}}"""), service) as SCError
        // A reply with no error object gives SCError's default code and message.
        val unknown = ActivityStickyFeedListApiParser.getInstance().parseError(json("{}"), service) as SCError

        assertEquals(1208, error.code)
        assertEquals("Channel not found", error.message)
        assertEquals(SCError.getDefaultError().code, unknown.code)
        assertEquals(SCError.getDefaultError().message, unknown.message)
        assertEquals(listOf("receivedFeedList", "receivedStickyFeedList"), calls.map { it.first })
        // On an error reply, both callbacks get null posts and a null request.
        calls.forEach { assertNull(it.second[0]); assertNull(it.second[1]) }
    }

    @Test
    fun anErrorReplyToTheJoinedGroupsEndsTheirPageLoadAndTheirSearch() {
        val sent = mutableListOf<Any>()
        val listener = object {
            @Subscribe fun onFailure(event: JoinedFeedGroupFailureEvent) { sent += event }
            @Subscribe fun onSearchFailure(event: JoinedFeedGroupSearchFailureEvent) { sent += event }
        }
        BusProvider.getInstance().register(listener)
        try {
            // One error reply posts two events, in this order: first the failure of the page load,
            // then the failure of the search.
            FeedGroupDataParser.getInstance()
                .parseError(json("""{"error": {"code": 1208, "msg": "Channel not found"}}"""), FeedGroupService.getInstance())
        } finally {
            BusProvider.getInstance().unregister(listener)
        }

        assertEquals(listOf(JoinedFeedGroupFailureEvent("Channel not found", 1208),
            JoinedFeedGroupSearchFailureEvent("Channel not found", 1208)), sent)
    }

    @Test
    fun aModifiedDateIsReportedForTheFeedWhoseRequestItAnswers() {
        // setIds returns the parser itself, and getInstance returns one shared parser, so a second
        // feed's ids overwrite the first's.
        val parser = FeedModifiedDateParser.getInstance().setIds("s1", "g1")
        // Another feed asks for its date before the first reply comes.
        parser.setIds("s2", null)

        // The channel and group are read from the reply's "d", not from the ids set last, so s1
        // and g1 are reported despite setIds("s2", null).
        parser.parseSuccess(json("""{"d": {"_channel": "s1", "_group": "g1"}}"""),
            json("""{"result": {"modifiedAt": "2026-12-16T07:20:57.928Z"}}"""), service)

        // The callback's arguments are the date string as sent, then the channel, then the group.
        assertEquals(listOf("2026-12-16T07:20:57.928Z", "s1", "g1"), only("onLastModifiedDateAPIComplete"))
    }

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /**
     * Fails unless the proxy recorded exactly one call and it has this name; returns that call's
     * arguments.
     */
    private fun only(name: String): List<Any?> {
        assertEquals(listOf(name), calls.map { it.first })
        return calls.single().second
    }
}
