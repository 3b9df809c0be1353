/*
 * Checks post creation end to end on a Robolectric home. Alice's feed create button opens
 * FeedCreateFragment, whose media buttons must each show an image. Text then reaches the editor
 * through its JavaScript bridge, as the page's script would send it, and the toolbar's post action
 * is fired. Finally a second account searches the server until the post appears. The search helper
 * wraps the server call so that it can run inside await's lambda.
 */
package com.garrivik.milestone.home.feed.create;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.views.RichTextWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a post: the feed's create button opens the editor, and the typed text is posted to the channel. */
@RunWith(RobolectricTestRunner.class)
public class FeedCreateFragmentTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Test
    public void textWrittenInTheEditorIsPostedToTheChannel() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // Requires the button to be visible and wired, since a click on a view without a listener
        // would be lost.
        View fab = await("the create button", 20_000, () -> {
            View v = home.activity.findViewById(R.id.fab_create_post);
            return v.getVisibility() == View.VISIBLE && v.hasOnClickListeners() ? v : null;
        });
        fab.performClick();
        FeedCreateFragment create = await("the editor", 10_000, () -> {
            FeedCreateFragment f = SignedInHome.find(home.activity.getSupportFragmentManager(), FeedCreateFragment.class);
            // Only a resumed fragment is taken, so its views exist and its toolbar menu has been
            // set up.
            return f != null && f.isResumed() ? f : null;
        });

        // Its camera, GIF, photo, video and attachment buttons each show an image
        for (int id : new int[]{R.id.camera, R.id.gifs, R.id.photo, R.id.video, R.id.attachment}) {
            ImageView button = create.requireView().findViewById(id);
            // An intrinsic width above zero rules out an empty drawable that is still not null.
            assertTrue(button.isShown() && button.getDrawable() != null && button.getDrawable().getIntrinsicWidth() > 0);
        }

        // The editor page reports what is typed through its bridge.
        RichTextWebView editor = create.requireView().findViewById(R.id.richText);
        // Robolectric's WebView shadow keeps the object added under this name, so the test calls
        // it directly.
        RichTextWebView.JsInterface bridge = (RichTextWebView.JsInterface) shadowOf(editor).getJavascriptInterface("androidJsBridge");
        JSONObject richText = new JSONObject().put("ops", new JSONArray().put(new JSONObject().put("insert", "Lunch at noon\n")));
        // Mimics a change event from the page: richText is a delta with one insert op ending in a
        // newline, and text is the plain form that the server search later matches.
        bridge.executeRequest(new JSONObject().put("type", "onRichTextChange").put("methodName", "receivedResponseFromNative")
                .put("i", "1").put("data", new JSONObject().put("richText", richText).put("text", "Lunch at noon")).toString());
        Toolbar toolbar = home.activity.findViewById(R.id.toolbar);
        // Polls until the post item both exists and is enabled before it is fired.
        await("the post button", 10_000, () -> toolbar.getMenu().findItem(R.id.postFeed) != null
                && toolbar.getMenu().findItem(R.id.postFeed).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.postFeed, 0);

        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        // Searching as bob shows that the post reached the channel for another member, not only
        // alice's own view.
        JSONArray found = await("the post on the server", 20_000, () -> {
            JSONArray posts = search(bob, "Lunch at noon");
            return posts.length() > 0 ? posts : null;
        });
        // The first hit's author id must be alice.
        assertEquals("alice", found.getJSONObject(0).getJSONObject("_user").getString("_id"));
    }

    private static JSONArray search(TalkUser user, String text) {
        try {
            return user.call("/v4/search/post/text", new JSONObject().put("searchText", text).put("_channel", user.channel))
                    .getJSONArray("posts");
        } catch (Exception e) {
            // Checked exceptions become AssertionError, so search can be called from the await
            // lambda.
            throw new AssertionError(e);
        }
    }
}
