package com.garrivik.milestone.views.custom.postCardViews.feedheader;

import static com.garrivik.milestone.home.SignedInHome.await;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.TalkUser;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An admin pins, unpins and turns off comments on a post from its card's menu in the shell's feed. */
@RunWith(RobolectricTestRunner.class)
public class PinPostTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void pinUnpinAndCommentsOffReachTheServerAndShowOnTheCard() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.post("Read the new policy");
        ShellFeed feed = ShellFeed.open(talk.server);

        // Pin and unpin wait in the offline queue behind the post's own requests.
        ShellFeed.menu(feed.card("Read the new policy"), R.id.iv_pin);
        ShellFeed.dialog(R.id.tv_alert_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the pin on the server", 20_000, () -> {
            ShellFeed.runQueuedRequests();
            return pinned(bob) == 1;
        });
        await("the card among the pinned posts", 10_000, () ->
                feed.card("Read the new policy").findViewById(R.id.pin_post_header_container) != null);

        ShellFeed.menu(feed.card("Read the new policy"), R.id.iv_pin);
        ShellFeed.dialog(R.id.tv_alert_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the unpin on the server", 20_000, () -> {
            ShellFeed.runQueuedRequests();
            return pinned(bob) == 0;
        });
        await("the card back in the list", 10_000, () ->
                feed.card("Read the new policy").findViewById(R.id.pin_post_header_container) == null);

        ShellFeed.menu(feed.card("Read the new policy"), R.id.disable_comment);
        ShellFeed.dialog(R.id.tv_alert_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("comments off on the server", 20_000, () -> ShellFeed.posts(bob, "new policy").toString()
                .contains("\"comment_enabled\":false"));
        await("no comment button on the card", 10_000, () ->
                feed.card("Read the new policy").findViewById(R.id.btn_post_comment).getVisibility() != View.VISIBLE);
    }

    private static int pinned(TalkUser user) {
        try {
            return user.call("/v1/sticky/posts", new JSONObject().put("_channel", user.channel)).getJSONArray("posts").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
