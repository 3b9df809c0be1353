package com.garrivik.milestone.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.utils.TalkSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Text shared from another app opens the share screen in HomeActivity; sharing it to the activity
 * feed creates a post on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private final TalkSession talk = new TalkSession("alice:Alice Adams", "bob:Bob Brown");

    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Test
    public void sharedTextBecomesAPostInTheActivityFeed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        talk.signIn("alice");

        Intent send = new Intent(app, HomeActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shared from the browser");
        talk.home = Robolectric.buildActivity(HomeActivity.class, send).setup().get();
        ShareFragment share = talk.shown(ShareFragment.class);
        assertEquals("Shared from the browser", share.getShareText());
        // The targets (activity feed, groups, chats) come with the spot, fetched on opening.
        TabLayout targets = share.requireView().findViewById(R.id.tab_layout);
        talk.await(() -> targets.getTabCount() > 0);
        assertEquals(0, targets.getSelectedTabPosition());
        share.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        talk.await(() -> {
            try {
                return texts(talk.as("bob", "/v7/socialfeed", new JSONObject())).contains("Shared from the browser");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONArray posts = talk.as("bob", "/v7/socialfeed", new JSONObject()).getJSONArray("result");
        assertEquals("alice", posts.getJSONObject(0).getJSONObject("_user").getString("_id"));
    }

    private static String texts(JSONObject feed) throws Exception {
        JSONArray posts = feed.getJSONArray("result");
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < posts.length(); i++) texts.append(posts.getJSONObject(i).getString("text")).append('\n');
        return texts.toString();
    }
}
