/*
 * Checks feed cards in the home's first tab. Bob posts over the API, then alice's home is opened.
 * The test reaches the activity tab by instantiating item 0 of the home pager and then item 0 of
 * the feed pager. It polls until that tab is laid out with the expected texts. One test adds two
 * comments and expects the latest with its Like and Reply plus a count of the rest; the other
 * posts rich text led by an emoji the app does not know.
 */
package com.garrivik.milestone.home.feedslist;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.TalkSession;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post's card on the feed shows its latest comment under it. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardCommentTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void aPostWithTwoCommentsShowsOneWithLikeAndReplyAndCountsTheOther() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Cake in the kitchen");
        for (String text : new String[]{"Count me in", "Noon works"}) {
            // Comments are made in order, so Noon works is the latest and Count me in is the one
            // counted.
            bob.call("/comment/create", new JSONObject().put("_post", post).put("text", text));
        }
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        // instantiateItem hands back the page at position 0, reaching the feed tab without a
        // swipe.
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ViewPager feedPager = feed.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) feedPager.getAdapter().instantiateItem(feedPager, 0);
        await("the post with its Comment and Like, a comment with its Like and Reply, and the count of the other", 20_000, () -> {
            // The view only exists once the fragment has been created, so earlier polls return
            // false.
            if (activityTab.getView() == null) return false;
            // The tab is laid out on each poll so that rows bound since the last poll are
            // included.
            TalkSession.layOut(activityTab.requireView());
            // "+1 more comment" stands for the earlier of the two comments.
            return texts(activityTab.requireView()).containsAll(List.of("Cake in the kitchen", "Noon works",
                    "Comment", "Like", "Reply", "+1 more comment"));
        });
    }

    @Test
    public void aPostWithAnEmojiTheAppDoesNotKnowShowsItsText() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        JSONObject richText = new JSONObject().put("ops", new JSONArray()
                .put(new JSONObject().put("insert", new JSONObject().put("emoji", "sauropod")))
                .put(new JSONObject().put("insert", " Launch at four\n")));
        // The plain text keeps the leading space of the op after the emoji.
        bob.call("/post/create", new JSONObject().put("text", " Launch at four").put("richText", richText).put("_channel", bob.channel));
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ViewPager feedPager = feed.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) feedPager.getAdapter().instantiateItem(feedPager, 0);
        await("the post's text", 20_000, () -> {
            if (activityTab.getView() == null) return false;
            TalkSession.layOut(activityTab.requireView());
            // Only a contains check is made, since the unknown emoji may share a view with the
            // text.
            return texts(activityTab.requireView()).stream().anyMatch(t -> t.contains("Launch at four"));
        });
    }
}
