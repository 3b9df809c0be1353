package com.garrivik.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.talkserver.TalkServer;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A micro app's page asks the SCHelper plugin for values and gets them back on its callback. */
@RunWith(RobolectricTestRunner.class)
public class SCHelperTest {
    @Rule public final FreshStart app = new FreshStart();

    private TalkServer server;

    @After
    public void signOut() throws InterruptedException {
        SignedInHome.signOut();
        server.stop();
    }

    @Test
    public void pageAsksForValuesAndItsCallbackGetsThem() throws Exception {
        server = TalkServer.start("alice:Alice Adams");
        SignedInHome home = SignedInHome.open(server, "alice");
        Bundle bundle = new Bundle();
        bundle.putString("app_id", "expenses");
        bundle.putString("app_name", "Expenses");
        bundle.putString("app_url", "https://apps.talk.invalid/expenses");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, MicroAppsFragment.class, bundle, true, true);
        MicroAppsFragment opened = SignedInHome.await("the opened app", 10_000,
                () -> SignedInHome.find(home.activity.getSupportFragmentManager(), MicroAppsFragment.class));
        WebView page = opened.requireView().findViewById(R.id.cordovaWebView);

        // As cordova.js does: open the bridge in eval mode (3), then exec through _cordovaNative.
        JsPromptResult prompt = new JsPromptResult(r -> { });
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "https://apps.talk.invalid/expenses", "", "gap_init:3", prompt);
        Object cordovaNative = shadowOf(page).getJavascriptInterface("_cordovaNative");
        Method exec = cordovaNative.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(cordovaNative, Integer.parseInt(prompt.getStringResult()), "SCHelper", "getValues", "SCHelper1",
                "[\"VanityUrl\",\"UserName\"]");

        String prefix = "cordova.callbackFromNative('SCHelper1',true,1,[";
        String script = SignedInHome.await("the page's callback", 10_000, () -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            return js != null && js.startsWith(prefix) ? js : null;
        });
        assertTrue(script, script.endsWith("],false);"));
        JSONObject values = new JSONObject(script.substring(prefix.length(), script.length() - "],false);".length()));
        assertEquals(server.url(), values.getString("VanityUrl"));
        assertEquals("Alice Adams", values.getString("UserName"));
    }
}
