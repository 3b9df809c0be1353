/*
 * Checks how pushes are routed, with a fresh app for each test. Each test signs in through
 * ShellSession with a set of products and feeds a RemoteMessage directly to
 * OneAppFirebaseMessagingService. It then reads what the shadow NotificationManager holds. receive
 * builds the message from a source-product value plus key/value pairs and returns every
 * notification posted so far. Other tests cover the notification permission, the page a tapped
 * notification opens, and how a new push token is stored.
 */
package com.evmemex.oneapp.firebase.cloudmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.OneApp;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.ShellActivity;
import com.evmemex.oneapp.example.ExampleFragment;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.shell.LaunchActivity;
import com.evmemex.oneapp.shell.ShellSession;
import com.garrivik.milestone.BaseApplication;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Push routing: OneAppFirebaseMessagingService hands a message to the handler PushHandlerFactory
 * picks for its source product (pro itself, or the module that names it), which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    @Rule public final FreshStart app = new FreshStart();

    /**
     * keysAndValues are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private List<Notification> receive(String sourceProduct, String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@push.example").addData("source-product", sourceProduct);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Calls onMessageReceived on the main thread directly, with no messaging service involved.
        Robolectric.setupService(OneAppFirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) OneApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns everything the app has posted in this test, so a size of 1 means exactly one
        // notification was shown.
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification, String key) {
        // valueOf turns a missing extra into "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    /** The user allowed notifications when NotificationPermissionActivity asked. */
    private static void allowNotifications() {
        // Grants the permission on the shadow Application;
        // pushIsNotShownWithoutTheNotificationPermission leaves it ungranted.
        shadowOf((Application) OneApp.getContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void proPushIsShownWithTheAppName() throws Exception {
        allowNotifications();
        new ShellSession().signIn("pro");
        // A pro push carries its text under "message" and takes the app's name as its title.
        List<Notification> shown = receive("pro", "message", "Your shift swap was approved");
        assertEquals(1, shown.size());
        assertEquals(OneApp.getContext().getString(R.string.app_name), text(shown.get(0), Notification.EXTRA_TITLE));
        assertEquals("Your shift swap was approved", text(shown.get(0), Notification.EXTRA_TEXT));
    }

    @Test
    public void modulePushGoesToTheHandlerItsDescriptorNames() throws Exception {
        allowNotifications();
        new ShellSession().signIn("pro", "dimensions");
        // A dimensions push carries its own "title" and "body", which become the notification's
        // title and text.
        List<Notification> shown = receive("dimensions", "title", "Punch saved", "body", "09:00 in");
        assertEquals(1, shown.size());
        assertEquals("Punch saved", text(shown.get(0), Notification.EXTRA_TITLE));
        assertEquals("09:00 in", text(shown.get(0), Notification.EXTRA_TEXT));
    }

    @Test
    public void talkPushForAnAppWithoutAUrlIsShown() throws Exception {
        allowNotifications();
        new ShellSession().signIn("pro", "talk");
        // Talk shows its pushes only while the user is out of the app.
        BaseApplication.applicationBackgrounded.set(true);
        // The Talk payload keys are passed exactly as the module receives them.
        receive("talk", "_channel", "s1", "channel", "Acme", "message", "New form", "_app", "a1", "t", "10");
        // The push is stored on a background thread and then shown on the main one.
        NotificationManager manager = (NotificationManager) OneApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 50 times at 100 ms, about 5 seconds, idling the main looper each round so
        // the posted display can run.
        for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void pushForAProductTheUserDoesNotHaveIsDropped() throws Exception {
        allowNotifications();
        new ShellSession().signIn("pro");
        // The user signed in to pro only, so the dimensions push has no handler and is dropped.
        assertTrue(receive("dimensions", "title", "Punch saved", "body", "09:00 in").isEmpty());
    }

    @Test
    public void pushIsNotShownWithoutTheNotificationPermission() throws Exception {
        new ShellSession().signIn("pro");
        // No permission was granted, so nothing is shown.
        assertTrue(receive("pro", "message", "Your shift swap was approved").isEmpty());
    }

    @Test
    public void tappedNotificationOpensItsPageOnceTheShellIsUp() throws Exception {
        // The page a module puts in a notification's tap extras (INotificationUtils.LAUNCH_URL_EXTRA).
        String page = new JSONObject().put("id", "example").put("label", "Example").put("type", "NATIVE")
                .put("url", "android://" + ExampleFragment.class.getName()).toString();
        Intent tap = new Intent(OneApp.getContext(), LaunchActivity.class).putExtra("launchUrl", page);
        // The tap intent is set up first, then the session signs in to pro and opens the shell,
        // which shows the page.
        ShellSession session = new ShellSession().launchedWith(tap).signIn("pro").openShell();
        assertEquals("Example", ((TextView) session.shell.findViewById(R.id.pageTitle)).getText().toString());

        // The page opens once: the next start of the shell shows the home page.
        ShellActivity again = Robolectric.buildActivity(ShellActivity.class).setup().get();
        // A second ShellActivity built without the tap intent shows Home, so the launch page was
        // used only once.
        assertEquals("Home", ((TextView) again.findViewById(R.id.pageTitle)).getText().toString());
    }

    @Test
    public void newTokenIsKeptForTheModules() throws Exception {
        // Calls onNewToken directly, as the messaging library would when the token changes.
        Robolectric.setupService(OneAppFirebaseMessagingService.class).onNewToken("device-token-1");
        // Read back from the data store under APP_FCM_TOKEN, where it is kept as base64, hence the
        // unb64 below.
        String stored = PersistenceMgr.getInstance(OneApp.getContext()).getDataStore()
                .getGlobalData(OneAppFirebaseMessagingService.APP_FCM_TOKEN);
        assertEquals("device-token-1", PageBus.unb64(stored));
    }
}
