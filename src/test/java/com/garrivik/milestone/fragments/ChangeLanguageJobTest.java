package com.garrivik.milestone.fragments;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.data.TalkDatabase;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.translate.TranslateRepository;
import com.garrivik.milestone.translate.models.Languages;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.TalkSession;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A display language picked in Change language and applied restarts the app into HomeActivity in that language; the
 * inline translation languages show each time their screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageJobTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin");

    @Test
    public void applyingALanguageRestartsIntoHomeActivity() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // As the language options screen opens it.
        Bundle args = new Bundle();
        args.putBoolean("default_theme", false);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, ChangeLanguageFragment.class, args, true, false);
        ChangeLanguageFragment change = await("the language list", 10_000, () -> home.shown(ChangeLanguageFragment.class));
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

    @Test
    public void theInlineLanguageListShowsAgainWhenItsScreenComesBack() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // The languages inline translation offers, stored as their first fetch stores them.
        TranslateRepository.Companion.getInstance().saveSupportedLanguage(List.of(
                new Languages("en", "English", "", false), new Languages("fr", "French", "", false)));
        await("the stored languages", 10_000, () -> {
            try (Cursor c = TalkDatabase.Companion.getInstance().getOpenHelper().getReadableDatabase()
                    .query("SELECT COUNT(*) FROM languages")) {
                return c.moveToFirst() && c.getInt(0) == 2;
            }
        });
        // As the language options screen opens it for inline translation.
        Bundle args = new Bundle();
        args.putBoolean("inline_language_mode", true);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, ChangeLanguageFragment.class, args, true, false);
        ChangeLanguageFragment change = await("the language screen", 10_000, () -> home.shown(ChangeLanguageFragment.class));
        awaitTwoLanguages(change);

        // Another screen takes its place, then back brings it again with a new view.
        FragmentUtils.getInstance().loadFragmentWithTagForReplace(home.activity, LanguageOptionFragment.class, null, true);
        await("the other screen", 10_000, () -> change.getView() == null);
        home.activity.getSupportFragmentManager().popBackStackImmediate();
        awaitTwoLanguages(await("the language screen again", 10_000, () -> home.shown(ChangeLanguageFragment.class)));
    }

    private static void awaitTwoLanguages(ChangeLanguageFragment change) {
        RecyclerView list = change.requireView().findViewById(R.id.language_list);
        await("the two languages", 10_000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
