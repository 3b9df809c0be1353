/*
 * Drives the app end to end under Robolectric, signed in as alice against the server held by the
 * shared FreshTalk rule. One test creates a group chat and the other creates a closed feed group.
 * Each test fills GroupCreateFragment's name and description and taps the create button once it is
 * enabled. It then lands on the new group's screen, adds Bob and Carol through addBobAndCarol, and
 * checks through separate TalkUser sessions that the server lists the group for both. Both tests
 * end by leaving the group's screens and checking that the creation form is no longer in the
 * activity's fragment manager. The helpers shown and enabled return null until their view is
 * ready, which is the form the waiting probes here rely on.
 */
package com.garrivik.milestone.home.groups;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Groups the user creates: the form, then the new group's screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {
    /**
     * Because the static field carries both annotations, one FreshTalk wraps the whole class and
     * is also applied around each test. Each user string starts with the login used by signIn
     * ("bob") and then gives the name the screens show ("Bob Brown").
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown",
            "carol:Carol Chen");

    @Test
    public void groupChatCreatedFromTheChatsTabOpensAndTakesMembers() throws Exception {
        // Every step below acts on this home, signed in as alice.
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        // The item id is given as a raw number; the await that follows confirms the switch by
        // finding ChatListFragment among spotHome's children.
        tabs.setSelectedItemId(17);
        await("the chats tab", 10_000, () -> find(home.spotHome.getChildFragmentManager(), ChatListFragment.class));
        // The options that the floating button opens are found by id through shown(), which
        // searches the views of every fragment in the activity's manager.
        home.activity.findViewById(R.id.fab_create_post).performClick();
        await("the chat options", 10_000, () -> shown(home, R.id.ll_create_chat_group)).performClick();
        // await hands back what its probe returned, so form is the visible GroupCreateFragment
        // itself.
        GroupCreateFragment form = await("the form", 10_000, () -> home.visible(GroupCreateFragment.class));
        ((EditText) form.requireView().findViewById(R.id.et_group_name)).setText("Hiking crew");
        ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("Weekend trails");
        // enabled() returns null while the create button is disabled, so the tap never lands on a
        // disabled button.
        SignedInHome.tap(home.activity, await("the create button", 5_000, () -> enabled(home.activity.findViewById(R.id.lb_create))));

        // Creating the chat gets the largest time budget of the waits here.
        ChatFragment chat = await("the new chat", 20_000, () -> home.visible(ChatFragment.class));
        // The probe yields the TextView once the chat's success layout has it, and that view is
        // then checked and tapped.
        TextView addUsers = await("the success layout", 10_000, () -> chat.requireView().<TextView>findViewById(R.id.add_users_txt));
        // The success layout reads in words.
        assertEquals(home.activity.getString(R.string.group_created_successfully),
                ((TextView) chat.requireView().findViewById(R.id.successful_text)).getText().toString());
        // The label is compared as literal English text, not as a string resource.
        assertEquals("Add users", addUsers.getText().toString());
        SignedInHome.tap(home.activity, addUsers);
        // Ends after tapping Add; the server check below confirms that the add went through.
        addBobAndCarol(home);
        // Fresh sessions as bob and carol make the membership check go to the server rather than
        // to alice's screen.
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob"), carol = TalkUser.signIn(talk.server.url(), "carol");
        // Each poll makes two new requests, and each one passes if the group's name appears
        // anywhere in the returned JSON text.
        await("bob and carol in the group", 10_000, () -> call(bob, "/chat/list/lite").contains("Hiking crew")
                && call(carol, "/chat/list/lite").contains("Hiking crew"));

        // Left from its info, the chat closes for the chats; the form closed as the chat opened stays closed.
        await("the chat again", 10_000, () -> home.visible(ChatFragment.class));
        // The info item is clicked through the activity's shadow, so it is dispatched without a
        // real toolbar touch.
        shadowOf(home.activity).clickMenuItem(R.id.item_info);
        GroupDetailFragment info = await("its info", 10_000, () -> home.visible(GroupDetailFragment.class));
        View leave = info.requireView().findViewById(R.id.ll_exit);
        // Reused across polls; getGlobalVisibleRect overwrites it on each one.
        Rect seen = new Rect();
        // Leave lies below the small screen's bottom: the details are scrolled until it is all seen.
        await("Leave on screen", 5_000, () -> {
            // Asks the scrolling parents to bring the whole of Leave into view at once, and asks
            // again on every poll until it fits.
            leave.requestRectangleOnScreen(new Rect(0, 0, leave.getWidth(), leave.getHeight()), true);
            // Before layout, Leave's height is 0 and seen.height() == 0 would match it, so the > 0
            // term refuses that case.
            return leave.getGlobalVisibleRect(seen) && seen.height() == leave.getHeight() && seen.height() > 0;
        });
        // Leave first opens a confirmation dialog, and the next line presses its positive button.
        SignedInHome.tap(home.activity, leave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes only when no ChatFragment remains and spotHome is visible again.
        await("the chats", 10_000, () -> find(home.activity.getSupportFragmentManager(), ChatFragment.class) == null
                && home.spotHome.isVisible());
        // The form must not have come back onto the stack when the chat closed.
        assertNull(find(home.activity.getSupportFragmentManager(), GroupCreateFragment.class));
    }

    /**
     * Same flow as the chat test, but from the feed's groups tab and with Closed access chosen.
     */
    @Test
    public void closedFeedGroupCreatedFromTheGroupsTabOpensWithItsDetails() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // The chats tab is visited first, so its list is there to hear of the new group too.
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        // The first switch only loads that tab's list; the waits below never use it again.
        tabs.setSelectedItemId(17);
        await("the chats tab", 10_000, () -> find(home.spotHome.getChildFragmentManager(), ChatListFragment.class));
        // Switches to the item whose view holds the feed ViewPager read on the next line.
        tabs.setSelectedItemId(15);
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        // Asks the pager's adapter for page 0 and casts the result to FeedTabFragment, whose view
        // must already exist for the tab selection that follows.
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ((TabLayout) feed.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).select();
        // JoinListFragment sits in the feed fragment's child manager, not in the activity's.
        JoinListFragment groups = await("the groups tab", 10_000, () -> find(feed.getChildFragmentManager(), JoinListFragment.class));
        // The list fragment can exist before its view does; this waits for the view.
        await("its list", 10_000, () -> groups.getView());
        home.activity.findViewById(R.id.fab_create_post).performClick();
        // Here the option row is ll_create_group, not the chat row used in the other test.
        await("the group options", 10_000, () -> shown(home, R.id.ll_create_group)).performClick();
        GroupCreateFragment form = await("the form", 10_000, () -> home.visible(GroupCreateFragment.class));
        ((EditText) form.requireView().findViewById(R.id.et_group_name)).setText("Book club");
        ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("One book a month");
        // Access options are rows of a RecyclerView, located by their visible text.
        RecyclerView access = form.requireView().findViewById(R.id.access_selection_list);
        // rowWith yields the row that shows "Closed", or null until that row is bound.
        View closed = await("the access options", 5_000, () -> rowWith(access, "Closed"));
        // The click goes to the row's selection_layout child, not to the row itself.
        closed.findViewById(R.id.selection_layout).performClick();
        // As in the chat test, the create button is tapped only once it is enabled.
        SignedInHome.tap(home.activity, await("the create button", 5_000, () -> enabled(home.activity.findViewById(R.id.lb_create))));

        // A feed group opens on GroupPostListFragment rather than on a chat.
        GroupPostListFragment screen = await("the group's screen", 20_000, () -> home.visible(GroupPostListFragment.class));
        // Its success screen's Add users takes a finger.
        SignedInHome.tap(home.activity, screen.requireView().findViewById(R.id.add_users_txt));
        // The same helper serves both flows, since each success screen leads to AddUsersFragment.
        addBobAndCarol(home);
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob"), carol = TalkUser.signIn(talk.server.url(), "carol");
        // Groups are checked through /groups/list/lite, where the chat test used /chat/list/lite.
        await("bob and carol in the group", 10_000, () -> call(bob, "/groups/list/lite").contains("Book club")
                && call(carol, "/groups/list/lite").contains("Book club"));
        // Adding users closes Add users, and the group's screen must show again before its menu is
        // used.
        await("the group's screen again", 10_000, () -> home.visible(GroupPostListFragment.class));
        // Feed groups use item_group_info, where chats use item_info.
        shadowOf(home.activity).clickMenuItem(R.id.item_group_info);
        // A closed group's details offer its admin the join requests.
        GroupDetailFragment details = await("its details", 10_000, () -> {
            // visible() may give null while the details open, so the null check comes before
            // requireView.
            GroupDetailFragment f = home.visible(GroupDetailFragment.class);
            // The ternary binds loosest, so this reads (f != null && shown) ? f : null, and the
            // probe yields null until the join-requests row is on screen.
            return f != null && f.requireView().findViewById(R.id.ll_join_requests).isShown() ? f : null;
        });
        // The description typed into the form must come back on the details screen.
        assertEquals("One book a month", ((TextView) details.requireView().findViewById(R.id.tv_groupDetail)).getText().toString());
        // The first back press leaves the details; the second returns from the group's screen to
        // the groups list.
        home.activity.onBackPressed();
        await("the group's screen again", 10_000, () -> home.visible(GroupPostListFragment.class));
        home.activity.onBackPressed();
        // The probe returns the same JoinListFragment found before the group was created, so the
        // list fragment is the one the test started from.
        await("the groups list", 10_000, () -> groups.isVisible() ? groups : null);
        // Neither the form nor any chat screen may be left in the activity's manager after these
        // back presses.
        assertNull(find(home.activity.getSupportFragmentManager(), GroupCreateFragment.class));
        assertNull(find(home.activity.getSupportFragmentManager(), ChatFragment.class));
    }

    /** In Add users, picks Bob and Carol and taps Add, by touch. */
    private static void addBobAndCarol(SignedInHome home) {
        // Entered after Add users is tapped on either success screen.
        AddUsersFragment add = await("add users", 10_000, () -> home.visible(AddUsersFragment.class));
        RecyclerView users = add.requireView().findViewById(R.id.users_view);
        TextView addButton = add.requireView().findViewById(R.id.add_to_group_txt);
        String[] names = {"Bob Brown", "Carol Chen"};
        // Loops by index because scrollToPosition takes the same i as the name being sought.
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // A row is taller than half the screen: the list is scrolled to each, as a finger does.
            users.scrollToPosition(i);
            // Each name is awaited separately, since a row is bound only once scrolled near.
            View row = await(name + " listed", 10_000, () -> rowWith(users, name));
            // Add shows only once a user is picked.
            if (name.startsWith("Bob")) assertFalse(addButton.isShown());
            // The row itself is tapped by touch; no checkbox inside it is used.
            SignedInHome.tap(home.activity, row);
        }
        // contentEquals compares the button's CharSequence text with "Add" without first turning
        // it into a String.
        await("Add, once a user is picked", 5_000, () -> addButton.isShown() && "Add".contentEquals(addButton.getText()));
        SignedInHome.tap(home.activity, addButton);
    }

    /**
     * Returns the first view with this id among the top-level fragments, in the manager's order.
     * Fragments without a view are skipped, child fragments are not searched, and the result is
     * null when none has the view.
     */
    static View shown(SignedInHome home, int id) {
        for (Fragment f : home.activity.getSupportFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : f.getView().findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Returns v only when it exists and is enabled, and null otherwise.
     */
    static View enabled(View v) {
        return v != null && v.isEnabled() ? v : null;
    }

    /**
     * Calls the path as this user with a body holding only the user's channel and returns the
     * reply as JSON text. Any failure becomes an AssertionError, so the lambdas in await can call
     * it without declaring checked exceptions.
     */
    static String call(TalkUser user, String path) {
        try {
            return user.call(path, new JSONObject().put("_channel", user.channel)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
