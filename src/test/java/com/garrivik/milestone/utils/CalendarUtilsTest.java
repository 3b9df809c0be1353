/*
 * Checks that CalendarUtils adds accepted events to the device calendar once the calendar
 * permission request is answered as granted. Each test goes through addAccepted. That method
 * registers the in-memory Calendar provider under the calendar authority, builds an activity with
 * PermissionFlowUtils bound to it, and for each title calls addEventToCalendar and then answers
 * the permission request as granted. The provider appends every inserted event's title to the
 * shared static list added, which addAccepted clears first and copies at the end.
 */
package com.garrivik.milestone.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.appcompat.app.AppCompatActivity;

import com.garrivik.milestone.permision.PermissionFlowUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Events the user accepts, added to the device's calendar once its permissions are granted. */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {
    /**
     * Static because Robolectric, not the test, creates the provider. The provider writes to it
     * and addAccepted reads it; the copy-on-write list can be read while it is added to.
     */
    static final List<String> added = new CopyOnWriteArrayList<>();
    /**
     * Extra keys of the permission request intent. The reply in addAccepted echoes the requested
     * names under NAMES and gives the grant results under RESULTS.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void twoAcceptedEventsAreBothAddedToTheCalendar() {
        // Empty description and place, two different titles: both are expected, in the order they
        // were accepted.
        assertEquals(List.of("Open day", "Team lunch"), addAccepted("", "Open day", "Team lunch"));
    }

    @Test
    public void anEventWithNoDescriptionOrPlaceAcceptedTwiceIsAddedOnce() {
        // Null description and place, and the same title twice: only one insert is expected, so
        // the provider records the title once.
        assertEquals(List.of("Open day"), addAccepted(null, "Open day", "Open day"));
    }

    /** Adds the events one after another, each given the same description and place; returns the titles added. */
    private static List<String> addAccepted(String descriptionAndPlace, String... titles) {
        // Cleared first because the list is static and outlives each call.
        added.clear();
        // Routes the code's calendar reads and writes to the fake provider below instead of a real
        // calendar.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // Only created here, because PermissionFlowUtils.init must run between create and start.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AppCompatActivity activity = controller.get();
        // As the Talk module does while an activity is created.
        PermissionFlowUtils.init(activity);
        controller.start().resume();
        // Granted on the application as well; each request still appears as an activity started
        // for result and is answered in the loop.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        try {
            for (String title : titles) {
                CalendarUtils.getInstance().addEventToCalendar(activity, 1000, 2000, title, descriptionAndPlace,
                        descriptionAndPlace, 0);
                // The system's answer to the request: both granted.
                ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
                // RESULT_OK with one PERMISSION_GRANTED per calendar permission, two in all.
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(NAMES, request.intent.getStringArrayExtra(NAMES))
                        .putExtra(RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
                // Runs the result callback, and the insert it leads to, before the next title is
                // accepted.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Copied so the returned titles stay fixed when the next call clears the list.
            return List.copyOf(added);
        } finally {
            // In finally, so a failing assertion still destroys the activity and clears the
            // PermissionFlowUtils instance before the next test.
            controller.pause().stop().destroy();
            PermissionFlowUtils.Companion.clearInstance();
        }
    }

    /** A calendar with no events at first, that keeps the events inserted and finds them as its instances. */
    public static class Calendar extends ContentProvider {
        /**
         * A null path gives an in-memory database, new for each provider instance.
         */
        private final SQLiteDatabase events = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names match the CalendarContract.Events keys, so the inserted
            // ContentValues fit the table as they are; a key with no column would make the insert
            // fail.
            events.execSQL("CREATE TABLE events (dtstart, dtend, title, description, calendar_id, eventTimezone, hasAlarm, eventLocation)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only a URI whose first path segment is "instances" reads the table; any other query
            // gets an empty cursor with the requested projection.
            if (!uri.getPathSegments().get(0).equals("instances")) return new MatrixCursor(projection);
            // Returns all columns, whatever the projection, and applies the caller's selection and
            // arguments unchanged.
            return events.query("events", null, selection, selectionArgs, null, null, null);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only inserts on the events URI are recorded; any other insert is dropped but still
            // returns an id.
            if (uri.equals(CalendarContract.Events.CONTENT_URI)) {
                added.add(values.getAsString(CalendarContract.Events.TITLE));
                events.insert("events", null, values);
            }
            // The id is the number of titles recorded so far, so the first event gets 1.
            return ContentUris.withAppendedId(uri, added.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
