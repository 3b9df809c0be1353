package com.garrivik.milestone.home.feedslist;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.common.R;
import com.evmemex.oneapp.shell.ShellSession;
import com.garrivik.milestone.activities.PlayYoutubeVideoActivity;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.utils.TalkSession;
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.VideoPostCardView;
import com.google.android.exoplayer2.ui.PlayerView;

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
 * A video card and a YouTube link card tapped in the shell's Talk feed open their players (a start
 * the package manager resolves, as a device does).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPlayersTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @Before
    public void startWithoutASocket() {
        SignedInHome.dropSocket();
    }

    @Test
    public void videoCardOpensThePlayerWithItsVideo() throws Exception {
        String video = talk.server.url() + "/files/standup.mp4";
        ShellSession session = feedWith(new JSONObject().put("text", "Standup recording").put("attachments",
                new JSONArray().put(new JSONObject().put("a_type", "video").put("a_url", video)
                        .put("a_width", "320").put("a_height", "240"))));
        VideoPostCardView card = card(session, VideoPostCardView.class);
        View thumbnail = card.findViewById(R.id.post_image_container);
        long now = SystemClock.uptimeMillis();
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        Intent play = shadowOf(session.shell).getNextStartedActivity();
        assertEquals(VideoExoPlayerActivity.class.getName(),
                play.resolveActivity(session.shell.getPackageManager()).getClassName());
        VideoExoPlayerActivity player = Robolectric.buildActivity(VideoExoPlayerActivity.class, play).setup().get();
        PlayerView view = player.findViewById(R.id.playerView);
        assertEquals(video, String.valueOf(view.getPlayer().getCurrentMediaItem().localConfiguration.uri));
    }

    @Test
    public void youTubeLinkCardOpensTheYouTubePlayer() throws Exception {
        ShellSession session = feedWith(new JSONObject().put("text", "Keynote").put("template", "LINK")
                .put("templateData", new JSONObject().put("link", "https://youtu.be/abc123").put("title", "Keynote")));
        card(session, LinkPostCardView.class).findViewById(R.id.post_image_container).performClick();

        Intent play = shadowOf(session.shell).getNextStartedActivity();
        assertEquals(PlayYoutubeVideoActivity.class.getName(),
                play.resolveActivity(session.shell.getPackageManager()).getClassName());
        PlayYoutubeVideoActivity player = Robolectric.buildActivity(PlayYoutubeVideoActivity.class, play).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("YouTube video abc123 (not played)", player.findViewById(R.id.player).getContentDescription());
    }

    /** Bob posts this; alice signs in through the shell and opens Talk's feed from the footer. */
    private static ShellSession feedWith(JSONObject post) throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.call("/post/create", post.put("_channel", bob.channel));
        return ShellFeed.open(talk.server).session;
    }

    /** The first card of this type in the feed's activity tab, once the post is listed. */
    private static <T extends View> T card(ShellSession session, Class<T> type) {
        FeedTabFragment tab = SignedInHome.find(session.shell.getSupportFragmentManager(), FeedTabFragment.class);
        ViewPager pager = tab.requireView().findViewById(R.id.pager);
        Fragment activityTab = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        return await("the post's card", 30_000, () -> {
            if (activityTab.getView() == null) return null;
            TalkSession.layOut(activityTab.requireView());
            return SignedInHome.find(activityTab.requireView(), type);
        });
    }
}
