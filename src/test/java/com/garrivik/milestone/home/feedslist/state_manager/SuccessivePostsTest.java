/*
 * Checks that two posts made one after the other from the shell's create screen stay listed. Each
 * post waits for the server to hold it, then for its card. Bob's earlier post must also remain.
 */
package com.garrivik.milestone.home.feedslist.state_manager;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertTrue;

import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.TalkUser;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two posts written one after the other from the shell's floating button: the server answers each
 * before its local copy is listed, and both stay in the activity list.
 */
@RunWith(RobolectricTestRunner.class)
public class SuccessivePostsTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown");

    @Test
    public void twoPostsInARowBothStayListed() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.post("Welcome aboard");
        ShellFeed feed = ShellFeed.open(talk.server);
        // Waits for the post seeded before the feed opened, so the first new post is only made
        // once the list has loaded.
        feed.card("Welcome aboard");

        ShellFeed.type(feed.create(), "First of two");
        feed.post();
        // Exactly one server post with this text must exist, showing the post was sent once.
        await("the first post on the server", 20_000, () -> ShellFeed.posts(bob, "First of two").length() == 1);
        feed.card("First of two");
        ShellFeed.type(feed.create(), "Second of two");
        feed.post();
        await("the second post on the server", 20_000, () -> ShellFeed.posts(bob, "Second of two").length() == 1);

        feed.card("Second of two");
        // The first post must survive the second one being added to the list.
        assertTrue("the first post still listed", feed.lists("First of two"));
        assertTrue(feed.lists("Welcome aboard"));
    }
}
