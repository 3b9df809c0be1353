package com.garrivik.milestone.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvelor.common.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.webapps.WebAppRepository;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.talkserver.TalkServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A host app's oneapp://open link, opened from that app, resolves to HomeActivity: a sign-in link signs its user
 * in to the channel's home, and a link to a post or a micro app opens it once the user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    private static final String EXPENSES_URL = "https://apps.talk.invalid/expenses";

    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk(() -> TalkServer.start(0, "/talk", "Talk",
            List.of("alice:Alice Adams:admin", "bob:Bob Brown"), List.of("Expenses|" + EXPENSES_URL)));

    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    @After
    public void closeOpened() {
        for (ActivityController<HomeActivity> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    @Test
    public void hostLinkSignsTheUserInToTheChannelsHome() throws Exception {
        signIn();
        assertEquals("alice", UserRepository.getInstance().getCurrentUserId());
    }

    @Test
    public void linksToTwoPostsOfTheUsersChannelOpenEachPost() throws Exception {
        signIn();
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        String first = bob.post("Rota for May"), second = bob.post("Canteen closed on Friday");

        assertPostOpened(link(post(bob.channel, first)), "Rota for May");
        assertPostOpened(link(post(bob.channel, second)), "Canteen closed on Friday");
    }

    @Test
    public void aLinkWhosePayloadCarriesAPlusOpensItsPost() throws Exception {
        signIn();
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        DeeplinkModel model = post(bob.channel, bob.post("Rota for June"));
        // The link carries its sender's name, Nikos in Greek letters; it gives the payload's Base64 a '+'.
        model.setFirstName("\u039d\u03af\u03ba\u03bf\u03c2");
        assertTrue(DeeplinkHandler.getInstance().preparePayload(model).contains("%2B"));

        assertPostOpened(link(model), "Rota for June");
    }

    @Test
    public void linkToAMicroAppOpensIt() throws Exception {
        signIn();
        String channel = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        // The user's channel and its apps are stored once signed in; the link finds its app there.
        String app = SignedInHome.await("the channel's apps stored", 20_000, () -> {
            List<WebAppInfo> apps = WebAppRepository.Companion.getInstance().getHiddenWebAppLisFromDB(channel, false);
            return apps.isEmpty() ? null : apps.get(0).get_id();
        });
        DeeplinkModel model = new DeeplinkModel();
        model.setFeature("microapp");
        model.setChannelId(channel);
        model.setAppId(app);

        // The app's url with the user's parameters, and bare, with no query at all.
        for (String appUrl : List.of(EXPENSES_URL + "?uid=alice&aid=" + app + "&cid=" + channel, EXPENSES_URL)) {
            model.setAppUrl(appUrl);
            ActivityController<HomeActivity> home = link(model);
            MicroAppsFragment microApp = SignedInHome.await("the micro app", 20_000,
                    () -> SignedInHome.find(home.get().getSupportFragmentManager(), MicroAppsFragment.class));
            WebView page = microApp.requireView().findViewById(R.id.cordovaWebView);
            // The app's page, with the parameters the app adds for its micro apps, its own id first.
            String opens = EXPENSES_URL + "?aid=" + app + "&";
            SignedInHome.await("the app's page", 10_000, () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(opens));
            home.pause().stop();
        }
    }

    @Test
    public void linkToAPostOfAnotherChannelSaysTheUserIsNotPartOfIt() throws Exception {
        signIn();
        link(post("another-channel", "another-post"));
        SignedInHome.await("the message", 20_000,
                () -> "It seems you are not part of this spot".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Alice signs in through her host app's link, which it builds as Talk's handler does, and reaches the
     * channel's home; the app then goes to the background.
     */
    private void signIn() throws Exception {
        // The host app (PRO) hands the user's token through its provider.
        SignedInHome.HostTokens.accessToken = "alice";
        Robolectric.setupContentProvider(SignedInHome.HostTokens.class, SignedInHome.PRO_TOKENS);
        DeeplinkModel model = new DeeplinkModel();
        model.setFeature(DeeplinkHandler.TALK_AUTH);
        model.setLaunchedBy(DeeplinkHandler.LAUNCHED_BY_PRO);
        model.setVanityUrl(talk.server.url());
        model.setUserId("alice");
        ActivityController<HomeActivity> home = link(model);
        SignedInHome.await("the channel's home", 20_000,
                () -> SignedInHome.find(home.get().getSupportFragmentManager(), SpotHomeFragment.class));
        SignedInHome.await("the app token", 10_000, () -> !PreferenceManager.getAppToken().isEmpty());
        home.pause().stop();
    }

    private static DeeplinkModel post(String channelId, String postId) {
        DeeplinkModel model = new DeeplinkModel();
        model.setFeature("postdetail");
        model.setChannelId(channelId);
        model.setPostId(postId);
        return model;
    }

    /** Opens the link as the host app does: the package manager resolves it to HomeActivity, which starts. */
    private ActivityController<HomeActivity> link(DeeplinkModel model) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("oneapp://open?payload=" + DeeplinkHandler.getInstance().preparePayload(model)));
        Application context = ApplicationProvider.getApplicationContext();
        ResolveInfo target = context.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, view);
        opened.add(home);
        return home.setup();
    }

    /** The link's screen shows the post; then it goes to the background, as when the next link comes. */
    private static void assertPostOpened(ActivityController<HomeActivity> home, String text) {
        FeedDetailFragment detail = SignedInHome.await("the post screen", 20_000, () -> {
            FeedDetailFragment f = SignedInHome.find(home.get().getSupportFragmentManager(), FeedDetailFragment.class);
            return f != null && f.getView() != null ? f : null;
        });
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        // As SignedInHome.openLoadedPost: a post fetched before its screen is current is dropped and
        // fetched again on the socket's next connect.
        for (int tries = 1; ; tries++) {
            try {
                SignedInHome.await("the post", 10_000, () -> SignedInHome.texts(list).contains(text));
                break;
            } catch (AssertionError e) {
                if (tries == 3) throw e;
                BusProvider.getInstance().post(new SocketConnectionEvent(SocketConnectionEvent.ACTION_SOCKET_CONNECTED));
            }
        }
        home.pause().stop();
    }
}
