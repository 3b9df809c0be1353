package com.garrivik.milestone.notifications;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notification settings screen, opened from the side menu: its groups, and a switch saved. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    @Rule public final FreshTalk talk = new FreshTalk("alice:Alice Adams");

    @Test
    public void settingsShowTheirGroupsAndSwitchesTurnedOffByTheirBoxesAreSaved() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        NotificationSettingsFragment settings = open(home, null);
        RecyclerView list = settings.requireView().findViewById(R.id.notification_settings_recycler_view);

        // The rows sit one under another, each shorter than the list, and the Retry shows only
        // when the fetch fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).getHeight() < list.getHeight());
            if (i > 0) assertTrue(list.getChildAt(i).getTop() >= list.getChildAt(i - 1).getBottom());
        }
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.retry_button).getVisibility());

        // Two switches turned off by a tap on their boxes, then Save, on the small screen.
        for (String name : List.of("New posts", "Comments on my posts")) {
            CheckBox box = rowWith(list, name).findViewById(R.id.notification_settings_checkbox);
            assertTrue(box.isChecked());
            SignedInHome.tap(home.activity, box);
            assertFalse(box.isChecked());
        }
        TextView save = settings.requireView().findViewById(R.id.save_button).findViewById(R.id.btn);
        assertEquals("Save", save.getText().toString());
        SignedInHome.tap(home.activity, save);

        await("the saved toast", 20_000, () -> home.activity.getString(R.string.settings_updated)
                .equals(ShadowToast.getTextOfLatestToast()));
        JSONArray groups = TalkUser.signIn(talk.server.url(), "alice")
                .call("/v2/user/notification/settings", new JSONObject()).getJSONArray("notificationSettings");
        JSONArray feed = groups.getJSONObject(0).getJSONArray("groups").getJSONObject(0).getJSONArray("keys");
        assertEquals("post", feed.getJSONObject(0).getString("keyName"));
        assertFalse(feed.getJSONObject(0).getBoolean("value"));
        assertFalse(feed.getJSONObject(1).getBoolean("value"));
        assertTrue("the other switches stay on", feed.getJSONObject(2).getBoolean("value"));

        // Reopened, the screen shows them off.
        home.activity.onBackPressed();
        RecyclerView again = open(home, settings).requireView().findViewById(R.id.notification_settings_recycler_view);
        assertFalse(((CheckBox) rowWith(again, "New posts").findViewById(R.id.notification_settings_checkbox)).isChecked());
        assertFalse(((CheckBox) rowWith(again, "Comments on my posts").findViewById(R.id.notification_settings_checkbox)).isChecked());
        assertTrue(((CheckBox) rowWith(again, "Reactions to my posts").findViewById(R.id.notification_settings_checkbox)).isChecked());
    }

    /** Opens the settings from the side menu (a screen other than before) and waits for its groups. */
    private static NotificationSettingsFragment open(SignedInHome home, NotificationSettingsFragment before) {
        DrawerLayout drawer = home.activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        OverlayFragment menu = await("the side menu", 10_000, () -> home.shown(OverlayFragment.class));
        SignedInHome.tap(home.activity, menu.requireView().findViewById(R.id.layout_notification_setting));
        // The screen opened locks the side menu closed, and it slides shut. Robolectric draws no
        // frames: each step draws one as a device does (DrawerLayout slides and fades its scrim in
        // computeScroll), one more once shut, which clears the scrim that takes taps.
        await("the side menu closed", 10_000, () -> {
            boolean shut = !drawer.isDrawerVisible(GravityCompat.START);
            drawer.computeScroll();
            return shut;
        });
        NotificationSettingsFragment settings = await("the settings screen", 10_000, () -> {
            NotificationSettingsFragment f = home.shown(NotificationSettingsFragment.class);
            return f != before ? f : null;
        });
        RecyclerView list = settings.requireView().findViewById(R.id.notification_settings_recycler_view);
        // The rows are read once they are laid out and shown, not as soon as the adapter counts them.
        await("the groups", 20_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8
                && SignedInHome.texts(list).containsAll(List.of("Feed", "Posts and comments", "New posts",
                "Comments on my posts", "Chats", "Messages")));
        return settings;
    }
}
