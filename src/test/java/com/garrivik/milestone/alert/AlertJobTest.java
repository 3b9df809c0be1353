/*
 * Seeds the Talk server through the session's as calls: alice writes posts and bob comments on
 * them. It then signs alice in, opens the spot home and launches the alert screen. The first test
 * waits for the filled list, checks a row names the commenter, then drives "mark all read" and
 * polls the server until no unread alert is left. The second test taps each of two comment rows in
 * turn and checks that together they opened both posts. unreadOf reads the unread alert ids back
 * from the server.
 */
package com.garrivik.milestone.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The alerts screen lists what others did on the user's posts, from the server; "mark all read"
 * marks them read on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertJobTest {

    /**
     * alice owns the posts and reads the alerts; bob writes the comments that raise them.
     */
    private final TalkSession talk = new TalkSession("alice:Alice Adams", "bob:Bob Brown");

    /**
     * FreshStart is the outer rule, so it runs before the session is set up and after it is torn
     * down.
     */
    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Test
    public void theAlertsListAComment_andMarkAllReadReachesTheServer() throws Exception {
        // as calls a server path as the named user and returns the reply; the new post's id is its
        // "_id".
        String post = talk.as("alice", "/post/create", new JSONObject().put("text", "Team offsite plan"))
                .getString("_id");
        talk.as("bob", "/comment/create", new JSONObject().put("_post", post).put("text", "Count me in"));
        talk.signIn("alice");
        talk.openHome();
        // The alerts open from the spot home: the splash's move to it clears the back stack.
        talk.shown(SpotHomeFragment.class);

        FragmentUtils.getInstance().launchAlertScreen(talk.home);
        AlertFragment alerts = talk.shown(AlertFragment.class);
        RecyclerView list = alerts.requireView().findViewById(R.id.rv_alert);
        // The adapter is filled asynchronously, so the test polls until it holds at least one row.
        talk.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its child views only when it is laid out, and the rows are read
        // from those children.
        TalkSession.layOut(list);
        String rows = "";
        // Joins the texts of every row on screen, so a failing assertion shows them all in its
        // message.
        for (int i = 0; i < list.getChildCount(); i++) rows += TalkSession.texts(list.getChildAt(i));
        assertTrue(rows, rows.contains("Bob Brown"));
        assertTrue(rows, rows.contains("commented on"));
        // Before "mark all read", the server still holds at least one unread alert for alice.
        assertFalse(unreadOf("alice").isEmpty());

        // Calls the screen's menu handler directly, with a fake menu item that carries the
        // mark-all id.
        alerts.onOptionsItemSelected(new RoboMenuItem(R.id.item_mark_all));
        talk.await(() -> {
            try {
                return unreadOf("alice").isEmpty();
            } catch (Exception e) {
                // The predicate cannot throw the checked exception that unreadOf declares, so a
                // failed server call fails the test as an AssertionError.
                throw new AssertionError(e);
            }
        });
        // unreadOf returns an empty string only when no unread alert is left.
        assertEquals("", unreadOf("alice"));
    }

    @Test
    public void aFirstTapOnEachOfTwoAlertsOpensItsPost() throws Exception {
        String offsite = talk.as("alice", "/post/create", new JSONObject().put("text", "Team offsite plan"))
                .getString("_id");
        String budget = talk.as("alice", "/post/create", new JSONObject().put("text", "Budget review"))
                .getString("_id");
        talk.as("bob", "/comment/create", new JSONObject().put("_post", offsite).put("text", "Count me in"));
        talk.as("bob", "/comment/create", new JSONObject().put("_post", budget).put("text", "Looks fine"));
        talk.signIn("alice");
        talk.openHome();
        talk.shown(SpotHomeFragment.class);

        FragmentUtils.getInstance().launchAlertScreen(talk.home);
        AlertFragment alerts = talk.shown(AlertFragment.class);
        RecyclerView list = alerts.requireView().findViewById(R.id.rv_alert);
        // Both alerts, one per commented post, must be in the adapter before the taps start.
        talk.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        Set<String> opened = new HashSet<>();
        for (int n = 0; n < 2; n++) {
            // Each round lays the screen out again, because it comes back from the detail page.
            TalkSession.layOut(alerts.requireView());
            // The selection bar shows only once the user starts selecting; until then a tap opens.
            assertEquals(View.GONE, alerts.requireView().findViewById(R.id.btn_cancel).getVisibility());
            assertEquals(View.GONE, alerts.requireView().findViewById(R.id.btn_mark_as_read).getVisibility());
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only rows containing "commented on" are counted; all other rows are left out.
                if (TalkSession.texts(list.getChildAt(i)).toString().contains("commented on")) rows.add(list.getChildAt(i));
            }
            // Exactly two comment rows are expected, one for each post.
            assertEquals(2, rows.size());
            // Round n taps row n, so the two rounds tap different rows.
            rows.get(n).performClick();
            FeedDetailFragment detail = talk.shown(FeedDetailFragment.class);
            opened.add(detail.requireArguments().getString("post_id"));
            // Pops the detail page and waits until it is detached, so the next round sees the
            // alert screen again.
            talk.home.getSupportFragmentManager().popBackStackImmediate();
            talk.await(() -> !detail.isAdded());
        }
        // Comparing as sets proves the two taps opened two different posts and reached both,
        // whatever the order of the rows.
        assertEquals(Set.of(offsite, budget), opened);
    }

    /** The ids of the user's unread alerts on the server. */
    private String unreadOf(String login) throws Exception {
        // Appends the id of each alert whose "read" is false, with no separator, so the result is
        // empty exactly when nothing is unread.
        JSONArray alerts = talk.as(login, "/user/alerts", new JSONObject()).getJSONArray("alerts");
        StringBuilder unread = new StringBuilder();
        for (int i = 0; i < alerts.length(); i++) {
            if (!alerts.getJSONObject(i).getBoolean("read")) unread.append(alerts.getJSONObject(i).getString("_id"));
        }
        return unread.toString();
    }
}
