package com.garrivik.milestone.fragments;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.evmemex.oneapp.FreshStart;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;
import com.garrivik.talkserver.TalkServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A display language picked in Change language and applied restarts the app into HomeActivity in that language. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageJobTest {
    private static TalkServer server;

    @Rule public final FreshStart app = new FreshStart();

    @BeforeClass
    public static void startServer() {
        server = TalkServer.start("alice:Alice Adams:admin");
    }

    @After
    public void signOut() throws InterruptedException {
        SignedInHome.signOut();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void applyingALanguageRestartsIntoHomeActivity() {
        SignedInHome home = SignedInHome.open(server, "alice");
        // As the language options screen opens it.
        Bundle args = new Bundle();
        args.putBoolean("default_theme", false);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, ChangeLanguageFragment.class, args, true, false);
        ChangeLanguageFragment change = await("the language list", 10_000, () -> {
            ChangeLanguageFragment f = SignedInHome.find(home.activity.getSupportFragmentManager(), ChangeLanguageFragment.class);
            return f != null && f.getView() != null ? f : null;
        });
        RecyclerView list = change.requireView().findViewById(R.id.language_list);
        TalkSession.layOut(list);
        // French, the second row.
        list.getChildAt(1).findViewById(R.id.parent_layout).performClick();
        change.requireView().findViewById(R.id.btn_action_apply).findViewById(R.id.btn).performClick();

        // The restart is a new task of the intent handler with HomeActivity on top, the latest start.
        Intent restart = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(),
                restart.resolveActivity(home.activity.getPackageManager()).getClassName());
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        await("the channel's home", 20_000,
                () -> SignedInHome.find(restarted.getSupportFragmentManager(), SpotHomeFragment.class));
        assertEquals("fr", LocaleManager.getInstance().getLanguage());
    }
}
