package com.garrivik.milestone.home.feedslist;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;

import java.util.List;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Posts an admin pinned, as the activity tab's sticky header lists them. */
@RunWith(RobolectricTestRunner.class)
public class PinnedPostsTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void twoPinnedPostsShowInTheStickyHeader() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        for (String text : new String[]{"Parking closed Friday", "New badges at the desk"}) {
            alice.call("/post/pin", new JSONObject().put("_post", bob.post(text)).put("_channel", alice.channel));
        }
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ViewPager feedPager = feed.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) feedPager.getAdapter().instantiateItem(feedPager, 0);
        await("both pinned posts in the sticky header", 20_000, () -> {
            View sticky = activityTab.getView() == null ? null
                    : activityTab.requireView().findViewById(R.id.sticky_posts_list_recycler_view);
            return sticky != null && texts(sticky).containsAll(List.of("Parking closed Friday", "New badges at the desk"));
        });
    }
}
