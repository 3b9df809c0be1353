/*
 * Runs a reaction end to end on a Robolectric device: bob posts through the shared FreshTalk
 * server, alice opens that post's detail screen, taps the like button and then the first entry of
 * the popup. The entry is tapped with a raw down/up pair at its on-screen centre. The result is
 * checked twice: the server's count under key "0" must reach one, and the card's liked strip must
 * show text containing "A".
 */
package com.garrivik.milestone.reactions;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvelor.common.R;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reacting to a post: the like button opens the reactions, and the one picked reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PostReactionTest {
    /**
     * The same static instance is both class rule and method rule, so FreshTalk is applied around
     * the whole class and again around each test.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void likePickedOnAPostReachesTheServerAndShowsOnTheCard() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Pizza on Friday?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        View card = list.getChildAt(0);

        card.findViewById(R.id.btn_post_like).performClick();
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        ViewGroup reactions = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // Polls until the first entry has a nonzero width, because its bounds give the tap point;
        // before layout they are all zero.
        View like = await("the reactions", 10_000, () -> reactions.getChildAt(0).getWidth() > 0 ? reactions.getChildAt(0) : null);
        int[] at = new int[2];
        reactions.getLocationOnScreen(at);
        // Tap point is the row's screen origin plus the child's offset plus half its size; row at
        // (100, 400) with a child at left 0, top 0, size 48×48 gives (124, 424).
        tap(reactions, at[0] + like.getLeft() + like.getWidth() / 2f, at[1] + like.getTop() + like.getHeight() / 2f);

        assertTrue("the popup closes on a pick", !popup.isShowing());
        await("alice's like on the server", 20_000, () -> likesOn(bob, post) == 1);
        View liked = card.findViewById(R.id.ll_likedview_root);
        await("the like on the card", 10_000, () -> liked.getVisibility() == View.VISIBLE
                && texts(liked).contains("A"));
    }

    private static void tap(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the reactionsCount entry under "0" from the server as the given user; any call or JSON
     * failure becomes an AssertionError so the waiting test fails.
     */
    private static int likesOn(TalkUser user, String postId) {
        try {
            return user.call("/v2/reactions/count", new JSONObject().put("_post", postId).put("_channel", user.channel))
                    .getJSONObject("reactionsCount").getInt("0");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
