/*
 * Drives the Utilities Cordova plugin's performCommand action. Its single argument is a JSON
 * command holding a type (READ or WRITE), an action and an optional value. command builds these,
 * and perform sends one, asserts it was handled and returns its last reply. The tests cover
 * starting a trace behind a passcode dialog, then stopping and sharing it, and storing web-app
 * credentials that the token content provider then serves. They also cover the refusals given
 * without a session or with a malformed command, and the device info and notification opt-in
 * replies for a seeded session.
 */
package com.pelviza.dimensions.enterprise.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.evmemex.oneapp.FreshStart;
import com.pelviza.dimensions.enterprise.DimTestSupport;
import com.pelviza.dimensions.enterprise.logging.LogFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Rule
    public RuleChain fresh = RuleChain.outerRule(new FreshStart()).around(new DimTestSupport());

    private final Context context = ApplicationProvider.getApplicationContext();

    private static JSONObject command(String type, String action, String value) throws Exception {
        JSONObject command = new JSONObject().put("type", type).put("action", action);
        // A null value leaves the key out entirely rather than writing a JSON null.
        return value == null ? command : command.put("value", value);
    }

    private static JSONObject perform(DimTestSupport.Shell shell, JSONObject command) throws Exception {
        DimTestSupport.Replies replies = shell.exec("Utilities", "performCommand", command.toString());
        assertTrue(replies.handled);
        // Only the last reply is returned; any earlier replies to the same call are not checked.
        return replies.last();
    }

    /**
     * Depth-first search of the view tree for the first EditText, returning null when there is
     * none. It finds the dialog's passcode field without relying on its id.
     */
    private static EditText editText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void traceStartsBehindAPasscodeAndIsSharedThroughTheLogProvider() throws Exception {
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());
        JSONObject menu = perform(shell, command("READ", "GET_TRACE_MENU_OPTIONS", null));
        // Before any trace runs, the menu offers only starting one.
        assertEquals("[\"START_TRACE\"]", menu.getString("value"));

        // Sent with exec rather than perform, because the reply comes only after the dialog is
        // answered.
        DimTestSupport.Replies start = shell.exec("Utilities", "performCommand", command("WRITE", "START_TRACE", null).toString());
        // The dialog is shown through the main looper, so it is drained before getLatestDialog is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText passcode = editText(dialog.getWindow().getDecorView());

        // The dialog asks for a passcode; one shorter than four digits keeps it open, says why
        // and answers nothing yet
        String prompt = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        assertTrue(prompt, prompt.contains("passcode"));
        passcode.setText("97");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the click's toast and any reply land before they are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("passcode"));
        assertTrue(start.results.isEmpty());

        // Four digits pass the length check, so the dialog closes, the start command replies true
        // and tracing turns on.
        passcode.setText("2468");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(start.last().getBoolean("status"));
        assertTrue(LogFactory.getLogger().isTraceOn());

        menu = perform(shell, command("READ", "GET_TRACE_MENU_OPTIONS", null));
        // With tracing on, the menu offers stopping and sharing instead of starting.
        assertEquals("[\"STOP_TRACE\",\"SHARE_TRACE\"]", menu.getString("value"));
        // A line logged from the page goes into the trace; the read below shows it is not stored
        // as readable text.
        perform(shell, command("WRITE", "CORDOVA_LOG_WRITE", "INFO: page ready"));
        perform(shell, command("WRITE", "STOP_TRACE", null));
        assertFalse(LogFactory.getLogger().isTraceOn());

        // The trace holds no plain text; it is shared as a copy through the log provider
        String trace = new String(Files.readAllBytes(new File(LogFactory.getLogger().getTraceFilePath()).toPath()), StandardCharsets.UTF_8);
        assertFalse(trace.contains("page ready"));
        perform(shell, command("WRITE", "SHARE_TRACE", null));
        // Sharing starts a chooser that wraps the send intent, whose stream is a content URI for a
        // copy of the trace.
        Intent chooser = shadowOf(shell.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri copy = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evmemex.oneapp.log.provider", copy.getAuthority());
        // The URI's last segment names the copy inside a directory under the app's external files
        // dir, and the copy must match the trace byte for byte.
        File shared = new File(new File(context.getExternalFilesDir(null), "KronosMobileTemp"), copy.getLastPathSegment());
        assertEquals(trace, new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void authCredentialsFromTheWebAppReachTalkThroughTheTokenProvider() throws Exception {
        // The session's realm and person number are the pair the token provider is queried with
        // below.
        DimTestSupport.seedSession(context, "https://acme.example", "acme-realm", "1001", "ada");
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());

        JSONObject credentials = new JSONObject().put("accessToken", "access-1").put("refreshToken", "refresh-1")
                .put("expiresInSeconds", 1800).put("oauthId", "client-1").put("oauthSecret", "secret-1")
                .put("developerName", "key-1").put("realm", "acme-realm");
        assertTrue(perform(shell, command("WRITE", "AUTH", credentials.toString())).getBoolean("status"));

        Uri tokens = Uri.parse("content://com.evmemex.oneapp.provider.TokenProvider/tokens?tenantId=acme-realm&personNum=1001");
        // try-with-resources closes the cursor even when an assertion inside throws.
        try (Cursor cursor = context.getContentResolver().query(tokens, null, null, null, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            assertEquals("access-1", cursor.getString(cursor.getColumnIndexOrThrow("oauth_access_token")));
        }

        // Tokens without a refresh token count as none: the stored ones are removed
        credentials.remove("refreshToken");
        perform(shell, command("WRITE", "AUTH", credentials.toString()));
        try (Cursor cursor = context.getContentResolver().query(tokens, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The row is still returned, but its first column now reads as an empty string.
            assertEquals("", cursor.getString(0));
        }
    }

    @Test
    public void commandsNeedingASessionFailWithoutOneAndUnknownCommandsAreRefused() throws Exception {
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());
        // With no seeded session, a READ that needs one replies status false with a message naming
        // the command type.
        JSONObject info = perform(shell, command("READ", "DEVICE_INFO", null));
        assertFalse(info.getBoolean("status"));
        assertEquals("read failed, no session", info.getString("msg"));
        assertEquals("write failed, no session", perform(shell, command("WRITE", "SENDER_ID", "123")).getString("msg"));
        assertEquals("write failed, no session", perform(shell, command("WRITE", "AUTO_UPLOAD", "true")).getString("msg"));
        // A command without a type is refused as wrong arguments.
        assertEquals("Wrong command arguments", perform(shell, new JSONObject().put("action", "DEVICE_INFO")).getString("msg"));
        // An action other than performCommand is not handled.
        assertFalse(shell.exec("Utilities", "other", "{}").handled);
    }

    @Test
    public void deviceInfoDescribesTheSessionUserAndTheOptInPromptIsOfferedOnTheFifthAsk() throws Exception {
        DimTestSupport.seedSession(context, "https://acme.example", "acme-realm", "1001", "ada");
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());

        // The reply's value is itself a JSON string, parsed again to reach its fields.
        JSONObject info = new JSONObject(perform(shell, command("READ", "DEVICE_INFO", null)).getString("value"));
        assertEquals("1001", info.getString("personId"));
        assertEquals("ANDROID", info.getString("mobileDeviceType"));
        JSONObject description = info.getJSONObject("mobileDevice").getJSONObject("description");
        assertEquals("1.00.00.0004", description.getString("appVersion"));
        assertFalse(description.getBoolean("isEMMManaged"));
        // The app instance id is the one Installation keeps for this context.
        assertEquals(info.getString("appInstanceId"), com.pelviza.dimensions.enterprise.app.Installation.getId(context));

        // Notifications are off: the count goes 1..5, the fifth ask offers the dialog, then it stays at 6
        shadowOf((android.app.Application) context).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        JSONArray offered = new JSONArray();
        // Seven asks: the first four and the last two are refused and only the fifth is offered,
        // as the expected array shows.
        for (int ask = 1; ask <= 7; ask++) {
            JSONObject optIn = new JSONObject(perform(shell, command("READ", "CAN_SHOW_OPTIN_DIALOG", null)).getString("value"));
            offered.put(optIn.getString("canShowOptinDialog"));
        }
        // The flags are read as strings, so they compare as JSON strings, not booleans.
        assertEquals("[\"false\",\"false\",\"false\",\"false\",\"true\",\"false\",\"false\"]", offered.toString());
    }
}
