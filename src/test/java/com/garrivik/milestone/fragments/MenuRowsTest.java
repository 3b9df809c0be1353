/*
 * Checks the Talk side menu and the App settings screen as a signed-in admin sees them. The test
 * opens the drawer and waits for the menu's Admin row to be laid out. It checks each row's label
 * through assertRow, then taps App settings and checks that screen's rows the same way. It then
 * taps Troubleshoot, closes the drawer and opens Terms of use with a real touch. The shared
 * FreshTalk rule starts one server for the class and signs out after each test.
 */
package com.garrivik.milestone.fragments;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.logger.SaveLogToFileActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rows of the Talk menu and of App settings, as a user sees and taps them. */
@RunWith(RobolectricTestRunner.class)
public class MenuRowsTest {
    /**
     * The admin flag in the user string is what the test expects to bring the Admin row, which it
     * waits for below.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin");

    @Test
    public void rowsShowTheirLabelsAndOpenTheirScreens() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        DrawerLayout drawer = home.activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The fragment can exist before its view is laid out, so the wait holds until the Admin
        // row is shown with a height. Only then is the menu's root view returned.
        View menu = await("the menu with its Admin row", 10_000, () -> {
            OverlayFragment f = find(home.activity.getSupportFragmentManager(), OverlayFragment.class);
            View admin = f == null || f.getView() == null ? null : f.requireView().findViewById(R.id.layout_admin_setting);
            return admin != null && admin.isShown() && admin.getHeight() > 0 ? f.requireView() : null;
        });
        assertRow(menu, R.id.layout_user_directory, "User directory");
        assertRow(menu, R.id.layout_notification_setting, "Notification settings");
        assertRow(menu, R.id.layout_admin_setting, "Admin");
        assertRow(menu, R.id.layout_help, "Help");
        assertRow(menu, R.id.layout_signout, "Sign out");
        // assertRow hands back the row itself, so the click lands on the row and not on its label.
        assertRow(menu, R.id.layout_app_setting, "App settings").performClick();

        View settings = await("the app settings", 10_000, () -> {
            AppSettingsFragment f = find(home.activity.getSupportFragmentManager(), AppSettingsFragment.class);
            // A zero height means the screen's view is not laid out yet, and the row checks would
            // fail.
            return f != null && f.getView() != null && f.requireView().getHeight() > 0 ? f.requireView() : null;
        });
        assertRow(settings, R.id.layout_language, "Language");
        assertRow(settings, R.id.layout_rate_app, "Rate the app");
        assertRow(settings, R.id.layout_terms_of_use, "Terms of use");
        assertRow(settings, R.id.layout_privacy_policy, "Privacy policy");
        assertRow(settings, R.id.layout_app_version, "App version");
        assertRow(settings, R.id.layout_signout, "Sign out");
        assertRow(settings, R.id.layout_troubleshoot, "Troubleshoot").performClick();
        // Robolectric starts no activity but records the intent, so the started class is read from
        // it.
        assertEquals(SaveLogToFileActivity.class.getName(),
                shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());

        // The menu stays open over App settings until it is closed. Terms of use shows its page
        // below the app's version, filling the rest of the screen; Robolectric's web view keeps no
        // frame, so its measured height is checked.
        drawer.closeDrawer(GravityCompat.START, false);
        // The touch goes through the activity's window, so whichever view really takes it
        // responds.
        SignedInHome.tap(home.activity, settings.findViewById(R.id.layout_terms_of_use));
        View terms = await("the terms of use", 10_000, () -> {
            TermsOfUseFragment f = home.visible(TermsOfUseFragment.class);
            // A pending layout would leave the heights compared below stale.
            return f == null || f.requireView().isLayoutRequested() ? null : f.requireView();
        });
        assertEquals(((View) terms.getParent()).getHeight() - terms.findViewById(R.id.version_number).getHeight(),
                terms.findViewById(R.id.webView1).getMeasuredHeight());
    }

    /** The row is shown with a height, and its label lies within it. */
    private static View assertRow(View screen, int id, String label) {
        ViewGroup row = screen.findViewById(id);
        assertTrue(label + " shown with a height", row.isShown() && row.getHeight() > 0);
        // Only the row's direct children are searched, so a label nested deeper is not found.
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // contentEquals compares characters, so styled text with the same letters also
            // matches.
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                // getTop and getBottom are relative to the row, so this holds the label inside the
                // row's height.
                assertTrue(label + " within its row", child.isShown() && child.getHeight() > 0
                        && child.getTop() >= 0 && child.getBottom() <= row.getHeight());
                return row;
            }
        }
        throw new AssertionError("no label " + label + " in its row");
    }
}
