package com.garrivik.milestone.home.feed.create;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.utils.TalkSession;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A post with an image picked in the gallery (ImagePickerActivity), from the shell's feed. */
@RunWith(RobolectricTestRunner.class)
public class ImagePostTest {
    public static File image;

    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown");

    @Test
    public void imagePickedInTheGalleryIsPostedWithItsAttachment() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        image = SignedInHome.png("whiteboard.png");
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ShellFeed feed = ShellFeed.open(talk.server);
        FeedCreateFragment create = feed.create();
        create.requireView().findViewById(R.id.photo).performClick();

        // The gallery opens on its folders: the folder, then the image, then Done. It is not
        // resumed: the module sends the editor's back to the resumed activity, and the session
        // can't resume the shell again.
        ShadowActivity.IntentForResult pick = shadowOf(feed.session.shell).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).create().start().visible().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        tapFirst(grid, "the folders");
        tapFirst(grid, "the images");
        picker.findViewById(R.id.text_toolbar_done).performClick();
        shadowOf(feed.session.shell).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShellFeed.type(create, "Notes from the whiteboard");
        feed.post();
        ShellFeed.runUpload();

        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        JSONObject attachment = await("the post on the server", 30_000, () ->
                ShellFeed.posts(bob, "Notes from the whiteboard").optJSONObject(0)).getJSONArray("attachments").getJSONObject(0);
        try (InputStream in = new URL(attachment.getString("a_url")).openStream()) {
            assertArrayEquals(SignedInHome.PNG, in.readAllBytes());
        }
    }

    private static void tapFirst(RecyclerView grid, String what) {
        await(what, 10_000, () -> {
            TalkSession.layOut(grid);
            return grid.getChildCount() > 0;
        });
        grid.getChildAt(0).performClick();
    }

    /** The device's media store, holding one image in the Camera folder. */
    public static class MediaStoreImages extends SignedInHome.QueryProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Map<String, Object> row = Map.of(MediaStore.MediaColumns._ID, 7L, MediaStore.MediaColumns.DISPLAY_NAME, image.getName(),
                    MediaStore.MediaColumns.DATA, image.getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) {
            return "image/png";
        }
    }
}
