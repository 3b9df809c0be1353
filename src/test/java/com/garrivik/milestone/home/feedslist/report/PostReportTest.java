/*
 * Checks reporting a post from its card's menu in the shell's feed. Bob writes the post. The test
 * picks the first reason and confirms, then signs in as alice to look up the post on the server.
 * It waits until the post is marked as spam and has left the feed.
 */
package com.garrivik.milestone.home.feedslist.report;

import static com.garrivik.milestone.home.SignedInHome.await;

import android.widget.RadioGroup;
import androidx.appcompat.app.AlertDialog;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.TalkUser;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reporting a post from its card's menu in the shell's feed: the reason picked reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PostReportTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown");

    @Test
    public void reportWithAReasonReachesTheServerAndLeavesTheList() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.post("Cheap watches here");
        ShellFeed feed = ShellFeed.open(talk.server);

        // The card's menu is opened through its report_cue view.
        ShellFeed.menu(feed.card("Cheap watches here"), R.id.report_cue);
        AlertDialog reasons = ShellFeed.dialog(R.id.rg_options);
        ((RadioGroup) reasons.findViewById(R.id.rg_options)).getChildAt(0).performClick();
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        // This waits until the first post matching "Cheap watches" on the server has isMarkedSpam
        // set to true.
        await("the report on the server", 20_000, () ->
                ShellFeed.posts(alice, "Cheap watches").optJSONObject(0).optBoolean("isMarkedSpam"));
        await("the post gone from the list", 10_000, () -> !feed.lists("Cheap watches here"));
    }
}
