/*
 * Drives the signed-in home under Robolectric against the server the FreshTalk rule sets up with
 * the users alice and bob. Each test opens the home as alice through SignedInHome.open. It then
 * reaches the bottom tabs and the home's ViewPager, and through the pager's adapter the feed and
 * chat tab fragments. Layout checks compare window positions from the bounds helper. Feed checks
 * have bob post through TalkUser's REST calls, before or after alice's home opens, and wait for
 * the text to show in the activity list or on the spotlight card.
 */
package com.garrivik.milestone.home;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.spotlight.SpotlightFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel's home: what a signed-in user lands on, with a tab per part of the channel. */
@RunWith(RobolectricTestRunner.class)
public class SpotHomeFragmentTest {
    /**
     * The one static instance is registered both as a class rule and as a per-test rule; each
     * argument is login:display name, with an optional third field such as admin.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void signedInUserLandsOnTheChannelHomeWithItsTabs() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        // The menu is read in index order, so this also pins Feed before Chat.
        assertEquals(List.of("Feed", "Chat"), titles(tabs.getMenu()));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem is how these tests reach the fragment at a pager position; position 0
        // holds the feed tab and position 1 the chat tab.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof FeedTabFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof ChatTabFragment);

        // The feed tab holds the channel's activity and its groups.
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        TabLayout feedTabs = feed.requireView().findViewById(R.id.tabs_layout);
        assertEquals("ACTIVITY", String.valueOf(feedTabs.getTabAt(0).getText()));
        assertEquals("GROUPS", String.valueOf(feedTabs.getTabAt(1).getText()));
    }

    @Test
    public void channelHomeFillsTheScreenDownToTheBottomTabs() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        AppBarLayout appBar = home.activity.findViewById(R.id.app_bar);
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);

        // The feed opens under the banner, which collapses as the feed scrolls: the pager starts at
        // the banner and is as tall as the room between the collapsed bar and the bottom tabs.
        assertEquals(bounds(appBar).bottom, bounds(pager).top);
        // In window coordinates: with the tabs' top at 1800, a 400 px app bar and a scroll range
        // of 250, the collapsed bar is 150 tall and the pager must be 1650. It therefore starts at
        // 400 and meets the tabs only once the banner has scrolled away by 250.
        assertEquals(bounds(tabs).top - (appBar.getHeight() - appBar.getTotalScrollRange()), pager.getHeight());
        // The feed's own pager starts right under its ACTIVITY/GROUPS strip.
        assertEquals(bounds(feed.requireView().findViewById(R.id.tabs_layout)).bottom,
                bounds(feed.requireView().findViewById(R.id.pager)).top);

        // The chat list keeps the banner collapsed.
        SignedInHome.tap(home.activity.getWindow().getCallback(), SignedInHome.withText(tabs, "Chat"));
        // A negative app bar top means the bar has scrolled up, collapsed; the test waits up to 5
        // s for the chat page and that state together.
        await("the chat tab", 5_000, () -> pager.getCurrentItem() == 1 && appBar.getTop() < 0);
        assertEquals(bounds(appBar).bottom, bounds(pager).top);
        // With the bar collapsed, the pager now ends exactly at the tabs' top, unlike the feed
        // case above, where it reaches past them by the scroll range.
        assertEquals(bounds(tabs).top, bounds(pager).bottom);
    }

    @Test
    public void activityTabListsThePostsOnTheServer() throws Exception {
        // Bob posts before alice's home opens, so the post has to come in with the list's first
        // load.
        TalkUser.signIn(talk.server.url(), "bob").post("Standup moved to ten");
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ViewPager feedPager = feed.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) feedPager.getAdapter().instantiateItem(feedPager, 0);
        // getView is checked first because requireView throws while the tab's view does not exist
        // yet.
        await("bob's post in the feed list", 20_000, () -> activityTab.getView() != null
                && texts(activityTab.requireView().findViewById(R.id.post_list_recyler_view))
                        .contains("Standup moved to ten"));
    }

    @Test
    public void anotherUsersNewPostReachesTheOpenFeed() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.post("Parking is full");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ViewPager feedPager = feed.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) feedPager.getAdapter().instantiateItem(feedPager, 0);
        await("the feed list", 20_000, () -> activityTab.getView() != null
                && texts(activityTab.requireView().findViewById(R.id.post_list_recyler_view)).contains("Parking is full"));

        // Sent only after the list already shows the first post, so it has to reach the list while
        // the feed is open.
        bob.post("Fire drill at three");
        await("bob's new post in the open feed", 20_000, () -> texts(activityTab.requireView()
                .findViewById(R.id.post_list_recyler_view)).contains("Fire drill at three"));
    }

    @Test
    public void anotherUsersSpotlightPostOpensTheSpotlightList() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        // The app's create-post request has no spotlight field: the flag is the one its Post reads.
        bob.call("/post/create", new JSONObject().put("text", "All hands at noon").put("isSpotlight", true)
                .put("_channel", bob.channel));
        // find gives null until a SpotlightFragment is in the manager, so await yields the
        // fragment itself once the spotlight list has opened without any tap.
        SpotlightFragment spotlight = await("the spotlight list", 20_000,
                () -> SignedInHome.find(home.activity.getSupportFragmentManager(), SpotlightFragment.class));
        await("bob's post on its card", 20_000, () -> spotlight.getView() != null
                && texts(spotlight.requireView().findViewById(R.id.cv_spotlight)).contains("All hands at noon"));
    }

    /**
     * The view's rectangle in window coordinates, so views under different parents can be compared
     * edge to edge; width and height come from the last layout.
     */
    private static Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * The titles come back as plain strings in menu order, so they compare directly with a
     * List.of.
     */
    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(String.valueOf(menu.getItem(i).getTitle()));
        return titles;
    }
}
