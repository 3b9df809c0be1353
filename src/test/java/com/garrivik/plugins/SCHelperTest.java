/*
 * Checks the SCHelper Cordova plugin as a micro app page would use it, under Robolectric, against
 * a TalkServer that each test starts itself. A test first gets a MicroAppsFragment, either added
 * directly through FragmentUtils (openApp) or tapped in the apps tab grid (openFromAppsTab), and
 * takes its cordova web view. send reproduces cordova.js's side of the bridge: the handshake
 * through the web chrome client's prompt handler, then a reflective call to _cordovaNative.exec.
 * answer polls the web view's last evaluated JavaScript for the callbackFromNative call with the
 * matching callback id and cuts out its payload; call chains send and answer. The scanner tests
 * also tap WebScanningFragment's buttons and check what reaches the page and which fragment is
 * visible afterwards.
 */
package com.garrivik.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.scanner.WebScanningFragment;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.talkserver.TalkServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A micro app's page asks the SCHelper plugin for values, the server's feed, its app's info and scanned barcodes, and gets them back on its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SCHelperTest {
    /**
     * This is a per-test rule with no users, so each test assigns talk.server with the users and
     * apps it needs.
     */
    @Rule public final FreshTalk talk = new FreshTalk();

    @Test
    public void pageAsksForValuesAndItsCallbackGetsThem() throws Exception {
        // A single user is enough for getValues, which must report the server's url as VanityUrl
        // and the user's display name.
        talk.server = TalkServer.start("alice:Alice Adams");
        WebView page = openApp(SignedInHome.open(talk.server, "alice"));

        // Each call uses a distinct callback id, so answer cannot match a callback left over from
        // an earlier call in the same test.
        JSONObject values = call(page, "getValues", "SCHelper1", "[\"VanityUrl\",\"UserName\"]");
        assertEquals(talk.server.url(), values.getString("VanityUrl"));
        assertEquals("Alice Adams", values.getString("UserName"));
    }

    @Test
    public void pageSendsAMessageWithNoTypeAndKeepsWorking() throws Exception {
        talk.server = TalkServer.start("alice:Alice Adams");
        WebView page = openApp(SignedInHome.open(talk.server, "alice"));

        // The message has no type field and gets no awaited answer. Idling the main looper runs
        // whatever the plugin posted, and the later getValues still being answered shows the
        // plugin kept serving the page.
        send(page, "receiveMessageFromWebView", "SCHelper6", "[{\"text\":\"Saved\"}]");
        ShadowLooper.idleMainLooper();
        assertEquals("Alice Adams", call(page, "getValues", "SCHelper7", "[\"UserName\"]").getString("UserName"));
    }

    @Test
    public void pageRequestsTheFeedAndItsAppInfoAndItsCallbacksGetThem() throws Exception {
        // This overload also takes apps as "name|url" strings, which the apps list and getAppInfo
        // report back.
        talk.server = TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams", "bob:Bob Brown"),
                List.of("Expenses|https://apps.talk.invalid/expenses"));
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        bob.post("Receipts are due Friday");
        // The first listed app's _id is the value that getAppInfo must echo.
        String appId = bob.call("/v3/channel/apps/list", new JSONObject()).getJSONArray("apps").getJSONObject(0).getString("_id");
        WebView page = openApp(SignedInHome.open(talk.server, "alice"));

        // executeRequest forwards a server path and its data; the callback receives an object with
        // success and result.
        JSONObject feed = call(page, "executeRequest", "SCHelper2",
                "[{\"path\":\"/v7/socialfeed\",\"data\":{\"options\":{\"pageSize\":5}}}]");
        assertTrue(feed.toString(), feed.getBoolean("success"));
        // The feed holds only the one post created above, so it is element 0.
        assertEquals("Receipts are due Friday", feed.getJSONArray("result").getJSONObject(0).getString("text"));

        JSONObject info = call(page, "getAppInfo", "SCHelper3", "[\"" + appId + "\"]");
        assertEquals(appId, info.getString("_id"));
        assertEquals("Expenses", info.getString("name"));
        assertEquals("https://apps.talk.invalid/expenses", info.getString("url"));
    }

    @Test
    public void readBarcodeOpensOneScanningScreenThatCountsTheCodesAndDoneHandsThemToTheApp() throws Exception {
        talk.server = TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
                List.of("Expenses|https://apps.talk.invalid/expenses"));
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        MicroAppsFragment app = openFromAppsTab(home, "Expenses");
        WebView page = app.requireView().findViewById(R.id.cordovaWebView);

        // send is used rather than call because the answer arrives only after Done; the argument
        // is an empty string.
        send(page, "readBarcode", "SCHelper4", "[\"\"]");
        WebScanningFragment scanner = SignedInHome.await("the scanning screen", 10_000, () -> home.visible(WebScanningFragment.class));
        ShadowLooper.idleMainLooper();
        // After the looper idles, exactly one scanning fragment must exist, so the request does
        // not stack a second screen.
        assertEquals(1, home.activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WebScanningFragment).count());
        LoadingButton add = scanner.requireView().findViewById(R.id.add_button);
        LoadingButton done = scanner.requireView().findViewById(R.id.done_button);
        assertEquals("Add", add.getButton().getText().toString());
        // Done with no code is refused and keeps its word
        scrollTo(done);
        SignedInHome.tap(home.activity, done.getButton());
        assertEquals("Done", done.getButton().getText().toString());
        // Two codes are typed and added one at a time through the edit text, as a user without a
        // camera would enter them.
        for (String code : new String[]{"4006381333931", "9780201379624"}) {
            ((EditText) scanner.requireView().findViewById(R.id.enter_barcode_edit_text)).setText(code);
            scrollTo(add);
            SignedInHome.tap(home.activity, add.getButton());
        }
        TextView count = scanner.requireView().findViewById(R.id.scanned_barcode_count_text);
        // Only the digit is required, since the words around the count are not fixed here.
        assertTrue(count.getText().toString(), count.getText().toString().contains("2"));
        scrollTo(done);
        SignedInHome.tap(home.activity, done.getButton());

        // answer returns what sits inside the callback's argument array. Wrapping it back in
        // brackets and taking element 0 yields a JSON string, which is then parsed again as an
        // object.
        JSONObject result = new JSONObject(new JSONArray("[" + answer(page, "SCHelper4") + "]").getString(0));
        // The message lists the codes comma-separated with the last added first, the reverse of
        // entry order.
        assertEquals("9780201379624,4006381333931", result.getString("message"));
        // The same fragment instance must become visible again, so Done returns to the existing
        // page rather than opening a new one.
        SignedInHome.await("the app again", 10_000, () -> home.visible(MicroAppsFragment.class) == app);
        assertNull(SignedInHome.find(home.activity.getSupportFragmentManager(), WebScanningFragment.class));
    }

    @Test
    public void readQRcodeLeftWithBackTellsThePageItWasCancelled() throws Exception {
        talk.server = TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
                List.of("Expenses|https://apps.talk.invalid/expenses"));
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        WebView page = openFromAppsTab(home, "Expenses").requireView().findViewById(R.id.cordovaWebView);

        // The argument is an options object with allowGallery set to false.
        send(page, "readQRcode", "SCHelper8", "[{\"allowGallery\":false}]");
        SignedInHome.await("the scanning screen", 10_000, () -> home.visible(WebScanningFragment.class));
        SignedInHome.back(home.activity);
        // answer accepts only the success form of the callback, so this polls directly for the
        // failure form with the same callback id.
        String script = SignedInHome.await("the page's callback", 8_000, () -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            return js != null && js.startsWith("cordova.callbackFromNative('SCHelper8',false,") ? js : null;
        });
        assertTrue(script, script.contains("cancelled"));
    }

    @Test
    public void pageOpensAnotherMicroAppWhosePageLoadsWithNoWayBackIntoTheFirst() throws Exception {
        talk.server = TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
                List.of("Expenses|https://apps.talk.invalid/expenses", "Rota|https://apps.talk.invalid/rota"));
        MicroAppsFragment app = openFromAppsTab(SignedInHome.open(talk.server, "alice"), "Expenses");
        WebView page = app.requireView().findViewById(R.id.cordovaWebView);
        // The wait ensures the fragment loaded Expenses before the history is set up.
        SignedInHome.await("Expenses' page", 10_000, () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("https://apps.talk.invalid/expenses"));
        // Robolectric's web view keeps the history the test gives it: the page has gone one step in
        shadowOf(page).pushEntryToHistory("https://apps.talk.invalid/expenses");
        shadowOf(page).pushEntryToHistory("https://apps.talk.invalid/expenses#/claims");
        // canGoBack is true before the message, so the later false can only come from the history
        // being cleared.
        assertTrue(page.canGoBack());
        // Robolectric's web view loads nothing: from here its client hears each page start and finish as on a device
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();

        // The message type and its name and url ask the plugin to switch the page to the other
        // app.
        send(page, "receiveMessageFromWebView", "SCHelper5",
                "[{\"type\":\"OPEN_OTHER_MICRO_APP\",\"data\":{\"name\":\"Rota\",\"url\":\"https://apps.talk.invalid/rota\"}}]");
        // The same web view must load the second app's url instead of a new fragment being opened.
        SignedInHome.await("Rota's page", 10_000, () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("https://apps.talk.invalid/rota"));
        // The history must be cleared, so back cannot return into the first app.
        SignedInHome.await("no way back into Expenses", 10_000, () -> !page.canGoBack());
    }

    /** Opens a listed micro app from the apps tab. */
    private static MicroAppsFragment openFromAppsTab(SignedInHome home, String name) {
        ((BottomNavigationView) home.activity.findViewById(R.id.bottom_nav)).setSelectedItemId(18);
        // The apps tab's list lives in spotHome's child fragment manager, not in the activity's.
        WebappListFragment apps = SignedInHome.await("the apps tab", 10_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), WebappListFragment.class));
        RecyclerView grid = apps.requireView().findViewById(R.id.web_app_grid_view);
        // rowWith is polled until the grid has bound a row showing the name, and that row's
        // base_layout is clicked.
        SignedInHome.await("the listed app", 20_000, () -> SignedInHome.rowWith(grid, name)).findViewById(R.id.base_layout).performClick();
        return SignedInHome.await("the opened app", 10_000, () -> home.visible(MicroAppsFragment.class));
    }

    /** Scrolls the screen until v shows, as a finger does before it taps v. */
    private static void scrollTo(View v) {
        // The rectangle is given in v's own coordinates and true asks for an immediate scroll;
        // idling the looper lets the scroll finish before the caller taps.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
    }

    /** Opens a micro app's page as the apps tab does. */
    private static WebView openApp(SignedInHome home) {
        // The bundle carries the app's id, name and url under the keys MicroAppsFragment reads.
        Bundle bundle = new Bundle();
        bundle.putString("app_id", "expenses");
        bundle.putString("app_name", "Expenses");
        bundle.putString("app_url", "https://apps.talk.invalid/expenses");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, MicroAppsFragment.class, bundle, true, true);
        MicroAppsFragment opened = SignedInHome.await("the opened app", 10_000,
                () -> SignedInHome.find(home.activity.getSupportFragmentManager(), MicroAppsFragment.class));
        return opened.requireView().findViewById(R.id.cordovaWebView);
    }

    /** Calls SCHelper as the page's cordova.js does and gives what its callback gets (8 s at most). */
    private static JSONObject call(WebView page, String action, String callbackId, String args) throws Exception {
        send(page, action, callbackId, args);
        // The payload is the callback's single argument, which here must be a JSON object.
        return new JSONObject(answer(page, callbackId));
    }

    /** Calls SCHelper as the page's cordova.js does. */
    private static void send(WebView page, String action, String callbackId, String args) throws Exception {
        // As cordova.js does: open the bridge in eval mode (3), then exec through _cordovaNative.
        JsPromptResult prompt = new JsPromptResult(r -> { });
        // The prompt's string result is the number that exec requires as its first argument.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "https://apps.talk.invalid/expenses", "", "gap_init:3", prompt);
        Object cordovaNative = shadowOf(page).getJavascriptInterface("_cordovaNative");
        // exec is found on the interface object's runtime class; setAccessible lets invoke reach
        // it even when that class is not public.
        Method exec = cordovaNative.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(cordovaNative, Integer.parseInt(prompt.getStringResult()), "SCHelper", action, callbackId, args);
    }

    /** What the page's callback gets (8 s at most). */
    private static String answer(WebView page, String callbackId) {
        // The prefix fixes both the callback id and the success arguments, so an error callback
        // for the same id never matches.
        String prefix = "cordova.callbackFromNative('" + callbackId + "',true,1,[";
        String script = SignedInHome.await("the page's callback", 8_000, () -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix) ? js : null;
        });
        // The trailing false is the keep-callback flag, so only a final answer passes.
        assertTrue(script, script.endsWith("],false);"));
        // For "cordova.callbackFromNative('SCHelper1',true,1,[{"a":1}],false);" this returns
        // {"a":1}.
        return script.substring(prefix.length(), script.length() - "],false);".length());
    }
}
