package com.garrivik.milestone.spotbots;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.HomeNavigateFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;
import com.garrivik.talkserver.TalkServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel's bots: listed from the Bots card of a micro-apps channel, and one answering in its chat. */
@RunWith(RobolectricTestRunner.class)
public class SpotBotsTest {
    @Rule public final FreshTalk talk = new FreshTalk(() -> TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
            List.of("Rota|https://apps.talk.invalid/rota"),
            List.of("Helpdesk|Ask me about IT|Reset password,Book a room", "Travel|Plans your trips|Book a flight"),
            List.of(), "MICROAPPS"));

    @Test
    public void botListShowsTheChannelsBotsAndABotAnswersAnAction() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        RecyclerView botList = openBotList(home);
        assertTrue(texts(botList).toString(), texts(botList).containsAll(List.of("Helpdesk", "Ask me about IT", "Travel")));
        click(rowWith(botList, "Helpdesk"));

        BotChatFragment chat = await("the bot chat", 10_000, () -> home.shown(BotChatFragment.class));
        RecyclerView messages = chat.requireView().findViewById(R.id.rv_botchat);
        View greeting = await("the bot's greeting", 20_000, () -> rowWith(messages, "Ask me about IT"));
        click(buttonWith(greeting, "Reset password"));

        await("the bot's answer", 20_000, () -> rowWith(messages, "You chose Reset password.") != null);
    }

    @Test
    public void botListSearchFindsBotsByNameAndBackClosesIt() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        RecyclerView botList = openBotList(home);
        SearchView field = SignedInHome.openSearch(home.activity);
        field.setQuery("help", true);
        await("only Helpdesk", 10_000, () -> rowWith(botList, "Helpdesk") != null && rowWith(botList, "Travel") == null);
        field.setQuery("trav", true);
        await("only Travel", 10_000, () -> rowWith(botList, "Travel") != null && rowWith(botList, "Helpdesk") == null);
        field.setQuery("zed", true);
        await("no bot", 10_000, () -> !botList.isShown());
        SignedInHome.back(home.activity);
        await("the bot list closed", 10_000, () -> home.shown(SpotBotListFragment.class) == null);
    }

    /** From the Bots card of the channel's cards; waits for both bots. */
    private static RecyclerView openBotList(SignedInHome home) {
        HomeNavigateFragment cards = await("the channel's cards", 20_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), HomeNavigateFragment.class));
        RecyclerView grid = cards.requireView().findViewById(R.id.web_app_grid_view);
        SignedInHome.tap(home.activity, await("the Bots card", 20_000, () -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return rowWith(grid, "Bots");
        }).findViewById(R.id.base_layout));
        SpotBotListFragment bots = await("the bot list", 10_000, () -> home.shown(SpotBotListFragment.class));
        RecyclerView botList = bots.requireView().findViewById(R.id.recyclerview_spotbotlist);
        await("two bots", 20_000, () -> botList.getChildCount() == 2);
        return botList;
    }

    private static View buttonWith(View row, String text) {
        if (row instanceof android.widget.TextView && text.equals(((android.widget.TextView) row).getText().toString())) return row;
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = buttonWith(((ViewGroup) row).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View v) {
        v.performClick();
    }
}
