/*
 * Two tests of user blocking against a server with three users, one of them admin. The first
 * blocks two users from the directory's three-dot menu, confirming each dialog and checking the
 * server's blocked list through a separately signed-in admin session. It then unblocks one from
 * Manage users, Blocked users, and checks both the server and the screen. The second blocks both
 * through the API first, then checks that the blocked users search narrows the list, hides it when
 * nothing matches, and closes on back. The helpers open the blocked users screen and read the
 * blocked list as JSON text.
 */
package com.garrivik.milestone.manageuser;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.user.directory.UserDirectoryFragment;
import com.garrivik.milestone.utils.FragmentUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The channel's admin blocks users from the directory and unblocks them from Manage users. */
@RunWith(RobolectricTestRunner.class)
public class BlockUsersTest {
    /**
     * A non-static rule, so each test gets a fresh server; both tests change who is blocked.
     */
    @Rule public final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown", "carol:Carol Chen");

    @Test
    public void adminBlocksTwoUsersFromTheDirectoryAndUnblocksOne() throws Exception {
        // A separate API session for the admin, used only to read or set the server's state.
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // As the spot home's directory entry opens it.
        FragmentUtils.getInstance().loadFragment(home.activity, UserDirectoryFragment.class, null, true);
        UserDirectoryFragment directory = await("the directory", 10_000, () -> home.visible(UserDirectoryFragment.class));
        ViewGroup users = directory.requireView().findViewById(R.id.rv_user_list);
        for (String name : new String[] {"Bob Brown", "Carol Chen"}) {
            // Waits for the user's row and taps its three-dot icon.
            SignedInHome.tap(home.activity, await(name + " listed", 10_000, () -> rowWith(users, name)).findViewById(R.id.iv_three_dot));
            // The menu opens in a popup window, so its ListView is found in that window's content
            // view.
            ListView menu = await("the user's menu", 10_000, () -> find(shadowOf(home.activity.getApplication()).getLatestPopupWindow().getContentView(), ListView.class));
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                // Every item is checked, and the one titled "Block" is clicked with a null view.
                if ("Block".contentEquals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) menu.performItemClick(null, i, i);
            }
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // blocked() returns the array as JSON text, so the check passes once the display name
            // appears anywhere in that text.
            await(name + " blocked", 10_000, () -> blocked(alice).contains(name));
        }

        BlockedUserFragment blockedUsers = openBlockedUsers(home);
        ViewGroup list = blockedUsers.requireView().findViewById(R.id.rv_user);
        // Tapping Bob's row selects him; the positive button below then asks for confirmation.
        await("bob listed", 10_000, () -> rowWith(list, "Bob Brown")).performClick();
        SignedInHome.tap(home.activity, blockedUsers.requireView().findViewById(R.id.btn_positive));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("bob unblocked", 10_000, () -> !blocked(alice).contains("Bob Brown"));
        // Waits for the screen's list to refresh, apart from the server check above.
        await("bob gone from the list", 10_000, () -> rowWith(list, "Bob Brown") == null);
        // Unblocking one user must leave the other blocked.
        assertEquals(true, blocked(alice).contains("Carol Chen"));
    }

    /** From the directory's menu: Manage users, then its Blocked users row. */
    private static BlockedUserFragment openBlockedUsers(SignedInHome home) {
        // Waits until the options menu shows the item before clicking it.
        await("the manage users item", 10_000, () -> shadowOf(home.activity).getOptionsMenu().findItem(R.id.item_manage_users).isVisible());
        shadowOf(home.activity).clickMenuItem(R.id.item_manage_users);
        ManageUserFragment manage = await("manage users", 10_000, () -> home.visible(ManageUserFragment.class));
        ViewGroup rows = manage.requireView().findViewById(R.id.rv_manage_user);
        // The Manage users screen's rows are matched by their text.
        await("the blocked users row", 10_000, () -> rowWith(rows, "Blocked users")).performClick();
        return await("blocked users", 10_000, () -> home.visible(BlockedUserFragment.class));
    }

    /**
     * Turns any failure into an AssertionError, so callers, the await lambdas among them, need not
     * handle checked exceptions.
     */
    private static String blocked(TalkUser admin) {
        try {
            // The admin's channel goes in the "_channel" field of the request body.
            return admin.callForArray("/admin/users/blocked", new JSONObject().put("_channel", admin.channel)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void blockedUsersSearchedListsOnlyTheMatch() throws Exception {
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        // Blocks both users through the API before the screen opens, so the list starts with two
        // rows.
        alice.call("/admin/users/block", new JSONObject().put("users", new JSONArray().put("bob").put("carol"))
                .put("_channel", alice.channel));
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // Manage users is in the directory's menu, as the spot home's directory entry opens it.
        FragmentUtils.getInstance().loadFragment(home.activity, UserDirectoryFragment.class, null, true);
        BlockedUserFragment blockedUsers = openBlockedUsers(home);
        ViewGroup list = blockedUsers.requireView().findViewById(R.id.rv_user);
        // Both rows must be present before any search, so a later missing row can only come from
        // the filter.
        await("both listed", 10_000, () -> rowWith(list, "Bob Brown") != null && rowWith(list, "Carol Chen") != null);

        SearchView field = SignedInHome.openSearch(home.activity);
        // The true flag submits the query as well as setting it.
        field.setQuery("Carol", true);
        await("only carol listed", 10_000, () -> rowWith(list, "Carol Chen") != null && rowWith(list, "Bob Brown") == null);
        field.setQuery("Bob", true);
        // isShown is checked as well, because after a query with no match the list was hidden.
        await("only bob listed", 10_000, () -> list.isShown() && rowWith(list, "Bob Brown") != null && rowWith(list, "Carol Chen") == null);
        field.setQuery("Zed", true);
        // With no match the list is hidden rather than shown empty.
        await("none listed", 10_000, () -> !list.isShown());
        SignedInHome.back(home.activity);
        // Back closes the search field while the blocked users screen stays open.
        await("the field closed", 10_000, () -> !field.isShown());
    }
}
