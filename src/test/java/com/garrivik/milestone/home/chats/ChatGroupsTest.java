/*
 * Drives the signed-in home under Robolectric against a test server. The groupWithAlice helper
 * signs bob in over the API, creates a private group with chat enabled and adds alice to it. Each
 * test then opens alice's home, and chatRow switches to the chats tab and waits for the group's
 * row by its name. One test checks the row's last message and unread count, and the pager's
 * height. The other opens the chat and its info screen, then toggles mute twice, reading the
 * group's notify flag back from the server after each click.
 */
package com.garrivik.milestone.home.chats;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Group chats in the chats tab: one another user made with the user shows with its unread count,
 * and a new one's info offers its members, leaving and muting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsTest {
    /**
     * JUnit applies this one static instance both around the whole class and around each test
     * method.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown:admin");

    @Test
    public void groupChatBobMadeWithAliceShowsInHerChatsWithItsUnreadCount() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String group = groupWithAlice(bob, "Lunch crew");
        // Bob posts this message after creating the group, so it is alice's only unread one and
        // the row must show it with the count 1.
        bob.call("/chat/create", new JSONObject().put("_group", group).put("text", "Noon at the deli?")
                .put("_channel", bob.channel));
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        View row = chatRow(home, "Lunch crew");
        // texts(row) goes into the failure message, so a miss shows everything the row did render.
        assertTrue(texts(row).toString(), texts(row).containsAll(List.of("Noon at the deli?", "1")));
        // The chats tab's pager fills the tab below its tab strip.
        View tab = find(home.spotHome.getChildFragmentManager(), ChatTabFragment.class).requireView();
        // The pager's height is the tab's height less the strip's: for example, a 1000 px tab with
        // a 120 px strip leaves 880 px.
        assertEquals(tab.getHeight() - tab.findViewById(R.id.tab_layout).getHeight(), tab.findViewById(R.id.view_pager).getHeight());
    }

    @Test
    public void newGroupChatsInfoShowsMembersLeaveAndAMuteThatToggles() throws Exception {
        // Bob's session only creates the group and sends no message.
        String group = groupWithAlice(TalkUser.signIn(talk.server.url(), "bob"), "Quiet room");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // One row a chat, so a finger on the row's centre opens it.
        View row = chatRow(home, "Quiet room");
        // Heights are in px, so 72 is scaled by density: at density 2.0 the row must be under 144
        // px.
        assertTrue(row.getHeight() + " px", row.getHeight() < 72 * row.getResources().getDisplayMetrics().density);
        SignedInHome.tap(home.activity, row);
        // The chat lands in the activity's own fragment manager, not in spotHome's child manager.
        await("the chat", 10_000, () -> find(home.activity.getSupportFragmentManager(), ChatFragment.class));
        // Robolectric's shadow fires the options item directly, so no toolbar overflow has to be
        // opened.
        shadowOf(home.activity).clickMenuItem(R.id.item_info);
        GroupDetailFragment info = await("the group's info", 10_000, () -> {
            GroupDetailFragment f = find(home.activity.getSupportFragmentManager(), GroupDetailFragment.class);
            // Waits until the mute row has a click listener, because performClick on an unwired
            // row would do nothing.
            return f != null && f.getView() != null && f.requireView().findViewById(R.id.ll_mute).hasOnClickListeners() ? f : null;
        });
        View v = info.requireView();
        assertTrue(v.findViewById(R.id.ll_memberlist).isShown() && v.findViewById(R.id.ll_exit).isShown());
        TextView mute = v.findViewById(R.id.tv_mute);
        // A separate API session for alice reads the server's copy of the group after each toggle.
        TalkUser alice = TalkUser.signIn(talk.server.url(), "alice");
        // The label order assumes a new group starts unmuted: the first click should show Unmute
        // and the second Mute again.
        for (String label : new String[] {"Unmute", "Mute"}) {
            v.findViewById(R.id.ll_mute).performClick();
            // Waits for both the new label and the row being enabled before the server is queried
            // and the next click is sent.
            await("the mute row showing " + label, 10_000, () -> label.contentEquals(mute.getText()) && v.findViewById(R.id.ll_mute).isEnabled());
            JSONArray listed = alice.call("/v4/chat_group/list", new JSONObject().put("_channel", alice.channel)).getJSONArray("chats");
            for (int i = 0; i < listed.length(); i++) {
                JSONObject c = listed.getJSONObject(i);
                // notify must be true exactly when the label offers Mute, that is after the second
                // click; other groups in the list are skipped.
                if (group.equals(c.getString("_id"))) assertEquals(label.equals("Mute"), c.getBoolean("notify"));
            }
        }
    }

    /** A private chat group bob makes, with alice as a member; its id. */
    private static String groupWithAlice(TalkUser bob, String name) throws Exception {
        // The returned _id is the group's id that the member and chat calls take as _group.
        String group = bob.call("/group/create", new JSONObject().put("name", name).put("security", "PRIVATE")
                .put("chatEnabled", true).put("_channel", bob.channel)).getString("_id");
        // The new member list holds only the string alice.
        bob.call("/group/replace/members", new JSONObject().put("_group", group)
                .put("_newUsers", new JSONArray().put("alice")).put("_channel", bob.channel));
        return group;
    }

    /** The chat's row in the chats tab, opened from the channel home's bottom bar and shown. */
    private static View chatRow(SignedInHome home, String name) {
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        // Selection goes through the bottom bar, so the home's own listener is what switches to
        // the chats tab.
        tabs.setSelectedItemId(17);
        ChatListFragment chats = await("the chats tab", 10_000,
                () -> find(home.spotHome.getChildFragmentManager(), ChatListFragment.class));
        // The home's pager slides the tab in; Robolectric draws no frames, so each step draws one.
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        // computeScroll advances the pager's scroller one step per poll. The tab has settled once
        // scrollX equals currentItem times width, for example 2160 for item 2 of a 1080 px pager.
        // The width check stops a zero width matching before layout.
        await("the chats tab slid in", 10_000, () -> {
            pager.computeScroll();
            return pager.getWidth() > 0 && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        ViewGroup list = chats.requireView().findViewById(R.id.rv_chat_list);
        // The row can take longer than the slide, since it waits on the server's chat list; hence
        // the 20 s limit.
        return await("the group chat in the list", 20_000, () -> rowWith(list, name));
    }
}
