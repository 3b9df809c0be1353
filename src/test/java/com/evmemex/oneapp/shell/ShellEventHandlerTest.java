/*
 * Drives ShellEventHandler through the page bus of a signed-in shell and checks what the user
 * would see or what the page is told back. Each test starts from ShellSession's sign-in and opened
 * shell, fires events mostly from the footer page, then runs the main looper so posted fragment
 * transactions, dialogs and timers take effect before asserting. Answers to the page are read
 * either from what fire returns or from the footer's last delivered message. Timed behaviour,
 * inactivity and its dialog, is tested by advancing the main looper's clock rather than waiting.
 */
package com.evmemex.oneapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.oneapp.FreshStart;
import com.evmemex.oneapp.PageBus;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.example.ExampleFragment;
import com.evmemex.oneapp.utils.PositiveNegativeDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * ShellEventHandler's actions as the shell's pages fire them: navigation, dialogs, the system
 * browser, logger options and the sub-module session timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellEventHandlerTest {
    @Rule public final FreshStart app = new FreshStart();

    private ShellSession session;
    private PageBus footer;

    @Before
    public void openShell() throws Exception {
        // Every test starts from a fresh sign-in and opened shell, so no navigation, dialog or
        // logger option carries over from another test.
        session = new ShellSession().signIn().openShell();
        footer = session.footer();
    }

    /**
     * The content area's first child is the current page: a WebView for a web page, or the view
     * whose id the native page's fragment is found by.
     */
    private View currentContent() {
        return ((ViewGroup) session.shell.findViewById(R.id.contentAreaContainer)).getChildAt(0);
    }

    private String pageTitle() {
        return ((TextView) session.shell.findViewById(R.id.pageTitle)).getText().toString();
    }

    @Test
    public void navigatesForwardToANativePageAndBackToTheHomePage() throws Exception {
        View home = currentContent();
        footer.fire("navigateForward", new JSONObject().put("id", "example").put("label", "Example")
                .put("type", "NATIVE").put("url", "android://" + ExampleFragment.class.getName() + "?foo=" + PageBus.b64("bar")));
        // The fragment transaction is posted, so the main looper must run before the title or
        // fragment can be checked.
        ShadowLooper.idleMainLooper();

        assertEquals("Example", pageTitle());
        Fragment page = session.shell.getSupportFragmentManager().findFragmentById(currentContent().getId());
        assertTrue(String.valueOf(page), page instanceof ExampleFragment);
        assertEquals("Parameters: foo=bar (Epic Fail, Dude.)",
                ((TextView) page.getView().findViewById(R.id.example_fragment_message)).getText().toString());

        footer.fire("navigateBack", new JSONObject());
        ShadowLooper.idleMainLooper();
        // Back must restore the very same home view instance, not a new one.
        assertEquals(home, currentContent());
        assertEquals("Home", pageTitle());
    }

    @Test
    public void aPageThatWentBackToANativePageHasItsTitleShown() throws Exception {
        String example = ExampleFragment.class.getName();
        // The native page's id is its class name, so navigationComplete below can name it by that
        // id.
        footer.fire("navigateForward", new JSONObject().put("id", example).put("label", "Example")
                .put("type", "NATIVE").put("url", "android://" + example));
        footer.fire("navigateForward", new JSONObject().put("id", "form").put("label", "Form")
                .put("type", "WEB").put("url", "https://acme.tenantportal.example/form"));
        ShadowLooper.idleMainLooper();
        assertEquals("Form", pageTitle());

        // A navigationComplete going back to a NATIVE menu entry sets the title from that entry,
        // here from "Form" back to "Example".
        footer.fire("navigationComplete", new JSONObject().put("direction", "back")
                .put("menu", new JSONObject().put("id", example).put("type", "NATIVE")));
        ShadowLooper.idleMainLooper();
        assertEquals("Example", pageTitle());
    }

    @Test
    public void unsavedDataOnThePageHoldsNavigationUntilTheUserAgrees() throws Exception {
        String formUrl = "https://acme.tenantportal.example/form";
        // supportsUnsavedData makes a later navigateBack ask this page first instead of leaving
        // it.
        footer.fire("navigateForward", new JSONObject().put("id", "form").put("label", "Form")
                .put("type", "WEB").put("url", formUrl).put("supportsUnsavedData", true));
        ShadowLooper.idleMainLooper();
        WebView form = (WebView) currentContent();
        assertEquals(formUrl, shadowOf(form).getLastLoadedUrl());
        PageBus formPage = new PageBus(form, "form");

        footer.fire("navigateBack", new JSONObject());
        // Navigation is held: the shell sends isUnsavedDataPresent to the form page rather than
        // going home.
        assertEquals("isUnsavedDataPresent", formPage.lastDelivered().getString("action"));
        // The page reports unsaved data, so the form stays as content until the user answers the
        // dialog.
        formPage.fire("isUnsavedDataPresentResponse", new JSONObject().put("unsavedData", true));
        ShadowLooper.idleMainLooper();
        assertEquals(form, currentContent());

        PositiveNegativeDialog dialog = (PositiveNegativeDialog) session.shell.getSupportFragmentManager()
                .findFragmentByTag("PositiveNegativeDialog");
        // The positive button confirms leaving, and only then does the shell go back to the home
        // page.
        dialog.getView().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Home", pageTitle());
    }

    @Test
    public void confirmationDialogAnswersThePageWithTheButtonPressed() throws Exception {
        footer.fire("confirmationDialog", new JSONObject().put("message", "Discard changes?")
                .put("positiveButtonText", "Discard").put("negativeButtonText", "Keep"));
        ShadowLooper.idleMainLooper();
        PositiveNegativeDialog dialog = (PositiveNegativeDialog) session.shell.getSupportFragmentManager()
                .findFragmentByTag("PositiveNegativeDialog");
        assertEquals("Discard changes?", ((TextView) dialog.getView().findViewById(R.id.text_message)).getText().toString());

        // Pressing negative must answer the page that asked, addressed by the footer's sender id,
        // with "negative" as buttonPressed.
        dialog.getView().findViewById(R.id.btn_negative).performClick();
        JSONObject answer = footer.lastDelivered();
        assertEquals("confirmationDialogResponse", answer.getString("action"));
        assertEquals(footer.senderID(), answer.getString("recipientID"));
        assertEquals("negative", PageBus.data(answer).getString("buttonPressed"));
    }

    @Test
    public void confirmationDialogWithoutAMessageIsNotShown() throws Exception {
        // Without a message no confirmation dialog fragment is added at all.
        footer.fire("confirmationDialog", new JSONObject().put("positiveButtonText", "OK"));
        ShadowLooper.idleMainLooper();
        assertNull(session.shell.getSupportFragmentManager().findFragmentByTag("PositiveNegativeDialog"));
    }

    @Test
    public void opensTheSystemBrowserAndTellsThePage() throws Exception {
        // The response comes back from fire itself, at the same time as the browser intent is
        // started.
        JSONObject answer = footer.fire("openInSystemBrowser", new JSONObject().put("url", "https://example.org/help"));
        Intent browser = shadowOf(session.shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/help", browser.getDataString());
        assertEquals("openInSystemBrowserResponse", answer.getString("action"));
        assertTrue(PageBus.data(answer).getBoolean("success"));
    }

    @Test
    public void loggerOptionsAreSetAndAnInvalidLevelChangesNothing() throws Exception {
        // Level 4 is taken and reported by name as "DEBUG".
        JSONObject set = PageBus.data(footer.fire("setLoggerOptions", new JSONObject()
                .put("level", 4).put("maxRecords", 300).put("logUploadPeriodMillis", 5000)));
        assertTrue(set.getBoolean("success"));
        assertEquals("DEBUG", set.getString("levelName"));

        // Level 9 is refused, and the whole request with it: getLoggerOptions still shows
        // maxRecords 300, not 1.
        JSONObject refused = PageBus.data(footer.fire("setLoggerOptions", new JSONObject().put("level", 9).put("maxRecords", 1)));
        assertFalse(refused.getBoolean("success"));
        JSONObject current = PageBus.data(footer.fire("getLoggerOptions", new JSONObject()));
        assertEquals(4, current.getInt("level"));
        assertEquals(300, current.getInt("maxRecords"));
        assertEquals(5000, current.getInt("logUploadPeriodMillis"));
    }

    @Test
    public void inactivityShowsItsDialogThenTellsThePagesTheUserTimedOut() throws Exception {
        // Nineteen idle minutes bring up the inactivity dialog; at 18 it is not yet there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(18));
        assertNull(session.shell.getSupportFragmentManager().findFragmentByTag("UserInactivityDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotNull(session.shell.getSupportFragmentManager().findFragmentByTag("UserInactivityDialog"));

        // Nobody answers the dialog within its minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        JSONObject timedOut = footer.lastDelivered();
        assertEquals("onUserInactivityTimeout", timedOut.getString("action"));
        assertFalse(PageBus.data(timedOut).getBoolean("userInitiated"));
    }

    @Test
    public void inactivityDialogOutlastsAConfigurationChange() throws Exception {
        List<Object> events = new ArrayList<>();
        // Listens on the shell's bus itself, so the timeout is seen however the recreated
        // activity's pages are rebuilt.
        EventBus.getInstance(session.shell).rideTheBus(event -> events.add(event.getNewValue()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));

        // The screen turns while the dialog counts down; the restored dialog still signs out.
        session.shell.recreate();
        // After recreate, the restored dialog must still finish its countdown and send the
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(String.valueOf(events), events.toString().contains("onUserInactivityTimeout"));
    }

    @Test
    public void pagesShowAndHideTheShellsBarsAndSpinner() throws Exception {
        footer.fire("hideToolbar", new JSONObject());
        // goModal with modal true makes the overlay over the footer visible.
        footer.fire("goModal", new JSONObject().put("modal", true));
        assertEquals(View.GONE, session.shell.findViewById(R.id.appShellToolbar).getVisibility());
        assertEquals(View.VISIBLE, session.shell.findViewById(R.id.overlayPaneForFooter).getVisibility());

        footer.fire("launchSpinner", new JSONObject().put("key", "save").put("show", true)
                .put("title", "Saving").put("message", "One moment"));
        AlertDialog spinner = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals("Saving", ((TextView) spinner.findViewById(R.id.spinner_dialog_title)).getText().toString());
        // A hide with the same key "save" closes the spinner that show opened.
        footer.fire("launchSpinner", new JSONObject().put("key", "save").put("show", false));
        assertFalse(spinner.isShowing());
    }

    @Test
    public void spinnerShownTwiceForOneKeyGoesWithOneHide() throws Exception {
        JSONObject show = new JSONObject().put("key", "save").put("show", true)
                .put("title", "Saving").put("message", "One moment");
        footer.fire("launchSpinner", show);
        AlertDialog spinner = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second show for a key already showing doesn't need a second hide: the single hide
        // below closes the spinner.
        footer.fire("launchSpinner", show);
        footer.fire("launchSpinner", new JSONObject().put("key", "save").put("show", false));
        assertFalse(spinner.isShowing());
    }

    @Test
    public void logonRedirectOfThePageEndsTheSessionUntilTheUserSignsIn() throws Exception {
        WebView home = session.content();
        // A load of the logon redirect path is cancelled (true is returned) and the content is
        // replaced by a sign-in view.
        boolean cancelled = shadowOf(home).getWebViewClient()
                .shouldOverrideUrlLoading(home, "https://acme.tenantportal.example/authn/XUI/?realm=acme");
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled);
        View signIn = currentContent().findViewById(R.id.btn_signin);

        // Tapping sign-in sends the inactivity timeout with userInitiated true, unlike the
        // dialog's countdown, which sends false.
        signIn.performClick();
        JSONObject timedOut = footer.lastDelivered();
        assertEquals("onUserInactivityTimeout", timedOut.getString("action"));
        assertTrue(PageBus.data(timedOut).getBoolean("userInitiated"));
    }

    @Test
    public void subModuleSessionTimeoutShowsTheSignInView() throws Exception {
        // Only the error type "talk-session-timeout" is used here; it brings up the same sign-in
        // view as the logon redirect.
        footer.fire("onSubModuleError", new JSONObject().put("success", false)
                .put("error", new JSONObject().put("type", "talk-session-timeout")));
        ShadowLooper.idleMainLooper();
        assertNotNull(currentContent().findViewById(R.id.btn_signin));
    }
}
