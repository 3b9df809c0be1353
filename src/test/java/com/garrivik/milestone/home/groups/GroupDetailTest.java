/*
 * Tests a closed group's details screen as its admin, alice, sees it, against a fresh server for
 * each test, since talk is a per-test Rule. In @Before, alice's session creates a GATED group,
 * makes bob and carol members, and has dave and erin each ask to join. Each test then drives the
 * UI through openDetails, or through openAddUsers which builds on it, and checks the outcome on
 * the server through membersOnServer, pendingOnServer or groupOnServer. The field home is assigned
 * only in openDetails, so chooseFromContextMenu and the waits on home depend on openDetails having
 * run first.
 */
package com.garrivik.milestone.home.groups;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static com.garrivik.milestone.home.groups.GroupCreateTest.enabled;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.fragments.GroupMemberListFragment;
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A closed group's details, opened by its admin from the groups tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {
    private TalkUser alice;
    /**
     * The id that /group/create returned as "_id", sent as "_group" in every later call.
     */
    private String group;
    private SignedInHome home;

    /**
     * A non-static Rule, so each test gets a new server with these five users.
     */
    @Rule public final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown", "carol:Carol Chen",
            "dave:Dave Diaz", "erin:Erin Eng");

    @Before
    public void closedGroupWithMembersAndRequests() throws Exception {
        alice = TalkUser.signIn(talk.server.url(), "alice");
        // Creates the group with GATED security; the join-requests row that appears later depends
        // on this closed setting.
        group = alice.call("/group/create", new JSONObject().put("name", "Book club").put("description", "One book a month")
                .put("security", "GATED").put("_channel", alice.channel)).getString("_id");
        // Makes bob and carol the starting members alongside alice.
        alice.call("/group/replace/members", new JSONObject().put("_group", group)
                .put("_newUsers", new JSONArray().put("bob").put("carol")).put("_channel", alice.channel));
        // Each joiner signs in with their own session, so the join comes from them and not from
        // alice. The approve-and-decline test expects exactly these two as pending requests.
        for (String login : new String[] {"dave", "erin"}) {
            TalkUser u = TalkUser.signIn(talk.server.url(), login);
            u.call("/user/group/join", new JSONObject().put("_group", group).put("_channel", u.channel));
        }
    }

    @Test
    public void detailsEditTheGroupsNameAndDescription() throws Exception {
        openDetails();
        // Taps the action view of the edit_group item from the toolbar's menu rather than
        // dispatching the item itself.
        SignedInHome.tap(home.activity, ((Toolbar) home.activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit_group).getActionView());
        GroupCreateFragment form = await("the edit form", 10_000, () -> home.visible(GroupCreateFragment.class));
        ((EditText) form.requireView().findViewById(R.id.et_group_name)).setText("Book circle");
        ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("Two books a month");
        // Tapped only once the save button is enabled.
        SignedInHome.tap(home.activity, await("the save button", 5_000, () -> enabled(home.activity.findViewById(R.id.lb_create))));
        // groupOnServer is called twice per poll. Both matches use compact JSON text without
        // spaces, the way org.json serializes its output.
        await("the edit on the server", 10_000, () -> groupOnServer().contains("\"name\":\"Book circle\"")
                && groupOnServer().contains("\"description\":\"Two books a month\""));
    }

    @Test
    public void detailsMakeOneMemberAnAdminAndRemoveAnother() throws Exception {
        // The member list opens with a plain click, not a touch.
        openDetails().requireView().findViewById(R.id.ll_memberlist).performClick();
        GroupMemberListFragment members = await("the members", 10_000, () -> home.visible(GroupMemberListFragment.class));
        ViewGroup list = members.requireView().findViewById(R.id.rv_member_list);
        // "Make admin" asks for confirmation, which the next line accepts.
        chooseFromContextMenu(await("bob's row", 10_000, () -> rowWith(list, "Bob Brown")), "Make admin");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The match needs isGroupAdmin:true directly followed by revokeAdminDisabled:false in the
        // text. Bob is the only member this test promotes.
        await("bob an admin", 10_000, () -> membersOnServer().contains("\"isGroupAdmin\":true,\"revokeAdminDisabled\":false"));
        // No dialog is pressed after Remove, so the removal is expected to act directly.
        chooseFromContextMenu(rowWith(list, "Carol Chen"), "Remove");
        // Passes only when carol's row is gone from the screen and her login no longer appears in
        // the server's member list.
        await("carol removed", 10_000, () -> rowWith(list, "Carol Chen") == null && !membersOnServer().contains("carol"));
        // Bob's promotion must not have removed him.
        assertTrue(membersOnServer().contains("bob"));
    }

    @Test
    public void detailsApproveOneJoinRequestAndDeclineAnother() throws Exception {
        View details = openDetails().requireView();
        // Waits until the join-requests row is shown; the details can appear before it does.
        await("the join requests row", 10_000, () -> details.findViewById(R.id.ll_join_requests).isShown());
        details.findViewById(R.id.ll_join_requests).performClick();
        // Opens JoinRequestsFragment, which lists dave's and erin's requests from @Before.
        JoinRequestsFragment requests = await("the join requests", 10_000, () -> home.visible(JoinRequestsFragment.class));
        ViewGroup list = requests.requireView().findViewById(R.id.member_list);
        View dave = await("dave's request", 10_000, () -> rowWith(list, "Dave Diaz"));
        // Accept and Reject sit in their row, which shows once a request is picked.
        View accept = requests.requireView().findViewById(R.id.btn_action_accept);
        // Checks that the accept button is hidden before any request is picked.
        assertFalse(accept.isShown());
        dave.performClick();
        await("accept and reject", 5_000, () -> accept.isShown()
                && requests.requireView().findViewById(R.id.btn_action_reject).isShown());
        // Acts on the picked request, dave's.
        answer(requests, R.id.btn_action_accept);
        await("dave a member", 10_000, () -> membersOnServer().contains("dave"));
        // The probe yields null while the list is hidden, so erin's row is sought only once the
        // list shows again after dave's answer.
        await("erin's request", 10_000, () -> list.isShown() ? rowWith(list, "Erin Eng") : null).performClick();
        // Erin's request is declined rather than accepted.
        answer(requests, R.id.btn_action_reject);
        // A count of 0 shows that both requests were handled: dave's accepted and erin's declined.
        await("no request left", 10_000, () -> pendingOnServer() == 0);
        // Declining must not have added erin as a member.
        assertTrue(!membersOnServer().contains("erin"));
    }

    @Test
    public void membersAddUsersAddsTwoAndShowsItsToast() throws Exception {
        AddUsersFragment add = openAddUsers();
        RecyclerView users = add.requireView().findViewById(R.id.users_view);
        // Dave and erin are the two users not yet in the group after @Before.
        for (String name : new String[] {"Dave Diaz", "Erin Eng"}) {
            // The list ends at the screen's bottom: it is scrolled down until the row shows.
            await(name + " listed", 10_000, () -> {
                // The probe scrolls the list by one full height each time the row is missing and
                // returns null, so await polls again after the scroll.
                View row = rowWith(users, name);
                if (row == null) users.scrollBy(0, users.getHeight());
                return row;
            }).performClick();
        }
        // Both users have been picked before Add is clicked.
        add.requireView().findViewById(R.id.add_to_group_txt).performClick();

        // The toast shows only once the app has read the server's answer.
        await("the toast", 10_000, () -> "2 Users added".equals(ShadowToast.getTextOfLatestToast()));
        // Add users closes itself after the add.
        await("add users closed", 10_000, () -> home.visible(AddUsersFragment.class) == null);
        // Both new members must also be listed on the server.
        assertTrue(membersOnServer().contains("dave") && membersOnServer().contains("erin"));
    }

    @Test
    public void addUsersOfAMemberAddedMeanwhileLeavesTheAddButtonUsable() throws Exception {
        AddUsersFragment add = openAddUsers();
        RecyclerView users = add.requireView().findViewById(R.id.users_view);
        // Uses the same scroll-until-found probe as the test above, for dave alone.
        await("dave listed", 10_000, () -> {
            View row = rowWith(users, "Dave Diaz");
            if (row == null) users.scrollBy(0, users.getHeight());
            return row;
        }).performClick();
        // Dave is added from another device first, so the server adds no one.
        alice.call("/group/replace/members", new JSONObject().put("_group", group)
                .put("_newUsers", new JSONArray().put("dave")).put("_channel", alice.channel));
        View addButton = add.requireView().findViewById(R.id.add_to_group_txt);
        // Clicked after dave is already a member, so the server's reply adds no one.
        addButton.performClick();
        // Checked right after the click, before any reply: the button disables itself at once.
        assertFalse(addButton.isEnabled());
        // Passes only once the button is enabled again and the progress bar is hidden, so the
        // request has finished.
        await("the add button usable again", 10_000, () -> addButton.isEnabled()
                && !add.requireView().findViewById(R.id.progress_bar).isShown());
    }

    @Test
    public void addUsersSearchFindsUsersByNameAndBackClosesIt() throws Exception {
        AddUsersFragment add = openAddUsers();
        ViewGroup users = add.requireView().findViewById(R.id.users_view);
        // Both rows must be bound before searching, so the later absences come from the search and
        // not from loading.
        await("both listed", 10_000, () -> rowWith(users, "Dave Diaz") != null && rowWith(users, "Erin Eng") != null);
        SearchView field = SignedInHome.openSearch(home.activity);
        // Passing true submits the query as well as typing it.
        field.setQuery("dave", true);
        await("only dave", 10_000, () -> rowWith(users, "Dave Diaz") != null && rowWith(users, "Erin Eng") == null);
        field.setQuery("erin", true);
        await("only erin", 10_000, () -> rowWith(users, "Erin Eng") != null && rowWith(users, "Dave Diaz") == null);
        field.setQuery("zed", true);
        // "zed" matches no one, and the list view itself is then hidden.
        await("no one", 10_000, () -> !users.isShown());
        // A single back press closes Add users while the search is open.
        SignedInHome.back(home.activity);
        await("add users closed", 10_000, () -> home.visible(AddUsersFragment.class) == null);
    }

    /**
     * Clicks the inner button that LoadingButton exposes, not the LoadingButton view.
     */
    private static void answer(JoinRequestsFragment requests, int button) {
        ((LoadingButton) requests.requireView().findViewById(button)).getButton().performClick();
    }

    /** Long-presses the row as a user does: the menu its listener builds, then the item with this title. */
    private void chooseFromContextMenu(View row, String title) {
        // Collects every item the row's listener adds, since the proxy keeps no menu of its own.
        List<MenuItem> items = new ArrayList<>();
        // A dynamic proxy stands in for ContextMenu, and only add is handled. The listener must
        // call the add(groupId, itemId, order, titleRes) overload, because args[3] is cast to an
        // Integer string resource id. Every other method returns null.
        ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class<?>[] {ContextMenu.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("add")) return null;
                    // The item takes its id from args[1] and its group from args[0]; the order in
                    // args[2] is not kept.
                    RoboMenuItem item = new RoboMenuItem((Integer) args[1]);
                    item.setGroupId((Integer) args[0]);
                    item.setTitle(home.activity.getString((Integer) args[3]));
                    items.add(item);
                    return item;
                });
        // Runs the context-menu listener registered on the row, with no menu info.
        shadowOf(row).getOnCreateContextMenuListener().onCreateContextMenu(menu, row, null);
        for (MenuItem item : items) {
            // Every item whose title matches is dispatched. Activity sends FEATURE_CONTEXT_MENU
            // selections to onContextItemSelected, as a real long-press choice would be.
            if (title.contentEquals(item.getTitle())) home.activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
        }
    }

    /**
     * Reads the number of join requests still pending for the group.
     */
    private int pendingOnServer() {
        try {
            return alice.call("/admin/group/users/waiting/approvalcount", new JSONObject().put("_group", group)
                    .put("_channel", alice.channel)).getInt("count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the member list as JSON text; the tests search it for logins or flags.
     */
    private String membersOnServer() {
        try {
            return alice.callForArray("/v2/group/members/list", new JSONObject().put("_group", group)
                    .put("_channel", alice.channel)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String groupOnServer() {
        try {
            return alice.callForArray("/v4/user/groups/meta", new JSONObject().put("_channel", alice.channel)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the details' members list, its Add users item. */
    private AddUsersFragment openAddUsers() {
        // Each call opens a new home through openDetails.
        View details = openDetails().requireView();
        SignedInHome.tap(home.activity, details.findViewById(R.id.ll_memberlist));
        await("the members", 10_000, () -> home.visible(GroupMemberListFragment.class));
        View toolbar = home.activity.findViewById(R.id.toolbar);
        // withText finds the toolbar item by its visible label.
        SignedInHome.tap(home.activity, await("the Add users item", 10_000, () -> SignedInHome.withText(toolbar, "Add users")));
        return await("add users", 10_000, () -> home.visible(AddUsersFragment.class));
    }

    /**
     * Assigns home, which the other helpers and tests read afterwards.
     */
    private GroupDetailFragment openDetails() {
        home = SignedInHome.open(talk.server, "alice");
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        // Asks the pager's adapter for page 0 and casts the result to FeedTabFragment.
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ((TabLayout) feed.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).select();
        JoinListFragment groups = await("the groups tab", 10_000, () -> find(feed.getChildFragmentManager(), JoinListFragment.class));
        // Yields null until the groups fragment has a view, then yields its RecyclerView.
        ViewGroup list = await("its list", 10_000, () -> groups.getView() == null ? null
                : (ViewGroup) groups.requireView().findViewById(R.id.join_list_recyler_view));
        // The group created in @Before must appear in the groups list before it can be opened.
        await("the group in the list", 20_000, () -> rowWith(list, "Book club")).performClick();
        await("the group's screen", 20_000, () -> home.visible(GroupPostListFragment.class));
        // Clicks the group-info menu item through the activity's shadow.
        shadowOf(home.activity).clickMenuItem(R.id.item_group_info);
        return await("its details", 10_000, () -> home.visible(GroupDetailFragment.class));
    }
}
