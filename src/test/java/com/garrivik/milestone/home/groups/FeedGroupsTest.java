/*
 * Checks the feed's groups tab in three tests: joining another user's group from the all-groups
 * list, the tab's layout filling the screen, and a group's post linking to that group. The rule is
 * non-static, so each test gets its own instance. Tests arrange groups and posts through TalkUser
 * calls before opening the UI. Membership is then checked on the server, and views are checked by
 * their window positions from bounds().
 */
package com.garrivik.milestone.home.groups;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.ExploreListFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.models.response.Groups;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's groups tab: the groups the user has joined, and the way to all the channel's groups. */
@RunWith(RobolectricTestRunner.class)
public class FeedGroupsTest {
    // A stand-in for each test: one test's groups would be another's joined groups.
    @Rule public final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown:admin");

    @Test
    public void groupAnotherUserCreatedIsJoinedFromAllGroups() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String group = bob.call("/group/create", new JSONObject().put("name", "Trail runners")
                .put("description", "Saturday runs").put("security", "PUBLIC").put("_channel", bob.channel)).getString("_id");
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
        // Tab 1 is the groups tab. It is selected in code here, whereas the layout test taps it.
        tabs.getTabAt(1).select();
        JoinListFragment joined = await("the groups tab", 10_000, () -> find(feed.getChildFragmentManager(), JoinListFragment.class));
        View allGroups = joined.requireView().findViewById(R.id.all_groups_txt);
        // Alice has joined no group, so the link to all groups must be shown and have a click
        // listener before it is clicked.
        await("no joined group, so the way to all groups", 20_000, () -> allGroups.isShown() && allGroups.hasOnClickListeners());
        allGroups.performClick();

        ExploreListFragment explore = await("all groups", 10_000, () -> home.shown(ExploreListFragment.class));
        RecyclerView list = explore.requireView().findViewById(R.id.explore_list_recycler_view);
        // The card at adapter position 1 is waited for, and the next line asserts it is bob's
        // group.
        View card = await("bob's group in the list", 20_000, () -> list.getLayoutManager().findViewByPosition(1));
        assertTrue(texts(card).toString(), texts(card).contains("Trail runners"));
        card.findViewById(R.id.group_explore_join).performClick();

        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        // The check is a substring search for the group id in the full JSON text of alice's
        // joined-groups response.
        await("alice a member on the server", 20_000, () -> joinedGroups(alice).contains(group));
        // The changed row is bound anew, maybe in another card.
        await("the card marked joined", 20_000, () -> list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.group_explore_joined).isShown());
    }

    @Test
    public void feedAndItsGroupsTabFillTheScreenBelowTheToolbar() throws Exception {
        ShellFeed feed = ShellFeed.open(talk.server);
        View root = feed.feed.requireView();
        TabLayout tabs = root.findViewById(R.id.tabs_layout);
        ViewPager pager = root.findViewById(R.id.pager);
        // TabLayout's first child holds the tab views, and its child 1 is the groups tab, so the
        // tab is reached by a real tap.
        SignedInHome.tap(feed.session.shell, ((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        // The pager slides by frames that Robolectric does not draw: the page is checked against the pager.
        View groups = await("the groups tab", 10_000, () -> {
            JoinListFragment joined = find(feed.feed.getChildFragmentManager(), JoinListFragment.class);
            return pager.getCurrentItem() == 1 && joined != null && joined.getView() != null ? joined.getView() : null;
        });

        // The fragment root's parent stands for the screen. The root must fill it, the pager must
        // start where the tabs end and reach the screen's bottom, and the groups page must be as
        // tall as the pager.
        Rect screen = bounds((View) root.getParent());
        assertEquals(screen, bounds(root));
        assertEquals(bounds(tabs).bottom, bounds(pager).top);
        assertEquals(screen.bottom, bounds(pager).bottom);
        assertEquals(pager.getHeight(), groups.getHeight());
    }

    @Test
    public void groupsPostShowsItsNameWhoseTapOpensTheGroupAndAPostInNoGroupNoBlankRow() throws Exception {
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        // listInActivityFeed is true, so the group's posts also appear in the activity feed that
        // ShellFeed opens.
        String group = alice.call("/group/create", new JSONObject().put("name", "Trail crew").put("security", "PUBLIC")
                .put("preferences", new JSONObject().put("listInActivityFeed", true)).put("_channel", alice.channel)).getString("_id");
        alice.call("/v2/post/create/forgroup", new JSONObject().put("text", "Hill repeats at six").put("_group", group)
                .put("_channel", alice.channel));
        alice.post("Anyone up for lunch?");
        ShellFeed feed = ShellFeed.open(talk.server);

        // A post in no group keeps a group header of height zero, so no blank row appears above
        // it.
        assertEquals(0, feed.card("Anyone up for lunch?").findViewById(R.id.group_post_header).getHeight());
        TextView name = (TextView) feed.reveal("Hill repeats at six", R.id.groupName);
        assertEquals("Trail crew", name.getText().toString());
        SignedInHome.tap(feed.session.shell, name);
        GroupPostListFragment posts = await("the group's posts", 20_000,
                () -> find(feed.session.shell.getSupportFragmentManager(), GroupPostListFragment.class));
        // The fragment that opens is given the tapped group as its "group" argument, matched by
        // id.
        assertEquals(group, ((Groups) posts.requireArguments().getParcelable("group")).getId());
    }

    /**
     * Converts the view's window location into a Rect. Example: a view at (0, 100) that is 320
     * wide and 50 tall gives Rect(0, 100, 320, 150).
     */
    private static Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * Returns the whole response as text rather than parsed ids, so callers match a group id
     * anywhere in it. Failures become AssertionErrors.
     */
    private static String joinedGroups(TalkUser user) {
        try {
            return user.call("/groups/list/lite", new JSONObject().put("_channel", user.channel)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
