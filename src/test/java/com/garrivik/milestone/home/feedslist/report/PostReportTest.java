package com.garrivik.milestone.home.feedslist.report;

import static com.garrivik.milestone.home.SignedInHome.await;

import android.widget.RadioGroup;
import androidx.appcompat.app.AlertDialog;
import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.talkserver.TalkServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reporting a post from its card's menu in the shell's feed: the reason picked reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PostReportTest {
    private static TalkServer server;

    @Rule public final FreshStart app = new FreshStart();

    @BeforeClass
    public static void startServer() {
        server = TalkServer.start("alice:Alice Adams", "bob:Bob Brown");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void reportWithAReasonReachesTheServerAndLeavesTheList() throws Exception {
        TalkUser bob = TalkUser.signIn(server.url(), "bob");
        bob.post("Cheap watches here");
        ShellFeed feed = ShellFeed.open(server);

        ShellFeed.menu(feed.card("Cheap watches here"), R.id.report_cue);
        AlertDialog reasons = ShellFeed.dialog(R.id.rg_options);
        ((RadioGroup) reasons.findViewById(R.id.rg_options)).getChildAt(0).performClick();
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TalkUser alice = TalkUser.signIn(server.url(), "alice");
        await("the report on the server", 20_000, () ->
                ShellFeed.posts(alice, "Cheap watches").optJSONObject(0).optBoolean("isMarkedSpam"));
        await("the post gone from the list", 10_000, () -> !feed.lists("Cheap watches here"));
    }
}
