/*
 * Runs the shell feed helpers in order: open the feed, open the editor and pick a GIF, wait for it
 * in the attachment list, type, post and run the upload. It then reads the post back as bob and
 * checks its first attachment's MIME type.
 */
package com.garrivik.milestone.home.feed.create;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.TalkUser;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post with a GIF picked in the Giphy sheet, from the shell's feed. */
@RunWith(RobolectricTestRunner.class)
public class GifPostTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown");

    @Test
    public void gifFromTheGiphySheetIsPostedWithItsAttachment() throws Exception {
        ShellFeed feed = ShellFeed.open(talk.server);
        FeedCreateFragment create = feed.create();
        feed.pickGif(create);
        RecyclerView picked = create.requireView().findViewById(R.id.selected_attachments_list);
        // A child with a width shows the picked GIF has been laid out, not just added.
        await("the GIF in the editor", 10_000, () -> picked.isShown() && picked.getChildCount() == 1
                && picked.getChildAt(0).getWidth() > 0);
        ShellFeed.type(create, "Happy Friday");
        feed.post();
        // Runs the queued upload so that the attachment reaches the server before it is polled.
        ShellFeed.runUpload();

        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        // optJSONObject(0) gives null until the search finds the post, which keeps await polling
        // for up to 30 s.
        JSONObject gif = await("the post on the server", 30_000, () -> ShellFeed.posts(bob, "Happy Friday").optJSONObject(0))
                .getJSONArray("attachments").getJSONObject(0);
        assertEquals("image/gif", gif.getString("mimeType"));
    }
}
