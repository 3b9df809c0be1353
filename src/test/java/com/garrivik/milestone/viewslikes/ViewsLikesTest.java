package com.garrivik.milestone.viewslikes;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.TalkSession;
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
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown",
            "carol:Carol Cole");

    @Test
    public void reactionsAndViewsOfAPostListTheirUsers() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        TalkUser carol = TalkUser.signIn(talk.server.url(), "carol");
        String post = bob.post("Team photo is up");
        bob.call("/react", new JSONObject().put("_post", post).put("reaction", 0).put("_channel", bob.channel));
        carol.call("/react", new JSONObject().put("_post", post).put("reaction", 1).put("_channel", carol.channel));
        carol.call("/acted/on/posts", new JSONObject().put("postIds", new JSONArray().put(post)).put("_channel", carol.channel));
        ShellFeed feed = ShellFeed.open(talk.server);

        feed.card("Team photo is up").findViewById(R.id.ll_likedview_root).performClick();
        // The list opens on its Like tab (reaction 0): the liker, not the one who clapped.
        await("who liked", 20_000, () -> rows(LikesFragment.class, feed).contains("Bob Brown"));
        assertFalse(rows(LikesFragment.class, feed).contains("Carol Cole"));
        feed.session.shell.getOnBackPressedDispatcher().onBackPressed();
        await("the lists closed", 10_000, () ->
                SignedInHome.find(feed.session.shell.getSupportFragmentManager(), ViewsLikesFragment.class) == null);

        feed.card("Team photo is up").findViewById(R.id.view_count).performClick();
        await("who viewed", 20_000, () -> rows(PostInteractionsFragment.class, feed).contains("Carol Cole"));
        // Asking for the list is no view of the post.
        assertFalse(rows(PostInteractionsFragment.class, feed).contains("Alice Adams"));
    }

    /** The texts of the list shown by the open fragment of this type. */
    private static List<String> rows(Class<? extends BaseViewsLikesFragment> type, ShellFeed feed) {
        BaseViewsLikesFragment list = SignedInHome.find(feed.session.shell.getSupportFragmentManager(), type);
        if (list == null || list.getView() == null) return List.of();
        RecyclerView rows = list.requireView().findViewById(R.id.likeViewCount);
        TalkSession.layOut(rows);
        return SignedInHome.texts(rows);
    }
}
