/*
 * Tests of a post opened in FeedDetailFragment against a Talk server started by the FreshTalk
 * rule. Bob creates posts and comments through TalkUser calls to the server, and Alice opens them
 * in the app through SignedInHome. The tests then check the rows of the list, the comment box, and
 * the failure and progress panels. The results of sending from the box are read back both from the
 * server, with the same TalkUser calls, and from the list. The network status set in one test is
 * put back after each test.
 */
package com.garrivik.milestone.fragments;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.NetworkUtils;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A post opened on its own screen: the post, its comments, and the comment box. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailFragmentTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    /**
     * The offline test changes the shared NetworkUtils status to 101, so this sets it back to 100
     * before the next test runs.
     */
    @After
    public void backOnline() {
        NetworkUtils.getInstance().setNetworkConnectionStatus(100);
    }

    @Test
    public void postOpensWithItsCommentsFromTheServer() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Lunch at noon?");
        comment(bob, post, "Count me in");
        comment(bob, post, "Noon works");
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        // Three rows are expected: the post itself and bob's two comments.
        await("the post and its two comments", 20_000, () -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == 3);

        // The rows are collected one at a time with scrolling, because the list may not lay out
        // every row at once.
        List<String> shown = textsOfEveryRow(list);
        assertTrue(shown.toString(), shown.contains("Lunch at noon?"));
        assertTrue(shown.toString(), shown.contains("Bob Brown"));
        assertTrue(shown.toString(), shown.contains("Count me in"));
        assertTrue(shown.toString(), shown.contains("Noon works"));
        // The fetch-failure panel stays hidden when the post loads.
        assertEquals(View.GONE, detail.requireView().findViewById(R.id.fetch_post_failure_button_container).getVisibility());
    }

    @Test
    public void commentWrittenInTheBoxReachesTheServerAndTheList() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Who has the projector?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        // One row, the post, because it has no comments yet.
        await("the post", 20_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        ViewGroup box = detail.requireView().findViewById(R.id.edit_text_comment_layout);
        // The first child of the comment layout is taken as the input field.
        EditText input = (EditText) box.getChildAt(0);
        View send = detail.requireView().findViewById(R.id.add_comment_btn);
        assertTrue("an empty box can't be sent", !send.isEnabled());
        input.setText("Room 4 has it");
        assertTrue(send.isEnabled());
        send.performClick();

        await("the comment on the server", 20_000, () -> commentTexts(bob, post).contains("Room 4 has it"));
        // Two rows now: the post and the new comment.
        await("the comment in the list", 20_000, () -> list.getAdapter().getItemCount() == 2);
        assertTrue(textsOfEveryRow(list).contains("Room 4 has it"));
        assertEquals("the box is emptied once the comment is sent", "", input.getText().toString());
    }

    @Test
    public void replyToACommentReachesTheServerAndShowsUnderIt() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Who brings cake?");
        // The id of this first comment is kept, so the reply can later be looked up on the server
        // by its parent.
        String comment = comment(bob, post, "I can bake one");
        comment(bob, post, "I bring plates");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        await("the post and the comments", 20_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View row = await("the two comments on screen", 10_000, () -> {
            // Scrolling to the last row brings the comments into view; the lambda gives null until
            // both comment texts are readable, then returns the row holding the first comment.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return readable(list, "I can bake one") && readable(list, "I bring plates")
                    ? SignedInHome.rowWith(list, "I can bake one") : null;
        });

        SignedInHome.tap(home.activity, row.findViewById(R.id.cb_reply_comment));
        // This lets the main looper run the work that follows the tap before the box is filled.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        EditText input = (EditText) ((ViewGroup) detail.requireView().findViewById(R.id.edit_text_comment_layout)).getChildAt(0);
        // The text is appended rather than set, so whatever the reply tap put in the box stays,
        // and the check below uses contains.
        input.append(" Chocolate, please");
        detail.requireView().findViewById(R.id.add_comment_btn).performClick();

        JSONArray replies = await("the reply on the server", 20_000, () -> {
            try {
                // Asking for comments of this post whose parent is the first comment returns only
                // its replies.
                JSONArray data = bob.call("/v2/comments", new JSONObject().put("_post", post).put("_parent", comment))
                        .getJSONArray("data");
                // Exactly one reply is expected; any other count keeps the wait going.
                return data.length() == 1 ? data : null;
            } catch (Exception e) {
                // The JSON and call exceptions are checked exceptions, so they are wrapped as
                // AssertionError, which the lambda can throw.
                throw new AssertionError(e);
            }
        });
        assertTrue(replies.toString(), replies.getJSONObject(0).getString("text").contains("Chocolate, please"));
        await("the reply under its comment", 20_000, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View card = SignedInHome.rowWith(list, "I can bake one");
            // The reply must be readable inside the first comment's row, not just anywhere in the
            // list.
            return card != null && readable(card, "Chocolate, please");
        });
    }

    @Test
    public void postThatNeverArrivesShowsTheFetchFailureAfterAMinute() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // openPost is used here with no channel, and no post by this id is ever created.
        FeedDetailFragment detail = SignedInHome.openPost(home.activity, "000000000000000000000000", null);
        View failure = detail.requireView().findViewById(R.id.fetch_post_failure_button_container);
        View progress = detail.requireView().findViewById(R.id.feed_detail_progress_bar_container);
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Moving the main looper 61 seconds forward passes the one-minute wait before the failure
        // is shown.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(texts(failure).contains(home.activity.getString(R.string.unable_to_fetch_post)));
    }

    @Test
    public void postOpenedOfflineShowsTheNoInternetFailureAtOnce() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Offline?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // The status is changed after sign-in, so opening the home page isn't affected; only the
        // post opened next is.
        NetworkUtils.getInstance().setNetworkConnectionStatus(101);

        FeedDetailFragment detail = SignedInHome.openPost(home.activity, post, bob.channel);

        View failure = detail.requireView().findViewById(R.id.fetch_post_failure_button_container);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertTrue(texts(failure).contains(home.activity.getString(R.string.no_internet_conn)));
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        // The list never gets an adapter when the post can't be fetched.
        assertEquals(null, list.getAdapter());
    }

    private static String comment(TalkUser user, String postId, String text) throws Exception {
        // The new comment's _id is returned so tests can use it as a reply's parent.
        return user.call("/comment/create", new JSONObject().put("_post", postId).put("text", text)
                .put("_channel", user.channel)).getString("_id");
    }

    private static List<String> commentTexts(TalkUser user, String postId) {
        try {
            // This asks for the first page, page 0, of at most 10 comments, which is enough for
            // the comments these tests create.
            JSONArray data = user.call("/v2/comments", new JSONObject().put("_post", postId)
                    .put("options", new JSONObject().put("pageSize", 10).put("pageNumber", 0))).getJSONArray("data");
            List<String> out = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) out.add(data.getJSONObject(i).optString("text"));
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a text view under v shows this text, with room to read it. */
    private static boolean readable(View v, String text) {
        // A text view counts only if it is shown, has a width and contains the text; a view group
        // is searched through its children, depth first.
        if (v instanceof TextView) return v.isShown() && v.getWidth() > 0 && ((TextView) v).getText().toString().contains(text);
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (readable(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The shown texts of every row, scrolling each row into view in turn. */
    private static List<String> textsOfEveryRow(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling lets the list bind and lay out the rows at the new position before their
            // texts are read.
            ShadowLooper.idleMainLooper();
            // The texts of every row on screen are added at each step, so a text can appear more
            // than once; the callers only check whether it is contained.
            out.addAll(texts(list));
        }
        return out;
    }
}
