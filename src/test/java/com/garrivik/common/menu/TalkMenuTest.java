/*
 * Signs a shell session in with Talk and opens the shell. It then asks the footer's page bus for
 * menu items and checks that Talk answers with its feed item, which is marked for the footer and
 * points at FeedTabFragment. Firing navigateForward with that item must leave a FeedTabFragment in
 * the shell's content area, with the item's label as the page title.
 */
package com.garrivik.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.shell.ShellSession;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.FreshTalk;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Talk menu in the shell: once Talk is signed in, the shell's bars ask for the modules' menu
 * items and Talk answers with its pages, which open as native pages in the shell.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkMenuTest {
    /**
     * JUnit applies the one static instance twice: once around the whole class and once around
     * each test.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob");

    @Test
    public void footerShowsTalksMenuAndOpensItsFeedAsANativePage() throws Exception {
        ShellSession session = new ShellSession();
        session.signInWithTalk(talk.server.url());
        session.openShell();
        PageBus footer = session.footer();

        // PageBus.data unwraps the footer's reply. The test expects Talk's module id and its feed
        // as the first menu item.
        JSONObject menu = PageBus.data(footer.fire("getMenuItems", new JSONObject()));
        assertEquals("talk", menu.getString("moduleID"));
        JSONObject feed = menu.getJSONArray("menuItems").getJSONObject(0);
        assertEquals("talk.feed", feed.getString("id"));
        assertEquals("android://" + FeedTabFragment.class.getName(), feed.getString("url"));
        assertTrue(feed.getJSONObject("location").getBoolean("footer"));

        // The footer navigates to the item as toShellMenu (bus.js) makes it.
        footer.fire("navigateForward", new JSONObject().put("id", feed.getString("id"))
                .put("label", feed.getString("label")).put("url", feed.getString("url"))
                .put("type", feed.getString("type")).put("showFloatingActionButton", true));
        // Runs the main looper's pending tasks, so the fragment transaction started by navigation
        // has run before the views are looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup content = session.shell.findViewById(R.id.contentAreaContainer);
        // The shown page is the fragment whose container is the first child of the content area.
        Fragment page = session.shell.getSupportFragmentManager().findFragmentById(content.getChildAt(0).getId());
        assertTrue(String.valueOf(page), page instanceof FeedTabFragment);
        // The title bar shows the label that was passed in navigateForward.
        assertEquals(feed.getString("label"), ((TextView) session.shell.findViewById(R.id.pageTitle)).getText().toString());
    }
}
