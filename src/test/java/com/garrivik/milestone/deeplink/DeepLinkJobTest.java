package com.garrivik.milestone.deeplink;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A host app's sign-in link, opened from that app, resolves to HomeActivity and signs its user in to the channel's home. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin");

    @Test
    public void hostLinkSignsTheUserInToTheChannelsHome() throws Exception {
        // The host app (PRO) hands the user's token through its provider and builds the link as Talk's handler does.
        SignedInHome.HostTokens.accessToken = "alice";
        Robolectric.setupContentProvider(SignedInHome.HostTokens.class, SignedInHome.PRO_TOKENS);
        DeeplinkModel model = new DeeplinkModel();
        model.setFeature(DeeplinkHandler.TALK_AUTH);
        model.setLaunchedBy(DeeplinkHandler.LAUNCHED_BY_PRO);
        model.setVanityUrl(talk.server.url());
        model.setUserId("alice");
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("oneapp://open?payload=" + DeeplinkHandler.getInstance().preparePayload(model)));

        Application context = ApplicationProvider.getApplicationContext();
        ResolveInfo target = context.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, view).setup();
        try {
            SignedInHome.await("the channel's home", 20_000,
                    () -> SignedInHome.find(home.get().getSupportFragmentManager(), SpotHomeFragment.class));
            assertEquals("alice", UserRepository.getInstance().getCurrentUserId());
        } finally {
            home.pause().stop().destroy();
        }
    }
}
