/*
 * Checks what tapping a post's media does in the shell feed. Bob posts over the API and ShellFeed
 * opens the feed. The tap helper reveals a view in the card with the given text, taps it and
 * returns the next activity start, which tests resolve through the package manager and, for
 * players, build with Robolectric. Other tests open the video player directly, to check its cache
 * and its empty intent. Two more open a document's full-screen preview, checking its size and then
 * feeding raw multi-finger events through fingers to pinch and pan it.
 */
package com.garrivik.milestone.home.feedslist;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.garrivik.milestone.activities.PlayYoutubeVideoActivity;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.media.video.player.LocalCacheDataSourceFactory;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Video, link and document cards tapped in the shell's Talk feed open their players, pages and
 * previews (a start the package manager resolves, as a device does); a preview zooms and pans.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPlayersTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Before
    public void startWithoutASocket() {
        SignedInHome.dropSocket();
    }

    @Test
    public void twoVideoCardsTappedPlayTheirVideos() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        for (String name : new String[]{"standup", "demo"}) {
            // Each video attachment points at a file on the test server, sized 320 by 240.
            bob.call("/post/create", new JSONObject().put("_channel", bob.channel).put("text", "Recording of the " + name)
                    .put("attachments", new JSONArray().put(new JSONObject().put("a_type", "video")
                            .put("a_url", talk.server.url() + "/files/" + name + ".mp4").put("a_width", "320").put("a_height", "240"))));
        }
        ShellFeed feed = ShellFeed.open(talk.server);
        // Cards are tapped in the reverse of their posting order, and each tap must start a player
        // for its own card.
        for (String name : new String[]{"demo", "standup"}) {
            Intent play = tap(feed, "Recording of the " + name, R.id.post_image_container);
            // Resolving through the package manager checks that the intent reaches
            // VideoExoPlayerActivity as a device would match it.
            assertEquals(VideoExoPlayerActivity.class.getName(),
                    play.resolveActivity(feed.session.shell.getPackageManager()).getClassName());
            VideoExoPlayerActivity player = Robolectric.buildActivity(VideoExoPlayerActivity.class, play).setup().get();
            PlayerView view = player.findViewById(R.id.playerView);
            // The player's current item URI must be the card's own video URL.
            assertEquals(talk.server.url() + "/files/" + name + ".mp4",
                    String.valueOf(view.getPlayer().getCurrentMediaItem().localConfiguration.uri));
        }
    }

    @Test
    public void firstVideoPlayedKeepsTheAppsOtherCachedFiles() throws Exception {
        // The player's media cache is built on the first video this process plays.
        LocalCacheDataSourceFactory.Companion.clear();
        Context app = ApplicationProvider.getApplicationContext();
        File waiting = new File(app.getCacheDir(), "compressed-for-upload.mp4");
        // Three bytes in the app's cache directory that building the player's media cache must
        // leave in place.
        Files.write(waiting.toPath(), new byte[]{1, 2, 3});
        Intent play = new Intent(app, VideoExoPlayerActivity.class).putExtra(VideoExoPlayerActivity.IS_AUDIO, false)
                .putExtra(VideoExoPlayerActivity.VIDEO_URL, talk.server.url() + "/files/demo.mp4");
        Robolectric.buildActivity(VideoExoPlayerActivity.class, play).setup();
        assertTrue(waiting.exists());
    }

    @Test
    public void playerOpenedWithoutAVideoClosesAtOnce() {
        Intent play = new Intent(ApplicationProvider.getApplicationContext(), VideoExoPlayerActivity.class);
        try (ActivityScenario<VideoExoPlayerActivity> player = ActivityScenario.launch(play)) {
            // With no VIDEO_URL the player finishes while launching, so the scenario already
            // reports it destroyed.
            assertEquals(Lifecycle.State.DESTROYED, player.getState());
        }
    }

    @Test
    public void linkCardTappedOpensItsPage() throws Exception {
        // A LINK template post carries its link and title in templateData, and tapping its image
        // area opens the link.
        ShellFeed feed = feedWith(new JSONObject().put("text", "Read before Monday").put("template", "LINK")
                .put("templateData", new JSONObject().put("link", "https://handbook.example/leave").put("title", "Leave policy")));
        Intent page = tap(feed, "Read before Monday", R.id.post_image_container);
        // The started intent's data must be the posted link itself.
        assertEquals("https://handbook.example/leave", String.valueOf(page.getData()));
    }

    @Test
    public void youTubeLinkCardOpensTheYouTubePlayer() throws Exception {
        ShellFeed feed = feedWith(new JSONObject().put("text", "Keynote").put("template", "LINK")
                .put("templateData", new JSONObject().put("link", "https://youtu.be/abc123").put("title", "Keynote")));
        Intent play = tap(feed, "Keynote", R.id.post_image_container);
        // A YouTube short link must resolve to the app's own player.
        assertEquals(PlayYoutubeVideoActivity.class.getName(),
                play.resolveActivity(feed.session.shell.getPackageManager()).getClassName());
        PlayYoutubeVideoActivity player = Robolectric.buildActivity(PlayYoutubeVideoActivity.class, play).setup().get();
        // Idles the main looper so the work the player has posted runs.
        ShadowLooper.idleMainLooper();
        // The content description names the video id taken from the link.
        assertEquals("YouTube video abc123 (not played)", player.findViewById(R.id.player).getContentDescription());
    }

    @Test
    public void documentCardTappedOpensItsPreview() throws Exception {
        // A file attachment with an image MIME type shows a preview on its card.
        ShellFeed feed = feedWith(new JSONObject().put("text", "Floor plan").put("attachments", new JSONArray()
                .put(new JSONObject().put("a_type", "file").put("fileName", "floor-plan.png").put("mimeType", "image/png")
                        .put("a_url", talk.server.url() + "/files/floor-plan.png").put("a_width", "320").put("a_height", "240"))));
        // reveal brings the card's preview into sight before the tap.
        View preview = feed.reveal("Floor plan", R.id.file_preview);
        SignedInHome.tap(feed.session.shell, preview);
        FullScreenImageFragment image = await("the document's preview", 10_000, () -> SignedInHome.find(
                feed.session.shell.getSupportFragmentManager(), FullScreenImageFragment.class));
        // The image fills the screen below the shell's toolbar and greeting.
        View shown = await("the image laid out", 10_000, () -> {
            ViewPager pager = image.getView() == null ? null : image.requireView().findViewById(R.id.pager);
            // Waits for a page with no pending layout, so the height read afterwards is final.
            return pager == null || pager.getChildCount() == 0 || pager.isLayoutRequested() ? null
                    : pager.getChildAt(0).findViewById(R.id.imageView);
        });
        // For example, a 1600 px container must hold a 1600 px tall image.
        assertEquals(((View) image.requireView().getParent()).getHeight(), shown.getHeight());
    }

    @Test
    public void documentPreviewZoomedWithTwoFingersPansWithTheFingerLeftDown() throws Exception {
        // The image is on the server, so the preview shows it.
        JSONObject file = TalkUser.signIn(talk.server.url(), "bob").call("/v2/signedurl", new JSONObject().put("key", "site-map.png"));
        HttpURLConnection put = (HttpURLConnection) new URL(file.getString("signedUrl")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "image/png");
        put.getOutputStream().write(SignedInHome.PNG);
        // A 200 status confirms the bytes were stored before the post links them.
        assertEquals(200, put.getResponseCode());
        ShellFeed feed = feedWith(new JSONObject().put("text", "Site map").put("attachments", new JSONArray()
                .put(new JSONObject().put("a_type", "file").put("fileName", "site-map.png").put("mimeType", "image/png")
                        .put("a_url", file.getString("getSignedUrl")).put("a_width", "320").put("a_height", "240"))));
        SignedInHome.tap(feed.session.shell, feed.reveal("Site map", R.id.file_preview));
        FullScreenImageFragment image = await("the document's preview", 10_000, () -> SignedInHome.find(
                feed.session.shell.getSupportFragmentManager(), FullScreenImageFragment.class));
        ImageView shown = await("the image laid out and shown", 10_000, () -> {
            ViewPager pager = image.getView() == null ? null : image.requireView().findViewById(R.id.pager);
            ImageView v = pager == null || pager.getChildCount() == 0 || pager.isLayoutRequested() ? null
                    : pager.getChildAt(0).findViewById(R.id.imageView);
            // Also waits for the drawable, since the image matrix of a view with no drawable
            // loaded would have nothing to move.
            return v != null && v.getDrawable() != null ? v : null;
        });
        float[] c = SignedInHome.centre(shown);
        // top and bottom are the image's edges worked out from its centre: a centre at 800 with a
        // height of 600 gives 500 and 1100.
        float x = c[0], top = c[1] - shown.getHeight() / 2f, bottom = top + shown.getHeight();
        // One finger spreads down the screen from a second one held near the top; the top one lifts
        // and the first drags 40 px up.
        fingers(feed.session.shell, MotionEvent.ACTION_DOWN, x, top + 50);
        // The pointer index 1, shifted into the action, marks the second finger going down 40 px
        // above the first.
        fingers(feed.session.shell, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, top + 50, x, top + 10);
        for (int step = 1; step <= 5; step++) {
            // Five steps spread the lower finger from top+50 to bottom-20 over bottom-top-70 px: a
            // 600 px image gives 530 px, in 106 px steps.
            fingers(feed.session.shell, MotionEvent.ACTION_MOVE, x, top + 50 + (bottom - top - 70) * step / 5, x, top + 10);
        }
        // Lifting index 1, the top finger, leaves the first finger down at bottom-20.
        fingers(feed.session.shell, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, bottom - 20, x, top + 10);
        float[] before = new float[9], after = new float[9];
        shown.getImageMatrix().getValues(before);
        // The remaining finger moves from bottom-20 to bottom-60, 40 px up.
        fingers(feed.session.shell, MotionEvent.ACTION_MOVE, x, bottom - 60);
        shown.getImageMatrix().getValues(after);
        // The pan follows the finger one to one, so the matrix's y translation must fall by 40
        // within half a pixel.
        assertEquals(-40, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.5);
    }

    /** Bob posts this; alice signs in through the shell and opens Talk's feed from the footer. */
    private static ShellFeed feedWith(JSONObject post) throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        // _channel is added to the caller's post so it lands in bob's channel.
        bob.call("/post/create", post.put("_channel", bob.channel));
        return ShellFeed.open(talk.server);
    }

    /** Sends the window one touch event of the fingers at these x, y pairs. */
    private static void fingers(Window.Callback window, int action, float... xy) {
        // xy holds x, y pairs, so the pointer count is half its length, and integer division drops
        // an odd trailing value.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the order of the pairs, so the first pair is id 0.
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with precision 1 and zero for meta,
        // buttons, device, edge flags, source and flags. The shell is passed as the window
        // callback, so the event goes through its whole view tree.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps this view of the card showing text, dragged into sight, and gives the activity it starts. */
    private static Intent tap(ShellFeed feed, String text, int view) {
        View v = feed.reveal(text, view);
        SignedInHome.tap(feed.session.shell, v);
        // getNextStartedActivity takes the start off the queue, so each tap returns its own
        // intent.
        return await("the page or player", 10_000, () -> shadowOf(feed.session.shell).getNextStartedActivity());
    }
}
