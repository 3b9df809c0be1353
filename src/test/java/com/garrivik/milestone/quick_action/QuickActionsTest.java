/*
 * Tests the quick actions sheet and action search in an ACTIVITY channel whose server offers two
 * web apps with three actions. It opens the apps tab, taps its action button, checks that the
 * sheet lists all three actions and taps one, then checks that the search screen loads that app's
 * page. Later queries are checked by the address that the result row's web view last loaded. A
 * query with no match must empty the results, and back must close the screen.
 */
package com.garrivik.milestone.quick_action;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.action_search.SearchActionFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.talkserver.TalkServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick actions and action search, from the apps tab of an ACTIVITY channel (WebAppScrollFragment). */
@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest {
    /**
     * Each app entry is a pipe-separated name, address and comma-separated action titles, matched
     * by the assertions below; the last argument sets the channel type.
     */
    @Rule public final FreshTalk talk = new FreshTalk(() -> TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
            List.of("Expenses|https://apps.talk.invalid/expenses|Submit receipt,Approve claims",
                    "Rota|https://apps.talk.invalid/rota|Swap shift"), List.of(), List.of(), "ACTIVITY"));

    @Test
    public void quickActionsListTheChannelsActionsAndASearchOpensOne() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // The apps tab is looked up among the spot home's child fragments.
        WebAppScrollFragment apps = await("the apps tab", 20_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), WebAppScrollFragment.class));
        SignedInHome.tap(home.activity, apps.requireView().findViewById(R.id.action_button));

        QuickActionFragment sheet = await("the quick actions", 10_000, () -> home.shown(QuickActionFragment.class));
        RecyclerView actions = sheet.requireView().findViewById(R.id.rv_quick_actions);
        await("the channel's actions", 20_000, () -> texts(actions).containsAll(
                List.of("Submit receipt", "Approve claims", "Swap shift")));
        // The tap goes to the sheet's dialog window, not the activity's, because the sheet is
        // shown as a dialog.
        SignedInHome.tap(sheet.requireDialog(), rowWith(actions, "Approve claims").findViewById(R.id.tv_action));

        SearchActionFragment search = await("the action's app", 10_000, () -> home.shown(SearchActionFragment.class));
        RecyclerView results = search.requireView().findViewById(R.id.rv_search_action);
        // The result list holds a web view, which is judged by its last loaded address.
        await("the app's page", 10_000, () -> "https://apps.talk.invalid/expenses".equals(loadedUrl(results)));

        // The field is open on the screen's start, with no tap on its icon.
        SearchView field = SignedInHome.openSearch(home.activity);
        field.setQuery("shift", true);
        // "shift" matches only the Swap shift action, whose page is its app's address with an
        // action parameter.
        await("the found action's page", 20_000, () -> "https://apps.talk.invalid/rota?action=swap-shift".equals(loadedUrl(results)));
        // The result also shows the matched app's name.
        assertTrue(texts(results).toString(), texts(results).contains("Rota"));
        field.setQuery("receipt", true);
        await("the other action's page", 20_000, () -> "https://apps.talk.invalid/expenses?action=submit-receipt".equals(loadedUrl(results)));
        field.setQuery("zzz", true);
        // A query with no match leaves the adapter with zero items.
        await("no app found", 20_000, () -> results.getAdapter().getItemCount() == 0);
        SignedInHome.back(home.activity);
        await("the search closed", 10_000, () -> home.shown(SearchActionFragment.class) == null);
    }

    /**
     * Looks only at attached children, and throws with the list's texts instead of returning null,
     * so a missing row fails with the texts that were there.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The url last loaded in the list's web view row, or null. */
    private static String loadedUrl(View v) {
        // The first web view found depth-first answers with the address its shadow last recorded.
        if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadedUrl();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) v).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }
}
