/*
 * An admin opens the drawer menu, follows its Admin row to the admin settings and opens Manage
 * users, and the test checks that the user list counts the channel's members. Each step waits
 * through SignedInHome.await until the next fragment is shown or its view is ready, and only then
 * taps.
 */
package com.garrivik.milestone.fragments;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.manageuser.ManageUserFragment;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel admin's settings screen and its way to the channel's users. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingsTest {
    /**
     * These three accounts are the "3" that the user list is expected to show at the end.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown",
            "carol:Carol Chen");

    @Test
    public void manageUsersOpensTheUserList() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // The menu, from the drawer, offers Admin once it knows the user's permissions.
        DrawerLayout drawer = home.activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so the menu doesn't have to finish moving before
        // its row is looked up.
        drawer.openDrawer(GravityCompat.START, false);
        // The lambda gives null until the menu fragment exists, has a view and shows the Admin
        // row, and the row it returns is the one clicked.
        View adminRow = await("the menu's Admin row", 10_000, () -> {
            OverlayFragment menu = find(home.activity.getSupportFragmentManager(), OverlayFragment.class);
            View row = menu == null || menu.getView() == null ? null : menu.requireView().findViewById(R.id.layout_admin_setting);
            return row != null && row.getVisibility() == View.VISIBLE ? row : null;
        });
        adminRow.performClick();
        AdminSettingsFragment admin = await("the admin settings", 10_000, () -> home.shown(AdminSettingsFragment.class));
        View manageUsers = admin.requireView().findViewById(R.id.layout_manage_users);
        assertEquals(List.of("Manage users"), texts(manageUsers));
        // The test waits until the row is shown with a height before it is clicked.
        await("the row laid out", 5_000, () -> manageUsers.isShown() && manageUsers.getHeight() > 0);

        manageUsers.performClick();
        ManageUserFragment users = await("the user list", 10_000, () -> home.shown(ManageUserFragment.class));
        View list = users.requireView().findViewById(R.id.rv_manage_user);
        // The list's texts must include both the "Total users" label and the count 3.
        await("the channel's three users", 10_000, () -> texts(list).containsAll(List.of("Total users", "3")));
    }
}
