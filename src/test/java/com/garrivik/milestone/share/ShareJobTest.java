/*
 * Tests the share entry point: an ACTION_SEND intent is resolved through the package manager to
 * HomeActivity, the activity is built with it, and the ShareFragment it shows is driven by calling
 * its share menu handler directly. A text share is checked by finding the text and alice as author
 * in bob's /v7/socialfeed. An image share reads its picture from Photos, a content provider
 * registered by the test, and needs the upload service intent run by hand before the post appears
 * with an image attachment whose a_url serves the same PNG bytes. Each test starts with the socket
 * dropped and ends signed out.
 */
package com.garrivik.milestone.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.utils.TalkSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Text or an image shared from another app resolves to HomeActivity and opens its share screen;
 * sharing it to the activity feed creates a post on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private final TalkSession talk = new TalkSession("alice:Alice Adams", "bob:Bob Brown");

    @Rule
    public final RuleChain chain = RuleChain.outerRule(new FreshStart()).around(talk);

    @Before
    public void startWithoutASocket() {
        SignedInHome.dropSocket();
    }

    @After
    public void signOut() throws InterruptedException {
        SignedInHome.signOut();
    }

    @Test
    public void sharedTextBecomesAPostInTheActivityFeed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the activity is built, because the share screen opens during setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        talk.signIn("alice");

        ShareFragment share = open(app, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shared from the browser"));
        assertEquals("Shared from the browser", share.getShareText());
        // The targets (activity feed, groups, chats) come with the spot, fetched on opening.
        TabLayout targets = share.requireView().findViewById(R.id.tab_layout);
        talk.await(() -> targets.getTabCount() > 0);
        // Tab 0 must be selected by default, so sharing without a choice goes to the first target.
        assertEquals(0, targets.getSelectedTabPosition());
        // The targets' pager fills the screen down to its two separators, the last at the bottom.
        assertEquals(share.requireView().getHeight(), share.requireView().findViewById(R.id.view_separator_tab).getBottom());
        // Calls the handler as a tap on the toolbar's share item would, with a fake item that
        // carries only the id.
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

    @Test
    public void sharedImageBecomesAPostWithItsPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        talk.signIn("alice");
        Robolectric.setupContentProvider(Photos.class, "photos.example");

        ShareFragment share = open(app, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://photos.example/dot.png")));
        TabLayout targets = share.requireView().findViewById(R.id.tab_layout);
        talk.await(() -> targets.getTabCount() > 0);
        share.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        // The picture goes up through UploadAttachmentService, which Robolectric records but does
        // not run, so the test runs it.
        Intent upload = SignedInHome.await("the upload started", 10_000, () -> shadowOf(app).getNextStartedService());
        Robolectric.buildService(UploadAttachmentService.class, upload).create().startCommand(0, 1);
        talk.await(() -> {
            try {
                return talk.as("bob", "/v7/socialfeed", new JSONObject()).getJSONArray("result").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject post = talk.as("bob", "/v7/socialfeed", new JSONObject()).getJSONArray("result").getJSONObject(0);
        assertEquals("alice", post.getJSONObject("_user").getString("_id"));
        JSONObject picture = post.getJSONArray("attachments").getJSONObject(0);
        // a_type must be image, so the shared PNG is posted as a picture.
        assertEquals("image", picture.getString("a_type"));
        try (InputStream in = new URL(picture.getString("a_url")).openStream()) {
            assertArrayEquals(SignedInHome.PNG, in.readAllBytes());
        }
    }

    /** Resolves the share as the system does for another app's startActivity, and opens what it resolves to. */
    private ShareFragment open(Application app, Intent send) {
        // MATCH_DEFAULT_ONLY keeps only activities whose filters carry the DEFAULT category, as
        // startActivity needs for an implicit intent; if none matched, target would be null and
        // the next line would fail.
        ResolveInfo target = app.getPackageManager().resolveActivity(send, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        // The intent is made explicit with the resolved component, so the activity receives it
        // just as resolution delivered it.
        send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        talk.home = Robolectric.buildActivity(HomeActivity.class, send).setup().get();
        return talk.shown(ShareFragment.class);
    }

    /** Another app's provider of the shared picture: a one-pixel PNG. */
    public static class Photos extends SignedInHome.QueryProvider {
        /**
         * Answers every query with one row, the URI's last segment as name and the PNG's length as
         * size (dot.png for the shared URI); projection, selection and order are not used.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), SignedInHome.PNG.length});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Each open writes the PNG to a new temp file and returns it read-only; an IOException is
         * rethrown as FileNotFoundException, the checked type openFile declares.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File file = File.createTempFile("dot", ".png");
                Files.write(file.toPath(), SignedInHome.PNG);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
    }

    /**
     * Joins every post's text from the feed's result array, one per line; a post without text
     * makes getString throw.
     */
    private static String texts(JSONObject feed) throws Exception {
        JSONArray posts = feed.getJSONArray("result");
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < posts.length(); i++) texts.append(posts.getJSONObject(i).getString("text")).append('\n');
        return texts.toString();
    }
}
