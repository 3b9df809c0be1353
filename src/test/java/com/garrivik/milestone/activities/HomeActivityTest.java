package com.garrivik.milestone.activities;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.auth.TalkAuthManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.TestKeyStore;
import com.garrivik.talkserver.TalkServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule public RuleChain chain = RuleChain.outerRule(new ExternalResource() {
        @Override protected void before() { org.robolectric.shadows.ShadowLog.stream = System.out; TestKeyStore.install(); }
    }).around(new FreshStart());

    @Test
    public void explore() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        TalkServer server = TalkServer.start("alice:Alice Adams:admin", "bob:Bob Brown");
        try {
            PreferenceManager.setTalkVanityUrl(server.url());
            TalkAuthManager.Companion.getInstance(ctx).callSecurityTokens("alice");
            for (int i = 0; i < 100 && (PreferenceManager.getAppToken() == null || PreferenceManager.getAppToken().isEmpty()); i++) {
                ShadowLooper.idleMainLooper(); Thread.sleep(100);
            }
            System.out.println("TOKEN " + PreferenceManager.getAppToken());
            Intent intent = new Intent(ctx, HomeActivity.class).addCategory(Intent.CATEGORY_LAUNCHER);
            HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); if (i % 10 == 0) for (Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + i + " " + f); }
        } finally { server.stop(); }
    }
}
