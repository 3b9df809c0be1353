package com.garrivik.milestone.notifications;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.TalkSession;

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
    public void settingsShowTheirGroupsAndAChangedSwitchIsSaved() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        DrawerLayout drawer = home.activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        OverlayFragment menu = await("the side menu", 10_000, () -> home.shown(OverlayFragment.class));
        menu.requireView().findViewById(R.id.layout_notification_setting).performClick();

        NotificationSettingsFragment settings = await("the settings screen", 10_000, () -> home.shown(NotificationSettingsFragment.class));
        RecyclerView list = settings.requireView().findViewById(R.id.notification_settings_recycler_view);
        // The rows are read once they are laid out and shown, not as soon as the adapter counts them.
        await("the groups", 20_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8
                && SignedInHome.texts(list).containsAll(List.of("Feed", "Posts and comments", "New posts",
                "Comments on my posts", "Chats", "Messages")));

        // The rows sit one under another, each shorter than the list, and the Retry shows only
        // when the fetch fails.
        TalkSession.layOut(settings.requireView());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).getHeight() < list.getHeight());
            if (i > 0) assertTrue(list.getChildAt(i).getTop() >= list.getChildAt(i - 1).getBottom());
        }
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.retry_button).getVisibility());

        View posts = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedInHome.texts(list.getChildAt(i)).contains("New posts")) posts = list.getChildAt(i);
        }
        CheckBox box = posts.findViewById(R.id.notification_settings_checkbox);
        assertTrue(box.isChecked());
        posts.performClick();
        assertFalse(box.isChecked());
        settings.requireView().findViewById(R.id.save_button).findViewById(R.id.btn).performClick();

        await("the saved toast", 20_000, () -> home.activity.getString(R.string.settings_updated)
                .equals(ShadowToast.getTextOfLatestToast()));
        JSONArray groups = TalkUser.signIn(talk.server.url(), "alice")
                .call("/v2/user/notification/settings", new JSONObject()).getJSONArray("notificationSettings");
        JSONArray feed = groups.getJSONObject(0).getJSONArray("groups").getJSONObject(0).getJSONArray("keys");
        assertEquals("post", feed.getJSONObject(0).getString("keyName"));
        assertFalse(feed.getJSONObject(0).getBoolean("value"));
        assertTrue("the other switches stay on", feed.getJSONObject(1).getBoolean("value"));
    }
}
