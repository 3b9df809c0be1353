/*
 * Signs Talk in through a ShellSession against the shared FreshTalk server, then uses the app's
 * FeedApiService to create a post and read the channel feed back. The service reports its results
 * as events on the Otto bus from BusProvider. FeedEvents subscribes to both event types and adds
 * each to the test's blocking queue, and ShellSession.await takes from that queue with a class
 * filter. The spot id that sign-in leaves in SpotHomeUtilsMemoryCache serves as the channel for
 * both the post and the feed request. The subscriber is registered only around the feed calls and
 * is removed in finally.
 */
package com.garrivik.talkserver;

import static com.evmemex.oneapp.shell.ShellSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evmemex.oneapp.shell.ShellSession;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.ActivityNonPinnedPostListViewModelEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.CreatePostEvent;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Talk signed in as the shell starts it, against the Talk server of this machine: the sign-in page
 * reports a tenant whose talk.vanityUrl names the server, TalkAppHandler takes primaryAuthDone and
 * has TalkAuthManager sign in, and the shell hears secondaryAuthDone. Then the app's own feed
 * service posts and reads the post back in the channel's feed.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkSignInAndFeedTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob");

    /**
     * Filled by the bus subscriber and read by await, so events of both kinds sit in arrival order
     * until a filter picks one.
     */
    private final BlockingQueue<Object> talkEvents = new LinkedBlockingQueue<>();

    /** What the feed service posts on the module's bus. */
    public class FeedEvents {
        /**
         * Otto dispatches by parameter type, so the two overloads receive different events.
         */
        @Subscribe
        public void on(CreatePostEvent e) {
            talkEvents.add(e);
        }

        @Subscribe
        public void on(ActivityNonPinnedPostListViewModelEvent e) {
            talkEvents.add(e);
        }
    }

    @Test
    public void signsInThroughTheShellThenPostsAndReadsThePostInTheFeed() throws Exception {
        // The result must name the product and report success before anything else runs.
        JSONObject result = new ShellSession().signInWithTalk(talk.server.url());
        assertEquals("talk", result.getString("product"));
        assertTrue(result.toString(), result.getBoolean("success"));
        // Sign-in must have chosen a current spot; its id becomes the post's and the feed's
        // channel.
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        assertNotNull(spotId);

        FeedEvents events = new FeedEvents();
        // Registering before createPost means the creation event cannot be posted before anyone is
        // listening.
        BusProvider.getInstance().register(events);
        try {
            PostCreateRequest post = new PostCreateRequest();
            post.set_channel(spotId);
            post.set_user("alice");
            post.setUser("Alice Adams");
            post.setText("Hello from the app");
            FeedApiService.getInstance().createPost(post);
            CreatePostEvent created = await(talkEvents, CreatePostEvent.class::isInstance);
            // The created post must carry the same id as the request object that was sent.
            assertEquals(post.get_id(), created.getPost().getId());

            FeedRequest request = new FeedRequest();
            request.set_channel(spotId);
            FeedOptionRequest options = new FeedOptionRequest();
            // Page 0 with room for 20 posts covers the single post this test creates.
            options.setPageNumber(0);
            options.setPageSize(20);
            request.setOptions(options);
            FeedApiService.getInstance().getFeedList(request);
            ActivityNonPinnedPostListViewModelEvent feed =
                    await(talkEvents, ActivityNonPinnedPostListViewModelEvent.class::isInstance);
            // The new post is the only one, so it comes first.
            Post read = feed.getPostList().get(0);
            assertEquals("Hello from the app", read.getText());
            assertEquals("alice", read.getUser().getId());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the process-wide bus for later tests.
            BusProvider.getInstance().unregister(events);
        }
    }
}
