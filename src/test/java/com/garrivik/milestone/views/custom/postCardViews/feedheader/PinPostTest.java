/*
 * Drives a post card's header in the shell feed against a Talk server where alice's entry marks
 * her as admin. The first test confirms each menu action in its dialog. It waits for the server to
 * record the change, with pins counted through the sticky posts endpoint and comments read from
 * the post's JSON, and then waits for the card to show it. The second test checks that bob's
 * initial stands in for his missing picture. It then taps the picture and checks
 * UserProfileFragment: the user it was given, the e-mail row and the initial's placement.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.user.profile.UserProfileFragment;
import java.util.List;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A post card's header in the shell's feed: an admin pins, unpins and turns off comments from its
 * menu; the author's picture (their initial over it where they have none) opens their profile,
 * which shows their e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class PinPostTest {
    /**
     * The class rule keeps one server for both tests, so posts from one test can still be in the
     * feed during the other.
     */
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
            // Called on every poll to flush the queued pin, because the check only passes once the
            // request has reached the server.
            ShellFeed.runQueuedRequests();
            // Exactly one sticky post means bob's post is the one pinned.
            return pinned(bob) == 1;
        });
        // The pin header container is present only while the card is shown among the pinned posts.
        await("the card among the pinned posts", 10_000, () ->
                feed.card("Read the new policy").findViewById(R.id.pin_post_header_container) != null);

        // The same menu item now unpins; success is a sticky count of zero.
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
        // Matches the raw JSON text, which relies on JSONObject writing the pair with no spaces.
        await("comments off on the server", 20_000, () -> ShellFeed.posts(bob, "new policy").toString()
                .contains("\"comment_enabled\":false"));
        // Not VISIBLE covers both a gone and an invisible comment button.
        await("no comment button on the card", 10_000, () ->
                feed.card("Read the new policy").findViewById(R.id.btn_post_comment).getVisibility() != View.VISIBLE);
    }

    @Test
    public void authorsPictureTappedOpensTheirProfileWithTheirEmail() throws Exception {
        // Bob's post is made through the server; his session is not used after this line.
        TalkUser.signIn(talk.server.url(), "bob").post("Lunch is on me");
        ShellFeed feed = ShellFeed.open(talk.server);
        View picture = feed.reveal("Lunch is on me", R.id.user_profile_pic);
        // Bob has no picture: his initial shows over the whole of its place.
        TextView initial = ((View) picture.getParent()).findViewById(R.id.sender_name);
        // The initial is a sibling of the picture under the same parent and shows the first letter
        // of "Bob".
        assertEquals("B", initial.getText().toString());
        // Equal widths mean the initial fills the picture's whole place.
        assertEquals(picture.getWidth(), initial.getWidth());
        SignedInHome.tap(feed.session.shell, picture);
        UserProfileFragment profile = await("the author's profile", 10_000, () ->
                SignedInHome.find(feed.session.shell.getSupportFragmentManager(), UserProfileFragment.class));
        // The profile receives bob as a SpotUser parcel under "extra_user_info"; its username is
        // his full name.
        assertEquals("Bob Brown", ((SpotUser) profile.requireArguments().getParcelable("extra_user_info")).getUsername());
        // Returns the root view only once the e-mail field is on screen; null keeps the wait
        // going.
        View shown = await("the e-mail address", 10_000, () -> profile.getView() != null
                && profile.requireView().findViewById(R.id.tv_email_address).isShown() ? profile.requireView() : null);
        TextView address = shown.findViewById(R.id.tv_email_address), label = shown.findViewById(R.id.tv_email_label);
        assertEquals("bob@talk.invalid", address.getText().toString());
        assertEquals("Email", label.getText().toString());
        // The label sits above the address: its bottom is at or above the address's top.
        assertTrue(label.isShown() && label.getBottom() <= address.getTop());
        // His initial covers his picture there too, its letter in the centre.
        View photo = shown.findViewById(R.id.iv_profile_image);
        TextView letter = shown.findViewById(R.id.individual_name1);
        assertEquals("B", letter.getText().toString());
        assertTrue(letter.isShown() && photo.getWidth() > 0);
        // Identical bounds mean the letter lies exactly over the photo.
        assertEquals(List.of(photo.getLeft(), photo.getTop(), photo.getRight(), photo.getBottom()),
                List.of(letter.getLeft(), letter.getTop(), letter.getRight(), letter.getBottom()));
        assertEquals(Gravity.CENTER, letter.getGravity());
    }

    /**
     * Counts the sticky posts in the user's channel. Checked exceptions are rethrown as
     * AssertionError, so the wait lambdas that call it need no try block.
     */
    private static int pinned(TalkUser user) {
        try {
            return user.call("/v1/sticky/posts", new JSONObject().put("_channel", user.channel)).getJSONArray("posts").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
