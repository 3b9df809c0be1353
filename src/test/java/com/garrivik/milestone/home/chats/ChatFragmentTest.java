package com.garrivik.milestone.home.chats;

import static com.garrivik.milestone.home.SignedInHome.await;
import static com.garrivik.milestone.home.SignedInHome.find;
import static com.garrivik.milestone.home.SignedInHome.texts;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.common.R;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.home.TalkUser;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.utils.FragmentUtils;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A one-to-one conversation: what the user sends and receives, as the chat screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin", "bob:Bob Brown",
            "carol:Carol Chen", "dave:Dave Diaz", "erin:Erin Eng");

    @Test
    public void messageSentAppearsInTheConversation() throws Exception {
        TalkUser bob = TalkUser.signIn(talk.server.url(), "bob");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "bob", "Bob Brown");

        send(chat, "Hello Bob");

        View messages = chat.requireView().findViewById(R.id.rv_chat);
        await("the message in the conversation", 10_000, () -> texts(messages).contains("Hello Bob"));
        assertEquals("Hello Bob", bob.conversationWith("alice"));
    }

    @Test
    public void twoMessagesSentAreListedOnceEach() throws Exception {
        TalkUser erin = TalkUser.signIn(talk.server.url(), "erin");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "erin", "Erin Eng");

        send(chat, "Lunch at one?");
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
        await("carol's earlier message", 10_000, () -> texts(messages).contains("Are you in today?"));

        carol.sendChat("alice", "See you at noon");
        // Each arrival asks for the page after the last message listed, and the list appends that page. The next
        // comes once that page is in: one that reaches the app both by push and in that page is listed twice.
        await("carol's new message and the page after it", 10_000, () -> texts(messages).contains("See you at noon")
                && !chat.getMViewModel().isFetchChatInProgress());
        carol.sendChat("alice", "Bring the slides");
        await("carol's next message", 10_000, () -> texts(messages).contains("Bring the slides"));
        staysListedOnceEach(messages, List.of("Are you in today?", "See you at noon", "Bring the slides"));
    }

    @Test
    public void messageToSomeoneWhoBlockedTheSenderIsRefused() throws Exception {
        TalkUser dave = TalkUser.signIn(talk.server.url(), "dave");
        dave.block("alice");
        ChatFragment chat = openChat(SignedInHome.open(talk.server, "alice"), "dave", "Dave Diaz");

        send(chat, "Hello?");

        String refusal = await("the refusal", 10_000, ShadowToast::getTextOfLatestToast);
        assertEquals("This user can't receive your messages", refusal);
        assertEquals("", dave.conversationWith("alice"));
    }

    /** The list holds these texts once each and in this order, and keeps them so for 2 s. */
    private static void staysListedOnceEach(RecyclerView messages, List<String> texts) {
        Supplier<List<String>> listed = () -> ((ChatAdapter) messages.getAdapter()).getMChatList().stream()
                .map(Chats::getText).filter(texts::contains).collect(Collectors.toList());
        long end = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < end) await("each listed once, in order", 1_000, () -> texts.equals(listed.get()));
    }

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
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, ChatFragment.class, args, true, false);
        return await("the chat screen", 10_000,
                () -> find(home.activity.getSupportFragmentManager(), ChatFragment.class));
    }

    static void send(ChatFragment chat, String text) {
        ViewGroup editHolder = chat.requireView().findViewById(R.id.rl_user_chat_edit);
        EditText edit = await("the message box", 5_000, () -> find(editHolder, EditText.class));
        edit.setText(text);
        View sendButton = chat.requireView().findViewById(R.id.iv_user_chat_reply);
        await("the send button enabled", 5_000, sendButton::isEnabled);
        sendButton.performClick();
    }
}
