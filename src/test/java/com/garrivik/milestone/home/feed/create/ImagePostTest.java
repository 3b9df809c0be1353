/*
 * Tests image picking through the gallery library against a fake media store. Before each test,
 * two PNG files are written and MediaStoreImages is registered under the media authority, with
 * read permissions granted. pickTwo takes the gallery that a host started, taps the folder, two
 * images and Done, and hands the result back to the host. One test uses it from the shell's post
 * editor and checks the uploaded bytes on the server, and another uses it from a post's comment
 * box. Two more drive the picker alone, for a refused permission and for a rotation mid-pick. The
 * static image and second fields are shared with the provider.
 */
package com.garrivik.milestone.home.feed.create;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvelor.common.R;
import com.evmemex.oneapp.ShellActivity;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.giphy.GiphyDialogFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pictures picked in the gallery (ImagePickerActivity) by touch: two for a post from the shell's
 * feed, shown in the editor and posted, and two for a comment on a post's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePostTest {
    /**
     * Static so that MediaStoreImages, which Robolectric creates itself, can read the files.
     */
    public static File image;
    /**
     * Set before each test and cleared after it.
     */
    public static File second;

    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams", "bob:Bob Brown");

    @Before
    public void gallery() throws Exception {
        image = SignedInHome.png("whiteboard.png");
        second = SignedInHome.png("flipchart.png");
        // Media queries made by the gallery come to this provider.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        Application application = ApplicationProvider.getApplicationContext();
        // Granted before each test so the gallery can load images; the denial test revokes them
        // itself.
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void oneImage() {
        // Leaves the provider listing only image between tests.
        second = null;
    }

    @Test
    public void twoImagesPickedInTheGalleryShowInTheEditorAndArePosted() throws Exception {
        ShellFeed feed = ShellFeed.open(talk.server);
        FeedCreateFragment create = feed.create();
        ShellActivity shell = feed.session.shell;
        // Each button lies wholly in the window, and a finger's tap opens what it offers
        for (int id : new int[]{R.id.camera, R.id.video, R.id.attachment, R.id.gifs, R.id.photo}) {
            View button = create.requireView().findViewById(id);
            // The button's resource entry name labels any failure.
            assertTrue(shell.getResources().getResourceEntryName(id), inSight(button));
            SignedInHome.tap(shell, button);
            // The GIF button opens a dialog fragment rather than an activity, so it is dismissed
            // to clear the way for the next button.
            if (id == R.id.gifs) {
                await("the GIFs", 10_000, () -> SignedInHome.find(shell.getSupportFragmentManager(), GiphyDialogFragment.class)).dismiss();
            } else if (id != R.id.photo) {
                assertNotNull(shadowOf(shell).getNextStartedActivityForResult());
            }
        }
        pickTwo(shell);
        RecyclerView picked = create.requireView().findViewById(R.id.selected_attachments_list);
        await("the two images in the editor", 10_000, () -> picked.isShown() && picked.getChildCount() == 2
                && picked.getChildAt(1).getWidth() > 0);
        // A finger dragging the editor up brings both into the window
        if (!inSight(picked)) drag(shell, create.requireView());
        assertTrue(inSight(picked.getChildAt(0)) && inSight(picked.getChildAt(1)));
        ShellFeed.type(create, "Notes from the whiteboard");
        feed.post();
        ShellFeed.runUpload();

        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        JSONArray attachments = await("the post on the server", 30_000, () ->
                ShellFeed.posts(bob, "Notes from the whiteboard").optJSONObject(0)).getJSONArray("attachments");
        // Both picked images become attachments.
        assertEquals(2, attachments.length());
        // The first attachment's file is fetched from the server and must match SignedInHome.PNG
        // byte for byte.
        try (InputStream in = new URL(attachments.getJSONObject(0).getString("a_url")).openStream()) {
            assertArrayEquals(SignedInHome.PNG, in.readAllBytes());
        }
    }

    @Test
    public void twoImagesPickedInTheGalleryShowInTheCommentBox() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String post = bob.post("Photos of the offsite?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        FeedDetailFragment detail = SignedInHome.openLoadedPost(home.activity, post, bob.channel);
        SignedInHome.tap(home.activity, detail.requireView().findViewById(R.id.add_attachment_btn));
        BottomSheetFragment sheet = await("the attachment options", 10_000, () -> {
            BottomSheetFragment f = SignedInHome.find(home.activity.getSupportFragmentManager(), BottomSheetFragment.class);
            return f != null && f.getView() != null ? f : null;
        });
        // Choosing the gallery starts the picker activity that pickTwo waits for.
        sheet.requireView().findViewById(R.id.ll_gallery).performClick();
        pickTwo(home.activity);
        RecyclerView picked = detail.requireView().findViewById(R.id.selected_attachments_list);
        await("the two images in the comment box", 10_000, () -> picked.isShown() && picked.getChildCount() == 2
                && picked.getChildAt(1).getWidth() > 0);
    }

    @Test
    public void galleryRefusedAccessSaysSoAndItsOkClosesIt() {
        Application application = ApplicationProvider.getApplicationContext();
        // Denies both media permissions that the before hook granted, so the picker has to ask for
        // them.
        shadowOf(application).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).create().start().visible().get();
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        // Feeds back two denied results with the request's own code and permissions.
        picker.onRequestPermissionsResult(shadowOf(picker).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        TextView message = picker.findViewById(R.id.text_snackbar_message);
        // The picker's snackbar must carry the gallery permission message.
        assertEquals(picker.getString(R.string.gallery_permission_dialog_message), message.getText().toString());
        SignedInHome.tap(picker, picker.findViewById(R.id.button_snackbar_action));
        // Tapping its action button finishes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void picksOutliveTurningTheDevice() {
        // setup() runs the full lifecycle to resumed, with no host or intent behind it.
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        RecyclerView grid = picker.get().findViewById(R.id.recyclerView);
        // Two children means both provider rows are shown; unlike pickTwo, no folder is tapped
        // first.
        await("the images", 10_000, () -> grid.getChildCount() == 2 && grid.getChildAt(1).getWidth() > 0);
        SignedInHome.tap(picker.get(), grid.getChildAt(0));
        SignedInHome.tap(picker.get(), grid.getChildAt(1));
        // The land qualifier and recreate rebuild the activity as a rotation would, so Done only
        // returns two picks if the selection survives.
        RuntimeEnvironment.setQualifiers("+land");
        picker.recreate();
        SignedInHome.tap(picker.get(), picker.get().findViewById(R.id.text_toolbar_done));
        // The picked assets come back under ImagePickerAssets, and both must be there.
        assertEquals(2, shadowOf(picker.get()).getResultIntent().getParcelableArrayListExtra("ImagePickerAssets").size());
    }

    /**
     * Taps the folder, two images and Done in the gallery that host opened, and hands its result
     * back. The gallery is not resumed: the module sends the editor's back to the resumed
     * activity, and the session can't resume the shell again.
     */
    private static void pickTwo(Activity host) {
        // Takes the host's pending start for result, whose intent carries the options the caller
        // set.
        ShadowActivity.IntentForResult pick = await("the gallery", 10_000, () -> shadowOf(host).getNextStartedActivityForResult());
        // create, start and visible lay the picker out so that its grid can be tapped.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).create().start().visible().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // The grid first shows folders; the first and only one is the Camera bucket the provider
        // reports, and tapping it lists its images.
        SignedInHome.tap(picker, await("the folders", 10_000, () -> grid.getChildAt(0)));
        await("the images", 10_000, () -> grid.getChildCount() == 2 && grid.getChildAt(1).getWidth() > 0);
        SignedInHome.tap(picker, grid.getChildAt(0));
        SignedInHome.tap(picker, grid.getChildAt(1));
        SignedInHome.tap(picker, picker.findViewById(R.id.text_toolbar_done));
        // Passes the picker's result code and data to the host for the original request, as a
        // finished activity would.
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Whether v shows whole, not cut off by the window or a scrolled parent. */
    private static boolean inSight(View v) {
        Rect shown = new Rect();
        // getGlobalVisibleRect gives the clipped on-screen rect, so both sizes must match the
        // view's. For example, a 300 px tall view with only 200 px visible fails.
        return v.isShown() && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth() && shown.height() == v.getHeight();
    }

    /** Drags v up by half its height, through the window. */
    private static void drag(Activity host, View v) {
        float[] at = SignedInHome.centre(v);
        // A negative distance drags upward: a 1200 px editor moves 600 px.
        SignedInHome.drag(host, at[0], at[1], -v.getHeight() / 2f);
        // Runs the main looper so the scroll settles before anything is checked.
        ShadowLooper.idleMainLooper();
    }

    /** The device's media store: image, and second when a test sets it, in the Camera folder. */
    public static class MediaStoreImages extends SignedInHome.QueryProvider {
        /**
         * Ignores selection, args and order: every query returns the same rows, shaped to the
         * requested projection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : second == null ? List.of(image) : List.of(image, second)) {
                // Ids 7 and 8 tell the two files apart, and openFile maps the id 8 back to second.
                Map<String, Object> row = Map.of(MediaStore.MediaColumns._ID, file == image ? 7L : 8L,
                        MediaStore.MediaColumns.DISPLAY_NAME, file.getName(), MediaStore.MediaColumns.DATA, file.getPath(),
                        MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
                Object[] values = new Object[projection.length];
                // Any column the projection asks for but the row lacks comes back null.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any other last segment, including 7, opens image.
            return ParcelFileDescriptor.open("8".equals(uri.getLastPathSegment()) ? second : image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) {
            // Both files are PNG, so every uri reports image/png.
            return "image/png";
        }
    }
}
