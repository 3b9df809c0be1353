/*
 * Checks that a post whose upload is refused shows the refusal on its feed card without retrying.
 * After picking a GIF and posting, it takes the upload service start from Robolectric and reads
 * the request model from its extra. It then posts FileExtensionNotSupported for that model's id on
 * the app's event bus, waits for the card's refusal text and taps it.
 */
package com.garrivik.milestone.home.feed.create;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.belvelor.common.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FileExtensionNotSupported;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post whose file the server refuses, as its card in the shell's feed shows it. */
@RunWith(RobolectricTestRunner.class)
public class PostUploadRefusedTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams");

    @Test
    public void unsupportedFileTypeOnThePostsCardOffersNoRetry() throws Exception {
        ShellFeed feed = ShellFeed.open(talk.server);
        FeedCreateFragment create = feed.create();
        feed.pickGif(create);
        ShellFeed.type(create, "Happy Friday");
        feed.post();
        Application application = ApplicationProvider.getApplicationContext();
        // Posting starts the upload as a service; getNextStartedService also takes that start off
        // the queue, so the final check only sees later starts.
        Intent upload = await("the upload started", 10_000, () -> shadowOf(application).getNextStartedService());
        FileUploaderModel model = upload.getParcelableExtra("com.evmemex.talk.extra_post_create_request");

        // The server refuses the file's type (code 11083), and the uploader says so on the bus
        BusProvider.getInstance().post(new FileExtensionNotSupported(model.getUniqueId()));
        String refused = application.getString(R.string.unsupported_file_extension);
        View label = await("the refusal on the card", 20_000, () -> SignedInHome.withText(feed.list(), refused));
        // The refusal label is tapped, as a user would tap it to try again.
        SignedInHome.tap(feed.session.shell, label);
        // No further service start after the tap means no new upload was queued.
        assertNull(shadowOf(application).getNextStartedService());
    }
}
