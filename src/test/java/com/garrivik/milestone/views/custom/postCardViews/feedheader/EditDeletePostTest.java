/*
 * Checks that a user's edit and delete of their own post, made from the post card's menu in the
 * shell feed, reach the Talk server and update the list. Alice posts through the server, then the
 * feed opens. Each step is confirmed by searching the server's posts as alice before the list
 * itself is checked.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader;

import static com.garrivik.milestone.home.SignedInHome.await;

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

/** Editing and deleting one's own post from its card's menu in the shell's feed. */
@RunWith(RobolectricTestRunner.class)
public class EditDeletePostTest {
    /**
     * The same FreshTalk serves as both the class rule and the per-test rule, so it acts around
     * the class and around each test.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown");

    @Test
    public void editAndDeleteOfOwnPostReachTheServer() throws Exception {
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        alice.post("Standup at nine");
        ShellFeed feed = ShellFeed.open(talk.server);

        ShellFeed.menu(feed.card("Standup at nine"), R.id.edit_post);
        ShellFeed.type(feed.editor(), "Standup at ten");
        feed.post();
        // The edit must replace the text: exactly one post with the new text and none left with
        // the old.
        await("the edit on the server", 20_000, () -> ShellFeed.posts(alice, "Standup at ten").length() == 1
                && ShellFeed.posts(alice, "Standup at nine").length() == 0);

        ShellFeed.menu(feed.card("Standup at ten"), R.id.delete_post);
        ShellFeed.dialog(R.id.tv_alert_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "Standup" matches both the old and the new text, so a count of zero means no version of
        // the post is left on the server.
        await("the post deleted on the server", 20_000, () -> ShellFeed.posts(alice, "Standup").length() == 0);
        await("the post gone from the list", 10_000, () -> !feed.lists("Standup at ten"));
    }
}
