/*
 * Covers alice's one-to-one ChatFragment: sending, receiving, a mention, a block, a reply and
 * deleting, with each test talking to a different partner from the rule's users. A test signs the
 * partner in through TalkUser and opens alice's home. It then opens the chat with openChat, which
 * adds the fragment through FragmentUtils with the partner's login and display name, and send
 * types into the box and taps send. Results are read in the adapter's list or the visible rows,
 * and on the server through conversationWith, which joins the texts with newlines. openChat and
 * send are package-visible and reused by ChatAttachmentsTest.
 */
package com.garrivik.milestone.home.chats;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.back;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.rowWith;
import static com.garrivik.milestone.home.SignedInHome.tap;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.ShellFeed;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.utils.FragmentUtils;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A one-to-one conversation: what the user sends and receives, as the chat screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * Eight users; each test below talks to a different one of the seven besides alice, so no two
     * tests share a conversation.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown",
            "carol:Carol Chen", "dave:Dave Diaz", "erin:Erin Eng", "frank:Frank Fox", "gina:Gina Gray", "hank:Hank Hill");

    @Test
    public void messageSentAppearsInTheConversation() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "bob", "Bob Brown");

        send(chat, "Hello Bob");

        View messages = chat.requireView().findViewById(R.id.rv_chat);
        await("the message in the conversation", 10_000, () -> texts(messages).contains("Hello Bob"));
        // conversationWith joins every message with newlines, so equality also proves the server
        // holds only this one message.
        assertEquals("Hello Bob", bob.conversationWith("alice"));
    }

    @Test
    public void twoMessagesSentAreListedOnceEach() throws Exception {
        TalkUser erin = TalkUser.signIn(talk.server.url(), "erin");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "erin", "Erin Eng");

        send(chat, "Lunch at one?");
        // Waiting for the server between the two sends fixes their order there.
        await("the first on the server", 10_000, () -> conversation(erin).contains("Lunch at one?"));
        send(chat, "Or at two");
        await("the second on the server", 10_000, () -> conversation(erin).contains("Or at two"));

        // The server's echo of each is handled meanwhile; it must update the listed message, not add a copy.
        staysListedOnceEach(chat.requireView().findViewById(R.id.rv_chat), List.of("Lunch at one?", "Or at two"));
    }

    @Test
    public void theOtherUsersEarlierMessagesAndTwoArrivingWhileOpenAreListedOnceEachInOrder() throws Exception {
        TalkUser carol = TalkUser.signIn(talk.server.url(), "carol");
        carol.sendChat("alice", "Are you in today?");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "carol", "Carol Chen");
        RecyclerView messages = chat.requireView().findViewById(R.id.rv_chat);
        // Carol's message was sent before the chat opened, so it has to come with the first load.
        await("carol's earlier message", 10_000, () -> texts(messages).contains("Are you in today?"));

        carol.sendChat("alice", "See you at noon");
        // The chat opens at its newest message, so an arrival asks for no page after it; one that reached the app
        // both by push and in such a page was listed twice. The next comes once no page is pending.
        await("carol's new message and the page after it", 10_000, () -> texts(messages).contains("See you at noon")
                && !chat.getMViewModel().isFetchChatInProgress());
        carol.sendChat("alice", "Bring the slides");
        await("carol's next message", 10_000, () -> texts(messages).contains("Bring the slides"));
        // The earlier message and both arrivals must stay listed once each, in this order, for the
        // helper's full 2 s.
        staysListedOnceEach(messages, List.of("Are you in today?", "See you at noon", "Bring the slides"));

        // The default screen shows no empty reply preview, and the three one-line messages whole at once.
        assertFalse(chat.requireView().findViewById(R.id.rl_reply_preview).isShown());
        for (String text : List.of("Are you in today?", "See you at noon", "Bring the slides")) {
            View row = rowWith(messages, text);
            Rect shown = new Rect();
            // getGlobalVisibleRect is false for a row off screen, and a visible height below the
            // row's own means the row is clipped; either case fails, with the text as the message.
            assertTrue(text, row != null && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
    }

    @Test
    public void messageEndingOneCharacterAfterAMentionIsSentWhole() throws Exception {
        TalkUser hank = TalkUser.signIn(talk.server.url(), "hank");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "hank", "Hank Hill");
        ViewGroup editHolder = chat.requireView().findViewById(R.id.rl_user_chat_edit);
        EditText edit = await("the message box", 5_000, () -> find(editHolder, EditText.class));
        edit.setText("Thanks Hank!");
        // Hank's name as the mention list leaves it once picked: characters 7 to 10.
        UserNameMetaInfo mention = new UserNameMetaInfo();
        mention.setUserId("hank");
        mention.setName("Hank");
        mention.setStart(7);
        // Indexes in "Thanks Hank!": space 6, H 7, a 8, n 9, k 10, ! 11, so the end is inclusive
        // and the '!' at 11 is the one character after the mention.
        mention.setEnd(10);
        // The entry goes straight into the text watcher's mention list instead of through the
        // picker.
        chat.getGenericTextWatcher().getUserNameMetaInfoList().add(mention);
        View sendButton = chat.requireView().findViewById(R.id.iv_user_chat_reply);
        await("the send button enabled", 5_000, sendButton::isEnabled);
        sendButton.performClick();

        await("the message on the server", 10_000, () -> !conversation(hank).isEmpty());
        // The server text wraps the name in the user tag carrying the login, and keeps the
        // trailing '!'.
        assertEquals("Thanks <__sc_user__ id=\"hank\">Hank</__sc_user__>!", conversation(hank));
    }

    @Test
    public void messageToSomeoneWhoBlockedTheSenderIsRefused() throws Exception {
        TalkUser dave = TalkUser.signIn(talk.server.url(), "dave");
        // Dave blocks alice before the chat opens, so her first send is the one refused.
        dave.block("alice");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "dave", "Dave Diaz");

        send(chat, "Hello?");

        // await returns the latest toast's text once one exists.
        String refusal = await("the refusal", 10_000, ShadowToast::getTextOfLatestToast);
        assertEquals("This user can't receive your messages", refusal);
        // An empty string: the refused message is not on the server.
        assertEquals("", dave.conversationWith("alice"));
    }

    @Test
    public void replySentShowsItsQuotedMessageAndTheChatStillLoadsWhenReopened() throws Exception {
        TalkUser.signIn(talk.server.url(), "frank").sendChat("alice", "Is the van free?");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        ChatFragment chat = openChat(home, "frank", "Frank Fox");
        RecyclerView messages = chat.requireView().findViewById(R.id.rv_chat);
        // await returns the row view itself once a row shows that text.
        View row = await("frank's message", 10_000, () -> rowWith(messages, "Is the van free?"));

        // A finger held on the row opens its menu; Reply quotes it above the box.
        AlertDialog menu = menuOf(home, row);
        tap(menu, menu.findViewById(R.id.tv_reply));
        View preview = chat.requireView().findViewById(R.id.rl_reply_preview);
        await("the reply preview", 5_000, () -> texts(preview).contains("Is the van free?"));

        ViewGroup editHolder = chat.requireView().findViewById(R.id.rl_user_chat_edit);
        find(editHolder, EditText.class).setText("Yes, take it");
        tap(home.activity, chat.requireView().findViewById(R.id.iv_user_chat_reply));
        await("the reply with its quote", 10_000, () -> quotes(messages, "Yes, take it", "Is the van free?"));

        // The chat must be closed before it is opened again, so openChat below cannot return the
        // closed instance.
        back(home.activity);
        await("the chat closed", 5_000, () -> home.shown(ChatFragment.class) == null);
        RecyclerView reopened = openChat(home, "frank", "Frank Fox").requireView().findViewById(R.id.rv_chat);
        // The quote must still show on the reply's row after the chat is closed and reopened.
        await("the reply with its quote, reopened", 10_000, () -> quotes(reopened, "Yes, take it", "Is the van free?"));
    }

    @Test
    public void ownMessagesSentBecomeSentAndAreDeletedFromTheirMenuAndOnTheServer() throws Exception {
        TalkUser gina = TalkUser.signIn(talk.server.url(), "gina");
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        ChatFragment chat = openChat(home, "gina", "Gina Gray");
        RecyclerView messages = chat.requireView().findViewById(R.id.rv_chat);
        List<String> sent = List.of("Pick up milk", "Call the plumber");
        // Each send waits for its row, so the second is typed only after the first is listed.
        for (String text : sent) {
            send(chat, text);
            await("listed: " + text, 10_000, () -> texts(messages).contains(text));
        }

        // The server's echo marks each sent, and no page asked after them lists them unsent again: only a sent
        // message has a menu.
        await("both sent", 10_000, () -> !chat.getMViewModel().isFetchChatInProgress()
                && ((ChatAdapter) messages.getAdapter()).getMChatList().stream()
                        .filter(c -> sent.contains(c.getText()) && c.isSynched()).count() == 2);

        // Delete selects the first, a tap the second; the toolbar's delete, confirmed, deletes both on the server.
        AlertDialog menu = menuOf(home, rowWith(messages, "Pick up milk"));
        tap(menu, menu.findViewById(R.id.tv_delete_chat));
        tap(home.activity, rowWith(messages, "Call the plumber"));
        // The toolbar item is awaited because it is looked up by id in the activity after the
        // selection.
        tap(home.activity, await("the toolbar's delete", 5_000, () -> home.activity.findViewById(R.id.item_delete)));
        // The confirmation is found as the dialog holding tv_alert_message; its positive button
        // confirms.
        AlertDialog confirm = ShellFeed.dialog(R.id.tv_alert_message);
        tap(confirm, confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Both messages stay in the conversation, each text replaced by the deleted notice, joined
        // by a newline.
        await("both deleted on the server", 10_000,
                () -> "This message was deleted\nThis message was deleted".equals(conversation(gina)));
    }

    /** The menu a finger held on the row opens. */
    private static AlertDialog menuOf(SignedInHome home, View row) {
        // The press lands at the row's centre in window coordinates. DOWN is sent and held until a
        // dialog newer than the one recorded appears, then UP releases it; the dialog returned is
        // the one holding tv_reply.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Recorded so that a dialog left from earlier steps does not count as the long-press menu.
        Dialog before = ShadowDialog.getLatestDialog();
        home.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        await("the long press", 2_000, () -> ShadowDialog.getLatestDialog() != before);
        // UP keeps the DOWN's down time and carries the current uptime, so the two events form one
        // held gesture.
        home.activity.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return ShellFeed.dialog(R.id.tv_reply);
    }

    /** The list's row with this text shows the quoted message's text in its reply strip. */
    private static boolean quotes(RecyclerView messages, String text, String quoted) {
        View row = rowWith(messages, text);
        View strip = row == null ? null : row.findViewById(R.id.cl_reply_container);
        // The strip must be on screen as well as contain the text; a hidden strip holding stale
        // text does not count.
        return strip != null && strip.isShown() && texts(strip).contains(quoted);
    }

    /** The list holds these texts once each and in this order, and keeps them so for 2 s. */
    private static void staysListedOnceEach(RecyclerView messages, List<String> texts) {
        // Keeps only the expected texts, in adapter order, so other messages are ignored while a
        // duplicate or a swap makes the lists unequal; for example, [a, b, a] against [a, b]
        // fails.
        Supplier<List<String>> listed = () -> ((ChatAdapter) messages.getAdapter()).getMChatList().stream()
                .map(Chats::getText).filter(texts::contains).collect(Collectors.toList());
        // Each pass must hold within 1 s, and passes repeat until 2 s have gone, so a copy added
        // late is still caught.
        long end = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < end) await("each listed once, in order", 1_000, () -> texts.equals(listed.get()));
    }

    /**
     * Checked exceptions become AssertionError so this can be called from the await lambdas.
     */
    private static String conversation(TalkUser user) {
        try {
            return user.conversationWith("alice");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static ChatFragment openChat(SignedInHome home, String login, String name) {
        Bundle args = new Bundle();
        args.putString("targetUsersId", login);
        args.putString("groupName", name);
        // The partner's login and display name travel as the fragment arguments targetUsersId and
        // groupName.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, ChatFragment.class, args, true, false);
        return await("the chat screen", 10_000,
                () -> find(home.activity.getSupportFragmentManager(), ChatFragment.class));
    }

    static void send(ChatFragment chat, String text) {
        ViewGroup editHolder = chat.requireView().findViewById(R.id.rl_user_chat_edit);
        // The box is found inside its holder with find, waiting up to 5 s for it.
        EditText edit = await("the message box", 5_000, () -> find(editHolder, EditText.class));
        edit.setText(text);
        View sendButton = chat.requireView().findViewById(R.id.iv_user_chat_reply);
        // After the text is set, the test waits up to 5 s for the button to report enabled before
        // clicking.
        await("the send button enabled", 5_000, sendButton::isEnabled);
        sendButton.performClick();
    }
}
