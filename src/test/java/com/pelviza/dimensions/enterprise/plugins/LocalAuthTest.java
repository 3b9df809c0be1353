/*
 * Drives the LocalAuth Cordova plugin through the test shell. A call starts a device
 * authentication activity for a result, and the tests run that activity with a biometric enrolled.
 * They then hand its result back to Cordova, as the host activity would. challenge polls for the
 * started intent, because the plugin starts it from Cordova's thread pool. answer finishes the
 * activity with a success or a generic error and relays the outcome. The tests check the intent's
 * title and authentication type, each reply's status and message, and what happens to a concurrent
 * request, a stray request code and an unknown action.
 */
package com.pelviza.dimensions.enterprise.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.home.SignedInHome;
import com.pelviza.dimensions.enterprise.DimTestSupport;
import com.pelviza.dimensions.enterprise.deviceauthentication.DeviceAuthenticationActivity;
import com.pelviza.dimensions.enterprise.deviceauthentication.IDeviceAuthentication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalAuthTest {

    @Rule
    public RuleChain fresh = RuleChain.outerRule(new FreshStart()).around(new DimTestSupport());

    /** The challenge the plugin starts, once Cordova's thread pool has started it. */
    private static ShadowActivity.IntentForResult challenge(DimTestSupport.Shell shell) throws InterruptedException {
        // Polls 100 times the SLOW factor, 20 ms apart; with a factor of 1 that is about two
        // seconds before the test fails.
        for (int i = 0; i < 100 * SignedInHome.SLOW; i++) {
            // Robolectric removes the intent it returns here, so each call sees a new start.
            ShadowActivity.IntentForResult started = shadowOf(shell.host).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no challenge started");
    }

    /** Runs the challenge activity and hands its result back to Cordova as the host would. */
    private static void answer(DimTestSupport.Shell shell, ShadowActivity.IntentForResult started, boolean succeed) {
        // The device has a biometric enrolled, so the challenge is shown
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                shell.host.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        // setup takes the activity through create, start and resume with the intent the plugin
        // built.
        DeviceAuthenticationActivity activity =
                Robolectric.buildActivity(DeviceAuthenticationActivity.class, started.intent).setup().get();
        // The error text passed here is what the failed reply's msg must carry.
        if (succeed) {
            activity.onAuthenticationSuccess();
        } else {
            activity.onAuthGenericError("Authentication canceled");
        }
        // Drains the main looper so the activity's finish and its result are set before they are
        // read.
        ShadowLooper.idleMainLooper();
        ShadowActivity result = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Passes the request code, result code and result intent to Cordova, which routes them by
        // request code.
        shell.cordova().onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void anyAuthChallengesTheUserAndReportsTheOutcome() throws Exception {
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());
        DimTestSupport.Replies replies = shell.exec("LocalAuth", "anyAuth", "Confirm it's you");
        // handled only means the plugin took the action; the reply comes after the challenge is
        // answered.
        assertTrue(replies.handled);

        ShadowActivity.IntentForResult started = challenge(shell);
        assertEquals(LocalAuth.DEVICE_ACTIVITY_CODE, started.requestCode);
        assertEquals(DeviceAuthenticationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Confirm it's you", started.intent.getStringExtra("AUTH_TITLE"));
        // anyAuth asks for the ANY type, while bioAuth asks for BIO.
        assertEquals(IDeviceAuthentication.AuthenticationType.ANY, started.intent.getSerializableExtra("LocalAuthenticationType"));

        answer(shell, started, true);
        JSONObject result = replies.last();
        assertTrue(result.getBoolean("status"));
        // A successful challenge replies with an empty message.
        assertEquals("", result.getString("msg"));
    }

    @Test
    public void aSecondRequestWhileTheChallengeIsOpenLeavesTheOutcomeToTheFirst() throws Exception {
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());
        DimTestSupport.Replies first = shell.exec("LocalAuth", "anyAuth", "Confirm it's you");
        ShadowActivity.IntentForResult started = challenge(shell);

        // The web app asks again while the challenge is still on screen: the user's answer goes
        // to the first request, and the second is refused
        DimTestSupport.Replies second = shell.exec("LocalAuth", "anyAuth", "Confirm it's you");
        answer(shell, started, true);
        // The first request gets exactly one reply, carrying the user's success.
        assertEquals(1, first.results.size());
        assertTrue(first.last().getBoolean("status"));
        assertFalse(second.last().getBoolean("status"));
    }

    @Test
    public void bioAuthErrorsAreReportedWithTheirMessageAndUnknownActionsFail() throws Exception {
        DimTestSupport.Shell shell = new DimTestSupport.Shell(DimTestSupport.hostActivity());
        DimTestSupport.Replies replies = shell.exec("LocalAuth", "bioAuth");
        ShadowActivity.IntentForResult started = challenge(shell);
        // With no title the "auth_required" string is the title
        assertEquals(shell.host.getString(com.evmemex.oneapp.R.string.auth_required), started.intent.getStringExtra("AUTH_TITLE"));
        assertEquals(IDeviceAuthentication.AuthenticationType.BIO, started.intent.getSerializableExtra("LocalAuthenticationType"));

        answer(shell, started, false);
        JSONObject result = replies.last();
        assertFalse(result.getBoolean("status"));
        assertEquals("Authentication canceled", result.getString("msg"));

        // Results for other request codes are not this plugin's
        shell.cordova().onActivityResult(42, Activity.RESULT_OK, new Intent());
        // Still one reply: the unrelated request code added nothing to this request.
        assertEquals(1, replies.results.size());

        DimTestSupport.Replies other = shell.exec("LocalAuth", "pinAuth");
        // An unknown action is reported as not handled and is also answered with status false.
        assertFalse(other.handled);
        assertFalse(other.last().getBoolean("status"));
        assertNotNull(other.results.get(0));
    }
}
