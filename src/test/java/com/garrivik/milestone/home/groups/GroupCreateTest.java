package com.garrivik.milestone.home.groups;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.widget.TextView;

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

/** Groups the user creates: the form, then the new group's screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown",
            "carol:Carol Chen");

    @Test
    public void groupChatCreatedFromTheChatsTabOpensAndTakesMembers() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        tabs.setSelectedItemId(17);
        await("the chats tab", 10_000, () -> find(home.spotHome.getChildFragmentManager(), ChatListFragment.class));
        home.activity.findViewById(R.id.fab_create_post).performClick();
        await("the chat options", 10_000, () -> shown(home, R.id.ll_create_chat_group)).performClick();
        GroupCreateFragment form = await("the form", 10_000, () -> home.visible(GroupCreateFragment.class));
        ((EditText) form.requireView().findViewById(R.id.et_group_name)).setText("Hiking crew");
        ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("Weekend trails");
        SignedInHome.tap(home.activity, await("the create button", 5_000, () -> enabled(home.activity.findViewById(R.id.lb_create))));

        ChatFragment chat = await("the new chat", 20_000, () -> home.visible(ChatFragment.class));
        TextView addUsers = await("the success layout", 10_000, () -> chat.requireView().<TextView>findViewById(R.id.add_users_txt));
        // The success layout reads in words.
        assertEquals(home.activity.getString(R.string.group_created_successfully),
                ((TextView) chat.requireView().findViewById(R.id.successful_text)).getText().toString());
        assertEquals("Add users", addUsers.getText().toString());
        addUsers.performClick();
        AddUsersFragment add = await("add users", 10_000, () -> home.visible(AddUsersFragment.class));
        ViewGroup users = add.requireView().findViewById(R.id.users_view);
        TextView addButton = add.requireView().findViewById(R.id.add_to_group_txt);
        for (String name : new String[] {"Bob Brown", "Carol Chen"}) {
            View row = await(name + " listed", 10_000, () -> rowWith(users, name));
            // Add shows only once a user is picked.
            if (name.startsWith("Bob")) assertFalse(addButton.isShown());
            row.performClick();
        }
        await("Add, once a user is picked", 5_000, () -> addButton.isShown() && "Add".contentEquals(addButton.getText()));
        addButton.performClick();

        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob"), carol = TalkUser.signIn(talk.server.url(), "carol");
        await("bob and carol in the group", 10_000, () -> call(bob, "/chat/list/lite").contains("Hiking crew")
                && call(carol, "/chat/list/lite").contains("Hiking crew"));
    }

    @Test
    public void closedFeedGroupCreatedFromTheGroupsTabOpensWithItsDetails() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // The chats tab is visited first, so its list is there to hear of the new group too.
        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        tabs.setSelectedItemId(17);
        await("the chats tab", 10_000, () -> find(home.spotHome.getChildFragmentManager(), ChatListFragment.class));
        tabs.setSelectedItemId(15);
        ViewPager pager = home.spotHome.requireView().findViewById(R.id.viewpager);
        FeedTabFragment feed = (FeedTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        ((TabLayout) feed.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).select();
        JoinListFragment groups = await("the groups tab", 10_000, () -> find(feed.getChildFragmentManager(), JoinListFragment.class));
        await("its list", 10_000, () -> groups.getView());
        home.activity.findViewById(R.id.fab_create_post).performClick();
        await("the group options", 10_000, () -> shown(home, R.id.ll_create_group)).performClick();
        GroupCreateFragment form = await("the form", 10_000, () -> home.visible(GroupCreateFragment.class));
        ((EditText) form.requireView().findViewById(R.id.et_group_name)).setText("Book club");
        ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("One book a month");
        RecyclerView access = form.requireView().findViewById(R.id.access_selection_list);
        View closed = await("the access options", 5_000, () -> rowWith(access, "Closed"));
        closed.findViewById(R.id.selection_layout).performClick();
        SignedInHome.tap(home.activity, await("the create button", 5_000, () -> enabled(home.activity.findViewById(R.id.lb_create))));

        await("the group's screen", 20_000, () -> home.visible(GroupPostListFragment.class));
        shadowOf(home.activity).clickMenuItem(R.id.item_group_info);
        // A closed group's details offer its admin the join requests.
        GroupDetailFragment details = await("its details", 10_000, () -> {
            GroupDetailFragment f = home.visible(GroupDetailFragment.class);
            return f != null && f.requireView().findViewById(R.id.ll_join_requests).isShown() ? f : null;
        });
        assertEquals("One book a month", ((TextView) details.requireView().findViewById(R.id.tv_groupDetail)).getText().toString());
        home.activity.onBackPressed();
        await("the group's screen again", 10_000, () -> home.visible(GroupPostListFragment.class));
        home.activity.onBackPressed();
        await("the groups list", 10_000, () -> groups.isVisible() ? groups : null);
        assertNull(find(home.activity.getSupportFragmentManager(), GroupCreateFragment.class));
        assertNull(find(home.activity.getSupportFragmentManager(), ChatFragment.class));
    }

    static View shown(SignedInHome home, int id) {
        for (Fragment f : home.activity.getSupportFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : f.getView().findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    static View enabled(View v) {
        return v != null && v.isEnabled() ? v : null;
    }

    static String call(TalkUser user, String path) {
        try {
            return user.call(path, new JSONObject().put("_channel", user.channel)).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
