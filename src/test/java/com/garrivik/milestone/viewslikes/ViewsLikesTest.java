/*
 * Drives the shell's feed under Robolectric to check the two lists a post card opens: who reacted,
 * and who viewed. The test signs three users in against the shared FreshTalk server. Each of them
 * reacts with a different reaction code, and one marks the post as acted on. The test then opens
 * the feed and taps the card's reaction area, which opens LikesFragment; that fragment's tab
 * buttons switch which reactors are listed. Back closes ViewsLikesFragment, and the view count
 * then opens PostInteractionsFragment. The helper rows reads whatever names the open list shows.
 * Each step waits through SignedInHome.await, because the lists fill from the server
 * asynchronously.
 */
package com.garrivik.milestone.viewslikes;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.viewslikes.likes.LikesFragment;
import com.garrivik.milestone.viewslikes.views.PostInteractionsFragment;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lists of who reacted to and who viewed a post, opened from its card in the shell's feed. */
@RunWith(RobolectricTestRunner.class)
public class ViewsLikesTest {
    /**
     * The field is registered both as a class rule and as a method rule, so the one static
     * FreshTalk instance gets both levels of callbacks. Its "id:Display Name" entries are the
     * users that TalkUser.signIn later names by id.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown",
            "carol:Carol Cole", "dan:Dan Dale");

    @Test
    public void reactionsEachUnderTheirTabAndViewsOfAPostListTheirUsers() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        TalkUser carol = TalkUser.signIn(talk.server.url(), "carol");
        TalkUser dan = TalkUser.signIn(talk.server.url(), "dan");
        // post returns the new post's id, which every later call passes as _post.
        String post = bob.post("Team photo is up");
        // The reaction codes differ per user: 0 for the poster, 1 for carol and 3 for dan. The
        // later taps expect them under the like, clap and sad tabs, with nobody under happy.
        bob.call("/react", new JSONObject().put("_post", post).put("reaction", 0).put("_channel", bob.channel));
        carol.call("/react", new JSONObject().put("_post", post).put("reaction", 1).put("_channel", carol.channel));
        dan.call("/react", new JSONObject().put("_post", post).put("reaction", 3).put("_channel", dan.channel));
        // Only carol reports the post as acted on, so she is the one name the views list must
        // show.
        carol.call("/acted/on/posts", new JSONObject().put("postIds", new JSONArray().put(post)).put("_channel", carol.channel));
        // The feed is opened only after the post, reactions and view exist on the server, so the
        // card shows them on its first load.
        ShellFeed feed = ShellFeed.open(talk.server);

        // reveal locates the card by its text and returns the view with the given id inside it;
        // tapping that view opens the lists.
        SignedInHome.tap(feed.session.shell, feed.reveal("Team photo is up", R.id.ll_likedview_root));
        // The list opens on its Like tab (reaction 0): the liker, not the one who clapped.
        await("who liked", 20_000, () -> rows(LikesFragment.class, feed).contains("Bob Brown"));
        // This is checked right after the wait, so the like tab must already be filtered rather
        // than listing every reactor.
        assertFalse(rows(LikesFragment.class, feed).contains("Carol Cole"));
        // The root view is kept, and the later tab buttons are looked up from it, which relies on
        // the fragment keeping the same view while tabs switch.
        View likes = SignedInHome.find(feed.session.shell.getSupportFragmentManager(), LikesFragment.class).requireView();
        assertFalse(likes.findViewById(R.id.textview_no_likes_yet).isShown());
        SignedInHome.tap(feed.session.shell, likes.findViewById(R.id.button_clap));
        // Both conditions are required, so the wait ends only once the previous tab's rows are
        // gone, not while old and new rows are mixed.
        await("who clapped", 20_000, () -> rows(LikesFragment.class, feed).contains("Carol Cole")
                && !rows(LikesFragment.class, feed).contains("Bob Brown"));
        SignedInHome.tap(feed.session.shell, likes.findViewById(R.id.button_sad));
        await("who was sad", 20_000, () -> rows(LikesFragment.class, feed).contains("Dan Dale")
                && !rows(LikesFragment.class, feed).contains("Carol Cole"));
        SignedInHome.tap(feed.session.shell, likes.findViewById(R.id.button_happy));
        // Nobody used this reaction, so the empty-state text must show and rows must report
        // nothing.
        await("no one laughed", 20_000, () -> likes.findViewById(R.id.textview_no_likes_yet).isShown()
                && rows(LikesFragment.class, feed).isEmpty());
        // The back press goes through the activity's dispatcher, the same path a system back
        // takes.
        feed.session.shell.getOnBackPressedDispatcher().onBackPressed();
        await("the lists closed", 10_000, () ->
                SignedInHome.find(feed.session.shell.getSupportFragmentManager(), ViewsLikesFragment.class) == null);

        // The same card's view-count element opens the second list.
        SignedInHome.tap(feed.session.shell, feed.reveal("Team photo is up", R.id.view_count));
        await("who viewed", 20_000, () -> rows(PostInteractionsFragment.class, feed).contains("Carol Cole"));
        // Asking for the list is no view of the post.
        assertFalse(rows(PostInteractionsFragment.class, feed).contains("Alice Adams"));
    }

    /**
     * The names in the list shown by the open fragment of this type, as laid out on the screen:
     * one line a user, so a small screen lists several.
     */
    private static List<String> rows(Class<? extends BaseViewsLikesFragment> type, ShellFeed feed) {
        // find gives null while no fragment of this type is attached.
        BaseViewsLikesFragment list = SignedInHome.find(feed.session.shell.getSupportFragmentManager(), type);
        // Returning an empty list before the fragment or its view exists lets await predicates
        // call rows at any time without throwing.
        if (list == null || list.getView() == null) return List.of();
        RecyclerView rows = list.requireView().findViewById(R.id.likeViewCount);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row must be under 60 dp, converted to pixels by the screen density: under 60
            // px at density 1.0, or under 120 px at 2.0. Because the check sits in rows, every
            // poll by await repeats it.
            assertTrue("a row one line tall", rows.getChildAt(i).getHeight() < 60 * rows.getResources().getDisplayMetrics().density);
        }
        // A hidden list counts as empty, so when the empty-state text replaces it the caller sees
        // no names.
        return rows.isShown() ? SignedInHome.texts(rows) : List.of();
    }
}
