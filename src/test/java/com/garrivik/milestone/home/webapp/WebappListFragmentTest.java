package com.garrivik.milestone.home.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.talkserver.TalkServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel's web apps: the apps tab lists what the server offers, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class WebappListFragmentTest {
    private static final String EXPENSES_URL = "https://apps.talk.invalid/expenses";

    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk(() -> TalkServer.start(0, "/talk", "Talk",
            List.of("alice:Alice Adams"), List.of("Expenses|" + EXPENSES_URL, "Rota|https://apps.talk.invalid/rota")));

    @Test
    public void appsTabListsTheChannelsWebAppsAndATapOpensOne() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");

        BottomNavigationView tabs = home.activity.findViewById(R.id.bottom_nav);
        tabs.setSelectedItemId(18);
        WebappListFragment apps = SignedInHome.await("the apps tab", 10_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), WebappListFragment.class));
        RecyclerView grid = apps.requireView().findViewById(R.id.web_app_grid_view);
        SignedInHome.await("the listed apps", 20_000, () -> grid.getChildCount() == 2
                && SignedInHome.texts(grid).containsAll(List.of("Expenses", "Rota")));

        View expenses = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (SignedInHome.texts(grid.getChildAt(i)).contains("Expenses")) expenses = grid.getChildAt(i);
        }
        expenses.findViewById(R.id.base_layout).performClick();

        MicroAppsFragment opened = SignedInHome.await("the opened app", 10_000,
                () -> SignedInHome.find(home.activity.getSupportFragmentManager(), MicroAppsFragment.class));
        WebView page = opened.requireView().findViewById(R.id.cordovaWebView);
        SignedInHome.await("the app's page", 10_000, () -> EXPENSES_URL.equals(shadowOf(page).getLastLoadedUrl()));
    }
}
