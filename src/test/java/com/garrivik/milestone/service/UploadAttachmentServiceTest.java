/*
 * Checks the comment-attachment upload against the shared FreshTalk server: alice opens bob's
 * post, a PNG file is handed to the detail fragment as a bottom-sheet result, and the comment is
 * sent. Robolectric only records services that the app starts, so each test takes the started
 * intent from the shadow application and runs UploadAttachmentService itself, then polls the
 * server. Network status lives on the NetworkUtils singleton, so the @After step puts it back for
 * later tests.
 */
package com.garrivik.milestone.service;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvelor.common.R;
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.NetworkUtils;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An image attached to a comment goes up through UploadAttachmentService before the comment is created. */
@RunWith(RobolectricTestRunner.class)
public class UploadAttachmentServiceTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown");

    @After
    public void backOnline() {
        // Runs even when a test fails midway, so a test that left the status offline does not
        // carry it into the next one; the retry test also calls it directly.
        NetworkUtils.getInstance().setNetworkConnectionStatus(100);
    }

    @Test
    public void imagePickedForACommentReachesItsSignedUrlAndTheCreatedComment() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Photos from the offsite?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        // Waits for the adapter to hold the single post item before any comment is added.
        await("the post", 20_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // The document picker hands back the chosen file, as the attachment sheet passes it on.
        File image = SignedInHome.png("offsite.png");
        detail.onActivityResultFromBottomSheet(1176, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)), null);
        // The box's first child is cast to EditText for the comment text; the cast fails if that
        // layout's child order changes.
        ViewGroup box = detail.requireView().findViewById(R.id.edit_text_comment_layout);
        ((EditText) box.getChildAt(0)).setText("Here is one");
        detail.requireView().findViewById(R.id.add_comment_btn).performClick();

        Application application = ApplicationProvider.getApplicationContext();
        // getNextStartedService returns null until a service is started and consumes the intent it
        // returns, which lets the retry test wait for a second one later.
        Intent upload = await("the upload started", 10_000, () -> shadowOf(application).getNextStartedService());
        assertEquals(UploadAttachmentService.class.getName(), upload.getComponent().getClassName());
        // Creates the service and starts it on the captured intent with flags 0 and start id 1, as
        // the system would.
        Robolectric.buildService(UploadAttachmentService.class, upload).create().startCommand(0, 1);

        JSONObject attachment = await("the comment with its attachment on the server", 30_000, () -> {
            try {
                JSONArray data = bob.call("/v2/comments", new JSONObject().put("_post", post)).getJSONArray("data");
                // Done only when there is one comment carrying one attachment; anything else
                // returns null and await keeps polling.
                JSONArray attachments = data.length() == 1 ? data.getJSONObject(0).optJSONArray("attachments") : null;
                return attachments != null && attachments.length() == 1 ? attachments.getJSONObject(0) : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The attachment's a_url must serve back exactly the bytes SignedInHome.PNG, so the file
        // really went up to that URL.
        try (InputStream in = new URL(attachment.getString("a_url")).openStream()) {
            assertArrayEquals(SignedInHome.PNG, in.readAllBytes());
        }
    }

    @Test
    public void aStickyRestartWithoutAnIntentKeepsTheServiceRunning() {
        // After its process is killed, the system recreates the sticky service and starts it with no intent.
        UploadAttachmentService service = Robolectric.buildService(UploadAttachmentService.class).create().get();
        // A null intent must not throw, and the service must again return START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    @Test
    public void commentUploadPausedOfflineIsRetriedOnItsPost() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Slides from the review?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        await("the post", 20_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        File image = SignedInHome.png("review.png");
        detail.onActivityResultFromBottomSheet(1176, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)), null);
        ViewGroup box = detail.requireView().findViewById(R.id.edit_text_comment_layout);
        ((EditText) box.getChildAt(0)).setText("The last slide");
        detail.requireView().findViewById(R.id.add_comment_btn).performClick();
        Application application = ApplicationProvider.getApplicationContext();
        Intent upload = await("the upload started", 10_000, () -> shadowOf(application).getNextStartedService());

        // The network is gone when the upload starts, so it pauses; back online, the comment's retry is tapped.
        // The screen shows a pause only if it hands its view model the comments within 200 ms of real time
        // (getCommentsListFromView), which a loaded machine can miss; the service then shows the pause
        // again on the network monitor's next report of no network.
        NetworkUtils.getInstance().setNetworkConnectionStatus(101);
        Robolectric.buildService(UploadAttachmentService.class, upload).create().startCommand(0, 1);
        // A one-element array, because the lambda cannot reassign a local; the first report is due
        // 2 s out and each later one 2 s after the last.
        long[] nextReport = {System.currentTimeMillis() + 2_000};
        View retry = await("the retry", 10_000, () -> {
            View v = list.findViewById(R.id.tv_tap_to_retry);
            if (v != null && v.isShown()) return v;
            if (System.currentTimeMillis() > nextReport[0]) {
                nextReport[0] += 2_000;
                // Posted only after each 2 s window has passed, so polling as fast as await calls
                // does not flood the bus.
                BusProvider.getInstance().post(new NetworkConnectionEvent(NetworkConnectionEvent.ACTION_NO_NETWORK));
            }
            return null;
        });
        // Back online before the tap, so the restarted upload is not paused again.
        backOnline();
        SignedInHome.tap(home.activity, retry);
        // The retry starts a new service intent, which is run by hand like the first.
        Intent again = await("the upload restarted", 10_000, () -> shadowOf(application).getNextStartedService());
        Robolectric.buildService(UploadAttachmentService.class, again).create().startCommand(0, 1);

        await("the comment on its post", 30_000, () -> {
            try {
                JSONArray data = bob.call("/v2/comments", new JSONObject().put("_post", post)).getJSONArray("data");
                // Exactly one comment with the typed text is required, so a duplicate left from
                // the paused attempt keeps the wait from finishing.
                return data.length() == 1 && "The last slide".equals(data.getJSONObject(0).optString("text"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
