/*
 * Covers a channel's bots against a FreshTalk whose server each test starts with alice as the only
 * user, one Rota entry, two bots with their actions and the "MICROAPPS" argument. Each test opens
 * alice's home and, through openBotList, taps the Bots card in the channel's card grid to reach
 * SpotBotListFragment. From there a bot's chat is answered action by action, or the list is
 * searched by name. The document test serves a file from a local HttpServer, opens its preview
 * from an AttachmentView, checks the web view's height and checks that the toolbar's download item
 * requests the file's path.
 */
package com.garrivik.milestone.spotbots;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.HomeNavigateFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;
import com.garrivik.milestone.spotbots.views.AttachmentView;
import com.garrivik.talkserver.TalkServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel's bots: listed from the Bots card of a micro-apps channel, one answering in its chat, and a document in an answer. */
@RunWith(RobolectricTestRunner.class)
public class SpotBotsTest {
    /**
     * Bots are given as name|description|comma-separated actions. The rule is not static, so each
     * test gets its own server.
     */
    @Rule public final FreshTalk talk = new FreshTalk(() -> TalkServer.start(0, "/talk", "Talk", List.of("alice:Alice Adams"),
            List.of("Rota|https://apps.talk.invalid/rota"),
            List.of("Helpdesk|Ask me about IT|Reset password,Book a room,Order a laptop", "Travel|Plans your trips|Book a flight"),
            List.of(), "MICROAPPS"));

    @Test
    public void botListShowsTheChannelsBotsAndABotAnswersAnAction() {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        RecyclerView botList = openBotList(home);
        // All three texts must appear among the rows; the full text list is the failure message.
        assertTrue(texts(botList).toString(), texts(botList).containsAll(List.of("Helpdesk", "Ask me about IT", "Travel")));
        click(rowWith(botList, "Helpdesk"));

        BotChatFragment chat = await("the bot chat", 10_000, () -> home.shown(BotChatFragment.class));
        RecyclerView messages = chat.requireView().findViewById(R.id.rv_botchat);
        View greeting = await("the bot's greeting", 20_000, () -> rowWith(messages, "Ask me about IT"));
        // The choices lie one under another: the second in the greeting, the third in its answer.
        SignedInHome.tap(home.activity, SignedInHome.withText(greeting, "Book a room"));
        // An answer's text echoes the chosen action; the next choice is taken from that answer's
        // row.
        View answer = await("the bot's answer", 20_000, () -> rowWith(messages, "You chose Book a room."));
        SignedInHome.tap(home.activity, SignedInHome.withText(answer, "Order a laptop"));
        await("the second answer", 20_000, () -> rowWith(messages, "You chose Order a laptop.") != null);
    }

    @Test
    public void aDocumentInABotsAnswerDownloadsFromItsUrl() throws Exception {
        // Copy-on-write, because the server's handler thread adds paths while the test thread
        // reads them.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Binds a free localhost port; every path answers 200 with the 7 bytes of "minutes", and
        // each requested path is recorded.
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 7);
            exchange.getResponseBody().write("minutes".getBytes());
            exchange.close();
        });
        files.start();
        try {
            SignedInHome home = SignedInHome.open(talk.server, "alice");
            shadowOf(home.activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
            // The stand-in's bots answer with no attachments: the answer's document is shown as
            // BotPostCustomDataVerticalView shows one, and its preview opened.
            Attachment document = new Attachment();
            document.setAttachmentType("file");
            document.setMimeType("application/msword");
            document.setAttachmentUrl("http://localhost:" + files.getAddress().getPort() + "/files/minutes.doc");
            AttachmentView view = new AttachmentView(home.activity);
            view.isViewFromBot(true);
            view.setData(document, 0);
            view.onfilePreviewClick();
            // Waits until the viewer fragment is visible and has no layout pending, so the heights
            // checked below are final.
            View preview = await("the document", 10_000, () -> {
                DocumentViewerFragment f = home.visible(DocumentViewerFragment.class);
                return f == null || f.requireView().isLayoutRequested() ? null : f.requireView();
            });
            // The page fills the screen below the progress bar. Robolectric's web view keeps no
            // frame, so its measured height is checked.
            View bar = preview.findViewById(R.id.progress_bar);
            // Expected height is the parent's height less the bar's when the bar shows: 800 − 40 =
            // 760, or the full 800 once the bar is hidden.
            assertEquals(((View) preview.getParent()).getHeight() - (bar.isShown() ? bar.getHeight() : 0),
                    preview.findViewById(R.id.web_view).getMeasuredHeight());
            ((Toolbar) home.activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_download, 0);
            // The download counts once the file server has been asked for the document's path.
            await("the download", 10_000, () -> asked.contains("/files/minutes.doc"));
        } finally {
            // Stopped with no delay even when an assertion fails, which frees the port.
            files.stop(0);
        }
    }

    @Test
    public void botListSearchFindsBotsByNameAndBackClosesIt() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        RecyclerView botList = openBotList(home);
        SearchView field = SignedInHome.openSearch(home.activity);
        field.setQuery("help", true);
        // The search runs off the main thread; the rows the list reads change only once its result
        // reaches the main thread, with the list told.
        Thread.sleep(500);
        // Still two: the filtered result has not reached the list yet, so the adapter keeps both
        // bots.
        assertEquals(2, botList.getAdapter().getItemCount());
        await("only Helpdesk", 10_000, () -> rowWith(botList, "Helpdesk") != null && rowWith(botList, "Travel") == null);
        field.setQuery("trav", true);
        await("only Travel", 10_000, () -> rowWith(botList, "Travel") != null && rowWith(botList, "Helpdesk") == null);
        field.setQuery("zed", true);
        // With no match, the list view itself is no longer shown.
        await("no bot", 10_000, () -> !botList.isShown());
        SignedInHome.back(home.activity);
        await("the bot list closed", 10_000, () -> home.shown(SpotBotListFragment.class) == null);
    }

    /** From the Bots card of the channel's cards; waits for both bots. */
    private static RecyclerView openBotList(SignedInHome home) {
        // The cards fragment is a child of the spot home's fragment manager, so it is looked up
        // there and not on the activity.
        HomeNavigateFragment cards = await("the channel's cards", 20_000,
                () -> SignedInHome.find(home.spotHome.getChildFragmentManager(), HomeNavigateFragment.class));
        RecyclerView grid = cards.requireView().findViewById(R.id.web_app_grid_view);
        SignedInHome.tap(home.activity, await("the Bots card", 20_000, () -> {
            // Scrolls to the last card on each poll, because Bots may lie off screen and only
            // laid-out rows can be found; the tap then goes to the card's base_layout.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return rowWith(grid, "Bots");
        }).findViewById(R.id.base_layout));
        SpotBotListFragment bots = await("the bot list", 10_000, () -> home.shown(SpotBotListFragment.class));
        RecyclerView botList = bots.requireView().findViewById(R.id.recyclerview_spotbotlist);
        // Two child rows, one per bot, so callers start from the full list.
        await("two bots", 20_000, () -> botList.getChildCount() == 2);
        return botList;
    }

    private static void click(View v) {
        v.performClick();
    }
}
